package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ImageElement extends LegendElement {
    /** parent label item */
    private LegendItem item = null;

    /** current drawable instance */
    private Drawable drawable = null;

    /**
     * Create ne instance of the image element.
     * 
     * @param parent
     *            parent legend item
     * @param image
     *            image
     */
    protected ImageElement(final LegendItem parent, final Drawable image) {
        super();

        item = parent;
        drawable = image;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void draw(final Canvas canvas, final Rect bounds) {
        final int x = bounds.centerX();
        final int y = bounds.centerY();
        // Half of the shorter side, so the image is drawn as a square centred in the cell.
        final int size = Math.min(bounds.width(), bounds.height()) / 2;

        drawable.setBounds(x - size, y - size, x + size, y + size);
        drawable.draw(canvas);
    }

    /** {@inheritDoc} */
    @Override
    protected void measure(final Point s) {
        // The intrinsic size is -1 for drawables that have none; it counts as 0 so it can't reduce the item
        // width.
        s.x = Math.max(0, drawable.getIntrinsicWidth());
        s.y = Math.max(0, drawable.getIntrinsicHeight());
    }
}
