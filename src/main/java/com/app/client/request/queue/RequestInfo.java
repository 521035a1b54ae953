/*
 * Holds a request's tag and timestamp, exposed through read-only getters.
 */
package com.app.client.request.queue;

final class RequestInfo
{
	private String tag;
	private long timestamp;

	public final String getTag()
	{
		return this.tag;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}
}
