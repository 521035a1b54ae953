/* Stand-in for the game engine (GPU-free): an update handler that calls its callback every frame. Only the members the project calls. */
package org.anddev.andengine.c.b.c;

public class b {
  private final a callback;

  public b(a callback) {
    this.callback = callback;
  }

  public void onUpdate(float seconds) {
    callback.a();
  }
}
