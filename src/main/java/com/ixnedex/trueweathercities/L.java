package com.ixnedex.trueweathercities;

/**
 * Graphics options read once at engine load: a = 24-bit colours ("24_colors"), b = draw on the
 * GPU ("to_gpu").
 */
final class L {
  static boolean a;
  static boolean b;
}
