package com.ixnedex.trueweathercities;

/**
 * Mutable x and y pair tied to its WeatherScene.
 */
public final class ScrollPoint
{

    public ScrollPoint(WeatherScene weatherscene)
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
    final WeatherScene host;
}
