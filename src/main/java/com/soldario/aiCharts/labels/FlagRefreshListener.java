package com.soldario.aiCharts.labels;

import com.soldario.aiCharts.types.Anchor;

/**
 * Flag Refresh Subscriber
 */
final class FlagRefreshListener implements InvalidationListener {
    /** parent */
    private LayoutItem item = null;

    /**
     * Create new flag refresh subscriber.
     * 
     * @param parent
     *            layout item parent
     */
    FlagRefreshListener(final LayoutItem parent) {
        item = parent;
    }

    /** {@inheritDoc} */
    @Override
    public void onInvalidated(final int flag) {
        // Only flags 16 and 64 cause a refresh; every other flag is ignored.
        switch (flag) {
            case 16:
            case 64:
                // just re-render
                item.refresh(3);
                break;
        }
    }

    /**
     * Pack anchors.
     * @param start start anchor
     * @param end stop anchor
     * @return packed value
     */
    public static int pack(final Anchor start, final Anchor end) {
        // Start is stored in the low 4 bits and end shifted left by 4, so this assumes ordinals
        // below 16. For example ordinals 2 and 3 pack to 2 | 48 = 50.
        return start.ordinal() | (end.ordinal() << 4);
    }
}
