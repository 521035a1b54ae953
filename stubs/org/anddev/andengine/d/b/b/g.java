/* Stand-in for the game engine (GPU-free): the particle colour initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class g implements h {
  public float red, green, blue;

  public g(float red, float green, float blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public void a(float red, float green, float blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }
}
