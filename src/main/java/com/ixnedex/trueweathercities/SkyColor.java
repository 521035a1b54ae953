/*
 * Holds one color as float channels; set changes red, green and blue but leaves alpha as it was.
 */
package com.ixnedex.trueweathercities;

public final class SkyColor{
    float red, green, blue, alpha;
    
    final TrueWeatherActivity activity;
    
    public SkyColor(TrueWeatherActivity activity){
        this.activity = activity;
    }

    public final void set(float red, float green, float blue){
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
