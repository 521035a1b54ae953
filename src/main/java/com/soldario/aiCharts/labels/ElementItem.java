/*
 * A legend item for a text annotation that uses the annotation's background drawable both to size
 * itself and to paint itself.
 */
package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.annotation.TextAnnotation;

/**
 * Legend swatch of a text annotation: its background drawable.
 */
final class ElementItem extends LegendElement {
    private final TextAnnotation annotation;

    ElementItem(final TextAnnotation annotation) {
        this.annotation = annotation;
    }

    /** {@inheritDoc} */
    @Override
    protected void measure(final Point s) {
        // The background is read again on each call, so a change between measuring and drawing is
        // picked up.
        final Drawable background = annotation.getBackground();
        // Without a background the item measures 0 by 0 and takes no room.
        s.set(background == null ? 0 : background.getIntrinsicWidth(), background == null ? 0 : background.getIntrinsicHeight());
    }

    /** {@inheritDoc} */
    @Override
    protected void draw(final Canvas canvas, final Rect itemBounds) {
        final Drawable background = annotation.getBackground();
        if (background != null) {
            // The drawable is stretched to the whole item bounds, not kept at its intrinsic size.
            background.setBounds(itemBounds);
            background.draw(canvas);
        }
    }
}
