/* Stand-in for the game engine (GPU-free): a tiled sprite. Only the members the project calls. */
package org.anddev.andengine.d.f;

import org.anddev.andengine.opengl.c.d.c;

public class e extends d {
  public int currentTile;

  public e(float x, float y, c region) {
    super(x, y, region);
  }

  /** Current tile. */
  public void c(int tile) {
    currentTile = tile;
  }
}
