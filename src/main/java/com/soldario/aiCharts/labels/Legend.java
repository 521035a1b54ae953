package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * Legend.
 * <p>
 * Is a visual representation of the corresponding series.
 * <p>
 * Could contain text to visualize chart title.
 */
public final class Legend extends DockedElement implements TextProvider {
    /**
     * layout mode
     * 
     * @see LayoutMode
     */
    private LayoutMode layoutMode = LayoutMode.Auto;

    /** keep associated title text */
    private String title = null;

    /** legend padding */
    private int padding = 4;

    /** width of the legend content */
    private int contentWidth = 0;

    /** height of the legend content */
    private int contentHeight = 0;

    /** items background */
    private Drawable background = null;

    /** items container */
    List items = null;

    /** Represent items provider */
    ItemsProvider provider = null;

    /** widths of the item elements by position */
    private final ArrayList itemWidths = new ArrayList();

    /** cell element size */
    private Point itemSize = new Point();

    /** target item text paint */
    private TextPaint textPaint = new TextPaint();

    /** listener for handling data changes */
    private final InvalidationListener itemsListener = new LegendFlagListener(this);

    /** amount of columns after the layout */
    private int columns;

    /** amount of rows after the layout */
    private int rows;

    /**
     * Create new instance of the {@link Legend}
     */
    public Legend() {
        // Uses the default provider, which lists the series that point at this legend.
        this(new DefaultItemsProvider());
    }

    /**
     * Create new instance of the {@link Legend}
     * 
     * @param itemsProvider
     *            item provider inmplementation
     */
    public Legend(final ItemsProvider itemsProvider) {
        // legend default text color
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        // target provider
        this.provider = itemsProvider;
        // The provider binds to this legend; binding it to a second legend throws.
        this.provider.setLegend(this);
    }

    /**
     * Helper method to get container with items
     * 
     * @return valid items container
     */
    private List getItems() {
        // Items are built lazily and cached. LegendFlagListener clears the cache when the series
        // change.
        if (items == null) {
            // we need to get items
            items = provider.getItems();

            if (items == null) {
                throw new NullPointerException("Legend items provider cannot return null for legend items");
            }
        }

        return items;
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return title;
    }

    /** {@inheritDoc} */
    @Override
    protected void applyAttribute(final Resources resources, final String name, final int index,
            final AttributeSet attrs) throws PackageManager.NameNotFoundException {

        if ("name".equalsIgnoreCase(name)) {
            setText(attrs.getAttributeValue(index));

        } else if ("background".equalsIgnoreCase(name)) {
            final int resourceId = attrs.getAttributeResourceValue(index, -1);

            if ((resourceId != -1) && (resources != null)) {
                background = resources.getDrawable(resourceId);
            }
        }

        // chain call
        super.applyAttribute(resources, name, index, attrs);
    }

    /**
     * Draw the legend background and items.
     * 
     * @param canvas
     *            target canvas
     */
    public void draw(final Canvas canvas) {
        List items = getItems();

        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }

        for (int i = 0, n = items.size(); i < n; i++) {
            final LegendItem element = (LegendItem) items.get(i);
            element.draw(canvas);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void measure(final Point size) {
        List items = getItems();

        final Rect insets = new Rect();
        final Point lblSize = new Point();

        if (background != null) {
            background.getPadding(insets);
        }

        // Flow wraps items by their own widths. The other modes use a grid of equal cells.
        final boolean flow = layoutMode == LayoutMode.Flow;

        // reset previous measurements
        itemWidths.clear();
        itemSize.set(0, 0);

        // calculate sizes of the given item
        for (int i = 0, n = items.size(); i < n; i++) {
            final LegendItem item = (LegendItem) items.get(i);

            // Also fills itemWidths with the widest element at each position across all items,
            // which the grid uses for column alignment.
            item.measure(lblSize, itemWidths);

            itemSize.x = Math.max(lblSize.x, itemSize.x);
            itemSize.y = Math.max(lblSize.y, itemSize.y);
        }

        // implementation of the way to display itmes in the legend
        if (flow) {
            // reset value
            contentWidth = contentHeight = 0;

            int rowWidth = 0;

            for (int i = 0, n = items.size(); i < n; i++) {
                final LegendItem item = (LegendItem) items.get(i);

                // Start a new row when the next item plus padding would go past the available
                // width. Every row gets the full tallest item height.
                if (rowWidth + item.size.x + padding > size.x) {
                    // move rows
                    contentWidth = Math.max(rowWidth, contentWidth);
                    contentHeight += itemSize.y + padding;

                    rowWidth = item.size.x + padding;
                } else {
                    rowWidth += item.size.x + padding;
                }
            }

            // finalize
            contentWidth = Math.max(rowWidth, contentWidth);
            contentHeight += itemSize.y + padding;

        } else {
            // evaluate amount of the rows and columns

            final boolean rowDominant = (layoutMode == LayoutMode.Horizontal)
                    || ((layoutMode == LayoutMode.Auto) && !dock.vertical);

            // In grid mode the cell width is the sum of the widest element in each position, not
            // the widest item.
            itemSize.x = 0;

            for (final Integer width : (ArrayList<Integer>) itemWidths) {
                itemSize.x += width;
            }

            // calculate rows
            if (rowDominant) {
                // evaluate amount of available columns
                columns = Util.clamp((size.x - padding - insets.left - insets.right) / (itemSize.x + padding),
                        items.size());

                // For example 7 items with 3 columns give ceil(7 / 3) = 3 rows. Util.clamp keeps
                // the count within the number of items.
                rows = (int) Math.ceil((float) items.size() / columns);
                rows = Util.clamp(rows, items.size());
            } else {
                // evaluate amount of available rows
                rows = Util.clamp((size.y - padding - insets.top - insets.bottom) / (itemSize.y + padding),
                        items.size());

                columns = (int) Math.ceil((float) items.size() / rows);
                columns = Util.clamp(columns, items.size());
            }

            // The content size is whole cells including padding; the outer padding and the
            // background insets are added below.
            contentWidth = columns * (itemSize.x + padding);
            contentHeight = rows * (itemSize.y + padding);
        }

        // The measured size is stored for DockedElement.layoutIn and also returned through size.
        measuredWidth = padding + contentWidth + insets.left + insets.right;
        measuredHeight = padding + contentHeight + insets.top + insets.bottom;

        size.set(measuredWidth, measuredHeight);
    }

    /** {@inheritDoc} */
    @Override
    public void layoutIn(final Rect layoutArea) {
        // Position the legend box first; item cells are computed inside the resulting bounds.
        super.layoutIn(layoutArea);

        List items = getItems();
        final Rect cellBounds = new Rect();
        final boolean flow = layoutMode == LayoutMode.Flow;

        // calculate plot area we have
        int l = bounds.left + padding;
        int t = bounds.top + padding;
        int r = bounds.right - padding;
        int b = bounds.bottom - padding;

        if (background != null) {
            // we have some borders
            background.getPadding(cellBounds);

            l += cellBounds.left;
            t += cellBounds.top;

            r -= cellBounds.right;
            b -= cellBounds.bottom;
        }

        // Grid mode divides by columns and rows, so an empty list must be skipped here.
        if (items.size() > 0) {
            // layout only NOT empty items collection
            if (flow) {
                // layout by the flow
                cellBounds.set(l, t, r, b);

                for (int i = 0, n = items.size(); i < n; i++) {
                    final LegendItem element = (LegendItem) items.get(i);

                    // calcualte offsets for x and y positions
                    if (cellBounds.left + element.size.x > r) {
                        // new row
                        cellBounds.left = l;
                        cellBounds.top += padding + itemSize.y;
                    }

                    // update bounds
                    cellBounds.right = cellBounds.left + element.size.x;
                    cellBounds.bottom = cellBounds.top + itemSize.y;

                    // update legend item bounds
                    element.arrange(cellBounds, null, false);

                    // Offset
                    cellBounds.left += element.size.x + padding;
                }
            } else {
                // layout by the grid

                final int cellWidth = (r - l) / columns;
                // Cells share the space left over after padding, which may differ from the
                // measured cell size.
                final int cellHeight = (b - t) / rows;

                for (int i = 0, n = items.size(); i < n; i++) {
                    final LegendItem item = (LegendItem) items.get(i);

                    // calcualte offsets for x and y positions
                    cellBounds.left = l + (i % columns) * cellWidth;
                    cellBounds.top = t + (i / columns) * cellHeight;

                    // update bounds
                    cellBounds.right = cellBounds.left + cellWidth;
                    cellBounds.bottom = cellBounds.top + cellHeight;

                    // move to center
                    Gravity.apply(Gravity.CENTER, itemSize.x, itemSize.y, cellBounds, item.bounds);

                    // update legend item bounds
                    item.arrange(item.bounds, itemWidths, true);
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void setOwner(final Chart chart) {
        // Move the index listener from the previous owner to the new one, so a legend is only
        // subscribed to one chart.
        if (owner != null) {
            owner.removeInvalidationListener(itemsListener);
        }

        // chain to parent
        super.setOwner(chart);

        if (owner != null) {
            owner.addInvalidationListener(itemsListener);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setText(final String value) {
        // The title is only stored and pushed to the owner when it changes.
        if (!Util.equal(title, value)) {
            // Update target text
            if (owner != null) {
                owner.getTextProvider().setText(value);
            }

            // remember
            title = value;

            invalidate();
        }
    }

    /**
     * Get current instance of the text paint object;
     * 
     * @return text paint
     */
    public TextPaint getTextPaint() {
        return textPaint;
    }
}
