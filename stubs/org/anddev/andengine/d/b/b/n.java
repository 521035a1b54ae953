/* Stand-in for the game engine (GPU-free): a one-value particle initializer. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class n implements h {
  public float value;

  public n(float value) {
    this.value = value;
  }
}
