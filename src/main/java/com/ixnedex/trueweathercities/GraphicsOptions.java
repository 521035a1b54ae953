package com.ixnedex.trueweathercities;

/**
 * Graphics options read once at engine load: trueColor = 24-bit colours ("24_colors"), useGpu =
 * draw on the GPU ("to_gpu").
 */
final class GraphicsOptions {
  /**
   * Static, so one value is shared across the whole process.
   */
  static boolean trueColor;
  static boolean useGpu;
}
