/* Stand-in for the game engine (GPU-free): the particle scale initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class m implements h {
  public float min, max;

  public m(float min, float max) {
    this.min = min;
    this.max = max;
  }
}
