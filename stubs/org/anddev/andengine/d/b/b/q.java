/* Stand-in for the game engine (GPU-free): a particle velocity initializer (boats). Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class q implements h {
  public float minX, maxX, minY, maxY;

  public q(float minX, float maxX, float minY, float maxY) {
    this.minX = minX;
    this.maxX = maxX;
    this.minY = minY;
    this.maxY = maxY;
  }
}
