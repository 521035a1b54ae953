/* Stand-in for the game engine (GPU-free): a changeable text; its width is measured with the font. Only the members the project calls. */
package org.anddev.andengine.d.g;

import org.anddev.andengine.f.c_2;

public class a extends org.anddev.andengine.d.a {
  public final org.anddev.andengine.opengl.b.a font;
  public final c_2 align;
  public final int maxChars;
  public String text;

  public a(org.anddev.andengine.opengl.b.a font, String text) {
    this(font, text, c_2.LEFT, text.length());
  }

  public a(org.anddev.andengine.opengl.b.a font, String text, c_2 align, int maxChars) {
    super(0, 0);
    this.font = font;
    this.align = align;
    this.maxChars = maxChars;
    this.text = text;
  }

  /** Text. */
  public void a(String text) {
    this.text = text;
  }

  /** Width. */
  public float u() {
    return font.measure(text);
  }
}
