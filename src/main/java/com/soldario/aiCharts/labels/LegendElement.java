package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Partial class to represent legend 'element'.
 * <p>
 * It could be the text or image or some other artifact. The main responsibility is the measurement and representation
 * issues.
 */
public abstract class LegendElement {
    /** arranged element bounds */
    final Rect bounds = new Rect();

    /** measured element size */
    final Point size = new Point();

    /**
     * measure the element.
     * @param s target to receive size in pixels
     */
    protected abstract void measure(final Point s);

    /**
     * Draw item onto canvas.
     * @param canvas target canvas
     * @param itemBounds bounds to draw in
     */
    protected abstract void draw(final Canvas canvas, final Rect itemBounds);
}
