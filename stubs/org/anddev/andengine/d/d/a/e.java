/* Stand-in for the game engine (GPU-free): the sprite background of a scene. Only the members the project calls. */
package org.anddev.andengine.d.d.a;

import org.anddev.andengine.d.f.d;

public class e {
  public final d sprite;
  public float red = 1, green = 1, blue = 1;

  public e(d sprite) {
    this.sprite = sprite;
  }

  public void a(float red, float green, float blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }
}
