/* Stand-in for the game engine (GPU-free): a timed particle modifier (cloud fade). Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public class b implements h {
  public float from, to, fromTime, toTime;

  public b(float from, float to, float fromTime, float toTime) {
    this.from = from;
    this.to = to;
    this.fromTime = fromTime;
    this.toTime = toTime;
  }
}
