/* Stand-in for the game engine (GPU-free): a stroke font. Only the members the project calls. */
package org.anddev.andengine.opengl.b;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class g extends a {
  public final float strokeWidth;
  public final int strokeColor;

  public g(a_2 atlas, Typeface typeface, float size, int color, float strokeWidth, int strokeColor) {
    super(atlas, typeface, size, color);
    this.strokeWidth = strokeWidth;
    this.strokeColor = strokeColor;
  }
}
