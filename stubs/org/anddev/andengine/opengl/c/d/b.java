/* Stand-in for the game engine (GPU-free): a texture region (its size in pixels). Only the members the project calls. */
package org.anddev.andengine.opengl.c.d;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class b {
  public final a_2 atlas;
  public final int width, height;

  public b(a_2 atlas, int width, int height) {
    this.atlas = atlas;
    this.width = width;
    this.height = height;
  }
}
