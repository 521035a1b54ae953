package com.ixnedex.trueweathercities;

/**
 * The sky colours of one season (city), one per weather condition (index = ordinal); the
 * wallpaper fills them when it loads its resources.
 */
public final class SeasonPalette {
  /**
   * Sized by WeatherCondition.values(), so every ordinal has a slot; the constructor fills each
   * one.
   */
  final SkyColor[] conditionColors = new SkyColor[WeatherCondition.values().length];

  public SeasonPalette(TrueWeatherActivity activity) {
    for (int i = 0; i < conditionColors.length; i++) {
      conditionColors[i] = new SkyColor(activity);
    }
  }
}
