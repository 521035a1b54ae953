package com.ixnedex.trueweathercities;

import android.content.SharedPreferences;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.d;
import org.anddev.andengine.opengl.c.d.c;
import org.anddev.andengine.opengl.c.f;

/**
 * Live wallpaper service that builds the weather scene and reacts to preference changes.
 * setupScene() can run more than once. Each effect is created the first time and reused after
 * that.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService 
   implements SharedPreferences.OnSharedPreferenceChangeListener {	
	/**
	 * Static, so the value is shared by every instance of the service. When it is true,
	 * setupScene() writes the camera size to the log.
	 */
	public static boolean debugEnabled = false;
		
	int frameCounter = 0;
	
	// Models	
    TextureBuffers[] sprites = new TextureBuffers[50];
    e[] sprites2 = new e[10];

	WeatherLoader cityManager;	    
	WeatherScene camera;
	WeatherState clock;
	
	private float cameraZoom = 1;
	    
	/**
	 * Fifty slots, the same length as sprites.
	 */
	int[] frameIndexes = new int[50];		
	
	ForecastTable cityList = new ForecastTable();
	
	/**
	 * Built in a field initializer. It is ready before any method of this object runs, and
	 * setupScene() reads all of its dimensions from it.
	 */
	PageScrollController camera2 = new PageScrollController(cityList, K, pauseState);
	DisplaySettings settings = new DisplaySettings();			
	
	/**
	 * Can be called again after the size changes. Every block takes the same path. When its
	 * sprites slot is null it allocates textures and particle systems. Otherwise it only moves the
	 * existing emitter and runs the reset calls. After either path it adds its initializers and
	 * modifiers again with values from the current size. The order of the blocks matters:
	 * sprites[3] draws with the region made for sprites[1], and sprites[5] draws with the region
	 * made for sprites[2].
	 */
	private void setupScene(){			
		// Has to come first, because the later blocks read getUnitSize(), screen width and ratio
		// positions from camera.
		camera.setDimensions(camera2.cameraWidth, camera2.cameraHeight, camera2.widthFactor);
		
		if (debugEnabled) org.anddev.andengine.f.a_2.a("OnLoad: cameraClass.cameraWidth: " + (int)camera2.cameraWidth + " cameraClass.cameraHeight: " + (int)camera2.cameraHeight);
		
		WeatherScene scene = camera;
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
			// The casts to int drop the fraction before the value is stored as a float. A width of
			// 721 gives centerx 360.0, not 360.5.
			float centerx = (int)(camera2.cameraWidth/2);       
			float centery = (int)(camera2.cameraHeight/2);
			float width = (int)(camera2.cameraWidth * camera2.widthFactor); 
			float height = camera2.cameraHeight; 
			// Sizes scale with the screen height against a 700 px reference. 480 / 700 ≈ 0.686. A
			// height of 400 gives 0.571, which the next line raises to the 0.6 floor.
			float scaleY = 1f*camera2.cameraHeight/700f;
			if (scaleY < 0.6f) scaleY = 0.6f;
			
			if (sprites[1] == null){
				sprites[1] = new TextureBuffers();
				sprites[1].id = 1;
				sprites[1].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[1].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[1].regions = new org.anddev.andengine.opengl.c.d.b[1];
				sprites[1].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[1].regions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[1].atlases[0], this, "Flare7.png");
				
				K.f().a(sprites[1].atlases[0]);
				// The last count argument grows with the scrolled width. A width of 960 gives
				// (int)(960/30) * 5 + 100 = 32 * 5 + 100 = 260.
				sprites[1].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx - 64, centery + camera2.contentOffset, width, camera2.cameraHeight), width/40f, width/39f, (int)(width/30f)*5 + 100, sprites[1].regions[0]);
				sprites[1].particleSystems[0].b(1);
			}
			else{
				// The reuse path moves and resizes the existing emitter instead of building a new
				// one. The cast relies on the emitter having been built as this rectangle type in
				// the creation branch.
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[1].particleSystems[0].r();
				heroFace.a(centerx - 64, camera2.contentOffset + centery);
				heroFace.d(width);
				heroFace.e(camera2.cameraHeight);
				
				// Runs on every reuse, before the initializers and modifiers below are added again
				// for the new size.
				sprites[1].particleSystems[0].u();
				sprites[1].particleSystems[0].t();
				sprites[1].particleSystems[0].i();
			}								
			// These are added on every call, fresh and new or reused, so that they carry the
			// current scaleY and size.
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(2, 6, -3f, -4f));			
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.9f, 1f));
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.1f, 0.4f));			
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.1f, 0.9f));
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(5f));
			// Two consecutive ranges, 0–3 and 3–5, make one curve: the size rises from 0.02·s to
			// 0.2·s, then falls back to 0. The end time, 5, matches the 5f passed just above.
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.02f*scaleY, 0.2f*scaleY, 0, 3));
			sprites[1].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.2f*scaleY, 0, 3, 5));
			sprites[1].particleSystems[0].b(false);
			sprites[1].particleSystems[0].a(0);									
		}
		
		//Lens flare (Sun2)
		{
			float width = (int)(camera2.cameraWidth * camera2.widthFactor);
			float height = camera2.cameraHeight;
			// Uses a 900 px reference multiplied by cameraZoom, with a floor of 0.4. A height of
			// 480 at zoom 1 gives 0.533. A height of 300 gives 0.333, which is raised to 0.4.
			float baseScaleY = 1f*camera2.cameraHeight/900f;
			baseScaleY *= cameraZoom;
			if (baseScaleY < 0.4f) baseScaleY = 0.4f;
			
			if (sprites[2] == null){
				sprites[2] = new TextureBuffers();
				sprites[2].id = 2;
				sprites[2].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[2].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[2].regions = new org.anddev.andengine.opengl.c.d.b[1];
				// modes exists only for this slot; the creation branch sets modes[0] to 1.
				sprites[2].modes = new int[1];
				sprites[2].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[2].regions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[2].atlases[0], this, "Glow2.png");
				
				K.f().a(sprites[2].atlases[0]);
				// A width of 960 gives (int)(960/79) = 12, so the count is 12 * 8 + 100 = 196. The
				// 100×100 rectangle holds only until the first reuse, which sets the width and
				// height.
				sprites[2].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(0, 0, 100, 100), width/80f, width/79f, (int)(width/79f)*8 + 100, sprites[2].regions[0]);
				sprites[2].particleSystems[0].b(1);
				
				// The arrays are allocated only here, in the creation branch. The lines below fill
				// every index on each call, so the number of entries written must stay within 4
				// and 2.
				sprites[2].initializers = new org.anddev.andengine.d.b.b.h[4];
				sprites[2].modifiers = new org.anddev.andengine.d.b.c.h[2];
				sprites[2].modes[0] = 1;
			}
			else{
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[2].particleSystems[0].r();
				heroFace.d(width);
				// On reuse the emitter height is 0.2 · cameraHeight · cameraZoom. A height of 480
				// at zoom 1 gives 96.
				heroFace.e(camera2.cameraHeight*0.2f*cameraZoom);

				sprites[2].particleSystems[0].u();
				sprites[2].particleSystems[0].t();
				sprites[2].particleSystems[0].i();
			}
			
			// The offsets are in camera units, so the spread follows screen size: ±20 units on x
			// and ±10 units on y.
			sprites[2].initializers[0] = new org.anddev.andengine.d.b.b.r(-20f*camera.getUnitSize(), 20f*camera.getUnitSize(), -10f*camera.getUnitSize(), 10f*camera.getUnitSize());
			sprites[2].particleSystems[0].a(sprites[2].initializers[0]);
			sprites[2].initializers[1] = new org.anddev.andengine.d.b.b.g(1f, 1f, 1f);
			sprites[2].particleSystems[0].a(sprites[2].initializers[1]);
			sprites[2].initializers[2] = new org.anddev.andengine.d.b.b.o(0.2f, 0.3f);
			sprites[2].particleSystems[0].a(sprites[2].initializers[2]);
			sprites[2].initializers[3] = new org.anddev.andengine.d.b.b.b(0.1f, 0.5f);
			sprites[2].particleSystems[0].a(sprites[2].initializers[3]);
			sprites[2].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(8f));
			// The split at 8 × 0.6 = 4.8 s makes the size rise over the first 60 % of the 8 s set
			// above and fall over the rest.
			sprites[2].modifiers[0] = new org.anddev.andengine.d.b.c.j(0.02f*baseScaleY, 0.1f*baseScaleY, 0, 8f*0.6f);
			sprites[2].particleSystems[0].a(sprites[2].modifiers[0]);
			sprites[2].modifiers[1] = new org.anddev.andengine.d.b.c.j(0.1f*baseScaleY, 0, 8f*0.6f, 8f);
			sprites[2].particleSystems[0].a(sprites[2].modifiers[1]);
			sprites[2].particleSystems[0].b(false);
			sprites[2].particleSystems[0].a(22);
		}
		
		//Sun
		{
			float centerx = (int)(camera2.cameraWidth/2 - 64); 
			float centery = (int)(camera2.cameraHeight/2); 
			float width = (int)(camera2.cameraWidth * camera2.widthFactor); 
			// The reference is 500 px, with a floor of 1, so this sun only grows beyond the base
			// size. A height of 480 gives 0.96, raised to 1. A height of 800 gives 1.6.
			float scaleY = 1f*camera2.cameraHeight/500f;
			if (scaleY < 1f) scaleY = 1f;
			
			if (sprites[3] == null){
				sprites[3] = new TextureBuffers();
				sprites[3].id = 3;
				// The array length depends on setting13 at creation time. Index 1 exists only if
				// setting13 was false then. Every later access to index 1 checks the same setting.
				if (settings.setting13 == false)
					sprites[3].particleSystems = new org.anddev.andengine.d.b.b_2[2];
				else
					sprites[3].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				// Always two slots, but index 0 is never filled here. System 0 borrows
				// sprites[1].regions[0].
				sprites[3].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[2];
				sprites[3].regions = new org.anddev.andengine.opengl.c.d.b[2];
										
				// Uses sprites[1]'s region, so the first Sun block must have run before this one.
				sprites[3].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery/3), 4, 4, (int)(width/79f)*8+100, sprites[1].regions[0]);					
				sprites[3].particleSystems[0].b(1);						
				
				if (settings.setting13 == false){
					sprites[3].atlases[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 16, f.f);
					sprites[3].regions[1] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[3].atlases[1], this, "sun_rays3.png");
					
					K.f().a(sprites[3].atlases[1]);				
					// The emitter sits 60 px below centery.
					sprites[3].particleSystems[1] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery + 60), 2, 2, 20, sprites[3].regions[1]);
					sprites[3].particleSystems[1].b(1);
				}					
			}
			else{				 
				// Unlike the other reuse paths, this one does not move the emitter. The creation
				// position is kept even if the camera size has changed.
				sprites[3].particleSystems[0].u();
				sprites[3].particleSystems[0].t();
				sprites[3].particleSystems[0].i();
				
				if (settings.setting13 == false){
					sprites[3].particleSystems[1].u();
					sprites[3].particleSystems[1].t();
					sprites[3].particleSystems[1].i();
				}
			}					 
			sprites[3].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.5f, 0.5f, 0.1f));
			sprites[3].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[3].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(2f));
			sprites[3].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f*scaleY, scaleY, 0, 2f));
			// Takes the value from 1 to 0 over the 2 s lifetime set two lines above.
			sprites[3].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1, 0, 0, 2f));
			// disable visibility
			sprites[3].particleSystems[0].b(false);
			sprites[3].particleSystems[0].a(2);
			if (settings.setting13 == false){
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.b.k());					
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.b.g(1f, 0.7f, 0.3f));
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.c.g(4f));			
				// Two ranges, 0–2 s and 2–4 s, make the value go up to 0.13 and back to 0 across
				// the 4 s lifetime.
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0, 0.13f, 0, 2f));			
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0.13f, 0, 2f, 4f));
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.c.j(1.5f*scaleY, 7.5f*scaleY, 0, 4f));
				sprites[3].particleSystems[1].a(new org.anddev.andengine.d.b.c.i());
				// disable visibility
				sprites[3].particleSystems[1].b(false);
				sprites[3].particleSystems[1].a(14);
			}
		}
		
		//Sun 4
		{
			// Placeholder slot. Only the object and id are set.
			if (sprites[4] ==  null){
				sprites[4] = new TextureBuffers();
				sprites[4].id = 4;
			}				
		}
		
		//Sun
		{
			float centerx = (int)(camera2.cameraWidth/2 - 64); 
			float centery = camera2.cameraHeight; 
			float width = (int)(camera2.cameraWidth * camera2.widthFactor); 
			// The reference is 600 px, with a floor of 0.6. A height of 480 gives 0.8. A height of
			// 300 gives 0.5, raised to 0.6.
			float scaleY = 1f*camera2.cameraHeight/600f;	
			if (scaleY < 0.6f) scaleY = 0.6f;
			
			if (sprites[5] == null){
				sprites[5] = new TextureBuffers();
				sprites[5].id = 5;
				sprites[5].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[5].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[5].regions = new org.anddev.andengine.opengl.c.d.b[1];
										
				// Uses sprites[2]'s region, so the lens-flare block must run first. The 10 px tall
				// emitter starts at y = -200. A width of 960 gives a count of 12 * 8 + 10 = 106.
				sprites[5].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx, -200, width, 10), 0.25f, 0.7f, (int)(width/79f)*8 + 10, sprites[2].regions[0]);					
				sprites[5].particleSystems[0].b(1);
			}				
			else{				 
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[5].particleSystems[0].r();
				heroFace.a(centerx, -200);
				heroFace.d(width);
				heroFace.e(10);
			
				sprites[5].particleSystems[0].u();
				sprites[5].particleSystems[0].t();
				sprites[5].particleSystems[0].i();
			}	

			// x ranges over ±h/1.5 and y over h/2 to h/1.5, all in units of the camera height. A
			// height of 600 gives x in ±400 and y in 300..400.
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-camera2.cameraHeight/1.5f, camera2.cameraHeight/1.5f, camera2.cameraHeight/2.0f, camera2.cameraHeight/1.5f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(1f, 1f, 1f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.5f, 1f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.6f, 0.9f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(1.7f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.5f, 1.0f, 0, 1.7f));
			// The size grows until 90 % of the 1.7 s lifetime, then shrinks to 0 by 95 %. The last
			// 5 % is spent at size 0.
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.01f*scaleY, 0.1f*scaleY, 0, 1.7f*0.9f));
			sprites[5].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.1f*scaleY, 0, 1.7f*0.9f, 1.7f*0.95f));
			sprites[5].particleSystems[0].b(false);
			sprites[5].particleSystems[0].a(2);
		}
		

		
		//Moon
		{
			float height = camera2.cameraHeight; 
			float width = camera2.cameraWidth; 
			float widthFactor = camera2.widthFactor; 					
			
			if (sprites[6] == null){
				sprites[6] = new TextureBuffers();
				sprites[6].id = 6;
				sprites[6].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[6].tiledRegions = new c[1];
	
				// The 1024×512 atlas is cut into a 4×2 grid, so the tile index passed from
				// clock.stateIndex must be within 0..7.
				sprites[6].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, f.b);
				sprites[6].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[6].atlases[0], this, "MoonPhase.png", 4, 2);
				
	      		K.f().a(sprites[6].atlases[0]);    
				sprites[6].tiledSprites = new org.anddev.andengine.d.f.e[1];
	      		sprites[6].tiledSprites[0] = new org.anddev.andengine.d.f.e(camera2.cameraWidth/2, -500, sprites[6].tiledRegions[0]);
	      		// The scale is cameraHeight / 1200 multiplied by setting19. A height of 600 with a
	      		// setting of 1 gives 0.5. Both paths set the scale and tile again, so a changed
	      		// setting takes effect on the next call.
	      		sprites[6].tiledSprites[0].c(camera2.cameraHeight/1200f*settings.setting19);
	      		sprites[6].tiledSprites[0].c(clock.stateIndex);
	      		sprites[6].tiledSpriteFlags = new boolean[1];
	      		sprites[6].tiledSpriteFlags[0] = false;
			}
			else{				
				sprites[6].tiledSprites[0].c(camera2.cameraHeight/1200f*settings.setting19);
				sprites[6].tiledSprites[0].c(clock.stateIndex);
			}
			sprites[6].tiledSprites[0].a(1);
		}
		
		//Rain Drops
		{
			float centerx = camera2.cameraWidth; 
			// Despite its name, this holds the scrolled width. It is passed as the emitter width.
			float centery = (int)(camera2.cameraWidth * camera2.widthFactor);
			float height = camera2.cameraHeight; 
			float width = camera2.cameraHeight; 
			if (sprites[7] == null){
				sprites[7] = new TextureBuffers();
				sprites[7].id = 7;
				sprites[7].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[7].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[7].tiledRegions = new c[1];					
										
				sprites[7].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.f);
				sprites[7].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[7].atlases[0], this, "drops.png", 2, 2);
				
				K.f().a(sprites[7].atlases[0]);
				// cameraPoint is a shared scratch point. Each block sets it again before
				// movePoint, so it must not be relied on between blocks.
				camera.cameraPoint.setPosition(1024, 1024);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				// The emitter height is the screen span from ratio 0 to 2048, so it follows the
				// current scene height.
				float height2 = camera.screenYFromRatio(2048) - camera.screenYFromRatio(0);
				sprites[7].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, centery, height2), 10, 13, 50, sprites[7].tiledRegions[0], 2, 2);
				sprites[7].particleSystems[0].b(771);
				
				sprites[7].initializers = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 1024);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				float height2 = camera.screenYFromRatio(2048) - camera.screenYFromRatio(0);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[7].particleSystems[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(centery);
				heroFace.e(height2);
				
				sprites[7].particleSystems[0].u();
				sprites[7].particleSystems[0].t();
				sprites[7].particleSystems[0].i();
			}
			// Particle scale follows the unit size with a floor of 0.5. A unit size of 0.1 gives
			// 0.25, which is raised to 0.5.
			float scale2 = camera.getUnitSize()*2.5f;
			if (scale2 < 0.5f) scale2 = 0.5f;
			// Added on every call, in both paths.
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.b.j(sprites[7].particleSystems[0].v()));
			// The second initializer slot is the only one written. Index 0 of this array stays
			// null.
			sprites[7].initializers[1] = new org.anddev.andengine.d.b.b.a(0, 0, camera.getUnitSizeFull()*30f, camera.getUnitSizeFull()*60f);
			sprites[7].particleSystems[0].a(sprites[7].initializers[1]);
				
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(0.4f*scale2, 0.6f*scale2));
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.3f));
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(camera2.cameraHeight));
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(2.5f));
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[7].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0, 1, 2.5f));									
			// disable visibility
			sprites[7].particleSystems[0].b(false);
			sprites[7].particleSystems[0].a(40);
		}
		
		//Water Drops
		{
			float centerx = camera2.cameraWidth; 
			float centery = (int)(camera2.cameraWidth * camera2.widthFactor);
			float height = camera2.cameraHeight; 
			float width = camera2.cameraHeight; 
			
			if (sprites[8] == null){
				sprites[8] = new TextureBuffers();
				sprites[8].id = 8;
				sprites[8].particleSystems = new org.anddev.andengine.d.b.b_2[1]; 
				sprites[8].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[8].regions = new org.anddev.andengine.opengl.c.d.b[1];
										
				sprites[8].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[8].regions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[8].atlases[0], this, "drop2.png");
				
				K.f().a(sprites[8].atlases[0]);
				
				// This emitter is a 1 px tall line across the whole screen, at ratio position
				// (1024, 0).
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
		    	sprites[8].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), 1), 50, 50, 800, sprites[8].regions[0]);
				sprites[8].particleSystems[0].b(1);
				sprites[8].initializers = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 128, 128, true);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[8].particleSystems[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(1);
				
				sprites[8].particleSystems[0].u();
				sprites[8].particleSystems[0].t();
				sprites[8].particleSystems[0].i();
			}
			
			// There is no floor here, unlike rain and snow particles, so a small unit size gives
			// very small drops.
			float scale2 = camera.getUnitSize()/2.2f;

			// Both the speed range and the size range scale with the unit size, so the look is the
			// same at every resolution.
			sprites[8].initializers[0] = new org.anddev.andengine.d.b.b.i(camera.getUnitSizeFull()*260, camera.getUnitSizeFull()*1000f, 0.5f*scale2, 1.0f*scale2);
			sprites[8].particleSystems[0].a(sprites[8].initializers[0]);
			sprites[8].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f, 0.5f));
			sprites[8].initializers[1] = new org.anddev.andengine.d.b.b.l(13);
			sprites[8].particleSystems[0].a(sprites[8].initializers[1]);
			sprites[8].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(camera2.cameraHeight));
			sprites[8].particleSystems[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[8].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(5.5f));							
			// disable visibility
			sprites[8].particleSystems[0].b(false);
			sprites[8].particleSystems[0].a(22);
		}
	
		//Reflex Factory
		{
			float centerx = camera2.cameraWidth; 
			float ccx = camera2.cameraWidth;
			float centery = camera2.cameraHeight; 
			float ccy = camera2.cameraHeight;
			if (sprites[10] == null){
				sprites[10] = new TextureBuffers();
				sprites[10].id = 10;
				sprites[10].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[10].tiledRegions = new c[1];
				sprites[10].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
	
				sprites[10].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, f.b);
				sprites[10].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[10].atlases[0], this, "ElectricGroup1.png", 1, 1);
				
				K.f().a(sprites[10].atlases[0]);
				
				// Reads cityList.entries at camera.getTimeIndex(), so that index must be valid in
				// entries. The height is placed at horizonY / 2.4.
				camera.cameraPoint.setPosition(1024, cityList.entries[camera.getTimeIndex()].horizonY/2.4f);
				camera.movePoint(camera.cameraPoint, 256f, 1f, false);		
		    	// A count of 1 means this emitter keeps at most one particle at a time.
		    	sprites[10].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), camera.getUnitSize()*200f), 100, 100, 1, sprites[10].tiledRegions[0], 2, 2);
				sprites[10].particleSystems[0].b(1);
				sprites[10].initializers = new org.anddev.andengine.d.b.b.h[1];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, cityList.entries[camera.getTimeIndex()].horizonY/2.4f);
				camera.movePoint(camera.cameraPoint, 256f, 1f, false);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[10].particleSystems[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(camera.getUnitSize()*200f);
				
				sprites[10].particleSystems[0].u();
				sprites[10].particleSystems[0].t();
				sprites[10].particleSystems[0].i();
			}
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.7f, 1f));
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.b.j(sprites[10].particleSystems[0].v()));
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(30, 60));
			sprites[10].initializers[0] = new org.anddev.andengine.d.b.b.n(camera.getUnitSizeFull()*3f);	
			sprites[10].particleSystems[0].a(sprites[10].initializers[0]);
			// This modifier gets two values here, while the other blocks pass one.
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(0.5833333f, 0.7f));
			// 0.21 s and 0.49 s are 30 % and 70 % of the 0.7 s lifetime. The value goes up to 0.8
			// by 30 %, and falls to 0.1 between 70 % and 100 %.
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0, 0.8f, 0, 0.21000001f));
			sprites[10].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.8f, 0.1f, 0.48999998f, 0.7f));	
			// disable visibility
			sprites[10].particleSystems[0].b(false);
			// v and w are written directly on this emitter, after the visibility call.
			sprites[10].particleSystems[0].v = 1;
			sprites[10].particleSystems[0].w = 1;
			sprites[10].particleSystems[0].a(3);
			// These arrays are made new on every call, so the timestamp always starts again at 0
			// after setupScene().
			sprites[10].layers = new int[1];
			sprites[10].timestamps = new long[1];
			sprites[10].layers[0] = d.a(1500, 5500);
			sprites[10].timestamps[0] = 0L;
		}
		
		//Reflex Splash
		{
			if (sprites[11] ==  null){
				sprites[11] = new TextureBuffers();
				sprites[11].id = 11;
			}				
		}
		
		//Clouds Layers
		{
			// Loaded every call. Whether a repeat load adds again or reuses is decided by
			// WeatherScene.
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
			float centerx = camera2.cameraWidth; 
			float ccx = camera2.cameraWidth;
			float widthFactor = camera2.widthFactor;
			float centery = camera2.cameraHeight; 
			float ccy = camera2.cameraHeight;
			if (sprites[13] == null){
				sprites[13] = new TextureBuffers();
				sprites[13].id = 13;
				sprites[13].particleSystems = new org.anddev.andengine.d.b.b_2[1]; 
				sprites[13].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[13].tiledRegions = new c[1];
				
				sprites[13].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[13].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[13].atlases[0], this, "Snow1.png", 1, 1);
				
				K.f().a(sprites[13].atlases[0]);
				
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 64, 64, true);
		    	sprites[13].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(camera.cameraPoint.posX, camera.cameraPoint.posY, camera.getScreenWidth(), 1), 52, 52, 1040, sprites[13].tiledRegions[0], 2, 2);
				sprites[13].particleSystems[0].b(1);
				// Set only in the creation branch. The reuse path does not call it again.
				sprites[13].particleSystems[0].e(20, 20);
				sprites[13].initializers = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{	
				camera.cameraPoint.setPosition(1024, 0);
				camera.movePoint(camera.cameraPoint, 64, 64, true);
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[13].particleSystems[0].r();
				heroFace.a(camera.cameraPoint.posX, camera.cameraPoint.posY);
				heroFace.d(camera.getScreenWidth());
				heroFace.e(1);
				
				sprites[13].particleSystems[0].u();
				sprites[13].particleSystems[0].t();
				sprites[13].particleSystems[0].i();
			}
			
			// This divisor differs from the rain block's ×2.5, so snow scales more slowly than
			// rain with unit size.
			float scale2 = camera.getUnitSize()/1.4f;

			sprites[13].initializers[0] = new org.anddev.andengine.d.b.b.i(camera.getUnitSizeFull()*120, camera.getUnitSizeFull()*360f, 0.3f*scale2, 0.8f*scale2);
			sprites[13].particleSystems[0].a(sprites[13].initializers[0]);
			sprites[13].particleSystems[0].a(new org.anddev.andengine.d.b.b.j(sprites[13].particleSystems[0].v()));
			sprites[13].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f, 0.5f));
			sprites[13].initializers[1] = new org.anddev.andengine.d.b.b.l(13);
			sprites[13].particleSystems[0].a(sprites[13].initializers[1]);
			sprites[13].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(camera2.cameraHeight));
			sprites[13].particleSystems[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[13].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(20));							
			// disable visibility
			sprites[13].particleSystems[0].b(false);
			// Only the snow emitter makes this call, after the visibility call and before the
			// final value.
			sprites[13].particleSystems[0].q();
			sprites[13].particleSystems[0].a(22);
		}
	
		//Snow Particles
		{
			// After the int cast, 32 is subtracted. A width of 721 gives 360 - 32 = 328.
			float centerx = (int)(camera2.cameraWidth/2) - 32; 
			float ccx = (int)(camera2.cameraWidth * camera2.widthFactor);
			float centery = camera2.cameraHeight; 
			float ccy = (int)(camera2.cameraHeight/2);
			if (sprites[14] == null){
				sprites[14] = new TextureBuffers();
				sprites[14].id = 14;
				sprites[14].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[14].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[14].tiledRegions = new c[1];
	
				sprites[14].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.f);
				sprites[14].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[14].atlases[0], this, "Snow1drop.png", 2, 2);
				
				K.f().a(sprites[14].atlases[0]);
					
		    	// x = centerx, y = half the height, width = scrolled width, height = full camera
		    	// height, so the area covers the lower half and below.
		    	sprites[14].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.f(centerx, ccy, ccx, centery), 10, 13, 50, sprites[14].tiledRegions[0], 2, 2);
				sprites[14].particleSystems[0].b(771);
				sprites[14].initializers = new org.anddev.andengine.d.b.b.h[2];
			}				
			else{		
				org.anddev.andengine.d.b.a.f heroFace = (org.anddev.andengine.d.b.a.f)sprites[14].particleSystems[0].r();
				heroFace.a(centerx, ccy);
				heroFace.d(ccx);
				heroFace.e(centery);
				sprites[14].particleSystems[0].u();
				sprites[14].particleSystems[0].t();
				sprites[14].particleSystems[0].i();
			}			
			// The floor is 1.2. A unit size of 0.1 gives 0.75, which is raised to 1.2.
			float scale2 = camera.getUnitSize()*7.5f;
			if (scale2 < 1.2f) scale2 = 1.2f;
				
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.b.j(sprites[14].particleSystems[0].v()));
			// Fixed 20–40 values in pixels here, not scaled by unit size as in the rain block.
			sprites[14].initializers[1] = new org.anddev.andengine.d.b.b.a(0, 0, 20, 40);
			sprites[14].particleSystems[0].a(sprites[14].initializers[1]);
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(0.4f*scale2, 0.6f*scale2));
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.3f));
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(camera2.cameraHeight));
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(2.5f*1f));
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.c.f());
			sprites[14].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0, 1, 2.5f));				
			// disable visibility
			sprites[14].particleSystems[0].b(false);
			sprites[14].particleSystems[0].a(40);
		}
		
		//Snow layers
		{
			if (sprites[15] ==  null){
				sprites[15] = new TextureBuffers();
				sprites[15].id = 15;
			}				
		} 
		
		//Water Halo 16
		{
			if (sprites[16] ==  null){
				sprites[16] = new TextureBuffers();
				sprites[16].id = 16;
			}				
		}
		
		//Sun Halo
		{
			float centerx = (int)(camera2.cameraWidth/2) - 32; 
			float centery = (int)(camera2.cameraHeight/2); 
			float width = (int)(camera2.cameraWidth * camera2.widthFactor); 
			// The reference is 450 px with a floor of 1. A height of 480 gives about 1.067.
			float scaleY = 1f*camera2.cameraHeight/450f;
			
			if (scaleY < 1f) scaleY = 1f;
			
			if (sprites[17] == null){
				sprites[17] = new TextureBuffers();
				sprites[17].id = 17;
				sprites[17].particleSystems = new org.anddev.andengine.d.b.b_2[1];
				sprites[17].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
				sprites[17].regions = new org.anddev.andengine.opengl.c.d.b[1];
	
				sprites[17].atlases[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, f.b);
				sprites[17].regions[0] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[17].atlases[0], this, "Flare5.png");
				
				K.f().a(sprites[17].atlases[0]);
				sprites[17].particleSystems[0] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.e(centerx, centery/3), 4, 4, (int)(width/79f)*8 + 100, sprites[17].regions[0]);
				sprites[17].particleSystems[0].b(1);						
			}				
			else{				 
				sprites[17].particleSystems[0].u();
				sprites[17].particleSystems[0].t();
				sprites[17].particleSystems[0].i();
			}
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.3f, 0.3f, 0.1f));
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0, 360));
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.c.g(2f));
			// The same size curve as the sprites[3] sun, from 0.16·s to s over 2 s, but with this
			// block's 450 px reference.
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f*scaleY, scaleY, 0, 2f));				
			// The value rises to 0.4 by 0.6 s, then falls to 0 by 2 s.
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0f, 0.4f, 0, 0.6f));
			sprites[17].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.4f, 0, 0.6f, 2f));				
			// disable visibility
			sprites[17].particleSystems[0].b(false);
			sprites[17].particleSystems[0].a(9);
		}
		
		// 18 Dubai Windows
		camera.loadWindows(18, getResources().getStringArray(R.array.dubai_x),
				getResources().getStringArray(R.array.dubai_y),
				getResources().getStringArray(R.array.dubai_period),
				getResources().getStringArray(R.array.dubai_size));
		
		// 19 New York Windows
		camera.loadWindows(19, getResources().getStringArray(R.array.newyork_x),
				getResources().getStringArray(R.array.newyork_y),
				getResources().getStringArray(R.array.newyork_period),
				getResources().getStringArray(R.array.newyork_size));
		
		// 20 New York Cars
		camera.loadTraffic(20, getResources().getStringArray(R.array.newyork_car_x),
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
		camera.loadMask(22, getResources().getStringArray(R.array.ny_day_mask_x),
				getResources().getStringArray(R.array.ny_day_mask_y),
				getResources().getStringArray(R.array.ny_day_mask_size_x),
				getResources().getStringArray(R.array.ny_day_mask_size_y),
				getResources().getStringArray(R.array.ny_day_mask_file));
		
		// 23 New York Night Mask
		camera.loadMask(23, getResources().getStringArray(R.array.ny_night_mask_x),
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
		camera.loadMask(26, getResources().getStringArray(R.array.pa_night_mask_x),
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
			// flag as it is. Unlike the other slots, id is not set.
			sprites[30] = new TextureBuffers();
			sprites[30].atlases = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			sprites[30].tiledRegions = new c[1];
			sprites[30].animatedSprites = new org.anddev.andengine.d.f.a[1];
			// The parallel arrays all take the length of animatedSprites, so the loop below can
			// fill them by the same index.
			sprites[30].animatedFlags = new boolean[sprites[30].animatedSprites.length];
			sprites[30].positionsX = new float[sprites[30].animatedSprites.length];
			sprites[30].positionsY = new float[sprites[30].animatedSprites.length];
			sprites[30].scales = new float[sprites[30].animatedSprites.length];
			sprites[30].states = new int[sprites[30].animatedSprites.length];
			
			for (int ii=0; ii<sprites[30].animatedSprites.length; ii++){
				sprites[30].atlases[ii] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 512, f.f);
				// The 256×512 atlas is cut into an 8×16 grid of tiles.
				sprites[30].tiledRegions[ii] = org.anddev.andengine.opengl.c.a.a.b.a(sprites[30].atlases[ii], this, "flag.png", 8, 16);
				
				K.f().a(sprites[30].atlases[ii]);
				
				sprites[30].animatedSprites[ii] = new org.anddev.andengine.d.f.a(sprites[30].tiledRegions[ii]);
				sprites[30].animatedSprites[ii].o();
				sprites[30].scales[ii] = 1f;
	            sprites[30].animatedSprites[ii].a(false);
	            sprites[30].animatedSprites[ii].a(24);
	            sprites[30].animatedFlags[ii] = false;
	            sprites[30].states[ii] = 0;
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
	    camera.loadTraffic(32, getResources().getStringArray(R.array.dubai_car_x),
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
	    camera.loadMask(33, getResources().getStringArray(R.array.db_night_mask_x),
				getResources().getStringArray(R.array.db_night_mask_y),
				getResources().getStringArray(R.array.db_night_mask_size_x),
				getResources().getStringArray(R.array.db_night_mask_size_y),
				getResources().getStringArray(R.array.db_night_mask_file));
	    
		// 34 Dubai Day Mask
	    camera.loadMask(34, getResources().getStringArray(R.array.db_day_mask_x),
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
	    camera.loadMask(36, getResources().getStringArray(R.array.ms_day_mask_x),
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
		
		// Set at the end of every call. Anything that reads frameCounter sees 40 after a setup.
		frameCounter = 40;
		// This is the last step of setup. It runs after every window, mask, water, people and
		// vehicle layer has been loaded.
		camera.clearAreas();
	}
}
