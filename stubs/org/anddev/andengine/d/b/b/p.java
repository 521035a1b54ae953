/* Stand-in for the game engine (GPU-free): a particle initializer given the camera height. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class p implements h {
  public float height;

  public p(float height) {
    this.height = height;
  }
}
