package com.soldario.aiCharts.labels;

import java.security.InvalidParameterException;

/**
 * The series of a chart; names are unique within it.
 */
public final class SeriesCollection extends NamedList {

  SeriesCollection(final PairListener listener) {
    super(listener);
  }

  /**
   * Throws when another series already has the name.
   */
  final void checkName(final String name) {
    // A null name is never checked, so any number of series may have no name.
    if ((name != null) && (findByName(name) != null)) {
      throw new InvalidParameterException("name");
    }
  }
}
