/*
 * A legend item for a drawable annotation. It is measured at the drawable's intrinsic size and
 * draws the drawable at that size, centred within whatever bounds it is given.
 */
package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.soldario.aiCharts.annotation.DrawableAnnotation;

/**
 * Legend swatch of a drawable annotation: its drawable at its own size, centred.
 */
final class ElementLabelItem extends LegendElement {
    private final DrawableAnnotation annotation;

    ElementLabelItem(final DrawableAnnotation annotation) {
        this.annotation = annotation;
    }

    /** {@inheritDoc} */
    @Override
    protected void measure(final Point s) {
        final Drawable drawable = annotation.getDrawable();
        s.set(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** {@inheritDoc} */
    @Override
    protected void draw(final Canvas canvas, final Rect itemBounds) {
        final Drawable drawable = annotation.getDrawable();
        final Rect place = new Rect();
        // Gravity.apply writes into place a box of the intrinsic size centred in itemBounds. For
        // example, a 20 by 10 drawable in (0,0,100,40) gets (40,15,60,25).
        Gravity.apply(Gravity.CENTER, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), itemBounds, place);
        // A drawable paints within its bounds, so they are set before each draw.
        drawable.setBounds(place);
        drawable.draw(canvas);
    }
}
