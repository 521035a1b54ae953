package com.soldario.aiCharts.labels;

/**
 * series syncronizer.
 * <p>
 * For each change in the underlying series it reacts and updates legend representation.
 * 
 */
final class LegendFlagListener implements InvalidationListener {
    /**
     * parent
     * 
     * @see Legend
     */
    private Legend legend = null;

    /**
     * Create new instance of the listener.
     * 
     * @param parent
     *            legend
     */
    LegendFlagListener(final Legend parent) {
        legend = parent;
    }

    /** {@inheritDoc} */
    @Override
    public void onInvalidated(final int flag) {
        // Only the flags the provider accepts clear the cached items. legend.owner is used without
        // a null check.
        if (legend.provider.acceptsFlag(flag)) {
            // series are changed, reset cached items
            legend.items = null;

            // we have to update layout
            legend.owner.invalidate(1);
        }
    }
}
