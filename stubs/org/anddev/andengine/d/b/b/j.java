/* Stand-in for the game engine (GPU-free): the random tile initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class j implements h {
  public int tileCount, minTile, maxTile;

  public j(int tileCount) {
    this.tileCount = tileCount;
    maxTile = tileCount - 1;
  }

  public void a(int minTile, int maxTile) {
    this.minTile = minTile;
    this.maxTile = maxTile;
  }
}
