package com.ixnedex.trueweathercities.e;

public final class TemperatureConverter
{
	/**
	 * Converts celsius to fahrenheit.
	 * @param c The celsius temperature.
	 * @return The fahrenheit temperature.
	 */
	public static int celsiusToFahrenheit( float c )
	{
		// Rounds half away from zero, e.g. -17.5 gives 0.5 and then 1, and 37.2 gives 98.96 and
		// then 99.
		float f = (9.0f / 5.0f) * c + 32.0f;
		return f >= 0.0f ? (int)(f + 0.5f) : (int)(f - 0.5f);
	}

	/**
	 * Converts celsius to fahrenheit.
	 * @param c The celsius integer temperature.
	 * @return The fahrenheit integer temperature.
	 */
	public static int celsiusToFahrenheit( int c ) {

		// Same rounding as the float version; e.g. -40 gives exactly -40.
		float f = (9.0f / 5.0f) * c + 32.0f;

		return f >= 0.0f ? (int)(f + 0.5f) : (int)(f - 0.5f);
	}
}
