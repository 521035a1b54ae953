package com.soldario.aiCharts.labels;

/**
 * Moves a series into or out of the chart. The chart and the series collection are set together so
 * the two stay consistent.
 */
final class SeriesDetachListener implements PairListener {
    /** parent */
    private Chart chart = null;

    /**
     * Create listener for "item is layout" process.
     * 
     * @param context
     *            context
     */
    SeriesDetachListener(final Chart context) {
        chart = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPairChanged(final Object oldItem, final Object newItem) {
        final Series oldValue = (Series) oldItem;
        final Series newValue = (Series) newItem;

        if (oldValue != null) {
            // The first argument is attached and the second is cleared, then a full relayout
            // follows.
            oldValue.attachChart(chart);
            oldValue.setCollection(chart.seriesCollection);
        }

        if (newValue != null) {
            newValue.attachChart(null);
            newValue.setCollection(null);
        }

        chart.relayout();
    }
}
