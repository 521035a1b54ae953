package com.ixnedex.trueweathercities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ixnedex.trueweathercities.data.WeatherLoader;
import java.util.Calendar;
import java.util.Date;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.opengl.c.f;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Debug
	public static boolean debugEnabled = false; // Enables debug logging
	// Demo mode
	public static boolean demoMode = false; // When set, the sun position is not taken from the clock

	public static  boolean showClouds = true;
	public static  float maxTextureSize = 2048;
	
	private static final byte[] obfuscatorSalt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	WeatherPrefs forecastLoader;
	public Settings2 pauseState = new Settings2();
	

	int frameCounter = 0;
	private SharedPreferences preferences;

	private int initialRotation = 0;
	private int currentRotation = 0;

	private org.anddev.andengine.c.c.b renderer;
	private float cameraZoom = 1.0f;

	private boolean imperialUnits = false;
	
	int frameIndexes[] = new int[50];
	int itemOffsets[] = new int[50]; 

	private boolean firstLoad = true;

	ForecastTable cityList = new ForecastTable();

	b scene;
	e[] sprites2 = new e[10];

	WeatherLayout currentFont;
	
	BackgroundManager touchHandler = new BackgroundManager(this);
	SkyColorFader gestureHandler = new SkyColorFader(this);
	
	private org.anddev.andengine.c.a.a_2 fontHolder;

	CameraScene camera2 = new CameraScene(cityList, K, pauseState);

	WeatherRenderer camera;
	boolean forceRedraw = false;

	WeatherState clock;
	LocationResolver location;

	boolean hasForecast = false;
	WeatherNotifier infoOverlay;
	int cloudCount = 0;
	float brightness = 0.5f;
	private float graphicsScale = 1.0f;

	Condition condition;
	long lastUpdateTime;

	boolean autoAdvancing = false;

	SunTimes cropPicker = new SunTimes(this);
	WeatherData settings = new WeatherData();	

	WeatherIconMapper cityManager;

	int cycleStep = 0;
	LocalizedStrings dataCache = new LocalizedStrings();

	private LicenseCheckerCallback imageCache;
	private LicenseChecker bitmapLoader;

    private void updateStatusText() {
    	int moonPhaseIndex = getWeatherValue();
    	// A negative value shows a falling arrow with its absolute value, so -40 reads as a down
    	// arrow and 40%.
    	String moonPhaseText = (moonPhaseIndex >= 0)?
    			dataCache.getMoonName() + ": \u2197" + Integer.toString(moonPhaseIndex) + "%"
    			:dataCache.getMoonName() + ": \u2198" + Integer.toString(-moonPhaseIndex) + "%"
    	;
    	if (cropPicker != null) {
    		infoOverlay.showNotification(getResources().getString(R.string.no_data),
    			getResources().getString(R.string.change_provider), "",
    			-100, R.drawable.unknown, "\u21e7 "
    			+ cropPicker.formatSunrise() + " / " + cropPicker.formatSunset() + " \u21e9",
    			"?", moonPhaseText
    			);
    	}
    }
    
    private void resetSprites() {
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
		
		// Retrying happens only for provider 1. If the retry gives no data, the view falls back to
		// the current clock time; otherwise it uses the forecast time.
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


	private com.a.a.a.a.a.c.i licenseCallback = new WeatherCallback(this);


	@Override
	public final org.anddev.andengine.c.a_2 a() {

		forecastLoader = new WeatherPrefs(this.getApplicationContext());
		WeatherLoader request = new WeatherLoader(getApplicationContext(), licenseCallback, dataCache);

		cityManager = new WeatherIconMapper(getApplicationContext(), request, dataCache);

		infoOverlay = new WeatherNotifier(getApplicationContext(), settings);


		/* Load preferences */
		preferences = getSharedPreferences("livewallpapertemplatesettings", 0);

		location = new LocationResolver(this, settings, cityManager);

		forecastLoader.setWidgetDataState(1);
		this.firstLoad = true;		
		
		int coreCount = Runtime.getRuntime().availableProcessors();
		
        String model = Build.MODEL;
        // This model reports its core count differently; it is forced to 2.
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
			// getSize exists only from Honeycomb on; older systems use the deprecated width and
			// height getters.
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

		// A missing key is first written back with its default so later reads and the settings
		// screen see a value.
		if (load24colorsPrefs.equals("noexist")) {
			load24colorsPrefs =	preferences.getString("24_colors", "true");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("24_colors", "true");
			editor.commit();
		}
		L.a = Boolean.valueOf(load24colorsPrefs);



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

		// A missing key sets L.b to false and stores "false"; otherwise the stored value is
		// parsed.
		if (loadGpuPrefs.equals("noexist")) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("to_gpu", "false");
			editor.commit();
			L.b = false;
		} else {
			L.b = Boolean.valueOf(loadGpuPrefs);
		}

		// LOAD CITIES
		String tCity = preferences.getString("city","");
		cityManager.setQuery(tCity, 0);

		String tCity2 = preferences.getString("city2","");
		cityManager.setQuery(tCity2, 1);

		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("Loaded city 0: " + cityManager.getQuery(0) + "Loaded city 1: " + cityManager.getQuery(1));
		}

		// LOAD PROVIDER ID
		String tProvider =  preferences.getString("provider", "2");
		settings.provider = Integer.valueOf(tProvider);

		// A provider of 0 is replaced with provider 2, the same as the default.
		if (settings.provider == 0) {
			settings.provider = 2;
		}
		// LOAD LANGUAGE ID
		String tLanguage =  preferences.getString("language", "-1");
		cityManager.setLanguage( Integer.valueOf(tLanguage));
		dataCache.index = cityManager.getLanguageIndexFor(settings.provider);

		// imperialUnits is true only when no "units" entry has been stored yet.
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
		settings.unitSystem = Integer.valueOf(tUnits);
		cityManager.unitSystem =  settings.unitSystem;


		// LOAD TEXT POSITION
		String tTextPosition =  preferences.getString("text_pos", "1");
		settings.textPosition = Integer.valueOf(tTextPosition);

		// Values above 12 are mapped back into range by subtracting 12, and the result is saved.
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
		settings.showCityUpdate = Boolean.valueOf(tShowCityUpdate);		

		String tForceUpdate =  preferences.getString("force_update", "1");
		settings.forceUpdate = Integer.valueOf(tForceUpdate);
		
		String tFps =  preferences.getString("fps", "35");
		settings.fps = Integer.valueOf(tFps);

		String tSceneScale =  preferences.getString("scene_scale", "100");
		// Percent settings become factors: 100 gives 1.0 for scene and text, but moon scale
		// divides by 150, so 100 gives about 0.67.
		settings.sceneScale = Integer.valueOf(tSceneScale) / 100.0f;
		cameraZoom = settings.sceneScale; 
		
		String tMoonScale =  preferences.getString("moon_scale", "100");
		settings.moonScale = Integer.valueOf(tMoonScale) / 150.0f;

		String tTextScale =  preferences.getString("text_scale", "75");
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
		
        String tLowGraphicsPrefs = preferences.getString("low_graphics", "noexist");
        
		if (tLowGraphicsPrefs.equals("noexist")) {
			SharedPreferences.Editor editor = preferences.edit();
			
			if (settings.lowGraphics ) {
				editor.putString("low_graphics","true");
			} else {
				editor.putString("low_graphics","false");
			}
			
			editor.commit();
			L.b = false;
		}
		
		// Low graphics doubles the graphics scale.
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
		camera2.panState.setModes(Integer.valueOf(tCamera));	


		for (int i = 0; i < itemOffsets.length; i++) {
			itemOffsets[i] = 0;
		}

		initialRotation = display.getRotation();
		currentRotation = display.getRotation();
		
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("cameraClass.cameraWidth: " + camera2.screenWidth + " cameraClass.cameraHeight: " + camera2.screenHeight );
		}

		// When showClouds is set, the license check runs and its result comes back through
		// imageCache; otherwise the widget test state is set to 1.
		if (showClouds) {
			// Licence check
	        final String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			this.imageCache = new WeatherEventListener(this);
	        this.bitmapLoader = new LicenseChecker(this, new ServerManagedPolicy(this,
	                new AESObfuscator(
	                        obfuscatorSalt, getPackageName(), deviceId)), "YOUR_BASE64_PUBLIC_KEY");
	
	        this.bitmapLoader.checkAccess(imageCache);
		} else {
			if (forecastLoader != null) {
				forecastLoader.setWidgetTestState(1);
			}
		}
		
		this.fontHolder = new org.anddev.andengine.c.a.a_2(camera2.screenWidth, camera2.screenHeight);

		camera2.setPageLayer(this.fontHolder);		
		
		
		final org.anddev.andengine.c.c.a_2 scene = new org.anddev.andengine.c.c.a_2(this.renderer, new org.anddev.andengine.c.c.a.b((int) camera2.screenWidth, (int) camera2.screenHeight), this.fontHolder);

		
		if (debugEnabled) {
			org.anddev.andengine.f.a_2.a("FRAME RATE: " + settings.fps);
		}
		
		return new org.anddev.andengine.c.d(scene, settings.fps);

	}

	public final e createTexture(int[] frames,
			org.anddev.andengine.opengl.c.a.a.a.a.e spriteSource) {

		// Each sprite gets its own 256x256 texture, which is loaded into the texture manager
		// before the sprite is built.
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
		tiledSprite.a(774, 0);
		
		final e result = new e(tiledSprite);
		return result;

	}

	@Override
	public final void a(int width, int height) {

		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		currentRotation = display.getRotation();


		if (debugEnabled == true) {
			org.anddev.andengine.f.a_2.a("Rotation : " + display.getRotation());
		}

		// Only a width change rebuilds the scene; pending retries and the pause are cleared first
		// so the rebuild starts from the live clock state.
		if (width != camera2.screenWidth) {
			if (autoAdvancing == true) {
				autoAdvancing = false;
				cityManager.resetRetry();
				applyWeatherConditions();
				updateSunPosition((Date) null);
				layoutSprites();

			}

			if (pauseState.paused == true) {
				pauseState.paused = false;
				cycleStep = 0;
				applyWeatherConditions();
				layoutSprites();
			}

			if (debugEnabled == true) {
				org.anddev.andengine.f.a_2.a("Suface CHANGE CALL ");

			}

			// The new size must be stored before the camera, scene and fonts are rebuilt, since
			// those read it.
			camera2.screenWidth = width;
			camera2.screenHeight = height;
	

			fontHolder.a(camera2.screenWidth, camera2.screenHeight);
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
		// The engine handles the touch first, then the camera gets it for panning.
		super.a(pMotionEvent);
		camera2.onTouchEvent(pMotionEvent);
	}


	public final void setCondition(Condition weatherType) {
		// clock is read here before the null test below, so a null clock fails on this line.
		boolean isLoaded = clock.isLoaded;

		if (clock != null) {

			this.condition = weatherType;
		
		// Only the "chance" conditions set forceRedraw; every other listed condition clears it,
		// and an unlisted one leaves it unchanged.
		if (this.condition == Condition.CLEAR) {
			forceRedraw = false;
		} else if (this.condition == Condition.MOSTLY_SUNNY) {
			forceRedraw = false; 
		} else if (this.condition == Condition.PARTLY_SUNNY) {
			forceRedraw = false; 
		} else if (this.condition == Condition.MOSTLY_CLOUDY) {
			forceRedraw = false; 
		} else if (this.condition == Condition.CLOUDY) {
			forceRedraw = false;
		} else if (this.condition == Condition.RAIN) {
			forceRedraw = false;
		} else if (this.condition == Condition.STORM) {
			forceRedraw = false;
		} else if (this.condition == Condition.CHANCE_STORM) {
			forceRedraw = true;
		} else if (this.condition == Condition.TSTORM) {
			forceRedraw = false;
		} else if (this.condition == Condition.TSTORM_CHANCE) {
			forceRedraw = true;
		} else if (this.condition == Condition.LIGHT_RAIN) {
			forceRedraw = false;
		} else if (this.condition == Condition.CHANCE_RAIN) {
			forceRedraw = true;
		} else if (this.condition == Condition.FOG) {
			forceRedraw = false;
		} else if (this.condition == Condition.RAIN_SNOW) {
			forceRedraw = false;
		} else if (this.condition == Condition.SNOW) {
			forceRedraw = false;
		} else if (this.condition == Condition.CHANCE_SNOW) {
			forceRedraw = true;
		} else if (this.condition == Condition.LIGHT_SNOW) {
			forceRedraw = false;
		}

		// Before the scene exists only the lightning sprite is set; once it exists the sun, season
		// sprite and weather are all refreshed.
		if (scene != null) {

			this.updateSunPosition((Date) null);
			this.selectSeasonSprite();
			updateWeather();
		} else {
			this.clock.lightning = this.sprites2[0];
		}
		}
	}




	public final void updateSunPosition(Date dateTime) {



		float sunSet = 16.0f;
		float nightFall = 21.0f;

		if (clock != null) {

			if ((demoMode == false) && (pauseState.paused == false) ) {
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

				if (cropPicker != null) {
					if (cropPicker.hasSunTimes() == false) {
						cropPicker.computeTimes(this.location);
					}
					if (cropPicker.hasSunTimes() == false) {

						// Without sun times the clock hour is shifted so that 06:00 maps to hour
						// 0, matching sunrise on the scaled day; 03:00 becomes 21.
						clock.hour = (float) hour + (float) minute / 60.0f;
						clock.hour = clock.hour - 6;
						if (clock.hour < 0) {
							clock.hour = clock.hour + 24.0f;
						}
					} else {

						int currentMinutes = hour * 60 + minute;

						// The day is mapped onto hours 0..12 and the night onto 12..24, whatever
						// their real lengths; here sunrise comes before sunset within the same
						// calendar day.
						if (cropPicker.sunriseMinutes <= cropPicker.sunsetMinutes) {

							if (currentMinutes >= cropPicker.sunriseMinutes && currentMinutes < cropPicker.sunsetMinutes) {

								// Example: sunrise 360 (06:00) and sunset 1080 (18:00) give 720
								// minutes, so slideFactor is 12/720 and 12:00 (720) maps to hour
								// 6.
								float dayDuration = cropPicker.sunsetMinutes - cropPicker.sunriseMinutes;
								float slideFactor = 12.0f  / (dayDuration);


								float actualPosition = currentMinutes - cropPicker.sunriseMinutes;
								actualPosition = slideFactor * actualPosition + 0.0f;

								clock.hour = actualPosition;
								sunSet = 16.0f;
								nightFall = 21.0f;

							} else {

								// The night spans midnight, so its length wraps through 1440; with
								// sunrise 360 and sunset 1080 this is 720 minutes.
								float dayDuration = (( 1440 + cropPicker.sunriseMinutes)  - (cropPicker.sunsetMinutes));
								float slideFactor = 12.0f / dayDuration;

								// Times after midnight but before sunset are moved into the next
								// day so the offset from sunset stays positive.
								if (currentMinutes < cropPicker.sunsetMinutes) {
									currentMinutes += 1440.0f;
								}

								float actualPosition = (currentMinutes - cropPicker.sunsetMinutes);
								actualPosition = slideFactor * actualPosition + 12.0f;

								// Rounding can land exactly on 24 at sunrise; 24 is folded back to
								// 0 to keep the hour in 0..24.
								if (actualPosition >= 24.0f) {
									actualPosition = 0.0f;
								}

								clock.hour = actualPosition;

								// A value of -1 means no twilight times are known, so the default
								// sunSet and nightFall hours are kept.
								if (cropPicker.twilightEndMinutes != -1) {
									// The twilight times are mapped onto the same night scale, so
									// sunSet and nightFall fall between 12 and 24 on that scale.
									float sunSetActual = cropPicker.twilightEndMinutes;

									if ( sunSetActual < cropPicker.sunsetMinutes) {
										sunSetActual += 1440.0f;
									}
									sunSetActual = sunSetActual - cropPicker.sunsetMinutes;
									sunSetActual = slideFactor * sunSetActual + 12.0f;

									sunSet = sunSetActual;


									float nightFallActual = cropPicker.twilightStartMinutes;
									if ( nightFallActual < cropPicker.sunsetMinutes) {
										nightFallActual += 1440.0f;
									}
									nightFallActual = nightFallActual - cropPicker.sunsetMinutes;
									nightFallActual = slideFactor * nightFallActual + 12.0f;

									nightFall = nightFallActual;
								} else {
									// defaults
									sunSet = 16.0f;
									nightFall = 21.0f;
								}
							}

						} else {

							// Here sunset falls before sunrise on the clock, so the day spans
							// midnight and is either after sunrise or before sunset.
							if ((currentMinutes >= cropPicker.sunriseMinutes) || (currentMinutes < cropPicker.sunsetMinutes)) {

								// Example: sunrise 1200 and sunset 240 give 240 + 1440 - 1200 =
								// 480 minutes of day.
								float dayDuration = cropPicker.sunsetMinutes + 1440 - cropPicker.sunriseMinutes;
								float slideFactor = 12.0f  / (dayDuration);

								if (currentMinutes < cropPicker.sunriseMinutes) {
									currentMinutes += 1440.0f;
								}

								float actualPosition = currentMinutes - cropPicker.sunriseMinutes;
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

								// In this case the night lies within one calendar day, from sunset
								// up to sunrise, so no wrap is needed.
								float dayDuration = cropPicker.sunriseMinutes - cropPicker.sunsetMinutes;
								float slideFactor = 12.0f  / (dayDuration);

								float actualPosition = currentMinutes - cropPicker.sunsetMinutes;
								actualPosition = slideFactor * actualPosition + 12.0f;

								clock.hour = actualPosition;

								// The guard tests twilightStartMinutes while the next line uses
								// twilightEndMinutes; both are read as minutes after sunset
								// without wrapping.
								if (cropPicker.twilightStartMinutes != -1) {

									float sunSetActual = cropPicker.twilightEndMinutes - cropPicker.sunsetMinutes;
									sunSetActual = slideFactor * sunSetActual + 12.0f;

									sunSet = sunSetActual;

									float nightFallActual = cropPicker.twilightStartMinutes - cropPicker.sunsetMinutes;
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
				// In demo or paused mode the hour is not taken from the clock; a pause pins it to
				// 6, the middle of the day scale.
				if (pauseState.paused == true ) {
					clock.hour = 6.0f;
				}
				nightFall = 21.0f;
				sunSet = 16.0f;
			}
			
			// Brightness ramps from 0.3 at hour 0 up to about 1.0 at hour 6 (0.3 + 0.11666*6),
			// then falls back to 0.3 at hour 12.
			if (this.clock.hour <= 6.0f) {
				clock.temperature = 0.3f + 0.11666f * clock.hour;
			} else if ((this.clock.hour > 6.0f) && (this.clock.hour <= 12.0f)) {
				clock.temperature = 0.3f + 0.11666f * (12.0f - clock.hour);
			}  else if ((this.clock.hour > 12.0f) && (this.clock.hour <= sunSet)) {
				// Between noon on the scale and sunSet, brightness falls linearly from 0.3 to 0;
				// it stays 0 until nightFall, then climbs back to 0.3 at 24.
				clock.temperature = 0.3f * (sunSet - clock.hour) / (sunSet - 12.0f);
			} else if ((this.clock.hour > sunSet) && (this.clock.hour <= nightFall)) {
				clock.temperature = 0.0f;
			} else if ((this.clock.hour > nightFall) && (this.clock.hour <= 24.0f)) {
				clock.temperature = 0.3f * (clock.hour - nightFall) / (24.0f - nightFall);
			}
			
			// Values below 0.1 count as dark; this flag picks the night variant of the sky below.
			if (clock.temperature < 0.1f) {
				clock.isLoaded = true;
			} else {
				clock.isLoaded = false;
			}

			// Pick the sky entry for the current season and isLoaded state when it changed
			int skyIndex = (camera.timeState.isLoaded ? 1 : 0) + camera.timeState.background.ordinal() * 2;
			// The background is swapped only when the index changes, so an unchanged sky is not
			// reassigned every call.
			if (skyIndex != camera.skyIndex) {
				camera.skyIndex = skyIndex;
				camera.timeState.skyBackground = camera.skyPalette.entries[skyIndex].background;
			}
			
				
			// The darkness setting sets a floor on brightness; level 0 raises it only in winter,
			// and higher levels give higher floors.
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

	
}
