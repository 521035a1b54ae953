/* Stand-in for the game engine (GPU-free): the engine options. Only the members the project calls. */
package org.anddev.andengine.c.c;

import org.anddev.andengine.c.c.a.b;

public class a_2 {
  public final org.anddev.andengine.c.c.b orientation;
  public final b resolutionPolicy;
  public final org.anddev.andengine.c.a.a_2 camera;

  public a_2(org.anddev.andengine.c.c.b orientation, b resolutionPolicy, org.anddev.andengine.c.a.a_2 camera) {
    this.orientation = orientation;
    this.resolutionPolicy = resolutionPolicy;
    this.camera = camera;
  }
}
