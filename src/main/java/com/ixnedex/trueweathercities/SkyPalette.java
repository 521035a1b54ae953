/*
 * Holds an array of SkyColor entries, left null by the constructor.
 */
package com.ixnedex.trueweathercities;

public final class SkyPalette{
    SkyColor[] colors;
    
    final TrueWeatherActivity activity;
    
    public SkyPalette(TrueWeatherActivity activity){
        this.activity = activity;
    }
}
