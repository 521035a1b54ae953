package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.c_2;
import org.anddev.andengine.opengl.b.g;
import org.anddev.andengine.opengl.c.f;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{

	public static boolean debugEnabled = false;
	public static float maxTextureSize = 2048.0f;
	
	private float cameraZoom = 1.0f;
	
	// =============== WEATHER objects =================
		
	ForecastTable cityList = new ForecastTable();	
    e[] sprites2 = new e[10];
	Sky gestureHandler = new Sky(this);

	public boolean needsRefresh = false;
	boolean hasForecast = false;
		
	BackgroundManager touchHandler = new BackgroundManager(this);
	public Settings2 pauseState = new Settings2();

	CameraScene camera2 = new CameraScene(cityList, K, pauseState);

	WeatherState clock;
    WeatherIconMapper cityManager;    
    WeatherLayout currentFont;
    
    /**
     * These are cached font layouts, one per distinct screen size. createFonts fills them in order
     * and falls back to slot 0 when all are full.
     */
    WeatherLayout[] fontSets = new WeatherLayout[6];
    
    WeatherData settings = new WeatherData();	
    
    
    /** stores the current condition */
    Condition condition;
    
	b scene;	
		
	int frameCounter = 0;

	public static float baseScaleSize = 2048.0f;
	

   /** Loads the Font and creates the text sprites. */
	private synchronized void resetFonts() //
	{
			
		int x = 0;
		// resets all previous layouts
		for (x = 0; x < fontSets.length; x++)
		{
			if(fontSets[x] != null)
			{
				resetButtons(fontSets[x]);
			}				
		}
		
		// discards all font layouts
		for (x = 0; x < fontSets.length; x++)
		{			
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
			if(fontSets[x] != null)
			{
				resetButtons(fontSets[x]);
			}				
		}
		
		// setting20 scales the screen size used for font sizing. The height drives font size and
		// the width is kept alongside it as the cache key.
		float offset = settings.setting20 * camera2.screenWidth;		
		float speed = settings.setting20 * camera2.screenHeight;
		
		// cap the font size on very tall screens
		if (speed > 1920) 
		{
			// Rescales the width by the same factor as the height so the pair keeps the screen's
			// proportions. For example, with setting20 = 1 on a 1080 x 2400 screen, offset becomes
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
			
			fontSets[fontIndex] = new WeatherLayout(this);			    			
			float scale = 1.0f;
			// Scale grows with screen height above 800 and never drops below 1. For example, speed
			// 1600 gives 2 and speed 600 gives 1.
			float resolutionFactor = speed / 800;
			if (resolutionFactor < 1) resolutionFactor = 1.0f;
			scale = resolutionFactor; 
			
			fontSets[fontIndex].scrollOffset = offset;
			fontSets[fontIndex].scrollSpeed = speed;
			
			// Back layer font
			fontSets[fontIndex].cloudTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, f.f);
			org.anddev.andengine.opengl.c.a.a.b.a(fontSets[fontIndex].cloudTexture, this, "1024_512.png");					
			// Each texture is handed to K.f() before its font is built on it and passed to K.g().
			K.f().a(fontSets[fontIndex].cloudTexture);
					
			if (settings.setting21 == 0)
			{
				// The three layers use font sizes of speed / 7, speed / 21 and speed / 31. With
				// speed 1920 that is about 274, 91 and 62.
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
						.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
						Color.rgb(250, 250, 250));				
			}
			else if (settings.setting21 == 1)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
					Color.rgb(250, 250, 250));			
			}
			else if (settings.setting21 == 2)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 0), scale,  //				
					Color.rgb(103, 200, 255));			
			}
			else if (settings.setting21 == 3)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(0, 0, 100), scale * 3,  //				
					Color.rgb(200, 0, 255));			
			}
			else if (settings.setting21 == 4)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(255, 105, 180), scale * 3,  //				
					Color.rgb(0, 0, 0));			
			}
			else if (settings.setting21 == 5)
			{
				fontSets[fontIndex].backTexture = new g(fontSets[fontIndex].cloudTexture, Typeface
					.create(Typeface.SANS_SERIF, Typeface.BOLD), speed / 7.0f, Color.rgb(124, 255, 0), scale * 3,				
					Color.rgb(0, 0, 0));			
			}
			
			K.g().a(fontSets[fontIndex].backTexture);
			fontSets[fontIndex].sunSprite 
			= new org.anddev.andengine.d.g.a(fontSets[fontIndex].backTexture, "");
			fontSets[fontIndex].sunSprite.a(false);
			// The back layer text is drawn at half alpha, while the other text sprites use full
			// alpha.
			fontSets[fontIndex].sunSprite.d(0.5f);		
			fontSets[fontIndex].sunSprite.a(31);
			
			
			// Middle Layer Font
			fontSets[fontIndex].rainTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, f.f);
			org.anddev.andengine.opengl.c.a.a.b.a(fontSets[fontIndex].rainTexture, this, "512_512.png");	
			
			K.f().a(fontSets[fontIndex].rainTexture);
			
			if (settings.setting21 == 0)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(255, 255, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.setting21 == 1)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(0, 0, 0), 
					Color.rgb(200, 200, 200));
			}
			else if (settings.setting21 == 2)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(103, 200, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.setting21 == 3)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(200, 0, 255), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.setting21 == 4)
			{
				fontSets[fontIndex].midTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].rainTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.BOLD), speed / 21.0f, Color.rgb(255, 105, 180), 
					Color.rgb(0, 0, 0));
			}
			else if (settings.setting21 == 5)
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

				
			if (settings.setting21 == 0)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(220, 220, 220), 
					Color.rgb(40, 40, 40));					
			}
			else if (settings.setting21 == 1)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(0, 0, 0), 
					Color.rgb(200, 200, 200));					
			}
			else if (settings.setting21 == 2)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(103, 200, 255), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.setting21 == 3)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(200, 0, 255), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.setting21 == 4)
			{
				fontSets[fontIndex].frontTexture = new org.anddev.andengine.opengl.b.e(fontSets[fontIndex].snowTexture, Typeface.create(
					Typeface.SANS_SERIF, Typeface.NORMAL), speed / 31.0f, Color.rgb(255, 105, 180), 
					Color.rgb(0, 0, 0));					
			}
			else if (settings.setting21 == 5)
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
			if (settings.setting21 == 0)
			{
				fontSets[fontIndex].cloudSprite.a(0.7f, 0.7f, 0.7f);
			}
		
			fontSets[fontIndex].cloudSprite.a(31);
			
			computeTemperature();
			if (debugEnabled) org.anddev.andengine.f.a_2.a("NEW FONT CREATED: " + camera2.screenWidth + " cameraClass.cameraHeight: "
					+ camera2.screenHeight);
		}
		
		
		// retrieve the font layout to be used
		int fontIndex2 = fontIndex;
		// When every slot is taken and none matched, slot 0 is used, so a size that is not cached
		// falls back to the first layout built.
		if (fontIndex == fontSets.length)
		{
			fontIndex2 = 0;
		}
		
		currentFont = fontSets[fontIndex2];
		
		// display the fonts text sprite layer
		if(currentFont != null && scene != null)
		{
			// The visible flag stops the same six sprites from being attached to the scene again
			// when this layout is reused.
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
		// Layout and weather are reapplied even when a cached layout was chosen, so a reused
		// layout picks up the current state.
		layoutSprites();
		applyWeatherConditions();
	}
	
	/**
	 * Scales both background layers so the image covers the screen, then rescales the camera and
	 * re-applies the current condition.
	 */
	private void applyCameraScale()
	{
	    // get current dimensions
	    float tmpH = clock.sunLayer.v();
	    float tmpW = clock.sunLayer.u();
		
		clock.sunLayer.a(1.0f, 1.0f, 1.0f);
		
		float xratio = 0;
		cameraZoom = settings.setting18;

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
		clock.rainLayer.c(xratio);
		
		camera2.updateCamera();
		gestureHandler.refresh();
		
		// Re-applies the stored condition, so the visuals match the new scale.
		setCondition(condition);				
	}
	
	// ============================================
	private synchronized void loadSeasonPicture()
	{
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
			
			// This divides the base size by the longer screen side and keeps the whole number,
			// with a minimum of 1. For example, 1280 gives 1, 800 gives 2 and 480 gives 4.
			newScale = (int) (((int)baseScaleSize) / scaleFactor);
			
			if (newScale <= 0) newScale = 1;
			
			int newTextureScale = newScale;
			
			// memory management optimization
			if (newScale > 1)
			{
				// Values above 1 are rounded down to an even number, so 3 becomes 2 and 5 becomes
				// 4.
				newTextureScale = 2 * (newScale / 2);
			}
			if(debugEnabled) org.anddev.andengine.f.a_2.a("******** SCALE: " + newScale + " Texture mem scale: " + newTextureScale);
			
			d tmp = clock.sunLayer;		
			
			try
			{
				if(clock.frontTexture == null)
				{
					clock.frontTexture = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 2048, f.f);
				}
				if(clock.backTexture == null)
				{
					clock.backTexture = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 2048, f.f);
				}
			    // The season picks a pair of entries, front then back: spring 0/1, summer 2/3,
			    // autumn 4/5, winter 6/7.
			    if(clock.background == Season.SUMMER) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
						getApplicationContext(), cityList.entries[2].assetPath);	
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[3].assetPath);    		    	
			    }
			    else if(clock.background == Season.WINTER) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[6].assetPath);
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[7].assetPath);	    		    	
			    	
			    }
			    else if(clock.background == Season.AUTUMN) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[4].assetPath);	  
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[5].assetPath);	    		    	

			    }
			    else if(clock.background == Season.SPRING) 
			    {
			    	clock.skyTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.frontTexture,
							getApplicationContext(), cityList.entries[0].assetPath);
			    	clock.cloudTexture = org.anddev.andengine.opengl.c.a.a.b.b(clock.backTexture,
							getApplicationContext(), cityList.entries[1].assetPath);	    		    	

			    }
			    
				K.f().a(clock.frontTexture);
				K.f().a(clock.backTexture);				
				
			    
			    // Scale is computed here only when the layer is first created. Later rescaling is
			    // done by applyCameraScale.
			    if(clock.sunLayer == null)
			    {
					clock.sunLayer = new d(camera2.screenWidth / 2, camera2.screenHeight / 2, clock.skyTexture);				
				    // get current dimensions
					float tmpH = clock.sunLayer.v();
					float tmpW = clock.sunLayer.u();
					clock.sunLayer.a(1.0f, 1.0f, 1.0f);
					
					float xratio = 0;
					
					cameraZoom = settings.setting18;
					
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
					
					cameraZoom = settings.setting18;
					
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
	 				camera2.updateCamera();
			    }
				
				// Exactly one layer is visible at full alpha: sunLayer while isLoaded is false,
				// rainLayer once it is true.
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
				if(debugEnabled) org.anddev.andengine.f.a_2.a("Exception (LoadSeasonPicture): " + e.toString());
			}
		}		
		
	}
	
	private void selectSeasonSprite()
	{
		// offset into the second set of backgrounds
		int dayOffset = 0;
		if(clock.isLoaded == true)
		{
			dayOffset = 3;
		}
		else
		{
			dayOffset = 0;
		}
		if (clock != null)
		{
			// Clear, sunny and fog map to 0; cloud, rain and snow map to 1; storms map to 2. A
			// condition not listed leaves clock.lightning unchanged.
			if (condition == Condition.CLEAR)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == Condition.MOSTLY_SUNNY)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == Condition.PARTLY_SUNNY)
			{
				clock.lightning = sprites2[dayOffset + 0];
			}
			else if (condition == Condition.MOSTLY_CLOUDY)
			{
				clock.lightning = sprites2[dayOffset + 1];
			}
			else if (condition == Condition.CLOUDY)
			{
				clock.lightning = sprites2[dayOffset + 1];
			}
			else if (condition == Condition.RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.STORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == Condition.CHANCE_STORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == Condition.TSTORM)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == Condition.TSTORM_CHANCE)
			{
				clock.lightning = sprites2[dayOffset + 2];			
			}
			else if (condition == Condition.LIGHT_RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.CHANCE_RAIN)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.FOG)
			{
				clock.lightning = sprites2[dayOffset + 0];			
			}
			else if (condition == Condition.RAIN_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.CHANCE_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}
			else if (condition == Condition.LIGHT_SNOW)
			{
				clock.lightning = sprites2[dayOffset + 1];			
			}

			if(scene != null)
			{
				scene.a(clock.lightning);
			}
		}
	}

	/**
	 * When setting7 is on, or settings is null, this returns the moon illumination as a signed
	 * whole number. The value is negative while the moon is waning. It returns 4 when setting7 is
	 * off and 0 if anything throws.
	 */
	private int getWeatherValue() {
		try {
			if (this.settings == null || this.settings.setting7) {
				com.ixnedex.trueweathercities.moon.MoonPhase contMoonPhase = new
					 com.ixnedex.trueweathercities.moon.MoonPhase();
				int factor = contMoonPhase.isWaning() ? -1 : 1;
				// Rounds half away from zero before the sign is applied. For example, 42.6 while
				// waning gives -43.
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
}
