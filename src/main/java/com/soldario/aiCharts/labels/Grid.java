package com.soldario.aiCharts.labels;

/**
 * Palette of series colours, handed out by series position.
 */
public final class Grid {
  public static final Grid DEFAULT = new Grid(new int[] { 0xff3399ff, 0xffff9933, 0xff66cc33, 0xffcc3333, 0xff9966cc, 0xffffcc00 });

  private final int[] colors;

  private Grid(final int[] colors) {
    this.colors = colors;
  }

  /**
   * Colour for the given position; positions past the end start over.
   */
  public final Integer getValue(final int position) {
    // Wraps around; with six colours, position 7 gets the second colour.
    return this.colors[position % this.colors.length];
  }
}
