/* Stand-in for the game engine (GPU-free): the camera. Only the members the project calls. */
package org.anddev.andengine.c.a;

public class a_2 {
  private float minX, minY, width, height;

  public a_2(float width, float height) {
    this.width = width;
    this.height = height;
  }

  /** Resizes, keeping the centre. */
  public void a(float width, float height) {
    float cx = e(), cy = f();
    this.width = width;
    this.height = height;
    b(cx, cy);
  }

  /** Sets the centre. */
  public void b(float centerX, float centerY) {
    minX = centerX - width / 2;
    minY = centerY - height / 2;
  }

  /** Centre x. */
  public float e() {
    return minX + width / 2;
  }

  /** Centre y. */
  public float f() {
    return minY + height / 2;
  }
}
