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
    public void onPairChanged(final Object added, final Object removed) {
        final Legend addedValue = (Legend) added;
        final Legend removedValue = (Legend) removed;

        if (addedValue != null) {
            // The added legend is attached to the chart and the removed one is detached.
            addedValue.setOwner(chart);
        }

        if (removedValue != null) {
            removedValue.setOwner(null);
        }

        // we need relayout
        chart.invalidate(257);
    }
}
