/* Stand-in for the game engine (GPU-free): a font: measures text with its typeface and size. Only the members the project calls. */
package org.anddev.andengine.opengl.b;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class a {
  public final a_2 atlas;
  public final int color;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public a(a_2 atlas, Typeface typeface, float size, int color) {
    this.atlas = atlas;
    this.color = color;
    paint.setTypeface(typeface);
    paint.setTextSize(size);
  }

  /** Width of a text in pixels. */
  public float measure(String text) {
    return paint.measureText(text);
  }
}
