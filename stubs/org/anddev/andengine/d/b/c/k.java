/* Stand-in for the game engine (GPU-free): a particle velocity modifier between two vectors over a time window. Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public class k implements h {
  public float fromX, toX, fromY, toY, fromAngle, toAngle, fromTime, toTime;

  public k(float fromX, float toX, float fromY, float toY, float fromAngle, float toAngle, float fromTime, float toTime) {
    this.fromX = fromX;
    this.toX = toX;
    this.fromY = fromY;
    this.toY = toY;
    this.fromAngle = fromAngle;
    this.toAngle = toAngle;
    this.fromTime = fromTime;
    this.toTime = toTime;
  }
}
