/*
 * Caches the horizontal bounds minOffset and maxOffset, derived from the controller's pan
 * position, the stored offset and pageData's sun layer. recomputeBounds recalculates only when
 * requestRefresh or onModeChanged flagged it, or when the position or offset moved by more than
 * 0.01 since the last calculation.
 */
package com.ixnedex.trueweathercities;

public final class PageScroller {
    public PageScroller(PageScrollController controller) {
        lastPosition = -100.0F;
        lastOffset = -100.0F;
        refreshPending = false;
        owner = controller;
    }

    public final void requestRefresh() {
        refreshPending = true;
    }

    public final void setOffset(float off) {
        offset = off;
    }

    public final float getOffset() {
        return offset;
    }

    /**
     * Any active pan or page mode forces the next recomputeBounds to recalculate.
     */
    public final void onModeChanged() {
        if (owner.panState.mode != PanMode.NONE
                || owner.panState.pageMode != PanMode.NONE) {
            refreshPending = true;
        }
    }

    public final void recomputeBounds() {
        boolean flag = false;
        if (refreshPending) {
            refreshPending = false;
            flag = true;
        } else if (Math.abs(owner.panState.getPosition() - lastPosition) > 0.01F
                || Math.abs(offset - lastOffset) > 0.01F) {
            flag = true;
        }
        if (flag) {
            // range is sunLayer.u() × sunLayer.g() minus screenWidth.
            range = owner.pageData.sunLayer.u()
                    * owner.pageData.sunLayer.g() - owner.screenWidth;
            // Position 0.5 gives 0. For example, range 400 at position 0.25 gives -100.
            minOffset = range * (-0.5F + owner.panState.getPosition());
            lastPosition = owner.panState.getPosition();
            lastOffset = offset;
            // With screenWidth 720 and offset 0 this is 620. The swap below keeps minOffset ≤
            // maxOffset.
            maxOffset = (minOffset + owner.screenWidth) - offset;
            if (maxOffset < minOffset) {
                tmp = minOffset;
                minOffset = maxOffset;
                maxOffset = tmp;
            }
        }
    }

    private float offset;
    public float minOffset;
    public float maxOffset;
    private float range;
    private float tmp;
    private float lastPosition;
    private float lastOffset;
    private boolean refreshPending;
    final PageScrollController owner;
}
