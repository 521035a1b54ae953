package com.soldario.aiCharts.labels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Points of a series, kept sorted by the series.
 */
final class PointList extends ArrayList<DataElement> {

  /**
   * Replaces the contents; the points keep the given order until sortBy is called.
   */
  final void setAll(final List<DataElement> points) {
    clear();
    addAll(points);
  }

  final void sortBy(final Comparator<DataElement> comparator) {
    Collections.sort(this, comparator);
  }
}
