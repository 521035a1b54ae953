/* Stand-in for the game engine (GPU-free): a tiled texture region; its size is one tile's. Only the members the project calls. */
package org.anddev.andengine.opengl.c.d;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class c extends b {
  public final int columns, rows;

  public c(a_2 atlas, int width, int height, int columns, int rows) {
    super(atlas, width / columns, height / rows);
    this.columns = columns;
    this.rows = rows;
  }
}
