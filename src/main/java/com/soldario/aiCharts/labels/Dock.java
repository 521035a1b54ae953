package com.soldario.aiCharts.labels;

/**
 * Element docking location
 * <p>
 * all positions started from screen left top corner to right bottom corner.
 */
public enum Dock {
    /** dock to left of the available space */
    Left(true),

    /** dock element to right of the available space */
    Right(true),

    /** dock element to top of the available space */
    Top(false),

    /** dock element to bottom of the available space */
    Bottom(false);

    /**
     * Base class constructor.
     * 
     * @param vertical
     *            vertical mode
     */
    private Dock(final boolean vertical) {
        // Left and Right are vertical docks. Legend's Auto mode uses this flag to choose between
        // column-first and row-first layout.
        this.vertical = vertical;
    }


    /** vertical enumeration flag */
    protected final boolean vertical;
}
