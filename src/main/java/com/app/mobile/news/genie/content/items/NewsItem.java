/*
 * Immutable news entry that GenieProtocol.decodeItems fills from an item's news submessage, one
 * field per value. It is tagged ItemType.NEWS so it can travel in the same list as weather items.
 */
package com.app.mobile.news.genie.content.items;

/**
* News Item Datatype.
* This contains information extracted from the news data type.
*/
public final class NewsItem extends ResultItem {

	private final String title;
	private final String category;
	private final String url;
	private final String publisher;
	private final String summary;
	private final String imageUrl;
	private final long timestamp;
	private final String sourceId;
	private final String description;

	public NewsItem(String title, String category, String url,
			String publisher, String summary, String imageUrl, long timestamp, 
			String sourceId, String description) {
		super(ItemType.NEWS);
		this.title = title;
		this.category = category;
		this.url = url;
		this.publisher = publisher;
		this.summary = summary;
		this.imageUrl = imageUrl;
		this.timestamp = timestamp;
		this.sourceId = sourceId;
		this.description = description;
	}

	@Override
	public final String toString() {
		// Returns the headline, which is null if the response had none.
		return title;
	}
}
