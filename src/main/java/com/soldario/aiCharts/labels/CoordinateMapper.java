package com.soldario.aiCharts.labels;

import android.graphics.PointF;
import android.graphics.Rect;

import com.soldario.aiCharts.types.CoordinateSystem;

import java.util.Stack;

/**
 * projection mapper
 */
public abstract class CoordinateMapper {
  // shared mapper for charts without coordinate system and pools of reusable mappers
  private static NullMapper identityMapper = new NullMapper();
  /**
   * The pools are static and unsynchronized, so create and release are meant to run on one thread.
   */
  private static Stack<PolarMapper> polarPool = new Stack<PolarMapper>();
  private static Stack<CartesianMapper> cartesianPool = new Stack<CartesianMapper>();

  /**
   * Returns a mapper for the coordinate system, reusing a pooled one when available.
   */
  public static CoordinateMapper create(final CoordinateSystem type, final Rect bounds, final ChartAxis primary, final ChartAxis secondary) {
    CoordinateMapper mapper;

    // Polar and Cartesian read both axes, so their axes must not be null. Any other type gets the
    // shared identity mapper.
    switch (type) {
      case Polar:
        PolarMapper polarMapper;
        if (polarPool.isEmpty()) {
          polarMapper = new PolarMapper();
          mapper = polarMapper;
        } else {
          polarMapper = polarPool.pop();
          mapper = polarMapper;
        }

        // A pooled mapper is reconfigured on every create, replacing the bounds and scales from
        // its last use.
        polarMapper.configure(bounds, primary.getScale(), secondary.getScale());
        break;
      case Cartesian:
        CartesianMapper cartesianMapper;
        if (cartesianPool.isEmpty()) {
          cartesianMapper = new CartesianMapper();
          mapper = cartesianMapper;
        } else {
          cartesianMapper = cartesianPool.pop();
          mapper = cartesianMapper;
        }

        cartesianMapper.configure(bounds, primary.getScale(), secondary.getScale());
        break;
      default:
        // select the typeless
        mapper = identityMapper;
    }

    return mapper;
  }

  /**
   * The identity mapper is never pooled. Each pooled mapper should be released only once, or it
   * could be handed out twice.
   */
  public static void release(final CoordinateMapper mapper) {
    if (mapper instanceof CartesianMapper) {
      cartesianPool.push((CartesianMapper) mapper);
    } else if (mapper instanceof PolarMapper) {
      polarPool.push((PolarMapper) mapper);
    }
  }

  /**
   * Projects logical coordinates on a 2D plane.
   * 
   * @param logicalX logical x value.
   * @param logicalY logical y value.
   * @param point receives the projected point.
   */
  public abstract void mapPointTo(final double logicalX, final double logicalY, final PointF point);
}
