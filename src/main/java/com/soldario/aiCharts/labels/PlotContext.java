/*
 * Bundles what a renderer needs to draw one series: the canvas, the target bounds, the series
 * type, its axes and a coordinate mapper taken from the shared pool. The mapping methods swap x
 * and y for inverted types before handing them to the mapper, and toRect turns two logical corners
 * into a screen rectangle. Static helpers compute stacked values and bar extents, and the region
 * methods record drawn shapes with their data in the area's region map. release hands the mapper
 * back to the pool once drawing is done.
 */
package com.soldario.aiCharts.labels;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.soldario.aiCharts.types.CoordinateSystem;

import java.util.List;

/**
 * PlotContext - helper class with chart data and projection mapping functionality for renderer.
 */
public final class PlotContext {
  public final Canvas canvas;
  public final LayoutItem chartData;

  public final Rect bounds;
  public final Chart chart;
  public final Series series;
  public final SeriesRenderer seriesType;
  public final boolean inverted;
  public final boolean legendVisible;
  public final CoordinateSystem coordinateSystem;

  public final ChartAxis primaryAxis;
  public final ChartAxis secondaryAxis;

  public final ChartAxis xAxis;
  public final ChartAxis yAxis;

  private final CoordinateMapper mapper;
  private Range cachedSpan = null;
  private final PointF tmpPoint = new PointF();

  private PlotContext(final Canvas canvas, final Series series, final Rect bounds) {
    this.canvas = canvas;
    this.series = series;

    this.seriesType = series.getSeriesType();
    this.inverted = this.seriesType.isInverted();
    this.coordinateSystem = this.seriesType.getCoordinateSystem();

    this.primaryAxis = series.getPrimaryAxis();
    this.secondaryAxis = series.getSecondaryAxis();

    this.chartData = series.getArea();
    this.chart = series.getChart();
    this.bounds = bounds;
    // The legend counts as visible only with a chart attached, its legend shown and this series
    // visible.
    this.legendVisible = this.chart != null && this.chart.isLegendVisible() && this.series.isVisible();

    // Types with a coordinate system cannot map without both axes, so construction fails here
    // rather than during drawing.
    if ((this.coordinateSystem != CoordinateSystem.None) && ((this.primaryAxis == null) || (this.secondaryAxis == null))) {
      throw new IllegalArgumentException("Current type requires axes");
    } else {
      if (this.inverted) {
        this.xAxis = this.secondaryAxis;
        this.yAxis = this.primaryAxis;
      } else {
        this.xAxis = this.primaryAxis;
        this.yAxis = this.secondaryAxis;
      }

      // The mapper gets primary and secondary axes, not x and y; inversion is applied later by
      // swapping arguments in mapPointTo.
      this.mapper = CoordinateMapper.create(this.coordinateSystem, this.bounds, this.primaryAxis, this.secondaryAxis);
    }
  }

  public static PlotContext create(final Canvas canvas, final Series series, final Rect bounds) {
    return new PlotContext(canvas, series, bounds);
  }

  /**
   * computes the basis for a stacked chart
   * 
   * @param chartData - area holding the series
   * @param seq - series
   * @param point - data point
   * @param posY - index of the y value
   * @param stacked - is chart stacked
   * @return resulting data value
   */
  public static double computeStackedValue(final LayoutItem chartData, final Series seq, final DataElement point, final int posY,
      final boolean stacked) {
    final double x = point.getPosition();
    double value = 0;

    double offset = 0;
    if (stacked) {
      offset += point.getValue(posY);
    }

    // Percent-stacked types do not stop at this series, so value ends up as the total of the whole
    // stack at this x.
    final boolean valueMode = !seq.getSeriesType().isStacked100();

    // stack
    final String typeGroup = (String) seq.getAttribute(SeriesRenderer.STACK_GROUP);

    // Walks the area's series in order; value sums matching points of stacked series in the same
    // group, and offset takes the sum of the earlier ones when this series is reached. With A=2,
    // B=3, C=5 at one x, seq=B and stacked true, value mode gives origin+3+2 and percent mode
    // gives 100*5/10 = 50.
    labelSeries: for (Series other : chartData.series) {
      // add
      if (seq == other) {
        offset += value;

        if (valueMode) {
          break labelSeries;
        }
      }

      // find & add
      if (((seq != other) || !valueMode)) {
        final String otherTypeGroup = (String) other.getAttribute(SeriesRenderer.STACK_GROUP);

        if (other.getSeriesType().isStacked() && otherTypeGroup.equals(typeGroup)) {
          valueSeries: for (final DataElement pitem : other.getDataSet()) {
            // Each series contributes only its first point with exactly the same x.
            if (pitem.x == x) {
              value += pitem.getValue(posY);
              break valueSeries;
            }
          }
        }
      }
    }
    if (valueMode) {
      offset = seq.getOtherAxis().getOrigin() + offset;
    } else {
      // A zero total makes this infinite or NaN.
      offset = 100 * offset / value;
    }
    return offset;
  }

  public static Range computeBarSpan(final Series series, final SeriesRenderer seriesType, final LayoutItem chartData) {
    final float barWidth = (Float) series.getAttribute(SeriesRenderer.BAR_WIDTH);
    final float gap = (Float) series.getAttribute(SeriesRenderer.BAR_GAP);

    // Bars start centred on the x value, half a bar width either side.
    double minX = -barWidth / 2;
    double maxX = barWidth / 2;

    if (seriesType.isClustered()) {
      final List<ItemKey> clustering = chartData.getSeriesKeys();
      final int count = clustering.size();

      if (count > 1) {
        final int pos = clustering.indexOf(new ItemKey(series));

        // Width less the gap is split into equal slots, and each step adds a share of the gap;
        // with width 0.8, gap 0.2 and three series, slot 0.2 and step 0.3 put series 1 at -0.1 to
        // 0.1.
        final double subWidth = (maxX - minX - gap) / count;
        final double step = subWidth + (gap / (count - 1));

        minX = minX + (step * pos);
        maxX = minX + subWidth;
      }
    }

    // The extent is scaled by the smallest distance between x values; Double.MAX_VALUE means that
    // distance is unknown.
    double span = chartData.getMinDistance();
    if (span == Double.MAX_VALUE) { // if span is unknown, use constant value
      span = (Float) series.getAttribute(SeriesRenderer.DEFAULT_SPAN);
    }

    minX = minX * span;
    maxX = maxX * span;

    return new Range(minX, maxX);
  }

  public final double getStackedValue(final DataElement point, final int posY, final boolean stacked) {
    return computeStackedValue(this.chartData, this.series, point, posY, stacked);
  }

  public final Range getBarSpan() {
    // Computed once per context, since series, type and area are fixed for its lifetime.
    if (this.cachedSpan == null) {
      this.cachedSpan = computeBarSpan(this.series, this.seriesType, this.chartData);
    }

    return this.cachedSpan;
  }

  public final PointF mapPoint(final double logicalX, final double logicalY) {
    // Allocates a new point on each call; mapPointTo fills a caller's point instead.
    final PointF point = new PointF();
    if (this.inverted) {
      this.mapper.mapPointTo(logicalY, logicalX, point);
    } else {
      this.mapper.mapPointTo(logicalX, logicalY, point);
    }
    return point;
  }

  /**
   * Resolve rectangle location on screen by left-top and right-bottom logical points.
   * 
   * @param rect receives the sorted screen rectangle
   */
  public final void toRect(final double left, final double top, final double right, final double bottom, final RectF rect) {
    this.mapPointTo(left, top, this.tmpPoint);
    rect.left = this.tmpPoint.x;
    rect.top = this.tmpPoint.y;

    this.mapPointTo(right, bottom, this.tmpPoint);
    rect.right = this.tmpPoint.x;
    rect.bottom = this.tmpPoint.y;

    // Sorting is needed because the y axis flips, so the logical top can map below the logical
    // bottom on screen.
    rect.sort();
  }

  public final void mapPointTo(final double logicalX, final double logicalY, final PointF point) {
    if (this.inverted) {
      this.mapper.mapPointTo(logicalY, logicalX, point);
    } else {
      this.mapper.mapPointTo(logicalX, logicalY, point);
    }
  }

  /**
   * Stores the region covered by the path, clipped to the bounds, together with its data.
   * 
   * @param path
   * @param bounds
   * @param data
   */
  public final void addPathRegion(final Path path, final Rect bounds, final Object data) {
    final Region region = new Region(bounds);

    // Using a region of the bounds as the clip keeps only the part of the path inside the bounds.
    region.setPath(path, region);
    this.chartData.regions.put(region, data);
  }

  /**
   * Stores the region covered by the rounded rectangle together with its data.
   * 
   * @param path
   * @param data
   */
  public final void addRectRegion(final RectF path, final Object data) {
    final Rect rect = new Rect();
    path.round(rect);

    this.chartData.regions.put(new Region(rect), data);
  }

  /**
   * is point in visible area
   * 
   * @param x
   * @param y
   */
  public final boolean contains(final float x, final float y) {
    return this.bounds.contains((int) x, (int) y);
  }

  /**
   * do path bounds intersect current bounds
   */
  public final boolean intersects(final float left, final float top, final float right, final float bottom) {
    // Corners may come in either order; strict comparisons mean a shape that only touches an edge
    // does not intersect.
    return ((Math.min(left, right) < this.bounds.right) && (Math.max(left, right) > this.bounds.left))
        && ((Math.min(top, bottom) < this.bounds.bottom) && (Math.max(top, bottom) > this.bounds.top));
  }

  final void release() {
    CoordinateMapper.release(this.mapper);
  }
}
