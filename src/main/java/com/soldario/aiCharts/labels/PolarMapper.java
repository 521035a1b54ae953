/*
 * Projects logical values onto a circle centred in the bounds: x becomes an angle through
 * angleScale and y a distance from the centre through radiusScale, so configure must run before
 * mapping.
 */
package com.soldario.aiCharts.labels;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.FloatMath;

final class PolarMapper extends CoordinateMapper {
  // fields
  private float centerX;
  private float centerY;
  private float radius;
  private AxisScale angleScale;
  private AxisScale radiusScale;

  /**
   * @param axis scale
   * @param value to resolve for
   * @return angle in radians
   */
  public static float computeAngle(final AxisScale axis, final double value) {
    // Ratio 0 gives -π/2, straight up on screen since y grows downward; ratio 0.25 gives 0,
    // pointing right, so values run clockwise.
    return (float) (-Math.PI / 2 + 2 * Math.PI * axis.valueToRatio(value));
  }

  /**
   * @see CoordinateMapper#mapPointTo(double, double, android.graphics.PointF)
   */
  @Override
  public final void mapPointTo(final double logicalX, final double logicalY, final PointF point) {
    final float angle = computeAngle(this.angleScale, logicalX);
    final float normalizedRadius = (float) this.radiusScale.valueToRatio(logicalY);

    point.x = this.centerX + (FloatMath.cos(angle) * normalizedRadius * this.radius);

    point.y = this.centerY + (FloatMath.sin(angle) * normalizedRadius * this.radius);
  }

  final void configure(final Rect bounds, final AxisScale angleScale, final AxisScale radiusScale) {
    this.centerX = bounds.centerX();
    this.centerY = bounds.centerY();
    // Half the shorter side keeps the circle inside the bounds, e.g. 200 by 100 gives radius 50.
    this.radius = 0.5f * Math.min(bounds.width(), bounds.height());

    this.angleScale = angleScale;
    this.radiusScale = radiusScale;
  }
}
