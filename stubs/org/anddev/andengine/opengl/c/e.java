/* Stand-in for the game engine (GPU-free): the texture manager (K.f()); the project never names this class. Only the members the project calls. */
package org.anddev.andengine.opengl.c;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.c.a.a.a_2;

public class e {
  public final List<a_2> textures = new ArrayList<a_2>();

  /** Loads an atlas: without a GPU there is nothing to upload, so it is loaded at once. */
  public void a(a_2 atlas) {
    if (!textures.contains(atlas)) textures.add(atlas);
  }

  /** Atlases still waiting to be loaded: none, loading is immediate. */
  public int b() {
    return 0;
  }

  public void clear() {
    textures.clear();
  }
}
