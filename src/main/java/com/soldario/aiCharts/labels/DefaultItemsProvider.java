package com.soldario.aiCharts.labels;

import java.util.ArrayList;
import java.util.List;

public final class DefaultItemsProvider extends ItemsProvider {
    /**
     * Create new instance
     */
    public DefaultItemsProvider() {
        this(DefaultItemFactory.DEFAULT);
    }

    /**
     * Create new instance
     * 
     * @param itemFactory
     *            items factory for custom labels representation
     */
    private DefaultItemsProvider(final ItemFactory itemFactory) {
        super(itemFactory);
    }

    /** {@inheritDoc} */
    @Override
    final boolean acceptsFlag(final int flag) {
        // Accepts a change when either of the two bits is set.
        return ((flag & 0x20) == 32)
                || ((flag & 0x10) == 16);
    }


    /** {@inheritDoc} */
    @Override
    protected final List getRawItems() {
        List items = getSeriesItems();

        // With exactly one series the legend shows that series' binding items instead of the
        // series itself.
        if (items.size() == 1) {
            final Series series = (Series) items.get(0);
            items = series.getDataSet().items;

        } else if (items.size() <= 0) {
            // fall back to the base provider
            items = super.getRawItems();
        }

        return items;
    }
}
