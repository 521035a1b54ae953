/*
 * Holds one weather reading, forecast period or alert, built by GenieProtocol.parseForecastEntry
 * for a WeatherItem. The validity times, label, minimum temperature and wind values are fixed at
 * construction; the rest can change through setters. Temperatures and humidity hold -999 when the
 * response omitted them.
 */
package com.app.mobile.news.genie.content.items;

/**
* Simple data-item struct for forecast entries.
*/
public final class ForecastEntry {

	private final long validFrom;
	private final long validUntil;
	private final String label;
	private final int minTemperature;
	private int maxTemperature;
	private int humidity;
	private final String windDirection;
	private final String windSpeed;
	private String summary;
	private String icon;
	private String conditionDetail;
	private String conditionText;
	/**
	 * Stays 0 unless setRank is called, which the parser does only when the entry carries field
	 * 15.
	 */
	private int rank;

	public ForecastEntry(
			long validFrom, long validUntil, String label,
			String summary, String icon, 
			int minTemperature, int maxTemperature, int humidity, 
			String windDirection, String windSpeed,
			String conditionText, String conditionDetail) {
		this.validFrom = validFrom;
		this.validUntil = validUntil;
		this.label = label;
		this.summary = summary;
		this.icon = icon;
		this.minTemperature = minTemperature;
		this.maxTemperature = maxTemperature;
		this.humidity = humidity;
		this.windDirection = windDirection;
		this.windSpeed = windSpeed;
		this.conditionDetail = conditionDetail;
		this.conditionText = conditionText;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final int getMaxTemperature() {
		return this.maxTemperature;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getWindSpeed() {
		return this.windSpeed;
	}

	public final String getIcon() {
		return this.icon;
	}

	public final int getHumidity() {
		return this.humidity;
	}

	public final int getMinTemperature() {
		return this.minTemperature;
	}

	public final long getValidFrom() {
		return this.validFrom;
	}

	public final String getWindDirection() {
		return this.windDirection;
	}

	@Override
	public final String toString() {
		// Returns the summary as is, which is null when the response had none, so string
		// concatenation shows the text null.
		return summary;
	}
}
