package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.os.Handler;

import com.ixnedex.trueweathercities.moon.JulianDate;
import com.ixnedex.trueweathercities.moon.MoonPhase;
import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity
  extends BaseLiveWallpaperService
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  public static boolean debugEnabled = false;
  public static boolean showClouds = true;
  public static boolean demoMode = false;
  public static boolean autoCycle = true;
  public static float maxTextureSize = 2048.0F;
  public static float baseScaleSize = 2048.0F;
  org.anddev.andengine.c.b.c.b backgroundLayer;
  private org.anddev.andengine.c.c.b renderer;
  public PageFlags pauseState = new PageFlags();
  SkyPalette[] cloudLayers;
  int frameCounter = 0;
  LocationResolver location;
  TextureBuffers[] sprites = new TextureBuffers[50];
  private int touchCount = 0;
  private int currentRotation = 0;
  private long lastTapTime = 0L;
  private long previousTapTime = 0L;
  private int tapIndex = 0;
  private long touchStartTime = 0L;
  private boolean isTouching = false;
  private boolean isDragging = false;
  float scrollOffset = 0.0F;
  private float cameraZoom = 1.0F;
  long refreshInterval = 1L;
  private boolean imperialUnits = false;
  int[] frameIndexes = new int[50];
  int[] itemOffsets = new int[50];
  private boolean firstLoad = true;
  WeatherLoader cityManager;
  WeatherUpdater updater;
  ForecastTable cityList = new ForecastTable();
  e[] sprites2 = new e[10];
  BackgroundManager touchHandler = new BackgroundManager(this);
  SunTimes cityPicker = new SunTimes(this);
  private SharedPreferences preferences;
  private org.anddev.andengine.c.a.a_2 fontHolder;
  long lastFrameTime;
  WeatherClockThread animationThread;
  volatile FadeThread clockThread;
  volatile WeatherThread loadTask;
  volatile WeatherPrefs forecastLoader;
  public boolean needsRefresh = false;
  CameraScene camera = new CameraScene(this.cityList, this.weatherState, pauseState);
  WeatherCondition condition;
  b scene;
  boolean forceRedraw = false;
  boolean addRainResources = false;
  WeatherNotifier infoOverlay;
  int cloudCount = 0;
  float brightness = 0.5F;
  private float graphicsScale = 1.0F;
  long lastUpdateTime;
  boolean autoAdvancing = false;
  boolean isLicensed = true;
  private boolean licenseChecked = false;
  private int frameStep = 0;
  SkyColorFader gestureHandler = new SkyColorFader(this);
  SceneLayers[] fontSets = new SceneLayers[6];
  DisplaySettings settings = new DisplaySettings();
  int cycleStep = 0;
  LocalizedStrings dataCache = new LocalizedStrings();
  private com.a.a.a.a.a.c.i licenseCallback = new WeatherCallback(this);
  final Handler uiHandler = new RefreshHandler(this);
  // Placeholder salt
  private static final byte[] obfuscatorSalt = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  WeatherClock clock;
  private com.a.a.b.a.m imageCache;
  private com.a.a.b.a.i bitmapLoader;
  SceneLayers currentFont;
  
  static float abs(float paramFloat)
  {
    if (paramFloat < 0.0F) {
      return -paramFloat;
    }
    return paramFloat;
  }
  
  /**
   * Ramps linearly over a 0.07 window of t starting at 0.13: t=0.13 gives startValue, t=0.20 gives
   * endValue; with start 0 and end 1, t=0.165 gives 0.5. Beyond 0.20 the result keeps going past
   * endValue, and only the low side is clamped.
   */
  public static float lerp(float startValue, float endValue, float t) {
	    // Ramps from startValue towards endValue as t moves past 0.13;
	    // the result is never allowed below the smaller of the two values
	    float result = (endValue - startValue) / 0.07000001F * (t - 0.13F) + startValue;

	    if (startValue < endValue) {
	        if (result < startValue) {
	            return startValue;
	        }
	    } else if (result < endValue) {
	        return endValue;
	    }
	    return result;
	}
  
  // paramInt1: temperature in Fahrenheit, paramInt2: relative humidity, paramInt3: wind speed
  private int feelsLike(int paramInt1, int paramInt2, int paramInt3)
  {
    float temperature = paramInt1;
    float humidity = paramInt2;
    int i = paramInt1;
    if ((paramInt1 < 72) && (paramInt3 > 2))
    {
      // Wind chill
      float windFactor = (float)Math.pow((float)paramInt3, 0.1599999964237213D);
      // Uses the wind-chill formula in Fahrenheit and mph. Example: 30F at 16 mph gives windFactor
      // 16^0.16, about 1.558, and a result of about 19. Rounding is half away from zero so
      // negative chills round downward.
      float f = windFactor * (0.4275F * temperature) + (35.74F + 0.6215F * temperature - 35.75F * windFactor);
      if (f < 0.0F) {
        i = (int)(f - 0.5F);
      } else {
        i = (int)(f + 0.5F);
      }
    }
    // Heat index replaces any wind-chill value, but the two ranges (below 72 and at least 80)
    // never overlap, so at most one branch changes i.
    if ((paramInt1 >= 80) && (paramInt2 >= 40))
    {
      // Heat index
      float humiditySquared = humidity * humidity;
      float temperatureSquared = temperature * temperature;
      // Polynomial in temperature and humidity. Example: 90F at 40% humidity gives about 92.8,
      // stored as 93.
      float f = temperature * 0.0008528F * humiditySquared + (humidity * (0.001228F * temperatureSquared)
          + (-42.38F + 2.049F * temperature + 10.14F * humidity - 0.2248F * temperature * humidity
          - 0.006838F * temperatureSquared - 0.05482F * humiditySquared))
          - humiditySquared * (1.99e-06F * temperatureSquared);
      if (f < 0.0F) {
        i = (int)(f - 0.5F);
      } else {
        // Positive heat index adds 1.0 before truncating, so it rounds up rather than to nearest;
        // 92.2 becomes 93.
        i = (int)(f + 1.0F);
      }
    }
    // Convert to Celsius for the metric unit settings
    if ((this.settings.temperatureUnit == 0) || (this.settings.temperatureUnit == 2))
    {
      // Units 0 and 2 are converted to Celsius after the feels-like value is computed in
      // Fahrenheit. Example: 19F gives (19-32)*5/9 = -7.2, rounded to -7.
      i -= 32;
      float f = i * 0.5555556F;
      i = (int)(f >= 0.0F ? f + 0.5F : f - 0.5F);
    }
    return i;
  }
  
  private void applyDimming(float paramFloat, boolean paramBoolean)
  {
    // Until the clock is loaded, or when forced, all three channels get the same dim value.
    // Otherwise a fixed 0.1/0.3/0.4 tint is used.
    if ((!this.clock.isLoaded) || (paramBoolean)) {
      this.clock.lightning.a(paramFloat, paramFloat, paramFloat);
    } else {
      this.clock.lightning.a(0.1F, 0.3F, 0.4F);
    }
  }
  
  // Interpolates the palette colour between the two entries whose keys bracket paramFloat
  private void applyBandColor(float paramFloat, SkyPalette[] paramArrayOfSkyPalette, int paramInt)
  {
    // Bad or missing palette input is ignored, so no colour change happens.
    if ((paramArrayOfSkyPalette == null) || (paramInt < 0) || (paramInt >= paramArrayOfSkyPalette.length)) {
      return;
    }
    int i = 0;
    // Entries are expected to run in descending key order (stored in red). The scan stops at the
    // first pair with key[i] >= paramFloat >= key[i+1].
    while (i < paramArrayOfSkyPalette[paramInt].colors.length - 1)
    {
      if ((paramArrayOfSkyPalette[paramInt].colors[i].red >= paramFloat) && (paramArrayOfSkyPalette[paramInt].colors[(i + 1)].red <= paramFloat)) {
        break;
      }
      i += 1;
    }
    float f1;
    float f2;
    float f3;
    // No bracketing pair was found (value out of range, or a single entry), so the last entry's
    // colour is used unchanged.
    if (i == paramArrayOfSkyPalette[paramInt].colors.length - 1)
    {
      f1 = paramArrayOfSkyPalette[paramInt].colors[i].green;
      f2 = paramArrayOfSkyPalette[paramInt].colors[i].blue;
      f3 = paramArrayOfSkyPalette[paramInt].colors[i].alpha;
    }
    else
    {
      PaletteEntry[] entries = paramArrayOfSkyPalette[paramInt].colors;
      float f4 = entries[i].red;
      float f5 = entries[(i + 1)].red;
      float f6 = entries[i].green;
      float f7 = entries[(i + 1)].green;
      float f8 = entries[i].blue;
      float f9 = entries[(i + 1)].blue;
      float f10 = entries[i].alpha;
      float f11 = entries[(i + 1)].alpha;
      // Linear interpolation between the pair. Example: keys 1.0 and 0.0, greens 0.8 and 0.2, at
      // 0.5 gives 0.5. Equal adjacent keys would divide by zero.
      f1 = f7 + (f6 - f7) / (f4 - f5) * (paramFloat - f5);
      f3 = f11 + (f10 - f11) / (f4 - f5) * (paramFloat - f5);
      f2 = (f8 - f9) / (f4 - f5) * (paramFloat - f5) + f9;
    }
    selectSeasonSprite();
    // Once the clock is loaded, the interpolated colour is discarded in favour of the fixed tint.
    if (this.clock.isLoaded) {
      this.clock.lightning.a(0.1F, 0.3F, 0.4F);
    } else {
      this.clock.lightning.a(f1, f2, f3);
    }
  }
  
  private void releaseTiles(int paramInt)
  {
    if ((sprites[paramInt] == null) || (sprites[paramInt].sourceTextures == null)) {
      return;
    }
    int i = 0;
    while (i < sprites[paramInt].sourceTextures.length)
    {
      sprites[paramInt].sourceTextures[i].b(false);
      i += 1;
    }
  }
  
  private static void resetButtons(SceneLayers paramSceneLayers)
  {
    // Only moonSprite is checked; the other sprites are assumed to be present whenever it is.
    if ((paramSceneLayers == null) || (paramSceneLayers.moonSprite == null)) {
      return;
    }
    paramSceneLayers.sunSprite.a(false);
    paramSceneLayers.moonSprite.a(false);
    paramSceneLayers.cloudSprite.a(false);
    paramSceneLayers.rainSprite.a(false);
    paramSceneLayers.snowSprite.a(false);
    paramSceneLayers.fogSprite.a(false);
  }
  
  // Attaches each of the buffer's sprites to the scene once
  private synchronized void loadSprites(TextureBuffers paramTextureBuffers)
  {
    if (paramTextureBuffers != null)
    {
      if (scene == null) {
        return;
      }
      int i;
      if (paramTextureBuffers.sourceTextures != null)
      {
        // If the first texture already reports p(), the whole buffer is treated as attached and
        // the method skips it.
        if (paramTextureBuffers.sourceTextures[0].p()) {
          return;
        }
        i = 0;
        while (i < paramTextureBuffers.sourceTextures.length)
        {
          // Without tileIndexes every texture is enabled; with them, only entries whose index is 0
          // are enabled.
          if (paramTextureBuffers.tileIndexes == null) {
            paramTextureBuffers.sourceTextures[i].b(true);
          } else if (paramTextureBuffers.tileIndexes[i] == 0) {
            paramTextureBuffers.sourceTextures[i].b(true);
          }
          // buffer[i] marks textures already attached, so repeated calls never attach the same
          // entity twice.
          if (paramTextureBuffers.buffer[i] == 0)
          {
            scene.b(paramTextureBuffers.sourceTextures[i]);
            scene.k();
            paramTextureBuffers.buffer[i] = 1;
          }
          i += 1;
        }
      }
      if (paramTextureBuffers.tiledFrames != null)
      {
        i = 0;
        while (i < paramTextureBuffers.tiledFrames.length)
        {
          // tiledFrames and textMaps share visibleFlags by index. After the tiled frames mark
          // their slots, text maps at the same indices are skipped.
          if (!paramTextureBuffers.visibleFlags[i])
          {
            scene.b(paramTextureBuffers.tiledFrames[i]);
            scene.k();
            paramTextureBuffers.visibleFlags[i] = true;
          }
          i += 1;
        }
      }
      if (paramTextureBuffers.textMaps != null)
      {
        i = 0;
        while (i < paramTextureBuffers.textMaps.length)
        {
          if (!paramTextureBuffers.visibleFlags[i])
          {
            scene.b(paramTextureBuffers.textMaps[i]);
            scene.k();
            paramTextureBuffers.visibleFlags[i] = true;
          }
          i += 1;
        }
      }
    }
  }
  
  private synchronized void setTitle(String paramString)
  {
    // Shows only the title line and hides the rest before recomputing the temperature. Does
    // nothing until a font set with a moon sprite is selected.
    if ((currentFont == null) || (currentFont.moonSprite == null)) {
      return;
    }
    currentFont.moonSprite.a(paramString);
    currentFont.moonSprite.a(true);
    currentFont.sunSprite.a(false);
    currentFont.cloudSprite.a(false);
    currentFont.rainSprite.a(false);
    currentFont.snowSprite.a(false);
    currentFont.fogSprite.a(false);
    computeTemperature();
  }
  
  private synchronized void setTitleAndSubtitle(String paramString1, String paramString2)
  {
    if ((currentFont == null) || (currentFont.moonSprite == null)) {
      return;
    }
    currentFont.moonSprite.a(paramString1);
    currentFont.moonSprite.a(true);
    currentFont.fogSprite.a(paramString2);
    currentFont.fogSprite.a(true);
    currentFont.sunSprite.a(false);
    currentFont.cloudSprite.a(false);
    currentFont.rainSprite.a(false);
    currentFont.snowSprite.a(false);
    computeTemperature();
  }
  
  private int getMoonPhaseIndex(Date paramDate)
  {
    int i = 0;
    // Index 4 is used when moon phases are turned off and also when phase computation throws.
    if ((settings != null) && (!settings.showMoonPhases))
    {
      i = 4;
    }
    else
    {
      try
      {
        MoonPhase localMoonPhase;
        if (paramDate != null) {
          // Date.getYear is offset from 1900 and getMonth is zero-based; the month is passed on
          // as-is.
          JulianDate localJulianDate = new JulianDate(paramDate.getYear() + 1900, paramDate.getMonth(), paramDate.getDate(), paramDate.getHours());
          localMoonPhase = new MoonPhase(localJulianDate);
        } else {
          localMoonPhase = new MoonPhase();
        }
        if (debugEnabled) {
          org.anddev.andengine.f.a_2.a("******* ********* ****** ** MOON PHASE PERCENT:" + localMoonPhase.getPhasePercent());
        }
        // Round the phase percentage to one of eight phase steps
        int j = (int)(localMoonPhase.getPhasePercent() / 25.0F + 0.5F);
        if (localMoonPhase.isWaning()) {
          j = 8 - j;
        }
        if (j > 7) {
          j = 0;
        }
        // Mirror the phase in the southern hemisphere
        if (location.hasLocation() && (location.latitude < 0.0D))
        {
          // Mirrors j in the southern hemisphere. A value of 0 would become 8, so the method
          // returns the initial 0 instead.
          j = 8 - j;
          if (j == 8) {
            return i;
          }
        }
        i = j;
      }
      catch (Exception localException)
      {
        i = 4;
      }
    }
    return i;
  }
}
