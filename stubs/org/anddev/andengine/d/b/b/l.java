/* Stand-in for the game engine (GPU-free): the particle rotation initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class l implements h {
  public float min, max;

  public l(float value) {
    min = value;
    max = value;
  }

  public l(float min, float max) {
    this.min = min;
    this.max = max;
  }

  public void a(float value) {
    min = value;
    max = value;
  }
}
