/* Stand-in for the game engine (GPU-free): the particle acceleration initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class a implements h {
  public float minX, maxX, minY, maxY;

  public a(float minX, float maxX, float minY, float maxY) {
    this.minX = minX;
    this.maxX = maxX;
    this.minY = minY;
    this.maxY = maxY;
  }
}
