/* Stand-in for the game engine (GPU-free): a ranged particle initializer whose value can be changed. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class o implements h {
  public float min, max;

  public o(float min, float max) {
    this.min = min;
    this.max = max;
  }

  public void a(float value) {
    min = value;
    max = value;
  }
}
