/*
 * Pan state shared by the touch code and the PanAnimator thread. Position is a normalized pan
 * value clamped to [0, 1], starting at 0.5. The animator treats direction 0 as moving up and 1 as
 * moving down. The position, direction and velocity accessors are synchronized. mode, pageMode and
 * stepCount are plain fields.
 */
package com.ixnedex.trueweathercities;

public final class PanState
{
    public PanMode mode;
    public PanMode pageMode;
    public int stepCount;
    final PageScrollController owner;
    private float position;
    private float lastValue;
    private float velocity;
    private int   direction;

    public PanState(PageScrollController pagescrollcontroller)
    {
        owner = pagescrollcontroller;
        position = 0.5F;
        lastValue = -10.0F;
        velocity = 0.0F;
        direction = 0;
    }

    public final synchronized int getDirection()
    {
        return direction;
    }

    public final synchronized void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    /**
     * Code 0 gives page mode only. Codes 1 and 2 give panning plus page mode at speed 1 or 2.
     * Codes 3 and 4 give panning only at speed 1 or 2. Any other code turns both off. stepCount
     * multiplies panStep in PanAnimator.
     */
    public final void setModes(int i)
    {
        if(i == 0)
        {
            mode = PanMode.NONE;
            pageMode = PanMode.PAGE;
            stepCount = 0;
        } else
        if(i == 1)
        {
            mode = PanMode.PANNING;
            pageMode = PanMode.PAGE;
            stepCount = 1;
        } else
        if(i == 2)
        {
            mode = PanMode.PANNING;
            pageMode = PanMode.PAGE;
            stepCount = 2;
        } else
        if(i == 3)
        {
            mode = PanMode.PANNING;
            pageMode = PanMode.NONE;
            stepCount = 1;
        } else
        if(i == 4)
        {
            mode = PanMode.PANNING;
            pageMode = PanMode.NONE;
            stepCount = 2;
        } else
        {
            mode = PanMode.NONE;
            pageMode = PanMode.NONE;
            stepCount = 0;
        }
    }

    public final synchronized float getPosition()
    {
        return position;
    }

    /**
     * Out-of-range input is clamped; for example, 1.02 is stored as 1.0 and -0.1 as 0.0.
     */
    public final synchronized void setPosition(float f)
    {
        if(f < 0.0F)
            f = 0.0F;
        if(f > 1.0F)
            f = 1.0F;
        position = f;
    }

    public final synchronized void setDirection(int dir)
    {
        direction = dir;
    }
}
