package com.soldario.aiCharts.labels;

import android.graphics.Rect;

import com.soldario.aiCharts.types.CoordinateSystem;

import java.util.List;

/**
 * Stacking layout
 * <p>
 * layout items of the same type in the strict sequence one by one.
 * <p>
 * NOTE: the shared axis is applied only to the Cartesian charts.
 */
final class StackLayout implements LayoutStrategy {
    /** parent */
    private Chart chart = null;

    /**
     * Create new instance
     * 
     * @param parent
     *            charts layout area
     */
    StackLayout(final Chart parent) {
        chart = parent;
    }

    /** {@inheritDoc} */
    @Override
    public void layout(final List items, final Rect bounds) {
        // Work on a copy so the caller's bounds stay intact until they are emptied at the end.
        final Rect rcChild = new Rect(bounds);
        final int count = items.size();

        // exit point
        if (count == 0) {
            return;
        }

        // Divide vertical space between child views
        final int childHeight = (bounds.height() - (count - 1) * chart.gap) / count;

        // Layout each child view
        for (int i = 0; i < count; i++) {
            final LayoutItem item = (LayoutItem) items.get(i);

            // Slots are advanced for hidden items too, so a hidden item still keeps its empty
            // slot.
            rcChild.bottom = rcChild.top + childHeight;

            // TODO: should we layout only visible items? or all items?
            if (item.isVisible()) {
                item.layoutIn(rcChild);
            }

            // next rectangle
            rcChild.top += childHeight + chart.gap;
        }

        // make the cartesian charts share the axis

        if (chart.sharedAxis && (items.size() > 1)) {
            // rectangle for all chart area
            final Rect RC_TOTAL = new Rect(0, 0, bounds.width(), bounds.height());
            // Phase 1 narrows the common horizontal range to the intersection of every visible
            // Cartesian item's plot area, so all of them line up on one shared axis.
            final Rect rectCurrent = new Rect();

            // phase 1: calculate available area for all chart space
            for (int i = 0; i < count; i++) {
                final LayoutItem item = (LayoutItem) items.get(i);

                // we need to prepare item for layout so to calculate the number of required marks
                item.prepare();

                // Only visible Cartesian items take part; other kinds keep the bounds they got
                // from the stacking pass.
                if (item.isVisible() && (item.getKind() == CoordinateSystem.Cartesian)) {
                    rectCurrent.set(item.getBounds());
                    // zeroed origin and cut offset margins
                    rectCurrent.offset(-item.getOffset().left, -item.getOffset().top);
                    
                    // The intersection can only shrink: left takes the largest value and right
                    // takes the smallest.
                    RC_TOTAL.left = Math.max(RC_TOTAL.left, rectCurrent.left);
                    RC_TOTAL.right = Math.min(RC_TOTAL.right, rectCurrent.right);
                }
            }

            // phase 2: for all items set new area and update available embedded area
            for (int i = 0; i < count; i++) {
                final LayoutItem item = (LayoutItem) items.get(i);

                if (item.isVisible() && (item.getKind() == CoordinateSystem.Cartesian)) {
                    rectCurrent.set(item.getBounds());

                    // update bounds for the given column
                    rectCurrent.left = RC_TOTAL.left + item.getOffset().left;
                    // The left offset is applied to both edges, so every item gets the same shared
                    // width.
                    rectCurrent.right = RC_TOTAL.right + item.getOffset().left;

                    // setBounds fixes the bounds and clears autoBounds on the item.
                    item.setBounds(rectCurrent);
                }
            }
        }

        // remove any size
        bounds.setEmpty();
    }
}
