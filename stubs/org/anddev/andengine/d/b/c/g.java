/* Stand-in for the game engine (GPU-free): the particle expire modifier (lifetime). Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public class g implements h {
  public float min, max;

  public g(float value) {
    min = value;
    max = value;
  }

  public g(float min, float max) {
    this.min = min;
    this.max = max;
  }
}
