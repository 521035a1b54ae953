package com.soldario.aiCharts.labels;

/**
 * How Legend arranges its items: in a grid picked by one of the first three modes, or wrapped by
 * Flow.
 */
public enum LayoutMode {
    /** stack items vertically, as one column */
    Vertical,

    /** arrange items horizontally, as one row */
    Horizontal,

    /** select best way of arrange items */
    Auto,

    /** array from left to right, from up to bottom */
    Flow
}
