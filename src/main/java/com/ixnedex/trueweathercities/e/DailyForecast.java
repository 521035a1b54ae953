/*
 * Holds one day's forecast, with day name, low and high temperatures, condition text and an icon
 * name. Setting the icon name also derives the day's condition by testing the name against a fixed
 * chain of substrings, and the first match wins. Unlike current conditions, no text refines the
 * rain or partly cloudy cases. A static helper converts Fahrenheit to Celsius, rounding halves
 * away from zero.
 */
package com.ixnedex.trueweathercities.e;

/**
 * Class DailyForecast represents the weather forecast for a day.
 */
public final class DailyForecast {

    private String dayName;

    /**
     * Low and high are boxed and stay null until their setters run.
     */
    private Integer low;

    private Integer high;

    private String iconName;

    /**
     * Stays UNKNOWN until setIconName or setCondition assigns a value.
     */
    private WeatherCondition condition = WeatherCondition.UNKNOWN;

    private String conditionText;

    /**
     * A null argument throws NullPointerException, since intValue is called on it.
     */
    public static Integer fahrenheitToCelsius(Integer fahrenheit) {

        float celsius = (fahrenheit.intValue() - 32.0f) * 5.0f / 9.0f;

        // Adds or subtracts 0.5 before truncating toward zero, so halves round away from zero: 33
        // gives 0.56 and then 1, and 0 gives -17.78 and then -18.
        return celsius >= 0f ? (int) (celsius + .5f) : (int) (celsius - .5f);
    }

    public final void setLow( final Integer low ) { this.low = low; }

    public final String getDayName() { return dayName; }

    /**
     * Replaces the condition derived from the icon name until setIconName runs again.
     */
    public final void setCondition(final WeatherCondition condition) { this.condition = condition; }

    public final void setDayName(final String dayName) { this.dayName = dayName; }

    public final Integer getLow() { return low; }

    /**
     * The chain has no final plain else, so a name that matches none of the tested substrings
     * leaves the previous condition unchanged.
     */
    public final void setIconName(final String iconName) {

        this.iconName = iconName;

        String token = this.iconName;

        // A null name maps to UNKNOWN before any contains call on it could throw.
        if( token == null ) {

            this.condition = WeatherCondition.UNKNOWN;
        }
        else if(token.contains( "weather_windy" )) {

            this.condition = WeatherCondition.CLOUDY;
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

            // Rain icons always map to RAIN here, since there is no drizzle check against
            // conditionText.
            this.condition = WeatherCondition.RAIN;
        }
        else if(token.contains( "weather_pop" )) {

            this.condition = WeatherCondition.LOW_RAIN;
        }
        else if(token.contains( "weather_partly_cloudy" )) {

            // Always PARTLY_CLOUDY here, with no mostly cloudy check against the text.
            this.condition = WeatherCondition.PARTLY_CLOUDY;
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
        else if(token.contains( "ic_weather_fog" )) {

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
        else if(token.contains( "weather_windy" )) {

            this.condition = WeatherCondition.UNKNOWN;
        }
    }

    public final Integer getHigh() { return high; }

    public final void setHigh(final Integer high) { this.high = high; }

    public final WeatherCondition getCondition() { return condition; }

    public final void setConditionText( final String conditionText ) { this.conditionText = conditionText; }

    public final String getIconName() { return iconName; }

    public final String getConditionText() { return conditionText; }

}
