/* Stand-in for the game engine (GPU-free): a gradient texture source (colours and direction kept). Only the members the project calls. */
package org.anddev.andengine.opengl.c.a.a.a.a;

import org.anddev.andengine.opengl.c.a.a.a.a.a.b;

public class d {
  public final org.anddev.andengine.opengl.c.a.a.a.b source;
  public final b shape;
  public final int[] colors;
  public final e direction;

  public d(org.anddev.andengine.opengl.c.a.a.a.b source, b shape, int[] colors, e direction) {
    this.source = source;
    this.shape = shape;
    this.colors = colors;
    this.direction = direction;
  }
}
