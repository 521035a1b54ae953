package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;

import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/** The weather notifier. */
	WeatherNotifier infoOverlay;
	WeatherPrefs forecastLoader;
	/** The city manager. */
	WeatherLoader cityManager;
	WeatherState clock;
	/** The scene. */
	b scene;
	WeatherScene camera;
	/** The location resolver. */
	LocationResolver location;
	/** The scene layers of images. */
	SceneLayers currentFont;
	/** The pause state. */
	public PageFlags pauseState = new PageFlags();

	volatile FadeThread clockThread;
	volatile WeatherThread loadTask;
	volatile WeatherClockThread animationThread;

	int frameCounter = 0;
	/** The scene background layer. */
	org.anddev.andengine.c.b.c.b backgroundLayer;

	TextureBuffers[] sprites = new TextureBuffers[50];
	float scrollOffset = 0;
	long refreshInterval = 1;
	private boolean imperialUnits = false;

	int[] frameIndexes = new int[50];
	int[] itemOffsets = new int[50];

	e[] sprites2 = new e[10];

	/** The user's preferences. */
	private SharedPreferences preferences;
	
	BackgroundManager touchHandler = new BackgroundManager(this);
	SkyColorFader gestureHandler = new SkyColorFader(this);
	/** Camera controller. */
	PageScrollController camera2 = new PageScrollController(cityList, K, pauseState);

	boolean forceRedraw = false;
	boolean autoAdvancing = false;
	SunTimes cityPicker = new SunTimes(this);
	/** The weather display settings. */
	DisplaySettings settings = new DisplaySettings();
	int cycleStep = 0;

	LocalizedStrings dataCache = new LocalizedStrings();
	
	public static boolean debugEnabled = false;
	public static float maxTextureSize = 2048f;

	@Override
	public final b f() {
		if (TrueWeatherActivity.debugEnabled == true) {
			this.K.a(new org.anddev.andengine.d.h.c());
		}

		this.scene = new b();
		this.scene.a(clock.lightning);
		camera.scene = this.scene;
		if (this.clock.sunLayer != null)
			this.scene.b(this.clock.sunLayer);
		if (this.clock.rainLayer != null)
			this.scene.b(this.clock.rainLayer);

		createFonts();

		backgroundLayer = new org.anddev.andengine.c.b.c.b(new BackgroundScroller(this));
		scene.a(backgroundLayer);
		return this.scene;

	}

	/**
	 * Computes the text offset from the widest visible weather sprite.
	 *
	 * @return the offset passed to the scroller.
	 */
	final float computeTemperature() {
		float smallSpriteWidth = 0;
		float spriteWidth = 0;
		try {
			// The result is unused, but the call throws when sunSprite is null, sending the method
			// to the half-screen fallback.
			this.currentFont.sunSprite.u();
			if (this.currentFont.snowSprite != null) {
				spriteWidth = this.currentFont.snowSprite.u();
				// Only sprites whose a() is true count, so hidden sprites never widen the offset;
				// if none qualify the base stays 0 plus the padding.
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
			
			// Padding is scrollSpeed/3 + scrollSpeed/15, that is 6/15 of scrollSpeed; a widest
			// width of 100 with scrollSpeed 30 gives 100 + 10 + 2 = 112.
			smallSpriteWidth = smallSpriteWidth
					+ (this.currentFont.scrollSpeed / 3.0F)
					+ (this.currentFont.scrollSpeed / 15.0F);
		} catch (Exception e) {
			// If any sprite read throws (for example sunSprite is null), the offset falls back to
			// half the screen width instead of the sprite-based value.
			smallSpriteWidth = camera2.screenWidth / 2f;
		}
		camera2.scroller.setOffset(smallSpriteWidth);
		return smallSpriteWidth;
	}

	/**
	 * Updates the weather display.
	 */
	final synchronized void applyWeatherConditions() {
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
		// Each thread is started only when its field is null, so repeated calls do not start
		// duplicates while one is held.
		if (this.loadTask == null) {
			this.loadTask = new WeatherThread(this);
			this.loadTask.start();
		}
		camera2.startPanThread();
		if (this.clockThread == null) {
			this.clockThread = new FadeThread(this);
			this.clockThread.start();
		}
		if (this.animationThread == null) {
			this.animationThread = new WeatherClockThread(this);
			this.animationThread.start();
		}
	}

	@Override
	public final void j() {
		if (TrueWeatherActivity.debugEnabled)
			org.anddev.andengine.f.a_2.a("UNLOAD RESOURCES!!!!!!!!!!!");
		this.forecastLoader.setWidgetDataState(0);
		
		// Threads are only dropped by clearing these fields, so i() will create and start fresh
		// ones on the next load.
		this.clockThread = null;
		this.camera2.stopPanThread();

		this.loadTask = null;
		this.animationThread = null;
		// K is released and cleared so a second unload does not call h() again.
		if (this.K != null) {
			K.h();
			K = null;
		}

		preferences.unregisterOnSharedPreferenceChangeListener(this);
		if (this.infoOverlay != null)
			infoOverlay.cancelNotifications();
	}

	@Override
	public final void k() {
		super.k();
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
		// A pending auto-advance is consumed once on resume: retries reset, then sun, conditions
		// and sprite layout are refreshed in that order.
		if (this.autoAdvancing) {
			this.autoAdvancing = false;
			this.cityManager.resetRetry();
			this.updateSunPosition((Date) null);
			this.applyWeatherConditions();
			this.layoutSprites();
		}
		// A locked page is unlocked on resume and the cycle restarts at step 0 before redrawing.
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
		// Read on every change, whatever the key; a non-numeric stored value throws
		// NumberFormatException out of this listener.
		this.refreshInterval = Long.valueOf(sp.getString("time_change", "30"))
				.longValue();
		if (TrueWeatherActivity.debugEnabled) {
			org.anddev.andengine.f.a_2.a("Shared change key: " + key);
			org.anddev.andengine.f.a_2.a("Shared time: " + this.refreshInterval);
		}
		// A null key carries nothing to dispatch on, so only the refresh interval above is
		// updated.
		if (key != null) {
			if (key.equals("city")) {
				this.cityManager.setQuery(
						this.preferences.getString("city", "noexist"), 0);
				// Location-dependent steps run only once a resolver exists; the sun position is
				// recomputed either way.
				if (this.location != null) {
					this.location.updateLocation();
					this.forecastLoader.incrementRefreshCount();
					if (this.cityPicker != null)
						this.cityPicker
								.computeTimes(this.location);
					this.updateSeason(false);
				}
				this.updateSunPosition((Date) null);
				// Cancelling and then flagging loading makes the loader drop any fetch in progress
				// and start over with the new setting.
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("language")) {
				this.cityManager.setLanguage(Integer.valueOf(
						this.preferences.getString("language", "-1")).intValue());
				// The cached language index depends on both language and provider, so it is
				// recomputed when either changes.
				this.dataCache.index = this.cityManager
						.getLanguageIndexFor(this.settings.provider);
				this.cityManager.cancelled = true;
				this.cityManager.loading = true;
			} else if (key.equals("provider")) {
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
				String i = this.preferences.getString("camera", "3");
				this.camera2.panState.setModes(Integer.valueOf((String)i).intValue());
			} else if (key.equals("scene_scale")) {
				// Stored as a percentage; "100" gives a scale of 1.0.
				this.settings.sceneScale = Integer.valueOf(this.preferences.getString(
						"scene_scale", "100")).intValue()
						/ 100.0F;
				// Order matters: camera scale first, then the scene is rebuilt, then redrawn and
				// refilled with weather and sprite layout.
				this.applyCameraScale();
				this.setupScene();
				this.camera2.lockAndRedraw();
				this.applyWeatherConditions();
				this.updateWeather();
				this.layoutSprites();
			} else if (key.equals("moon_scale")) {
				// Divided by 150, so the default "100" gives about 0.67 rather than 1.0.
				this.settings.moonScale = Integer.valueOf(this.preferences.getString(
						"moon_scale", "100")).intValue()
						/ 150.0F;
				// Sprite slot 6 is resized in place from screen height; with height 1200 and scale
				// 0.67 its scale is about 0.67.
				this.sprites[6].textMaps[0]
						.c(this.camera2.screenHeight / 1200.0F
								* this.settings.moonScale);
			} else if (key.equals("text_scale")) {
				// Default "75" gives a text scale of 0.75; fonts are rebuilt so the new size takes
				// effect.
				this.settings.textScale = Integer.valueOf(this.preferences.getString(
						"text_scale", "75")).intValue() / 100.0F;
				createFonts();
			} else if (key.equals("text_color")) {
				this.settings.textColor = Integer.valueOf(this.preferences.getString(
						"text_color", "75"));
				resetFonts();
			} else if (key.equals("birds")) {
				// Any non-zero stored value turns birds on.
				if (Integer.valueOf(this.preferences.getString("birds", "0")).intValue() == 0)
					this.settings.birds = false;
				else
					this.settings.birds = true;
			} else if (key.equals("auto_loc")) {
				// Boolean.valueOf is true only for "true" ignoring case; any other string means
				// false.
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
				// Switching units clears the imperial flag and passes the new system to the
				// loader.
				this.settings.units = Integer.valueOf(this.preferences.getString(
						"units", "0"));
				this.imperialUnits = false;
				this.cityManager.unitSystem = this.settings.units;
				// Only provider 1 needs its retry state reset when units change.
				if(this.settings.provider == 1)
					this.cityManager.resetRetry();
				this.forecastLoader.incrementRefreshCount();
				this.applyWeatherConditions();
			} else if (key.equals("text_pos")) {
				this.settings.textPosition = Integer.valueOf(this.preferences.getString("text_pos", "13"));
				// Positions above 12 wrap once, so the default 13 becomes 1 and 24 becomes 12.
				if(this.settings.textPosition > 12)
					this.settings.textPosition -= 12;
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("scene_darkness")) {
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
				this.settings.moonPhase = Boolean.valueOf(this.preferences.getString("moon_phase", "true"));
				updateMoonPhase(false, null);
			} else if (key.equals("doubletap_mode")) {
				this.settings.doubleTapMode = Integer.valueOf(this.preferences.getString(
						"doubletap_mode", "1"));
			} else if (key.equals("tripletap_mode")) {
				this.settings.tripleTapMode = Integer.valueOf(this.preferences.getString(
						"tripletap_mode", "1"));
			} else if (key.equals("theme")) {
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
				this.settings.showCityUpdate = Boolean.valueOf(this.preferences.getString("show_city_update", "true"));
				this.applyWeatherConditions();
				this.layoutSprites();
			} else if (key.equals("weather_bar")) {
				// Only the loading flag is set here, so the bar changes with the next load rather
				// than at once.
				this.settings.weatherBar = Integer.valueOf(this.preferences.getString("weather_bar", "2"));
				this.cityManager.loading = true;
			} else if (key.equals("weather_bar_color")) {
				this.settings.weatherBarColor = Integer.valueOf(this.preferences.getString("weather_bar_color", "0"));
				this.applyWeatherConditions();
			}
		}
	}

}
