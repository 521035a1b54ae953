package com.app.mobile.news.genie.content.items;

/**
* Abstract representation of a generic result item.
* This class is the abstract superclass for particular item kinds, 
* such as news and weather forecasts.
*/
public abstract class ResultItem {
	/** Kind of this item. */
	private final ItemType type;
	/**
	 * Serialized response field 2, shared by all items from one response; may be null.
	 */
	private byte[] payloadBytes;
	private int itemIndex;
	
	public ResultItem(ItemType type) {
		this.type = type;
	}
	
	public final void setPayload(byte[] payload, int payloadIndex) {
		this.payloadBytes = payload;
		this.itemIndex = payloadIndex;
	}
}
