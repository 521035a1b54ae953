package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;

import com.soldario.aiCharts.types.CoordinateSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chart area: a plot with its axes and the series drawn in it.
 * <p>
 * The primary axis (bottom) holds the point positions, the secondary axis (left) their values. More
 * axes can be added to {@link #getAxes()}; a series may use any axis as its secondary one.
 */
@SuppressWarnings("rawtypes")
public final class LayoutItem extends DockedElement implements TextProvider {
  /** series of the chart drawn in this area, in chart order. */
  final ArrayList<Series> series = new ArrayList<Series>();
  /** hit regions of the last drawing, with the series or point each one shows. */
  final Map<Region, Object> regions = new HashMap<Region, Object>();

  private final ChartAxis primaryAxis = new ChartAxis(AxisPosition.Bottom);
  private final ChartAxis secondaryAxis = new ChartAxis(AxisPosition.Left);
  /**
   * Adding or removing an axis sets or clears its owner and asks for a new layout.
   */
  private final ObservableList axes = new ObservableList(new PairListener() {
    @Override
    public void onPairChanged(final Object added, final Object removed) {
      if (added != null) {
        ((ChartAxis) added).setOwner(LayoutItem.this);
      }
      if (removed != null) {
        ((ChartAxis) removed).setOwner(null);
      }
      LayoutItem.this.invalidate(1);
    }
  });
  /**
   * Registered on the owning chart only while this area has one, see setOwner.
   */
  private final InvalidationListener refresher = new FlagRefreshListener(this);

  private String name = null;
  /** space kept free above the plot, in pixels. */
  private int topReserve = 0;
  /** space between the bounds and the plot on each side. */
  private final Rect offset = new Rect();
  private final Rect plot = new Rect();

  public LayoutItem() {
    this.align = Align.Stretch;
    // Added through the observable list so both axes get this area as owner; they stay first in
    // the list.
    this.axes.add(this.primaryAxis);
    this.axes.add(this.secondaryAxis);
  }

  public final ChartAxis getPrimaryAxis() {
    return this.primaryAxis;
  }

  public final ChartAxis getSecondaryAxis() {
    return this.secondaryAxis;
  }

  /** the axes laid out and drawn with this area; the primary and secondary axes come first. */
  public final List getAxes() {
    return this.axes;
  }

  /** keeps the given height free above the plot, e.g. for a title placed there. */
  public final void setTopReserve(final int height) {
    this.topReserve = height;
    this.invalidate(1);
  }

  @Override
  public final String getText() {
    return this.name;
  }

  @Override
  public final void setText(final String text) {
    this.name = text;
  }

  @Override
  protected final void applyAttribute(final Resources resources, final String attribute, final int index,
      final AttributeSet attributes) throws PackageManager.NameNotFoundException {
    if ("name".equalsIgnoreCase(attribute)) {
      this.name = attributes.getAttributeValue(index);
    }
    super.applyAttribute(resources, attribute, index, attributes);
  }

  @Override
  protected final void setOwner(final Chart chart) {
    // Detach from the old chart first, so it keeps no listener for an area it no longer owns.
    if (this.owner != null) {
      this.owner.removeInvalidationListener(this.refresher);
    }
    super.setOwner(chart);
    if (this.owner != null) {
      this.owner.addInvalidationListener(this.refresher);
    }
  }

  /** tells the chart the area changed (bits: 1 layout, 2 data ranges). */
  final void invalidate(final int flags) {
    if (this.owner != null) {
      this.owner.invalidate(1);
    }
  }

  /** the chart changed in a way that needs this area laid out again. */
  final void refresh(final int flags) {
    this.invalidate(flags);
  }

  /** smallest gap between neighbouring point positions of a series, or Double.MAX_VALUE if none. */
  final double getMinDistance() {
    // Starts at Double.MAX_VALUE, so a series with fewer than two points adds no gap.
    double distance = Double.MAX_VALUE;
    for (final Series item : this.series) {
      final List<DataElement> points = item.getPoints();
      for (int i = 1; i < points.size(); i++) {
        // Gaps of zero or less are skipped. Positions 1, 3, 3, 4 give gaps 2, 0, 1, so the result
        // is 1.
        final double gap = points.get(i).getPosition() - points.get(i - 1).getPosition();
        if ((gap > 0) && (gap < distance)) {
          distance = gap;
        }
      }
    }
    return distance;
  }

  /** one key per group of clustered series, in series order. */
  final List<ItemKey> getSeriesKeys() {
    final ArrayList<ItemKey> keys = new ArrayList<ItemKey>();
    for (final Series item : this.series) {
      // Only clustered series get keys; contains uses ItemKey equality to merge series of the same
      // group.
      if (item.getSeriesType().isClustered()) {
        final ItemKey key = new ItemKey(item);
        if (!keys.contains(key)) {
          keys.add(key);
        }
      }
    }
    return keys;
  }

  final CoordinateSystem getKind() {
    // An area without series counts as Cartesian; otherwise the first series decides.
    return this.series.isEmpty() ? CoordinateSystem.Cartesian : this.series.get(0).getSeriesType().getCoordinateSystem();
  }

  final Rect getOffset() {
    return this.offset;
  }

  /**
   * Collects the chart's series of this area and sets each axis' range from the series on it.
   */
  final void prepare() {
    // Rebuilt on each call from the chart's series, in chart order.
    this.series.clear();
    if (this.owner != null) {
      for (final Object item : this.owner.getSeries()) {
        if (((Series) item).getArea() == this) {
          this.series.add((Series) item);
        }
      }
    }

    final LinkedHashMap<ChartAxis, double[]> ranges = new LinkedHashMap<ChartAxis, double[]>();
    final ArrayList<ChartAxis> dateAxes = new ArrayList<ChartAxis>();
    for (final Series item : this.series) {
      // Series without points leave the axis ranges untouched.
      if (!item.getPoints().isEmpty()) {
        final ChartAxis x = item.getAxisForType();
        // One date series is enough to mark the whole axis as holding dates.
        if (item.valueType == AxisValueType.Date) {
          dateAxes.add(x);
        }
        span(ranges, x, item.getSpan());
        span(ranges, item.getOtherAxis(), item.getAltSpan());
      }
    }
    for (final Map.Entry<ChartAxis, double[]> entry : ranges.entrySet()) {
      final ChartAxis axis = entry.getKey();
      // Axes that no series with points uses keep their previous range and value type.
      axis.valueType = dateAxes.contains(axis) ? AxisValueType.Date : AxisValueType.Double;
      axis.getScale().setRange(entry.getValue()[0], entry.getValue()[1]);
    }
  }

  private static void span(final Map<ChartAxis, double[]> ranges, final ChartAxis axis, final Range range) {
    final double[] known = ranges.get(axis);
    if (known == null) {
      // Copies the bounds into a new array, so later merges do not change the series' Range.
      ranges.put(axis, new double[] { range.min, range.max });
    } else {
      // Merges as the union; [0, 5] and [3, 8] give [0, 8].
      known[0] = Math.min(known[0], range.min);
      known[1] = Math.max(known[1], range.max);
    }
  }

  /**
   * Takes the area, keeps the top reserve and the room the axis labels need, and places the
   * labels around the plot that is left.
   */
  @Override
  public final void layoutIn(final Rect layoutArea) {
    // With auto bounds off, the bounds set earlier are kept, and layoutArea is overwritten with
    // them at the end.
    if (this.isAutoBounds()) {
      this.bounds.set(layoutArea);
    }
    // Series and ranges must be ready before the axes measure their labels.
    this.prepare();

    final int count = this.axes.size();
    final int[] sizes = new int[count];
    // Top starts at the reserve; axis thicknesses are added to it.
    this.offset.set(0, this.topReserve, 0, 0);

    // value axes first: their widths fix the plot width the position axes' labels need
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < count; i++) {
        final ChartAxis axis = (ChartAxis) this.axes.get(i);
        // Pass 0 takes the vertical axes, pass 1 the horizontal ones.
        if (axis.isVertical() == (pass == 0)) {
          sizes[i] = axis.measure();
          if (pass == 1) {
            // A horizontal axis is arranged across the width the vertical axes leave, at full
            // height, before its thickness is taken.
            this.plot.set(this.bounds.left + this.offset.left, this.bounds.top, this.bounds.right - this.offset.right, this.bounds.bottom);
            axis.arrange(this.plot);
          }
          final int thickness = axis.thickness(sizes[i]);
          // Axes stack outward on their side; each axis' offset is the room taken by the axes
          // already placed there.
          if (axis.isVertical() && axis.isFar()) {
            axis.offset = this.offset.right;
            this.offset.right += thickness;
          } else if (axis.isVertical()) {
            axis.offset = this.offset.left;
            this.offset.left += thickness;
          } else if (axis.isFar()) {
            axis.offset = this.offset.bottom;
            this.offset.bottom += thickness;
          } else {
            // The top offset leaves out the reserve, so the first top axis gets offset 0.
            axis.offset = this.offset.top - this.topReserve;
            this.offset.top += thickness;
          }
        }
      }
    }

    // Final plot rectangle; every axis is arranged again now that all four sides are known.
    this.plot.set(this.bounds.left + this.offset.left, this.bounds.top + this.offset.top, this.bounds.right - this.offset.right,
        this.bounds.bottom - this.offset.bottom);
    for (int i = 0; i < count; i++) {
      ((ChartAxis) this.axes.get(i)).arrange(this.plot);
    }

    // Reports the bounds actually used back to the caller.
    layoutArea.set(this.bounds);
  }

  /** draws the grid lines and labels, then each series through its renderer, clipped to the plot. */
  final void draw(final Canvas canvas) {
    // Hit regions hold only the latest drawing.
    this.regions.clear();

    for (int i = 0; i < this.axes.size(); i++) {
      ((ChartAxis) this.axes.get(i)).draw(canvas);
    }

    for (final Series item : this.series) {
      // Hidden series still count in the axis ranges but are not drawn.
      if (item.isVisible()) {
        final PlotContext context = PlotContext.create(canvas, item, this.plot);
        // The context is released even if a renderer throws.
        try {
          item.getSeriesType().render(context);
        } finally {
          context.release();
        }
      }
    }
  }
}
