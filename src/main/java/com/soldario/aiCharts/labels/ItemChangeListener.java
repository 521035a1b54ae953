package com.soldario.aiCharts.labels;

/**
 * Any change to an item's element list marks the owning legend dirty.
 */
final class ItemChangeListener implements PairListener {
    /** parent */
    private LegendItem item = null;

    /**
     * Create the listener for handling object hierarchy change flag.
     * 
     * @param parent
     *            parent object
     */
    ItemChangeListener(final LegendItem parent) {
        item = parent;
    }

    /** {@inheritDoc} */
    @Override
    public void onPairChanged(final Object first, final Object second) {
        // invoke dirty layout flag
        item.invalidate();
    }
}
