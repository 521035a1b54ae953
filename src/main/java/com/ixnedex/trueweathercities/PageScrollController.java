/*
 * Holds the scroll and pan state that the touch handlers share with the PanAnimator thread.
 * onTouchEvent and onSwipe set targetX and the pan direction. The animator eases snapPosition and
 * panState's position toward those targets and moves pageLayer. applyPageOffset and updateScale
 * derive the vertical offset, scaleFactor and layer placement from pageData. The animator does
 * nothing while pageLayer is null, and its settle branch reads pageData, so both setters must run
 * before the animator has work to do. lock serializes lockAndRedraw against each animator pass.
 */
package com.ixnedex.trueweathercities;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public final class PageScrollController
{
    private float downX;
    private float downY;
    private boolean dragDone;
    /**
     * Pan information; used for page panning
     */
    public PanState panState;
    /**
     * Pan animator thread
     */
    volatile PanAnimator panThread;
    public float scaleFactor;// 1.5 by default
    WeatherState pageData;
    /**
     * Vertical offset from applyPageOffset; it is never above 0.
     */
    float contentOffset;
    public float targetOffset;
    /**
     * Horizontal layer position last computed by PanAnimator from the pan position.
     */
    float pageX;
    public float screenWidth;
    public float screenHeight;
    /**
     * -10 means no swipe value has arrived yet. After that it keeps the first value onSwipe
     * received.
     */
    private float lastEventX;
    public boolean swiping;
    public boolean needsRefresh;
    public PageScroller scroller;
    Object lock; // synchronization object; ensures animator does not interfere with other updates
    /**
     * Normalized target that the animator moves snapPosition toward. -999 in snapPosition means
     * not yet set.
     */
    float targetX;
    float snapPosition;

    /**
     * Screen metrics to adapt to pixel density
     */
    public DisplayMetrics metrics;
    final PageFlags pageFlags; // variables controlling page state
    final org.anddev.andengine.c.a_2 camera;
    org.anddev.andengine.c.a.a_2 pageLayer;
    private final CityPictureTable cityTable;
    /**
     * Time and value that anchor the swipe direction check in onSwipe.
     */
    private long lastTouchTime;
    private float lastTouchX;

    public PageScrollController(CityPictureTable cityTableRef, org.anddev.andengine.c.a_2 cameraRef, PageFlags pageFlagsRef)
    {
        downX = -1.0F;
        downY = -1.0F;
        dragDone = true;
        panState = new PanState(this);
        metrics = new DisplayMetrics();
        scaleFactor = 1.5F;
        pageX = -100.0F;
        lastEventX = -10F;
        swiping = false;
        lock = new Object();
        contentOffset = 0.0F;
        targetOffset = -9999.0F;
        scroller = new PageScroller(this);
        targetX = 0.0F;
        snapPosition = -999F;
        pageFlags = pageFlagsRef;
        camera = cameraRef;
        cityTable = cityTableRef;
    }

    /**
     * needsRefresh is set under the animator's lock, so the flag is seen at the start of a whole
     * pass. The animator clears it at the end of that pass.
     */
    public final void lockAndRedraw()
    {
        synchronized(lock)
        {
            needsRefresh = true;
            scroller.requestRefresh();
        }
    }

    /**
     * Swiping turns on once a value differs from the first one recorded and is neither 0 nor 0.5.
     * For example, the calls 0.5, 0.5, 0.6 turn it on at the third call.
     */
    public final void onSwipe(float f)
    {
        if(lastEventX == -10F)
            lastEventX = f;
        else
        if(lastEventX != f && f != 0.0F && (double)f != 0.5D)
            swiping = true;
        if(swiping)
        {
            targetX = f;
            // After more than 100 ms without a call, the anchor restarts at f. Direction therefore
            // compares f with the start of the current burst: anchor 0.6 and f 0.55 give 0.05 > 0,
            // so direction 1.
            if(SystemClock.elapsedRealtime() - lastTouchTime > 100L)
                lastTouchX = f;
            lastTouchTime = SystemClock.elapsedRealtime();
            if(lastTouchX - f > 0.0F)
                panState.setDirection(1);
            else
                panState.setDirection(0);
        }
    }

    public final void onTouchEvent(MotionEvent motionevent)
    {
        float f = motionevent.getX();
        float f1 = motionevent.getY();
        switch(motionevent.getAction())
        {
        default:
            break;

        // Actions 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
        case 0:
            downX = f;
            downY = f1;
            dragDone = false;
            break;

        case 1:
        case 3:
            float f2 = f - downX;
            float f3 = downY;
            if(!swiping)
            {
                float f4 = Math.abs(f2);
                // A horizontal travel of more than 25 px while not swiping moves the target 0.3
                // from the snap position. A leftward drag from 400 to 300 gives f2 = -100, so
                // targetX = 0.8 when snapPosition was unset.
                if(f4 > 25F)
                {
                    dragDone = true;
                    if(snapPosition == -999F)
                        snapPosition = 0.5F;
                    if(f2 < 0.0F)
                        targetX = snapPosition + 0.3F;
                    else
                        targetX = snapPosition - 0.3F;
                    // Resetting the down point makes the next release measure from here.
                    downX = f;
                    downY = f1;
                }
            }
            break;
        }
    }

    public final void setPageData(WeatherState weatherstate)
    {
        pageData = weatherstate;
    }

    public final void setPageLayer(org.anddev.andengine.c.a.a_2 layer)
    {
        pageLayer = layer;
    }

    /**
     * Only one animator is started. stopPanThread clears the reference, and the running animator
     * leaves its loop once panThread no longer points to it.
     */
    public final void startPanThread()
    {
        if(panThread == null)
        {
            panThread = new PanAnimator(this, (byte)0);
            panThread.start();
        }
    }

    public final void stopPanThread()
    {
        panThread = null;
    }

    public final void applyPageOffset()
    {
        // Two table entries per background ordinal, the odd one when loaded. For example, ordinal
        // 2 when loaded gives index 5.
        int j = (pageData.isLoaded ? 1 : 0) + pageData.background.ordinal() * 2;
        float f;
        float f1;
        f1 = cityTable.entries[j].horizonY / 2048.0F;
        f = screenHeight - (1.0F - f1) * (pageData.sunLayer.h() * TrueWeatherActivity.baseScaleSize);
        // The offset is clamped to at most 0.
        if(f > 0.0F)
            f = 0.0F;
        contentOffset = f;
        // pageLayer.e() is passed through unchanged, together with the offset shifted by half the
        // screen height.
        pageLayer.b(pageLayer.e(), f + screenHeight / 2.0F);
    }

    public final void updateScale()
    {
        float f1 = pageData.sunLayer.v();
        float f2 = pageData.sunLayer.u();
        // PanAnimator uses this as scrollRange = screenWidth × scaleFactor − screenWidth.
        scaleFactor = (f2 / screenWidth) * pageData.sunLayer.g();
        float f3 = screenWidth / 2.0F - f2 / 2.0F;
        float f4 = screenHeight - f1 / 2.0F - f1 / 2.0F * pageData.sunLayer.h();
        float f6 = screenWidth / 2.0F - f2 / 2.0F;
        float f7 = screenHeight - f1 / 2.0F - f1 / 2.0F * pageData.sunLayer.h();
        // The sun and rain layers receive identical coordinates.
        pageData.sunLayer.a_(f3, f4);
        pageData.rainLayer.a_(f6, f7);
    }
}
