/*
 * Implemented by GenieClient; fetch reports its outcome only through the listener.
 */
package com.app.mobile.news.genie.content.client;

/** The service interface. */
public interface GenieService {
	public void fetch(GenieRequest req, GenieListener cb);
}
