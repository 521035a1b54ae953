package com.soldario.aiCharts.labels;

/**
 * Makes the legend text of a series or a point.
 */
final class LabelFormatter {

  /**
   * Returns the series text as set; no formatting is applied here.
   */
  final String format(final Series series) {
    return series.getText();
  }

  final String format(final DataElement element) {
    return element.getLabel();
  }
}
