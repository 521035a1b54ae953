/* Stand-in for the game engine (GPU-free): a font with a second colour. Only the members the project calls. */
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class e extends a {
  public final int secondColor;

  public e(a_2 atlas, Typeface typeface, float size, int color, int secondColor) {
    super(atlas, typeface, size, color);
    this.secondColor = secondColor;
  }
}
