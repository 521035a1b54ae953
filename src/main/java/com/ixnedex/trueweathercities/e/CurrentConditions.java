/*
 * Holds one snapshot of current weather, with temperature, wind, humidity, texts and a timestamp,
 * each set through its own setter. The condition is derived rather than passed in: setIconName
 * matches the icon name against a fixed chain of substrings, and the first match wins. For rain
 * and partly cloudy icons it then refines the result by comparing the stored weather text with the
 * two label lists. So the weather text must already be set when setIconName runs, because setting
 * it afterwards does not recompute the condition.
 */
package com.ixnedex.trueweathercities.e;

/**
 * Current weather conditions, filled by WeatherXmlHandler.
 */
public final class CurrentConditions {

	/**
	 * Boxed, so it stays null until setTemperature is called and can be told apart from a reading
	 * of zero.
	 */
	private Integer temperature;

     /**
      * getCondition returns UNKNOWN rather than null if neither setIconName nor setCondition has
      * run yet.
      */
     private WeatherCondition condition = WeatherCondition.UNKNOWN;

	/**
	 * The only stored unit for wind speed; the m/s and mph getters derive from it by adding 0.5
	 * and truncating, so 20 km/h gives (int)(5.56+0.5)=6 m/s and (int)(12.43+0.5)=12 mph.
	 */
	private int windSpeedKmh;


	private String summary;


	private Integer apparentTemperature;


	private String label;

	/**
	 * The name of the icon associated to the current conditions.
	 */
	private String iconName;


	private String weatherText;

	private String windDescription;

	private String humidity;

	private long timestamp;

	private float rainfall;

    /**
     * setIconName compares these texts against weatherText, as whole strings and ignoring case, to
     * turn a partly cloudy icon into MOSTLY_CLOUDY.
     */
    public String[] mostlyCloudyLabels = {"Mostly Cloudy", "Per lo pi\u00f9 nuvoloso",
            "\u041f\u0440\u0435\u0438\u043c\u0443\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u043e \u043e\u0431\u043b\u0430\u0447\u043d\u043e",
            "Mayormente nublado", "Nuageux dans l'ensemble", "Meistens bew\u00f6lkt", "Overwegend bewolkt",
            "For det meste skyet", "Skoro zata\u017eeno",
            "\u063a\u0627\u0626\u0645 \u063a\u0627\u0644\u0628\u0627\u064b",
            "\u0e21\u0e35\u0e40\u0e21\u0e06\u0e21\u0e32\u0e01\u0e40\u0e1b\u0e47\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e43\u0e2b\u0e0d\u0e48",
            "\u00c7ok Bulutlu", "Przewaga chmur", "T\u00falnyom\u00f3an felh\u0151s", "Enimm\u00e4kseen pilvist\u00e4",
            "Preva\u017ene obla\u010dno", "\u0905\u0927\u093f\u0915\u0924\u0930 \u092c\u0926\u0932\u0940",
            "\u66c7\u308a", "\u00cen Mare Parte \u00cennorat", "Nublado", "\ub300\uccb4\ub85c \ud750\ub9bc",
            "Muito nublado",
            "\u041f\u0440\u0435\u0434\u0438\u043c\u043d\u043e \u043e\u0431\u043b\u0430\u0447\u043d\u043e"};
    /**
     * Texts compared against weatherText in the same way, to turn a rain icon into DRIZZLE instead
     * of RAIN.
     */
    public String[] drizzleLabels = {"Drizzle", "Pioviggine", "\u041c\u043e\u0440\u043e\u0441\u044c", "Llovizna", "Bruine",
            "Nieselregen", "Motregen", "Yr", "Mrholen\u00ed", "\u0631\u0630\u0627\u0630",
            "\u0e1d\u0e19\u0e40\u0e1a\u0e32\u0e1a\u0e32\u0e07", "\u00c7iseleme", "M\u017cawka", "Szit\u00e1l\u00e1s",
            "Tihkusadetta", "Mrholenie", "\u092c\u0942\u0901\u0926\u093e-\u092c\u093e\u0901\u0926\u0940",
            "\u9727\u96e8", "Burni\u0163\u0103", "Chuvisco", "\uc774\uc2ac\ube44"};

	public final Integer getTemperature() { return temperature; }
	public final void setTemperature(Integer temperature) { this.temperature = temperature; }

	public final Integer getApparentTemperature() { return apparentTemperature; }
	public final void setApparentTemperature(Integer apparentTemperature) { this.apparentTemperature = apparentTemperature; }

	public final void setLabel(String label) { this.label = label; }

	/**
	 * Stores the icon name and derives condition from it, reading weatherText as it stands at the
	 * moment of this call.
	 */
	public final void setIconName(String iconName) {

          this.iconName = iconName;

          String token = this.iconName;

          // This is the text the drizzle and mostly cloudy checks compare; it is null if
          // setWeatherText has not run yet.
          String localWeatherText = this.weatherText;

          // A null name maps to UNKNOWN here, before any contains call on it could throw
          // NullPointerException.
          if( token == null ) {

               this.condition = WeatherCondition.UNKNOWN;
          }
          else if(token.contains( "weather_windy" )) {

               this.condition = WeatherCondition.CLOUDY;
          }
          else if(token.contains( "weather_unknown" )) {

               this.condition = WeatherCondition.UNKNOWN;
          }
          else if(token.contains( "weather_thunderstorm" )) {

               this.condition = WeatherCondition.THUNDERSTORM;
          }
          else if(token.contains( "weather_temp" )) {

               this.condition = WeatherCondition.CLEAR;
          }
          else if(token.contains( "weather_sunny" )) {

               this.condition = WeatherCondition.CLEAR;
          }
          else if(token.contains( "weather_snow_rain" )) {

               // Tested before weather_snow, because a name containing weather_snow_rain also
               // contains weather_snow and would otherwise be read as SNOW.
               this.condition = WeatherCondition.SNOW_RAIN;
          }
          else if(token.contains( "weather_snow" )) {

               this.condition = WeatherCondition.SNOW;
          }
          else if(token.contains( "weather_rain" )) {

               // Without weather text, the icon alone decides and gives plain RAIN.
               if( localWeatherText != null ) {

                    boolean foundIt = false;

                    for ( String drizzleLabel : this.drizzleLabels ) {

                         // A whole-string, case-insensitive comparison, so a text of drizzle
                         // matches Drizzle, but Light drizzle matches nothing.
                         if( localWeatherText.equalsIgnoreCase( drizzleLabel ) ) {

                              this.condition = WeatherCondition.DRIZZLE;
                              foundIt        = true;
                              break;
                         }
                    }

                    // No label matched, so the rain icon keeps its plain RAIN meaning.
                    if( ! foundIt ) this.condition = WeatherCondition.RAIN;

               } else this.condition = WeatherCondition.RAIN;
          }
          else if(token.contains( "weather_pop" )) {

               this.condition = WeatherCondition.LOW_RAIN;
          }
          else if(token.contains( "weather_partly_cloudy" )) {

               // The same text refinement as for rain, choosing between MOSTLY_CLOUDY and
               // PARTLY_CLOUDY.
               if( localWeatherText != null ) {

                    boolean foundIt = false;

                    for ( String mostlyCloudyLabel : this.mostlyCloudyLabels ) {

                         if( localWeatherText.equalsIgnoreCase( mostlyCloudyLabel ) ) {

                              this.condition = WeatherCondition.MOSTLY_CLOUDY;
                              foundIt        = true;
                              break;
                         }
                    }

                    if( ! foundIt ) this.condition = WeatherCondition.PARTLY_CLOUDY;

               } else this.condition = WeatherCondition.PARTLY_CLOUDY;
          }
          else if(token.contains( "weather_mist" )) {

               this.condition = WeatherCondition.MIST;
          }
          else if(token.contains( "weather_icy_sleet" )) {

               this.condition = WeatherCondition.ICY_SLEET;
          }
          else if(token.contains( "weather_chance_storm" )) {

               this.condition = WeatherCondition.CHANCE_TSTROM;
          }
          else if(token.contains( "weather_chance_snow" )) {

               this.condition = WeatherCondition.CHANCE_SNOW;
          }
          else if(token.contains( "weather_chance_of_rain" )) {

               this.condition = WeatherCondition.CHANCE_RAIN;
          }
          else if(token.contains( "weather_heavy_rain" )) {

               this.condition = WeatherCondition.RAIN;
          }
          else if(token.contains( "weather_fog" )) {

               this.condition = WeatherCondition.FOG;
          }
          else if(token.contains( "weather_flurries" )) {

               this.condition = WeatherCondition.FLURRIES;
          }
          else if(token.contains( "weather_cloudy" )) {

               this.condition = WeatherCondition.CLOUDY;
          }
          else if(token.contains( "weather_clear" )) {

               this.condition = WeatherCondition.CLEAR;
          }
          else {

               // A non-null name that matches none of the tested substrings ends as UNKNOWN.
               this.condition = WeatherCondition.UNKNOWN;
          }
     }

	public final String getIconName() { return iconName; }

	public final void setWeatherText(String weatherText) { this.weatherText = weatherText; }

	public final String getWeatherText() { return weatherText; }

	public final void setWindDescription(String windDescription) { this.windDescription = windDescription; }

    public final WeatherCondition getCondition() { return condition; }

    public final void setHumidity(String humidity) { this.humidity = humidity; }

    public final String getWindDescription() { return windDescription; }

    /**
     * Replaces the value derived by setIconName, and a later setIconName call replaces it again.
     */
    public final void setCondition(WeatherCondition condition) { this.condition = condition; }

    public final long getTimestamp() { return timestamp; }
    public final void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public final void setRainfall(final float rainfall) { this.rainfall = rainfall; }

    /**
     * Gets the current wind speed in km/h.
     */
    public final int getWindSpeedKmh() { return windSpeedKmh; }

    /**
     * Sets the current wind speed in km/h.
     */
    public final void setWindSpeedKmh(int windSpeedKmh) { this.windSpeedKmh = windSpeedKmh; }

    /**
     * Gets the current wind speed in m/s.
     */
    public final int getWindSpeedMetersPerSecond() { return (int) ((windSpeedKmh / 3.6f) + 0.5f); }

    /**
     * Gets the current wind speed in MPH.
     */
    public final int getWindSpeedMph() { return (int) ((float) windSpeedKmh * 0.621371192 + 0.5); }

    /**
     * @return The label.
     */
    public final String getLabel() { return this.label; }

    /**
     * @return Current humidity as string.
     */
    public final String getHumidity() { return humidity; }
}
