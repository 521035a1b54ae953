package com.ixnedex.trueweathercities;

public final class PageFlags
{
    /**
     * busy makes the animator idle; locked makes the page settle back to its rest position.
     */
    public boolean busy; // busy: animator idles; locked: page settles back to its rest position
    public boolean locked;

    public PageFlags()
    {
        locked = false;
    }
}
