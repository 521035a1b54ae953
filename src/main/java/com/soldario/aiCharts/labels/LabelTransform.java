/*
 * Works out the cosine and sine of a label rotation once, when the object is built. The three
 * shared instances cover no turn and a quarter turn each way.
 */
package com.soldario.aiCharts.labels;

/**
 * Rotation of a label, in degrees, with its cosine and sine.
 */
public final class LabelTransform {
  public static final LabelTransform NONE = new LabelTransform(0);
  public static final LabelTransform LEFT = new LabelTransform(-90);
  public static final LabelTransform RIGHT = new LabelTransform(90);

  public final float angle;
  public final float cos;
  public final float sin;

  private LabelTransform(final float angle) {
    this.angle = angle;
    // The result is not exactly zero at 90 degrees: the float cosine comes out near 6e-17.
    this.cos = (float) Math.cos(Math.toRadians(angle));
    this.sin = (float) Math.sin(Math.toRadians(angle));
  }
}
