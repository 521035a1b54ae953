/*
 * Projects logical x/y values into a screen rectangle: configure stores the bounds and the two
 * axis scales, then mapPointTo turns each value into a ratio through its scale and stretches it
 * across the bounds, so configure must run before the first mapping.
 */
package com.soldario.aiCharts.labels;

import android.graphics.PointF;
import android.graphics.Rect;

final class CartesianMapper extends CoordinateMapper {
  // fields
  private float originX;
  private float scaleX;
  private float originY;
  private float scaleY;

  private AxisScale xScale;
  private AxisScale yScale;

  /**
   * @see CoordinateMapper#mapPointTo(double, double, android.graphics.PointF)
   */
  @Override
  public final void mapPointTo(final double logicalX, final double logicalY, final PointF point) {
    point.x = (float) (this.originX + (this.xScale.valueToRatio(logicalX) * this.scaleX));
    point.y = (float) (this.originY + (this.yScale.valueToRatio(logicalY) * this.scaleY));
  }

  final void configure(final Rect bounds, final AxisScale xScale, final AxisScale yScale) {
    this.xScale = xScale;
    this.yScale = yScale;

    this.originX = bounds.left;
    this.scaleX = bounds.width();
    this.originY = bounds.bottom;
    // Negative because screen y grows downward: with bottom 110 and height 100, ratio 0.25 gives y
    // = 110 - 25 = 85.
    this.scaleY = -bounds.height();
  }
}
