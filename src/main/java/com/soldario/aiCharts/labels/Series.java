package com.soldario.aiCharts.labels;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;

import com.soldario.aiCharts.renderers.SeriesTypes;

import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Represent particular series. Supports the XML attributes name, area, legend,
 * type, random and points.
 */
public final class Series extends ChartAttributes implements TextProvider {
  /**
   * style
   */
  private ColumnInfo style;

  /**
   * primary axis
   */
  private ChartAxis primaryAxis;

  /**
   * secondary axis
   */
  private ChartAxis secondaryAxis;

  /**
   * type of seria
   */
  private SeriesRenderer seriesType;

  /**
   * parent chart
   */
  private Chart chart;

  /**
   * name of area
   */
  private String areaName;

  /**
   * name of legend
   */
  private String legendName;

  /**
   * point sequence.
   */
  private final DataSet dataSet;

  /**
   * name
   */
  private String name;

  /**
   * primary bounds
   */
  private Range span = null;
  /**
   * secondary bounds
   */
  private Range altSpan = null;

  /**
   * is series visible
   */
  private boolean visible = true;

  /**
   * points sorted by x
   */
  private final PointList points = new PointList();
  /**
   * This is a read-only live view of points, so callers always see the current sorted order.
   */
  private final List<DataElement> pointsView = Collections.unmodifiableList(this.points);

  /**
   * collection holding the series
   */
  private SeriesCollection collection;

  /**
   * expected value type
   */
  protected AxisValueType valueType = AxisValueType.Double;

  /*
   * Initializes a new instance of the Series class.
   */
  private Series() {
    this(SeriesTypes.getDefault());
  }

  /**
   * The byte parameter only serves to select this public constructor; its value is ignored.
   */
  public Series(final byte unused) {
    this();
  }

  private Series(final SeriesRenderer type) {
    super();

    if (type == null) {
      throw new InvalidParameterException("type");
    }

    this.style = ColumnInfo.DEFAULT;
    this.seriesType = type;
    this.areaName = null;
    this.legendName = null;
    this.name = null;

    this.chart = null;

    this.dataSet = new DataSet(this);
  }

  /**
   * Initializes a new instance of the {@link Series} class.
   * 
   * @param type
   *          The type.
   */
  private Series(final java.lang.Class<? extends SeriesRenderer> type) {
    this(SeriesTypes.getByClass(type));
  }

  public Series(final java.lang.Class<? extends SeriesRenderer> type, final byte unused) {
    this(type);
  }

  /**
   * Kills all cached values. Allow axes to re-compute their spans
   */
  private void invalidate() {
    // Drops the cached spans and asks the area to invalidate, so axes recompute their ranges.
    this.span = null;
    this.altSpan = null;

    final LayoutItem area = this.getArea();
    if (area != null) {
      area.invalidate(3);
    }
  }

  public final DataSet getDataSet() {
    return this.dataSet;
  }

  public final ColumnInfo getStyle() {
    return this.style;
  }

  public final SeriesRenderer getSeriesType() {
    return this.seriesType;
  }

  public final List<DataElement> getPoints() {
    return this.pointsView;
  }

  /**
   * Gets a value indicating whether this series contains marked as visible.
   * 
   * @return true if visible; otherwise, false.
   */
  public final boolean isVisible() {
    return this.visible;
  }

  /**
   * Computes the Range of the series in the primary axis.
   */
  protected final Range getSpan() {
    // Computed lazily and cached until invalidate, replacePoint or setPoints clears it.
    if (this.span == null) {
      this.span = this.seriesType.computeSpan(this);
    }

    return this.span;
  }

  /**
   * Computes the Range of the series in the secondary axis.
   */
  protected final Range getAltSpan() {
    if (this.altSpan == null) {
      this.altSpan = this.seriesType.computeAltSpan(this);
    }

    return this.altSpan;
  }

  protected final Grid getGrid() {
    return this.chart == null ? Grid.DEFAULT : this.chart.getGrid();
  }

  protected final LayoutItem getArea() {
    if (this.chart != null) {
      final NamedList areas = this.chart.getAreas();

      if (areas.size() > 0) {
        // With no area name, the first area is used. Otherwise the area is looked up by name.
        return (this.areaName == null) ? (LayoutItem) areas.get(0) : (LayoutItem) areas.findByName(this.areaName);
      }
    }

    return null;
  }

  protected final Legend getLegend() {
    if (this.chart != null) {
      final NamedList legends = this.chart.getLegends();

      if (legends.size() > 0) {
        return (this.legendName == null) ? (Legend) legends.get(0) : (Legend) legends.findByName(this.legendName);
      }
    }

    return null;
  }

  /**
   * @see TextProvider#getText()
   */
  @Override
  public final String getText() {
    return this.name;
  }

  @Override
  protected final void onDataChanged(final int marker, final Object newData, final Object oldData) {
    super.onDataChanged(marker, newData, oldData);

    this.invalidate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void applyAttribute(final Resources resources, final String attribute, final int index,
      final AttributeSet attributes) throws PackageManager.NameNotFoundException {
    if ("name".equalsIgnoreCase(attribute)) {
      this.name = attributes.getAttributeValue(index);
    } else if ("area".equalsIgnoreCase(attribute)) {
      this.areaName = attributes.getAttributeValue(index);
    } else if ("legend".equalsIgnoreCase(attribute)) {
      this.legendName = attributes.getAttributeValue(index);
    } else if ("type".equalsIgnoreCase(attribute)) {
      final SeriesRenderer type = SeriesTypes.getByName(attributes.getAttributeValue(index));
      if (type == null) {
        throw new InvalidParameterException("type");
      }

      if (this.seriesType != type) {
        this.seriesType = type;

        this.invalidate();
      }
    } else if ("random".equalsIgnoreCase(attribute)) {
      // Adds size points with x from 0 to size-1 and random integer y from 0 to 99. The size
      // defaults to 10.
      final int size = attributes.getAttributeIntValue(index, 10);
      final Random rand = new Random();

      for (int i = 0; i < size; i++) {
        this.dataSet.addPoint(i, new double[] { rand.nextInt(100) });
      }
    } else if ("points".equalsIgnoreCase(attribute)) {
      // The limit of -1 keeps trailing empty strings, so a trailing comma or an empty item makes
      // parseDouble throw NumberFormatException.
      final String[] source = attributes.getAttributeValue(index).split(",", -1);

      this.dataSet.beginUpdate();
      for (int i = 0; i < source.length; i++) {
        this.dataSet.addPoint(i, new double[] { Double.parseDouble(source[i]) });
      }
      this.dataSet.endUpdate();
    } else {
      super.applyAttribute(resources, attribute, index, attributes);
    }
  }

  @Override
  protected final void attachChart(final Chart chart) {
    // Points are attached first. The series is then invalidated once before the chart reference
    // changes, clearing the old area, and once after, clearing the new area.
    super.attachChart(chart);

    // attach all points
    for (final DataElement point : this.dataSet) {
      point.attachChart(chart);
    }

    // invalidate previous
    this.invalidate();

    // link
    this.chart = chart;

    // invalidate current
    this.invalidate();
  }

  /**
   * Replaces the old point with the new one in the internal sorted set of data points
   */
  protected final void replacePoint(final DataElement point, final DataElement old) {
    if (old != null) {
      this.points.remove(old);
    }

    if (point != null) {
      // When an equal point is found, the new one goes right after it. When none is found, -n-1 is
      // the insertion index. Example: n=-3 inserts at 2.
      int n = Collections.binarySearch(this.points, point, DataElement.COMPARATOR);
      if (n < 0) {
        n = -n - 1;
      } else {
        n = n + 1;
      }

      this.points.add(n, point);
    }

    // if both arguments are null, clear points
    if ((point == null) && (old == null)) {
      this.points.clear();
    }

    this.span = null;
    this.altSpan = null;

    if (this.chart != null) {
      this.chart.invalidate(32);
    }

    this.invalidate();
  }

  final void setCollection(final SeriesCollection collection) {
    this.collection = collection;
  }

  /**
   * @param secondaryAxis
   *          The secondary axis.
   */
  public final void setSecondaryAxis(final ChartAxis secondaryAxis) {
    this.secondaryAxis = secondaryAxis;

    this.invalidate();
  }

  /**
   * Set series caption
   * 
   * @param text
   *          caption string
   * 
   * @see TextProvider#setText(String)
   */
  @Override
  public final void setText(final String text) {
    if (this.chart != null) {
      // When the series is attached, the new name is first checked against the chart's series
      // list.
      this.chart.getSeries().checkName(text);
    }

    this.name = text;
  }

  /**
   * Replaces all points and sorts them.
   * 
   * @param points new bunch of points
   */
  protected final void setPoints(final List<DataElement> points) {
    this.points.setAll(points);
    this.points.sortBy(DataElement.COMPARATOR);

    // invalidate axis
    this.span = null;
    this.altSpan = null;

    if (this.chart != null) {
      this.chart.invalidate(32);
    }

    this.invalidate();
  }

  /**
   * Gets the primary axis.
   */
  public final ChartAxis getPrimaryAxis() {
    // The area's axis is cached on first use. invalidate does not reset it, so later area changes
    // are not picked up.
    if (this.primaryAxis == null) {
      final LayoutItem area = this.getArea();

      this.primaryAxis = (area == null) ? null : area.getPrimaryAxis();
    }

    return this.primaryAxis;
  }

  /**
   * Gets the secondary axis.
   * 
   * @return The secondary axis.
   */
  public final ChartAxis getSecondaryAxis() {
    if (this.secondaryAxis == null) {
      final LayoutItem area = this.getArea();

      this.secondaryAxis = (area == null) ? null : area.getSecondaryAxis();
    }

    return this.secondaryAxis;
  }

  /**
   * Gets the axis for type associated with series.
   */
  public final ChartAxis getAxisForType() {
    // Returns the axis that holds x values for this renderer, swapped when the renderer is
    // inverted.
    return (this.seriesType.isInverted()) ? this.getSecondaryAxis() : this.getPrimaryAxis();
  }

  /**
   * Gets the colour.
   * 
   * @return The colour.
   */
  @Override
  protected final Integer resolveColor() {
    Integer color = super.resolveColor();

    if ((color == null) && (this.chart != null)) {
      try {
        // Falls back to the grid value at this series' position. A NullPointerException is logged
        // and leaves the result null.
        color = this.chart.getGrid().getValue(this.chart.getSeries().indexOf(this));
      } catch (final NullPointerException ex) {
        Log.i("ss", ex.getMessage());
      }
    }

    return color;
  }

  /**
   * Gets the chart associated with the chart attributes.
   */
  @Override
  protected final Chart getChart() {
    return this.chart;
  }

  /**
   * Gets the other axis associated with series.
   */
  public final ChartAxis getOtherAxis() {
    // Returns the axis that holds y values for this renderer; getStackedValue uses its origin as
    // the stack base.
    return (this.seriesType.isInverted()) ? this.getPrimaryAxis() : this.getSecondaryAxis();
  }
}
