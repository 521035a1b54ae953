/*
 * Simple fills the area and strokes only the data line; All paints the closed shape.
 */
package com.soldario.aiCharts.types;

public enum BorderStyle {

	Simple, All
}
