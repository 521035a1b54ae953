/* Stand-in for the game engine (GPU-free): the font manager (K.g()); the project never names this class. Only the members the project calls. */
package org.anddev.andengine.opengl.b;

import java.util.ArrayList;
import java.util.List;

public class d {
  public final List<a> fonts = new ArrayList<a>();

  /** Loads a font. */
  public void a(a font) {
    fonts.add(font);
  }

  public void clear() {
    fonts.clear();
  }
}
