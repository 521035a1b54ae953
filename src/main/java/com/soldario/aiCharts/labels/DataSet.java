package com.soldario.aiCharts.labels;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The points of a series in the order they were added.
 */
public final class DataSet implements Iterable<DataElement> {
  private final Series series;
  final ArrayList<DataElement> items = new ArrayList<DataElement>();
  /**
   * Nesting depth of beginUpdate calls; points reach the series when it drops back to 0.
   */
  private int updating = 0;

  DataSet(final Series series) {
    this.series = series;
  }

  public final DataElement addPoint(final double x, final double[] values) {
    final DataElement point = new DataElement(this.series, x, values);
    this.items.add(point);

    // between beginUpdate and endUpdate the series takes all points at once
    if (this.updating == 0) {
      this.series.replacePoint(point, null);
    }
    return point;
  }

  /**
   * Adds a point at the calendar's time; the calendar may be changed afterwards. The series then holds dates.
   */
  public final DataElement addPoint(final Calendar date, final double[] values) {
    this.series.valueType = AxisValueType.Date;
    // Stored as milliseconds since the epoch, so later changes to the calendar do not affect the
    // point.
    return this.addPoint(date.getTimeInMillis(), values);
  }

  public final void beginUpdate() {
    this.updating++;
  }

  public final void endUpdate() {
    // Only the outermost endUpdate hands the whole list to the series.
    if (--this.updating == 0) {
      this.series.setPoints(this.items);
    }
  }

  @Override
  public final Iterator<DataElement> iterator() {
    return this.items.iterator();
  }
}
