/*
 * Builds and updates a layered sprite scene of a city picture from string-array data. Each load
 * method creates a layer's textures and sprites on its first call and only repositions them on
 * later calls, converting 0..2048 picture coordinates with screenX and screenY; both depend on
 * setDimensions and on timeState.sunLayer. updateSeason derives a key from the season ordinal and
 * the isLoaded flag and runs separate blocks, each guarded by its own last*Key field; these pass
 * the matching layers to the scene and hide or detach the alternatives. applySeasonColor and
 * tintSeason recolor layers chosen by the same key. The layers array, indexed by fixed slot
 * numbers, and the scene field, which every attach method needs non-null, are the state all
 * methods share.
 */
package com.ixnedex.trueweathercities;

import android.content.Context;
import android.opengl.GLES20;

import org.anddev.andengine.d.b.a.e;
import org.anddev.andengine.d.b.a.f;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.d.f.a;
import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.d.c;

/**
 * Of all the methods here, only attachLayer and attachLayerSprites are synchronized; every other
 * method reads and writes the shared fields without locking.
 */
public final class WeatherRenderer {

    /**
     * Read only by updateParticleCount, which maps it to a particle index range and an interval;
     * at the default of 5 it selects indexes 0..31 with an interval of 50.
     */
    float   windSpeed   = 5.0f;
    /**
     * Set from the sixth entry of the array given to updateSun. A nonzero value makes updateSun
     * color layer 2's second loader (1, 0.8, 0) and makes applySeasonColor scale that loader's
     * green by 0.8.
     */
    private int    nightFlag    = 0;

    /**
     * Scratch point reused by updateSeason: its position is set in 0..2048 units and then
     * converted in place by movePoint before it is copied into layer 10.
     */
    final ScrollPoint   cameraPoint     = new ScrollPoint(this);
    /**
     * Supplies background (the season), isLoaded and sunLayer; the value of sunLayer.h() is what
     * getUnitSize returns and also sets the vertical span of screenY.
     */
    final WeatherState  timeState;
    /**
     * Slots are addressed by fixed numbers (0 for loadClouds, 12, 38 and 39 for the cloud, car and
     * boat loaders, and the num argument elsewhere). A load method fills a null slot and reuses a
     * filled one. Layers 2, 10, 13 and 30 are read directly, so they must be filled before the
     * methods that touch them run.
     */
    final TextureBuffers[]     layers;
    /**
     * Indexed by the season key in updateCameraPosition and updateSeason, so it must hold an entry
     * for every key that can occur.
     */
    final CityPictureTable  cityData;
    /**
     * Each region a load method creates is handed to textureManager.f().a(...) once, on the first
     * call for that layer.
     */
    final org.anddev.andengine.c.a_2  textureManager;
    final Context context;

    int    lastWeatherKey;
    /**
     * Each of lastTreeKey, lastSeasonKey, lastDayPhaseKey, lastSkyKey, lastFlagKey, lastFlagState,
     * lastFieldKey, lastWinterKey, lastSummerKey, lastCloudKey and lastCloudTimeKey guards one
     * block of updateSeason and holds the key that block last handled. The -1 set by resetState
     * never equals a real key, which is at least 0, so every block runs on the next call.
     */
    int    lastTreeKey;
    int    lastSeasonKey;
    int    lastDayPhaseKey;
    int    lastSkyKey;
    int    lastFlagKey;
    int    lastFlagState;
    int    lastFieldKey;
    int    lastWinterKey;
    int    lastSummerKey;
    int    lastMoonKey;
    int    lastCloudKey;
    int    lastCloudTimeKey;

    /**
     * Written by updateCameraPosition in screen units. Because it is final, it is assigned once in
     * the constructor, after resetState.
     */
    final ScrollPoint  sunPosition;

    /**
     * Last key given to setWeatherState; it is -1 after resetState, so the first call with any
     * real key counts as a change.
     */
    int    sceneIndex;
    /**
     * attachLayer, attachLayerSprites and attachParticles do nothing with a layer while this is
     * null.
     */
    b scene;

    /**
     * updateParticleCount fills all 32 entries with one interval value before passing the array
     * together with an index range.
     */
    long[]   particleSpeeds = new long[32];

    /**
     * screenWidth, horizonOffset and screenScale come from setDimensions and feed every coordinate
     * conversion. setDimensions must therefore run before any load or update call that places
     * sprites.
     */
    float   screenWidth;
    float   horizonOffset;
    float   screenScale;

    int      resetMarker;

    /**
     * Set from the fifth entry of updateSpecialEffect's array and multiplied into the color that
     * applySeasonColor gives layer 30's effect; 1 leaves the tint unscaled.
     */
    float   brightnessValue     = 1;

    /**
     * Stores the collaborators as given. The layers array is kept by reference, so the slots that
     * load methods fill appear in the caller's array as well.
     */
    public WeatherRenderer(WeatherState  timeState, TextureBuffers layers[],
            CityPictureTable cityData,
            org.anddev.andengine.c.a_2 textureManager, Context context) {
        this.timeState = timeState;
        this.layers = layers;
        this.cityData = cityData;
        this.textureManager = textureManager;
        this.context   = context;
        // Puts every key field at its sentinel, so the first updateSeason and setWeatherState
        // calls do all their work; cameraPoint already exists from its initializer and sunPosition
        // is created next.
        resetState();

        sunPosition = new ScrollPoint(this);

    }

    // maps a 0..2048 source y coordinate to the screen, centred on the given height
    private float screenY(float y, float height) {
        // Example: with horizonOffset 600, timeState.sunLayer.h() times baseScaleSize equal to
        // 400, and height 128, y 2048 gives 536, y 1024 gives 336 and y 0 gives 136.
        return  horizonOffset
            - ((1f - y / 2048f ) * ( timeState.sunLayer.h()
                  * TrueWeatherActivity.baseScaleSize)) - ( height / 2 ) / 1f;
    }

    /**
     * Colors a layer two ways. It casts textureLoaders[0] to g, so the layer must come from a
     * loader that stores a g there (loadPeople, loadCars, loadBoats, loadClouds, or loadWater with
     * mode 0 or 1). It also passes the same color to every source sprite.
     */
    private void tintLayer(int num, float r, float g, float b) {
        ((org.anddev.andengine.d.b.b.g) layers[num].textureLoaders[0]).a(r, g,b);

        for(int x=0;x<layers[num].sourceTextures.length;x++) {
            layers[num].sourceTextures[x].b(r, g, b);
        }
    }

    /**
     * Passes the three color factors and the fourth value to each tiled frame, so it only applies
     * to layers built by loadTexturedLayer, which are the ones with tiledFrames.
     */
    private void scaleLayer(int num, float rtimes, float gtimes, float bttimes, float ttimes) {
        for(int x=0;x<layers[num].tiledFrames.length;x++) {
            layers[num].tiledFrames[x].a(rtimes, gtimes, bttimes);
            layers[num].tiledFrames[x].d(ttimes);
        }
    }

    /**
     * For a group of tiled frames: if the first visibleFlags entry is false, each frame goes to
     * scene.b followed by scene.k and gets its flag set. Every frame then gets a(true).
     * visibleFlags[0] stands for the whole group, matching detachLayerGroups, which clears all the
     * flags together.
     */
    private synchronized void attachLayer(TextureBuffers lyr) {
        if(lyr!=null && scene!=null && lyr.tiledFrames!=null)
        {
            if(lyr.visibleFlags[0]==false) {
                for(int x=0;x<lyr.tiledFrames.length;x++) {
                    scene.b(lyr.tiledFrames[x]);
                    lyr.visibleFlags[x] = true;
                    scene.k();
                }
            }
            // Runs on every call, not only right after the frames were passed to the scene.
            for(int x=0;x<lyr.tiledFrames.length;x++)
                lyr.tiledFrames[x].a(true);
        }


    }

    /**
     * Positions and sizes layer 2's first sprite from a string array. Entries 0 and 1 are 0..2048
     * coordinates centered for a 128-pixel sprite, 2 and 3 are multiplied by getUnitSizeFull, 4
     * goes to the third loader and 5 is the night flag. Layer 2 must hold a g at textureLoaders[1]
     * and an o at textureLoaders[2].
     */
    private void updateSun(String[] temp) {

        final float mx = screenX(Float.parseFloat(temp[0]), 128);
        final float my = screenY(Float.parseFloat(temp[1]), 128);

        ( (org.anddev.andengine.d.b.a.f)layers[2].sourceTextures[0].r() ).a(mx, my);

        ( (org.anddev.andengine.d.b.a.f)layers[2].sourceTextures[0].r() ).d(Float.parseFloat(temp[2])*getUnitSizeFull());
        ( (org.anddev.andengine.d.b.a.f)layers[2].sourceTextures[0].r() ).e(Float.parseFloat(temp[3])*getUnitSizeFull());
        // Called after the f area's position and extent change, in the same order the load methods
        // use on their refresh path.
        layers[2].sourceTextures[0].i();

        org.anddev.andengine.d.b.b.h refs[] = layers[2].textureLoaders;
        org.anddev.andengine.d.b.b.g ref = (org.anddev.andengine.d.b.b.g)layers[2].textureLoaders[1];
        org.anddev.andengine.d.b.b.o re2 = (org.anddev.andengine.d.b.b.o)layers[2].textureLoaders[2];

        re2.a(Float.parseFloat(temp[4]));
        // A non-integer string here throws NumberFormatException after the position and size have
        // already been applied.
        nightFlag = Integer.parseInt(temp[5]);

        // applySeasonColor later overwrites this loader's color with the season color, still
        // scaling green by 0.8 while the flag is nonzero.
        if(nightFlag == 0)
            ref.a(1f, 1f, 1f);
        else
            ref.a(1f, 0.8f, 0f);

        // tileIndexes[0] = 0 lets attachLayerSprites call b(true) on this sprite. updateSeason
        // sets it to 1 when no sun data applies, so later attachLayerSprites calls leave the
        // sprite alone.
        layers[2].tileIndexes[0] = 0;
        layers[2].sourceTextures[0].b(true);
        layers[2].sourceTextures[0].a(20);
    }

    // maps a 0..2048 source x coordinate to the screen, centred on the given width
    private float screenX(float x, float wid) {
        // Example: screenWidth 800 and screenScale 1.5 give a center of 400 and a span of 1200;
        // with width 128, x 0 lands at -264, x 1024 at 336 and x 2048 at 936. Both casts truncate
        // before scaling.
        return ((int)(screenWidth/2) + (int) (screenWidth*screenScale) * (x/2048f - 0.5f) -
                (wid/2)/1f);
    }

    /**
     * Calls q() on each source sprite and then attachLayerSprites on the whole layer, once per
     * sprite. attachLayerSprites passes a sprite to scene.b only while its buffer entry is 0, so
     * the repeated calls do not pass any sprite twice.
     */
    private void resetLayer(int num) {
        for(int x=0;x<layers[num].sourceTextures.length;x++) {
            layers[num].sourceTextures[x].q();
            attachLayerSprites(layers[num]);
        }
    }

    /**
     * Colors only the tiled frames. Unlike tintLayer it needs no loader, so it fits the groups
     * that attachLayer shows.
     */
    private void tintSprites(int num, float r, float g, float b) {
        for(int x=0;x<layers[num].tiledFrames.length;x++) {
            layers[num].tiledFrames[x].a(r, g, b);
        }
    }

    /**
     * Shows every kind of drawable a layer may hold: source sprites, tiled frames and text maps.
     * Each one goes to scene.b and scene.k once, guarded by buffer for sprites and by visibleFlags
     * for frames and text maps. The method is synchronized together with attachLayer.
     */
    private synchronized void attachLayerSprites(TextureBuffers lyr) {
        if(lyr!=null && scene!=null) {
            if(lyr.sourceTextures!=null) {

                // When the first source sprite's p() returns true, the whole method returns,
                // skipping the tiled frames and text maps as well.
                if(lyr.sourceTextures[0].p()) return;
                for(int x=0;x<lyr.sourceTextures.length;x++) {
                    // Without tileIndexes every sprite gets b(true); with them only entries equal
                    // to 0 do, which is how updateSun and updateSeason switch layer 2's sprite.
                    if(lyr.tileIndexes==null)
                        lyr.sourceTextures[x].b(true);
                    else if(lyr.tileIndexes[x]==0)
                        lyr.sourceTextures[x].b(true);

                    // buffer entries mark sprites already passed to scene.b. hideLayerSprites
                    // leaves buffer untouched, so showing a layer again after it was hidden only
                    // calls b(true).
                    if(lyr.buffer[x] == 0) {
                        scene.b(lyr.sourceTextures[x]);
                        scene.k();
                        lyr.buffer[x] = 1;
                    }
                }
            }
            if(lyr.tiledFrames!=null)
                for(int x=0;x<lyr.tiledFrames.length;x++) {
                    if(lyr.visibleFlags[x] == false) {
                        scene.b(lyr.tiledFrames[x]);
                        scene.k();
                        lyr.visibleFlags[x] = true;
                    }
                }
            if(lyr.textMaps!=null)
            for(int x=0;x<lyr.textMaps.length;x++) {
                // Text maps are checked against the same visibleFlags indexes as the tiled frames,
                // so a text map whose index was already set by the frame loop or by attachLayer is
                // skipped.
                if(lyr.visibleFlags[x] == false) {
                    scene.b(lyr.textMaps[x]);
                    scene.k();
                    lyr.visibleFlags[x] = true;
                }
            }

        }
    }

    /**
     * Drives layer 30's first effect from a string array. Entries 0 and 1 place a 32-pixel area, 2
     * is multiplied by getUnitSize, 3 is an on/off switch, 4 becomes brightnessValue and 5 is an
     * integer passed to a(int).
     */
    private void updateSpecialEffect(String[] temp) {
        final float mx = screenX(Float.parseFloat(temp[0]), 32);
        final float my = screenY(Float.parseFloat(temp[1]), 32);

        layers[30].effects[0].a_(mx, my);
        layers[30].effects[0].a(true);
        layers[30].effects[0].c(Float.parseFloat(temp[2])*getUnitSize());

        // Only the integer 1 turns the switch on; 0, 2 or any other integer turn it off, and a
        // non-integer string throws NumberFormatException before brightnessValue is updated.
        if(Integer.parseInt(temp[3])==1)
            layers[30].effects[0].b(true);
        else
            layers[30].effects[0].b(false);

        // Stored here and used only when applySeasonColor next runs, so the effect's brightness
        // lags until then.
        brightnessValue = Float.parseFloat(temp[4]);
        layers[30].effects[0].a(Integer.parseInt(temp[5]));
    }

    /**
     * The reverse of attachLayer. It acts only when visibleFlags[0] is set, and then for every
     * frame calls a(false), passes the frame to scene.c and clears its flag, so the next
     * attachLayer passes the whole group to the scene again. Null slots and layers without flags
     * are ignored.
     */
    private void detachLayerGroups(int laynum) {

        if(layers[laynum]!=null && layers[laynum].visibleFlags!=null)
        if(layers[laynum].visibleFlags[0] == true) {
            for(int i=0;i<layers[laynum].tiledFrames.length;i++) {
                 layers[laynum].tiledFrames[i].a(false);
                 scene.c(layers[laynum].tiledFrames[i]);
                 layers[laynum].visibleFlags[i] = false;
            }
        }
    }

    /**
     * Calls b(false) and i() on every source sprite but leaves buffer untouched, so a later
     * attachLayerSprites only calls b(true) on them again. A null slot or a layer without source
     * sprites is ignored.
     */
    private void hideLayerSprites(int laynum) {
        if(layers[laynum] != null  && layers[laynum].sourceTextures!=null) {
            for(int x=0;x<layers[laynum].sourceTextures.length;x++) {
                layers[laynum].sourceTextures[x].b(false);
                layers[laynum].sourceTextures[x].i();
            }
        }
    }

    /**
     * Maps windSpeed to an index range and interval for layer 30's effect. Brackets: below 3 gives
     * 20..20 at 1000; 3 to 13 gives 0..31 at 50; 13 to 17 gives 32..63 at 50; 17 to 20 gives
     * 32..63 at 30; 20 to 30 gives 64..95 at 50; 30 to 40 gives 64..95 at 30; 40 to 50 gives
     * 96..127 at 50; 50 and above, or NaN, gives 96..127 at 25.
     */
    private void updateParticleCount() {
        int min = 0;
        int max = 0;

        int dur = 0;

        float y = windSpeed;
        y = windSpeed;

        // While the effect's a() returns false, nothing is changed and the previously set range
        // stays in force.
        if(layers[30].effects[0].a()) {
           if(y < 3)  {
               min = 20;
               max = 20;
               dur = 1000;
            }
           else if(y >= 3.0f && y < 13.0f) {
               min = 0;
               max = 31;
               dur = 50;
           }
           else if(y >= 13.0f && y < 17.0f) {
               min = 32;
               max = 63;
               dur = 50;
            }
           else if(y >= 17.0f && y<20) {
               min = 32;
               max = 63;
               dur = 30;
            }
           else if(y >= 20f && y<30) {
               min = 64;
               max = 95;
               dur = 50;
            }
           else if(y >= 30f && y<40) {
               min = 64;
               max = 95;
               dur = 30;

            }
           else if(y >= 40f && y<50) {
               min = 96;
               max = 127;
               dur = 50;
            }
           else  {
               min = 96;
               max = 127;
               dur = 25;
            }
               // Every entry gets the same interval, so the array carries one value for the whole
               // range.
               for(int x=0;x<particleSpeeds.length;x++)
                   particleSpeeds[x] = dur;

               // Ranges wider than 8 are passed with the interval array; only the below-3 bracket,
               // with range 20..20, falls through to b(min). Example: windSpeed 5 gives 31 > 8, so
               // a(particleSpeeds, 0, 31).
               if(max-min>8)
                layers[30].effects[0].a(particleSpeeds, min, max);
               else
                layers[30].effects[0].b(min);

        }

    }

    /**
     * Passes layer 30's first effect to scene.b once and records that in enabledFlags[0]. The flag
     * stays false while scene is null, or if an exception is thrown before it is set, so a later
     * call tries again.
     */
    private void attachParticles() {
         if(layers[30].enabledFlags[0] == false) {
            a e = layers[30].effects[0];
           try{
               if(scene!=null && e!=null) {
                scene.b(e);
                scene.k();
                layers[30].enabledFlags[0] = true;
                }

          }
           catch(Exception ex) {
               // The exception's message is handed to a_2.a and nothing is rethrown, so callers
               // continue as if the call had succeeded.
               org.anddev.andengine.f.a_2.a(ex.getMessage());
           }
        }


    }


    /**
     * Same mapping as screenY without the half-height offset, so it returns the screen y of the
     * point itself. Example: with horizonOffset 600 and a scale product of 400, y 1024 maps to
     * 400.
     */
    final float screenYFromRatio(float y) {
        return horizonOffset - (1f - y / 2048f ) * ( timeState.sunLayer.h()
                                                * TrueWeatherActivity.baseScaleSize);
    }

    final void resetState() {
        lastWeatherKey = -1;
        lastTreeKey    = -1;
        lastSeasonKey  = -1;
        lastDayPhaseKey= -1;
        lastSkyKey     = -1;
        lastFlagKey    = -1;
        lastFlagState  = -1;
        lastFieldKey   = -1;
        lastWinterKey  = -1;
        lastSummerKey  = -1;
        lastMoonKey    = -1;
        lastCloudKey   = -1;
        lastCloudTimeKey = -1;
        resetMarker    = -2;
        sceneIndex     = -1;
    }

    /**
     * a is the screen width, b the horizon offset used by screenY and screenYFromRatio, and c the
     * scale applied to the width in screenX. Sprites already placed keep their old positions until
     * their load method runs again.
     */
    final void setDimensions(float a, float b, float c) {
        this.screenWidth   = a;
        this.horizonOffset = b;
        this.screenScale   = c;
    }

    /**
     * Adds intensity to each component (for example r 0.5 with intensity 0.2 gives 0.7), then
     * tints the layers chosen by the current key in three groups. It tints layer 2 and layer 30's
     * effect for every key, and finally layer 38 or 39 for keys 6 and 2. The key numbers in each
     * group equal the enabledFlags indexes that updateSeason sets for the same layers.
     */
    public final void applySeasonColor(float r, float g, float b, float intensity) {
        int key = 0;

        float cr =r+intensity;
        float cg = g+intensity;
        float cb =b+intensity;

        // Key is the ordinal times 2, plus 1 when isLoaded; ordinal 2 gives 4 when not loaded and
        // 5 when loaded. The same formula is recomputed before each group and equals getTimeIndex.
        key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
        if( key == 4)
            tintSprites(22, cr, cg, cb);
        else
        if (key == 5)
            tintSprites(23, cr, cg, cb);
        else
        if (key == 1)
            tintSprites(26, cr, cg, cb);
        else
        if (key == 2)
            tintSprites(34, cr, cg, cb);
        else
        if (key == 3)
            tintSprites(33, cr, cg, cb);
        else
        if (key == 6)
            tintSprites(36, cr, cg, cb);

        // Second group of layers: the water that updateSeason shows for the key; keys 3 and 0 tint
        // nothing here.
        key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
        if( key == 4)
            tintLayer(24, cr, cg, cb);
        else
        if (key == 5)
            tintLayer(25, cr, cg, cb);
        else
        if (key == 1)
            tintLayer(27, cr, cg,cb);
        else
        if (key == 2)
            tintLayer(35, cr, cg, cb);
        else
        if (key == 6)
            tintLayer(37, cr, cg, cb);

        // Third group: the layers that updateSeason's flag block passes to attachLayerSprites,
        // namely 28 for key 0, 31 for key 1 and 29 for key 4.
        key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
        if(key == 0)
            tintLayer(28, cr, cg, cb);
        else if (key == 1)
            tintLayer(31, cr, cg, cb);
        else if (key == 4)
            tintLayer(29, cr, cg, cb);

        (  (org.anddev.andengine.d.b.b.g)layers[2].textureLoaders[1] ).a(cr, nightFlag==0 ? cg : cg * 0.8f, cb);
        // Applied for every key. The effect's color is additionally scaled by brightnessValue, so
        // 0.7 with a brightness of 0.5 gives 0.35.
        layers[2].sourceTextures[0].b(cr, cg ,cb );
        layers[30].effects[0].a( brightnessValue * (  cr ), brightnessValue * (  cg), brightnessValue * (  cb) );

        // Layer 38 (cars) for key 6 and layer 39 (boats) for key 2 match the layers shown by
        // updateSeason's winter and summer blocks.
        if(0+(timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 ) == 6) {
            tintLayer(38, cr, cg ,cb);
        }

        if (0+(timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 ) == 2) {
            tintLayer(39, cr, cg ,cb);
        }

    }

    /**
     * Places sunPosition for a time value. x moves linearly between the current entry's sunriseX
     * and sunsetX, converted like screenX but without the half-width offset. y comes from three
     * samples, at the sunrise, noon and sunset heights, passed to spline.fitter, whose solved
     * result is evaluated at time. The night branch spans 12 units starting at 0; the day branch
     * spans 7 units starting at 2.5.
     */
    public final void updateCameraPosition(float time, boolean night) {

        CurveFitHost spline = new CurveFitHost();

        // The entry is chosen with getTimeIndex, the same key updateSeason uses.
        int index = getTimeIndex();
        float centerX = (int) (screenWidth/2);
        float marginW = (int) (screenWidth*screenScale);

        // Example: screenWidth 800 and screenScale 1.5 with sunriseX 512 give 400 + 1200 * (0.25 -
        // 0.5) = 100.
        float hldleft = centerX + marginW* ( (cityData.entries[index].sunriseX)/2048f - 0.5f);
        float hldright = centerX + marginW* ( (cityData.entries[index].sunsetX)/2048f - 0.5f);

        if(night) {

            // Times past 18 wrap to negative values: 20 becomes -4, which puts x at hldleft -
            // width/3, left of the sunrise point.
            if(time > 18)
                time = time-24;

            spline.fitter.addSample(0.0f, screenYFromRatio( cityData.entries[index].sunriseY  ) );
            // The middle sample halves the screen value computed for noonY instead of converting a
            // halved ratio.
            spline.fitter.addSample(6f, screenYFromRatio ( cityData.entries[index].noonY ) / 2 );
            spline.fitter.addSample(12f, screenYFromRatio( cityData.entries[index].sunsetY  ) );

            float width  = hldright - hldleft;
            // Example: time 6 gives hldleft + width/2, midway between the ends, and time 12
            // reaches hldright.
            sunPosition.posX = hldleft + (width/12f) * (time);
        }
        else {
            // Times below -6 move forward by 24, so -8 becomes 16.
            if(time < -6)
                time += 24f;
            spline.fitter.addSample(2.50f, screenYFromRatio( cityData.entries[index].sunriseY ) );
            spline.fitter.addSample(6f, screenYFromRatio( cityData.entries[index].noonY ) / 2 );
            spline.fitter.addSample(9.50f, screenYFromRatio( cityData.entries[index].sunsetY ) );
            float width  = hldright - hldleft;
            // Example: time 2.5 gives hldleft and time 9.5 gives hldright, matching the outer
            // sample times.
            sunPosition.posX = hldleft + (width/7f) * (time - 2.50f);
        }
        // The curve is evaluated at the possibly wrapped time, so x and y use the same value.
        sunPosition.posY = spline.fitter.solve().evaluate(time);
    }

    /**
     * Records key in sceneIndex; only a change to 1 calls q() on layer 13's first sprite. An
     * exception from that call is caught and discarded before sceneIndex is updated, so the next
     * call with 1 tries again.
     */
    public final void setWeatherState(int key) {
        try {
            if(sceneIndex != key) {
                if(key == 1) {
                    layers[13].sourceTextures[0].q();
                }
            }
            sceneIndex = key;
        }
        catch(Exception e){}
    }

    /**
     * Builds or refreshes flare layer num. On the first call one 128x128 region from Flare8.png
     * serves one sprite per entry of temp, and the first two sprite arguments are 1/size from
     * temp3 (size 4 gives 0.25). Later calls only move each sprite to its newly converted position
     * and call u, t and i. temp, temp2, temp3 and temp4 are parallel arrays, and a later call must
     * not pass more entries than the first call did.
     */
    public final void loadFlares(int num, String[] temp, String temp2[], String temp3[], String temp4[]) {
        final float sx = this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;


        // A filled slot skips region creation and texture loading, so the image and the sprite
        // count are fixed by the first call.
        if(layers[num] == null) {
        layers[num] = new TextureBuffers();
        layers[num].slotCount = num;
        layers[num].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
        layers[num].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
        layers[num].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
        layers[num].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
        layers[num].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[num].textureRegions[0], context, "Flare8.png");

        textureManager.f().a(layers[num].textureRegions[0]);

        for(int x=0;x < temp.length; x++) {
            final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
            final float my1 = screenY(Float.parseFloat(temp2[x]), 128);
            final float size = Float.parseFloat(temp3[x]);

            layers[num].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new e
                    (mx1, my1),
                    1f/size,
                    1f/size,1, layers[num].vertexBuffers[0]);

            // A size of 0 in temp3 makes both arguments infinite, because float division by zero
            // does not throw.
            layers[num].sourceTextures[x].b(1);
        }

        }
        else {
            for(int x=0;x < temp.length; x++) {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 128);
                ((e)layers[num].sourceTextures[x].r()).a(mx1, my1);

                layers[num].sourceTextures[x].u();
                layers[num].sourceTextures[x].t();
                layers[num].sourceTextures[x].i();
            }
        }
         // Runs after both branches, so every call passes a fresh set of objects to each sprite's
         // a(...). temp4 scales the m pair: getUnitSize 2 with temp4 10 gives 10 and 12.2. Each
         // sprite ends with b(false) and a(20).
         for(int x=0;x < layers[num].sourceTextures.length; x++) {
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.g(1, 0,0));
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.m((float)0.5f*getUnitSize()*Float.parseFloat(temp4[x]),(float)0.61f*getUnitSize()*Float.parseFloat(temp4[x])));
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g((float)0.5f));
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a(0f, 0.5f, 0f, 0.25f));
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a((0.50f), 0f, 0.25f,0.5f));
            layers[num].sourceTextures[x].b(false);
            layers[num].sourceTextures[x].a(20);
          }
    }


    /**
     * Builds one texture per entry. The region size comes from temp3 and temp4 read as integers,
     * the image file is named by temp5, and each frame's position comes from temp and temp2,
     * centered on that size. Later calls only recompute the position and the c value from the
     * current dimensions. Because temp3 and temp4 are also parsed with parseInt, they must be
     * whole numbers; "1.5" throws NumberFormatException.
     */
    public final void loadTexturedLayer (
                int num,
                String temp[],
                String temp2[],
                String temp3[],
                String temp4[],
                String temp5[]
                ) {

        final float sx =this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;

        // Only the first call loads image files, so changing temp5 later has no effect.
        if(layers[num] == null) {

            layers[num] = new TextureBuffers();
            layers[num].slotCount = num;
            layers[num].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[temp.length];
            layers[num].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[temp.length];
            layers[num].visibleFlags = new boolean[temp.length];
            layers[num].tiledFrames = new d[temp.length];

        for(int x=0;x<temp.length;x++) {
                final float mx1 = screenX(Float.parseFloat(temp[x]), Float.parseFloat(temp3[x]));
                final float my1 = screenY(Float.parseFloat(temp2[x]), Float.parseFloat(temp4[x]));

                layers[num].textureRegions[x] = new org.anddev.andengine.opengl.c.a.a.a_2(
                        Integer.parseInt(temp3[x]), Integer.parseInt(temp4[x]), org.anddev.andengine.opengl.c.f.f);
                layers[num].vertexBuffers[x] = org.anddev.andengine.opengl.c.a.a.b.a(layers[num].textureRegions[x], context, temp5[x]);
                textureManager.f().a(layers[num].textureRegions[x]);

                // Each frame is created at y -5000 and moved to its real place by a_ three lines
                // below.
                layers[num].tiledFrames[x] = new d(sx / 2, -5000,  layers[num].vertexBuffers[x] );
                layers[num].tiledFrames[x].c(getUnitSize());
                // Flags start false, so the first attachLayer or attachLayerSprites passes every
                // frame to scene.b.
                layers[num].visibleFlags[x] = false;
                layers[num].tiledFrames[x].a_(mx1, my1);
                layers[num].tiledFrames[x].a(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                layers[num].tiledFrames[x].a(21);
            }
        }
        else
        {
            // Loops over the existing frames, so every temp array must still have at least that
            // many entries.
            for(int x=0; x< layers[num].tiledFrames.length;x++)
            {
                final float mx1 = screenX(Float.parseFloat(temp[x]), Float.parseFloat(temp3[x]));
                final float my1 = screenY(Float.parseFloat(temp2[x]), Float.parseFloat(temp4[x]));
                layers[num].tiledFrames[x].c(getUnitSize());
                layers[num].tiledFrames[x].a_(mx1, my1);
            }
        }

    }

    /**
     * Builds or refreshes layer num from a 256x128 peoples.png sheet split 8 by 2. temp and temp2
     * place each sprite as a 32 by 64 area, temp3 and temp4 times getUnitSizeFull give the f
     * area's extent, temp7 scales the sprite arguments and temp10 is passed to the final a(int).
     * All the arrays are parallel to temp.
     */
    public final void loadPeople ( int num,
            String temp[],
            String temp2[],
            String temp3[],
            String temp4[],
            String temp5[],
            String temp6[],
            String temp7[],
            String temp8[],
            String temp9[],
            String temp10[]
          ) {

        final float sx = this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;

        if(  layers[num] == null )
        {
            layers[num] = new TextureBuffers();
            layers[num].slotCount = num;
            layers[num].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
            layers[num].indexBuffers = new c[1];
            layers[num].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
            layers[num].textureLoaders = new org.anddev.andengine.d.b.b.h[1];
            layers[num].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 128, org.anddev.andengine.opengl.c.f.f);
            layers[num].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[num].textureRegions[0], context, "peoples.png", 8, 2);
            textureManager.f().a(layers[num].textureRegions[0]);

            for(int x=0;x<temp.length; x++) {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 32);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 64);
                final float size = Float.parseFloat(temp7[x]);

                // The third argument is temp7 times temp8 times 2, truncated; 1.5 and 4 give 12.
                layers[num].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new f
                        (mx1, my1, Float.parseFloat(temp3[x]) * getUnitSizeFull(),
                         Float.parseFloat(temp4[x]) * getUnitSizeFull()),
                         0.5f*size,
                         1f*size,
                        (int)(Float.parseFloat(temp7[x])* Float.parseFloat(temp8[x])*2),
                        layers[num].indexBuffers[0],8,2);
                // The e argument is temp8 divided by temp7, so 4 over 1.5 gives about 2.67; a
                // temp7 of 0 with a nonzero temp8 gives infinity.
                layers[num].sourceTextures[x].e(Float.parseFloat(temp8[x])/size,20);
                layers[num].sourceTextures[x].o();
                layers[num].sourceTextures[x].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
            // Refresh path: the f area's position and extent are rewritten before u, t and i, as
            // in updateSun.
            for(int x=0;x<temp.length; x++) {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 32);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 64);

                ( (f)layers[num].sourceTextures[x].r() ).a(mx1, my1);
                ( (f)layers[num].sourceTextures[x].r() ).d(Float.parseFloat(temp3[x])*getUnitSizeFull());
                ( (f)layers[num].sourceTextures[x].r() ).e(Float.parseFloat(temp4[x])*getUnitSizeFull());

                layers[num].sourceTextures[x].u();
                layers[num].sourceTextures[x].t();
                layers[num].sourceTextures[x].i();
            }
        }

        // A new g is created on every call and shared by all sprites of the layer, so tintLayer,
        // which casts textureLoaders[0], recolors them all at once.
        layers[num].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1,1,1);

        for(int x=0;x<layers[num].sourceTextures.length;x++) {
            // In this loop size is temp8, not the temp7 used to build the sprites.
            final float size = Float.parseFloat(temp8[x]);

           // A nonzero temp6 adds an r object with bounds symmetric about zero; temp6 0.5 and
           // getUnitSizeFull 2 give -35 and 35. A temp6 of 0 adds nothing.
           if(Float.parseFloat(temp6[x]) != 0)
           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.r(-(float)getUnitSizeFull()*35*Float.parseFloat(temp6[x]),
                                                 +(float)getUnitSizeFull()*35*Float.parseFloat(temp6[x]),
                                                 0,0));

           layers[num].sourceTextures[x].a(layers[num].textureLoaders[0]);
           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.j(layers[num].sourceTextures[x].v()));

           // m pair: getUnitSize times temp5, with the first value at 90 percent; 2 and 10 give 18
           // and 20.
           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.m(getUnitSize()* Float.parseFloat(temp5[x])*0.90f,
                                                 getUnitSize()* Float.parseFloat(temp5[x])));

           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(size));
           // The two a objects meet at half the size: the first receives 0, temp9, 0 and 0.5*size,
           // the second temp9, 0, 0.5*size and size.
           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a(0.0f,
                    Float.parseFloat(temp9[x])      ,0.0f,0.5f*size ));

           layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a(Float.parseFloat(temp9[x]) ,
                                         0.0f        ,0.5f*size,size));

           layers[num].sourceTextures[x].b(false);
           layers[num].sourceTextures[x].a(Integer.parseInt(temp10[x]));
           layers[num].sourceTextures[x].q();

       }

    }

    /**
     * Builds or refreshes light layer num from one 128x128 lights.png region; all fourteen arrays
     * are parallel to temp. temp and temp2 place a 128 by 16 area, temp5 and temp6 form a vector,
     * temp9 is the size, temp14 the color mode, temp10 a switch for a second vector in temp7 and
     * temp8, and temp13 the final integer.
     */
    public final void loadLights( int num,
                                  String temp[],
                                  String temp2[],
                                  String temp3[],
                                  String temp4[],
                                  String temp5[],
                                  String temp6[],
                                  String temp7[],
                                  String temp8[],
                                  String temp9[],
                                  String temp10[],
                                  String temp11[],
                                  String temp12[],
                                  String temp13[],
                                  String temp14[]

                                 ) {

        final float sx = this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;

        // New sprites get fixed arguments 0.1, 0.9 and 15, and e(temp9, 20); the refresh branch
        // only repositions them.
        if(layers[num]  == null) {

            layers[num] = new TextureBuffers();
            layers[num].slotCount = num;

            layers[num].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
            layers[num].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
            layers[num].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];

            layers[num].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128, org.anddev.andengine.opengl.c.f.b);
            layers[num].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[num].textureRegions[0], context, "lights.png");
            textureManager.f().a(layers[num].textureRegions[0]);

            for(int x=0; x < temp.length;x++) {

                final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 16);

                layers[num].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new e(mx1,my1),
                                                    0.1f,
                                                    0.9f,15, layers[num].vertexBuffers[0]);

                layers[num].sourceTextures[x].o();
                layers[num].sourceTextures[x].e(Float.parseFloat(temp9[x]),20);
                layers[num].sourceTextures[x].b(1);

            }
        }
        else
        {
            for(int x=0; x < temp.length;x++) {

                final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 16);
                ( (e)layers[num].sourceTextures[x].r() ).a(mx1, my1);
                layers[num].sourceTextures[x].u();
                layers[num].sourceTextures[x].t();
                layers[num].sourceTextures[x].i();
            }
        }

        for(int x=0;x<layers[num].sourceTextures.length;x++)
        {
            // The r object receives the vector from temp5 and temp6, scaled by getUnitSizeFull.
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.r( (float)getUnitSizeFull()*Float.parseFloat(temp5[x]) ,
                                         (float)getUnitSizeFull()*Float.parseFloat(temp6[x]) ) );

            // The l object receives the vector's direction in degrees from atan2(temp6, temp5): 1
            // and 1 give 45, 0 and -1 give -90, and 0 and 0 give 0.
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.l((float)Math.toDegrees((float)Math.atan2(Float.parseFloat(temp6[x]), Float.parseFloat(temp5[x])))));

            // A temp14 of 0 adds an orange g (1, 0.5, 0), 1 adds a white one, and any other value
            // adds none; unlike loadWater, each sprite gets its own object.
            if( Integer.parseInt(temp14[x]) == 0 )
                layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.g(1, 0.5f, 0));

            if( Integer.parseInt(temp14[x]) == 1 )
                layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.g(1, 1, 1));

            final float size = Float.parseFloat(temp9[x]);

            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(size));
            // j receives getUnitSize times temp3 and temp4, then 0 and the size from temp9.
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.j(getUnitSize()* Float.parseFloat(temp3[x]),
                                                  getUnitSize()* Float.parseFloat(temp4[x]),
                                                  0f, size));

           // Only mode 2 in temp10 adds the k object. Its two angles come from the first and
           // second vectors; with a positive getUnitSizeFull, (1, 0) and (0, 1) give 0 and 90
           // degrees.
           if(Integer.parseInt(temp10[x]) == 2)
            {
                 final float vfcdx = (float)getUnitSizeFull()*Float.parseFloat(temp5[x]);
                 final float vfcdy = (float)getUnitSizeFull()*Float.parseFloat(temp6[x]);
                 final float acdx =  (float)getUnitSizeFull()*Float.parseFloat(temp7[x]);
                 final float acdy =  (float)getUnitSizeFull()*Float.parseFloat(temp8[x]);
                 final float angleMin = (float)Math.toDegrees((float)Math.atan2(vfcdy, vfcdx));
                 final float angleMax = (float)Math.toDegrees((float)Math.atan2(acdy, acdx));
                 layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.k(vfcdx, acdx,  vfcdy, acdy , angleMin, angleMax,
                        Float.parseFloat(temp11[x])*size, size*Float.parseFloat(temp12[x])));
            }

            layers[num].sourceTextures[x].b(false);
            layers[num].sourceTextures[x].a(Integer.parseInt(temp13[x]));
            layers[num].sourceTextures[x].q();
        }

    }

    /**
     * Same pattern as loadLights on a 256x512 water.png region, with temp13 as a per-sprite scale:
     * it multiplies the sprite arguments and every velocity, and divides temp9 to give the size.
     * temp14 goes to a b object and temp15 selects the color. All fifteen arrays are parallel to
     * temp.
     */
    public final void loadWater(int num,
                                  String temp[],
                                  String temp2[],
                                  String temp3[],
                                  String temp4[],
                                  String temp5[],
                                  String temp6[],
                                  String temp7[],
                                  String temp8[],
                                  String temp9[],
                                  String temp10[],
                                  String temp11[],
                                  String temp12[],
                                  String temp13[],
                                  String temp14[],
                                  String temp15[]

                                 ) {

        final float sx = this.screenWidth;
        final float sz =  this.screenWidth;
        final float scl = this.screenScale;

        if(layers[num] == null) {

            layers[num] = new TextureBuffers();
            layers[num].slotCount = num;

            layers[num].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
            layers[num].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
            layers[num].vertexBuffers = new org.anddev.andengine.opengl.c.d.b[1];
            layers[num].textureLoaders = new org.anddev.andengine.d.b.b.h[1];

            layers[num].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 512, org.anddev.andengine.opengl.c.f.f);
            layers[num].vertexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[num].textureRegions[0], context, "water.png");
            textureManager.f().a(layers[num].textureRegions[0]);

            for(int x=0; x < temp.length;x++) {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 256);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 512);
                final float sxx = Float.parseFloat(temp13[x]);

                layers[num].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new e
                                (mx1, my1),
                                    0.1f*sxx,
                                    0.115f*sxx,
                                    15, layers[num].vertexBuffers[0]);

                // The e argument is temp9 divided by temp13, so 40 over 2 gives 20.
                layers[num].sourceTextures[x].e(Float.parseFloat(temp9[x])/sxx,20);
                layers[num].sourceTextures[x].o();
                layers[num].sourceTextures[x].b(1);

            }
        }
        else
        {
            for(int x=0; x < temp.length;x++) {

                final float mx1 = screenX(Float.parseFloat(temp[x]), 256);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 512);
                ( (e)layers[num].sourceTextures[x].r() ).a(mx1, my1);

                layers[num].sourceTextures[x].u();
                layers[num].sourceTextures[x].t();
                layers[num].sourceTextures[x].i();
            }
        }

        for(int x=0;x<layers[num].sourceTextures.length;x++)
        {
            final float sxx = Float.parseFloat(temp13[x]);

            // Both velocity components are multiplied by temp13. The angle below uses the raw
            // temp6 and temp5, which gives the same direction only for a positive scale.
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.r((float)getUnitSizeFull()*Float.parseFloat(temp5[x])*sxx,
                                        (float)getUnitSizeFull()*Float.parseFloat(temp6[x])*sxx) );

            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.l((float)Math.toDegrees((float)Math.atan2(Float.parseFloat(temp6[x]), Float.parseFloat(temp5[x])))));

            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.b.b(Float.parseFloat(temp14[x])));

            // The color object is created only when x is 0 and is then shared. Entry 0's temp15
            // fixes the color, and later entries with mode 0 or 1 reuse that object whatever their
            // own mode is.
            if( Integer.parseInt(temp15[x]) == 0 ) {

                if(x == 0) layers[num].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1, 0.5f, 0);
                layers[num].sourceTextures[x].a(layers[num].textureLoaders[0]);
            }
            if( Integer.parseInt(temp15[x]) == 1 ) {
                if(x == 0) layers[num].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1, 1, 1);
                layers[num].sourceTextures[x].a(layers[num].textureLoaders[0]);
            }

            // size repeats the temp9/temp13 ratio used for e, so the g, j and k objects use the
            // same value.
            final float size = Float.parseFloat(temp9[x])/sxx;

            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(size));
            layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.j(getUnitSize()* Float.parseFloat(temp3[x]),
                                                  getUnitSize()* Float.parseFloat(temp4[x]),
                                                  0f, size));

           if(Integer.parseInt(temp10[x]) == 2)
            {
                 final float vfcdx = (float)getUnitSizeFull()*Float.parseFloat(temp5[x])*sxx;
                 final float vfcdy = (float)getUnitSizeFull()*Float.parseFloat(temp6[x])*sxx;

                 final float acdx =  (float)getUnitSizeFull()*Float.parseFloat(temp7[x])*sxx;
                 final float acdy =  (float)getUnitSizeFull()*Float.parseFloat(temp8[x])*sxx;

                 final float angleMin = (float)Math.toDegrees((float)Math.atan2(vfcdy, vfcdx));
                 final float angleMax = (float)Math.toDegrees((float)Math.atan2(acdy, acdx));

                 layers[num].sourceTextures[x].a(new org.anddev.andengine.d.b.c.k(vfcdx, acdx,  vfcdy, acdy , angleMin, angleMax,
                        Float.parseFloat(temp11[x])*size, size*Float.parseFloat(temp12[x])));
            }

            layers[num].sourceTextures[x].b(false);
            layers[num].sourceTextures[x].a(20);
            layers[num].sourceTextures[x].q();
        }
    }

    /**
     * Converts a point given in 0..2048 units to screen units in place, subtracting half of md
     * from x and half of mov from y. Because it overwrites posX and posY, a point needs fresh
     * ratio coordinates before each call. Example: posY 1024 and mov 1, with horizonOffset 600 and
     * a scale product of 400, give 399.5.
     */
    public final void movePoint(ScrollPoint scrollSprite, float md, float mov, boolean degin) {
        if(scrollSprite !=null) {
            if(degin) {
                scrollSprite.posY = screenYFromRatio( (scrollSprite.posY) )-
                    ( mov /2)/1f;

                scrollSprite.posX = (int)(screenWidth/2) + (screenWidth)*
                   (screenScale)*(scrollSprite.posX/2048 - 0.5f) -
                        ( ( md /2) /1f);
            }
            else {
                scrollSprite.posY = screenYFromRatio( (scrollSprite.posY) )-(
                   mov /2);

                scrollSprite.posX = (int)(screenWidth/2) + (screenWidth)*
                       (screenScale)*(scrollSprite.posX/2048 - 0.5f) -
                            ( ( md  /2) );
            }

        }
    }


    /**
     * Builds or refreshes layer 12 from a 512x512 whitecloud.png sheet split 2 by 2. temp and
     * temp2 place 256 by 256 areas, temp3 and temp4 times getUnitSizeFull size the f area, temp5
     * scales the sprite arguments, temp6 gives the size in the final loop, and temp7 is the last
     * integer.
     */
    public final void loadWhiteClouds( String temp[],
                                        String temp2[],
                                         String temp3[],
                                         String temp4[],
                                         String temp5[],
                                         String temp6[],
                                         String temp7[]
                                         ) {
        final float sx = this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;

        if(layers[12] == null ) {



            layers[12] = new TextureBuffers();
            layers[12].slotCount = 12;

            layers[12].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
            layers[12].indexBuffers = new c[1];
            layers[12].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];

            layers[12].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
            layers[12].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[12].textureRegions[0], context, "whitecloud.png", 2,  2);
            textureManager.f().a(layers[12].textureRegions[0]);

            for(int x=0;x<temp.length;x++)
            {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 256);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 256);

                final float sxx = Float.parseFloat(temp5[x]);

                // The third argument is (int)(temp5 * temp6 * 2.1) + 1; 1 and 2 give 4 + 1 = 5, so
                // it is at least 1 for non-negative inputs.
                layers[12].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new f
                        (mx1, my1, Float.parseFloat(temp3[x]) * getUnitSizeFull(),
                         Float.parseFloat(temp4[x]) * getUnitSizeFull()),
                    0.95f*sxx,
                    1f*sxx,
                      (int)(Float.parseFloat(temp5[x])* Float.parseFloat(temp6[x])* 2.1f)+1,
                    layers[12].indexBuffers[0],2,2);

                layers[12].sourceTextures[x].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else
        {
             for(int x=0;x<temp.length;x++)
            {
                final float mx1 = screenX(Float.parseFloat(temp[x]), 256);
                final float my1 = screenY(Float.parseFloat(temp2[x]), 256);

                ( (f) layers[12].sourceTextures[x].r() ).a(mx1, my1);
                ( (f) layers[12].sourceTextures[x].r() ).d(Float.parseFloat(temp3[x]) * getUnitSizeFull());
                ( (f) layers[12].sourceTextures[x].r() ).e(Float.parseFloat(temp4[x]) * getUnitSizeFull());

                layers[12].sourceTextures[x].u();
                layers[12].sourceTextures[x].t();
                layers[12].sourceTextures[x].i();

            }
        }

        for(int x=0;x<layers[12].sourceTextures.length;x++) {

           // Here the size comes from temp6, while construction scaled by temp5.
           final float sxx = Float.parseFloat(temp6[x]);

           layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.b.j(layers[12].sourceTextures[x].v()));
           layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.b.l(0, 360));

           // The a object's bounds are fixed multiples of getUnitSize: -3 to 3 and -2 to 1.
           layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.b.a(-getUnitSize()*3,
                                                 getUnitSize()*3,
                                                -getUnitSize()*2,
                                                 getUnitSize()*1
                                                                     ));

            layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.b.m(getUnitSize()*3f,
                                                 getUnitSize()*4f));

            layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(sxx));

            // The same two-part split as in loadPeople, meeting at 0.35 of the size.
            layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a(0, 0.25f,
                                                 0, 0.35f*sxx) );

            layers[12].sourceTextures[x].a(new org.anddev.andengine.d.b.c.a(0.25f, 0f, 0.35f*sxx,
                                                 sxx));

            layers[12].sourceTextures[x].b(false);

            layers[12].sourceTextures[x].a(Integer.parseInt(temp7[x]));
        }
    }

    /**
     * Builds or refreshes layer 38 from a 128x256 cars.png sheet split 1 by 8. temp7 and temp8 are
     * the first two sprite arguments and temp9 the size. temp5 and temp6 give the r object's
     * bounds, with the upper temp5 bound widened by 1.3: temp5 10 and getUnitSizeFull 2 give 20 to
     * 26.
     */
    public final void loadCars(String temp[],
            String temp2[],
            String temp3[],
            String temp4[],
            String temp5[],
            String temp6[],
            String temp7[],
            String temp8[],
            String temp9[],
            String temp10[]) {


        final float sx =this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;

        if(layers[38] == null) {

        layers[38] = new TextureBuffers();
        layers[38].slotCount = 38;

        layers[38].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
        layers[38].indexBuffers = new c[1];
        layers[38].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
        layers[38].textureLoaders = new org.anddev.andengine.d.b.b.h[1];


        layers[38].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 256, org.anddev.andengine.opengl.c.f.f);
        layers[38].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[38].textureRegions[0], context, "cars.png", 1,  8);
        textureManager.f().a(layers[38].textureRegions[0]);

            for(int x=0;x<temp.length; x++) {
               final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
               final float my1 = screenY(Float.parseFloat(temp2[x]), 32);

               // The third argument is (int)(temp8 * temp9 * 1.1 + 1.0); 2 and 3 give 7.6,
               // truncated to 7.
               layers[38].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new e
                                                    (mx1, my1),
                                                     Float.parseFloat(temp7[x]),
                                                     Float.parseFloat(temp8[x]),
                                                     (int)(Float.parseFloat(temp8[x])*Float.parseFloat(temp9[x])*1.1 + 1.0
                                                    ), layers[38].indexBuffers[0],1,8);

               layers[38].sourceTextures[x].e(Float.parseFloat(temp9[x]),20);
               layers[38].sourceTextures[x].o();
               layers[38].sourceTextures[x].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }

         }

        else
        {
            for(int x=0;x<temp.length; x++) {
               final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
               final float my1 = screenY(Float.parseFloat(temp2[x]), 32);

               ( (e)layers[38].sourceTextures[x].r() ).a(mx1, my1);
               layers[38].sourceTextures[x].u();
               layers[38].sourceTextures[x].t();
               layers[38].sourceTextures[x].i();
           }
        }

        // Replaced with a new white g on every call and shared by all car sprites; tintLayer(38,
        // ...) from applySeasonColor relies on it being a g.
        layers[38].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1,1,1);

        for(int x=0;x<layers[38].sourceTextures.length;x++) {

           final float sxx = Float.parseFloat(temp9[x]);
           layers[38].sourceTextures[x].a(layers[38].textureLoaders[0]);

           layers[38].sourceTextures[x].a(new org.anddev.andengine.d.b.b.j(layers[38].sourceTextures[x].v()));
           layers[38].sourceTextures[x].a(new org.anddev.andengine.d.b.b.r(
                                                 getUnitSizeFull()*Float.parseFloat(temp5[x]),
                                                 getUnitSizeFull()*Float.parseFloat(temp5[x])*1.3f,
                                                 getUnitSizeFull()*Float.parseFloat(temp6[x]),
                                                 getUnitSizeFull()*Float.parseFloat(temp6[x]) ));
           layers[38].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(sxx));
           layers[38].sourceTextures[x].a(new org.anddev.andengine.d.b.c.j(getUnitSize()* Float.parseFloat(temp3[x]),
                                                 getUnitSize()* Float.parseFloat(temp4[x]), 0.0f, sxx ));

           layers[38].sourceTextures[x].b(false);
           layers[38].sourceTextures[x].a(Integer.parseInt(temp10[x]));
           layers[38].sourceTextures[x].q();
        }
    }


    /**
     * Builds or refreshes layer 0 from a 1024x512 cloud.png sheet split 4 by 2 and sets three
     * shared loaders: a white g at index 0, an f called cmap at index 1, and a j at index 2 built
     * from sprite 0. cmap's position comes from temp5 and temp6, and its third value is temp10[0]
     * times temp12[0]. updateSeason reads layers[0] directly, so this must run first.
     */
    public final void loadClouds (String temp[],
            String temp2[],
            String temp3[],
            String temp4[],
            String temp5[],
            String temp6[],
            String temp7[],
            String temp8[],
            String temp9[],
            String temp10[],
            String temp11[],
            String temp12[],
            String temp13[] ) {

        final float sx=  this.screenWidth;
        final float sz = this.screenWidth;
        final float scl = this.screenScale;
        float mx1;
        float my1 = 0;
        float my2 = 0;

        if(layers[0] == null) {

           layers[0] = new TextureBuffers();
           layers[0].slotCount = 0;

           layers[0].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
           layers[0].indexBuffers = new c[1];
           layers[0].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
           layers[0].textureLoaders = new org.anddev.andengine.d.b.b.h[3];
           layers[0].fontLoaders = new org.anddev.andengine.d.b.c.h[2];
           layers[0].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.f);
           layers[0].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[0].textureRegions[0], context, "cloud.png", 4,  2);
           textureManager.f().a(layers[0].textureRegions[0]);

           for(int x=0;x<temp.length; x++) {

               mx1 = screenX(Float.parseFloat(temp[x]), 256);
               my1 = screenY(Float.parseFloat(temp2[x]), 256);
               // my2 is half of my1, clamped to at most 0. The y passed on is unchanged when my1
               // is 0 or more and halved when it is negative: my1 -100 gives my2 -50 and a y of
               // -50.
               my2 = my1 - my1/2;

               if(my2 > 0) my2 = 0;

               final float sxx = Float.parseFloat(temp9[x]);

               layers[0].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new org.anddev.andengine.d.b.a.c
                                                (mx1, my1-my2,
                                                 Float.parseFloat(temp3[x]) * getUnitSizeFull(),
                                                Float.parseFloat(temp4[x]) * getUnitSizeFull()),
                                                 0.95f*sxx,
                                                 1f*sxx,
                                                (int)(Float.parseFloat(temp9[x])* Float.parseFloat(temp10[x])* 10.1f
                                               )+1, layers[0].indexBuffers[0],4,2);

               // e uses temp10 with 80, where the other loaders pass 20.
               layers[0].sourceTextures[x].e(Float.parseFloat(temp10[x]),80);
               layers[0].sourceTextures[x].o();
               layers[0].sourceTextures[x].b(1);
             }
        }

        else
        {
            for(int x=0;x<temp.length; x++) {

                mx1 = screenX(Float.parseFloat(temp[x]), 256);
                my1 = screenY(Float.parseFloat(temp2[x]), 256);
                my2 = my1 - my1/2;

                if(my2 > 0) my2 = 0;

                ( (org.anddev.andengine.d.b.a.c)layers[0].sourceTextures[x].r() ).a(mx1, my1-my2);
                ( (org.anddev.andengine.d.b.a.c)layers[0].sourceTextures[x].r() ).d(Float.parseFloat(temp3[x]) * getUnitSizeFull() );
                ( (org.anddev.andengine.d.b.a.c)layers[0].sourceTextures[x].r() ).e(Float.parseFloat(temp4[x]) * getUnitSizeFull() );

                layers[0].sourceTextures[x].u();
                layers[0].sourceTextures[x].t();
                layers[0].sourceTextures[x].i();

            }
        }


        layers[0].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1,1,1);
        layers[0].textureLoaders[1] = new org.anddev.andengine.d.b.b.f();
        layers[0].textureLoaders[2] = new org.anddev.andengine.d.b.b.j(layers[0].sourceTextures[0].v());

        mx1 = screenX(Float.parseFloat(temp5[0]), 256);
        // my2 is not recomputed here, so cmap's y subtracts the my2 left from the last sprite
        // handled above.
        my1 = screenY(Float.parseFloat(temp6[0]), 256);

        final org.anddev.andengine.d.b.b.f cmap = (org.anddev.andengine.d.b.b.f)layers[0].textureLoaders[1];
        cmap.a(mx1, my1-my2, Float.parseFloat(temp10[0])*Float.parseFloat(temp12[0]) );

        for(int x=0;x<layers[0].sourceTextures.length;x++)
        {
            // The size for the j and a objects comes from temp10, and temp8 divides the j object's
            // second value.
            final float sxx = Float.parseFloat(temp10[x]);
            final float rrr = Float.parseFloat(temp8[x]);

          layers[0].sourceTextures[x].a(layers[0].textureLoaders[2]);
          layers[0].sourceTextures[x].a(cmap);
          layers[0].sourceTextures[x].a(layers[0].textureLoaders[0]);

          layers[0].sourceTextures[x].a(new org.anddev.andengine.d.b.b.l(0,360));

          layers[0].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(sxx));

          // Example: getUnitSize 2, temp7 5 and temp8 3 give 22 and 2.
          layers[0].sourceTextures[x].a(new org.anddev.andengine.d.b.c.j(getUnitSize()* Float.parseFloat(temp7[x])*2.2f,
                                                getUnitSize()* Float.parseFloat(temp7[x])*0.6f/rrr, 0, sxx));

          // A new pair is stored in fontLoaders on each pass. Each sprite receives its own pair,
          // and the array ends up holding only the last sprite's.
          layers[0].fontLoaders[0] = new org.anddev.andengine.d.b.c.b(0.0f, Float.parseFloat(temp11[x]), 0.0f, 0.2f*sxx);
          layers[0].fontLoaders[1] = new org.anddev.andengine.d.b.c.b(Float.parseFloat(temp11[x]), 0.0f, 0.2f*sxx, sxx);
          layers[0].sourceTextures[x].a(layers[0].fontLoaders[0]);
          layers[0].sourceTextures[x].a(layers[0].fontLoaders[1]);

          layers[0].sourceTextures[x].b(false);
          layers[0].sourceTextures[x].a(Integer.parseInt(temp13[x]));
          layers[0].sourceTextures[x].q();

          }

    }

    /**
     * Runs eleven blocks, each guarded by its own last*Key field, so a block works only when the
     * key has changed since it last ran; with an unchanged season and isLoaded, a call costs only
     * the comparisons. In each block, enabledFlags records the alternatives the current case
     * turned on, and every alternative left false is hidden or detached.
     */
    public final void updateSeason() {
       int key = 0;

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key != lastSeasonKey) {

           lastSeasonKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;

              // Tiled-frame groups: autumn picks 23 when loaded and 22 when not, spring uses 26
              // only when loaded, summer picks 33 or 34, and winter uses 36 only when not loaded.
              if(timeState.background == Season.AUTUMN) {
                  if(timeState.isLoaded) {
                      enabledFlags[5] = true;
                      attachLayer(layers[23]);
                  }
                  else {

                      enabledFlags[4] = true;
                      attachLayer(layers[22]);
                  }

              }
              if(timeState.background == Season.SPRING &&
                                        timeState.isLoaded) {
                      enabledFlags[1] = true;
                      attachLayer(layers[26]);
              }
              if(timeState.background == Season.SUMMER) {

                  if(timeState.isLoaded) {
                      enabledFlags[3] = true;
                      attachLayer(layers[33]);
                  }
                  else {
                      enabledFlags[2] = true;
                      attachLayer(layers[34]);
                  }
              }
              if( timeState.background == Season.WINTER &&
                                            !timeState.isLoaded) {
                      enabledFlags[6] = true;
                      attachLayer(layers[36]);
              }

              // detachLayerGroups acts only on a group whose first flag is set, so groups never
              // shown are left as they are.
              if(!enabledFlags[1]) detachLayerGroups(26);
              if(!enabledFlags[2]) detachLayerGroups(34);
              if(!enabledFlags[3]) detachLayerGroups(33);
              if(!enabledFlags[4]) detachLayerGroups(22);
              if(!enabledFlags[5]) detachLayerGroups(23);
              if(!enabledFlags[6]) detachLayerGroups(36);

        }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       // Sun data comes from ny_day_noise for autumn and pa_day_noise for spring, both only when
       // not loaded. In every other case the sun sprite gets tileIndexes 1, so attachLayerSprites
       // stops switching it on, followed by i() and b(false).
       if(key != lastDayPhaseKey) {

              lastDayPhaseKey = key;
              boolean buffered = false;

              if(timeState.background == Season.AUTUMN) {
                 if(timeState.isLoaded == false) {
                     updateSun( context.getResources().getStringArray(R.array.ny_day_noise));
                     buffered = true;
                   }
                }
                else if (timeState.background == Season.SPRING &&
                    timeState.isLoaded == false) {
                    updateSun( context.getResources().getStringArray(R.array.pa_day_noise));
                    buffered = true;
                }

               if(!buffered) {
                     layers[2].tileIndexes[0] = 1;
                     layers[2].sourceTextures[0].i();
                     layers[2].sourceTextures[0].b(false);
                 }
       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key != lastSkyKey) {

           lastSkyKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;

              // Water layers, each shown through resetLayer: autumn 24 or 25, unloaded summer 35,
              // loaded spring 27, and unloaded winter 37. The rest are hidden.
              if(timeState.background == Season.AUTUMN) {
                   if(timeState.isLoaded == false) {
                       resetLayer(24);
                       enabledFlags[4] = true;
                   }
                   else {
                       resetLayer(25);
                       enabledFlags[5] = true;
                   }
              }

              if( timeState.background == Season.SUMMER
                                && !timeState.isLoaded
                               ) {
                      resetLayer(35);
                      enabledFlags[2] = true;
                  }
              if(timeState.background == Season.SPRING
                                        && timeState.isLoaded ) {
                      resetLayer(27);
                      enabledFlags[1] = true;
              }

              if( timeState.background == Season.WINTER
                              && !timeState.isLoaded
                              ) {
                      resetLayer(37);
                      enabledFlags[6] = true;
            }

              if(!enabledFlags[1]) hideLayerSprites(27);
              if(!enabledFlags[2]) hideLayerSprites(35);
              if(!enabledFlags[4]) hideLayerSprites(24);
              if(!enabledFlags[5]) hideLayerSprites(25);
              if(!enabledFlags[6]) hideLayerSprites(37);

       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key != lastFieldKey) {

           lastFieldKey = key;

           boolean enabledFlags[] = new boolean[8];
               for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;
                  // Only loaded autumn (layer 20) and loaded summer (layer 32) show a layer here.
                  if(timeState.background == Season.AUTUMN) {
                      if(timeState.isLoaded == true) {
                          resetLayer(20);
                          enabledFlags[5] = true;
                      }
                  }
                  else if (timeState.background == Season.SUMMER ) {
                     if(timeState.isLoaded == true) {
                         resetLayer(32);
                         enabledFlags[3] = true;
                     }
                  }
                  if(!enabledFlags[5]) hideLayerSprites(20);
                  if(!enabledFlags[3]) hideLayerSprites(32);
        }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key != lastFlagState) {
           lastFlagState = key;
           boolean flagactive = false;

           // Both autumn cases start the effect, with ny_day_flag when not loaded and
           // ny_night_flag when loaded. updateSpecialEffect calls a(true) on the effect before
           // updateParticleCount, which does nothing unless the effect's a() returns true.
           if(timeState.background == Season.AUTUMN)
           {
               if(timeState.isLoaded == false) {
                   attachParticles();
                   updateSpecialEffect ( context.getResources().getStringArray(R.array.ny_day_flag) );
                   updateParticleCount();
                   flagactive = true;
                  }
               if(timeState.isLoaded == true) {
                   attachParticles();
                   updateSpecialEffect( context.getResources().getStringArray(R.array.ny_night_flag) );
                   updateParticleCount();
                   flagactive = true;
               }
           }
            // Every other key calls a(false) and o() on the effect.
            if(!flagactive)
           {
               layers[30].effects[0].a(false);
               layers[30].effects[0].o();
           }
       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key != lastFlagKey) {
           lastFlagKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;

              // Layers 28 for unloaded spring, 31 for loaded spring and 29 for unloaded autumn:
              // the same ones applySeasonColor's third group tints.
              if(timeState.background == Season.SPRING) {
                  if( timeState.isLoaded == false ) {
                      enabledFlags[0] = true;
                      attachLayerSprites(layers[28]);
                  }
                  if(timeState.isLoaded == true) {
                      enabledFlags[1] = true;
                      attachLayerSprites(layers[31]);
                  }
              }
              if(timeState.background == Season.AUTUMN &&
                      timeState.isLoaded == false)
              {
                  enabledFlags[4] = true;
                  attachLayerSprites(layers[29]);
              }

              if( !enabledFlags[0] ) hideLayerSprites(28);
              if( !enabledFlags[1] ) hideLayerSprites(31);
              if( !enabledFlags[4] ) hideLayerSprites(29);
       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 ) ;
       if(key != lastWinterKey) {

           lastWinterKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;

              // Layer 38, built by loadCars, is shown only for unloaded winter.
              if( timeState.background == Season.WINTER
                      && timeState.isLoaded == false )
                  {
                      attachLayerSprites(layers[38]);
                     enabledFlags[6] = true;
                 }

              if(!enabledFlags[6]) hideLayerSprites(38);
       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 ) ;
       if(key!=lastSummerKey) {

           lastSummerKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;
              // Layer 39, built by loadBoats, is shown only for unloaded summer.
              if( timeState.background == Season.SUMMER
                              && timeState.isLoaded == false
                              ) {
                      attachLayerSprites(layers[39]);
                      enabledFlags[2] = true;
                  }

              if(!enabledFlags[2])  hideLayerSprites(39);
      }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       if(key!=lastTreeKey)
       {
           lastTreeKey = key;
           boolean enabledFlags[] = new boolean[8];

           for(int i=0;i<enabledFlags.length;i++) enabledFlags[i] = false;

           // Layer 18 for loaded summer and layer 19 for loaded autumn.
           if( timeState.background == Season.SUMMER &&
                                        timeState.isLoaded ) {
                       enabledFlags[3] = true;
                       attachLayerSprites(layers[18]);
           }
           if( timeState.background == Season.AUTUMN &&
                                        timeState.isLoaded) {
                       enabledFlags[5] = true;
                       attachLayerSprites(layers[19]);
           }

            if(!enabledFlags[3]) hideLayerSprites(18);
            if(!enabledFlags[5]) hideLayerSprites(19);
       }

       key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
       // Moves cmap, layer 0's second loader, to the city entry for the key, converted as a 256
       // area. Its third value comes from the first entries of clouds_life and clouds_endfactor;
       // cityData.entries is indexed by the key itself.
       if(key != lastCloudKey) {

           lastCloudKey = key;

           if(layers!=null && ( layers[0].textureLoaders[1] ) != null )
           {
               final float sx = this.screenWidth;
               final float sz = this.screenWidth;
               final float scl = this.screenScale;

               screenY(Float.parseFloat(context.getResources().getStringArray(R.array.clouds_y)[0]),256);

               final float mx2 = screenX( cityData.entries[key].cloudX,256);
               final float my2 = screenY( cityData.entries[key].cloudY,256);

               final org.anddev.andengine.d.b.b.f cmap = (org.anddev.andengine.d.b.b.f) ( layers[0].textureLoaders[1] );
               String[] temp = context.getResources().getStringArray(R.array.clouds_life);
               String[] temp2 = context.getResources().getStringArray(R.array.clouds_endfactor);

               cmap.a(mx2, my2, Float.parseFloat(temp[0]) * Float.parseFloat(temp2[0]));

           }
        }

        key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
        // Places layer 10's first sprite. cameraPoint gets x 1024 and a y of the entry's cloudY
        // over 2.4 (1200 gives 500), movePoint converts them, and the f area gets the full span
        // from getScreenWidth and a height of 200 times getUnitSize.
        if(key != lastCloudTimeKey) {
            lastCloudTimeKey = key;
            if(layers!=null && layers[10]!=null) {

                  cameraPoint.setPosition(1024,cityData.entries[key].cloudY/2.4f) ;
                  movePoint(cameraPoint, 256f, 1.0f, false);

                  ( (f)layers[10].sourceTextures[0].r() ).a(cameraPoint.posX, cameraPoint.posY);
                  ( (f)layers[10].sourceTextures[0].r() ).d(getScreenWidth() );
                  ( (f)layers[10].sourceTextures[0].r() ).e(getUnitSize()*200);
            }
        }
    }

    /**
     * Uses the same key-to-layer choice as applySeasonColor's first group but passes the four
     * values to scaleLayer on the tiled frames; keys other than 1 to 6 change nothing.
     */
    public final void tintSeason(float a, float b, float c, float d) {

        int key = 0;

        key = 0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
        if( key == 4) {
            scaleLayer(22, a, b, c, d);
        }
        else if (key == 5) {
            scaleLayer(23, a, b, c, d);

        }
        else if (key == 1){
            scaleLayer(26, a, b, c, d);

        }
        else if (key == 2) {
            scaleLayer(34, a, b, c, d);

        }


        else if (key == 3) {
            scaleLayer(33, a, b, c, d);
        }

        else if (key == 6) {
            scaleLayer(36, a, b, c, d);
        }
    }

    /**
     * Same layout as loadCars on layer 39, with a 128x64 boats.png sheet split 1 by 2. The bounds
     * object is a q rather than loadCars' r, and it is passed before the j object.
     */
    public final void loadBoats(String temp[],
            String temp2[],
            String temp3[],
            String temp4[],
            String temp5[],
            String temp6[],
            String temp7[],
            String temp8[],
            String temp9[],
            String temp10[]) {


               final float sx = this.screenWidth;
               final float sz = this.screenWidth;
               final float scl = this.screenScale;

               if(layers[39] == null) {

               layers[39] = new TextureBuffers();
               layers[39].slotCount = 39;

               layers[39].sourceTextures = new org.anddev.andengine.d.b.b_2[temp.length];
               layers[39].indexBuffers = new c[1];
               layers[39].textureRegions = new org.anddev.andengine.opengl.c.a.a.a_2[1];
               layers[39].textureLoaders = new org.anddev.andengine.d.b.b.h[1];

               layers[39].textureRegions[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64, org.anddev.andengine.opengl.c.f.f);
               layers[39].indexBuffers[0] = org.anddev.andengine.opengl.c.a.a.b.a(layers[39].textureRegions[0], context, "boats.png", 1,  2);
               textureManager.f().a(layers[39].textureRegions[0]);

                   for(int x=0;x<temp.length; x++) {
                     final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
                     final float my1 = screenY(Float.parseFloat(temp2[x]), 32);
                     layers[39].sourceTextures[x] = new org.anddev.andengine.d.b.b_2(new e
                                                          (mx1, my1),
                                                           Float.parseFloat(temp7[x]),
                                                           Float.parseFloat(temp8[x]),
                                                           (int)(Float.parseFloat(temp8[x])*Float.parseFloat(temp9[x])*1.1 + 1.0
                                                          ), layers[39].indexBuffers[0],1,2);
                     layers[39].sourceTextures[x].e(Float.parseFloat(temp9[x]),20);
                     layers[39].sourceTextures[x].o();
                     layers[39].sourceTextures[x].b(GLES20.GL_ONE_MINUS_SRC_ALPHA);
                  }
               }

               else
               {
                   for(int x=0;x<temp.length; x++) {
                     final float mx1 = screenX(Float.parseFloat(temp[x]), 128);
                     final float my1 = screenY(Float.parseFloat(temp2[x]), 32);

                     ( (e)layers[39].sourceTextures[x].r() ).a(mx1, my1);

                     layers[39].sourceTextures[x].u();
                     layers[39].sourceTextures[x].t();
                     layers[39].sourceTextures[x].i();
                 }
               }

               // A new white g on each call, shared by every boat sprite, so tintLayer(39, ...)
               // recolors them together.
               layers[39].textureLoaders[0] = new org.anddev.andengine.d.b.b.g(1,1,1);

               for(int x=0;x<layers[39].sourceTextures.length;x++) {

                  final float sxx = Float.parseFloat(temp9[x]);
                  layers[39].sourceTextures[x].a(layers[39].textureLoaders[0]);
                  layers[39].sourceTextures[x].a(new org.anddev.andengine.d.b.b.q(
                                                        getUnitSizeFull()*Float.parseFloat(temp5[x]),
                                                        getUnitSizeFull()*Float.parseFloat(temp5[x])*1.3f,
                                                        getUnitSizeFull()*Float.parseFloat(temp6[x]),
                                                        getUnitSizeFull()*Float.parseFloat(temp6[x]) ));
                  layers[39].sourceTextures[x].a(new org.anddev.andengine.d.b.b.j(layers[39].sourceTextures[x].v()));
                  layers[39].sourceTextures[x].a(new org.anddev.andengine.d.b.c.g(sxx));
                  layers[39].sourceTextures[x].a(new org.anddev.andengine.d.b.c.j(getUnitSize()* Float.parseFloat(temp3[x]),
                                                        getUnitSize()* Float.parseFloat(temp4[x]), 0.0f, sxx ));
                  layers[39].sourceTextures[x].b(false);
                  layers[39].sourceTextures[x].a(Integer.parseInt(temp10[x]));
                  layers[39].sourceTextures[x].q();
           }

    }

    /**
     * The truncated center cancels, so the result is screenWidth times screenScale, e.g. 800 and
     * 1.5 give 1200, the span screenX maps 0..2048 onto before its truncation.
     */
    public final float getScreenWidth() {
        final float mdx = (int) (screenWidth/2) + (screenWidth) * (screenScale)*0.5f;
        final float mdx1 = (int) (screenWidth/2) + (screenWidth) * (screenScale)*-0.5f;
        return mdx - mdx1;

    }

    final float getUnitSize() {
    return (timeState.sunLayer.h());
    }

    /**
     * Returns the same value as getUnitSize, because dividing by 1f changes nothing.
     */
    final float getUnitSizeFull() {
       return (timeState.sunLayer.h()) / 1f;
    }

    // combines the season and the isLoaded flag into a single state key
    public final int getTimeIndex() {
        // Every key comparison in this class uses this formula inline; ordinal 3 with isLoaded
        // true gives 7.
        return  0 + (timeState.background.ordinal())*2 + (!timeState.isLoaded ? 0 : 1 );
    }


}
