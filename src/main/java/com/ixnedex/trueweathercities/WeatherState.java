/*
 * Mutable weather and clock state with no logic of its own: condition flags, layer and texture
 * references, temperature, a float hour and day, alpha, brightness and an update time, all read
 * and written directly by other code.
 */
package com.ixnedex.trueweathercities;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.d.b;

public final class WeatherState {
  Season background;
  
  d sunLayer;
  d rainLayer;
  
  e lightning;
  
  float temperature;
  
  float hour;
  
  float day;
  
  float alpha;
  
  float brightness;
  
  org.anddev.andengine.opengl.c.a.a.a_2 backTexture;
  
  org.anddev.andengine.opengl.c.a.a.a_2 frontTexture;
  
  b skyTexture;
  
  b cloudTexture;
  
  int weatherCode;
  
  int stateIndex;
  
  boolean isLoaded;
  
  boolean isPaused;
  
  boolean isReady;
  
  boolean isRaining;
  
  boolean isSnowing;
  
  boolean isFoggy;
  
  boolean isCloudy;
  
  boolean showSun;
  
  boolean showSunHalo;
  
  boolean isStormy;
  
  boolean showMoon;
  
  boolean showDimMoon;
  
  boolean isNight;
  
  boolean showLightning;
  
  boolean showRain;
  
  boolean showSnow;
  
  boolean hasSnowFlakes;
  
  boolean showFog;
  
  boolean cloudsEnabled;
  
  long lastUpdateTime;
  
  final TrueWeatherActivity activity;
  
  public WeatherState(TrueWeatherActivity owner) {
    // Java already starts these fields at false and 0; the assignments restate that a new state is
    // unloaded, unpaused and not ready, with alpha 0.
    activity = owner;
    this.isLoaded = false;
    this.isPaused = false;
    this.isReady = false;
    this.alpha = 0.0F;
  }
}
