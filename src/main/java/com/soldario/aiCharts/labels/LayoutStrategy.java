package com.soldario.aiCharts.labels;

import android.graphics.Rect;

import java.util.List;

/**
 * Lays out the chart areas inside the given bounds.
 */
@SuppressWarnings("rawtypes")
interface LayoutStrategy {

  /**
   * bounds is the space shared by all items in the list.
   */
  public void layout(List items, Rect bounds);
}
