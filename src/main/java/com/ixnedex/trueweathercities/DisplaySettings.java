/*
 * Plain mutable holder of display and behavior options, each field set to a default value. It has
 * no methods, so the code that fills or reads it sets every rule about its values.
 */
package com.ixnedex.trueweathercities;

public final class DisplaySettings {
	public boolean showLightRays = true;
	/**
	 * The default 0 matches the "0" default the settings screens use for the "units" preference.
	 */
	public int units = 0;
	public int changeInterval = 1;
	public int doubleTapMode = 1;
	public int tripleTapMode = 2;
	public boolean showCityOnUpdate = false;
	public boolean rotationEnabled = true;
	public int rotationAngle = 40;
	public boolean showCity = true;
	public boolean showHumidity = true;
	public boolean showWind = true;
	public boolean showFeelsLike = true;
	public boolean singleCityMode = false;
	public int textPosition = 1;
	public int provider = 3;
	public boolean autoLocation = true;
	public int screenUpdateMode = 2;
	public float sceneScale = 1.0f;
	public float moonScale = 1.0f;
	public float textScale = 1.0f;
	public int theme = 0;
	public int textColor = 0;
	public boolean constantCloudiness = false;
	/**
	 * The default 2 matches the "2" default the save handler passes for the "weather_bar"
	 * preference.
	 */
	public int weatherBar = 2;
	public int weatherBarColor = 0;
	public boolean showMoonPhase = true;
	public boolean onlyDegrees = false;
	public boolean lowGraphics = false;
	public boolean showBirds = false;
	public int sceneDarkness = 3;
	public boolean blueDarkness = true;
	public int forceUpdate = 1;
	public int fps = 35;

}
