package com.soldario.aiCharts.labels;

import android.graphics.PointF;

// Mapper for charts without a coordinate system; leaves the point untouched.
final class NullMapper extends CoordinateMapper {
  /**
   * @see CoordinateMapper#mapPointTo(double, double, android.graphics.PointF)
   */
  @Override
  public final void mapPointTo(final double logicalX, final double logicalY, final PointF point) {
  }
}
