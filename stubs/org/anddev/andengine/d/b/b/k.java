/* Stand-in for the game engine (GPU-free): a particle initializer without parameters. Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class k implements h {

  public k() {
  }
}
