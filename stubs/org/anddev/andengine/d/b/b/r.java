/* Stand-in for the game engine (GPU-free): the particle velocity initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class r implements h {
  public float minX, maxX, minY, maxY;

  public r(float x, float y) {
    minX = x;
    maxX = x;
    minY = y;
    maxY = y;
  }

  public r(float minX, float maxX, float minY, float maxY) {
    this.minX = minX;
    this.maxX = maxX;
    this.minY = minY;
    this.maxY = maxY;
  }
}
