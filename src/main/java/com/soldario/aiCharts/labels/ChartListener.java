package com.soldario.aiCharts.labels;

/**
 * Told whenever the chart changes.
 */
public interface ChartListener {

  /**
   * Carries no details, so a listener cannot tell what changed.
   */
  public void onChanged();
}
