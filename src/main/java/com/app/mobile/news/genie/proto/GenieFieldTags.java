package com.app.mobile.news.genie.proto;

import com.app.text.CharSlots;

/**
 * The Genie message descriptors: per tag, the field type and, for a message field, the descriptor
 * of the message it holds. Type codes follow protocol buffer descriptors.
 */
public final class GenieFieldTags
{
	private static final int DOUBLE = 1;
	private static final int INT64 = 3;
	private static final int INT32 = 5;
	private static final int STRING = 9;
	private static final int MESSAGE = 11;

	public static final CharSlots LAT_LNG_POINT = new CharSlots()
		.put(DOUBLE, 1, null).put(DOUBLE, 2, null); // lat, lng

	public static final CharSlots CONTENT_SELECTION = new CharSlots()
		.put(INT32, 1, null); // repeated item type

	public static final CharSlots NEWS_TOPICS = new CharSlots()
		.put(STRING, 1, null).put(STRING, 2, null); // repeated news, custom topic ids

	public static final CharSlots TEXT_LOCATION = new CharSlots()
		.put(STRING, 6, null); // place name

	public static final CharSlots GENIE_REQUEST = new CharSlots()
		.put(MESSAGE, 1, LAT_LNG_POINT).put(MESSAGE, 2, TEXT_LOCATION)
		.put(STRING, 4, null).put(MESSAGE, 6, CONTENT_SELECTION).put(STRING, 7, null)
		.put(STRING, 32, null).put(STRING, 33, null).put(MESSAGE, 44, NEWS_TOPICS)
		.put(INT64, 45, null);

	/** Times in ms, temperatures in degrees C, wind speed in km/h. */
	public static final CharSlots FORECAST = new CharSlots()
		.put(INT64, 1, null).put(STRING, 2, null).put(STRING, 3, null).put(STRING, 4, null)
		.put(INT32, 6, null).put(INT32, 7, null).put(INT32, 8, null).put(STRING, 9, null)
		.put(STRING, 10, null).put(STRING, 12, null).put(STRING, 13, null)
		.put(INT64, 14, null).put(INT32, 15, null);

	public static final CharSlots WEATHER = new CharSlots()
		.put(STRING, 1, null).put(MESSAGE, 2, FORECAST).put(MESSAGE, 3, FORECAST)
		.put(MESSAGE, 4, FORECAST); // location, current, repeated days, repeated alerts

	public static final CharSlots NEWS = new CharSlots()
		.put(STRING, 1, null).put(STRING, 2, null).put(STRING, 4, null).put(INT64, 6, null)
		.put(STRING, 7, null).put(STRING, 8, null).put(STRING, 9, null).put(STRING, 10, null)
		.put(STRING, 11, null);

	public static final CharSlots ITEM = new CharSlots()
		.put(INT32, 1, null).put(MESSAGE, 15, NEWS).put(MESSAGE, 16, WEATHER); // type 15 or 16

	public static final CharSlots GENIE_RESPONSE = new CharSlots()
		.put(MESSAGE, 1, ITEM).put(MESSAGE, 2, new CharSlots()); // repeated item, opaque payload
}
