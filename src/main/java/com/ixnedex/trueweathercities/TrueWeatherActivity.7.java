package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;
import android.os.SystemClock;

import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.d;

/**
 * Live wallpaper service that also listens for shared-preference changes; layoutSprites places the
 * on-screen readout and updateWeather maps the current condition onto sprite layers and scene
 * state.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	public static boolean debugEnabled = false;
	
	public static float baseResolution = 2048.0f;
	
	SpriteLayer currentFont;
	
	SkyScene camera;
	
	WeatherCondition condition;
	
	WeatherState clock;
	
	CityManager cityManager;
	
	ColorBand[] cloudLayers;
	
	// styles, variables, constants, etc.
	
	public PageFlags pauseState = new PageFlags();
	
	/*
	 * Pack all layers into one random accessible array
	 */
	
	TextureBuffers[] sprites = new TextureBuffers[50];
	
	int [] frameIndexes = new int[50];
	
	SkyColorFader gestureHandler = new SkyColorFader(this);
	
	// Flags and scene manipulation
	
	public boolean needsRefresh = false;
	
	ScreenMetrics camera2 = new ScreenMetrics(cameraConfig, cameraBounds, pauseState);

	private float graphicsScale = 1;
	
	WallpaperSettings settings = new WallpaperSettings();
	
	/*
	 * Process current weather state view position and other layout logic
	 */
	
	public final void layoutSprites () {
		
		// Coords
		
		float xPos;
		float yPos;
		float tempLoc;
		 
		// Safeguard
		
		if(settings != null && sprites != null  && currentFont != null) {
			
			// Range and step are refreshed before the anchors that read them are computed.
			camera2.scroller.updateRange();
			
			camera2.scroller.updateStep();
			
			/*
			 * Pick the anchor position on screen from the layout setting and display dimensions
			 */
			
			if(settings.setting3 == 0) {
				
				xPos = 100f;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.setting3 == 1) { 
				
				xPos = 100f;
				
				yPos = camera2.screenHeight/15f;
				
			} else if (settings.setting3 == 2) { 
				
				xPos = 100f ;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.setting3 == 3) { 
				
				xPos = 100f;
				
				yPos = camera2.screenHeight - camera2.screenHeight/3.75f;
				
			} else if(settings.setting3 == 4) {
				
				// Layouts 4-15 anchor horizontally to the scroller range, its midpoint with
				// panStep, or panStep; 0-3 use a fixed 100 px.
				xPos = camera2.scroller.scrollRange;
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.setting3 == 5) { 
				
				xPos = ((camera2.scroller.panStep + camera2.scroller.scrollRange)/2f);
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.setting3 == 6) { 
				
				xPos = camera2.scroller.panStep;
				
				yPos = camera2.screenHeight / 15f;
				
			} else if(settings.setting3 == 7) {
				
				xPos = camera2.scroller.scrollRange;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.setting3 == 8) { 
				
				xPos = ((camera2.scroller.panStep + camera2.scroller.scrollRange)/2f);
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.setting3 == 9) { 
				
				xPos = camera2.scroller.panStep;
				
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if(settings.setting3 == 10) {
				
				xPos = camera2.scroller.scrollRange;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.setting3 == 11) { 
				
				xPos = (camera2.scroller.panStep + camera2.scroller.scrollRange)/2f;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.setting3 == 12) { 
				
				xPos = camera2.scroller.panStep;
				
				yPos = camera2.screenHeight - camera2.screenHeight /3.75f;
				
			} else if (settings.setting3 == 13) {
				
				xPos = camera2.scroller.scrollRange;
				
				yPos = camera2.screenHeight /15f;
				
			} else if (settings.setting3 == 14) { 
				
				xPos = (camera2.scroller.panStep + camera2.scroller.scrollRange)/2f;
			
				yPos = camera2.screenHeight/2f - camera2.screenHeight/14f;
				
			} else if (settings.setting3 == 15) { 
				
				xPos = camera2.scroller.panStep;
				
				yPos = camera2.screenHeight - camera2.screenHeight / 3.75f;
				
			} else {
				
				/*
				 *  Fallback
				 */
				
				xPos = 10f + camera2.screenWidth * (0.50f - camera2.scaleFactor / 2f);
				
				yPos = camera2.screenHeight / 15f;
				
			}
			
			// Reposition unless locked on the layouts 1-3 and 13-15, or when the anchor moved
			
			if(((!pauseState.locked && !((settings.setting3 > 0 && settings.setting3 < 4) || (settings.setting3 > 12 && settings.setting3 < 16)))
					|| currentFont.sunSprite.e() != camera2.contentOffset + yPos) && currentFont != null) {
				
				// Language index 9 uses wider line spacing: step scrollSpeed/25 instead of /30,
				// and a first gap of /25 instead of /35.
				if (cityManager.getLanguageIndexFor(settings.setting17) != 9) {
					
					currentFont.sunSprite.a_(xPos, camera2.contentOffset + (yPos));
					
					currentFont.moonSprite.a_(xPos + currentFont.scrollSpeed/3f ,  yPos + currentFont.scrollSpeed/41f + camera2.contentOffset);
					
					// Move sprites with font button if active
					
					tempLoc = yPos +  currentFont.scrollSpeed/22f + currentFont.scrollSpeed/35f;
					
					if( settings.setting9 && !pauseState.locked) {
						
						currentFont.fogSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
						
					}
		
					if( settings.setting10 || pauseState.locked || needsRefresh) {
						
						currentFont.cloudSprite.a_(xPos + currentFont.scrollSpeed/3f   , camera2.contentOffset +tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
					}
				
					if(settings.setting11 || pauseState.locked) {
						
						currentFont.rainSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/30f;
					}
				
					if(settings.setting12 && !pauseState.locked) {
						
						currentFont.snowSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
					}
					
				} else {
					
					// Wider line spacing for language index 9
					
					currentFont.sunSprite.a_(xPos, camera2.contentOffset + (yPos));
					
					currentFont.moonSprite.a_(xPos + currentFont.scrollSpeed/3f ,  yPos + currentFont.scrollSpeed/41f + camera2.contentOffset);
					
					// Move sprites with font button if active
					
					tempLoc = yPos +  currentFont.scrollSpeed/22f + currentFont.scrollSpeed/25f;
					
					if( settings.setting9 && !pauseState.locked) {
						
						currentFont.fogSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/25f;
						
					}
		
					if( settings.setting10 || pauseState.locked || needsRefresh) {
						
						currentFont.cloudSprite.a_(xPos + currentFont.scrollSpeed/3f   , camera2.contentOffset +tempLoc);
						
						tempLoc += currentFont.scrollSpeed/25f;
					}
				
					if(settings.setting11 || pauseState.locked) {
						
						currentFont.rainSprite.a_(xPos + currentFont.scrollSpeed/3f  , camera2.contentOffset + tempLoc);
						
						tempLoc += currentFont.scrollSpeed/25f;
					}
				
					if(settings.setting12 && !pauseState.locked) {
						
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
		
		camera.resetLayers();
		
		clock.hasRainDrops = false;
		
		clock.hasAlerts = false;
		
		clock.isNight = false;

		clock.isForced = false;
		
		clock.hasLightning = false;
		
		clock.hasSnowFlakes = false;
		
		clock.isSnowing = false;
		
		clock.isFoggy = false;
		
		clock.isCloudy = false;
		
		clock.isStormy = false;
		
		clock.isWindy = false;
		
		clock.isSunny = false;
		
		clock.isHazy = false;
		
		clock.isDay = false;
		
	    // Cloud set selection, -1 for none
		
		int id = -1;
		
		// Make live updates
		
		if (condition == WeatherCondition.CLEAR) {
			
			// Day softener
			
			float tempForm = clock.temperature;
			
			if(tempForm > 0.3) {
				
				// Day softener: a quartic in temperature, applied only above 0.3 and capped at 1.
				// At 0.5 it gives about 0.73 (-2.609 + 8.221 - 7.144 + 2.784 - 0.408); at 0.3 it
				// is about 0.08, so values just over the threshold drop sharply compared with the
				// raw input below it.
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
						
				clock.isWindy = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.isHazy = true;
				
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
						
				clock.isWindy = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.isHazy = true;
				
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
						
				clock.isWindy = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.isHazy = true;
				
			}
			
			if(clock.temperature > 0.4f && !(clock.background == Season.WINTER)) {
        	    
        	    id = 0;

			} else {
				
				id = 0;
				
			}
			
		} else if (condition == WeatherCondition.CLOUDY) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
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
	
			clock.cloudsEnabled = false;
				    	
			id = 2;
			
			if(clock.temperature > 0.27f) {
				
				clock.isSunny = true;
				
			}
			
			clock.cloudsEnabled = true;
					
			if(clock.temperature < 0.27f) {
				
				clock.isDay = true;
				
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
			
			applyBandColor(tempForm, cloudLayers, 1);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.hasAlerts = true;
			
			// Weather type effects
			
			sprites[8].sourceTextures[0].speed = 90f / (graphicsScale);  
			
			sprites[8].sourceTextures[0].baseSpeed = 90f / (graphicsScale);  
			
			id = 3;
			
		} else if (condition == WeatherCondition.LIGHT_RAIN) {
			
			// Controls
			
			float tempForm = clock.temperature;
			
			gestureHandler.updateFade(clock.temperature, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.hasAlerts = true;
			
			// Weather type effects
			
			sprites[8].sourceTextures[0].speed = 18f / (graphicsScale); 
			
			sprites[8].sourceTextures[0].baseSpeed = 18f / (graphicsScale); 
			
			id = 3;
			
		} else if (condition == WeatherCondition.CHANCE_RAIN) {
			
			// Controls
			
			float tempForm = clock.temperature;
				 
			gestureHandler.updateFade(clock.temperature, 0.0f);
			
			applyBandColor(clock.temperature, cloudLayers, 1);

			if(clock.temperature > 0.27f) {
				
				clock.isSunny = true;
				
			}
			
			clock.cloudsEnabled = false;
				    	
			// Alert window: alerts show only during the first 1500 ms after lastUpdateTime. The >
			// 0 check excludes the instant the timestamp is set. Once more than 6000 ms have
			// passed, the timestamp restarts, so the cycle is roughly 1.5 s on out of every 6 s.
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				clock.hasAlerts = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 120f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 120f / (graphicsScale); 
				
				id = 2;
				
			} else {
				
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.hasAlerts = false;
				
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
			
			clock.hasAlerts = true;
			
			// Weather type effects

			sprites[8].sourceTextures[0].speed = 18f / (graphicsScale); 
			
			sprites[8].sourceTextures[0].baseSpeed = 18f / (graphicsScale);
			
			clock.hasLightning = true;
			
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
			
			// Same windowing as the rain chance, with a 7000 ms restart; lightning and snowflakes
			// only appear during the first 1500 ms.
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				clock.hasLightning = true;
				
				clock.hasSnowFlakes = true;

					sprites[13].sourceTextures[0].speed = 50f / (graphicsScale);
							
					sprites[13].sourceTextures[0].baseSpeed = 50f / (graphicsScale);
					
					id = -1;
				
			} else {
		
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 7000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.hasLightning = false;
				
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

			clock.hasLightning = true;
			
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

			clock.hasLightning = true;
			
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
			
			// Maps the capped value toward 1 so storms dim less than the raw value: 0.6 becomes 1
			// - 0.4 * 0.8 = 0.68.
			tempForm = (1.0f - ((1.0f - tempForm) * 0.8f));
			
			applyDimming(tempForm, false);
	
			clock.cloudsEnabled = false;
			
			// Display controls
			
			clock.hasAlerts = true;
			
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
				
				clock.isSunny = true;
				
			}
			
			clock.cloudsEnabled = false;
			
			// Weather type effects
			
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 1500) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				// Display controls
				
				clock.hasAlerts = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 110f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
				
				id = 3;
				
			} else {
				
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.hasAlerts = false;
				
				id = 3;
			}

		} else if (condition == WeatherCondition.TSTORM) {

		      // Flash cycle for layer 10: when its texture reports state 1 and the stored random
		      // interval (1500 to 5500 from d.a) has passed since lastTime, a new interval is
		      // drawn and the flash timestamp restarts.
		      if(sprites[10].sourceTextures[0].state == 1 && 
		    		  SystemClock.elapsedRealtime() - sprites[10].sourceTextures[0].lastTime > sprites[10].layers[0]) {
		    		  
		    		  // Reset cycle
		    			
		 		      sprites[10].layers[0] = d.a(1500,5500);
		 		      
		 		      sprites[10].sourceTextures[0].state = 0;
		 		      
		 		      sprites[10].timestamps[0] = SystemClock.elapsedRealtime();

		       }
		      
		      // For 500 ms after the flash timestamp, the fade gets a 0.1 offset and dimming is
		      // driven at 2 with the flag set; otherwise the normal dimmed sky is used.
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
			
			clock.hasAlerts = true;
			
			// Weather type effects

			sprites[8].sourceTextures[0].speed = 110f / (graphicsScale);  
			
			sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
			
			clock.isForced = true;
			
			id = 3;
			
		} else if (condition == WeatherCondition.TSTORM_CHANCE) {

		      if(sprites[10].sourceTextures[0].state == 1 && 
		    		  SystemClock.elapsedRealtime() - sprites[10].sourceTextures[0].lastTime > sprites[10].layers[0]) {
		    		  
		    		  // Reset cycle
		    			
		 		      sprites[10].layers[0] = d.a(1500,5500);
		 		      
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
	    	
			if(clock.temperature > 0.27f) {
				
				clock.isSunny = true;
				
			}
			
			clock.cloudsEnabled = false;
			
			// Weather type effects
			
			if( ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) < 2000) && ((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 0)) {
				
				// Display controls
				
				clock.hasAlerts = true;
				
				// Weather type effects

				sprites[8].sourceTextures[0].speed = 110f / (graphicsScale); 
				
				sprites[8].sourceTextures[0].baseSpeed = 110f / (graphicsScale); 
				
				clock.isForced = true;

				id = 3;
				
			} else {
				
				if((SystemClock.elapsedRealtime() - clock.lastUpdateTime) > 6000) {
					
					clock.lastUpdateTime = SystemClock.elapsedRealtime();
					
				}
				
				clock.hasAlerts = false;
				
				clock.isForced = true;
				
				id = 3;
				
			}			
			
		} else if (condition == WeatherCondition.FOG) {
			
			// Controls
				 
			float tempForm = clock.temperature;
			
			if(clock.temperature > 0.8f)  {
				
				tempForm = 0.8f;
				
			}
			
			gestureHandler.updateFade(tempForm, 0.0f);
			
			applyBandColor(tempForm, cloudLayers, 0);
					
			if(clock.temperature > 0.27f) {
				
				clock.isSunny = true;
				
			}
			
			if(clock.temperature < 0.25f) {
			
				clock.isDay = true;
				
			}
			
			clock.hasRainDrops = true;
			
		}
		
		// Season effects
		
		if(clock.background == Season.SUMMER) {
			
			if(clock.isLoaded) {
				
				clock.isFoggy = true;
				
			} else {
				
				clock.isFoggy = false;
				
			}
			
		}
		
		// Fall continuously active ground fog
		
		if(clock.background == Season.AUTUMN) {
			
			clock.isFoggy = true;
			
		}
			
		// Apply wind speed effects on scene clouds
			
		try {
		
			// Casts depend on the child order of layer 0 (index 2 clouds, index 1 particle
			// emitter). Any exception here, including a bad cast, a missing child or an unparsable
			// clouds_rate entry, is swallowed and skips the cloud update and the reset marker.
			org.anddev.andengine.d.b.b.j clouds = ((org.anddev.andengine.d.b.b.j) camera.layers[0].children[2]);
			
            org.anddev.andengine.d.b.b.f 	particleEmitter =((org.anddev.andengine.d.b.b.f) camera.layers[0].children[1]);

            String [] values = camera.context.getResources().getStringArray(R.array.clouds_rate);

           // Cloud speed scales with the first clouds_rate value: id 0 and 1 run at 1x (base
           // 0.95x), id 2 at 1.3x, id 3 at 2x (base 1.9x). Only id 3 turns the particle emitter
           // on; id -1 leaves clouds untouched here.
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
           
           // The cloud texture is only reset when the cloud set changes, so repeated calls with
           // the same id keep the current scroll instead of restarting it.
           if (camera.resetMarker != id) {

        		camera.layers[0].sourceTextures[0].reset();

	       }
 
           // Stored after the comparison above, so the next call compares against this call's id;
           // -1 is stored too, which makes any later cloud set count as a change.
           camera.resetMarker = id;
	        	    
		} catch(Exception e ) {
			
		}
		
		//Main event particle effect layer
		
		if(id != -1) {
			
			loadSprites(sprites[0]);
	
		} else {
	
			releaseTiles(0);
			
		}
		
		// World effects
		
		if (clock.hasAlerts) {
				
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
		
		if (clock.isForced ) {
				
			loadSprites(sprites[10]);
			
		} else {
			
			releaseTiles(10);
			
		}
		
		if (clock.hasRainDrops) {
				
			loadSprites(sprites[12]);
				
		} else {
				
			releaseTiles(12);

		}
		
		if (clock.hasLightning) {
				
			// Snowflakes suppress weather state 1 while layer 13 still loads; without lightning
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
		
		if ((clock.isWindy || clock.isSunny) && clock.sunLayer != null ) {
			
			// Update with layer absolute parented positions
			
			camera.updateCameraPosition(clock.hour, true);
			
			float tempLoc = camera.sunPosition.x ;
			
			float altSpeed = camera.sunPosition.y ;
			
			if(clock.isWindy) {
				
				org.anddev.andengine.d.b.a.e rayEmitter = (org.anddev.andengine.d.b.a.e) sprites[3].sourceTextures[0].getEmitter();
				
				rayEmitter.b(tempLoc - 64f);
				
				rayEmitter.c(altSpeed - 64f);

				// The second emitter is only moved when layer 3 has exactly two textures; its
				// offsets (-256, -8) differ from the first emitter's (-64, -64).
				if(sprites[3].sourceTextures.length == 2) {
					
					org.anddev.andengine.d.b.a.e secondEmitter = (org.anddev.andengine.d.b.a.e) sprites[3].sourceTextures[1].getEmitter();
					
					secondEmitter.b(tempLoc - 256f);
					
					secondEmitter.c(altSpeed - 8f);
					
				}
				
				loadSprites(sprites[3]);
				
			} else if(clock.isSunny) {
				
				org.anddev.andengine.d.b.a.e rayEmitter = (org.anddev.andengine.d.b.a.e) sprites[17].sourceTextures[0].getEmitter();
				
				rayEmitter.b(tempLoc - 64f);
				
				rayEmitter.c(altSpeed - 64f);
	
	    		loadSprites(sprites[17]);
    		
			}
							
		} 
		
		if(!clock.isWindy) {
				
			releaseTiles(3);				
			
		}
		
		if(!clock.isSunny) {
			
			releaseTiles(17);				
			
		}
	
		// Secondary particle emitter ground effects
		
		if ((clock.isHazy || clock.isDay) && clock.sunLayer != null ) {
			
			// Update with layer absolute parented positions
		
			camera.updateCameraPosition(clock.hour-12, false);
			
			float tempLoc = camera.sunPosition.x ;
			
			float altSpeed = camera.sunPosition.y ;
				
			loadSprites(sprites[6]);
			
			sprites[6].textMaps[0].a_(tempLoc - 128f, altSpeed - 128f);
			
	    	sprites[6].textMaps[0].a(true);
	    	
	    	// Haze takes priority over isDay: full alpha and white for haze, half alpha with a
	    	// 0.5/0.7/0.7 tint for day.
	    	if(clock.isHazy) {
	    	
	    		sprites[6].textMaps[0].d(1.0f);
	    		
		    	sprites[6].textMaps[0].a(1.0f, 1.0f, 1.0f);
		    	
	    	} else if (clock.isDay) {
	    		
	    		sprites[6].textMaps[0].d(0.5f);
	    		
		    	sprites[6].textMaps[0].a(0.5f, 0.7f, 0.7f);
	    		
	    	} 
						
		} else {
				
			sprites[6].textMaps[0].a(false);
			
			releaseTiles(6);				

		}

	}
					
}
