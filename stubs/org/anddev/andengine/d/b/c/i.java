/* Stand-in for the game engine (GPU-free): a particle modifier without parameters. Only the members the project calls. */
package org.anddev.andengine.d.b.c;

public class i implements h {

  public i() {
  }
}
