package com.soldario.aiCharts.labels;

/**
 * Told of a change as the added and the removed value; either may be null.
 */
interface PairListener {

  /**
   * Add passes null as removed, and remove passes null as added.
   */
  public void onPairChanged(Object added, Object removed);
}
