package com.soldario.aiCharts.labels;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class ItemsProvider {
    /**
     * container for legend items, reused between layouts
     */
    protected final Vector items = new Vector();

    /** factory for creating concrete legend items */
    protected final ItemFactory factory;
    
    /** assigned legend */
    protected Legend legend = null;

    /**
     * Create new instance of the items provider
     * 
     * @param itemFactory
     *            factory for creating items
     */
    protected ItemsProvider(final ItemFactory itemFactory) {
        this.factory = itemFactory;
    }

    /**
     * Predicate if accept the given data change event
     * 
     * @param flag
     *            change flag
     * @return true if accept in other case false
     */
    boolean acceptsFlag(final int flag) {
        // By default no change event clears the cached legend items.
        return false;
    }

    /**
     * Return array with data source for the legend items. For example series, legend flags, centers, etc
     * 
     * @return array of items
     */
    protected List getRawItems() {
        // Null means there is no data, and getItems then returns the existing container unchanged.
        return null;
    }
    
    /**
     * Get items.
     * @return items
     */
    protected final List getItems() {
        List data = getRawItems();

        // if we have some data
        if (data != null) {
            final int count = data.size();

            // 1. ensure collection size
            items.setSize(count);

            // 2. create elements of the collection
            for (int i = 0; i < count; i++) {
                final LegendItem old = (LegendItem) items.get(i);
                // The old item at the same index is passed in for reuse; it may be null.
                final LegendItem item = (LegendItem) factory.createItem(data.get(i), old);

                // remember legend as parent logical owner
                item.setLegend(legend);

                items.set(i, item);
            }
        }

        return items;
    }
    
    /**
     * Set legend value.
     * @param value new vlaue
     */
    final void setLegend(final Legend value) {
        // it is permitted only once
        if ((legend != null) && (value != null) && (legend != value)) {
            throw new InvalidParameterException("Legend is already set.");
        }

        legend = value;

        // drop cached items
        items.clear();
    }

    /**
     * Get all series as list items.
     * @return items
     */
    protected final ArrayList getSeriesItems() {
        final ArrayList items = new ArrayList();

        // Picks only the series whose legend is this one. It needs the legend to have an owner, or
        // this fails.
        for (final Series series : (Iterable<Series>) legend.getOwner().getSeries()) {
            if (series.getLegend() == legend) {
                items.add(series);
            }
        }

        return items;
    }
}
