/*
 * Mutable set of fetch parameters that GenieProtocol.encodeRequest reads field by field.
 * GenieClient.fetch copies a request and clears the copy's location to build a cache key, so every
 * other field here affects which cache entry is used.
 */
package com.app.mobile.news.genie.content.client;

import com.app.mobile.news.genie.content.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
* Genie Request parameters.
* This class bundles parameters into the API request; for example, user location.
*/
public final class GenieRequest {
	private GeoPoint location = null;
	private String categoryId;
	private String sessionCookie;
	private String fakeLocation;
	private List newsTopics;
	private List customTopics;
	private Locale locale;
	
	/**
	 * Holds Integer item-type codes. An empty list makes encodeRequest send its defaults; 16
	 * requests weather, and 15 enables sending topics.
	 */
	private ArrayList typeFilter = new ArrayList(); // Integer item type values

	public GenieRequest() { }

	/**
	* Create a copy of another request.
	* The lists are shared with the original.
	*/
	public GenieRequest(GenieRequest original) {
		this.location = original.location;
		this.categoryId = original.categoryId;
		this.sessionCookie = original.sessionCookie;
		this.fakeLocation = original.fakeLocation;
		this.newsTopics = original.newsTopics;
		this.customTopics = original.customTopics;
		// The copy shares this list, so addWeatherType or removeWeatherType on either request
		// changes both.
		this.typeFilter = original.typeFilter;
		this.locale = original.locale;
	}
	
	public final void addWeatherType() {
		// There is no duplicate check: calling this twice adds 16 twice, and the request then
		// lists it twice.
		typeFilter.add(Integer.valueOf(16));
	}
	
	public final void removeWeatherType() {
		// The boxed argument selects remove(Object), not remove(int), and only the first 16 is
		// removed, so after two adds one remains.
		typeFilter.remove(new Integer(16));
	}
	
	public final GeoPoint getLocation() {
		return this.location;
	}

	public final Locale getLocale() {
		return locale;
	}

	public final void setLocation(GeoPoint location) {
		this.location = location;
	}

	public final String getFakeLocation() {
		return fakeLocation;
	}

	public final void setFakeLocation(String fakeLocation) {
		this.fakeLocation = fakeLocation;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final void setLocale(Locale locale) {
		this.locale = locale;
	}
	
	public final String getSessionCookie() {
		return sessionCookie;
	}

	public final List getNewsTopics() {
		return newsTopics;
	}

	public final List getCustomTopics() {
		return customTopics;
	}
	
	public final ArrayList getTypeFilter() {
		return typeFilter;
	}

	@Override
	public final String toString() {
		return "GenieRequest " +
			(location != null? ("" + location.getLatitude() + "," + location.getLongitude())
				: "[no location]") + "\n" +
			(fakeLocation != null? ("fakeLocation: " + fakeLocation) : "[no fake location]") + "\n" +
			(categoryId != null? (" catId:" + categoryId) : "[no category restrict]") + "\n" +
			(sessionCookie != null? (" (authenticated)") : "[no session cookie]") + "\n" +
			(typeFilter != null? (" type: " + typeFilter) : "[no type filter]") + "\n" +
			(newsTopics != null? ("news topics: " + newsTopics.toString()) : "[no news topics]") + "\n" +
			(customTopics != null? ("custom topics: " + customTopics.toString()) : "[no custom]");
	}
}
