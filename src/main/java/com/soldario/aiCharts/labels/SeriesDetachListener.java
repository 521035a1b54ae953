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
    public void onPairChanged(final Object added, final Object removed) {
        final Series addedValue = (Series) added;
        final Series removedValue = (Series) removed;

        if (addedValue != null) {
            // The added series is attached and the removed one is cleared, then a full relayout
            // follows.
            addedValue.attachChart(chart);
            addedValue.setCollection(chart.seriesCollection);
        }

        if (removedValue != null) {
            removedValue.attachChart(null);
            removedValue.setCollection(null);
        }

        chart.relayout();
    }
}
