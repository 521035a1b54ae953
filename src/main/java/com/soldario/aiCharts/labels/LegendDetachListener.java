package com.soldario.aiCharts.labels;

/**
 * Same ownership swap as for layout items, applied to legends and followed by an invalidate with
 * its own flag.
 */
final class LegendDetachListener implements PairListener {
    /** parent */
    private Chart chart = null;

    /**
     * Create new instance.
     * 
     * @param context
     *            context
     */
    LegendDetachListener(final Chart context) {
        chart = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPairChanged(final Object oldItem, final Object newItem) {
        final Legend oldValue = (Legend) oldItem;
        final Legend newValue = (Legend) newItem;

        if (oldValue != null) {
            // The first argument is attached to the chart and the second is detached.
            oldValue.setOwner(chart);
        }

        if (newValue != null) {
            newValue.setOwner(null);
        }

        // we need relayout
        chart.invalidate(257);
    }
}
