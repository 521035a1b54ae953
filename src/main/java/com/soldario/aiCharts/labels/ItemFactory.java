package com.soldario.aiCharts.labels;

/**
 * Makes a legend item for a piece of data, reusing an old item when given one.
 */
public interface ItemFactory {

  /**
   * reuse may be an earlier item to update instead of building a new one.
   */
  public Object createItem(Object data, Object reuse);
}
