package com.app.mobile.news.genie.proto;

import com.app.text.MessageDescriptor;

/**
 * The Genie message descriptors: per tag, the field type and, for a message field, the descriptor
 * of the message it holds. Type codes follow protocol buffer descriptors.
 */
public final class GenieFieldTags
{
	/**
	 * The values come from the protocol buffer descriptor type enum and are not free to change.
	 */
	private static final int DOUBLE = 1;
	private static final int INT64 = 3;
	private static final int INT32 = 5;
	private static final int STRING = 9;
	private static final int MESSAGE = 11;

	/**
	 * The second argument is the field number on the wire; it must match the other side's schema
	 * or fields are misread.
	 */
	public static final MessageDescriptor LAT_LNG_POINT = new MessageDescriptor()
		.put(DOUBLE, 1, null).put(DOUBLE, 2, null); // lat, lng

	public static final MessageDescriptor CONTENT_SELECTION = new MessageDescriptor()
		.put(INT32, 1, null); // repeated item type

	public static final MessageDescriptor NEWS_TOPICS = new MessageDescriptor()
		.put(STRING, 1, null).put(STRING, 2, null); // repeated news, custom topic ids

	public static final MessageDescriptor TEXT_LOCATION = new MessageDescriptor()
		.put(STRING, 6, null); // place name

	/**
	 * Only message fields take a nested descriptor; the others pass null.
	 */
	public static final MessageDescriptor GENIE_REQUEST = new MessageDescriptor()
		.put(MESSAGE, 1, LAT_LNG_POINT).put(MESSAGE, 2, TEXT_LOCATION)
		.put(STRING, 4, null).put(MESSAGE, 6, CONTENT_SELECTION).put(STRING, 7, null)
		.put(STRING, 32, null).put(STRING, 33, null).put(MESSAGE, 44, NEWS_TOPICS)
		.put(INT64, 45, null);

	/** Times in ms, temperatures in degrees C, wind speed in km/h. */
	public static final MessageDescriptor FORECAST = new MessageDescriptor()
		.put(INT64, 1, null).put(STRING, 2, null).put(STRING, 3, null).put(STRING, 4, null)
		.put(INT32, 6, null).put(INT32, 7, null).put(INT32, 8, null).put(STRING, 9, null)
		.put(STRING, 10, null).put(STRING, 12, null).put(STRING, 13, null)
		.put(INT64, 14, null).put(INT32, 15, null);

	/**
	 * The three message fields share FORECAST, so a change to it affects current, days and alerts
	 * alike.
	 */
	public static final MessageDescriptor WEATHER = new MessageDescriptor()
		.put(STRING, 1, null).put(MESSAGE, 2, FORECAST).put(MESSAGE, 3, FORECAST)
		.put(MESSAGE, 4, FORECAST); // location, current, repeated days, repeated alerts

	public static final MessageDescriptor NEWS = new MessageDescriptor()
		.put(STRING, 1, null).put(STRING, 2, null).put(STRING, 4, null).put(INT64, 6, null)
		.put(STRING, 7, null).put(STRING, 8, null).put(STRING, 9, null).put(STRING, 10, null)
		.put(STRING, 11, null);

	public static final MessageDescriptor ITEM = new MessageDescriptor()
		.put(INT32, 1, null).put(MESSAGE, 15, NEWS).put(MESSAGE, 16, WEATHER); // type 15 or 16

	public static final MessageDescriptor GENIE_RESPONSE = new MessageDescriptor()
		.put(MESSAGE, 1, ITEM).put(MESSAGE, 2, new MessageDescriptor()); // repeated item, opaque payload
}
