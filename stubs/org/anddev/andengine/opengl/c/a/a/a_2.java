/* Stand-in for the game engine (GPU-free): a bitmap texture atlas (size only). Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a;

import org.anddev.andengine.opengl.c.f;

public class a_2 {
  public final int width, height;
  public final f options;

  public a_2(int width, int height, f options) {
    this.width = width;
    this.height = height;
    this.options = options;
  }
}
