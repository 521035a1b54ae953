/* Stand-in for the game engine (GPU-free): the particle alpha initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class b implements h {
  public float min, max;

  public b(float value) {
    min = value;
    max = value;
  }

  public b(float min, float max) {
    this.min = min;
    this.max = max;
  }
}
