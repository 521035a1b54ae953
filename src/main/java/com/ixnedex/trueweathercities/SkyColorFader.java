/*
 * Derives the sky tint for the current frame from the season in activity.clock.background and the
 * weather in activity.condition, then pushes it to the scene. updateFade looks up the palette
 * color for that season and condition, scales it by fadeValue and lifts it by black. With
 * blueDarkness on and black at zero, it may replace that color with a blend from a fixed dark
 * base. It then branches on clock.isLoaded, refreshing camera and sprite layout before handing a
 * color to the rain or sun layer and to the camera. The red, green and blue fields hold the latest
 * result between these steps.
 */
package com.ixnedex.trueweathercities;

public final class SkyColorFader{
    /**
     * One palette per Season constant, indexed by ordinal, so UNKNOWN has its own entry too.
     */
    SeasonPalette[] seasonPalettes;
    
    final TrueWeatherActivity activity;
    
    public SkyColorFader(TrueWeatherActivity activity){
        this.activity = activity;
        // Sizing by Season.values().length keeps background.ordinal() inside the array for every
        // season, and the loop fills each slot so none starts null.
        this.seasonPalettes = new SeasonPalette[Season.values().length];
        for(int i = 0;i < this.seasonPalettes.length;i++){
             this.seasonPalettes[i] = new SeasonPalette(activity);
        }
    }
    
    /**
     * Latest computed tint, overwritten in stages during updateFade; the final values are the ones
     * passed to applySeasonColor.
     */
    float red, green, blue;
    
    /**
     * fadeValue scales the palette color and black is added to each channel; the blueDarkness
     * blend only acts when black is exactly 0.
     */
    public final void updateFade(float fadeValue, float black){
        // Only clock and rainLayer are checked; if either is null the call does nothing and the
        // previous red, green and blue stay.
        if(activity.clock != null && activity.clock.rainLayer != null){
            // Base tint is the palette channel times fadeValue plus black: a red of 0.5 at
            // fadeValue 0.8 with black 0.1 gives 0.5 * 0.8 + 0.1 = 0.5.
            red =   (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red *   fadeValue) + black;
            green = (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * fadeValue) + black;
            blue =  (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue *  fadeValue) + black;
            
            // While the fade is low, blend from a dark base color chosen by the transition mode
            if(activity.settings.blueDarkness && black == 0.0f){
                // Outside winter every condition blends toward the season palette; in winter only
                // the three sunny conditions blend, and toward fixed targets.
                if(activity.clock.background != Season.WINTER){
                    // Non-sunny conditions start from bases whose green and blue both climb with
                    // sceneDarkness, from (0, 0.05, 0.1) at level 1 up to (0, 0.15, 0.28) at level
                    // 4.
                    if(activity.condition != WeatherCondition.CLEAR && activity.condition != WeatherCondition.MOSTLY_SUNNY && activity.condition != WeatherCondition.PARTLY_SUNNY){
                        // sceneDarkness values other than 1 to 4 match no branch and leave the
                        // base tint untouched.
                        if(activity.settings.sceneDarkness == 1){
                            // Since black is 0 here, this gate is just fadeValue <= 0.2: a
                            // fadeValue of 0.15 blends, while 0.25 keeps the base tint.
                            if((fadeValue + black) <= 0.2f){
                                // Each channel goes to activity.lerp with the dark base as its
                                // start, one fifth of the palette channel as its end, and
                                // fadeValue as the third argument.
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.05f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.1f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 2){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.1f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.2f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 3){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.12f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.25f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 4){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.15f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.28f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }
                    }else{
                        // For the three sunny conditions the green start stays at 0.05 and only
                        // the blue start rises: 0.2, 0.4, 0.75 and 1.0 for levels 1 to 4.
                        if(activity.settings.sceneDarkness == 1){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.05f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.2f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 2){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.05f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.4f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 3){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.05f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(0.75f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 4){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red * 0.2f, fadeValue);
                                green = activity.lerp(0.05f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * 0.2f, fadeValue);
                                blue = activity.lerp(1.0f, this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue * 0.2f, fadeValue);
                            }
                        }
                    }
                }else{
                    // In winter the sunny conditions use a fixed end of 0.2 for each channel
                    // instead of the palette color; other winter conditions keep the base tint.
                    if(activity.condition == WeatherCondition.CLEAR || activity.condition == WeatherCondition.MOSTLY_SUNNY || activity.condition == WeatherCondition.PARTLY_SUNNY){
                        if(activity.settings.sceneDarkness == 1){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, 0.2f, fadeValue);
                                green = activity.lerp(0.05f, 0.2f, fadeValue);
                                blue = activity.lerp(0.1f, 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 2){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, 0.2f, fadeValue);
                                green = activity.lerp(0.1f, 0.2f, fadeValue);
                                blue = activity.lerp(0.2f, 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 3){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.0f, 5.0f, fadeValue);
                                green = activity.lerp(0.11f, 0.2f, fadeValue);
                                blue = activity.lerp(0.35f, 0.2f, fadeValue);
                            }
                        }else if(activity.settings.sceneDarkness == 4){
                            if((fadeValue + black) <= 0.2f){
                                red = activity.lerp(0.05f, 0.2f, fadeValue);
                                green = activity.lerp(0.25f, 0.2f, fadeValue);
                                blue = activity.lerp(0.36f, 0.2f, fadeValue);
                            }
                        }
                    }
                }
            }
            
            // Both branches follow the same order: switch one layer off, refresh the camera2 page
            // offset, the camera and the sprite layout, then switch the other layer on and color
            // it. While those refresh calls run, the fields still hold the tint computed above.
            if(activity.clock.isLoaded){
                activity.clock.sunLayer.a(false);
                
                activity.camera2.applyPageOffset();
                activity.updateCamera();
                activity.layoutSprites();
                
                activity.clock.rainLayer.a(true);
                // Recomputes the plain base tint with the same formula as at the top, and this is
                // the color sent to rainLayer and the camera.
                red = (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].red *   fadeValue) + black;
                green = (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].green * fadeValue) + black;
                blue = (this.seasonPalettes[activity.clock.background.ordinal()].conditionColors[activity.condition.ordinal()].blue *   fadeValue) + black;
                activity.clock.rainLayer.a(red, green, blue);
                activity.clock.rainLayer.d(1);
                // On this path the camera's fourth argument is always 1.
                activity.camera.tintSeason(red, green, blue, 1);
            }else{
                // When the clock is not loaded, the palette is ignored and the sun layer gets pure
                // white.
                activity.clock.rainLayer.a(false);
                
                activity.camera2.applyPageOffset();
                activity.updateCamera();
                activity.layoutSprites();
                
                activity.clock.sunLayer.a(true);
                red = 1;
                green = 1;
                blue = 1;
                activity.clock.sunLayer.a(red, green, blue);
                // The value passed falls as black rises: black 0.05 gives 1 - 0.15 = 0.85.
                activity.clock.sunLayer.d(1 - 3.0f * black);
                // The camera's fourth argument falls ten times as fast as black rises: black 0.05
                // gives 1 - 0.5 = 0.5.
                activity.camera.tintSeason(red, green, blue, 1 - 10.0f * black);
            }
            // Runs on both paths with the final field values and the raw black level.
            activity.camera.applySeasonColor(red, green, blue, black);
        }
    }
}
