package com.soldario.aiCharts.labels;

/**
 * Swaps ownership when a layout item slot changes. The added item gets the chart as owner and the
 * removed one gets null.
 */
final class ItemDetachListener implements PairListener {
    /** parent */
    private Chart chart = null;

    /**
     * Create listener for "item is layout" process
     * 
     * @param context
     *            context
     */
    ItemDetachListener(final Chart context) {
        chart = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPairChanged(final Object added, final Object removed) {
        final LayoutItem addedValue = (LayoutItem) added;
        final LayoutItem removedValue = (LayoutItem) removed;

        if (addedValue != null) {
            // The list passes the added item first; it receives the chart and the removed one is
            // detached.
            addedValue.setOwner(chart);
        }

        if (removedValue != null) {
            removedValue.setOwner(null);
        }

        // we need relayout
        chart.invalidate(65);
    }
}
