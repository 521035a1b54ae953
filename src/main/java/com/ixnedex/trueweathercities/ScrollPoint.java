package com.ixnedex.trueweathercities;

/**
 * Mutable x and y pair tied to its WeatherRenderer.
 */
public final class ScrollPoint
{

    public ScrollPoint(WeatherRenderer weatherscene)
    {
        host = weatherscene;
    }

    public final void setPosition(float f, float f1)
    {
        posX = f;
        posY = f1;
    }

    public float posX;
    public float posY;
    final WeatherRenderer host;
}
