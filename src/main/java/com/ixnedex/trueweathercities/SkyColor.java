package com.ixnedex.trueweathercities;

/**
 * One RGBA color and the activity that owns it.
 */
public final class SkyColor{
    float red, green, blue, alpha;
    
    final TrueWeatherActivity activity;
    
    public SkyColor(TrueWeatherActivity activity){
        this.activity = activity;
    }
}
