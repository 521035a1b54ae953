package com.app.mobile.news.genie.content.model;

/**
* Simple value object for location data.
*/

public final class GeoPoint {
	private final double latitude;
	private final double longitude;
	/**
	 * Always 0 here, so toString prints "+/-0.0".
	 */
	private final float accuracy;

	/**
	* Create a location with no accuracy information.
	*/
	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = 0;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	@Override
	public final String toString() {
		return "" + latitude + ", " + longitude + " +/-" + accuracy;
	}
}
