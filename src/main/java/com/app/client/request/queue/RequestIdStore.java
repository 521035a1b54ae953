/*
 * Keeps request ids in a fixed array of 64 slots next to a table mapping each id to its
 * RequestInfo, holding the persistent store it was given. toString renders the ids in order, each
 * with its tag and timestamp from the table.
 */
package com.app.client.request.queue;

import com.app.core.io.PersistentStore;

import java.util.Hashtable;

public final class RequestIdStore
{
	private Hashtable requestEntries;
	private String[] requestIds;
	private PersistentStore session;

	public RequestIdStore(PersistentStore storage)
	{
		this.session = storage;
		this.requestIds = new String[64];
		this.requestEntries = new Hashtable();
	}

	@Override
	public final String toString()
	{
		String[] ids;
		StringBuffer buffer = new StringBuffer();
		buffer.append("RequestIdStore[");
		// Only the first N slots are read, where N is the table's size, so slots from 0 up to the
		// table's size must hold the ids that are in the table.
		ids = new String[requestEntries.size()];
		System.arraycopy(requestIds, 0, ids, 0, ids.length);
		for (int i = 0; i < ids.length; i++)
		{
			buffer.append("<'" + ids[i]);
			StringBuilder tagPart = new StringBuilder("', '");
			String tagKey = ids[i];
			buffer.append(tagPart.append(requestEntries.containsKey(tagKey) ? ((RequestInfo)requestEntries.get(tagKey)).getTag() : null).toString());
			StringBuilder timePart = new StringBuilder("', ");
			String timeKey = ids[i];
			long l;
			// An id with no table entry shows the text null as its tag and -1 as its time, for
			// example <'x', 'null', -1>. An id with tag "t" and time 5 gives <'a', 't', 5>.
			if (requestEntries.containsKey(timeKey)) l = ((RequestInfo)requestEntries.get(timeKey)).getTimestamp();
			else l = -1L;
			buffer.append(timePart.append(l).append(">").toString());
		}
		buffer.append("]");
		return buffer.toString();
	}
}
