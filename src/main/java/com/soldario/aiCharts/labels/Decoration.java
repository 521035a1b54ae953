package com.soldario.aiCharts.labels;

/**
 * Marker interface.
 */
public interface Decoration {

}
