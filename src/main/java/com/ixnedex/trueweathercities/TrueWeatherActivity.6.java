package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	// Whether to output debugging info to logcat or not.
	public static boolean debug = false;
	public static boolean demoMode = false;
	public static boolean autoCycle = true;

	LocationHelper location;
	WeatherPrefs forecastLoader;
	WeatherScene camera;

	private SharedPreferences preferences;

	WeatherCondition condition;
	WeatherState clock;
	WeatherLoader cityManager;
	WeatherLayer[] cloudLayers;

	public PageFlags pauseState = new PageFlags();
	int cloudCount = 0;

	// all the texture buffers used in the app
	TextureBuffers[] sprites = new TextureBuffers[50];

	private long lastTapTime = 0;
	private long previousTapTime = 0;

	int[] frameIndexes = new int[50];
	ForecastTable cityList = new ForecastTable();
	e[] sprites2 = new e[10];
	BackgroundManager touchHandler = new BackgroundManager(this);
	SkyColorFader gestureHandler = new SkyColorFader(this);
	public boolean needsRefresh = false;
	CameraScene camera2 = new CameraScene(cityList, textureLoader, pauseState);
	boolean forceRedraw = false;
	int doubleScreenHeight = 0;

	float brightness = 0.5f;

	boolean autoAdvancing = false;
	boolean isLicensed = true;
	SunTimes cityPicker = new SunTimes(this);
	DisplaySettings settings = new DisplaySettings();
	int cycleStep = 0;

	public final void updateSeason(final boolean force) {
		final Calendar c = Calendar.getInstance();
		Season newSeason = Season.SPRING;
		// without a location assume the northern hemisphere
		final boolean isNorthernLatitude = location.hasLocation() ? location.latitude >= 0.0 : true;
		// each month gets its own block of 32 days
		final int dateInt = ((c.get(Calendar.MONTH) + 1) * 32) + c.get(Calendar.DATE);
		// Values 1 to 4 force a fixed season; any value outside 0 to 4 leaves the SPRING default
		// set above.
		if (settings.displaySetting11 == 0) {
			// automatic
			if (isNorthernLatitude) {
				newSeason = Season.WINTER;
				// Thresholds read with dateInt = (month + 1) * 32 + day: 116 is March 20 (4 * 32 +
				// 20 would be 148, so month index 2 gives 3 * 32 = 96, plus 20 = 116), 213 is June
				// 21 (6 * 32 + 21), 310 is September 22 (9 * 32 + 22), 405 is December 21 (12 * 32
				// + 21).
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
				// Southern hemisphere reuses the same date bands with the seasons shifted by half
				// a year, so the band that is winter in the north is summer here.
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
		} else if (settings.displaySetting11 == 1) {
			// spring
			newSeason = Season.SPRING;
		} else if (settings.displaySetting11 == 2) {
			// summer
			newSeason = Season.SUMMER;
		} else if (settings.displaySetting11 == 3) {
			// autumn 
			newSeason = Season.AUTUMN;
		} else if (settings.displaySetting11 == 4) {
			// winter
			newSeason = Season.WINTER;
		}
		// Reloading the season picture is costly, so it only happens when the season changes or
		// the caller forces it, as the first load does.
		if ((newSeason != clock.background) || force) {
			clock.background = newSeason;
			loadSeasonPicture();
			if (camera != null) {
				// Setting the marker to -2 makes the scene rebuild its layout on the next frame;
				// camera is still null while the first load is running, hence the check.
				camera.resetMarker = -2;
			}
		}
	}

	/**
	 * Stores the moon phase in the shared state and moves the moon sprite to the matching frame;
	 * demo mode always shows phase 4 whatever the date gives.
	 */
	public final void updateMoonPhase(boolean demomode, final Date preferenceDate) {
		int getIndex = getMoonPhaseIndex(preferenceDate);
		if (clock != null) {
			if (demomode) {
				getIndex = 4;
			}

			clock.stateIndex = getIndex;

			if (debug) {
				org.anddev.andengine.f.a.a("******* ********* ****** ** MOON PHASE:" + getIndex);
			}
			// Sprite slot 6 holds the moon texture; it may not be loaded yet, so each level is
			// checked before the frame is set.
			if ((sprites != null) && (sprites[6] != null) && (sprites[6].textMaps[0] != null)) {
				sprites[6].textMaps[0].c(getIndex);
			}
		}
	}

	@Override
	public final void b() {
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		if (debug) {
			org.anddev.andengine.f.a.a("OnLoad: cameraClass.cameraWidth: " + camera2.screenWidth + " cameraClass.cameraHeight: " + camera2.screenHeight);
		}

		// The state object must exist before the scene and camera are handed it, and before
		// updateSeason, which writes clock.background.
		clock = new WeatherState(this);
		camera2.setPageData(clock);
		camera = new WeatherScene(clock, sprites, cityList, textureLoader, getApplicationContext());
		if (debug) {
			org.anddev.andengine.f.a.a("Request location refresh");
		}
		if (settings.displaySetting1) {
			new LocationFinder().startLocating(getApplicationContext(), location.listener);
		}
		location.updateLocation();
		// Forced so the season picture is loaded on first start even when the season matches the
		// default.
		updateSeason(true);

		clock.step = 0;
		touchHandler.prepareBackground();

		// Start-up placeholder weather until real data or preferences replace it.
		clock.temperature = 1.0f;
		clock.stateIndex = 0;
		clock.isRaining = true;
		clock.hour = 4.0f;
		clock.day = 0.0f;

		// Five layer slots are allocated but only the first three are filled here; each layer's
		// colors are stops from the brightest to the darkest shade.
		cloudLayers = new WeatherLayer[5];

		cloudLayers[0] = new WeatherLayer(this);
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

		cloudLayers[1] = new WeatherLayer(this);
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

		cloudLayers[2] = new WeatherLayer(this);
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
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.CLOUDY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.RAIN_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.STORM.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.CHANCE_STORM.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.TSTORM.ordinal()].set(0.9f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.9f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SUMMER.ordinal()].tints[WeatherCondition.FOG.ordinal()].set(0.9f, 1.0f, 1.0f);

		// winter
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.CLOUDY.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.8f, 0.85f, 0.85f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.73f, 0.8f, 0.82f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.RAIN_SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.8f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.STORM.ordinal()].set(0.75f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.CHANCE_STORM.ordinal()].set(0.8f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.TSTORM.ordinal()].set(0.75f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.8f, 0.75f, 0.75f);
		gestureHandler.seasonPalettes[Season.WINTER.ordinal()].tints[WeatherCondition.FOG.ordinal()].set(0.6f, 0.7f, 0.75f);

		// autumn
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.RAIN.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.75f, 0.9f, 0.93f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.RAIN_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.STORM.ordinal()].set(0.65f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.CHANCE_STORM.ordinal()].set(0.65f, 0.75f, 0.8f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.TSTORM.ordinal()].set(0.6f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.7f, 0.8f, 0.85f);
		gestureHandler.seasonPalettes[Season.AUTUMN.ordinal()].tints[WeatherCondition.FOG.ordinal()].set(0.55f, 0.8f, 1.0f);

		// spring
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.CLEAR.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.PARTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.MOSTLY_SUNNY.ordinal()].set(1.0f, 1.0f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.MOSTLY_CLOUDY.ordinal()].set(0.7f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.LIGHT_RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.CHANCE_RAIN.ordinal()].set(0.5f, 0.65f, 0.8f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.RAIN_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.CHANCE_SNOW.ordinal()].set(0.6f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.LIGHT_SNOW.ordinal()].set(0.55f, 0.9f, 1.0f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.STORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.CHANCE_STORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.TSTORM.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.TSTORM_CHANCE.ordinal()].set(0.6f, 0.85f, 0.9f);
		gestureHandler.seasonPalettes[Season.SPRING.ordinal()].tints[WeatherCondition.FOG.ordinal()].set(0.7f, 0.8f, 1.0f);

		// The scene is built only after all tables above are filled, since it reads them.
		setupScene();

		System.currentTimeMillis();
		this.brightness = 0.5f;
		setCondition(WeatherCondition.CLEAR);

		// Registered before the direct call so later preference edits are also seen; passing a
		// null key asks the handler to apply every setting at once.
		preferences.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(preferences, null);
	}

	@Override
	public final void b(final float dragOffset) {
		// Home screen swipe offset is forwarded to the camera, which scrolls the content.
		camera2.onSwipe(dragOffset);
	}

	@Override
	protected final void b(final int posX, final int posY) {
		if (debug) {
			org.anddev.andengine.f.a.a("OnTap");
		}

		final long timeTap = SystemClock.elapsedRealtime();
		final long deltaTap = timeTap - lastTapTime;
		// Wait at least a fraction of a second from the last tap
		if ((deltaTap > 600) || (deltaTap < 100)) {
			previousTapTime = lastTapTime;
			lastTapTime = timeTap;
		} else {
			// Double tap confirmed when the tap before also lies within 600 ms; displaySetting5
			// chooses what it does.
			if (timeTap - previousTapTime < 600) {
				if (settings.displaySetting5 == 2) {
					demoMode = false;
					resetSprites();

					// The short sleep gives the title a chance to show before the reload work
					// begins.
					setTitle("Loading...");
					try {
						Thread.sleep(200, 0);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}

					// Switches between query index 0 and 1, so each double tap flips which query
					// is loaded.
					if (cityManager.queryIndex == 0) {
						cityManager.setQueryIndex(1);
					} else {
						cityManager.setQueryIndex(0);
					}
					pauseState.locked = false;
					autoAdvancing = false;
					if (settings.displaySetting17 == 1) {
						cityManager.resetRetry();
					}
					this.cycleStep = 0;

					// Location is refreshed before sun times and season, since both depend on the
					// latitude it provides.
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

					// Cancelling the running request and flagging a load makes the loader start a
					// fresh fetch.
					cityManager.cancelled = true;
					cityManager.loading = true;
				} else if (settings.displaySetting5 == 1) {
					demoMode = false;
					resetSprites();
					camera.resetMarker = -2;

					if ((settings.displaySetting17 != 0) && (settings.displaySetting17 != 2)) {
						toggleRefresh();
					} else {
						// In mode 2 the daily forecast is fetched only at the start of a cycle, so
						// stepping through the days does not refetch each time.
						if ((settings.displaySetting17 == 2) && (this.cycleStep == 0)) {
							cityManager.fetchDailyForecast((float) location.latitude, (float) location.longitude);
						}
						this.autoAdvancing = false;
						if (cityManager.getWeatherData() != null) {
							// Each tap shows the next forecast entry and locks the page; after the
							// last entry the cycle returns to step 0 and unlocks.
							if (this.cycleStep < cityManager.getWeatherData().getCount()) {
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
				// second tap is too far away to be a double tap

				if ((settings.displaySetting4 == 4) && !pauseState.locked) {
					setTitle("Updating...");
					try {
						Thread.sleep(200, 0);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
					cityManager.cancelled = true;
					cityManager.loading = true;
				} else if ((settings.displaySetting4 == 3) && !pauseState.locked) {
					// Tapping toggles demo mode; leaving it needs a license, while entering it
					// does not and only shows a different subtitle.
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
						boolean demomode = true;
						updateMoonPhase(demomode, null);
						demoMode = true;
						if (!isLicensed) {
							setTitleAndSubtitle("DEMO ...", "License error...");
						} else {
							setTitleAndSubtitle("DEMO ...", "");
						}
						// Demo mode pins the scene at midday and a fixed day value.
						clock.hour = 12.0f;
						clock.day = -2.0f;
					}

				} else if ((settings.displaySetting4 == 2) && !pauseState.locked) {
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
					if (settings.displaySetting17 == 1) {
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
				} else if (((settings.displaySetting4 == 1) || pauseState.locked || this.autoAdvancing)) {
					// Step through the weather conditions
					if (!autoCycle) {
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

					if ((settings.displaySetting17 != 0) && (settings.displaySetting17 != 2)) {
						toggleRefresh();
					} else {
						if ((settings.displaySetting17 == 2) && (this.cycleStep == 0)) {
							cityManager.fetchDailyForecast((float) location.latitude, (float) location.longitude);
						}
						this.autoAdvancing = false;
						if (cityManager.getWeatherData() != null) {
							if (this.cycleStep < cityManager.getWeatherData().getCount()) {
								pauseState.locked = true;
								this.cycleStep += 1;
							} else {
								pauseState.locked = false;
								this.autoAdvancing = false;
								this.cycleStep = 0;
								// At the end of the cycle the sun is put back to the current time,
								// since the stepped days may have moved it.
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
			// Reached only for the second tap of a pair; lastTapTime is kept, so a third tap
			// within 600 ms is again taken as a double tap.
			previousTapTime = lastTapTime;
		}

	}

	/**
	 * Moves sprites 1 and 5 by the camera content offset only when it has changed since the last
	 * call, so unchanged frames do no work.
	 */
	public final void updateCamera() {
		if (camera2.targetOffset != camera2.contentOffset) {
			try {
				camera2.targetOffset = camera2.contentOffset;
				((org.anddev.andengine.d.b.a.f) sprites[1].sourceTextures[0].r()).a((int) (camera2.screenWidth / 2.0f) - 64.0f, (int) (camera2.screenHeight / 2.0f) + camera2.contentOffset);
				((org.anddev.andengine.d.b.a.f) sprites[5].sourceTextures[0].r()).a((int) (camera2.screenWidth / 2.0f) - 64.0f, -200.0f + camera2.contentOffset);
			} catch (final Exception e) {
			}
		}
	}
}
