package com.soldario.aiCharts;

import com.soldario.aiCharts.labels.ChartListener;

/** Invalidates the view when the chart reports a change. */
final class ChartInvalidator implements ChartListener
{
  private ChartView view;
  
  /**
   * Holds the view so every chart change schedules a redraw.
   */
  ChartInvalidator(final ChartView view)
  {
    this.view = view;
  }

  @Override
  public final void onChanged()
  {
    view.invalidate();
  }
}
