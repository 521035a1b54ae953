/*
 * Runs a live-wallpaper service that draws a city scene with weather particles, sun, moon and text
 * lines, all driven by loaded weather data. a() reads the screen size and the preferences and
 * builds the engine. b() creates the shared WeatherState, the WeatherRenderer and the sky
 * palettes, then calls setupScene. f() builds the scene and the fonts, and i() starts the worker
 * threads. Weather data goes from cityManager into showWeatherConditions, which writes the text
 * sprites, picks a notification icon and calls setCondition. Once the scene exists, setCondition
 * runs updateSunPosition, selectSkyBackground and updateWeather, which switch slots of the shared
 * sprites array on or off. Taps, surface-size changes and preference changes all re-enter this
 * chain, and several entry points are synchronized because threads share these fields.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ixnedex.trueweathercities.e.CurrentConditions;
import com.ixnedex.trueweathercities.e.DailyForecast;
import com.ixnedex.trueweathercities.moon.JulianDate;
import com.ixnedex.trueweathercities.moon.MoonPhase;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.c_2;
import org.anddev.andengine.opengl.b.g;
import org.anddev.andengine.opengl.c.d.c;
import org.anddev.andengine.opengl.c.f;

/**
 * Acts as its own preference listener. b() registers it and runs one pass with a null key, and j()
 * unregisters it, so preference changes are handled only between those two calls.
 */
public class TrueWeatherActivity
  extends BaseLiveWallpaperService
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Debug logging in this class is guarded by this static flag. When it is on, f() also passes a
   * new h.c object to K.a before building the scene.
   */
  public static boolean debugEnabled = false;
  /**
   * Read only in a(). True builds the license checker and calls checkAccess. False calls
   * forecastLoader.setWidgetTestState(1) instead.
   */
  public static boolean showClouds = true;
  /**
   * Static demo switch, toggled by double-tap mode 3. While it is set, showWeatherConditions
   * leaves the weather lines alone and writes the DEMO banner, and updateSunPosition keeps
   * whatever clock.hour the tap set.
   */
  public static boolean demoMode = false;
  /**
   * With the default true, the double-tap stepping path does not cycle the scene condition through
   * every WeatherCondition value; it only steps through forecast days.
   */
  public static boolean autoCycle = true;
  public static float maxTextureSize = 2048.0F;
  /**
   * loadSeasonPicture divides this by the longer screen side to get an integer scale. Over 1280 px
   * that gives 1, and over 800 px it gives 2.
   */
  public static float baseScaleSize = 2048.0F;
  org.anddev.andengine.c.b.c.b backgroundLayer;
  private org.anddev.andengine.c.c.b screenOrientation;
  /**
   * Shared with camera2 when it is built. locked marks the forecast-day view (cycleStep 1 or
   * more). busy is set by k() and cleared by l().
   */
  public PageFlags pauseState = new PageFlags();
  /**
   * b() fills three of the five palettes (indices 0 to 2). applyBandColor interpolates within one
   * of them using clock.temperature as the key.
   */
  SkyPalette[] cloudLayers;
  int frameCounter = 0;
  LocationResolver location;
  /**
   * Effect slots, indexed by effect number, shared with WeatherRenderer and filled by setupScene.
   * updateWeather also uses slots 0, 9 and 12, which are not created here. loadSprites and
   * releaseTiles return quietly on a null slot.
   */
  TextureBuffers[] sprites = new TextureBuffers[50];
  private int touchCount = 0;
  private int initialRotation = 0;
  private int currentRotation = 0;
  private long lastTapTime = 0L;
  private long previousTapTime = 0L;
  private int tapIndex = 0;
  private long touchStartTime = 0L;
  private boolean isTouching = false;
  private boolean isDragging = false;
  float scrollOffset = 0.0F;
  /**
   * Starts at settings.sceneScale. applyCameraScale and loadSeasonPicture may change it so the
   * season picture still covers the screen width, and setupScene scales the lens-flare block by
   * it.
   */
  private float cameraZoom = 1.0F;
  /**
   * Parsed from the time_change preference (default 30) on every preference callback. This class
   * only stores it.
   */
  long refreshInterval = 1L;
  /**
   * True when a() finds no units key at all, meaning the preference was never saved. A later units
   * change clears it.
   */
  private boolean imperialUnits = false;
  int[] frameIndexes = new int[50];
  int[] itemOffsets = new int[50];
  /**
   * Makes the first error pass that has a known location show "Loading..." instead of "No data".
   * That branch clears it, and a() sets it again.
   */
  private boolean firstLoad = true;
  /**
   * Wraps the lower-level loader built in a(). It holds the two city queries, the query index,
   * language, unit system, state and update times that the text code reads.
   */
  WeatherLoader cityManager;
  /**
   * a() fills this with eight entries in a fixed order: Paris day and night, Dubai day and night,
   * New York day and night, then Moscow day and night. loadSeasonPicture reads them by index in
   * season pairs, so this order decides which pictures each season shows.
   */
  CityPictureTable cityList = new CityPictureTable();
  /**
   * selectSkyBackground reads index 0 to 2, plus 3 when clock.isLoaded, so entries 0 to 5 are
   * used. setCondition uses entry 0 while the scene does not exist yet.
   */
  e[] sprites2 = new e[10];
  BackgroundManager backgroundManager = new BackgroundManager(this);
  SunTimes cityPicker = new SunTimes(this);
  private SharedPreferences preferences;
  private org.anddev.andengine.c.a.a_2 engineCamera;
  long lastFrameTime;
  /**
   * These thread fields are volatile so that writes from i() and j() are seen by other threads
   * without a lock. Each thread starts only while its field is null.
   */
  volatile WeatherClockThread animationThread;
  volatile FadeThread clockThread;
  volatile WeatherThread loadTask;
  volatile WeatherPrefs forecastLoader;
  /**
   * Cleared whenever valid data is shown and set by the error branch of showWeatherConditions.
   * While it is set, layoutSprites places cloudSprite, which then carries the hint text, even when
   * the wind line is turned off.
   */
  public boolean needsRefresh = false;
  WeatherRenderer camera;
  /**
   * Holds the screen width and height, scaleFactor, content offset and scroller. It is built in
   * the field initializer with cityList and pauseState, before any method of this class runs.
   */
  PageScrollController camera2 = new PageScrollController(cityList, K, pauseState);
  WeatherCondition condition;
  b scene;
  /**
   * setCondition sets this true only for CHANCE_STORM, TSTORM_CHANCE, CHANCE_RAIN and CHANCE_SNOW,
   * and false for every other condition it names.
   */
  boolean forceRedraw = false;
  boolean addRainResources = false;
  WeatherNotifier infoOverlay;
  /**
   * Set from the current temperature, or in forecast view from the day's high converted to
   * Celsius. Reset to 0 whenever no valid data is shown.
   */
  int shownTemperature = 0;
  /**
   * Wind speed in mph divided by 20, default 0.5. showWeatherConditions turns it into the rain and
   * snow slant. Forecast view and the no-data path set it back to 0.5.
   */
  float windFactor = 0.5F;
  /**
   * 2 when lowGraphics is set, otherwise 1. updateWeather divides each particle speed it assigns
   * by this, so heavy rain gets 45 instead of 90 on low graphics.
   */
  private float graphicsScale = 1.0F;
  long lastUpdateTime;
  /**
   * Only read, never set here. While it is false, or when the provider is 1, the forecast-time
   * line and the notification title are rewritten.
   */
  boolean hasForecast = false;
  /**
   * True while provider 1 steps through forecast times through toggleRefresh. A surface-size
   * change, l(), a city switch tap and a failed retry all clear it and return to the current time.
   */
  boolean autoAdvancing = false;
  /**
   * Starts true. When it is false, the notification is not posted, the DEMO banner shows a license
   * error, and the tap that leaves demo mode does nothing.
   */
  boolean isLicensed = true;
  private boolean licenseChecked = false;
  private int frameStep = 0;
  SkyColorFader gestureHandler = new SkyColorFader(this);
  /**
   * Cache of up to six font sets keyed by scaled width and height. createFonts reuses a matching
   * set or fills the first empty slot.
   */
  SceneLayers[] fontSets = new SceneLayers[6];
  DisplaySettings settings = new DisplaySettings();
  /**
   * 0 shows current weather. A value n from 1 up shows forecast day n, read as
   * getDays().get(cycleStep - 1).
   */
  int cycleStep = 0;
  /**
   * Localized labels. Its index picks the language and comes from
   * cityManager.getLanguageIndexFor(settings.provider).
   */
  LocalizedStrings dataCache = new LocalizedStrings();
  private com.app.mobile.news.genie.content.client.GenieListener weatherCallback = new WeatherCallback(this);
  final Handler uiHandler = new RefreshHandler(this);
  // Placeholder salt
  private static final byte[] obfuscatorSalt = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * Shared scene state created in b() and handed to camera2 and WeatherRenderer. It holds the
   * hour, light level, weather flags, season and season layers. Several methods do nothing while
   * it is null.
   */
  WeatherState clock;
  /**
   * Callback for the license check started in a().
   */
  private LicenseCheckerCallback imageCache;
  private LicenseChecker bitmapLoader;
  /**
   * The font set in use, set only by createFonts. The text methods return early or skip their work
   * while it, or its moonSprite, is null.
   */
  SceneLayers currentFont;
  /** The engine also held in K, for the threads and listeners. */
  volatile org.anddev.andengine.c.a_2 engine;
  

  static float abs(float paramFloat)
  {
    if (paramFloat < 0.0F) {
      return -paramFloat;
    }
    return paramFloat;
  }

  public static float lerp(float startValue, float endValue, float t) {
	    // Ramps from startValue towards endValue as t moves past 0.13;
	    // the result is never allowed below the smaller of the two values
	    float result = (endValue - startValue) / 0.07000001F * (t - 0.13F) + startValue;

	    // Worked example with start 0 and end 1. t = 0.2 gives 1/0.07 × 0.07 = 1. t = 0.1 gives
	    // about -0.43, which is raised to 0. There is no upper limit, so t = 0.3 gives about 2.43.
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
    // Both formulas take °F and mph and stay in °F until the final conversion. At most one of them
    // applies, since wind chill needs below 72 °F and heat index needs 80 °F or more.
    float temperature = paramInt1;
    float humidity = paramInt2;
    int i = paramInt1;
    if ((paramInt1 < 72) && (paramInt3 > 2))
    {
      // Wind chill
      float windFactor = (float)Math.pow((float)paramInt3, 0.1599999964237213D);
      // Example at 32 °F and 10 mph: 10^0.16 ≈ 1.445, and 35.74 + 19.89 − 51.67 + 19.77 ≈ 23.7.
      // Rounding half away from zero gives 24.
      float f = windFactor * (0.4275F * temperature) + (35.74F + 0.6215F * temperature - 35.75F * windFactor);
      if (f < 0.0F) {
        i = (int)(f - 0.5F);
      } else {
        i = (int)(f + 0.5F);
      }
    }
    // Heat index needs at least 40 % humidity as well. Example at 90 °F and 50 %: the polynomial
    // sums to about 93.9, and adding 1.0 before truncating gives 94.
    if ((paramInt1 >= 80) && (paramInt2 >= 40))
    {
      // Heat index
      float humiditySquared = humidity * humidity;
      float temperatureSquared = temperature * temperature;
      float f = temperature * 0.0008528F * humiditySquared + (humidity * (0.001228F * temperatureSquared)
          + (-42.38F + 2.049F * temperature + 10.14F * humidity - 0.2248F * temperature * humidity
          - 0.006838F * temperatureSquared - 0.05482F * humiditySquared))
          - humiditySquared * (1.99e-06F * temperatureSquared);
      if (f < 0.0F) {
        i = (int)(f - 0.5F);
      } else {
        i = (int)(f + 1.0F);
      }
    }
    // Convert to Celsius for the metric unit settings
    if ((this.settings.units == 0) || (this.settings.units == 2))
    {
      // Only units 0 and 2 convert. For example, 24 °F gives (24 − 32) × 5/9 ≈ −4.44, which rounds
      // half away from zero to −4.
      i -= 32;
      float f = i * 0.5555556F;
      i = (int)(f >= 0.0F ? f + 0.5F : f - 0.5F);
    }
    return i;
  }

  private void applyDimming(float paramFloat, boolean paramBoolean)
  {
    // During the day (clock.isLoaded false), or when the caller forces it, the given level is
    // passed three times to clock.lightning.a. At night the fixed triple 0.1, 0.3, 0.4 is passed
    // instead. The thunderstorm flash passes 2 with force set, so it is applied even at night.
    if ((!this.clock.isLoaded) || (paramBoolean)) {
      this.clock.lightning.a(paramFloat, paramFloat, paramFloat);
    } else {
      this.clock.lightning.a(0.1F, 0.3F, 0.4F);
    }
  }

  // Interpolates the palette colour between the two entries whose keys bracket paramFloat
  private void applyBandColor(float paramFloat, SkyPalette[] paramArrayOfSkyPalette, int paramInt)
  {
    if ((paramArrayOfSkyPalette == null) || (paramInt < 0) || (paramInt >= paramArrayOfSkyPalette.length)) {
      return;
    }
    // The palette's red field is used as a key, and keys go from high to low. The search stops at
    // the first pair with key[i] ≥ value ≥ key[i+1]. In palette 0 a value of 0.45 stops at i = 1,
    // between the keys 0.5 and 0.4.
    int i = 0;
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
    // When no pair brackets the value (above the first key or below the last), i ends at the last
    // index and that entry's values are used as they are.
    if (i == paramArrayOfSkyPalette[paramInt].colors.length - 1)
    {
      f1 = paramArrayOfSkyPalette[paramInt].colors[i].green;
      f2 = paramArrayOfSkyPalette[paramInt].colors[i].blue;
      f3 = paramArrayOfSkyPalette[paramInt].colors[i].alpha;
    }
    else
    {
      SkyColor[] entries = paramArrayOfSkyPalette[paramInt].colors;
      float f4 = entries[i].red;
      float f5 = entries[(i + 1)].red;
      float f6 = entries[i].green;
      float f7 = entries[(i + 1)].green;
      float f8 = entries[i].blue;
      float f9 = entries[(i + 1)].blue;
      float f10 = entries[i].alpha;
      float f11 = entries[(i + 1)].alpha;
      // For 0.45 between entries 1 and 2 of palette 0: green is 0.469 + (0.65 − 0.469) / 0.1 ×
      // 0.05 ≈ 0.56, and blue and alpha both come out at 0.76.
      f1 = f7 + (f6 - f7) / (f4 - f5) * (paramFloat - f5);
      f3 = f11 + (f10 - f11) / (f4 - f5) * (paramFloat - f5);
      f2 = (f8 - f9) / (f4 - f5) * (paramFloat - f5) + f9;
    }
    // selectSkyBackground runs first so clock.lightning already points at the entry for the
    // current condition and time. The interpolated values are applied only while clock.isLoaded is
    // false; otherwise the fixed night triple is used.
    selectSkyBackground();
    if (this.clock.isLoaded) {
      this.clock.lightning.a(0.1F, 0.3F, 0.4F);
    } else {
      this.clock.lightning.a(f1, f2, f3);
    }
  }

  private void releaseTiles(int paramInt)
  {
    // Counterpart of loadSprites. It passes false to b on each source texture but leaves the
    // buffer flags as they are, so a later loadSprites only passes true again and does not hand
    // the textures to the scene a second time. It does not touch tiledFrames or textMaps.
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

  private static void hideTextSprites(SceneLayers paramSceneLayers)
  {
    // A missing moonSprite is taken to mean the set has no sprites yet, so the method returns.
    // Otherwise each of the six text sprites gets a(false).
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
    // Nothing happens before f() sets scene. Calls from updateWeather made before that leave the
    // flags at 0, so the sprites are handed over on a later call.
    if (paramTextureBuffers != null)
    {
      if (scene == null) {
        return;
      }
      int i;
      if (paramTextureBuffers.sourceTextures != null)
      {
        // Returns at once when p() on the first source texture is true. A slot in that state then
        // skips all of its parts, including its tiled frames and text maps.
        if (paramTextureBuffers.sourceTextures[0].p()) {
          return;
        }
        i = 0;
        while (i < paramTextureBuffers.sourceTextures.length)
        {
          // Without tileIndexes, every texture gets b(true). With them, only entries whose index
          // is 0 get it. Slot 2 sets tileIndexes[0] to 1 when it is created.
          if (paramTextureBuffers.tileIndexes == null) {
            paramTextureBuffers.sourceTextures[i].b(true);
          } else if (paramTextureBuffers.tileIndexes[i] == 0) {
            paramTextureBuffers.sourceTextures[i].b(true);
          }
          // A buffer entry of 0 means the texture has not been handed to scene.b yet. Setting it
          // to 1 stops repeated updateWeather calls from handing it over twice.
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
          // visibleFlags does the same job for tiledFrames and textMaps. Slot 6 creates it with
          // one false entry for its moon sprite.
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
    // Shows only the title line and hides the rest before recomputing the text offset. Does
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
    updateTextOffset();
  }

  private synchronized void setTitleAndSubtitle(String paramString1, String paramString2)
  {
    // The title goes to moonSprite and the subtitle to fogSprite, and both are shown together. The
    // other four lines get a(false). The tap handler and showWeatherConditions use this for the
    // DEMO banners.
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
    updateTextOffset();
  }

  private int getMoonPhaseIndex(Date paramDate)
  {
    int i = 0;
    // Turning showMoonPhase off gives 4, the same index that updateMoonPhase forces in demo mode.
    if ((settings != null) && (!settings.showMoonPhase))
    {
      i = 4;
    }
    else
    {
      try
      {
        MoonPhase localMoonPhase;
        if (paramDate != null) {
          // Date.getYear is offset from 1900 and getMonth is zero-based; JulianDate takes 1..12.
          JulianDate localJulianDate = new JulianDate(paramDate.getYear() + 1900, paramDate.getMonth() + 1, paramDate.getDate(), paramDate.getHours());
          localMoonPhase = new MoonPhase(localJulianDate);
        } else {
          localMoonPhase = new MoonPhase();
        }
        if (debugEnabled) {
          org.anddev.andengine.f.a_2.a("******* ********* ****** ** MOON PHASE PERCENT:" + localMoonPhase.getIlluminationPercent());
        }
        // Round the phase percentage to one of eight phase steps
        int j = (int)(localMoonPhase.getIlluminationPercent() / 25.0F + 0.5F);
        if (localMoonPhase.isWaning()) {
          j = 8 - j;
        }
        if (j > 7) {
          j = 0;
        }
        // Mirror the phase in the southern hemisphere
        if (location.hasLocation() && (location.latitude < 0.0D))
        {
          j = 8 - j;
          // In the south, j = 0 becomes 8 and returns i, which is still 0 here, so that case gives
          // 0 in both hemispheres.
          if (j == 8) {
            return i;
          }
        }
        i = j;
      }
      catch (Exception localException)
      {
        // Any exception while building or reading the phase falls back to index 4.
        i = 4;
      }
    }
    return i;
  }

	/**
	 * Builds or refits every effect slot for the current screen size. On the first call each block
	 * creates its TextureBuffers, texture and emitter. Later calls keep those objects, reshape the
	 * emitter, call u, t and i on the system, and then add fresh initializer and modifier objects.
	 * It is called from b(), from the surface-size override and when scene_scale changes, each
	 * time after camera2 holds the new dimensions.
	 */
	private void setupScene(){			
		// Runs before the blocks below, which call camera.movePoint, screenYFromRatio, getUnitSize
		// and getScreenWidth.
		camera.setDimensions(camera2.screenWidth, camera2.screenHeight, camera2.scaleFactor);
		
		if (debugEnabled) org.anddev.andengine.f.a_2.a("OnLoad: camera2.screenWidth: " + (int)camera2.screenWidth + " camera2.screenHeight: " + (int)camera2.screenHeight);
		
		WeatherRenderer scene = camera;
		// Thirteen parallel resource arrays, one per cloud property. WeatherRenderer reads them;
		// this method only passes them on.
		scene.loadClouds(getResources().getStringArray(R.array.clouds_x),
				getResources().getStringArray(R.array.clouds_y),
				getResources().getStringArray(R.array.clouds_size_x),
				getResources().getStringArray(R.array.clouds_size_y),
				getResources().getStringArray(R.array.clouds_center_to_x),
				getResources().getStringArray(R.array.clouds_center_to_y),
				getResources().getStringArray(R.array.clouds_scale),
				getResources().getStringArray(R.array.clouds_speed),
				getResources().getStringArray(R.array.clouds_rate),
				getResources().getStringArray(R.array.clouds_life),
				getResources().getStringArray(R.array.clouds_alpha),
				getResources().getStringArray(R.array.clouds_endfactor),
				getResources().getStringArray(R.array.clouds_order));						
		
		//Sun
		{
			// width is screenWidth × camera2.scaleFactor, which a() sets to 3. A 720 px screen
			// gives a 2160 px wide emitter.
			float centerx = (int)(camera2.screenWidth/2);       
			float centery = (int)(camera2.screenHeight/2);
			float width = (int)(camera2.screenWidth * camera2.scaleFactor); 
			// Scales with screen height over 700 with a floor of 0.6. For example, 1280 px gives
			// about 1.83.
			float scaleY = camera2.screenHeight/700f;
			if (scaleY < 0.6f) scaleY = 0.6f;
			
			// First call creates the texture region and the system. Later calls only move the f
			// shape and set its width to width and its height to the screen height.
			if (sprites[1] == null){
				sprites[1] = new TextureBuffers();
				sprites[1].slotCount = 1;
				sprites[1].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[1].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[1].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
				sprites[1].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[1].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[1].textureRegions[0], this, "Flare7.png");
				
				K.f().a(sprites[1].textureRegions[0]);
				// The fourth constructor argument is (int)(width/30) × 5 + 100. A width of 2160
				// gives 72 × 5 + 100 = 460.
				sprites[1].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx - 64, centery + camera2.contentOffset, width, camera2.screenHeight), width/40f, width/39f, (int)(width/30f)*5 + 100, sprites[1].vertexBuffers[0]);
				sprites[1].sourceTextures[0].b(GLES20.GL_ONE);
			}
			else{
				// The cast works because this system was created with an f shape. The same holds
				// in every other reuse branch that casts r().
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[1].sourceTextures[0].r();
				heroFace.a(centerx - 64, camera2.contentOffset + centery);
				heroFace.d(width);
				heroFace.e(camera2.screenHeight);
				
				sprites[1].sourceTextures[0].u();
				sprites[1].sourceTextures[0].t();
				sprites[1].sourceTextures[0].i();
			}								
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.b.r(2, 6, -3f, -4f));			
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.9f, 1f));
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.b.o(0.1f, 0.4f));			
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.b.b(0.1f, 0.9f));
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(5f));
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.02f*scaleY, 0.2f*scaleY, 0, 3));
			sprites[1].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.2f*scaleY, 0, 3, 5));
			sprites[1].sourceTextures[0].b(false);
			sprites[1].sourceTextures[0].a(0);									
		}
		
		//Lens flare (Sun2)
		{
			float width = (int)(camera2.screenWidth * camera2.scaleFactor);
			// Scales with screen height over 900 and with cameraZoom, with a floor of 0.4. For
			// example, 1280 px at zoom 1 gives about 1.42.
			float baseScaleY = camera2.screenHeight/900f;
			baseScaleY *= cameraZoom;
			if (baseScaleY < 0.4f) baseScaleY = 0.4f;
			
			if (sprites[2] == null){
				sprites[2] = new TextureBuffers();
				sprites[2].slotCount = 2;
				sprites[2].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[2].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[2].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
				// tileIndexes exists only for this slot; the creation branch sets tileIndexes[0] to 1.
				sprites[2].tileIndexes = new int[1];
				sprites[2].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[2].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[2].textureRegions[0], this, "Glow2.png");
				
				K.f().a(sprites[2].textureRegions[0]);
				sprites[2].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(0, 0, 100, 100), width/80f, width/79f, (int)(width/79f)*8 + 100, sprites[2].vertexBuffers[0]);
				sprites[2].sourceTextures[0].b(GLES20.GL_ONE);
				
				// The initializers and modifiers are kept in arrays on the slot and replaced on
				// each call, so they always match the current unit size and baseScaleY.
				sprites[2].textureLoaders = new org.anddev.andengine.d.b.b.h[4];
				sprites[2].fontLoaders = new org.anddev.andengine.d.b.c.h[2];
				sprites[2].tileIndexes[0] = 1;
			}
			else{
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[2].sourceTextures[0].r();
				heroFace.d(width);
				heroFace.e(camera2.screenHeight*0.2f*cameraZoom);

				sprites[2].sourceTextures[0].u();
				sprites[2].sourceTextures[0].t();
				sprites[2].sourceTextures[0].i();
			}
			
			sprites[2].textureLoaders[0] = new org.anddev.andengine.d.b.b.r(-20f*camera.getUnitSize(), 20f*camera.getUnitSize(), -10f*camera.getUnitSize(), 10f*camera.getUnitSize());
			sprites[2].sourceTextures[0].a(sprites[2].textureLoaders[0]);
			sprites[2].textureLoaders[1] = new org.anddev.andengine.d.b.b.g(1f, 1f, 1f);
			sprites[2].sourceTextures[0].a(sprites[2].textureLoaders[1]);
			sprites[2].textureLoaders[2] = new org.anddev.andengine.d.b.b.o(0.2f, 0.3f);
			sprites[2].sourceTextures[0].a(sprites[2].textureLoaders[2]);
			sprites[2].textureLoaders[3] = new org.anddev.andengine.d.b.b.b(0.1f, 0.5f);
			sprites[2].sourceTextures[0].a(sprites[2].textureLoaders[3]);
			sprites[2].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(8f));
			sprites[2].fontLoaders[0] = new org.anddev.andengine.d.b.c.j(0.02f*baseScaleY, 0.1f*baseScaleY, 0, 8f*0.6f);
			sprites[2].sourceTextures[0].a(sprites[2].fontLoaders[0]);
			sprites[2].fontLoaders[1] = new org.anddev.andengine.d.b.c.j(0.1f*baseScaleY, 0, 8f*0.6f, 8f);
			sprites[2].sourceTextures[0].a(sprites[2].fontLoaders[1]);
			sprites[2].sourceTextures[0].b(false);
			sprites[2].sourceTextures[0].a(22);
		}
		
		//Sun
		{
			float centerx = (int)(camera2.screenWidth/2 - 64); 
			float centery = (int)(camera2.screenHeight/2); 
			float width = (int)(camera2.screenWidth * camera2.scaleFactor); 
			// Uses height over 500 with a floor of 1, so screens 500 px tall or shorter all get
			// the same size.
			float scaleY = camera2.screenHeight/500f;
			if (scaleY < 1f) scaleY = 1f;
			
			if (sprites[3] == null){
				sprites[3] = new TextureBuffers();
				sprites[3].slotCount = 3;
				// The array length depends on lowGraphics at creation time. Index 1 exists only if
				// lowGraphics was false then. Every later access to index 1 checks the same setting.
				if (settings.lowGraphics == false)
					sprites[3].sourceTextures = new org.anddev.andengine.d.b.b_2[2];
				else
					sprites[3].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				// Always two slots, but index 0 is never filled here. System 0 borrows
				// sprites[1].vertexBuffers[0].
				sprites[3].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[2];
				sprites[3].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[2];
										
				// Built on an e point shape at (centerx, centery/3), unlike the f shapes of slots
				// 1 and 2. updateWeather later casts r() back to e and moves it onto the sun, 64
				// px up and to the left.
				sprites[3].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery/3), 4, 4, (int)(width/79f)*8+100, sprites[1].vertexBuffers[0]);					
				sprites[3].sourceTextures[0].b(GLES20.GL_ONE);						
				
				if (settings.lowGraphics == false){
					sprites[3].textureRegions[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 16, f.f);
					sprites[3].vertexBuffers[1] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[3].textureRegions[1], this, "sun_rays3.png");
					
					K.f().a(sprites[3].textureRegions[1]);				
					// The second system starts at (centerx, centery + 60). When it exists,
					// updateWeather moves it to (sunX − 256, sunY − 8).
					sprites[3].sourceTextures[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery + 60), 2, 2, 20, sprites[3].vertexBuffers[1]);
					sprites[3].sourceTextures[1].b(GLES20.GL_ONE);
				}					
			}
			else{				 
				sprites[3].sourceTextures[0].u();
				sprites[3].sourceTextures[0].t();
				sprites[3].sourceTextures[0].i();
				
				if (settings.lowGraphics == false){
					sprites[3].sourceTextures[1].u();
					sprites[3].sourceTextures[1].t();
					sprites[3].sourceTextures[1].i();
				}
			}					 
			sprites[3].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.5f, 0.5f, 0.1f));
			sprites[3].sourceTextures[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[3].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(2f));
			sprites[3].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.16f*scaleY, scaleY, 0, 2f));
			sprites[3].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(1, 0, 0, 2f));
			// disable visibility
			sprites[3].sourceTextures[0].b(false);
			sprites[3].sourceTextures[0].a(2);
			if (settings.lowGraphics == false){
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.b.k());					
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.b.g(1f, 0.7f, 0.3f));
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.c.g(4f));			
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.c.a(0, 0.13f, 0, 2f));			
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.c.a(0.13f, 0, 2f, 4f));
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.c.j(1.5f*scaleY, 7.5f*scaleY, 0, 4f));
				sprites[3].sourceTextures[1].a(new org.anddev.andengine.d.b.c.i());
				// disable visibility
				sprites[3].sourceTextures[1].b(false);
				sprites[3].sourceTextures[1].a(14);
			}
		}
		
		//Sun 4
		{
			// Slot 4 only gets its slotCount. With no source textures, tiled frames or text maps,
			// loadSprites and releaseTiles have nothing to act on for it.
			if (sprites[4] ==  null){
				sprites[4] = new TextureBuffers();
				sprites[4].slotCount = 4;
			}				
		}
		
		//Sun
		{
			float centerx = (int)(camera2.screenWidth/2 - 64); 
			float width = (int)(camera2.screenWidth * camera2.scaleFactor); 
			// Height over 600 with a floor of 0.6; for example, 1280 px gives about 2.13.
			float scaleY = camera2.screenHeight/600f;	
			if (scaleY < 0.6f) scaleY = 0.6f;
			
			if (sprites[5] == null){
				sprites[5] = new TextureBuffers();
				sprites[5].slotCount = 5;
				sprites[5].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[5].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[5].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
										
				// Starts 200 px above the top edge and uses slot 2's vertex buffer, so slot 2 has
				// to be built first. updateCamera later adds the content offset to that −200.
				sprites[5].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx, -200, width, 10), 0.25f, 0.7f, (int)(width/79f)*8 + 10, sprites[2].vertexBuffers[0]);					
				sprites[5].sourceTextures[0].b(GLES20.GL_ONE);
			}				
			else{				 
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[5].sourceTextures[0].r();
				heroFace.a(centerx, -200);
				heroFace.d(width);
				heroFace.e(10);
			
				sprites[5].sourceTextures[0].u();
				sprites[5].sourceTextures[0].t();
				sprites[5].sourceTextures[0].i();
			}	

			// All four bounds come from screen height. At 1280 px they are about −853 and 853,
			// then 640 and 853.
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.b.r(-camera2.screenHeight/1.5f, camera2.screenHeight/1.5f, camera2.screenHeight/2.0f, camera2.screenHeight/1.5f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(1f, 1f, 1f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.b.o(0.5f, 1f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.b.b(0.6f, 0.9f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(1.7f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0.5f, 1.0f, 0, 1.7f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.01f*scaleY, 0.1f*scaleY, 0, 1.7f*0.9f));
			sprites[5].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.1f*scaleY, 0, 1.7f*0.9f, 1.7f*0.95f));
			sprites[5].sourceTextures[0].b(false);
			sprites[5].sourceTextures[0].a(2);
		}
		

		
		//Moon
		{
			
			// The moon is a single tile sprite in textMaps, not a particle system. textMaps[0].c
			// is given the scale and then clock.stateIndex, and updateMoonPhase later passes the
			// phase index to c as well.
			if (sprites[6] == null){
				sprites[6] = new TextureBuffers();
				sprites[6].slotCount = 6;
				sprites[6].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[6].indexBuffers = new c[1];
	
				sprites[6].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, f.b);
				sprites[6].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[6].textureRegions[0], this, "MoonPhase.png", 4, 2);
				
	      		K.f().a(sprites[6].textureRegions[0]);    
				sprites[6].textMaps = new org.anddev.andengine.d.f.e[1];
	      		// Starts 500 px above the top. updateWeather moves it to the moon position minus
	      		// 128 on each axis.
	      		sprites[6].textMaps[0] = new org.anddev.andengine.d.f.e(camera2.screenWidth/2, -500, sprites[6].indexBuffers[0]);
	      		// The scale is cameraHeight / 1200 multiplied by moonScale. A height of 600 with a
	      		// setting of 1 gives 0.5. Both paths set the scale and tile again, so a changed
	      		// setting takes effect on the next call.
	      		sprites[6].textMaps[0].c(camera2.screenHeight/1200f*settings.moonScale);
	      		sprites[6].textMaps[0].c(clock.stateIndex);
	      		sprites[6].visibleFlags = new boolean[1];
	      		sprites[6].visibleFlags[0] = false;
			}
			else{				
				sprites[6].textMaps[0].c(camera2.screenHeight/1200f*settings.moonScale);
				sprites[6].textMaps[0].c(clock.stateIndex);
			}
			sprites[6].textMaps[0].a(1);
		}
		
		//Rain Drops
		{
			float scrolledWidth = (int)(camera2.screenWidth * camera2.scaleFactor);
			if (sprites[7] == null){
				sprites[7] = new TextureBuffers();
				sprites[7].slotCount = 7;
				sprites[7].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[7].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[7].indexBuffers = new c[1];					
										
				sprites[7].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.f);
				sprites[7].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[7].textureRegions[0], this, "drops.png", 2, 2);
				
				K.f().a(sprites[7].textureRegions[0]);
				// cameraPoint is shared scratch space. Each block sets a position, passes it to
				// movePoint and then reads posX and posY back. Blocks must not interleave these
				// steps.
				camera.cameraPoint.setPosition(1024, 1024);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				// The emitter height is the screen-y distance between scene ratios 0 and 2048.
				float height2 = camera.screenYFromRatio(2048) - camera.screenYFromRatio(0);
				sprites[7].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, scrolledWidth, height2), 10, 13, 50, sprites[7].indexBuffers[0], 2, 2);
				sprites[7].sourceTextures[0].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
				
				sprites[7].textureLoaders = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 1024);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				float height2 = camera.screenYFromRatio(2048) - camera.screenYFromRatio(0);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[7].sourceTextures[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(scrolledWidth);
				heroFace.e(height2);
				
				sprites[7].sourceTextures[0].u();
				sprites[7].sourceTextures[0].t();
				sprites[7].sourceTextures[0].i();
			}
			// Particle scale follows getUnitSize × 2.5 with a floor of 0.5.
			float scale2 = camera.getUnitSize()*2.5f;
			if (scale2 < 0.5f) scale2 = 0.5f;
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.b.j(sprites[7].sourceTextures[0].v()));
			sprites[7].textureLoaders[1] = new org.anddev.andengine.d.b.b.a(0, 0, camera.getUnitSizeFull()*30f, camera.getUnitSizeFull()*60f);
			sprites[7].sourceTextures[0].a(sprites[7].textureLoaders[1]);
				
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.b.m(0.4f*scale2, 0.6f*scale2));
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.b.b(0.3f));
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.b.p(camera2.screenHeight));
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(2.5f));
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[7].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0, 1, 2.5f));									
			// disable visibility
			sprites[7].sourceTextures[0].b(false);
			sprites[7].sourceTextures[0].a(40);
		}
		
		//Water Drops
		{
			
			// Slot 8 is the emitter that showWeatherConditions reshapes for wind. It casts
			// textureLoaders[0] to i and textureLoaders[1] to l, so those two indices must keep
			// these types.
			if (sprites[8] == null){
				sprites[8] = new TextureBuffers();
				sprites[8].slotCount = 8;
				sprites[8].sourceTextures = new org.anddev.andengine.d.b.b_2[1]; 
				sprites[8].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[8].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
										
				sprites[8].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[8].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[8].textureRegions[0], this, "drop2.png");
				
				K.f().a(sprites[8].textureRegions[0]);
				
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
		    	// Starts one pixel tall at the mapped top centre (1024, 0) and as wide as the
		    	// camera's screen width.
		    	sprites[8].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), 1), 50, 50, 800, sprites[8].vertexBuffers[0]);
				sprites[8].sourceTextures[0].b(GLES20.GL_ONE);
				sprites[8].textureLoaders = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[8].sourceTextures[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(1);
				
				sprites[8].sourceTextures[0].u();
				sprites[8].sourceTextures[0].t();
				sprites[8].sourceTextures[0].i();
			}
			
			// Particle scale is getUnitSize / 2.2. It sets the i initializer's last two arguments
			// to 0.5 and 1.0 times that.
			float scale2 = camera.getUnitSize()/2.2f;

			sprites[8].textureLoaders[0] = new org.anddev.andengine.d.b.b.i(camera.getUnitSizeFull()*260, camera.getUnitSizeFull()*1000f, 0.5f*scale2, 1.0f*scale2);
			sprites[8].sourceTextures[0].a(sprites[8].textureLoaders[0]);
			sprites[8].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f, 0.5f));
			sprites[8].textureLoaders[1] = new org.anddev.andengine.d.b.b.l(13);
			sprites[8].sourceTextures[0].a(sprites[8].textureLoaders[1]);
			sprites[8].sourceTextures[0].a(new org.anddev.andengine.d.b.b.p(camera2.screenHeight));
			sprites[8].sourceTextures[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[8].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(5.5f));							
			// disable visibility
			sprites[8].sourceTextures[0].b(false);
			sprites[8].sourceTextures[0].a(22);
		}
	
		//Reflex Factory
		{
			if (sprites[10] == null){
				sprites[10] = new TextureBuffers();
				sprites[10].slotCount = 10;
				sprites[10].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[10].indexBuffers = new c[1];
				sprites[10].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
	
				sprites[10].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, f.b);
				sprites[10].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[10].textureRegions[0], this, "ElectricGroup1.png", 1, 1);
				
				K.f().a(sprites[10].textureRegions[0]);
				
				// The emitter's y is the current city entry's horizonY / 2.4, so its height
				// depends on camera.getTimeIndex().
				camera.cameraPoint.setPosition(1024, cityList.entries[camera.getTimeIndex()].horizonY/2.4f);
				camera.movePoint(camera.cameraPoint, 256f, 1f, false);		
		    	sprites[10].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), camera.getUnitSize()*200f), 100, 100, 1, sprites[10].indexBuffers[0], 2, 2);
				sprites[10].sourceTextures[0].b(GLES20.GL_ONE);
				sprites[10].textureLoaders = new org.anddev.andengine.d.b.b.h[1];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, cityList.entries[camera.getTimeIndex()].horizonY/2.4f);
				camera.movePoint(camera.cameraPoint, 256f, 1f, false);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[10].sourceTextures[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(camera.getUnitSize()*200f);
				
				sprites[10].sourceTextures[0].u();
				sprites[10].sourceTextures[0].t();
				sprites[10].sourceTextures[0].i();
			}
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.7f, 1f));
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.b.j(sprites[10].sourceTextures[0].v()));
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.b.l(30, 60));
			sprites[10].textureLoaders[0] = new org.anddev.andengine.d.b.b.n(camera.getUnitSizeFull()*3f);	
			sprites[10].sourceTextures[0].a(sprites[10].textureLoaders[0]);
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(0.5833333f, 0.7f));
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0, 0.8f, 0, 0.21000001f));
			sprites[10].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0.8f, 0.1f, 0.48999998f, 0.7f));	
			// disable visibility
			sprites[10].sourceTextures[0].b(false);
			sprites[10].sourceTextures[0].v = 1;
			sprites[10].sourceTextures[0].w = 1;
			sprites[10].sourceTextures[0].a(3);
			// layers[0] holds the interval from d.a(1500, 5500), and timestamps[0] holds the last
			// reset time. The thunderstorm branches of updateWeather compare elapsed time against
			// both.
			sprites[10].layers = new int[1];
			sprites[10].timestamps = new long[1];
			sprites[10].layers[0] = org.anddev.andengine.f.d.a(1500, 5500);
			sprites[10].timestamps[0] = 0L;
		}
		
		//Reflex Splash
		{
			// Slot 11, like slot 4, only gets its slotCount.
			if (sprites[11] ==  null){
				sprites[11] = new TextureBuffers();
				sprites[11].slotCount = 11;
			}				
		}
		
		//Clouds Layers
		{
			// Loaded every call. Whether a repeat load adds again or reuses is decided by
			// WeatherRenderer.
			camera.loadWhiteClouds(getResources().getStringArray(R.array.fog_x),
					getResources().getStringArray(R.array.fog_y),
					getResources().getStringArray(R.array.fog_size_x),
					getResources().getStringArray(R.array.fog_size_y),
					getResources().getStringArray(R.array.fog_rate),
					getResources().getStringArray(R.array.fog_life),
					getResources().getStringArray(R.array.fog_order));
		}
		
		
		//Snow
		{
			// showWeatherConditions casts slot 13's textureLoaders[0] to i to set the snow speed,
			// so that index must keep this type.
			if (sprites[13] == null){
				sprites[13] = new TextureBuffers();
				sprites[13].slotCount = 13;
				sprites[13].sourceTextures = new org.anddev.andengine.d.b.b_2[1]; 
				sprites[13].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[13].indexBuffers = new c[1];
				
				sprites[13].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[13].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[13].textureRegions[0], this, "Snow1.png", 1, 1);
				
				K.f().a(sprites[13].textureRegions[0]);
				
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 64, 64, true);
		    	sprites[13].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), 1), 52, 52, 1040, sprites[13].indexBuffers[0], 2, 2);
				sprites[13].sourceTextures[0].b(GLES20.GL_ONE);
				sprites[13].sourceTextures[0].e(20, 20);
				sprites[13].textureLoaders = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 64, 64, true);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[13].sourceTextures[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(1);
				
				sprites[13].sourceTextures[0].u();
				sprites[13].sourceTextures[0].t();
				sprites[13].sourceTextures[0].i();
			}
			
			// Particle scale is getUnitSize / 1.4. It sets the i initializer's size range to 0.3
			// to 0.8 times that.
			float scale2 = camera.getUnitSize()/1.4f;

			sprites[13].textureLoaders[0] = new org.anddev.andengine.d.b.b.i(camera.getUnitSizeFull()*120, camera.getUnitSizeFull()*360f, 0.3f*scale2, 0.8f*scale2);
			sprites[13].sourceTextures[0].a(sprites[13].textureLoaders[0]);
			sprites[13].sourceTextures[0].a(new org.anddev.andengine.d.b.b.j(sprites[13].sourceTextures[0].v()));
			sprites[13].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f, 0.5f));
			sprites[13].textureLoaders[1] = new org.anddev.andengine.d.b.b.l(13);
			sprites[13].sourceTextures[0].a(sprites[13].textureLoaders[1]);
			sprites[13].sourceTextures[0].a(new org.anddev.andengine.d.b.b.p(camera2.screenHeight));
			sprites[13].sourceTextures[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[13].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(20));							
			// disable visibility
			sprites[13].sourceTextures[0].b(false);
			sprites[13].sourceTextures[0].q();
			sprites[13].sourceTextures[0].a(22);
		}
	
		//Snow Particles
		{
			float centerx = (int)(camera2.screenWidth/2) - 32; 
			float scrolledWidth = (int)(camera2.screenWidth * camera2.scaleFactor);
			float height = camera2.screenHeight; 
			float halfHeight = (int)(camera2.screenHeight/2);
			// Slot 14 is built the same way on both paths. In the shown code, updateWeather only
			// releases it when snow is off and never loads it.
			if (sprites[14] == null){
				sprites[14] = new TextureBuffers();
				sprites[14].slotCount = 14;
				sprites[14].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[14].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[14].indexBuffers = new c[1];
	
				sprites[14].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.f);
				sprites[14].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[14].textureRegions[0], this, "Snow1drop.png", 2, 2);
				
				K.f().a(sprites[14].textureRegions[0]);
					
		    	sprites[14].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx, halfHeight, scrolledWidth, height), 10, 13, 50, sprites[14].indexBuffers[0], 2, 2);
				sprites[14].sourceTextures[0].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
				sprites[14].textureLoaders = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{		
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[14].sourceTextures[0].r();
				heroFace.a(centerx, halfHeight);
				heroFace.d(scrolledWidth);
				heroFace.e(height);
				sprites[14].sourceTextures[0].u();
				sprites[14].sourceTextures[0].t();
				sprites[14].sourceTextures[0].i();
			}			
			float scale2 = camera.getUnitSize()*7.5f;
			if (scale2 < 1.2f) scale2 = 1.2f;
				
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.b.j(sprites[14].sourceTextures[0].v()));
			sprites[14].textureLoaders[1] = new org.anddev.andengine.d.b.b.a(0, 0, 20, 40);
			sprites[14].sourceTextures[0].a(sprites[14].textureLoaders[1]);
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.b.m(0.4f*scale2, 0.6f*scale2));
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.b.b(0.3f));
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.b.p(camera2.screenHeight));
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(2.5f));
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[14].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0, 1, 2.5f));				
			// disable visibility
			sprites[14].sourceTextures[0].b(false);
			sprites[14].sourceTextures[0].a(40);
		}
		
		//Snow layers
		{
			if (sprites[15] ==  null){
				sprites[15] = new TextureBuffers();
				sprites[15].slotCount = 15;
			}				
		} 
		
		//Water Halo 16
		{
			if (sprites[16] ==  null){
				sprites[16] = new TextureBuffers();
				sprites[16].slotCount = 16;
			}				
		}
		
		//Sun Halo
		{
			// Sun halo. Its e shape is moved to (sunX − 64, sunY − 64) by updateWeather when
			// showSunHalo is set and showSun is not.
			float centerx = (int)(camera2.screenWidth/2) - 32; 
			float centery = (int)(camera2.screenHeight/2); 
			float width = (int)(camera2.screenWidth * camera2.scaleFactor); 
			float scaleY = camera2.screenHeight/450f;
			
			if (scaleY < 1f) scaleY = 1f;
			
			if (sprites[17] == null){
				sprites[17] = new TextureBuffers();
				sprites[17].slotCount = 17;
				sprites[17].sourceTextures = new org.anddev.andengine.d.b.b_2[1];
				sprites[17].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[17].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
	
				sprites[17].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[17].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[17].textureRegions[0], this, "Flare5.png");
				
				K.f().a(sprites[17].textureRegions[0]);
				sprites[17].sourceTextures[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery/3), 4, 4, (int)(width/79f)*8 + 100, sprites[17].vertexBuffers[0]);
				sprites[17].sourceTextures[0].b(GLES20.GL_ONE);						
			}				
			else{				 
				sprites[17].sourceTextures[0].u();
				sprites[17].sourceTextures[0].t();
				sprites[17].sourceTextures[0].i();
			}
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.b.g(0.3f, 0.3f, 0.1f));
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.c.g(2f));
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.c.j(0.16f*scaleY, scaleY, 0, 2f));				
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0f, 0.4f, 0, 0.6f));
			sprites[17].sourceTextures[0].a(new org.anddev.andengine.d.b.c.a(0.4f, 0, 0.6f, 2f));				
			// disable visibility
			sprites[17].sourceTextures[0].b(false);
			sprites[17].sourceTextures[0].a(9);
		}
		
		// 18 Dubai Windows
		camera.loadFlares(18, getResources().getStringArray(R.array.dubai_x),
				getResources().getStringArray(R.array.dubai_y),
				getResources().getStringArray(R.array.dubai_period),
				getResources().getStringArray(R.array.dubai_size));
		
		// 19 New York Windows
		camera.loadFlares(19, getResources().getStringArray(R.array.newyork_x),
				getResources().getStringArray(R.array.newyork_y),
				getResources().getStringArray(R.array.newyork_period),
				getResources().getStringArray(R.array.newyork_size));
		
		// 20 New York Cars
		camera.loadLights(20, getResources().getStringArray(R.array.newyork_car_x),
				getResources().getStringArray(R.array.newyork_car_y),
				getResources().getStringArray(R.array.newyork_car_size_start),
				getResources().getStringArray(R.array.newyork_car_size_stop),
				getResources().getStringArray(R.array.newyork_car_dir_x),
				getResources().getStringArray(R.array.newyork_car_dir_y),
				getResources().getStringArray(R.array.newyork_car_dir_x2),
				getResources().getStringArray(R.array.newyork_car_dir_y2),
				getResources().getStringArray(R.array.newyork_car_life_time),
				getResources().getStringArray(R.array.newyork_car_break_points),
				getResources().getStringArray(R.array.newyork_car_breaktime_start),
				getResources().getStringArray(R.array.newyork_car_breaktime_stop),
				getResources().getStringArray(R.array.newyork_car_z_level),
				getResources().getStringArray(R.array.newyork_car_color));
		
		// 22 New York Day Mask
		camera.loadTexturedLayer(22, getResources().getStringArray(R.array.ny_day_mask_x),
				getResources().getStringArray(R.array.ny_day_mask_y),
				getResources().getStringArray(R.array.ny_day_mask_size_x),
				getResources().getStringArray(R.array.ny_day_mask_size_y),
				getResources().getStringArray(R.array.ny_day_mask_file));
		
		// 23 New York Night Mask
		camera.loadTexturedLayer(23, getResources().getStringArray(R.array.ny_night_mask_x),
				getResources().getStringArray(R.array.ny_night_mask_y),
				getResources().getStringArray(R.array.ny_night_mask_size_x),
				getResources().getStringArray(R.array.ny_night_mask_size_y),
				getResources().getStringArray(R.array.ny_night_mask_file));
		
		// 24 New York Day Water		
		camera.loadWater(24, getResources().getStringArray(R.array.newyork_water_day_x),
				getResources().getStringArray(R.array.newyork_water_day_y),
				getResources().getStringArray(R.array.newyork_water_day_size_start),
				getResources().getStringArray(R.array.newyork_water_day_size_stop),
				getResources().getStringArray(R.array.newyork_water_day_dir_x),
				getResources().getStringArray(R.array.newyork_water_day_dir_y),
				getResources().getStringArray(R.array.newyork_water_day_dir_x2),
				getResources().getStringArray(R.array.newyork_water_day_dir_y2),
				getResources().getStringArray(R.array.newyork_water_day_life_time),
				getResources().getStringArray(R.array.newyork_water_day_break_points),
				getResources().getStringArray(R.array.newyork_water_day_breaktime_start),
				getResources().getStringArray(R.array.newyork_water_day_breaktime_stop),
				getResources().getStringArray(R.array.newyork_water_day_speed),
				getResources().getStringArray(R.array.newyork_water_day_alpha),
				getResources().getStringArray(R.array.newyork_water_day_color));
		
		// 25 New York Night Water		
		camera.loadWater(25, getResources().getStringArray(R.array.newyork_water_night_x),
				getResources().getStringArray(R.array.newyork_water_night_y),
				getResources().getStringArray(R.array.newyork_water_night_size_start),
				getResources().getStringArray(R.array.newyork_water_night_size_stop),
				getResources().getStringArray(R.array.newyork_water_night_dir_x),
				getResources().getStringArray(R.array.newyork_water_night_dir_y),
				getResources().getStringArray(R.array.newyork_water_night_dir_x2),
				getResources().getStringArray(R.array.newyork_water_night_dir_y2),
				getResources().getStringArray(R.array.newyork_water_night_life_time),
				getResources().getStringArray(R.array.newyork_water_night_break_points),
				getResources().getStringArray(R.array.newyork_water_night_breaktime_start),
				getResources().getStringArray(R.array.newyork_water_night_breaktime_stop),
				getResources().getStringArray(R.array.newyork_water_night_speed),
				getResources().getStringArray(R.array.newyork_water_night_alpha),
				getResources().getStringArray(R.array.newyork_water_night_color));
		
		// 26 Paris Night Mask
		camera.loadTexturedLayer(26, getResources().getStringArray(R.array.pa_night_mask_x),
				getResources().getStringArray(R.array.pa_night_mask_y),
				getResources().getStringArray(R.array.pa_night_mask_size_x),
				getResources().getStringArray(R.array.pa_night_mask_size_y),
				getResources().getStringArray(R.array.pa_night_mask_file));
		
		// 27 Paris Night Water
		camera.loadWater(27, getResources().getStringArray(R.array.paris_water_night_x),
				getResources().getStringArray(R.array.paris_water_night_y),
				getResources().getStringArray(R.array.paris_water_night_size_start),
				getResources().getStringArray(R.array.paris_water_night_size_stop),
				getResources().getStringArray(R.array.paris_water_night_dir_x),
				getResources().getStringArray(R.array.paris_water_night_dir_y),
				getResources().getStringArray(R.array.paris_water_night_dir_x2),
				getResources().getStringArray(R.array.paris_water_night_dir_y2),
				getResources().getStringArray(R.array.paris_water_night_life_time),
				getResources().getStringArray(R.array.paris_water_night_break_points),
				getResources().getStringArray(R.array.paris_water_night_breaktime_start),
				getResources().getStringArray(R.array.paris_water_night_breaktime_stop),
				getResources().getStringArray(R.array.paris_water_night_speed),
				getResources().getStringArray(R.array.paris_water_night_alpha),
				getResources().getStringArray(R.array.paris_water_night_color));	
		
		// 28 Paris Day People
		camera.loadPeople(28, getResources().getStringArray(R.array.pa_day_people_x),
				getResources().getStringArray(R.array.pa_day_people_y),
				getResources().getStringArray(R.array.pa_day_people_size_x),
				getResources().getStringArray(R.array.pa_day_people_size_y),
				getResources().getStringArray(R.array.pa_day_people_scale),
				getResources().getStringArray(R.array.pa_day_people_speed),
				getResources().getStringArray(R.array.pa_day_people_rate),
				getResources().getStringArray(R.array.pa_day_people_life),						  
				getResources().getStringArray(R.array.pa_day_people_alpha),
				getResources().getStringArray(R.array.pa_day_people_order)						  
				);
		
		// 29 New York Day People
		camera.loadPeople(29, getResources().getStringArray(R.array.ny_day_people_x),
				getResources().getStringArray(R.array.ny_day_people_y),
				getResources().getStringArray(R.array.ny_day_people_size_x),
				getResources().getStringArray(R.array.ny_day_people_size_y),
				getResources().getStringArray(R.array.ny_day_people_scale),
				getResources().getStringArray(R.array.ny_day_people_speed),
				getResources().getStringArray(R.array.ny_day_people_rate),
				getResources().getStringArray(R.array.ny_day_people_life),						  
				getResources().getStringArray(R.array.ny_day_people_alpha),
				getResources().getStringArray(R.array.ny_day_people_order)						  
				);
		
		// 30 Flag
		if (sprites[30] ==  null){						
			// Created only once. There is no reuse branch, so a change in screen size leaves the
			// flag as it is. Unlike the other slots, slotCount is not set.
			sprites[30] = new TextureBuffers();
			sprites[30].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			sprites[30].indexBuffers = new c[1];
			sprites[30].effects = new org.anddev.andengine.d.f.a[1];
			// The parallel arrays all take the length of effects, so the loop below can
			// fill them by the same index.
			sprites[30].enabledFlags = new boolean[sprites[30].effects.length];
			sprites[30].xPositions = new float[sprites[30].effects.length];
			sprites[30].yPositions = new float[sprites[30].effects.length];
			sprites[30].scales = new float[sprites[30].effects.length];
			
			for (int ii=0; ii<sprites[30].effects.length; ii++){
				sprites[30].textureRegions[ii] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 512, f.f);
				sprites[30].indexBuffers[ii] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[30].textureRegions[ii], this, "flag.png", 8, 16);
				
				K.f().a(sprites[30].textureRegions[ii]);
				
				sprites[30].effects[ii] = new org.anddev.andengine.d.f.a(sprites[30].indexBuffers[ii]);
				sprites[30].effects[ii].o();
				sprites[30].scales[ii] = 1f;
	            sprites[30].effects[ii].a(false);
	            sprites[30].effects[ii].a(24);
	            sprites[30].enabledFlags[ii] = false;
			}
		}
	
		// 31 Paris Night People
		camera.loadPeople(31, getResources().getStringArray(R.array.pa_night_people_x),
				getResources().getStringArray(R.array.pa_night_people_y),
				getResources().getStringArray(R.array.pa_night_people_size_x),
				getResources().getStringArray(R.array.pa_night_people_size_y),
				getResources().getStringArray(R.array.pa_night_people_scale),
				getResources().getStringArray(R.array.pa_night_people_speed),
				getResources().getStringArray(R.array.pa_night_people_rate),
				getResources().getStringArray(R.array.pa_night_people_life),						  
				getResources().getStringArray(R.array.pa_night_people_alpha),
				getResources().getStringArray(R.array.pa_night_people_order)						  
				);
		
		// 32 Dubai Cars
	    camera.loadLights(32, getResources().getStringArray(R.array.dubai_car_x),
				getResources().getStringArray(R.array.dubai_car_y),
				getResources().getStringArray(R.array.dubai_car_size_start),
				getResources().getStringArray(R.array.dubai_car_size_stop),
				getResources().getStringArray(R.array.dubai_car_dir_x),
				getResources().getStringArray(R.array.dubai_car_dir_y),
				getResources().getStringArray(R.array.dubai_car_dir_x2),
				getResources().getStringArray(R.array.dubai_car_dir_y2),
				getResources().getStringArray(R.array.dubai_car_life_time),
				getResources().getStringArray(R.array.dubai_car_break_points),
				getResources().getStringArray(R.array.dubai_car_breaktime_start),
				getResources().getStringArray(R.array.dubai_car_breaktime_stop),
				getResources().getStringArray(R.array.dubai_car_z_level),
				getResources().getStringArray(R.array.dubai_car_color));
	    
		// 33 Dubai Night Mask
	    camera.loadTexturedLayer(33, getResources().getStringArray(R.array.db_night_mask_x),
				getResources().getStringArray(R.array.db_night_mask_y),
				getResources().getStringArray(R.array.db_night_mask_size_x),
				getResources().getStringArray(R.array.db_night_mask_size_y),
				getResources().getStringArray(R.array.db_night_mask_file));
	    
		// 34 Dubai Day Mask
	    camera.loadTexturedLayer(34, getResources().getStringArray(R.array.db_day_mask_x),
				getResources().getStringArray(R.array.db_day_mask_y),
				getResources().getStringArray(R.array.db_day_mask_size_x),
				getResources().getStringArray(R.array.db_day_mask_size_y),
				getResources().getStringArray(R.array.db_day_mask_file));
	    
		// 35 Dubai Water
		camera.loadWater(35, getResources().getStringArray(R.array.dubai_water_day_x),
				getResources().getStringArray(R.array.dubai_water_day_y),
				getResources().getStringArray(R.array.dubai_water_day_size_start),
				getResources().getStringArray(R.array.dubai_water_day_size_stop),
				getResources().getStringArray(R.array.dubai_water_day_dir_x),
				getResources().getStringArray(R.array.dubai_water_day_dir_y),
				getResources().getStringArray(R.array.dubai_water_day_dir_x2),
				getResources().getStringArray(R.array.dubai_water_day_dir_y2),
				getResources().getStringArray(R.array.dubai_water_day_life_time),
				getResources().getStringArray(R.array.dubai_water_day_break_points),
				getResources().getStringArray(R.array.dubai_water_day_breaktime_start),
				getResources().getStringArray(R.array.dubai_water_day_breaktime_stop),
				getResources().getStringArray(R.array.dubai_water_day_speed),
				getResources().getStringArray(R.array.dubai_water_day_alpha),
				getResources().getStringArray(R.array.dubai_water_day_color));
		
		//36 Moscow Mask
	    camera.loadTexturedLayer(36, getResources().getStringArray(R.array.ms_day_mask_x),
				getResources().getStringArray(R.array.ms_day_mask_y),
				getResources().getStringArray(R.array.ms_day_mask_size_x),
				getResources().getStringArray(R.array.ms_day_mask_size_y),
				getResources().getStringArray(R.array.ms_day_mask_file));
	    
		//37 Moscow Water
		camera.loadWater(37, getResources().getStringArray(R.array.moscow_water_day_x),
				getResources().getStringArray(R.array.moscow_water_day_y),
				getResources().getStringArray(R.array.moscow_water_day_size_start),
				getResources().getStringArray(R.array.moscow_water_day_size_stop),
				getResources().getStringArray(R.array.moscow_water_day_dir_x),
				getResources().getStringArray(R.array.moscow_water_day_dir_y),
				getResources().getStringArray(R.array.moscow_water_day_dir_x2),
				getResources().getStringArray(R.array.moscow_water_day_dir_y2),
				getResources().getStringArray(R.array.moscow_water_day_life_time),
				getResources().getStringArray(R.array.moscow_water_day_break_points),
				getResources().getStringArray(R.array.moscow_water_day_breaktime_start),
				getResources().getStringArray(R.array.moscow_water_day_breaktime_stop),
				getResources().getStringArray(R.array.moscow_water_day_speed),
				getResources().getStringArray(R.array.moscow_water_day_alpha),
				getResources().getStringArray(R.array.moscow_water_day_color));
		
		//38 Moscow Cars
		camera.loadCars(getResources().getStringArray(R.array.ms_rcar_day_people_x),
				getResources().getStringArray(R.array.ms_rcar_day_people_y),
				getResources().getStringArray(R.array.ms_rcar_day_size_start),
				getResources().getStringArray(R.array.ms_rcar_day_size_stop),
				getResources().getStringArray(R.array.ms_rcar_day_dir_x),
				getResources().getStringArray(R.array.ms_rcar_day_dir_y),
				getResources().getStringArray(R.array.ms_rcar_day_rate_min),
				getResources().getStringArray(R.array.ms_rcar_day_rate_max),
				getResources().getStringArray(R.array.ms_rcar_day_life),
				getResources().getStringArray(R.array.ms_rcar_day_order)
				);
		
		//39 Dubai Boats
		camera.loadBoats(getResources().getStringArray(R.array.dubai_boat_day_people_x),
				getResources().getStringArray(R.array.dubai_boat_day_people_y),
				getResources().getStringArray(R.array.dubai_boat_day_size_start),
				getResources().getStringArray(R.array.dubai_boat_day_size_stop),
				getResources().getStringArray(R.array.dubai_boat_day_dir_x),
				getResources().getStringArray(R.array.dubai_boat_day_dir_y),
				getResources().getStringArray(R.array.dubai_boat_day_rate_min),
				getResources().getStringArray(R.array.dubai_boat_day_rate_max),
				getResources().getStringArray(R.array.dubai_boat_day_life),
				getResources().getStringArray(R.array.dubai_boat_day_order)
				);				
		
		// camera.resetState is the last step, after every slot and every WeatherRenderer layer has
		// been loaded.
		frameCounter = 40;
		camera.resetState();
	}

   /** Loads the Font and creates the text sprites. */
	private synchronized void resetFonts() //
	{
			
		// Hides and drops every cached set so createFonts builds a new one in slot 0.
		int x = 0;
		// resets all previous layouts
		for (x = 0; x < fontSets.length; x++)
		{
			if(fontSets[x] != null)
			{
				hideTextSprites(fontSets[x]);
			}				
		}
		
		// discards all font layouts
		for (x = 0; x < fontSets.length; x++)
		{			
			// The cache key is only the scaled width and height. Without clearing, createFonts
			// would find the old set for the same size and keep its colours.
			fontSets[x] = null;
		}
		
		// creates new font sets
		createFonts();
	}

	/** Creates the font objects.
	 *  Creates the text sprites. */
	private synchronized void createFonts() //
	{
			
		int x = 0;
		if(debugEnabled) org.anddev.andengine.f.a_2.a("FontSizeManager");
		
		// resets all previous layouts
		for (x = 0; x < fontSets.length; x++)
		{
			// Every cached set is hidden first, so only the set chosen below is shown again.
			if(fontSets[x] != null)
			{
				hideTextSprites(fontSets[x]);
			}				
		}
		
		// textScale scales the screen size used for font sizing. The height drives font size and
		// the width is kept alongside it as the cache key.
		float offset = settings.textScale * camera2.screenWidth;		
		float speed = settings.textScale * camera2.screenHeight;
		
		// cap the font size on very tall screens
		if (speed > 1920) 
		{
			// Rescales the width by the same factor as the height so the pair keeps the screen's
			// proportions. For example, with textScale = 1 on a 1080 x 2400 screen, offset becomes
			// 1920 * 1080 / 2400 = 864 and speed becomes 1920.
			offset = 1920 * offset / camera2.screenHeight;
			speed = 1920;			
		}
		
		boolean createFont = false;
		int fontIndex;
		
		// search for a font layout with matching characteristics		
		for (fontIndex = 0; fontIndex < fontSets.length; fontIndex++)
		{
			if (fontSets[fontIndex] == null)
			{
				createFont = true;
				break;
			}
			if ((fontSets[fontIndex].scrollOffset == offset) && (fontSets[fontIndex].scrollSpeed == speed))
			{
				if(debugEnabled) org.anddev.andengine.f.a_2.a("FONT already exist");
				break;
			}			
		}
		
		// no luck, create a new font layout in the first free slot
		if (createFont)
		{
			
			fontSets[fontIndex] = new SceneLayers(this);			    			
			float scale = 1.0f;
			// The scale grows with the capped height over 800 and is never below 1. For example,
			// 960 gives 1.2 and 1920 gives 2.4.
			float resolutionFactor = speed / 800;
			if (resolutionFactor < 1) resolutionFactor = 1.0f;
			scale = resolutionFactor; 
			
			fontSets[fontIndex].scrollOffset = offset;
			fontSets[fontIndex].scrollSpeed = speed;
			
			// Back layer font
			fontSets[fontIndex].cloudTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, f.f);
			org.anddev.andengine.opengl.c.a.a.b.a(fontSets[fontIndex].cloudTexture, this, "1024_512.png");					
			K.f().a(fontSets[fontIndex].cloudTexture);
					
			// textColor picks one of six colour schemes. The back font is height/7, the middle
			// font height/21 and the front font height/31; at 960 that is about 137, 46 and 31.
			// Schemes 3 to 5 pass three times the scale to the back font.
			if (settings.textColor == 0)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
						.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
						Color.rgb(250, 250, 250));				
			}
			else if (settings.textColor == 1)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
					Color.rgb(250, 250, 250));			
			}
			else if (settings.textColor == 2)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
					Color.rgb(103, 200, 255));			
			}
			else if (settings.textColor == 3)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 100), scale * 3,  //				
					Color.rgb(200, 0, 255));			
			}
			else if (settings.textColor == 4)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(255, 105, 180), scale * 3,  //				
					Color.rgb(0, 0, 0));			
			}
			else if (settings.textColor == 5)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(124, 255, 0), scale * 3,				
					Color.rgb(0, 0, 0));			
			}
			
			K.g().a(fontSets[fontIndex].backTexture);
			// sunSprite (the temperature) uses the back font, and moonSprite (the condition) uses
			// the middle font. fogSprite, rainSprite, snowSprite and cloudSprite all share the
			// front font.
			fontSets[fontIndex].sunSprite 
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].backTexture, "");
			fontSets[fontIndex].sunSprite.a(false);
			fontSets[fontIndex].sunSprite.d(0.5f);		
			fontSets[fontIndex].sunSprite.a(31);
			
			
			// Middle Layer Font
			fontSets[fontIndex].rainTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, f.f);
			org.anddev.andengine.opengl.c.a.a.b.a(fontSets[fontIndex].rainTexture, this, "512_512.png");	
			
			K.f().a(fontSets[fontIndex].rainTexture);
			
			if (settings.textColor == 0)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(255, 255, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.textColor == 1)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(0, 0, 0), 
					Color.rgb(200, 200, 200));
			}
			else if (settings.textColor == 2)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(103, 200, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.textColor == 3)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(200, 0, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.textColor == 4)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(255, 105, 180), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.textColor == 5)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(124, 255, 0), 
					Color.rgb(0, 0, 0));
			}
			K.g().a(fontSets[fontIndex].midTexture);
			fontSets[fontIndex].moonSprite = new org.anddev.andengine.d.g.a(fontSets[fontIndex].midTexture, "", c_2.LEFT,
					35);
			fontSets[fontIndex].moonSprite.a(false);
			fontSets[fontIndex].moonSprite.d(1.0f);
			fontSets[fontIndex].moonSprite.a(1.0f, 1.0f, 1.0f);
			fontSets[fontIndex].moonSprite.a(31);
	
			
			// Front Layer Font
			fontSets[fontIndex].snowTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, f.f);
			org.anddev.andengine.opengl.c.a.a.b.a(fontSets[fontIndex].snowTexture, this, "512_512.png");
			
			K.f().a(fontSets[fontIndex].snowTexture);

				
			if (settings.textColor == 0)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(220, 220, 220), 
					Color.rgb(40, 40, 40));					
			}
			else if (settings.textColor == 1)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(0, 0, 0), 
					Color.rgb(200, 200, 200));					
			}
			else if (settings.textColor == 2)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(103, 200, 255), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.textColor == 3)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(200, 0, 255), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.textColor == 4)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(255, 105, 180), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.textColor == 5)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(124, 255, 0), 
					Color.rgb(0, 0, 0));					
			}
			K.g().a(fontSets[fontIndex].frontTexture);
			fontSets[fontIndex].fogSprite //
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].frontTexture, "", c_2.LEFT, 35);
			fontSets[fontIndex].fogSprite.a(false);
			fontSets[fontIndex].fogSprite.d(1.0f);
			fontSets[fontIndex].fogSprite.a(0.2f, 0.2f, 0.2f);
			fontSets[fontIndex].fogSprite.a(31);
			
			fontSets[fontIndex].rainSprite //
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].frontTexture, "", c_2.LEFT, 45);
			fontSets[fontIndex].rainSprite.a(false);
			fontSets[fontIndex].rainSprite.d(1.0f);
			fontSets[fontIndex].rainSprite.a(31);
			
			fontSets[fontIndex].snowSprite //
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].frontTexture, "", c_2.LEFT, 38);
			fontSets[fontIndex].snowSprite.a(false);
			fontSets[fontIndex].snowSprite.d(1.0f);
			fontSets[fontIndex].snowSprite.a(31);
			
			fontSets[fontIndex].cloudSprite //
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].frontTexture, "", c_2.LEFT, 65);
			fontSets[fontIndex].cloudSprite.a(false);
			fontSets[fontIndex].cloudSprite.d(1.0f);
			if (settings.textColor == 0)
			{
				fontSets[fontIndex].cloudSprite.a(0.7f, 0.7f, 0.7f);
			}
		
			fontSets[fontIndex].cloudSprite.a(31);
			
			// Called right after building so the scroller gets an offset for the new font size.
			updateTextOffset();
			if (debugEnabled) org.anddev.andengine.f.a_2.a("NEW FONT CREATED: " + camera2.screenWidth + " camera2.screenHeight: "
					+ camera2.screenHeight);
		}
		
		
		// retrieve the font layout to be used
		int fontIndex2 = fontIndex;
		if (fontIndex == fontSets.length)
		{
			fontIndex2 = 0;
		}
		
		currentFont = fontSets[fontIndex2];
		
		// display the fonts text sprite layer
		if(currentFont != null && scene != null)
		{
			// visible marks a set that has already been handed to the scene. Switching back to a
			// cached set then does not pass its six sprites to scene.b again.
			if(currentFont.visible == false)
			{
				currentFont.visible  = true;
				scene.b(currentFont.sunSprite);
				scene.b(currentFont.moonSprite);
				scene.b(currentFont.rainSprite);			
				scene.b(currentFont.snowSprite);			
				scene.b(currentFont.cloudSprite);
				scene.b(currentFont.fogSprite);
			}
			scene.k();
		}
		// Positions the new set and fills in the current text, since a new set starts with empty
		// strings.
		layoutSprites();
		applyWeatherConditions();
	}

	/**
	 * Fits both season layers to the screen. If the picture is relatively wider than the screen it
	 * scales by height, otherwise by width, and then multiplies by sceneScale. If that leaves the
	 * picture narrower than the screen, cameraZoom is lowered so the picture exactly spans the
	 * width. Example: a 2048 × 1024 picture on a 1280 × 720 screen at zoom 0.8 first gives 0.5625,
	 * which covers only 1152 px. The result is then 0.625 with cameraZoom 0.889.
	 */
	private void applyCameraScale()
	{
	    // get current dimensions
	    float tmpH = clock.sunLayer.v();
	    float tmpW = clock.sunLayer.u();
		
		clock.sunLayer.a(1.0f, 1.0f, 1.0f);
		
		float xratio = 0;
		// Starts from the user's setting each time, so an earlier adjustment does not build up.
		cameraZoom = settings.sceneScale;

		// assign the proper scaling factor
		
		if((tmpW / tmpH) > (camera2.screenWidth / camera2.screenHeight))
		{
			xratio = camera2.screenHeight / tmpH;
			xratio *= cameraZoom;
		}
		else
		{		
			xratio = camera2.screenWidth / tmpW;
			xratio *= cameraZoom;
		}
		
		// prevent the texture from covering less than the screen width
		if(xratio * tmpW < camera2.screenWidth)
		{
			// Undoing the zoom first lets the new cameraZoom be the ratio between the
			// width-filling scale and the base scale.
			xratio /= cameraZoom;
			cameraZoom = (camera2.screenWidth / tmpW) / xratio; 
			xratio = camera2.screenWidth / tmpW;			
		}
		
		// sunLayer and rainLayer share one ratio, measured on sunLayer.
		clock.sunLayer.c(xratio);
		clock.rainLayer.c(xratio);
		
		camera2.updateScale();
		
		// Runs the condition again so the sun, sky entry and particles follow the new scale.
		setCondition(condition);				
	}

	// ============================================
	private synchronized void loadSeasonPicture()
	{
		// Does nothing until b() has created clock.
		if (clock != null)
		{
			int newScale;
			float scaleFactor; 
			if (camera2.screenWidth >camera2.screenHeight)
			{
				scaleFactor = camera2.screenWidth;
			}
			else
			{
				scaleFactor = camera2.screenHeight;
			}
			
			// An integer scale from the longer side. 1280 px gives 1, 800 px gives 2, and 600 px
			// gives 3. The even value below is 2 for 600 px. Both values are only logged here.
			newScale = (int) (((int)baseScaleSize) / scaleFactor);
			
			if (newScale <= 0) newScale = 1;
			
			int newTextureScale = newScale;
			
			// memory management optimization
			if (newScale > 1)
			{
				newTextureScale = 2 * (newScale / 2);
			}
			if(debugEnabled) org.anddev.andengine.f.a_2.a("******** SCALE: " + newScale + " Texture mem scale: " + newTextureScale);
			
			try
			{
				// The two 2048 × 2048 textures are created once and reused when the season
				// changes. Only the b.b load into them repeats.
				if(clock.frontTexture == null)
				{
					clock.frontTexture = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 2048, f.f);
				}
				if(clock.backTexture == null)
				{
					clock.backTexture = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 2048, f.f);
				}
			    // Each season loads one pair of cityList entries: spring 0 and 1, summer 2 and 3,
			    // autumn 4 and 5, winter 6 and 7.
			    if(clock.background == Season.SUMMER) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
						getApplicationContext(), cityList.entries[2].name);	
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[3].name);    		    	
			    }
			    else if(clock.background == Season.WINTER) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[6].name);
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[7].name);	    		    	
			    	
			    }
			    else if(clock.background == Season.AUTUMN) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[4].name);	  
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[5].name);	    		    	

			    }
			    else if(clock.background == Season.SPRING) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[0].name);
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[1].name);	    		    	

			    }
			    
				K.f().a(clock.frontTexture);
				K.f().a(clock.backTexture);				
				
			    
			    // The layers are built only on the first call, so a later season change keeps
			    // their sprite and scale. applyCameraScale is the path that refits them.
			    if(clock.sunLayer == null)
			    {
					clock.sunLayer = new d(camera2.screenWidth / 2, camera2.screenHeight / 2, clock.skyTexture);				
				    // get current dimensions
					float tmpH = clock.sunLayer.v();
					float tmpW = clock.sunLayer.u();
					clock.sunLayer.a(1.0f, 1.0f, 1.0f);
					
					float xratio = 0;
					
					cameraZoom = settings.sceneScale;
					
					// assign the proper scaling factor
					
					if((tmpW / tmpH) > (camera2.screenWidth / camera2.screenHeight))
					{
						xratio = camera2.screenHeight / tmpH;
						xratio *= cameraZoom;
					}
					else
					{		
						xratio = camera2.screenWidth / tmpW;
						xratio *= cameraZoom;
					}
					
					// prevent the texture from covering less than the screen width
					if(xratio * tmpW < camera2.screenWidth)
					{
						xratio /= cameraZoom;
						cameraZoom = (camera2.screenWidth / tmpW) / xratio; 
						xratio = camera2.screenWidth / tmpW;			
					}
					
					clock.sunLayer.c(xratio);
					if(debugEnabled) org.anddev.andengine.f.a_2.a("Sprite width: " //
								+ "Width: " + tmpW + " Height: " + tmpH);				
					
					clock.sunLayer.a(false);
					clock.sunLayer.d(0.5f);					
					
			    }
			    
			    if(clock.rainLayer == null)
			    {
					clock.rainLayer = new d(camera2.screenWidth / 2, camera2.screenHeight / 2, clock.cloudTexture);				
				    // get current dimensions
					float tmpH = clock.rainLayer.v();
					float tmpW = clock.rainLayer.u();
					clock.rainLayer.a(1.0f, 1.0f, 1.0f);
					
					float xratio = 0;
					
					cameraZoom = settings.sceneScale;
					
					// assign the proper scaling factor
					
					if((tmpW / tmpH) > (camera2.screenWidth / camera2.screenHeight))
					{
						xratio = camera2.screenHeight / tmpH;
						xratio *= cameraZoom;
					}
					else
					{		
						xratio = camera2.screenWidth / tmpW;
						xratio *= cameraZoom;
					}
					
					// prevent the texture from covering less than the screen width
					if(xratio * tmpW < camera2.screenWidth)
					{
						xratio /= cameraZoom;
						cameraZoom = (camera2.screenWidth / tmpW) / xratio; 
						xratio = camera2.screenWidth / tmpW;			
					}
					
					clock.rainLayer.c(xratio);
					if(debugEnabled) org.anddev.andengine.f.a_2.a("Sprite width: " //
								+ "Width: " + tmpW + " Height: " + tmpH);				

					clock.rainLayer.a(false);
					clock.rainLayer.d(0.5f);					
	 				camera2.updateScale();
			    }
				
				// While clock.isLoaded is false, sunLayer gets a(true) and d(1) and rainLayer gets
				// a(false) and d(0). When it is true, the two roles swap.
				if(clock.isLoaded == false)
				{				
					clock.rainLayer.a(false);
					clock.rainLayer.d(0.0f);
					clock.sunLayer.a(true);
					clock.sunLayer.d(1.0f);
				}
				else
				{
					clock.sunLayer.a(false);
					clock.sunLayer.d(0.0f);
					clock.rainLayer.a(true);
					clock.rainLayer.d(1.0f);
				}
				
				
				clock.sunLayer.a(10);	
				clock.rainLayer.a(10);
				
				if(scene != null)
				{
					scene.k();
				}
				
			}
			catch(Exception e)
			{
				// Any failure while loading is swallowed, logged only in debug mode, and leaves
				// whatever layers already exist.
				if(debugEnabled) org.anddev.andengine.f.a_2.a("Exception (LoadSeasonPicture): " + e.toString());
			}
		}		
		
	}

	private void selectSkyBackground()
	{
		// offset into the second set of backgrounds
		int dayOffset = 0;
		// isLoaded is set by updateSunPosition when the light level falls below 0.1. It moves the
		// choice to the second group of three entries.
		if(clock != null && clock.isLoaded == true)
		{
			dayOffset = 3;
		}
		else
		{
			dayOffset = 0;
		}
		if (clock != null)
		{
			// Three groups: 0 for clear, mostly or partly sunny and fog; 1 for cloud, rain and
			// snow kinds; 2 for storm and thunderstorm kinds. A null condition leaves
			// clock.lightning as it was.
			if (condition == WeatherCondition.CLEAR)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == WeatherCondition.MOSTLY_SUNNY)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == WeatherCondition.PARTLY_SUNNY)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == WeatherCondition.MOSTLY_CLOUDY)
			{
				clock.lightning = sprites2[dayOffset + 1];
			}
			else if (condition == WeatherCondition.CLOUDY)
			{
				clock.lightning = sprites2[dayOffset + 1];
			}
			else if (condition == WeatherCondition.RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.STORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == WeatherCondition.CHANCE_STORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == WeatherCondition.TSTORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == WeatherCondition.TSTORM_CHANCE)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == WeatherCondition.LIGHT_RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.CHANCE_RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.FOG)
			{
				clock.lightning = sprites2[dayOffset + 0];			
			}
			else if (condition == WeatherCondition.RAIN_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.CHANCE_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == WeatherCondition.LIGHT_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}

			// Passes the chosen entry to scene.a, the same call f() makes when it builds the
			// scene.
			if(scene != null)
			{
				scene.a(clock.lightning);
			}
		}
	}

	/**
	 * When showMoonPhase is on, or settings is null, this returns the moon illumination as a signed
	 * whole number. The value is negative while the moon is waning. It returns 4 when showMoonPhase is
	 * off and 0 if anything throws.
	 */
	private int getSignedMoonPercent() {
		// A null settings object is treated like showMoonPhase on.
		try {
			if (this.settings == null || this.settings.showMoonPhase) {
				com.ixnedex.trueweathercities.moon.MoonPhase contMoonPhase = new
					 com.ixnedex.trueweathercities.moon.MoonPhase();
				int factor = contMoonPhase.isWaning() ? -1 : 1;
				// The cast applies before the sign, so the value is rounded and then negated. For
				// example, 37.6 % while waning gives −38.
				return (int) (contMoonPhase.getIlluminationPercent() < 0 ? 
					 contMoonPhase.getIlluminationPercent() - 0.5F : contMoonPhase.getIlluminationPercent() + 0.5F
					  ) * factor;
		 } else {
			 return 4;
		 }
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Fills the current font set's text sprites from cityManager's data, picks the notification
	 * icon and scene condition, posts the notification and re-aims rain and snow for the wind.
	 * Current conditions are shown while not locked, and a forecast day while pauseState.locked.
	 * When neither leaves valid data, the error texts at the end take over. The method is
	 * synchronized because taps, preference changes and the worker threads all reach it through
	 * applyWeatherConditions.
	 */
	private synchronized void showWeatherConditions()
	{
		CurrentConditions weatherToday = null;
		
		boolean weatherIsValid = false;

		// This is the parsed data enum from package e. Further down it is mapped onto the scene's
		// own WeatherCondition through setCondition.
		com.ixnedex.trueweathercities.e.WeatherCondition condition = com.ixnedex.trueweathercities.e.WeatherCondition.UNKNOWN;
		
		String cData = null;
		
		// Stays transparent when provider 1 sends text that none of its cases match.
		int iR= R.drawable.transparent;
		
		if (cityManager.getWeatherData() != null)
		{
			weatherToday = cityManager.getWeatherData().getCurrentConditions(); 
			
			// If weatherToday is null while not locked, neither branch runs, weatherIsValid stays
			// false, and the error texts are shown.
			if (weatherToday!=null && !this.pauseState.locked)
			{
				if (weatherToday.getWeatherText()!=null)
				{
					condition = weatherToday.getCondition();
					
					weatherIsValid = true;
					
					this.needsRefresh = false;
					
					cData = weatherToday.getWeatherText();
					
					// All four are needed before any sprite is touched. Otherwise nothing is
					// written and the later weather and icon steps still run.
					if (cData!=null && settings!=null && sprites!=null && currentFont!=null)
					{
						if (!demoMode)
						{
							shownTemperature = weatherToday.getTemperature();
							
							String temperature;
							// units values 0 and 2 show Celsius; any other value shows
							// Fahrenheit. The same test recurs below for feels-like and forecast
							// highs and lows.
							if (settings.units != 0 && settings.units != 2)
							{
								temperature = weatherToday.getApparentTemperature().toString();
							}
							else
							{
								temperature = weatherToday.getTemperature().toString();
							}
							
							if (temperature != null)
							{
								// pad short values so the degree sign stays in place
								if (temperature.length() == 1)
								{
									// Pads short values so the degree sign stays in place. "7"
									// gets four leading spaces and "12" gets two; "-12" has three
									// characters and is used as it is.
									this.currentFont.sunSprite.a("    " + temperature + "°");
								}
								else if (temperature.length() == 2)
								{
									this.currentFont.sunSprite.a("  " + temperature + "°");
								}
								else
								{
									this.currentFont.sunSprite.a(temperature + "°");
								}
							}
							
							// Text position 0 turns the temperature line off.
							if (settings.textPosition != 0)
							{
								this.currentFont.sunSprite.a(true);
							}
							else
							{
								this.currentFont.sunSprite.a(false);
							}
							
							int windSpeed = 0;
							// When provider is neither 0 nor 2, wind comes only as text, so the
							// first signed integer in it is taken. "Wind NW at 12 mph" gives 12,
							// and text with no digits gives 0.
							if (settings.provider != 0 && settings.provider != 2)
							{
								String windString = weatherToday.getWindDescription();
								if (windString != null)
								{
									Matcher matcher = Pattern.compile("-?\\d+").matcher(windString);
									if (matcher.find())
									{
										windSpeed = Integer.parseInt(matcher.group());
									}
									else
									{
										windSpeed = 0;
									}
									// km/h to mph
									if (cityManager.unitSystem != 1)
									{
										windSpeed = (int) (windSpeed / 1.609344f + 0.5f);
									}
								}
							}
							else
							{
								// Providers 0 and 2 give wind in mph directly.
								windSpeed = weatherToday.getWindSpeedMph();
							}
							
							// Wind in mph scaled to the range the rain and snow slant uses: 10
							// mph gives 0.5, which equals the default. There is no upper clamp, so
							// 40 mph gives 2.0.
							windFactor = windSpeed / 20.0f;
							
							// With onlyDegrees on or text position 0, only the temperature stays
							// and the other five lines are turned off below.
							if (!settings.onlyDegrees && settings.textPosition != 0)
							{
								if (cData != null)
								{
									this.currentFont.moonSprite.a(cData);
								}
								this.currentFont.moonSprite.a(true);
								
								String windText;
								if (settings.provider != 0 && settings.provider != 2)
								{
									windText = weatherToday.getWindDescription();
									// Rewrites the speed in English wind text to km/h only when
									// the user chose units 0 and the language index for
									// provider is 0.
									if (settings.units == 0 && cityManager.getLanguageIndexFor(settings.provider) == 0 && windText != null)
									{
										// rewrite "... at N mph" as km/h
										int lastIndexOf = windText.lastIndexOf("at");
										// Example: "Wind NW at 12 mph" gives the prefix "Wind NW
										// at ", the speed "12" and 12 × 1.609344 + 0.5 = 19.8, so
										// the result is "Wind NW at 19 km/h". A speed that does
										// not parse leaves the original text.
										if (lastIndexOf != -1 && windText.lastIndexOf("mph") > lastIndexOf + 3)
										{
											String prefix = windText.substring(0, lastIndexOf + 3);
											int mphIndex = windText.lastIndexOf("mph");
											lastIndexOf += 3;
											String speed = windText.substring(lastIndexOf, mphIndex - 1);
											try
											{
												int kph = (int) (Integer.parseInt(speed) * 1.609344f + 0.5);
												windText = prefix + Integer.toString(kph) + " km/h";
											}
											catch (NumberFormatException ex)
											{
											}
										}
									}
								}
								else if (settings.units == 0)
								{
									// units 0 writes km/h and every other unit writes mph here,
									// units 3 included. dataCache.index 2 switches the unit suffix
									// to Cyrillic.
									if (dataCache.index != 2)
									{
										windText = dataCache.getWind() + Integer.toString(weatherToday.getWindSpeedKmh()) + " km/h";
									}
									else
									{
										windText = dataCache.getWind() + Integer.toString(weatherToday.getWindSpeedKmh()) + " км/ч";
									}
								}
								else if (dataCache.index != 2)
								{
									windText = dataCache.getWind() + Integer.toString(weatherToday.getWindSpeedMph()) + " mph";
								}
								else
								{
									windText = dataCache.getWind() + Integer.toString(weatherToday.getWindSpeedMph()) + " миль/ч";
								}
								
								if (windText != null)
								{
									this.currentFont.cloudSprite.a(windText);
								}
								if (settings.showWind && windText != null)
								{
									this.currentFont.cloudSprite.a(true);
								}
								else
								{
									this.currentFont.cloudSprite.a(false);
								}
								
								String humidity;
								// Provider 1 shows its humidity text as it is. The other providers
								// get the localized label in front.
								if (settings.provider != 0 && settings.provider != 2)
								{
									humidity = weatherToday.getHumidity();
								}
								else
								{
									weatherToday.getHumidity();
									humidity = dataCache.getHumidity() + weatherToday.getHumidity();
								}
								
								if (humidity != null)
								{
									this.currentFont.rainSprite.a(humidity);
								}
								if (settings.showHumidity && humidity != null)
								{
									this.currentFont.rainSprite.a(true);
								}
								else
								{
									this.currentFont.rainSprite.a(false);
								}
								
								int humidityValue = 0;
								if (humidity != null)
								{
									Matcher matcher = Pattern.compile("-?\\d+").matcher(humidity);
									// The first signed integer in the text, so "Humidity: 65%"
									// gives 65, or 0 when there is no number. It is used only for
									// feels-like.
									humidityValue = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
								}
								
								if (settings.showFeelsLike)
								{
									// Feels-like is always computed from the Fahrenheit
									// temperature and the mph wind found above. Only the unit
									// suffix follows units.
									int feelsLike = feelsLike(weatherToday.getApparentTemperature().intValue(), humidityValue, windSpeed);
									if (settings.units != 0 && settings.units != 2)
									{
										this.currentFont.fogSprite.a(dataCache.getFeelsLike() + feelsLike + "°F");
									}
									else
									{
										this.currentFont.fogSprite.a(dataCache.getFeelsLike() + feelsLike + "°C");
									}
									this.currentFont.fogSprite.a(true);
								}
								else
								{
									this.currentFont.fogSprite.a(false);
								}
								
								// HH:mm uses the default locale and time zone of the device.
								DateFormat format = new SimpleDateFormat("HH:mm");
								if (settings.showCity)
								{
									// States 0 and 2 use the same rules. The resolved name is used
									// when an update time exists, then the provider label with the
									// update time, then the label with the data's own timestamp.
									if (cityManager.state == 0)
									{
										if (weatherToday.getLabel() != null)
										{
											if (cityManager.lastUpdated != null && location.resolvedName != null)
											{
												this.currentFont.snowSprite.a(location.resolvedName + " (" + format.format(cityManager.lastUpdated) + ")");
											}
											else if (cityManager.lastUpdated != null)
											{
												this.currentFont.snowSprite.a(weatherToday.getLabel() + " (" + format.format(cityManager.lastUpdated) + ")");
											}
											else
											{
												this.currentFont.snowSprite.a(weatherToday.getLabel() + " (" + format.format(new Date(weatherToday.getTimestamp())) + ")");
											}
											this.currentFont.snowSprite.a(true);
										}
										else
										{
											this.currentFont.snowSprite.a(location.resolvedName + (cityManager.lastUpdated != null ? " (" + format.format(cityManager.lastUpdated) + ")" : ""));
											this.currentFont.snowSprite.a(true);
										}
									}
									else if (cityManager.state == 2)
									{
										if (weatherToday.getLabel() != null)
										{
											if (cityManager.lastUpdated != null && location.resolvedName != null)
											{
												this.currentFont.snowSprite.a(location.resolvedName + " (" + format.format(cityManager.lastUpdated) + ")");
											}
											else if (cityManager.lastUpdated != null)
											{
												this.currentFont.snowSprite.a(weatherToday.getLabel() + " (" + format.format(cityManager.lastUpdated) + ")");
											}
											else
											{
												this.currentFont.snowSprite.a(weatherToday.getLabel() + " (" + format.format(new Date(weatherToday.getTimestamp())) + ")");
											}
											this.currentFont.snowSprite.a(true);
										}
										else
										{
											this.currentFont.snowSprite.a(location.resolvedName + (cityManager.lastUpdated != null ? " (" + format.format(cityManager.lastUpdated) + ")" : ""));
											this.currentFont.snowSprite.a(true);
										}
									}
									else if (cityManager.forecastTime != null)
									{
										// Any other state shows the forecast validity time
										// instead. It is only rewritten when there is no forecast
										// or provider is 1; otherwise the previous text stays but
										// is still made visible.
										if (!hasForecast || settings.provider == 1)
										{
											if (settings.provider != 0 && cityManager.lastUpdated != null)
											{
												if (location.resolvedName != null)
												{
													// With auto-advance on, the line adds weekday and
													// day.month through "HH:mm - E dd.MM."; otherwise it
													// reads "Valid at" with the time only.
													if (autoAdvancing)
													{
														DateFormat longFormat = new SimpleDateFormat("HH:mm - E dd.MM.");
														this.currentFont.snowSprite.a(location.resolvedName.toUpperCase() + ", Time " + longFormat.format(cityManager.forecastTime));
													}
													else
													{
														this.currentFont.snowSprite.a(location.resolvedName.toUpperCase() + ", Valid at " + format.format(cityManager.forecastTime));
													}
												}
											}
											else if (location.resolvedName != null)
											{
												this.currentFont.snowSprite.a(location.resolvedName + ", " + dataCache.getUpdated() + format.format(cityManager.forecastTime));
											}
											else
											{
												this.currentFont.snowSprite.a(dataCache.getUpdated() + format.format(cityManager.forecastTime));
											}
										}
										this.currentFont.snowSprite.a(true);
									}
									else
									{
										this.currentFont.snowSprite.a(false);
									}
								}
								else
								{
									this.currentFont.snowSprite.a(false);
								}
							}
							else
							{
								this.currentFont.moonSprite.a(false);
								this.currentFont.cloudSprite.a(false);
								this.currentFont.rainSprite.a(false);
								this.currentFont.snowSprite.a(false);
								this.currentFont.fogSprite.a(false);
							}
							
							// Runs after the text lines are set, so the text offset and layout see
							// the new values.
							this.updateTextOffset();
							this.layoutSprites();
						}
						else if (currentFont != null && currentFont.moonSprite != null)
						{
							this.currentFont.sunSprite.a(false);
							this.currentFont.moonSprite.a(false);
							this.currentFont.cloudSprite.a(false);
							this.currentFont.rainSprite.a(false);
							this.currentFont.snowSprite.a(false);
							this.currentFont.fogSprite.a(false);
						}
					}
				}
			}
			else if (this.pauseState.locked)
			{
				String forecastDay;

				// Only reached while locked. The tap handler raises cycleStep to 1 or more before
				// it sets locked, and every path that clears locked also resets cycleStep to 0.
				ArrayList<DailyForecast> dailyForecasts = cityManager.getWeatherData().getDays(); 
				
				this.needsRefresh = false;
				
				weatherIsValid = true;
				
				if (dailyForecasts.size()!=0)
				{

					DailyForecast thisDay = dailyForecasts.get(cycleStep-1); 

					if (thisDay!=null)
					{
						
						CurrentConditions temp = new CurrentConditions();
						
						// provider 2 picks the alternate icon code. The condition text is copied
						// either way, so getCondition() maps the forecast day through the same
						// enum as current weather.
						if (settings.provider == 2)
						{
							temp.setWeatherText(thisDay.getConditionText());
							temp.setCondition(thisDay.getCondition());
						}
						else
						{
							temp.setWeatherText(thisDay.getConditionText());
							temp.setIconName(thisDay.getIconName());
						}
						
						
						condition = temp.getCondition();
						cData = thisDay.getConditionText();
						
						thisDay.getIconName();
						forecastDay = thisDay.getDayName();
						
						// Day names are cut to three characters, so "Wednesday" becomes "Wed".
						if(forecastDay.length()>3)
						{
							forecastDay = forecastDay.substring(0,3);
						}
						
						this.currentFont.sunSprite.a(forecastDay);
						this.currentFont.sunSprite.a(true);
						this.currentFont.moonSprite.a(cData);
						this.currentFont.moonSprite.a(true);
						
						// The high is always converted to Celsius here, whatever the units
						// setting.
						shownTemperature = DailyForecast.fahrenheitToCelsius(thisDay.getHigh());
						 
						windFactor = 0.5f;
						
						String currentForecastString;
						String currentForecastString2;
						
						// Units 0 and 2 convert highs and lows from Fahrenheit. Other units show
						// them as they are.
						if (settings.units == 0 || settings.units == 2)
						{
							// Get temperature in C
							Integer fut = DailyForecast.fahrenheitToCelsius(thisDay.getHigh());
							currentForecastString = fut.toString();
							
							fut = DailyForecast.fahrenheitToCelsius(thisDay.getLow());
							
							currentForecastString2 = fut.toString();
						}
						else
						{	
							currentForecastString = thisDay.getHigh().toString();
							currentForecastString2 = thisDay.getLow().toString();
						}
						
						// Resets the language index to 0 when it falls outside the label tables.
						if (dataCache.index < 0 || dataCache.index >= dataCache.feelsLikeLabels.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.cloudSprite.a(dataCache.maximumLabels[dataCache.index]+currentForecastString + "°");

						this.currentFont.cloudSprite.a(true);

						if (dataCache.index < 0 || dataCache.index >= dataCache.feelsLikeLabels.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.rainSprite.a(dataCache.minimumLabels[dataCache.index]+currentForecastString2 + "°");

						this.currentFont.rainSprite.a(true);

						
						// Forecast view shows day, condition, high and low, so the city and
						// feels-like lines are turned off.
						this.currentFont.snowSprite.a(false);
						this.currentFont.fogSprite.a(false);
					}
				}
			}
			
			// Sun times are computed on first use, and then the current clock time is mapped onto
			// the scene scale.
			if(!cityPicker.hasSunTimes())
			{
				cityPicker.computeTimes(location);
				updateSunPosition(null);
			}
			
			// For provider 0 and 2, the icon comes from the parsed condition enum. Before 12:00,
			// and always in forecast view, the day variants are used; otherwise the night ones.
			// Unknown conditions fall back to clear day.
			if (settings.provider == 0 || settings.provider == 2)
			{
				if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.CLEAR)
				{
					// clock.hour is the remapped scene hour (0 at sunrise, 12 at sunset) once sun
					// times are known. So "before 12" here means between sunrise and sunset rather
					// than before noon.
					iR = (( clock.hour<12f) || pauseState.locked ) ? R.drawable.clear_day : R.drawable.clear_night;
					
					setCondition(WeatherCondition.CLEAR);
						
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.THUNDERSTORM)
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.TSTORM);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.SNOW)
				{
					iR = R.drawable.snow;
					setCondition(WeatherCondition.SNOW);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.RAIN)
				{
					iR = R.drawable.rain;
					setCondition(WeatherCondition.RAIN);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.DRIZZLE)
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherCondition.LIGHT_RAIN);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.SNOW_RAIN)
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherCondition.RAIN_SNOW);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.LOW_RAIN)
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherCondition.LIGHT_RAIN);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.PARTLY_CLOUDY)
				{
					
					iR = (( clock.hour<12f) || pauseState.locked ) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherCondition.PARTLY_SUNNY);
						
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.MOSTLY_CLOUDY)
				{
					iR = (( clock.hour<12f) || pauseState.locked ) ? R.drawable.mostly_cloudy : R.drawable.mostly_cloudy_night;
					setCondition(WeatherCondition.MOSTLY_CLOUDY);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.MIST)
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.ICY_SLEET)
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherCondition.RAIN_SNOW);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.CHANCE_TSTROM)
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.TSTORM_CHANCE);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.CHANCE_RAIN)
				{
					iR = (( clock.hour<12f) || pauseState.locked ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.CHANCE_SNOW)
				{
					iR = (( clock.hour<12f) || pauseState.locked ) ?  R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherCondition.CHANCE_SNOW);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.FOG)
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.FLURRIES)
				{
					iR = R.drawable.light_snow;
					setCondition(WeatherCondition.LIGHT_SNOW);
				}
				else if (condition == com.ixnedex.trueweathercities.e.WeatherCondition.CLOUDY)
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherCondition.CLOUDY);
				}
				else
				{
					iR = R.drawable.clear_day;
					setCondition(WeatherCondition.CLEAR);
				}
			}
			else if (settings.provider == 1 && cData != null)
			{
				// For provider 1, the icon is chosen from the English condition text, ignoring
				// case. Text that matches none of these keeps the transparent icon and leaves the
				// current effect unchanged.
				if (cData.equalsIgnoreCase("Partly Sunny"))
				{
					iR = (clock.hour<12f) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherCondition.PARTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Scattered Thunderstorms"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.TSTORM_CHANCE);
				}
				else if (cData.equalsIgnoreCase("Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Rain Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Scattered Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Rain and Snow"))
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherCondition.RAIN_SNOW);
				}
				else if (cData.equalsIgnoreCase("Overcast"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherCondition.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Light Snow"))
				{
					iR = R.drawable.light_snow;
					setCondition(WeatherCondition.LIGHT_SNOW);
				}
				else if (cData.equalsIgnoreCase("Freezing Drizzle"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherCondition.RAIN);
				}
				else if (cData.equalsIgnoreCase("Drizzle"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherCondition.RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Rain"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_rain : R.drawable.chance_rain_night;
					setCondition(WeatherCondition.CHANCE_RAIN);
				}
				else if (cData.equalsIgnoreCase("Sunny"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherCondition.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Clear"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherCondition.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Mostly Sunny"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherCondition.MOSTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Mostly Clear"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherCondition.MOSTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Partly Cloudy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.partly_cloudy : R.drawable.partly_cloudy_night;
					setCondition(WeatherCondition.PARTLY_SUNNY);
				}
				else if (cData.equalsIgnoreCase("Mostly Cloudy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.mostly_cloudy : R.drawable.mostly_cloudy_night;
					setCondition(WeatherCondition.MOSTLY_CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Chance of Storm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.CHANCE_STORM);
				}
				else if (cData.equalsIgnoreCase("Rain"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherCondition.RAIN);
				}
				else if (cData.equalsIgnoreCase("Chance of Snow"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherCondition.CHANCE_SNOW);
				}
				else if (cData.equalsIgnoreCase("Cloudy"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherCondition.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Mist"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (cData.equalsIgnoreCase("Storm"))
				{
					iR = R.drawable.rain;
					setCondition(WeatherCondition.STORM);
				}
				else if (cData.equalsIgnoreCase("Thunderstorm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.TSTORM);
				}
				else if (cData.equalsIgnoreCase("Chance of TStorm"))
				{
					iR = R.drawable.t_strom;
					setCondition(WeatherCondition.TSTORM_CHANCE);
				}
				else if (cData.equalsIgnoreCase("Sleet"))
				{
					iR = R.drawable.rain_snow;
					setCondition(WeatherCondition.RAIN_SNOW);
				}
				else if (cData.equalsIgnoreCase("Snow"))
				{
					iR = R.drawable.snow;
					setCondition(WeatherCondition.SNOW);
				}
				else if (cData.equalsIgnoreCase("Icy"))
				{
					iR = (clock.hour<12f ) ? R.drawable.clear_day : R.drawable.clear_night;
					setCondition(WeatherCondition.CLEAR);
				}
				else if (cData.equalsIgnoreCase("Dust"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (cData.equalsIgnoreCase("Smoke"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (cData.equalsIgnoreCase("Haze"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
				else if (cData.equalsIgnoreCase("Flurries"))
				{
					iR = R.drawable.snow;
					setCondition(WeatherCondition.SNOW);
				}
				else if (cData.equalsIgnoreCase("Light Rain"))
				{
					iR = R.drawable.light_rain;
					setCondition(WeatherCondition.LIGHT_RAIN);
				}
				else if (cData.equalsIgnoreCase("Snow Showers"))
				{
					iR = (clock.hour<12f ) ? R.drawable.chance_snow : R.drawable.chance_snow_night;
					setCondition(WeatherCondition.CHANCE_SNOW);
				}
				else if (cData.equalsIgnoreCase("Hail"))
				{
					iR = R.drawable.cloudy;
					setCondition(WeatherCondition.CLOUDY);
				}
				else if (cData.equalsIgnoreCase("Fog"))
				{
					iR = R.drawable.fog;
					setCondition(WeatherCondition.FOG);
				}
			}
			
			// The notification reports the current conditions, so it is skipped while there are none
			// (a failed load, or forecast view before any current data).
			if (weatherToday != null)
			{
			// title line for the notification
			String title = "?";
			// Outside states 0 and 2, the title follows the forecast-time rules of the city line
			// but leaves out the time. It stays "?" when those conditions fail.
			if (cityManager.state != 0 && cityManager.state != 2)
			{
				if (cityManager.forecastTime != null && (!hasForecast || settings.provider == 1))
				{
					if (settings.provider != 0 && cityManager.lastUpdated != null)
					{
						if (location.resolvedName != null)
						{
							title = location.resolvedName.toUpperCase();
						}
					}
					else
					{
						title = location.resolvedName != null ? location.resolvedName : dataCache.getUpdated();
					}
				}
			}
			else
			{
				// States 0 and 2 use the resolved name when an update time exists, then the
				// provider label, then the resolved name.
				title = weatherToday.getLabel() != null
						? (cityManager.lastUpdated != null && location.resolvedName != null ? location.resolvedName : weatherToday.getLabel())
						: location.resolvedName;
			}
			
			String windInfo = "";
			String humidityInfo = "";
			// 180 and the "?" title remain only if units is outside 0..3. In that case the
			// title is blanked and the wind and humidity strings stay empty.
			int notifyTemp = 180;
			// Units 0 reports km/h and getTemperature. Units 1 reports mph and
			// getApparentTemperature, the same value the text line shows for non-Celsius units.
			// Units 2 reports mph and getTemperature, and units 3 m/s and getTemperature.
			if (settings.units == 0)
			{
				windInfo = weatherToday.getWeatherText() + ", " + Integer.toString(weatherToday.getWindSpeedKmh()) + " "
						+ getResources().getString(R.string.kph);
				humidityInfo = dataCache.getHumidity() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTemperature();
			}
			else if (settings.units == 1)
			{
				windInfo = weatherToday.getWeatherText() + ", " + Integer.toString(weatherToday.getWindSpeedMph()) + " "
						+ getResources().getString(R.string.mph);
				humidityInfo = dataCache.getHumidity() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getApparentTemperature();
			}
			else if (settings.units == 2)
			{
				windInfo = weatherToday.getWeatherText() + ", " + Integer.toString(weatherToday.getWindSpeedMph()) + " "
						+ getResources().getString(R.string.mph);
				humidityInfo = dataCache.getHumidity() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTemperature();
			}
			else if (settings.units == 3)
			{
				// units 3 is the only mode that reports wind in m/s.
				windInfo = weatherToday.getWeatherText() + ", " + Integer.toString(weatherToday.getWindSpeedMetersPerSecond()) + " "
						+ getResources().getString(R.string.ms);
				humidityInfo = dataCache.getHumidity() + weatherToday.getHumidity();
				notifyTemp = weatherToday.getTemperature();
			}
			else
			{
				title = "";
			}
			
			// Parsed again from the raw humidity text, because the earlier parse only runs when
			// the text lines are shown.
			String humidityText = weatherToday.getHumidity();
			int humidityValue;
			if (humidityText != null)
			{
				Matcher matcher = Pattern.compile("-?\\d+").matcher(humidityText);
				humidityValue = matcher.find() ? Integer.parseInt(matcher.group()) : 0;
			}
			else
			{
				humidityValue = 0;
			}
			
			// A non-negative value shows an up-right arrow and a negative one a down-right arrow
			// with the sign removed, so −38 becomes "↘38%". With the moon phase off this shows 4.
			int trend = getSignedMoonPercent();
			String trendText;
			if (trend >= 0)
			{
				trendText = dataCache.getMoonName() + ": ↗" + Integer.toString(trend) + "%";
			}
			else
			{
				trendText = dataCache.getMoonName() + ": ↘" + Integer.toString(-trend) + "%";
			}
			
			// The feels-like value in the notification uses getWindSpeedMph, not the wind parsed
			// from text above.
			if (isLicensed)
			{
				infoOverlay.showNotification(windInfo, title, humidityInfo, notifyTemp, iR,
						"⇧ " + cityPicker.formatSunrise() + " / " + cityPicker.formatSunset() + " ⇩",
						dataCache.getFeelsLike() + " "
								+ Integer.toString(feelsLike(weatherToday.getApparentTemperature().intValue(), humidityValue, weatherToday.getWindSpeedMph()))
								+ "°",
						trendText);
			}
			}
		}
		else
		{
			this.showNoDataNotification();
		}
		
		// Shows "--°" and then picks one message in this order: no network, no location, then
		// loading or no data.
		if (weatherIsValid == false)
		{
			shownTemperature = 0;
			windFactor = 0.5f;
			//set the text display
			this.currentFont.sunSprite.a("  --°");
			this.currentFont.sunSprite.a(true);
			
			 // No network also shows the "please wait" hint on the cloud line.
			 if (!this.isNetworkAvailable())
			 {
				this.currentFont.moonSprite.a(this.dataCache.getNoInternet());
				this.currentFont.moonSprite.a(true);
				
				 
				this.currentFont.cloudSprite.a(dataCache.getPleaseWait());
			 }
			 else if (!location.hasLocation())
			 {
				  // The app-specific error is shown only when autoLocation is on and queryIndex is 0.
				  if (settings.autoLocation && cityManager.queryIndex==0)
				  {
					  	// Use app-specific error message
						if (dataCache.index < 0 || dataCache.index >= dataCache.feelsLikeLabels.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.moonSprite.a(dataCache.noPositionMessages[dataCache.index]);
						this.currentFont.moonSprite.a(true);

						if (dataCache.index < 0 || dataCache.index >= dataCache.feelsLikeLabels.length)
						{
							dataCache.index = 0;
						}
						this.currentFont.cloudSprite.a(dataCache.enterCityHints[dataCache.index]);
						
				  }
				  else
				  {
						this.currentFont.moonSprite.a("No data");
						this.currentFont.moonSprite.a(true);
						
						this.currentFont.cloudSprite.a(dataCache.getEnterCityName());
				  }
			 }
			 else
			 {
				 if (cityManager!=null)
				 {
					 // While the loader is busy, or on the first error pass, this shows
					 // "Loading..."; otherwise "No data" with the enter-city hint.
					 if (cityManager.busy || firstLoad)
					 {
						 this.currentFont.moonSprite.a("Loading...");
						 this.currentFont.cloudSprite.a(dataCache.getPleaseWait());
					 }
					 else
					 {
						 this.currentFont.moonSprite.a("No data");
						 
						 this.currentFont.cloudSprite.a(dataCache.getEnterCityName());
					 } 
				 }
				 else
				 {
					 this.currentFont.moonSprite.a("No data");
					 
					 this.currentFont.cloudSprite.a(dataCache.getEnterCityName());
				 }
				 this.firstLoad = false;
				 this.currentFont.moonSprite.a(true);
			 }
			
			this.currentFont.cloudSprite.a(true);
			
			this.currentFont.rainSprite.a(false);
			this.currentFont.snowSprite.a(false);
			this.currentFont.fogSprite.a(false);
			
			this.updateTextOffset();
			
			// Set so layoutSprites still places cloudSprite, which holds the hint, even with the
			// wind line turned off.
			this.needsRefresh = true;
		}
		
		
		// Needs the season layer and the sprite array. It runs for valid and invalid data alike,
		// so the no-data path resets the slant to windFactor 0.5.
		if (this.clock!=null && this.clock.sunLayer!=null && this.sprites!=null)
		{
			// Distance used to slant the rain: 2048 * 0.75 * windFactor, so windFactor 0.5 gives
			// 768.
			float sunCameraZ = this.windFactor*2048f*0.75f;
			
			// atan2(2048, d) − π/2 is minus the angle from vertical, so −tan of it equals d/2048.
			// yS therefore works out to windFactor × 0.75 × unit × 1000, which is 375 × unit at
			// the default wind.
			float totalTex = (float) Math.atan2(2048.0, sunCameraZ)-90.0f*(float)Math.PI/180.0f;
			float yS = -(float) Math.tan(totalTex)*(camera.getUnitSizeFull()*1000f);
			
			if (this.sprites[8]!=null)
			{
			// Slot 8 holds the rain. Its initializer 0 sets its speed and 1 rotates it; slot 13
			// holds the snow.
			org.anddev.andengine.d.b.b.i rainSpeed = (org.anddev.andengine.d.b.b.i) this.sprites[8].textureLoaders[0];
			org.anddev.andengine.d.b.b.l rainRotation = (org.anddev.andengine.d.b.b.l) this.sprites[8].textureLoaders[1];	
			
			if (rainSpeed!=null)
			{
				
				// At the default wind the angle is about −20.6°.
				float rot = (float) Math.toDegrees(totalTex);
				
				// The first i initializer gets a range from yS to 1.2 × yS.
				rainSpeed.a(yS, 1.2f*yS);
				
				org.anddev.andengine.d.b.a.f rainEmitter = (org.anddev.andengine.d.b.a.f) this.sprites[8].sourceTextures[0].r();
				
				// The emitter spans the mapped x positions from scene x 2048 to −d, so a stronger
				// wind widens it on the upwind side. It is centred between the two and one pixel
				// tall.
				this.camera.cameraPoint.setPosition(2048f, 0f);
				camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);
				
				float start = this.camera.cameraPoint.posX;
				
				this.camera.cameraPoint.setPosition(-sunCameraZ, 0f);
				camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

				float end = this.camera.cameraPoint.posX;
				
				rainEmitter.a((start+end)/2f,this.camera.cameraPoint.posY);
				rainEmitter.d(start-end);
				
				rainEmitter.e(1f);
				
				rainRotation.a(rot);
			}
			}
			
			// Recomputed because the rain block may have been skipped. The snow uses a 360 factor
			// instead of 1000 for a smaller swing.
			sunCameraZ = this.windFactor*2048f*0.75f;
			
			totalTex = (float) Math.atan2(2048.0, sunCameraZ)-90.0f*(float)Math.PI/180.0f;
			float yM =  -(float) Math.tan(totalTex)*(camera.getUnitSizeFull()*360f);
			
			float start = -sunCameraZ;
			
			this.camera.cameraPoint.setPosition(0f, 0f);
			camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

			// When the mapped y of the scene origin is positive, the offset grows by (H + y) / H.
			// For example, H = 1280 and y = 128 give 1.1, so 768 becomes 844.8.
			if (this.camera.cameraPoint.posY>0)
			{
				// scale the offset in proportion to the screen height
				float f = (this.camera2.screenHeight+this.camera.cameraPoint.posY)/this.camera2.screenHeight;
				sunCameraZ = sunCameraZ*f;
				start =     -sunCameraZ;
			}
			
			if (sprites[13]!=null)
			{
				org.anddev.andengine.d.b.b.i snowSpeed = (org.anddev.andengine.d.b.b.i) sprites[13].textureLoaders[0];
		
				if (snowSpeed!=null)
				{
					// Snow gets a range from yM to 1.5 × yM. yM is 135 × unit at the default wind.
					snowSpeed.a(yM, 1.5f*yM);
				
				
					org.anddev.andengine.d.b.a.f snowEmitter = (org.anddev.andengine.d.b.a.f) this.sprites[13].sourceTextures[0].r();
					
					this.camera.cameraPoint.setPosition(2048f, 0f);
					camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

					float snowStart = this.camera.cameraPoint.posX;
					// The snow's near edge sits 10% beyond start.
					this.camera.cameraPoint.setPosition(1.1f*start, 0f);
					camera.movePoint(this.camera.cameraPoint, 64f, 64f, true);

					// A positive mapped y would push the snow off-screen, so it is held at -64.
					if (this.camera.cameraPoint.posY > 0)
					{
						snowEmitter.a((snowStart+this.camera.cameraPoint.posX)/2f,-64f);
					}
					else
					{
						snowEmitter.a((snowStart+this.camera.cameraPoint.posX)/2f,this.camera.cameraPoint.posY);
					}
					snowEmitter.d(snowStart-this.camera.cameraPoint.posX);
					
					snowEmitter.e(1f);
					
				}
			}
			
		}
		
		// Demo mode writes its banner over whatever text was set. Otherwise resetSprites runs on
		// four of the text lines.
		if (demoMode)
		{
			if (this.isLicensed == false)
			{
				this.setTitleAndSubtitle("DEMO ...", "License error...");
			}
			else
			{
				this.setTitleAndSubtitle("DEMO ...", "");
			}
		}
		else
		{
				this.resetSprites();
		}
	}

    private void showNoDataNotification() {
    	int moonPercent = getSignedMoonPercent();
    	String moonPhaseText = (moonPercent >= 0)?
    			dataCache.getMoonName() + ": \u2197" + Integer.toString(moonPercent) + "%"
    			:dataCache.getMoonName() + ": \u2198" + Integer.toString(-moonPercent) + "%"
    	;
    	// Only the sun times and the moon trend carry real data. The temperature argument is −100,
    	// the icon is the unknown one and feels-like is "?".
    	if (cityPicker != null) {
    		infoOverlay.showNotification(getResources().getString(R.string.no_data),
    			getResources().getString(R.string.change_provider), "",
    			-100, R.drawable.unknown, "\u21e7 "
    			+ cityPicker.formatSunrise() + " / " + cityPicker.formatSunset() + " \u21e9",
    			"?", moonPhaseText
    			);
    	}
    }

    private void resetSprites() {
		// Passes d(1) and a(1, 1, 1) to moonSprite, fogSprite, cloudSprite and rainSprite.
		// sunSprite and snowSprite are left alone.
		if (currentFont != null) {
			if (currentFont.moonSprite != null) {
				currentFont.moonSprite.d(1);
				currentFont.moonSprite.a(1, 1, 1);
				
				currentFont.fogSprite.d(1);
				currentFont.fogSprite.a(1, 1, 1);
				currentFont.cloudSprite.d(1);
				currentFont.cloudSprite.a(1, 1, 1);
				currentFont.rainSprite.d(1);
				currentFont.rainSprite.a(1, 1, 1);
			}
		}
    }

	private void toggleRefresh() {
		
		// Provider 1 only. Each call asks cityManager.retryFetch for the next forecast step. True
		// keeps stepping and moves the sun and moon to cityManager.forecastTime. False ends
		// auto-advance, resets the retry and returns to the current time. The two outer branches
		// differ only in whether autoAdvancing is set first.
		if (settings.provider == 1) {
			if (autoAdvancing == false) {
				autoAdvancing = true;
				if (!cityManager.retryFetch()) {
					autoAdvancing = false;
					cityManager.resetRetry();
					updateMoonPhase(false, null);
					applyWeatherConditions();
					updateSunPosition((Date) null);
					updateWeather();

				} else {
					applyWeatherConditions();
					updateSunPosition(cityManager.forecastTime);
					updateMoonPhase(false, cityManager.forecastTime);
					updateWeather();
				}
			} else {

				if (!cityManager.retryFetch()) {
					autoAdvancing = false;
					cityManager.resetRetry();
					updateMoonPhase(false, null);
					applyWeatherConditions();
					updateSunPosition((Date) null);
					updateWeather();

				} else {
					applyWeatherConditions();
					updateSunPosition(cityManager.forecastTime);
					updateMoonPhase(false, cityManager.forecastTime);
					updateWeather();
				}
			}
		}
	}

	/* Check internet connection  */
	final boolean isNetworkAvailable() {

		// Instance of connectivity  manager
		ConnectivityManager cm =
				(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports both available and connected. A
		// missing ConnectivityManager gives false.
		boolean isAvailable = false;

		// Check if manager exists

		if (cm != null) {


			// Network is present and connected
			if ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
				isAvailable = true;
			} else {

				if (TrueWeatherActivity.debugEnabled) {
					org.anddev.andengine.f.a_2.a("Internet Connection Not Present");
				}
			}
		}

		return isAvailable;

	}

	/**
	 * Creates the loaders, notifier and location resolver, reads the screen size and every
	 * preference into settings, writes defaults back for some missing keys, starts the license
	 * check, and returns a new engine running at settings.fps. b() and setupScene depend on the
	 * settings, cityList and camera2 size set here.
	 */
	@Override
	public final org.anddev.andengine.c.a_2 a() {

		forecastLoader = new WeatherPrefs(this.getApplicationContext());
		com.ixnedex.trueweathercities.loader.WeatherLoader request = new com.ixnedex.trueweathercities.loader.WeatherLoader(getApplicationContext(), weatherCallback, dataCache);

		// The lower-level loader gets the callback and the labels, and this wrapper holds it for
		// the rest of the class.
		cityManager = new WeatherLoader(getApplicationContext(), request, dataCache);

		infoOverlay = new WeatherNotifier(getApplicationContext(), settings);


		/* Load preferences */
		preferences = getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE);

		location = new LocationResolver(this, settings, cityManager);

		forecastLoader.setWidgetDataState(1);
		this.firstLoad = true;		
		
		// Core count, with a model-string override to 2, is only logged.
		int coreCount = Runtime.getRuntime().availableProcessors();
		
        String model = Build.MODEL;
        if (model != null && model.equals("GT-I9100")) {
        	if (debugEnabled) {
        		org.anddev.andengine.f.a_2.a("S2 detected!");
        	}
        	coreCount = 2;
        	
        }
		
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("Cores: " + coreCount);
			org.anddev.andengine.f.a_2.a("Model: " + Build.MODEL);
		}
		
			// The order of these eight calls is the index mapping that loadSeasonPicture uses for
			// each season.
			cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.paris_day));
			cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.paris_night));

            cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.dubai_day));
            cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.dubai_night));

			cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.newyork_day));
			cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.newyork_night));

            cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.moscow_day));
            cityList.fillEntry(getApplicationContext().getResources().getStringArray(R.array.moscow_night));

		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		try {
			// The size comes from getSize on newer platforms, otherwise from the older width and
			// height calls.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Point size = new Point();
				display.getSize(size);

				camera2.screenWidth = size.x;
				camera2.screenHeight = size.y;
	
			} else {
				camera2.screenWidth = display.getWidth();
				camera2.screenHeight = display.getHeight();
			}
		} catch (java.lang.NoSuchMethodError nsme) {
			  // This phone is unable to handle the new method, so revert back to the deprecated one
			camera2.screenWidth = display.getWidth();
			camera2.screenHeight = display.getHeight();
			// Possible prolem, assign standard resolution on error
	          if (camera2.screenWidth < 50) { 
	        	  camera2.screenWidth = 480;
	        	  camera2.screenHeight = 800;
	          }

		}

		// Missing preferences are written back with their defaults
		String load24colorsPrefs = preferences.getString("24_colors", "noexist");

		if (load24colorsPrefs.equals("noexist")) {
			load24colorsPrefs =	preferences.getString("24_colors", "true");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("24_colors", "true");
			editor.commit();
		}
		// Only "true" (ignoring case) parses to true. Any other stored text gives false.
		GraphicsOptions.trueColor = Boolean.valueOf(load24colorsPrefs);



		String loadLocationPrefs = preferences.getString("auto_loc", "noexist");

		if (loadLocationPrefs.equals("noexist")) {
			loadLocationPrefs =	preferences.getString("auto_loc", "true");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("auto_loc", "true");
			editor.commit();
		}
		settings.autoLocation = Boolean.valueOf(loadLocationPrefs);


		String doubleTapPrefs = preferences.getString("doubletap_mode", "noexist");

		if (doubleTapPrefs.equals("noexist")) {
			doubleTapPrefs = preferences.getString("doubletap_mode", "1");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("doubletap_mode", "1");
			editor.commit();
		}

		settings.doubleTapMode = Integer.valueOf(doubleTapPrefs);


		String tripleTapPrefs = preferences.getString("tripletap_mode", "noexist");

		if (tripleTapPrefs.equals("noexist")) {
			tripleTapPrefs = preferences.getString("tripletap_mode", "2");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tripletap_mode", "2");
			editor.commit();
		}

		settings.tripleTapMode = Integer.valueOf(tripleTapPrefs);

		String loadGpuPrefs = preferences.getString("to_gpu", "noexist");

		// A missing key sets GraphicsOptions.useGpu to false and stores "false"; otherwise the
		// stored value is parsed.
		if (loadGpuPrefs.equals("noexist")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("to_gpu", "false");
			editor.commit();
			GraphicsOptions.useGpu = false;
		} else {
			GraphicsOptions.useGpu = Boolean.valueOf(loadGpuPrefs);
		}

		// LOAD CITIES
		String tCity = preferences.getString("city","");
		// Query 0 and query 1 are the two cities that the city-switch taps toggle between.
		cityManager.setQuery(tCity, 0);

		String tCity2 = preferences.getString("city2","");
		cityManager.setQuery(tCity2, 1);

		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("Loaded city 0: " + cityManager.getQuery(0) + "Loaded city 1: " + cityManager.getQuery(1));
		}

		// LOAD PROVIDER ID
		String tProvider =  preferences.getString("provider", "2");
		settings.provider = Integer.valueOf(tProvider);

		// A stored provider 0 is mapped to 2, but only here. The change handler below takes the
		// value as it is.
		if (settings.provider == 0) {
			settings.provider = 2;
		}
		// LOAD LANGUAGE ID
		String tLanguage =  preferences.getString("language", "-1");
		cityManager.setLanguage( Integer.valueOf(tLanguage));
		dataCache.index = cityManager.getLanguageIndexFor(settings.provider);

		// An absent "units" key is read as a first run.
		String legacyPreferenceList = preferences.getString("units", "NoExist");
		if (legacyPreferenceList != null) {
			if (legacyPreferenceList.equals("NoExist")) {
				imperialUnits = true;
			} else {
				imperialUnits = false;
			}
		} else {
			imperialUnits = false;
		}


		// LOAD UNIT and CITY
		String tUnits =  preferences.getString("units", "0");		
		settings.units = Integer.valueOf(tUnits);
		// The loader gets the same unit code, which later decides how wind text is read.
		cityManager.unitSystem =  settings.units;


		// LOAD TEXT POSITION
		String tTextPosition =  preferences.getString("text_pos", "1");
		settings.textPosition = Integer.valueOf(tTextPosition);

		// Examples: 13 becomes 1 and 14 becomes 2. The corrected value is written back.
		if (settings.textPosition > 12) { // Handle unsupported modes
			settings.textPosition = settings.textPosition - 12;
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("text_pos", Integer.toString(settings.textPosition));
			editor.commit();
		}
	
		String tOnly_deg =  preferences.getString("only_deg", "false");
		settings.onlyDegrees = Boolean.valueOf(tOnly_deg);

		String tMoonPhase =  preferences.getString("moon_phase", "true");
		settings.showMoonPhase = Boolean.valueOf(tMoonPhase);

		String tTheme =  preferences.getString("theme", "0");
		settings.theme = Integer.valueOf(tTheme);		

		String tShowFeelsLike =  preferences.getString("show_feels_like", "true");
		settings.showFeelsLike = Boolean.valueOf(tShowFeelsLike);

		String tShowWind =  preferences.getString("show_wind", "true");
		settings.showWind = Boolean.valueOf(tShowWind);

		String tShowHumidity =  preferences.getString("show_humidity", "true");
		settings.showHumidity = Boolean.valueOf(tShowHumidity);

		String tShowCityUpdate =  preferences.getString("show_city_update", "true");
		settings.showCity = Boolean.valueOf(tShowCityUpdate);		

		String tForceUpdate =  preferences.getString("force_update", "1");
		settings.forceUpdate = Integer.valueOf(tForceUpdate);
		
		String tFps =  preferences.getString("fps", "35");
		settings.fps = Integer.valueOf(tFps);

		String tSceneScale =  preferences.getString("scene_scale", "100");
		// Percent to fraction, so 100 gives 1.0, and cameraZoom starts there.
		settings.sceneScale = Integer.valueOf(tSceneScale) / 100.0f;
		cameraZoom = settings.sceneScale; 
		
		String tMoonScale =  preferences.getString("moon_scale", "100");
		// Divided by 150, not 100, so the default 100 gives about 0.667. setupScene multiplies
		// this by height/1200, so 1200 px gives about 0.667.
		settings.moonScale = Integer.valueOf(tMoonScale) / 150.0f;

		String tTextScale =  preferences.getString("text_scale", "75");
		// Percent to fraction, so the default 75 gives 0.75. createFonts multiplies it by screen
		// width and height.
		settings.textScale = Integer.valueOf(tTextScale) / 100.0f;
		
		String tTextColor =  preferences.getString("text_color", "0");
		settings.textColor = Integer.valueOf(tTextColor);
		
		String tShowBirds =  preferences.getString("birds", "0");
		
		if (Integer.valueOf(tShowBirds) == 0) {
			settings.showBirds = false;
		} else {
			settings.showBirds = true;
		}

		String tScene_darkness =  preferences.getString("scene_darkness", "3");
		settings.sceneDarkness = Integer.valueOf(tScene_darkness);

		String tBlue_darkness =  preferences.getString("blue_darkness", "true");
		settings.blueDarkness = Boolean.valueOf(tBlue_darkness);
		
		// LOAD Graphics mode
		if (camera2.screenHeight < 500 && camera2.screenWidth < 500) {        		
        	settings.lowGraphics = Boolean.valueOf(preferences.getString("low_graphics", "true"));        		
        } else {
        	settings.lowGraphics = Boolean.valueOf(preferences.getString("low_graphics", "false"));
        }
		
        // The missing key is written back with whichever default was chosen above.
        String tLowGraphicsPrefs = preferences.getString("low_graphics", "noexist");
        
		if (tLowGraphicsPrefs.equals("noexist")) {
			SharedPreferences.Editor editor = preferences.edit();
			
			if (settings.lowGraphics ) {
				editor.putString("low_graphics","true");
			} else {
				editor.putString("low_graphics","false");
			}
			
			editor.commit();
			GraphicsOptions.useGpu = Boolean.valueOf(loadGpuPrefs);
		}
		
		// Doubles the divisor for particle speeds in updateWeather when low graphics is on.
		if (settings.lowGraphics ) {
			graphicsScale = 2.0f;
		} else {
			graphicsScale = 1.0f;
		}

		String tWeatherBar =  preferences.getString("weather_bar", "2");
		settings.weatherBar = Integer.valueOf(tWeatherBar);

		String tWeatherBarColor =  preferences.getString("weather_bar_color", "0");
		settings.weatherBarColor = Integer.valueOf(tWeatherBarColor);

		// END SETTINGS LOAD

		camera2.scaleFactor = 3.0f;
		lastUpdateTime = 0;

		display.getMetrics(camera2.metrics);

		String tCamera =  preferences.getString("camera", "noexist");

		if (tCamera.equals("noexist")) {
			tCamera =	preferences.getString("camera", "3");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("camera", "3");
			editor.commit();
		}
		// The stored camera mode (default 3) configures camera2's pan behaviour.
		camera2.panState.setModes(Integer.valueOf(tCamera));	


		for (int i = 0; i < itemOffsets.length; i++) {
			itemOffsets[i] = 0;
		}

		initialRotation = display.getRotation();
		currentRotation = display.getRotation();
		
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("camera2.screenWidth: " + camera2.screenWidth + " camera2.screenHeight: " + camera2.screenHeight );
		}

		if (showClouds) {
			// Licence check
	        final String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			this.imageCache = new WeatherEventListener(this, (byte) 0);
	        this.bitmapLoader = new LicenseChecker(this, new ServerManagedPolicy(this,
	                new AESObfuscator(
	                        obfuscatorSalt, getPackageName(), deviceId)), "YOUR_BASE64_PUBLIC_KEY");
	
	        this.bitmapLoader.checkAccess(imageCache);
		} else {
			if (forecastLoader != null) {
				forecastLoader.setWidgetTestState(1);
			}
		}
		
		// The engine camera matches the screen, and camera2 keeps a reference to it for paging.
		this.engineCamera = new org.anddev.andengine.c.a.a_2(camera2.screenWidth, camera2.screenHeight);

		camera2.setPageLayer(this.engineCamera);		
		
		
		final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(this.screenOrientation, new org.anddev.andengine.c.c.a.b((int) camera2.screenWidth, (int) camera2.screenHeight), this.engineCamera);

		
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("FRAME RATE: " + settings.fps);
		}
		
		// The engine is kept in the engine field as well as being returned.
		engine = new org.anddev.andengine.c.d(engineOptions, settings.fps);
		return engine;

	}

	/**
	 * Each call allocates a new 256 × 256 texture and passes it to K.f().a. Nothing here caches
	 * the result.
	 */
	public final e createTexture(int[] frames,
			org.anddev.andengine.opengl.c.a.a.a.a.e spriteSource) {

		final org.anddev.andengine.opengl.c.a.a.a_2 spriteTexture = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256,
				f.f);

		final org.anddev.andengine.opengl.c.a.a.a.b spriteAtlas = new org.anddev.andengine.opengl.c.a.a.a.b();

		final org.anddev.andengine.opengl.c.d.b tileSprite = org.anddev.andengine.opengl.c.a.a.b.a(
				spriteTexture, new org.anddev.andengine.opengl.c.a.a.a.a.d(
						spriteAtlas, 
						new org.anddev.andengine.opengl.c.a.a.a.a.a.b(), 
						frames,
						spriteSource
						));

		K.f().a(spriteTexture);

		/* Create the sprite. */
		final org.anddev.andengine.d.f.d tiledSprite = new GlSprite(this, camera2.screenWidth, camera2.screenHeight, tileSprite);
		
		// Blend function GL_DST_COLOR, GL_ZERO
		tiledSprite.a(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
		
		// The full-screen GlSprite is returned wrapped in an e.
		return new e(tiledSprite);

	}

	@Override
	public final void a(int width, int height) {

		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		currentRotation = display.getRotation();


		if (debugEnabled == true) {
			org.anddev.andengine.f.a_2.a("Rotation : " + display.getRotation());
		}

		// Rebuilds only when the width changed. A change in height alone with the same width is
		// ignored.
		if (width != camera2.screenWidth) {
			// Leaves auto-advance and the forecast view first, so the rebuilt scene shows current
			// weather.
			if (autoAdvancing == true) {
				autoAdvancing = false;
				cityManager.resetRetry();
				applyWeatherConditions();
				updateSunPosition((Date) null);
				layoutSprites();

			}

			if (pauseState.locked == true) {
				pauseState.locked = false;
				cycleStep = 0;
				applyWeatherConditions();
				layoutSprites();
			}

			if (debugEnabled == true) {
				org.anddev.andengine.f.a_2.a("Suface CHANGE CALL ");

			}

			// The new size must be stored before the rebuild, since every step below reads
			// camera2's width and height.
			camera2.screenWidth = width;
			camera2.screenHeight = height;
	

			// Order matters: the engine camera and season layer scale first, then the effect
			// slots, then fonts for the new height, and then weather, layout and redraw.
			engineCamera.a(camera2.screenWidth, camera2.screenHeight);
			applyCameraScale();
			setupScene();
			createFonts();
			updateWeather();
			layoutSprites();
			camera2.lockAndRedraw();
		}
	}

	@Override
	public final void a(MotionEvent pMotionEvent) {
		// The touch goes to the engine first and then to camera2 for swiping.
		super.a(pMotionEvent);
		camera2.onTouchEvent(pMotionEvent);
	}

	public final void setCondition(WeatherCondition weatherType) {

		// Does nothing until b() creates clock, so the condition is not even stored before then.
		if (clock != null) {

			this.condition = weatherType;
		
		if (this.condition == WeatherCondition.CLEAR) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.MOSTLY_SUNNY) {
			forceRedraw = false; 
		} else if (this.condition == WeatherCondition.PARTLY_SUNNY) {
			forceRedraw = false; 
		} else if (this.condition == WeatherCondition.MOSTLY_CLOUDY) {
			forceRedraw = false; 
		} else if (this.condition == WeatherCondition.CLOUDY) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.RAIN) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.STORM) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.CHANCE_STORM) {
			forceRedraw = true;
		} else if (this.condition == WeatherCondition.TSTORM) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.TSTORM_CHANCE) {
			forceRedraw = true;
		} else if (this.condition == WeatherCondition.LIGHT_RAIN) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.CHANCE_RAIN) {
			forceRedraw = true;
		} else if (this.condition == WeatherCondition.FOG) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.RAIN_SNOW) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.SNOW) {
			forceRedraw = false;
		} else if (this.condition == WeatherCondition.CHANCE_SNOW) {
			forceRedraw = true;
		} else if (this.condition == WeatherCondition.LIGHT_SNOW) {
			forceRedraw = false;
		}

		// Before the scene exists only the lightning sprite is set; once it exists the sun, sky
		// background and weather are all refreshed.
		if (scene != null) {

			this.updateSunPosition((Date) null);
			this.selectSkyBackground();
			updateWeather();
		} else {
			this.clock.lightning = this.sprites2[0];
		}
		}
	}

	/**
	 * Maps the time (now, or dateTime) onto clock.hour on a 24-unit scene scale where 0 is sunrise
	 * and 12 is sunset. Day and night each get 12 units whatever their real length. It then
	 * derives clock.temperature, used as a light level, and clock.isLoaded from it. sunSet and
	 * nightFall are points on the same scale where the light reaches 0 and starts rising again.
	 */
	public final void updateSunPosition(Date dateTime) {



		float sunSet = 16.0f;
		float nightFall = 21.0f;

		if (clock != null) {

			// Demo mode and the forecast view do not follow the clock.
			if ((demoMode == false) && (pauseState.locked == false) ) {
				int hour = 0;
				int minute = 0;
				if (dateTime == null) {
					Calendar calendar = Calendar.getInstance();
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					minute = calendar.get(Calendar.MINUTE);
				} else {
					hour = dateTime.getHours();
					minute = dateTime.getMinutes();
				}

				if (cityPicker != null) {
					if (cityPicker.hasSunTimes() == false) {
						cityPicker.computeTimes(this.location);
					}
					if (cityPicker.hasSunTimes() == false) {

						// Without sun times, real time is shifted by six hours: 5:30 gives 23.5
						// and 18:00 gives 12.
						clock.hour = (float) hour + (float) minute / 60.0f;
						clock.hour = clock.hour - 6;
						if (clock.hour < 0) {
							clock.hour = clock.hour + 24.0f;
						}
					} else {

						// Example with sunrise at 360 and sunset at 1200 minutes: 13:00 (780)
						// gives (780 − 360) × 12/840 = 6, the peak of the day.
						int currentMinutes = hour * 60 + minute;

						if (cityPicker.sunriseMinutes <= cityPicker.sunsetMinutes) {

							if (currentMinutes >= cityPicker.sunriseMinutes && currentMinutes < cityPicker.sunsetMinutes) {

								float dayDuration = cityPicker.sunsetMinutes - cityPicker.sunriseMinutes;
								float slideFactor = 12.0f  / (dayDuration);


								float actualPosition = currentMinutes - cityPicker.sunriseMinutes;
								actualPosition = slideFactor * actualPosition + 0.0f;

								clock.hour = actualPosition;
								sunSet = 16.0f;
								nightFall = 21.0f;

							} else {

								// The night length is 1440 + sunrise − sunset, 600 minutes in the
								// same example. 23:00 (1380) gives 180 × 12/600 + 12 = 15.6.
								float dayDuration = (( 1440 + cityPicker.sunriseMinutes)  - (cityPicker.sunsetMinutes));
								float slideFactor = 12.0f / dayDuration;

								if (currentMinutes < cityPicker.sunsetMinutes) {
									currentMinutes += 1440.0f;
								}

								float actualPosition = (currentMinutes - cityPicker.sunsetMinutes);
								actualPosition = slideFactor * actualPosition + 12.0f;

								if (actualPosition >= 24.0f) {
									actualPosition = 0.0f;
								}

								clock.hour = actualPosition;

								// Twilight times go onto the same night scale. In that example, an
								// end at 1230 gives sunSet 12.6 and a start at 1290 gives
								// nightFall 13.8.
								if (cityPicker.twilightEndMinutes != -1) {
									float sunSetActual = cityPicker.twilightEndMinutes;

									if ( sunSetActual < cityPicker.sunsetMinutes) {
										sunSetActual += 1440.0f;
									}
									sunSetActual = sunSetActual - cityPicker.sunsetMinutes;
									sunSetActual = slideFactor * sunSetActual + 12.0f;

									sunSet = sunSetActual;


									float nightFallActual = cityPicker.twilightStartMinutes;
									if ( nightFallActual < cityPicker.sunsetMinutes) {
										nightFallActual += 1440.0f;
									}
									nightFallActual = nightFallActual - cityPicker.sunsetMinutes;
									nightFallActual = slideFactor * nightFallActual + 12.0f;

									nightFall = nightFallActual;
								} else {
									// defaults
									sunSet = 16.0f;
									nightFall = 21.0f;
								}
							}

						} else {

							// Sunrise later than sunset in the day's minutes means the day wraps
							// past midnight. The day is then sunset + 1440 − sunrise minutes long,
							// for example 340 for sunrise 1300 and sunset 200.
							if ((currentMinutes >= cityPicker.sunriseMinutes) || (currentMinutes < cityPicker.sunsetMinutes)) {

								float dayDuration = cityPicker.sunsetMinutes + 1440 - cityPicker.sunriseMinutes;
								float slideFactor = 12.0f  / (dayDuration);

								if (currentMinutes < cityPicker.sunriseMinutes) {
									currentMinutes += 1440.0f;
								}

								float actualPosition = currentMinutes - cityPicker.sunriseMinutes;
								actualPosition = slideFactor * actualPosition + 0.0f;

								if (actualPosition >= 24.0f) {
									actualPosition = 0.0f;
									nightFall = 21.0f;
									sunSet = 16.0f;
								} else {
									nightFall = 21.0f;
									sunSet = 16.0f;
								}

								clock.hour = actualPosition;

							} else {

								// The night between sunset and the later sunrise is mapped
								// directly, with no wrap.
								float dayDuration = cityPicker.sunriseMinutes - cityPicker.sunsetMinutes;
								float slideFactor = 12.0f  / (dayDuration);

								float actualPosition = currentMinutes - cityPicker.sunsetMinutes;
								actualPosition = slideFactor * actualPosition + 12.0f;

								clock.hour = actualPosition;

								if (cityPicker.twilightStartMinutes != -1) {

									float sunSetActual = cityPicker.twilightEndMinutes - cityPicker.sunsetMinutes;
									sunSetActual = slideFactor * sunSetActual + 12.0f;

									sunSet = sunSetActual;

									float nightFallActual = cityPicker.twilightStartMinutes - cityPicker.sunsetMinutes;
									nightFallActual = slideFactor * nightFallActual + 12.0f;

									nightFall = nightFallActual;
								} else {
									// Defaults
									sunSet = 16.0f;
									nightFall = 21.0f;
								}

							}
						}
					}
				} else {

					clock.hour = (float) hour + (float) minute / 60.0f;
					clock.hour = clock.hour - 6;
					if (clock.hour < 0) {
						clock.hour = clock.hour + 24.0f;
					}	
					nightFall = 21.0f;
					sunSet = 16.0f;				
				}
			} else {
				// The forecast view pins the hour at 6, the brightest point. Demo mode keeps the
				// hour the tap set.
				if (pauseState.locked == true ) {
					clock.hour = 6.0f;
				}
				nightFall = 21.0f;
				sunSet = 16.0f;
			}
			
			// A piecewise light level: 0.3 at 0, rising to about 1.0 at 6, back to 0.3 at 12,
			// falling linearly to 0 at sunSet, 0 until nightFall, then rising to 0.3 at 24.
			if (this.clock.hour <= 6.0f) {
				clock.temperature = 0.3f + 0.11666f * clock.hour;
			} else if ((this.clock.hour > 6.0f) && (this.clock.hour <= 12.0f)) {
				clock.temperature = 0.3f + 0.11666f * (12.0f - clock.hour);
			}  else if ((this.clock.hour > 12.0f) && (this.clock.hour <= sunSet)) {
				clock.temperature = 0.3f * (sunSet - clock.hour) / (sunSet - 12.0f);
			} else if ((this.clock.hour > sunSet) && (this.clock.hour <= nightFall)) {
				clock.temperature = 0.0f;
			} else if ((this.clock.hour > nightFall) && (this.clock.hour <= 24.0f)) {
				clock.temperature = 0.3f * (clock.hour - nightFall) / (24.0f - nightFall);
			}
			
			// Example with the default sunSet of 16: at hour 14.7 the level is 0.3 × 1.3/4 ≈
			// 0.098, so isLoaded becomes true.
			if (clock.temperature < 0.1f) {
				clock.isLoaded = true;
			} else {
				clock.isLoaded = false;
			}

			
				
			// The darkness floors are applied after isLoaded is decided, so they brighten the
			// scene without changing the day/night choice. Setting 0 sets a floor only in winter
			// (0.1), and values above 4 set none.
			if (settings.sceneDarkness == 0) { 
				if (clock.background == Season.WINTER) {
					if (clock.temperature < 0.1f) {
						clock.temperature = 0.1f;
					}
				}
			} else 	if (settings.sceneDarkness == 1) { 
				if (clock.temperature < 0.06f) {
						clock.temperature = 0.06f;
				}
			} else 	if (settings.sceneDarkness == 2) { 
				if (clock.temperature < 0.09f) {
						clock.temperature = 0.09f;
				}
			} else 	if (settings.sceneDarkness == 3) { 
				if (clock.temperature < 0.13f) {
						clock.temperature = 0.13f;
				}
			} else 	if (settings.sceneDarkness == 4) { 
				if (clock.temperature < 0.15f) {
						clock.temperature = 0.15f;
				}
			}
		}

	}

	public final void updateSeason(final boolean force) {
		final Calendar c = Calendar.getInstance();
		Season newSeason = Season.SPRING;
		// without a location assume the northern hemisphere
		final boolean isNorthernLatitude = location.hasLocation() ? location.latitude >= 0.0 : true;
		// each month gets its own block of 32 days
		final int dateInt = ((c.get(Calendar.MONTH) + 1) * 32) + c.get(Calendar.DATE);
		// Theme 0 follows the date and hemisphere. Themes 1 to 4 fix the season.
		if (settings.theme == 0) {
			// automatic
			if (isNorthernLatitude) {
				newSeason = Season.WINTER;
				// dateInt is month × 32 + day. The bounds 116, 213, 310 and 405 are month 3 day
				// 20, month 6 day 21, month 9 day 22 and month 12 day 21. The south uses the
				// opposite seasons.
				if ((dateInt < 116) || (dateInt >= 405)) {
					newSeason = Season.WINTER;
				} else if ((dateInt >= 116) && (dateInt < 213)) {
					newSeason = Season.SPRING;
				} else if ((dateInt >= 213) && (dateInt < 310)) {
					newSeason = Season.SUMMER;
				} else if ((dateInt >= 310) && (dateInt < 405)) {
					newSeason = Season.AUTUMN;
				}
			} else {
				if ((dateInt < 116) || (dateInt >= 405)) {
					newSeason = Season.SUMMER;
				} else if ((dateInt >= 116) && (dateInt < 213)) {
					newSeason = Season.AUTUMN;
				} else if ((dateInt >= 213) && (dateInt < 310)) {
					newSeason = Season.WINTER;
				} else if ((dateInt >= 310) && (dateInt < 405)) {
					newSeason = Season.SPRING;
				}
			}
		} else if (settings.theme == 1) {
			// spring
			newSeason = Season.SPRING;
		} else if (settings.theme == 2) {
			// summer
			newSeason = Season.SUMMER;
		} else if (settings.theme == 3) {
			// autumn 
			newSeason = Season.AUTUMN;
		} else if (settings.theme == 4) {
			// winter
			newSeason = Season.WINTER;
		}
		// The pictures reload only on a change of season, or when forced, which b() does.
		if ((newSeason != clock.background) || force) {
			clock.background = newSeason;
			loadSeasonPicture();
			if (camera != null) {
				// −2 never equals a cloud set id (−1 to 3), so the next updateWeather restarts the
				// cloud layer.
				camera.resetMarker = -2;
			}
		}
	}

	public final void updateMoonPhase(boolean demomode, final Date preferenceDate) {
		// The index is always computed and then replaced with 4 in demo mode.
		int getIndex = getMoonPhaseIndex(preferenceDate);
		if (clock != null) {
			if (demomode) {
				getIndex = 4;
			}

			clock.stateIndex = getIndex;

			if (debugEnabled) {
				org.anddev.andengine.f.a_2.a("******* ********* ****** ** MOON PHASE:" + getIndex);
			}
			// The moon sprite may not exist yet when this runs early, so it is checked first.
			if ((sprites != null) && (sprites[6] != null) && (sprites[6].textMaps[0] != null)) {
				sprites[6].textMaps[0].c(getIndex);
			}
		}
	}

	@Override
	public final void b() {
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("OnLoad: camera2.screenWidth: " + camera2.screenWidth + " camera2.screenHeight: " + camera2.screenHeight);
		}

		// clock must exist before WeatherRenderer and camera2 get it, and before setupScene.
		clock = new WeatherState(this);
		camera2.setPageData(clock);
		camera = new WeatherRenderer(clock, sprites, cityList, K, getApplicationContext());
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("Request location refresh");
		}
		// Auto-location starts a LocationFinder and reports to location.listener. The location is
		// updated in both cases.
		if (settings.autoLocation) {
			new LocationFinder().startLocating(getApplicationContext(), location.listener);
		}
		location.updateLocation();
		// Forced, so loadSeasonPicture runs and builds the season layers on this first call.
		updateSeason(true);
		backgroundManager.prepareBackground();

		// Start values until updateSunPosition runs once the scene exists.
		clock.temperature = 1.0f;
		clock.stateIndex = 0;
		clock.isRaining = true;
		clock.hour = 4.0f;
		clock.day = 0.0f;

		// Only slots 0 to 2 are filled, and each palette's keys (the red field) go from high to
		// low, as applyBandColor's search needs. Palette 0 serves clear and fog, 1 cloud and rain,
		// and 2 snow and sleet.
		cloudLayers = new SkyPalette[5];

		cloudLayers[0] = new SkyPalette(this);
		cloudLayers[0].colors = new SkyColor[6];
		cloudLayers[0].colors[0] = new SkyColor(this);
		cloudLayers[0].colors[0].red = 1.0f;
		cloudLayers[0].colors[0].green = 0.7f;
		cloudLayers[0].colors[0].blue = 1.0f;
		cloudLayers[0].colors[0].alpha = 1.0f;

		cloudLayers[0].colors[1] = new SkyColor(this);
		cloudLayers[0].colors[1].red = 0.5f;
		cloudLayers[0].colors[1].green = 0.65f;
		cloudLayers[0].colors[1].blue = 0.85f;
		cloudLayers[0].colors[1].alpha = 0.85f;

		cloudLayers[0].colors[2] = new SkyColor(this);
		cloudLayers[0].colors[2].red = 0.4f;
		cloudLayers[0].colors[2].green = 0.469f;
		cloudLayers[0].colors[2].blue = 0.67f;
		cloudLayers[0].colors[2].alpha = 0.67f;

		cloudLayers[0].colors[3] = new SkyColor(this);
		cloudLayers[0].colors[3].red = 0.3f;
		cloudLayers[0].colors[3].green = 0.922f;
		cloudLayers[0].colors[3].blue = 0.58f;
		cloudLayers[0].colors[3].alpha = 0.24f;

		cloudLayers[0].colors[4] = new SkyColor(this);
		cloudLayers[0].colors[4].red = 0.2f;
		cloudLayers[0].colors[4].green = 0.38f;
		cloudLayers[0].colors[4].blue = 0.4f;
		cloudLayers[0].colors[4].alpha = 0.45f;

		cloudLayers[0].colors[5] = new SkyColor(this);
		cloudLayers[0].colors[5].red = 0.0f;
		cloudLayers[0].colors[5].green = 0.22f;
		cloudLayers[0].colors[5].blue = 0.37f;
		cloudLayers[0].colors[5].alpha = 0.37f;

		cloudLayers[1] = new SkyPalette(this);
		cloudLayers[1].colors = new SkyColor[3];
		cloudLayers[1].colors[0] = new SkyColor(this);
		cloudLayers[1].colors[0].red = 1.0f;
		cloudLayers[1].colors[0].green = 1.0f;
		cloudLayers[1].colors[0].blue = 1.0f;
		cloudLayers[1].colors[0].alpha = 0.86f;

		cloudLayers[1].colors[1] = new SkyColor(this);
		cloudLayers[1].colors[1].red = 0.4f;
		cloudLayers[1].colors[1].green = 0.7f;
		cloudLayers[1].colors[1].blue = 0.7f;
		cloudLayers[1].colors[1].alpha = 0.56f;

		cloudLayers[1].colors[2] = new SkyColor(this);
		cloudLayers[1].colors[2].red = 0.0f;
		cloudLayers[1].colors[2].green = 0.36f;
		cloudLayers[1].colors[2].blue = 0.5f;
		cloudLayers[1].colors[2].alpha = 0.4f;

		cloudLayers[2] = new SkyPalette(this);
		cloudLayers[2].colors = new SkyColor[3];
		cloudLayers[2].colors[0] = new SkyColor(this);
		cloudLayers[2].colors[0].red = 1.0f;
		cloudLayers[2].colors[0].green = 1.0f;
		cloudLayers[2].colors[0].blue = 1.0f;
		cloudLayers[2].colors[0].alpha = 0.9f;

		cloudLayers[2].colors[1] = new SkyColor(this);
		cloudLayers[2].colors[1].red = 0.4f;
		cloudLayers[2].colors[1].green = 0.7f;
		cloudLayers[2].colors[1].blue = 0.7f;
		cloudLayers[2].colors[1].alpha = 0.56f;

		cloudLayers[2].colors[2] = new SkyColor(this);
		cloudLayers[2].colors[2].red = 0.0f;
		cloudLayers[2].colors[2].green = 0.5f;
		cloudLayers[2].colors[2].blue = 0.45f;
		cloudLayers[2].colors[2].alpha = 0.4f;

		// summer
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		// These rows fill gestureHandler's per-season table with three values per condition,
		// indexed by ordinal. Summer stays near 1 with 0.9 first for wet and storm conditions.
		// Winter, autumn and spring drop further for cloud, rain and snow.
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.CLOUDY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.RAIN_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.STORM.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.CHANCE_STORM.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.TSTORM.ordinal()].set(0.9f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].conditionColors[WeatherCondition.FOG.ordinal()].set(0.9f, 1.0f, 1.0f);

		// winter
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.CLOUDY.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.8f, 0.85f, 0.85f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.RAIN_SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.STORM.ordinal()].set(0.75f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.CHANCE_STORM.ordinal()].set(0.8f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.TSTORM.ordinal()].set(0.75f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.8f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].conditionColors[WeatherCondition.FOG.ordinal()].set(0.6f, 0.7f, 0.75f);

		// autumn
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.RAIN.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.75f, 0.9f, 0.93f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.RAIN_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.STORM.ordinal()].set(0.65f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.CHANCE_STORM.ordinal()].set(0.65f, 0.75f, 0.8f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.TSTORM.ordinal()].set(0.6f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.7f, 0.8f, 0.85f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].conditionColors[WeatherCondition.FOG.ordinal()].set(0.55f, 0.8f, 1.0f);

		// spring
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.RAIN_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.STORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.CHANCE_STORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.TSTORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].conditionColors[WeatherCondition.FOG.ordinal()].set(0.7f, 0.8f, 1.0f);

		// Runs after camera, clock and the palettes exist, since its blocks read clock.stateIndex
		// and camera.
		setupScene();

		System.currentTimeMillis();
		this.windFactor = 0.5f;
		// The scene does not exist yet, so this only stores CLEAR and sets clock.lightning to
		// entry 0.
		setCondition(WeatherCondition.CLEAR);

		// Registering first and then passing a null key reads refreshInterval once. Every other
		// branch needs a non-null key.
		preferences.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(preferences, null);
	}

	@Override
	public final void b(final float dragOffset) {
		// Swipe offsets go straight to camera2.
		camera2.onSwipe(dragOffset);
	}

	@Override
	protected final void b(final int posX, final int posY) {
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("OnTap");
		}

		final long timeTap = SystemClock.elapsedRealtime();
		final long deltaTap = timeTap - lastTapTime;
		// Wait at least a fraction of a second from the last tap
		if ((deltaTap > 600) || (deltaTap < 100)) {
			previousTapTime = lastTapTime;
			lastTapTime = timeTap;
		} else {
			// Triple tap confirmed when the tap before also lies within 600 ms; tripleTapMode
			// chooses what it does.
			if (timeTap - previousTapTime < 600) {
				// Mode 2 switches between the two city queries.
				if (settings.tripleTapMode == 2) {
					demoMode = false;
					resetSprites();

					setTitle("Loading...");
					try {
						Thread.sleep(200, 0);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}

					// Toggles the active query between city 0 and city 1.
					if (cityManager.queryIndex == 0) {
						cityManager.setQueryIndex(1);
					} else {
						cityManager.setQueryIndex(0);
					}
					pauseState.locked = false;
					autoAdvancing = false;
					if (settings.provider == 1) {
						cityManager.resetRetry();
					}
					this.cycleStep = 0;

					if (location != null) {
						location.updateLocation();
						forecastLoader.incrementRefreshCount();
						if (cityPicker != null) {
							cityPicker.computeTimes(location);
						}
						updateSeason(false);
					}
					layoutSprites();
					updateSunPosition((Date) null);

					// The same pair of loader flags is set by every path that changes city,
					// language or provider.
					cityManager.cancelled = true;
					cityManager.loading = true;
				} else if (settings.tripleTapMode == 1) {
					demoMode = false;
					resetSprites();
					camera.resetMarker = -2;

					// Providers other than 0 and 2 step forecast times through toggleRefresh.
					if ((settings.provider != 0) && (settings.provider != 2)) {
						toggleRefresh();
					} else {
						// Provider 2 fetches the daily forecast when leaving current weather.
						if ((settings.provider == 2) && (this.cycleStep == 0)) {
							cityManager.fetchDailyForecast((float) location.latitude, (float) location.longitude);
						}
						this.autoAdvancing = false;
						if (cityManager.getWeatherData() != null) {
							// Steps cycleStep 1, 2, … up to the number of days. One more tap
							// returns to current weather with cycleStep 0.
							if (this.cycleStep < cityManager.getWeatherData().countDays()) {
								pauseState.locked = true;
								this.cycleStep += 1;
							} else {
								pauseState.locked = false;
								this.autoAdvancing = false;
								this.cycleStep = 0;
							}
						} else {
							pauseState.locked = false;
							this.autoAdvancing = false;
							this.cycleStep = 0;
						}
						applyWeatherConditions();
						layoutSprites();
					}
				}
			} else {
				// the tap before is too far away, so this is a double tap

				if ((settings.doubleTapMode == 4) && !pauseState.locked) {
					setTitle("Updating...");
					try {
						Thread.sleep(200, 0);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
					cityManager.cancelled = true;
					cityManager.loading = true;
				} else if ((settings.doubleTapMode == 3) && !pauseState.locked) {
					// Leaving demo mode needs isLicensed. Entering it forces moon phase 4 and sets
					// hour 12 and day −2.
					if (demoMode) {
						if (isLicensed) {
							applyWeatherConditions();
							cityManager.loading = true;
							updateMoonPhase(false, null);
							demoMode = false;
							updateSeason(false);
							resetSprites();
							layoutSprites();
						}
					} else {
						updateMoonPhase(true, null);
						demoMode = true;
						if (!isLicensed) {
							setTitleAndSubtitle("DEMO ...", "License error...");
						} else {
							setTitleAndSubtitle("DEMO ...", "");
						}
						clock.hour = 12.0f;
						clock.day = -2.0f;
					}

				} else if ((settings.doubleTapMode == 2) && !pauseState.locked) {
					demoMode = false;
					resetSprites();

					setTitle("Loading...");
					try {
						Thread.sleep(200, 0);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}

					if (cityManager.queryIndex == 0) {
						cityManager.setQueryIndex(1);
					} else {
						cityManager.setQueryIndex(0);
					}
					pauseState.locked = false;
					this.cycleStep = 0;
					this.autoAdvancing = false;
					if (settings.provider == 1) {
						cityManager.resetRetry();
					}
					if (location != null) {
						location.updateLocation();
						forecastLoader.incrementRefreshCount();
						if (cityPicker != null) {
							cityPicker.computeTimes(location);
						}
						updateSeason(false);
					}
					layoutSprites();
					updateSunPosition((Date) null);
					cityManager.cancelled = true;
					cityManager.loading = true;
				} else if (((settings.doubleTapMode == 1) || pauseState.locked || this.autoAdvancing)) {
					// Step through the weather conditions
					if (!autoCycle) {
						// Reached in mode 1, or in any mode while the forecast view or
						// auto-advance is active. In modes 2 to 4 the taps fall through to here
						// while locked, because their own tests need !locked.
						int conditionValue = condition.ordinal();
						conditionValue++;
						if (conditionValue >= WeatherCondition.values().length){
							conditionValue = 0;
						}
						condition = WeatherCondition.values()[conditionValue];
						setCondition(condition);
					}
					demoMode = false;
					resetSprites();

					camera.resetMarker = -2;

					if ((settings.provider != 0) && (settings.provider != 2)) {
						toggleRefresh();
					} else {
						if ((settings.provider == 2) && (this.cycleStep == 0)) {
							cityManager.fetchDailyForecast((float) location.latitude, (float) location.longitude);
						}
						this.autoAdvancing = false;
						if (cityManager.getWeatherData() != null) {
							if (this.cycleStep < cityManager.getWeatherData().countDays()) {
								pauseState.locked = true;
								this.cycleStep += 1;
							} else {
								pauseState.locked = false;
								this.autoAdvancing = false;
								this.cycleStep = 0;
								updateSunPosition((Date) null);
							}
						} else {
							pauseState.locked = false;
							this.autoAdvancing = false;
							this.cycleStep = 0;
						}
						applyWeatherConditions();
						layoutSprites();
					}
				}
			}
			// Only the repeat branch updates previousTapTime here. The tap it records is the one
			// that started the sequence.
			previousTapTime = lastTapTime;
		}

	}

	/**
	 * Moves sprites 1 and 5 by the camera content offset only when it has changed since it was
	 * last applied, so unchanged frames do no work.
	 */
	public final void updateCamera() {
		// The try also covers slots 1 or 5 not existing yet; targetOffset is then left unchanged
		// and the move is tried again on the next call.
		if (camera2.targetOffset != camera2.contentOffset) {
			try {
				((org.anddev.andengine.d.b.a.f) sprites[1].sourceTextures[0].r()).a((int) (camera2.screenWidth / 2.0f) - 64.0f, (int) (camera2.screenHeight / 2.0f) + camera2.contentOffset);
				((org.anddev.andengine.d.b.a.f) sprites[5].sourceTextures[0].r()).a((int) (camera2.screenWidth / 2.0f) - 64.0f, -200.0f + camera2.contentOffset);
				camera2.targetOffset = camera2.contentOffset;
			} catch (final Exception e) {
			}
		}
	}

	/*
	 * Process current weather state view position and other layout logic
	 */
	
	public final void layoutSprites () {
		
		// Coords
		
		float xPos;
		// The anchor depends on textPosition. Rows sit at H/15, H/2 − H/14 and H − H/3.75, which
		// for H = 1280 is about 85, 549 and 939. Columns are x = 100, or the scroller's minimum,
		// centre or maximum.
		float yPos;
		float tempLoc;
		 
		// Safeguard
		
		if(settings != null && sprites != null  && currentFont != null) {
			
			// Bounds are recomputed first, since the column anchors read minOffset and maxOffset.
			camera2.scroller.recomputeBounds();
			
			/*
			 * Pick the anchor position on screen from the layout setting and display dimensions
			 */
			
			if(settings.textPosition == 0) {
				
				xPos = 100f;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.textPosition == 1) { 
				
				xPos = 100f;
				
				yPos = camera2.screenHeight/15f;
				
			} else if (settings.textPosition == 2) { 
				
				xPos = 100f ;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.textPosition == 3) { 
				
				xPos = 100f;
				
				yPos = camera2.screenHeight - camera2.screenHeight/3.75f;
				
			} else if(settings.textPosition == 4) {
				
				xPos = camera2.scroller.minOffset;
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.textPosition == 5) { 
				
				xPos = ((camera2.scroller.maxOffset + camera2.scroller.minOffset)/2f);
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.textPosition == 6) { 
				
				xPos = camera2.scroller.maxOffset;
				
				yPos = camera2.screenHeight / 15f;
				
			} else if(settings.textPosition == 7) {
				
				xPos = camera2.scroller.minOffset;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.textPosition == 8) { 
				
				xPos = ((camera2.scroller.maxOffset + camera2.scroller.minOffset)/2f);
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.textPosition == 9) { 
				
				xPos = camera2.scroller.maxOffset;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if(settings.textPosition == 10) {
				
				xPos = camera2.scroller.minOffset;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.textPosition == 11) { 
				
				xPos = (camera2.scroller.maxOffset + camera2.scroller.minOffset)/2f;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.textPosition == 12) { 
				
				xPos = camera2.scroller.maxOffset;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.textPosition == 13) {
				
				xPos = camera2.scroller.minOffset;
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.textPosition == 14) { 
				
				xPos = (camera2.scroller.maxOffset + camera2.scroller.minOffset)/2f;
			
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.textPosition == 15) { 
				
				xPos = camera2.scroller.maxOffset;
				
				yPos = camera2.screenHeight - camera2.screenHeight / 3.75f;
				
			} else {
				
				/*
				 *  Fallback
				 */
				
				xPos = 10f + camera2.screenWidth * (0.50f - camera2.scaleFactor / 2f);
				
				// Fallback x: 10 + W × (0.5 − scaleFactor/2). With scaleFactor 3 and W = 720 this
				// is 10 − 720 = −710.
				yPos = camera2.screenHeight / 15f;
				
			}
			
			// Reposition unless locked on the layouts 1-3 and 13-15, or when the anchor moved
			
			if(((!pauseState.locked && !((settings.textPosition > 0 && settings.textPosition < 4) || (settings.textPosition > 12 && settings.textPosition < 16)))
					|| currentFont.sunSprite.e() != camera2.contentOffset + yPos) && currentFont != null) {
				
				if (cityManager.getLanguageIndexFor(settings.provider) != 9) {
					
					currentFont.sunSprite.a_(xPos, camera2.contentOffset + (yPos));
					
					// The info lines sit scrollSpeed/3 to the right. With scrollSpeed 960 that is
					// 320, and the first line starts about 71 below yPos, the sum of
					// scrollSpeed/22 and scrollSpeed/35.
					currentFont.moonSprite.a_(xPos + currentFont.scrollSpeed/3f ,  yPos + currentFont.scrollSpeed/41f + camera2.contentOffset);
					
					// Move sprites with font button if active
					
					tempLoc = yPos +  currentFont.scrollSpeed/22f + currentFont.scrollSpeed/35f;
					
					// Each line takes space only when shown, stepping scrollSpeed/30 (32 at 960).
					// The order is feels-like, wind, humidity, then city.
					if( settings.showFeelsLike && !pauseState.locked) {
						
						currentFont.fogSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
						
					}
		
					// The forecast view uses the wind and humidity lines for high and low, and the
					// error path uses the wind line for its hint.
					if( settings.showWind || pauseState.locked || needsRefresh) {
						
						currentFont.cloudSprite.a_(xPos + currentFont.scrollSpeed/3f   , camera2.contentOffset +tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
					}
				
					if(settings.showHumidity || pauseState.locked) {
						
						currentFont.rainSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
					}
				
					if(settings.showCity && !pauseState.locked) {
						
						currentFont.snowSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
					}
					
				} else {
					
					// Wider line spacing for language index 9
					
					currentFont.sunSprite.a_(xPos, camera2.contentOffset + (yPos));
					
					currentFont.moonSprite.a_(xPos + currentFont.scrollSpeed/3f ,  yPos + currentFont.scrollSpeed/41f + camera2.contentOffset);
					
					// Move sprites with font button if active
					
					tempLoc = yPos +  currentFont.scrollSpeed/22f + currentFont.scrollSpeed/25f;
					
					if( settings.showFeelsLike && !pauseState.locked) {
						
						currentFont.fogSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						// Language index 9 steps scrollSpeed/25, which is 38.4 at 960 instead of
						// 32.
						tempLoc += currentFont.scrollSpeed/25f;
						
					}
		
					if( settings.showWind || pauseState.locked || needsRefresh) {
						
						currentFont.cloudSprite.a_(xPos + currentFont.scrollSpeed/3f   , camera2.contentOffset +tempLoc);
						
						tempLoc += currentFont.scrollSpeed/25f;
					}
				
					if(settings.showHumidity || pauseState.locked) {
						
						currentFont.rainSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/25f;
					}
				
					if(settings.showCity && !pauseState.locked) {
						
						currentFont.snowSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
					}
					
				}
				
			}
				
		}
		
	}

	/*
	 * Make visual weather state changes as needed
	 */
	
	public final synchronized void updateWeather() {
			
		// Reset properties at start
		
		camera.updateSeason();
		
		// Recomputes the scene flags on clock from condition and clock.temperature and sets
		// particle speeds. It picks a cloud set id (−1 for none, 0 to 3) that tunes the cloud
		// layer, then loads or releases each slot to match the flags and places the sun and moon.
		// All the flags are cleared first, so each branch only sets what it needs.
		clock.showFog = false;
		
		clock.showRain = false;
		
		clock.isNight = false;

		clock.showLightning = false;
		
		clock.showSnow = false;
		
		clock.hasSnowFlakes = false;
		
		clock.isSnowing = false;
		
		clock.isFoggy = false;
		
		clock.isCloudy = false;
		
		clock.isStormy = false;
		
		clock.showSun = false;
		
		clock.showSunHalo = false;
		
		clock.showMoon = false;
		
		clock.showDimMoon = false;
		
	    // Cloud set selection, -1 for none
		
		int id = -1;
		
		// Make live updates
		
		if (condition == WeatherCondition.CLEAR) {
			
			// Day softener
			
			float tempForm = clock.temperature;
			
			// Above 0.3 the level is reshaped by a quartic and capped at 1. For example, 0.5
			// becomes about 0.84. At 0.3 the curve gives about 0.30, so there is no jump.
			if(tempForm > 0.3) {
				
				tempForm = -2.609f + 16.442f * tempForm - 28.575f * tempForm * tempForm
						+ 22.274f * tempForm * tempForm * tempForm
						- tempForm * (6.531f * tempForm * tempForm * tempForm);
		    
				if(tempForm > 1f) {
					
					tempForm = 1f;
					
				}
				
			}
		     
			// The second argument is 0 everywhere except the thunderstorm flash, which passes 0.1.
			gestureHandler.updateFade(tempForm, 0.0f);
		    
			applyBandColor(clock.temperature, cloudLayers, 0);
			
			// Atmo effects
	
			clock.cloudsEnabled = true;
					
			// Clear-sky thresholds: isSnowing (which loads slot 1) below 0.21, isStormy (slot 5)
			// below 0.17, sun above 0.3 and moon below 0.25. Fog-like isFoggy needs above 0.28
			// outside winter.
			if (clock.temperature < 0.21f) {
				
				clock.isSnowing = true;
				
			}
			
			if(clock.temperature > 0.28f && clock.background != Season.WINTER) {
				
				clock.isFoggy = true;
				
			}
			
			if (clock.temperature < 0.17f) {
				
				clock.isStormy = true;
				
			}
			
			if(clock.temperature > 0.30f) {
						
				clock.showSun = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.showMoon = true;
				
			}
			
			if(clock.temperature > 0.4f && !(clock.background == Season.WINTER)) {

			} 
			
			// State effects
			
			if(clock.background == Season.WINTER) {
				
				id = -1;
				
			}
			
		} else if (condition == WeatherCondition.PARTLY_SUNNY) {
			
			// Day softener
			
			float tempForm = clock.temperature;
			
			if(tempForm > 0.3) {
				
				tempForm = -2.609f + 16.442f * tempForm - 28.575f * tempForm * tempForm
						+ 22.274f * tempForm * tempForm * tempForm
						- tempForm * (6.531f * tempForm * tempForm * tempForm);
		    
				if(tempForm > 1f) {
					
					tempForm = 1f;
					
				}
				
			}
		     
			gestureHandler.updateFade(tempForm, 0.0f);
		    
			applyBandColor(clock.temperature, cloudLayers, 0);
			
			// Atmo effects
	
			clock.cloudsEnabled = true;
					
			if (clock.temperature < 0.21f) {
				
				clock.isSnowing = true;
				
			}
			
			if(clock.temperature > 0.28f && clock.background != Season.WINTER) {
				
				clock.isFoggy = true;
				
			}
			
			if (clock.temperature < 0.17f) {
				
				clock.isStormy = true;
				
			}
			
			if(clock.temperature > 0.30f) {
						
				clock.showSun = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.showMoon = true;
				
			}
			
			if(clock.temperature > 0.4f && !(clock.background == Season.WINTER)) {
        	    
        	    id = 1;

			} else {
				
				id = 1;
				
			}
			
		} else if (condition == WeatherCondition.MOSTLY_SUNNY) {
			
			// Day softener
			
			float tempForm = clock.temperature;
			
			if(tempForm > 0.3) {
				
				tempForm = -2.609f + 16.442f * tempForm - 28.575f * tempForm * tempForm
						+ 22.274f * tempForm * tempForm * tempForm
						- tempForm * (6.531f * tempForm * tempForm * tempForm);
		    
				if(tempForm > 1f) {
					
					tempForm = 1f;
					
				}
				
			}
		     
			gestureHandler.updateFade(tempForm, 0.0f);
		    
			applyBandColor(clock.temperature, cloudLayers, 0);
			
			// Atmo effects
	
			clock.cloudsEnabled = true;
					
			if (clock.temperature < 0.21f) {
				
				clock.isSnowing = true;
				
			}
			
			if(clock.temperature > 0.28f && clock.background != Season.WINTER) {
				
				clock.isFoggy = true;
				
			}
			
			if (clock.temperature < 0.17f) {
				
				clock.isStormy = true;
				
			}
			
			if(clock.temperature > 0.30f) {
						
				clock.showSun = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.showMoon = true;
				
			}
			
			if(clock.temperature > 0.4f && !(clock.background == Season.WINTER)) {
        	    
        	    id = 0;

			} else {
				
				id = 0;
				
			}
			
		} else if (condition == WeatherCondition.CLOUDY) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			// The cloud fade is capped at 0.7, but the palette lookup uses the full level. Cloud
			// set 3 is used in every season.
			if(clock.temperature > 0.7f)  {
				
				tempForm = 0.7f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);
		    	
		    id = 3;
			
			// Atmo effects 
	
			clock.cloudsEnabled = true;
					
			if(clock.temperature > 0.35f && !(clock.background == Season.WINTER)) {
				
				clock.isFoggy = true;

			}
			
			if(clock.background == Season.WINTER) {
				
				id = 3;
				
			}
			
		} else if (condition == WeatherCondition.MOSTLY_CLOUDY) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.8f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);
	
			// Mostly cloudy shows a sun halo above 0.27 and a dim moon below it, so only one of
			// the two is ever chosen.
			clock.cloudsEnabled = false;
				    	
			id = 2;
			
			if(clock.temperature > 0.27f) {
				
				clock.showSunHalo = true;
				
			}
			
			clock.cloudsEnabled = true;
					
			if(clock.temperature < 0.27f) {
				
				clock.showDimMoon = true;
				
			}
			
			if(clock.temperature > 0.30f && !(clock.background == Season.WINTER)) {
				
				clock.isFoggy = true;
				
				id = 2;
					
			} 
			
		} else if (condition == WeatherCondition.RAIN) {
			
			// Controls
					
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.7f)  {
				
				tempForm = 0.7f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			// Rain passes the capped level to the palette, so the sky stays at the 0.7 entry
			// during the brightest hours.
			applyBandColor(tempForm, cloudLayers, 1);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.showRain = true;
			
			// Weather type effects
			
			sprites[8].sourceTextures[0].speed = 90f / (graphicsScale);  
			
			// The rain speed is 90 divided by graphicsScale, set on both the current and base
			// speed.
			sprites[8].sourceTextures[0].baseSpeed = 90f / (graphicsScale);  
			
			id = 3;
			
		} else if (condition == WeatherCondition.LIGHT_RAIN) {
			
			// Controls
			
			gestureHandler.updateFade(clock.temperature, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.showRain = true;
			
			// Weather type effects
			
			sprites[8].sourceTextures[0].speed = 18f / (graphicsScale); 
			
			sprites[8].sourceTextures[0].baseSpeed = 18f / (graphicsScale); 
			
			id = 3;
			
		} else if (condition == WeatherCondition.CHANCE_RAIN) {
			
			// Controls
			
			gestureHandler.updateFade(clock.temperature, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);

			// The halo is shown above 0.27 here too, since chance of rain keeps the sky partly
			// clear.
			if(clock.temperature > 0.27f) {
				
				clock.showSunHalo = true;
				
			}
			
			clock.cloudsEnabled = false;
				    	
			// Rain window: rain shows only during the first 1500 ms after lastUpdateTime. The >
			// 0 check excludes the instant the timestamp is set. Once more than 6000 ms have
			// passed, the timestamp restarts, so the cycle is roughly 1.5 s on out of every 6 s.
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				clock.showRain = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 120f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 120f / (graphicsScale); 
				
				id = 2;
				
			} else {
				
				// The window restarts only after 6000 ms, so the first call after a long pause
				// begins a new 1500 ms shower.
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.showRain = false;
				
				id = 2;
			}
			
		} else if (condition == WeatherCondition.RAIN_SNOW) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.80f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 2);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.showRain = true;
			
			// Weather type effects

			sprites[8].sourceTextures[0].speed = 18f / (graphicsScale); 
			
			sprites[8].sourceTextures[0].baseSpeed = 18f / (graphicsScale);
			
			clock.showSnow = true;
			
			// Rain and snow both run for sleet. Snow speed is 20 divided by graphicsScale.
			sprites[13].sourceTextures[0].speed = 20f / (graphicsScale);
			
			sprites[13].sourceTextures[0].baseSpeed = 20f / (graphicsScale);
			
			if(clock.background == Season.WINTER) {

				id = -1;
				
			}
			
		} else if (condition == WeatherCondition.CHANCE_SNOW) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.80f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 2);
	
			clock.cloudsEnabled = false;
			
			// Same windowing as the rain chance, with a 7000 ms restart; snow and snowflakes
			// only appear during the first 1500 ms.
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				clock.showSnow = true;
				
				clock.hasSnowFlakes = true;

					sprites[13].sourceTextures[0].speed = 50f / (graphicsScale);
							
					sprites[13].sourceTextures[0].baseSpeed = 50f / (graphicsScale);
					
					id = -1;
				
			} else {
		
				// Here the snow chance restarts after 7000 ms.
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 7000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.showSnow = false;
				
				id = -1;
			}
			
		} else if (condition == WeatherCondition.SNOW) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.80f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 2);
	
			clock.cloudsEnabled = false;
			
			// Weather type effects

			clock.showSnow = true;
			
			sprites[13].sourceTextures[0].speed = 50f / (graphicsScale);
			
			sprites[13].sourceTextures[0].baseSpeed = 50f / (graphicsScale);

			id = -1;
			
		} else if (condition == WeatherCondition.LIGHT_SNOW) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.80f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 2);
	
			clock.cloudsEnabled = false;
			
			// Weather type effects

			clock.showSnow = true;
			
			sprites[13].sourceTextures[0].speed = 10f / (graphicsScale);
			
			sprites[13].sourceTextures[0].baseSpeed = 10f / (graphicsScale);

			id = -1;
			
		} else if (condition == WeatherCondition.STORM) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.6f)  {
				
				tempForm = 0.6f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			// Storm dimming maps the capped level onto 0.2 to 1. For example, 0.6 gives 0.68 and
			// 0.1 gives 0.28.
			tempForm = (1.0f - ((1.0f - tempForm) * 0.8f));
			
			applyDimming(tempForm, false);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.showRain = true;
			
			// Weather type effects

			sprites[8].sourceTextures[0].speed = 110f / (graphicsScale); 
			
			sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
			
			id = 3;
			
		} else if (condition == WeatherCondition.CHANCE_STORM) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.6f)  {
				
				tempForm = 0.6f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			tempForm = (1.0f - ((1.0f - tempForm) * 0.8f));
			
			applyDimming(tempForm, false);
			
			if(clock.temperature > 0.27f) {
				
				clock.showSunHalo = true;
				
			}
			
			clock.cloudsEnabled = false;
			
			// Weather type effects
			
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				// Display controls
				
				clock.showRain = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 110f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
				
				id = 3;
				
			} else {
				
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.showRain = false;
				
				id = 3;
			}

		} else if (condition == WeatherCondition.TSTORM) {

		      // When slot 10's system reports state 1 and more than layers[0] ms have passed since
		      // its lastTime, a new interval is drawn and timestamps[0] restarts, beginning a
		      // flash.
		      if(sprites[10].sourceTextures[0].state == 1 && 
		    		  SystemClock.elapsedRealtime() - sprites[10].sourceTextures[0].lastTime > sprites[10].layers[0]) {
		    		  
		    		  // Reset cycle
		    			
		 		      sprites[10].layers[0] = org.anddev.andengine.f.d.a(1500, 5500);
		 		      
		 		      sprites[10].sourceTextures[0].state = 0;
		 		      
		 		      sprites[10].timestamps[0] = SystemClock.elapsedRealtime();

		       }
		      
		      // For 500 ms after timestamps[0], the flash branch raises the fade and forces
		      // applyDimming(2, true), which bypasses the night tint.
		      if (SystemClock.elapsedRealtime() - sprites[10].timestamps[0] < 500)    {
		    		  
		    		  // Flash
		    	  	  		    	  
		    	    	  float tempForm = clock.temperature;
		    	    	  
		    	    	  if(clock.temperature > 0.55f)  {
		    	  				
		    	    		tempForm = 0.55f;
		    	  				
		    	    	  }

		    	    	  gestureHandler.updateFade(tempForm, 0.1f);
		    	    	  
		    	    	  applyDimming(2f, true);
		    		  	    		        	    	
		      } else {
		    			    
		    	    	  float tempForm = clock.temperature;
		    	    	  
		    	    	  if(clock.temperature > 0.55f)  {
		    	  				
		    	    		tempForm = 0.55f;
		    	  				
		    	    	  }

		    	    	  gestureHandler.updateFade(tempForm, 0.0f);
		    	    	  
		    	    	  tempForm = (1.0f - ((1.0f - tempForm) * 0.8f));
		    	    	  
		    	    	  applyDimming(tempForm, false);
		      }
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.showRain = true;
			
			// Weather type effects

			sprites[8].sourceTextures[0].speed = 110f / (graphicsScale);  
			
			sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
			
			clock.showLightning = true;
			
			id = 3;
			
		} else if (condition == WeatherCondition.TSTORM_CHANCE) {

		      if(sprites[10].sourceTextures[0].state == 1 && 
		    		  SystemClock.elapsedRealtime() - sprites[10].sourceTextures[0].lastTime > sprites[10].layers[0]) {
		    		  
		    		  // Reset cycle
		    			
		 		      sprites[10].layers[0] = org.anddev.andengine.f.d.a(1500, 5500);
		 		      
		 		      sprites[10].sourceTextures[0].state = 0;
		 		      
		 		      sprites[10].timestamps[0] = SystemClock.elapsedRealtime();

		       }
		      
		      if (SystemClock.elapsedRealtime() - sprites[10].timestamps[0] < 500)    {
		    		  
		    		  // Flash
		    	  	  		    	  
		    	    	  float tempForm = clock.temperature;
		    	    	  
		    	    	  if(clock.temperature > 0.55f)  {
		    	  				
		    	    		tempForm = 0.55f;
		    	  				
		    	    	  }

		    	    	  gestureHandler.updateFade(tempForm, 0.1f);
		    	    	  
		    	    	  applyDimming(2f, true);
		    		  	    		        	    	
		      } else {
		    			    
		    	    	  float tempForm = clock.temperature;
		    	    	  
		    	    	  if(clock.temperature > 0.55f)  {
		    	  				
		    	    		tempForm = 0.55f;
		    	  				
		    	    	  }

		    	    	  gestureHandler.updateFade(tempForm, 0.0f);
		    	    	  
		    	    	  tempForm = (1.0f - ((1.0f - tempForm) * 0.8f));
		    	    	  
		    	    	  applyDimming(tempForm, false);
		      }
	    	
			// The thunderstorm chance shows a halo above 0.27. Its rain window is 2000 ms out of
			// each 6000, while lightning stays on throughout.
			if(clock.temperature > 0.27f) {
				
				clock.showSunHalo = true;
				
			}
			
			clock.cloudsEnabled = false;
			
			// Weather type effects
			
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 2000) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				// Display controls
				
				clock.showRain = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 110f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
				
				clock.showLightning = true;

				id = 3;
				
			} else {
				
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.showRain = false;
				
				clock.showLightning = true;
				
				id = 3;
				
			}			
			
		} else if (condition == WeatherCondition.FOG) {
			
			// Controls
				 
			float tempForm = clock.temperature;
			
			// Fog caps the level at 0.8 and uses palette 0. It sets showFog, which loads slot 12,
			// plus a halo or a dim moon by level.
			if(clock.temperature > 0.8f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 0);
					
			if(clock.temperature > 0.27f) {
				
				clock.showSunHalo = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.showDimMoon = true;
				
			}
			
			clock.showFog = true;
			
		}
		
		// Season effects
		
		if(clock.background == Season.SUMMER) {
			
			// In summer, fog follows isLoaded, that is darkness, and overrides what the condition
			// branch chose.
			if(clock.isLoaded) {
				
				clock.isFoggy = true;
				
			} else {
				
				clock.isFoggy = false;
				
			}
			
		}
		
		// Fall continuously active ground fog
		
		if(clock.background == Season.AUTUMN) {
			
			// Autumn always has ground fog, whatever the condition and time.
			clock.isFoggy = true;
			
		}
			
		// Apply wind speed effects on scene clouds
			
		try {
		
			// The cloud layer's initializers come from WeatherRenderer: index 2 is read as j and
			// index 1 as f. Any failure here, such as a missing layer, is swallowed.
			org.anddev.andengine.d.b.b.j clouds = ((org.anddev.andengine.d.b.b.j) camera.layers[0].textureLoaders[2]);
			
            org.anddev.andengine.d.b.b.f 	particleEmitter =((org.anddev.andengine.d.b.b.f) camera.layers[0].textureLoaders[1]);

            String [] values = camera.context.getResources().getStringArray(R.array.clouds_rate);

           // The speed follows the first clouds_rate value: ×1 for sets 0 and 1, ×1.3 for set 2
           // and ×2 for set 3. A rate of 10 gives 10, 13 and 20.
           if (id == 0) {
        	    
        	    camera.layers[0].sourceTextures[0].speed = 1f * Float.parseFloat(values[0]);
        	    
        	    camera.layers[0].sourceTextures[0].baseSpeed =  Float.parseFloat(values[0])*0.95f;
        	    
        	    clouds.a(0,3);
        	    
        	    particleEmitter.a(false);

        	}  else if(id == 1) {

	        	camera.layers[0].sourceTextures[0].speed = 1f * Float.parseFloat(values[0]);
	        	    
	        	camera.layers[0].sourceTextures[0].baseSpeed =  Float.parseFloat(values[0])*0.95f;
	        			    
	        	clouds.a(3,7);
	        	    
	        	particleEmitter.a(false);

        	} else if(id == 2) {

	        	camera.layers[0].sourceTextures[0].speed = Float.parseFloat(values[0])*1.3f;
	        	    
	        	camera.layers[0].sourceTextures[0].baseSpeed =  Float.parseFloat(values[0])*1.3f;
	        			    
	        	clouds.a(4,7);
	        	    
	        	particleEmitter.a(false);

        	} else if(id == 3) {

        		camera.layers[0].sourceTextures[0].speed = Float.parseFloat(values[0])*2f;
	        	    
	        	camera.layers[0].sourceTextures[0].baseSpeed =  Float.parseFloat(values[0])* 2f  *0.95f;

	        	clouds.a(4,7);
			        	    
			    particleEmitter.a(true);

        	} 
           
           // The cloud layer's system gets i() only when the set changes or resetMarker was forced
           // to −2.
           if (camera.resetMarker != id) {

        		camera.layers[0].sourceTextures[0].i();

	       }
 
           camera.resetMarker = id;
	        	    
		} catch(Exception e ) {
			
		}
		
		//Main event particle effect layer
		
		if(id != -1) {
			
			// Slot 0 follows whether any cloud set was chosen.
			loadSprites(sprites[0]);
	
		} else {
	
			releaseTiles(0);
			
		}
		
		// World effects
		
		if (clock.showRain) {
				
			// Rain loads both the water-drop and rain-drop slots and releases both together.
			loadSprites(sprites[8]);
			
            loadSprites(sprites[7]);
			
		} else {
		
			releaseTiles(7);
			releaseTiles(8);
			
		}
		
		if (clock.isNight) {
				
			loadSprites(sprites[9]);
			
		} else {
			
			releaseTiles(9);
			
		}
		
		if (clock.showLightning ) {
				
			loadSprites(sprites[10]);
			
		} else {
			
			releaseTiles(10);
			
		}
		
		if (clock.showFog) {
				
			loadSprites(sprites[12]);
				
		} else {
				
			releaseTiles(12);

		}
		
		if (clock.showSnow) {
				
			// Snowflakes suppress weather state 1 while layer 13 still loads; without snow
			// the state returns to 0 and layers 13 and 14 are both released.
			if(!clock.hasSnowFlakes) {
			
				camera.setWeatherState(1);
				
			} 
		
			loadSprites(sprites[13]);
			
		} else {

			camera.setWeatherState(0);
			releaseTiles(13);

			releaseTiles(14);
			
		} 
		
		/* 
		 * Surface and local effects described below this line
		 */
		
		loadSprites(sprites[2]);
		
		// These three flags map to slots 1, 4 and 5.
		if (clock.isSnowing) {
				
			loadSprites(sprites[1]);
				
		} else {
			
			releaseTiles(1);
				
		} 
		
		if (clock.isCloudy) {
				
			loadSprites(sprites[4]);
			
		} else {
			
			releaseTiles(4);
				
		}
		
		if (clock.isStormy) {
				
			loadSprites(sprites[5]);
				
		} else {
			
			releaseTiles(5);

		}
		
		// Wind/Sun rays effects
		
		if ((clock.showSun || clock.showSunHalo) && clock.sunLayer != null ) {
			
			// Update with layer absolute parented positions
			
			camera.updateCameraPosition(clock.hour, true);
			
			// camera.updateCameraPosition(hour, true) fills camera.sunPosition, and its
			// coordinates are read straight after.
			float sunX = camera.sunPosition.posX ;
			
			float sunY = camera.sunPosition.posY ;
			
			if(clock.showSun) {
				
				org.anddev.andengine.d.b.a.e rayEmitter = (org.anddev.andengine.d.b.a.e) sprites[3].sourceTextures[0].r();
				
				// Moves the ray emitter 64 px up and left of the sun.
				rayEmitter.b(sunX - 64f);
				
				rayEmitter.c(sunY - 64f);

				// The second emitter exists only if low graphics was off when slot 3 was created.
				if(sprites[3].sourceTextures.length == 2) {
					
					org.anddev.andengine.d.b.a.e secondEmitter = (org.anddev.andengine.d.b.a.e) sprites[3].sourceTextures[1].r();
					
					secondEmitter.b(sunX - 256f);
					
					secondEmitter.c(sunY - 8f);
					
				}
				
				loadSprites(sprites[3]);
				
			} else if(clock.showSunHalo) {
				
				// The halo is used only when the sun itself is not shown.
				org.anddev.andengine.d.b.a.e rayEmitter = (org.anddev.andengine.d.b.a.e) sprites[17].sourceTextures[0].r();
				
				rayEmitter.b(sunX - 64f);
				
				rayEmitter.c(sunY - 64f);
	
	    		loadSprites(sprites[17]);
    		
			}
							
		} 
		
		// Each sun slot is released separately, so switching between sun and halo releases the one
		// no longer used.
		if(!clock.showSun) {
				
			releaseTiles(3);				
			
		}
		
		if(!clock.showSunHalo) {
			
			releaseTiles(17);				
			
		}
	
		// Secondary particle emitter ground effects
		
		if ((clock.showMoon || clock.showDimMoon) && clock.sunLayer != null ) {
			
			// Update with layer absolute parented positions
		
			camera.updateCameraPosition(clock.hour-12, false);
			
			// The position comes from hour − 12, so the middle of the night (18) gets the same 6
			// the sun gets at midday.
			float moonX = camera.sunPosition.posX ;
			
			float moonY = camera.sunPosition.posY ;
				
			loadSprites(sprites[6]);
			
			// Moves the 256-cell moon sprite so it is centred on the computed point.
			sprites[6].textMaps[0].a_(moonX - 128f, moonY - 128f);
			
	    	sprites[6].textMaps[0].a(true);
	    	
	    	// showMoon takes priority over showDimMoon: full alpha and white, or half alpha with a
	    	// 0.5/0.7/0.7 tint for the dimmed moon.
	    	if(clock.showMoon) {
	    	
	    		sprites[6].textMaps[0].d(1.0f);
	    		
		    	sprites[6].textMaps[0].a(1.0f, 1.0f, 1.0f);
		    	
	    	} else if (clock.showDimMoon) {
	    		
	    		sprites[6].textMaps[0].d(0.5f);
	    		
		    	sprites[6].textMaps[0].a(0.5f, 0.7f, 0.7f);
	    		
	    	} 
						
		} else {
				
			// Without a moon, its text map gets a(false) and the slot is released.
			sprites[6].textMaps[0].a(false);
			
			releaseTiles(6);				

		}

	}

	@Override
	public final b f() {
		if (TrueWeatherActivity.debugEnabled == true) {
			this.K.a(new org.anddev.andengine.d.h.c());
		}

		// The lightning entry goes to scene.a first and the season layers to scene.b next, so the
		// sky entry is set before any layer is added.
		this.scene = new b();
		this.scene.a(clock.lightning);
		// WeatherRenderer gets the same scene, which it uses for its own layers.
		camera.scene = this.scene;
		if (this.clock.sunLayer != null)
			this.scene.b(this.clock.sunLayer);
		if (this.clock.rainLayer != null)
			this.scene.b(this.clock.rainLayer);

		// createFonts can attach a font set only once scene is set, which is why it runs here as
		// well as earlier.
		createFonts();

		// The background is driven by BackgroundScroller.
		backgroundLayer = new org.anddev.andengine.c.b.c.b(new BackgroundScroller(this));
		scene.a(backgroundLayer);
		return this.scene;

	}

	/**
	 * Computes the text offset from the widest visible weather sprite.
	 *
	 * @return the offset passed to the scroller.
	 */
	final float updateTextOffset() {
		// The result is the width of the widest shown line among the five info sprites, plus
		// scrollSpeed/3 + scrollSpeed/15. For example, a 400 px line with scrollSpeed 960 gives
		// 400 + 320 + 64 = 784.
		float smallSpriteWidth = 0;
		float spriteWidth = 0;
		try {
			// This bare call makes a null currentFont throw here, which lands in the fallback of
			// half the screen width.
			this.currentFont.sunSprite.u();
			if (this.currentFont.snowSprite != null) {
				spriteWidth = this.currentFont.snowSprite.u();
				if (spriteWidth > smallSpriteWidth
						&& this.currentFont.snowSprite.a())
					smallSpriteWidth = spriteWidth;
			}
			if (this.currentFont.moonSprite != null) {
				spriteWidth = this.currentFont.moonSprite.u();
				if (spriteWidth > smallSpriteWidth
						&& this.currentFont.moonSprite.a())
					smallSpriteWidth = spriteWidth;
			}
			if (this.currentFont.fogSprite != null) {
				spriteWidth = this.currentFont.fogSprite.u();
				if (spriteWidth > smallSpriteWidth
						&& this.currentFont.fogSprite.a())
					smallSpriteWidth = spriteWidth;
			}
			if (this.currentFont.rainSprite != null) {
				spriteWidth = this.currentFont.rainSprite.u();
				if (spriteWidth > smallSpriteWidth
						&& this.currentFont.rainSprite.a())
					smallSpriteWidth = spriteWidth;
			}
			if (this.currentFont.cloudSprite != null) {
				spriteWidth = this.currentFont.cloudSprite.u();
				if (spriteWidth > smallSpriteWidth
						&& this.currentFont.cloudSprite.a())
					smallSpriteWidth = spriteWidth;
			}
			
			smallSpriteWidth = smallSpriteWidth
					+ (this.currentFont.scrollSpeed / 3.0F)
					+ (this.currentFont.scrollSpeed / 15.0F);
		} catch (Exception e) {
			smallSpriteWidth = camera2.screenWidth / 2f;
		}
		// The scroller gets the offset whether it was measured or taken from the fallback.
		camera2.scroller.setOffset(smallSpriteWidth);
		return smallSpriteWidth;
	}

	/**
	 * Updates the weather display.
	 */
	final synchronized void applyWeatherConditions() {
		// Providers 0, 1 and 2 all run the same method, and any other provider code shows nothing.
		// Exceptions are swallowed and logged only in debug mode.
		try {
			
			if (this.settings.provider == 0)
				showWeatherConditions();

			else if(this.settings.provider == 1)
				showWeatherConditions();
			
			else if(this.settings.provider == 2)
				showWeatherConditions();
		} catch (Exception e) {
			if (debugEnabled)
				org.anddev.andengine.f.a_2.a("EXCEPTION ApplyWeatherConditions!!!: " + e.getMessage());
		}
	}

	@Override
	public final void i() {
		// Each thread starts only while its field is null, so repeated calls do not start
		// duplicates. The pan thread is started every time.
		if (this.loadTask == null) {
			this.loadTask = new WeatherThread(this, (byte) 0);
			this.loadTask.start();
		}
		camera2.startPanThread();
		if (this.clockThread == null) {
			this.clockThread = new FadeThread(this, (byte) 0);
			this.clockThread.start();
		}
		if (this.animationThread == null) {
			this.animationThread = new WeatherClockThread(this, (byte) 0);
			this.animationThread.start();
		}
	}

	@Override
	public final void j() {
		if (TrueWeatherActivity.debugEnabled)
			org.anddev.andengine.f.a_2.a("UNLOAD RESOURCES!!!!!!!!!!!");
		// Marks the widget data state 0, clears the thread fields and stops the pan thread.
		this.forecastLoader.setWidgetDataState(0);
		
		this.clockThread = null;
		this.camera2.stopPanThread();

		this.loadTask = null;
		this.animationThread = null;
		// After K.h(), both K and engine are cleared. Later code that reads them has to handle
		// null.
		if (this.K != null) {
			K.h();
			K = engine = null;
		}

		preferences.unregisterOnSharedPreferenceChangeListener(this);
		if (this.infoOverlay != null)
			infoOverlay.cancelNotifications();
	}

	@Override
	public final void k() {
		super.k();
		// Sets busy, which is cleared again in l().
		this.pauseState.busy = true;
		if (TrueWeatherActivity.debugEnabled)
			org.anddev.andengine.f.a_2.a("onPauseTop disACC");
	}

	@Override
	public final void l() {
		super.l();
		this.pauseState.busy = false;
		if (TrueWeatherActivity.debugEnabled)
			org.anddev.andengine.f.a_2.a("onResumeTop");
		// Resuming leaves auto-advance and the forecast view, so the scene shows current weather
		// again.
		if (this.autoAdvancing) {
			this.autoAdvancing = false;
			this.cityManager.resetRetry();
			this.updateSunPosition((Date) null);
			this.applyWeatherConditions();
			this.layoutSprites();
		}
		if (this.pauseState.locked) {
			this.pauseState.locked = false;
			this.cycleStep = 0;
			this.applyWeatherConditions();
			this.layoutSprites();
		}
	}

	/* (non-Javadoc)
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// refreshInterval is read again on every call, including the null-key pass from b().
		this.refreshInterval = Long.valueOf(sp.getString("time_change", "30"))
				.longValue();
		if (TrueWeatherActivity.debugEnabled) {
			org.anddev.andengine.f.a_2.a("Shared change key: " + key);
			org.anddev.andengine.f.a_2.a("Shared time: " + this.refreshInterval);
		}
		if (key != null) {
			if (key.equals("city")) {
				// A new city updates location, sun times and season, and then flags the loader,
				// the same steps as the city-switch tap.
				this.cityManager.setQuery(
						this.preferences.getString("city", "noexist"), 0);
				if (this.location != null) {
					this.location.updateLocation();
					this.forecastLoader.incrementRefreshCount();
					if (this.cityPicker != null)
						this.cityPicker
								.computeTimes(this.location);
					this.updateSeason(false);
				}
				this.updateSunPosition((Date) null);
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("language")) {
				this.cityManager.setLanguage(Integer.valueOf(
						this.preferences.getString("language", "-1")).intValue());
				this.dataCache.index = this.cityManager
						.getLanguageIndexFor(this.settings.provider);
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("provider")) {
				// The provider change re-reads the language index, since it depends on the
				// provider.
				this.settings.provider = Integer.valueOf(this.preferences.getString(
						"provider", "2"));
				this.dataCache.index = this.cityManager
						.getLanguageIndexFor(this.settings.provider);
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("city2")) {
				this.cityManager.setQuery(
						this.preferences.getString("city2", "noexist"), 1);
			} else if (key.equals("camera")) {
				// Default mode 3, the same as in a().
				String cameraMode = this.preferences.getString("camera", "3");
				this.camera2.panState.setModes(Integer.valueOf(cameraMode).intValue());
			} else if (key.equals("scene_scale")) {
				this.settings.sceneScale = Integer.valueOf(this.preferences.getString(
						"scene_scale", "100")).intValue()
						/ 100.0F;
				// Same order as a surface change: layer scale, then the effect slots, then redraw,
				// text and weather.
				this.applyCameraScale();
				this.setupScene();
				this.camera2.lockAndRedraw();
				this.applyWeatherConditions();
				this.updateWeather();
				this.layoutSprites();
			} else if (key.equals("moon_scale")) {
				this.settings.moonScale = Integer.valueOf(this.preferences.getString(
						"moon_scale", "100")).intValue()
						/ 150.0F;
				// Resizes only the moon sprite. The result is height/1200 times the new value.
				this.sprites[6].textMaps[0]
						.c(this.camera2.screenHeight / 1200.0F
								* this.settings.moonScale);
			} else if (key.equals("text_scale")) {
				this.settings.textScale = Integer.valueOf(this.preferences.getString(
						"text_scale", "75")).intValue() / 100.0F;
				// Text scale changes the cache key, so createFonts either finds a set for the new
				// size or builds one.
				createFonts();
			} else if (key.equals("text_color")) {
				this.settings.textColor = Integer.valueOf(this.preferences.getString(
						"text_color", "0"));
				// Colour is not part of the font cache key, so every set is dropped and rebuilt.
				resetFonts();
			} else if (key.equals("birds")) {
				if (Integer.valueOf(this.preferences.getString("birds", "0")).intValue() == 0)
					this.settings.showBirds = false;
				else
					this.settings.showBirds = true;
			} else if (key.equals("auto_loc")) {
				this.settings.autoLocation = Boolean.valueOf(
						this.preferences.getString("auto_loc", "true"));
				if (this.location != null) {
					this.location.updateLocation();
					this.forecastLoader.incrementRefreshCount();
					if (this.cityPicker != null)
						this.cityPicker
								.computeTimes(this.location);
					this.updateSeason(false);
				}
				this.updateSunPosition((Date) null);
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("units")) {
				// Any units change clears imperialUnits and tells the loader the new unit code.
				this.settings.units = Integer.valueOf(this.preferences.getString(
						"units", "0"));
				this.imperialUnits = false;
				this.cityManager.unitSystem = this.settings.units;
				if(this.settings.provider == 1)
					this.cityManager.resetRetry();
				this.forecastLoader.incrementRefreshCount();
				this.applyWeatherConditions();
			} else if (key.equals("text_pos")) {
				// A missing key reads 13, which becomes 1. Values above 12 lose 12, as in a().
				this.settings.textPosition = Integer.valueOf(this.preferences.getString("text_pos", "13"));
				if(this.settings.textPosition > 12)
					this.settings.textPosition -= 12;
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("scene_darkness")) {
				// Darkness floors only change the light level, so sun position, weather and layout
				// are refreshed.
				this.settings.sceneDarkness = Integer.valueOf(this.preferences.getString("scene_darkness", "2"));
				this.updateSunPosition((Date) null);
				this.updateWeather();
				this.layoutSprites();
			} else if (key.equals("blue_darkness")) {
				this.settings.blueDarkness = Boolean.valueOf(this.preferences.getString("blue_darkness", "true"));
				this.updateSunPosition((Date) null);
				this.updateWeather();
				this.layoutSprites();
			} else if (key.equals("only_deg")) {
				this.settings.onlyDegrees = Boolean.valueOf(this.preferences.getString("only_deg", "false"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("moon_phase")) {
				this.settings.showMoonPhase = Boolean.valueOf(this.preferences.getString("moon_phase", "true"));
				// Switching the phase off gives index 4. Switching it on recomputes it.
				updateMoonPhase(false, null);
			} else if (key.equals("doubletap_mode")) {
				this.settings.doubleTapMode = Integer.valueOf(this.preferences.getString(
						"doubletap_mode", "1"));
			} else if (key.equals("tripletap_mode")) {
				this.settings.tripleTapMode = Integer.valueOf(this.preferences.getString(
						"tripletap_mode", "1"));
			} else if (key.equals("theme")) {
				// A theme change calls updateSeason without forcing, so the pictures reload only
				// if the season actually changes.
				this.settings.theme = Integer.valueOf(this.preferences.getString(
						"theme", "0"));
				this.updateSeason(false);
				this.updateSunPosition((Date) null);
				this.updateWeather();
			} else if (key.equals("show_feels_like")) {
				this.settings.showFeelsLike = Boolean.valueOf(this.preferences.getString("show_feels_like", "true"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("force_update")) {
				this.settings.forceUpdate = Integer.valueOf(this.preferences.getString(
						"force_update", "1"));
			} else if (key.equals("show_wind")) {
				this.settings.showWind = Boolean.valueOf(this.preferences.getString("show_wind", "true"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("show_humidity")) {
				this.settings.showHumidity = Boolean.valueOf(this.preferences.getString("show_humidity", "true"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("show_city_update")) {
				this.settings.showCity = Boolean.valueOf(this.preferences.getString("show_city_update", "true"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("weather_bar")) {
				this.settings.weatherBar = Integer.valueOf(this.preferences.getString("weather_bar", "2"));
				// The weather bar change only flags the loader.
				this.cityManager.loading = true;
			} else if (key.equals("weather_bar_color")) {
				this.settings.weatherBarColor = Integer.valueOf(this.preferences.getString("weather_bar_color", "0"));
				this.applyWeatherConditions();
			}
		}
	}
}
