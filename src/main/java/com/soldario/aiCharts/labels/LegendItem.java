package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent item in the legend.
 * <p>
 * Is {@link LegendElement}s sharing particular series data.
 * 
 */
public final class LegendItem {
    /** legend parent component */
    Legend legend = null;

    /** item bounds */
    protected final Rect bounds = new Rect();

    /** item element content size after the {@link #measure(Point, ArrayList)} */
    protected final Point size = new Point();

    /** element elements hosted by the given item */
    protected final ObservableList elements = new ObservableList(new ItemChangeListener(this));

    /** underlying item data */
    private Object tag = null;

    /**
     * Add string label to the item.
     * 
     * @param text
     *            label
     * 
     * @return created text label
     */
    public TextElement addText(final String text) {
        final TextElement textElement = new TextElement(this, text);
        elements.add(textElement);
        return textElement;
    }

    /**
     * Add image element to the legend.
     * 
     * @param drawable
     *            drawable to ber rendered
     * @return created image element.
     */
    public ImageElement addImage(final Drawable drawable) {
        final ImageElement imageElement = new ImageElement(this, drawable);
        elements.add(imageElement);
        return imageElement;
    }

    /**
     * Get all item elements
     * @return elements list
     */
    public List getElements() {
        return elements;
    }

    /**
     * Draw item onto canvas.
     * @param canvas target canvas
     */
    final void draw(final Canvas canvas) {
        for (int i = 0, n = elements.size(); i < n; i++) {
            final LegendElement element = (LegendElement) elements.get(i);

            if (element != null) {
                element.draw(canvas, element.bounds);
            }
        }
    }

    /**
     * measure the element.
     * 
     * @param size
     *            target to receive size in pixels
     * @param widths
     *            the with per each element
     */
    final void measure(final Point size, final ArrayList widths) {
        // The size is the sum of the element widths and the largest element height; null elements
        // are skipped.
        this.size.set(0, 0);

        // for all
        for (int i = 0, n = elements.size(); i < n; i++) {
            final LegendElement element = (LegendElement) elements.get(i);

            if (element != null) {
                // measure each element
                element.measure(element.size);

                this.size.x += element.size.x;
                this.size.y = Math.max(this.size.y, element.size.y);

                // update widths
                if (widths.size() > i) {
                    final int value = ((Integer) widths.get(i)).intValue();
                    widths.set(i, Math.max(element.size.x, value));
                } else {
                    widths.add(element.size.x);
                }
            }
        }

        // final evaluated size
        size.set(this.size.x, this.size.y);
    }

    /**
     * Use measured parameters to layout element.
     * 
     * @param rect
     *            requested layout area
     * @param widths
     *            measured element widths
     * @param update
     *            flag to indicate that we should update internal typed elements widths
     */
    final void arrange(final Rect rect, final ArrayList widths, final boolean update) {
        int left = rect.left;

        // update legend item bounds
        bounds.set(rect);

        // for all
        for (int i = 0, n = elements.size(); i < n; i++) {
            final LegendElement element = (LegendElement) elements.get(i);

            if (element != null) {
                // In grid mode the shared column widths line up elements across items; flow mode
                // uses each element's own width.
                final int size = update ? ((Integer) widths.get(i)).intValue() : element.size.x;

                // Elements are laid out left to right and fill the full height of the row.
                element.bounds.set(left, rect.top, left + size, rect.bottom);

                // next
                left += size;
            }
        }
    }

    /**
     * Set currently active legend.
     * @param value active legend
     */
    protected void setLegend(final Legend value) {
        legend = value;
    }

    /**
     * Change property.
     * @param value new value
     */
    public void setTag(final Object value) {
        tag = value;
    }

    /**
     * Cleanup state.
     */
    public void clear() {
        elements.clear();
    }

    /**
     * Reflect dirty state for the given docked element.
     */
    protected void invalidate() {
        if (legend != null) {
            legend.invalidate();
        }
    }
}
