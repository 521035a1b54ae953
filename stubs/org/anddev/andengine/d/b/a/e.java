/* Stand-in for the game engine (GPU-free): the point particle emitter. Only the members the project calls. */
package org.anddev.andengine.d.b.a;

public class e {
  public float centerX, centerY;

  public e(float centerX, float centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
  }

  public void a(float centerX, float centerY) {
    this.centerX = centerX;
    this.centerY = centerY;
  }

  public void b(float centerX) {
    this.centerX = centerX;
  }

  public void c(float centerY) {
    this.centerY = centerY;
  }
}
