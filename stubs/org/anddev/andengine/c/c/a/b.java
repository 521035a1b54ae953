/* Stand-in for the game engine (GPU-free): the ratio resolution policy. Only the members the project calls. */
package org.anddev.andengine.c.c.a;

public class b {
  public final int width, height;

  public b(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
