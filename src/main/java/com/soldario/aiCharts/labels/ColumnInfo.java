package com.soldario.aiCharts.labels;

/**
 * Tells a series which of its point values it shows; index 0 is the first y value.
 */
public final class ColumnInfo {
  /**
   * Shared instance that selects the first y value; the constructor is private, so no other index
   * can be built.
   */
  public static final ColumnInfo DEFAULT = new ColumnInfo(0);

  public final int index;

  private ColumnInfo(final int index) {
    this.index = index;
  }
}
