/* Stand-in for the game engine (GPU-free): the rectangle particle emitter (centre, size). Only the members the project calls. */
package org.anddev.andengine.d.b.a;

public class f {
  public float centerX, centerY, width, height;

  public f(float centerX, float centerY, float width, float height) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.width = width;
    this.height = height;
  }

  /** Centre. */
  public void a(float centerX, float centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
  }

  /** Width. */
  public void d(float width) {
    this.width = width;
  }

  /** Height. */
  public void e(float height) {
    this.height = height;
  }
}
