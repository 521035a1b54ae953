package com.soldario.aiCharts.labels;

/**
 * Chart background attributes; notifies the chart when they change.
 */
public final class Background extends ChartAttributes {
  /**
   * parent chart
   */
  private Chart chart;

  /**
   * default ctor
   */
  public Background() {
    super();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void onDataChanged(final int marker, final Object newData, final Object oldData) {
    if (this.chart != null) {
      // The chart is invalidated before the base class handles the change.
      this.chart.invalidate(1);
    }

    super.onDataChanged(marker, newData, oldData);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void attachChart(final Chart chart) {
    // Only the reference is kept here; the base attachChart is not called.
    this.chart = chart;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final Chart getChart() {
    return null;
  }
}
