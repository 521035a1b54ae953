package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public final class TextElement extends LegendElement {
    /** parent label item */
    private LegendItem item = null;

    /** text label */
    private final TextLabel text = new TextLabel();

    /**
     * Create ne instance of the text element.
     * 
     * @param parent
     *            parent legend item
     * @param content
     *            legend item text label
     */
    protected TextElement(final LegendItem parent, final String content) {
        super();

        item = parent;

        // set content
        text.text = content;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void draw(final Canvas canvas, final Rect bounds) {
        // Uses the legend's shared text paint, so the element must be in an item that belongs to a
        // legend.
        text.alignInBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, item.legend.getTextPaint());
        text.drawOn(canvas, item.legend.getTextPaint());
    }

    /** {@inheritDoc} */
    @Override
    protected void measure(final Point s) {
        text.measure(item.legend.getTextPaint());
        // Reports the rotated size, so rotated text takes up its real extent.
        s.set((int) text.rotatedWidth, (int) text.rotatedHeight);
    }
}
