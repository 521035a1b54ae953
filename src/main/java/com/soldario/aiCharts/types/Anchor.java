/*
 * Three alignments; BarSeries.positionPoint uses them to pick a point's value along its bar.
 */
package com.soldario.aiCharts.types;

public enum Anchor {

	Near, Center, Far;
}
