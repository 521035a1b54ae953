/*
 * Translates between GenieRequest objects and the ProtoMessage wire format. encodeRequest builds a
 * request from the locale, item-type filter, topics, real or fake location, category and session
 * cookie. GenieClient.fetch calls it twice: once for the HTTP body, and once, with location
 * cleared, for the cache key. decodeItems walks the repeated items of a response and turns news
 * and weather entries into ResultItem objects, tagging each with the serialized field 2 and its
 * position. The private parsers handle weather messages and their forecast entries.
 */
package com.app.mobile.news.genie.content;

import com.app.mobile.news.genie.content.items.ForecastEntry;
import com.app.mobile.news.genie.content.items.NewsItem;
import com.app.mobile.news.genie.content.items.ResultItem;
import com.app.mobile.news.genie.content.items.WeatherItem;
import com.app.mobile.news.genie.content.model.GeoPoint;
import com.app.mobile.news.genie.content.model.Topic;
import com.app.mobile.news.genie.content.client.GenieRequest;
import com.app.mobile.news.genie.proto.GenieFieldTags;
import com.app.text.ProtoMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** 
* Genie Protocols to generate requests and parse responses.
* This is what transforms the low-level codec to data item objects.
*/
public final class GenieProtocol {

	/**
	 * Construct a GenieRequest message.
	 */
	public static ProtoMessage encodeRequest(GenieRequest request) {
		// Field 45 is set to 30000 on every request, whatever the request holds.
		ProtoMessage req = new ProtoMessage(GenieFieldTags.GENIE_REQUEST); // GenieRequest
		req.setLong(45, 30000L);
		Locale locale = request.getLocale();
		if (locale != null) {
			// Java locales use underscores, so en_US is sent as en-US; the country is sent
			// separately and is an empty string when the locale has none.
			req.setString(33, locale.toString().replaceAll("_", "-")); // language tag
			req.setString(32, locale.getCountry()); // country
		}

		ProtoMessage contentSelection = new ProtoMessage(GenieFieldTags.CONTENT_SELECTION); // ContentSelection
		ArrayList typeFilter = request.getTypeFilter();
		// A null or empty filter sends the three default types 14, 4 and 8; any non-empty filter
		// replaces them entirely, so a request that only added weather (16) sends just 16.
		if (typeFilter == null || typeFilter.size() == 0) {
			// Default item types.
			contentSelection.addInt(1, 14);
			contentSelection.addInt(1, 4);
			contentSelection.addInt(1, 8);
		} else {
			// Rebuild from the external type filter.
			for (Iterator p = typeFilter.iterator(); p.hasNext();) {
				// Each element must be an Integer; any other object fails this cast with a
				// ClassCastException.
				int value = ((Integer)p.next()).intValue();
				contentSelection.addInt(1, value);
			}
		}
		req.setMessage(6, contentSelection);

		boolean wantCustomTopics = (request.getCustomTopics() != null && request.getCustomTopics().size() > 0);
		// Topics are sent only when the filter explicitly contains 15, which the defaults never
		// include, and a topic list is present. A non-null but empty news list still qualifies,
		// while custom topics need at least one entry.
		if (typeFilter != null && typeFilter.contains(Integer.valueOf(15)) && (request.getNewsTopics() != null || wantCustomTopics)) {
			List newsTopics = request.getNewsTopics();
			List customTopics = request.getCustomTopics();
			ProtoMessage news = new ProtoMessage(GenieFieldTags.NEWS_TOPICS);
			news.clear();
			if (newsTopics != null)
				for (Iterator i = newsTopics.iterator(); i.hasNext();) {
					// News topic IDs go in repeated field 1 and custom ones in field 2, in list
					// order; every element must be a Topic.
					news.addString(1, ((Topic)i.next()).topicId);
				}
			if (customTopics != null)
				for (Iterator i = customTopics.iterator(); i.hasNext();) {
					news.addString(2, ((Topic)i.next()).topicId);
				}
			req.setMessage(44, news);
		}

		// This is the one field fetch removes from the cache-key copy, so requests that differ
		// only in coordinates share a cache entry.
		GeoPoint location = request.getLocation(); // Real location
		if (location != null) {
			ProtoMessage geoPoint = new ProtoMessage(GenieFieldTags.LAT_LNG_POINT); // LatLngPoint
			geoPoint.setDouble(1, location.getLatitude());
			geoPoint.setDouble(2, location.getLongitude());
			req.setMessage(1, geoPoint);
		}

		String fakeLocation = request.getFakeLocation();
		if (fakeLocation != null) {
			ProtoMessage textLocation = new ProtoMessage(GenieFieldTags.TEXT_LOCATION); // Text location
			textLocation.setString(6, fakeLocation);
			// Unlike the other fields, the fake location is appended with addMessage rather than
			// set.
			req.addMessage(2, textLocation);
		}

		if (request.getCategoryId() != null)
			req.setString(7, request.getCategoryId()); // categoryId

		if (request.getSessionCookie() != null)
			req.setString(4, request.getSessionCookie()); // session cookie

		return req;
	}

	/**
	 * Unpack the GenieResponse.
	 * <p>
	 * Each item is given the serialized field 2 of the response and its index.
	 */
	public static List decodeItems(GenieRequest request, ProtoMessage response) {
		// Flatten response
		ArrayList items = new ArrayList();
		// Field 2 is serialized once, and the same array is handed to every item; if field 2 is
		// absent or fails to serialize, every item gets null.
		ProtoMessage fieldVal = response.getMessage(2); // items
		byte[] responseBytes = null;
		if (fieldVal != null) {
			try {
				responseBytes = fieldVal.toByteArray();
			} catch (IOException ioEx) {
				// Leave the payload unset.
			}
		}
		int itemCount = response.getCount(1);
		for (int i = 0; i < itemCount; ++i) {
			ProtoMessage item = response.getMessage(1, i);
			ResultItem flatItem = null;
			// Field 1 of each entry selects its kind, and kinds other than 15 and 16 are skipped.
			// i still advances for skipped entries, so an item's stored index is its position
			// among all response entries, not its position in the returned list. For example,
			// entries typed [16, 7, 15] give two items with indexes 0 and 2.
			switch (item.getInt(1)) {
				case 15:
					// news
                    ProtoMessage news = item.getMessage(15);
                    String headline = news.getString(7); 
                    String category = news.getString(8);
                    String clusterUrl = news.getString(1);
                    String displayName = news.getString(2);
                    String summary = news.getString(10);
                    String imageUrl = news.getString(11);
                    long timestamp = news.getLong(6);
                    String sourceId = news.getString(4);
                    String description = news.getString(9);
                    NewsItem newsItem =
                        new NewsItem(headline, category, clusterUrl, displayName,
                            summary, imageUrl, timestamp, sourceId, description);
                    flatItem = newsItem;
                    items.add(flatItem);
					break;
				case 16:
					// weather
					flatItem = parseItem(item.getMessage(16));
					items.add(flatItem);
					break;
				default:
			}
			// flatItem stays null only for skipped kinds, which therefore get no payload.
			if (flatItem != null)
				flatItem.setPayload(responseBytes, i);
		}
		return items;
	}

	private static ForecastEntry parseForecastEntry(ProtoMessage m) {
		String icon = m.getString(4);
		long dateValidFrom = m.getLong(1);
		long dateValidUntil = m.getLong(14);
		String lowLocation = m.getString(2);
		String summary = m.getString(3);
		// -999 marks a temperature or humidity the message omits, so a real reading of 0 stays
		// distinct from a missing one.
		int tempLow = m.has(6)?m.getInt(6):-999;
		int tempHigh = m.has(7)?m.getInt(7):-999;
		int humidity = m.has(8)?m.getInt(8):-999;
		String windDirection = m.getString(9);
		String windSpeed = m.getString(10);
		String conditionText = m.getString(12);
		String conditionDetail = m.getString(13);
		ForecastEntry forecast = new ForecastEntry(dateValidFrom, dateValidUntil,
			lowLocation, summary, icon, tempLow, tempHigh, humidity, windDirection, windSpeed, 
			conditionText, conditionDetail);
		// Rank is set only when field 15 is present; otherwise it keeps ForecastEntry's default of
		// 0.
		if (m.has(15))
			forecast.setRank(m.getInt(15));
		return forecast;
	}

	
	private static ResultItem parseItem(ProtoMessage m) {
		String location = m.getString(1);
		// An absent location becomes an empty string, so a parsed WeatherItem never has a null
		// location.
		if (location == null) location = "";
		WeatherItem weather = new WeatherItem(location);
		// Field 2: currentConditions
		ProtoMessage fieldValue = m.getMessage(2);
		if (fieldValue != null) {
			// Current conditions stay null when field 2 is absent.
			ForecastEntry currentConditions = parseForecastEntry(fieldValue);
			weather.setCurrentConditions(currentConditions);
		}
		// Forecast is a list
		int fcount = m.getCount(3);
		for (int i = 0; i < fcount; ++i) {
			ForecastEntry forecast = parseForecastEntry(m.getMessage(3, i));
			weather.addForecast(forecast);
		}
		if (m.has(4)) {
			// Weather alerts.
			int aCount = m.getCount(4);
			for (int i = 0; i < aCount; ++i) {
				// Alerts share the forecast entry layout and are kept in response order.
				ForecastEntry forecast = parseForecastEntry(m.getMessage(4, i));
				weather.addAlert(forecast);
			}
		}
		return weather;
	}
}
