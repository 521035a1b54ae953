package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Initial part of the docked element.
 * <p>
 * Abstract class. Represents frame around the chart area. Labels positioned using docking mechanism so to detect
 * required space. Each docked labels its layout is calculated in two stages - calculate size needed for the element and
 * perform layout of the elements with the assigned layout area.
 */
public abstract class DockedElement extends StyledElement {
    /** define layout bounds */
    protected final Rect bounds = new Rect();

    /** define method for label positioning */
    protected Dock dock = null;

    /** define object alignment inside parent box */
    protected Align align = null;

    /** object width */
    protected int measuredWidth = 0;

    /** object height */
    protected int measuredHeight = 0;

    /** parent chart */
    protected Chart owner = null;

    /** flag showing if label should be rendered and layout */
    protected boolean visible = true;

    /** false if custom bounds were defined */
    protected boolean autoBounds = true;

    /**
     * Create new docked element instance.
     */
    public DockedElement() {
        // A new element starts docked at the bottom and centred, until attributes or setDock
        // change that.
        dock = Dock.Bottom;
        align = Align.Center;
    }

    /** {@inheritDoc} */
    @Override
    protected void applyAttribute(final Resources resources, final String name, final int index,
            final AttributeSet attrs) throws PackageManager.NameNotFoundException {
        // Attribute names are matched without regard to case. Dock and align values go through
        // Enum.valueOf, so a value that does not match exactly throws IllegalArgumentException.
        if ("visible".equalsIgnoreCase(name)) {
            final boolean value = Boolean.parseBoolean(attrs.getAttributeValue(index));

            // Invalidate only on a real change, to avoid needless relayout. The owner is told directly,
            // since invalidate() skips hidden elements.
            if (visible != value) {
                visible = value;
                if (owner != null) {
                    owner.invalidate(1);
                }
            }

        } else if ("dock".equalsIgnoreCase(name)) {
            setDock(Dock.valueOf(attrs.getAttributeValue(index)));

        } else if ("align".equalsIgnoreCase(name)) {
            final Align value = Align.valueOf(attrs.getAttributeValue(index));

            if (align != value) {
                align = value;
                invalidate();
            }
        }

        // chain call
        super.applyAttribute(resources, name, index, attrs);
    }

    /**
     * measure the element.
     * 
     * @param size
     *            returns user defined size
     */
    public void measure(final Point size) {
        // By default the element asks for no space; subclasses override this to report their size.
        size.set(0, 0);
    }

    /**
     * Perform layout of the given element.
     * 
     * @param layoutArea
     *            layout area
     */
    public void layoutIn(final Rect layoutArea) {
        // Places the measured size inside layoutArea according to align. Only Stretch ignores the
        // measured size.
        switch (align) {
            case Center:
                // Centre: for example an area of width 100 with measuredWidth 40 gives left = 50 -
                // 20 = 30.
                bounds.left = layoutArea.centerX() - (measuredWidth / 2);
                bounds.top = layoutArea.centerY() - (measuredHeight / 2);

                bounds.right = bounds.left + measuredWidth;
                bounds.bottom = bounds.top + measuredHeight;
                break;

            case Far:
                bounds.right = layoutArea.right;
                bounds.bottom = layoutArea.bottom;

                bounds.left = bounds.right - measuredWidth;
                bounds.top = bounds.bottom - measuredHeight;
                break;

            case Near:
                bounds.left = layoutArea.left;
                bounds.top = layoutArea.top;

                bounds.right = bounds.left + measuredWidth;
                bounds.bottom = bounds.top + measuredHeight;
                break;

            case Stretch:
                bounds.set(layoutArea);
                break;
        }

        // report the occupied bounds back
        layoutArea.set(bounds);
    }

    protected void setOwner(final Chart chart) {
        owner = chart;
    }

    /**
     * Change dock for the given docked element.
     * 
     * @param value
     *            new dock value
     */
    public void setDock(final Dock value) {
        if (dock != value) {
            dock = value;
            invalidate();
        }
    }

    /**
     * Set bounds for the given docked element.
     * 
     * @param value
     *            bounds
     */
    public final void setBounds(final Rect value) {
        // Passing null turns automatic bounds back on and keeps the previous rectangle. Any other
        // value is copied and locks the bounds.
        if (value == null) {
            autoBounds = true;
        } else {
            // remember bounds
            bounds.set(value);
            autoBounds = false;
        }

        invalidate();
    }

    /** {@inheritDoc} */
    @Override
    protected final Chart getOwner() {
        return owner;
    }

    /**
     * @return the autoBounds
     */
    protected final boolean isAutoBounds() {
        return autoBounds;
    }

    /**
     * Reflect dirty state for the given docked element.
     */
    protected final void invalidate() {
        // Hidden or unattached elements never mark the owner dirty.
        if (visible && (owner != null)) {
            owner.invalidate(1);
        }
    }

    /**
     * Get docking value
     * 
     * @return return docking value
     */
    public final Dock getDock() {
        return dock;
    }

    /**
     * Get currently layout bounds of the element
     * 
     * @return return current layout bounds
     */
    public final Rect getBounds() {
        // Returns the live rectangle rather than a copy, so changing it moves the element.
        return bounds;
    }

    /**
     * <code>true</code> if this element is visible
     * 
     * @return value
     */
    public final boolean isVisible() {
        return visible;
    }
}
