/* Stand-in for the game engine (GPU-free): the per-frame callback of an update handler. Only the members the project calls. */
package org.anddev.andengine.c.b.c;

public interface a {
  void a();
}
