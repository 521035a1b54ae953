package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.soldario.aiCharts.types.CoordinateSystem;

import java.util.List;

/**
 * Series type: draws a series through a {@link PlotContext} and tells the chart how the series
 * uses its axes. One shared instance serves every series of a type.
 */
public abstract class SeriesRenderer {
  public static final Attribute fillStyle = Attribute.of("fill-style", SeriesRenderer.class, Paint.Style.class, Paint.Style.FILL);
  /** series of the same stack group stack on each other. */
  public static final Attribute STACK_GROUP = Attribute.of("stack-group", SeriesRenderer.class, String.class, "");
  /** bar width as a share of the point spacing. */
  public static final Attribute BAR_WIDTH = Attribute.of("bar-width", SeriesRenderer.class, Float.class, 0.8f);
  /** gap between clustered bars as a share of the point spacing. */
  public static final Attribute BAR_GAP = Attribute.of("bar-gap", SeriesRenderer.class, Float.class, 0.2f);
  /** point spacing used when it can't be found from the points. */
  public static final Attribute DEFAULT_SPAN = Attribute.of("default-span", SeriesRenderer.class, Float.class, 1f);
  public static final Attribute NAME = Attribute.of("type-name", SeriesRenderer.class, String.class, null);

  /** paint of the legend marker. */
  protected final Paint markerStyle = new Paint(Paint.ANTI_ALIAS_FLAG);

  public abstract void render(PlotContext plot);

  public boolean isFilled() {
    return false;
  }

  public boolean hasTwoBounds() {
    return false;
  }

  public boolean usesBarSpan() {
    return false;
  }

  public boolean isHorizontal() {
    return false;
  }

  public boolean isNormalized() {
    return false;
  }

  /** a horizontal series swaps the roles of its axes. */
  public boolean isInverted() {
    return this.isHorizontal();
  }

  public boolean isStacked() {
    // Overriding isNormalized or isStacked100 makes a type stacked too; override isStacked alone
    // to stack without normalizing.
    return this.isStacked100();
  }

  /** a normalized series stacks to 100 percent. */
  public boolean isStacked100() {
    return this.isNormalized();
  }

  public boolean isClustered() {
    return false;
  }

  public boolean isShared() {
    return false;
  }

  public CoordinateSystem getCoordinateSystem() {
    return CoordinateSystem.Cartesian;
  }

  /**
   * Range of the series values; a filled series also takes in the origin it fills to.
   */
  public Range getRange(final Series series) {
    final int index = series.getStyle().index;
    // Without fill, min and max start as NaN, and since comparisons with NaN are false the first
    // value replaces them. Example: values 3 and 7 with origin 0 give 0..7, and without fill 3..7.
    // No points and no fill gives NaN..NaN.
    final double origin = this.isFilled() ? series.getOtherAxis().getOrigin() : Double.NaN;
    double min = origin;
    double max = origin;

    for (final DataElement point : series.getPoints()) {
      // Stacked types take their value from PlotContext.computeStackedValue, not the point's own
      // value.
      final double value = this.isStacked() ? PlotContext.computeStackedValue(series.getArea(), series, point, index, true)
          : point.getValue(index);
      min = (min < value) ? min : value;
      max = (max > value) ? max : value;
    }
    return new Range(min, max);
  }

  /**
   * Range of the series positions, widened by the bar span for bar-like types.
   */
  protected Range computeSpan(final Series series) {
    // Needs at least one point, or get(0) throws. The first and last points are taken as the ends,
    // so the points must be sorted by position.
    final List<DataElement> points = series.getPoints();
    double min = points.get(0).getPosition();
    double max = points.get(points.size() - 1).getPosition();

    if (this.usesBarSpan()) {
      // The band is added to both ends. Example: positions 1..5 with a band of -0.4..0.4 give
      // 0.6..5.4.
      final Range band = PlotContext.computeBarSpan(series, this, series.getArea());
      min += band.min;
      max += band.max;
    }
    return new Range(min, max);
  }

  /**
   * Defaults to the value range; types may override it.
   */
  protected Range computeAltSpan(final Series series) {
    return this.getRange(series);
  }

  /**
   * Screen position of the point's value.
   */
  protected void positionPoint(final PlotContext plot, final DataElement point, final int index, final PointF result) {
    plot.mapPointTo(point.getPosition(), point.getValue(index), result);
  }

  final void drawIcon(final Canvas canvas, final Rect bounds, final ChartAttributes attributes) {
    this.drawMarker(canvas, bounds, attributes);
  }

  protected void drawMarker(final Canvas canvas, final Rect bounds, final ChartAttributes attributes) {
    this.drawMarker(canvas, bounds, attributes, this.markerStyle, this.isFilled());
  }

  /**
   * Draws the marker in the element's colour: a filled box, or a line across the middle.
   */
  protected final void drawMarker(final Canvas canvas, final Rect bounds, final ChartAttributes attributes, final Paint paint,
      final boolean filled) {
    // With no colour, no marker is drawn.
    final Integer color = attributes.getColor();
    if (color != null) {
      paint.setColor(color);
      if (filled) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bounds, paint);
      } else {
        paint.setStyle(Paint.Style.STROKE);
        // The line width attribute must hold an Integer; the cast unboxes it.
        paint.setStrokeWidth((Integer) attributes.getAttribute(ChartAttributes.LINE_WIDTH));
        canvas.drawLine(bounds.left, bounds.exactCenterY(), bounds.right, bounds.exactCenterY(), paint);
      }
    }
  }

  /**
   * Index of the last point at or before the value, searching 0..last; 0 when none is.
   */
  protected static int findIndex(final List<DataElement> points, final double value, final int last) {
    // The loop stops at the first point past the value, so the points must be sorted. Example:
    // positions 0,1,2,3 with value 1.5 give 1, and value -1 gives 0.
    int result = 0;
    for (int i = 0; i <= last && points.get(i).getPosition() <= value; i++) {
      result = i;
    }
    return result;
  }

  /**
   * Index of the first point at or after the value, searching first..last; last when none is.
   */
  protected static int findIndex(final List<DataElement> points, final double value, final int first, final int last) {
    // The point at last is never compared. Example: positions 0,1,2,3 with first 0 and last 3 give
    // 2 for value 1.5, and 3 for value 9.
    for (int i = first; i < last; i++) {
      if (points.get(i).getPosition() >= value) {
        return i;
      }
    }
    return last;
  }
}
