/* Stand-in for the game engine (GPU-free): the particle scale modifier. Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public class j implements h {
  public float from, to, fromTime, toTime;

  public j(float from, float to, float fromTime, float toTime) {
    this.from = from;
    this.to = to;
    this.fromTime = fromTime;
    this.toTime = toTime;
  }
}
