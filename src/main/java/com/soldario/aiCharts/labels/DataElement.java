/*
 * Holds one point of a series as a position plus an array of values. Attribute lookups and the
 * colour fall back to the owning series when the point has no value of its own.
 */
package com.soldario.aiCharts.labels;

import java.text.NumberFormat;
import java.util.Comparator;

/**
 * One point of a series: a position and its values. Attributes not set on the point come from its series.
 */
public final class DataElement extends ChartAttributes {
  public static final Comparator<DataElement> COMPARATOR = new Comparator<DataElement>() {
    @Override
    public int compare(final DataElement first, final DataElement second) {
      // Orders points by position alone, so points with the same x compare as equal.
      return Double.compare(first.x, second.x);
    }
  };

  public double x;
  private final double[] ys;
  private final Series series;

  DataElement(final Series series, final double x, final double[] values) {
    this.series = series;
    this.x = x;
    this.ys = values;
  }

  public final double getPosition() {
    return this.x;
  }

  public final double getValue(final int index) {
    // The index is not range-checked here; an index outside the array throws.
    return this.ys[index];
  }

  public final Series getSeries() {
    return this.series;
  }

  /**
   * Text of the point: its first value.
   */
  public final String getLabel() {
    return NumberFormat.getInstance().format(this.ys[0]);
  }

  @Override
  public final Object getAttribute(final Attribute attribute) {
    // The test is containsKey rather than a null check, so a value set to null on the point hides
    // the series value.
    return this.values.containsKey(attribute) ? super.getAttribute(attribute) : this.series.getAttribute(attribute);
  }

  @Override
  protected final Integer resolveColor() {
    // super.resolveColor calls this class's getAttribute, so it already reads the series attribute
    // when the point has none set.
    final Integer color = super.resolveColor();
    // The series' resolveColor is asked only when that result is null.
    return (color == null) ? this.series.resolveColor() : color;
  }

  @Override
  protected final Chart getChart() {
    return this.series.getChart();
  }
}
