package com.soldario.aiCharts.labels;

/**
 * Swaps ownership when a layout item slot changes. The old value gets the chart as owner and the
 * new value gets null.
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
    public void onPairChanged(final Object oldItem, final Object newItem) {
        final LayoutItem oldValue = (LayoutItem) oldItem;
        final LayoutItem newValue = (LayoutItem) newItem;

        if (oldValue != null) {
            // The item that is passed in first receives the chart; the one passed in second is
            // detached.
            oldValue.setOwner(chart);
        }

        if (newValue != null) {
            newValue.setOwner(null);
        }

        // we need relayout
        chart.invalidate(65);
    }
}
