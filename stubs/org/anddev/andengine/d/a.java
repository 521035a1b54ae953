/* Stand-in for the game engine (GPU-free): the base of every scene entity (position, colour, alpha, visibility, z-index, scale, parent). Only the members the project calls. */
package org.anddev.andengine.d;

public class a {
  public float x, y;
  public float red = 1, green = 1, blue = 1, alpha = 1;
  public float scaleX = 1, scaleY = 1;
  public boolean visible = true;
  public int zIndex;
  public a parent;

  public a(float x, float y) {
    this.x = x;
    this.y = y;
  }

  /** Position. */
  public void a_(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public void a(boolean visible) {
    this.visible = visible;
  }

  public boolean a() {
    return visible;
  }

  public void a(float red, float green, float blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public void d(float alpha) {
    this.alpha = alpha;
  }

  public void a(int zIndex) {
    this.zIndex = zIndex;
  }

  public void c(float scale) {
    scaleX = scale;
    scaleY = scale;
  }

  /** y. */
  public float e() {
    return y;
  }

  /** Attached to a parent. */
  public boolean p() {
    return parent != null;
  }
}
