/* Stand-in for the game engine (GPU-free): the cloud target initializer (a point reached in a time, switchable). Only the members the project calls. */
package org.anddev.andengine.d.b.b;

public class f implements h {
  public float targetX, targetY, seconds;
  public boolean enabled = true;

  public f() {
  }

  public void a(float targetX, float targetY, float seconds) {
    this.targetX = targetX;
    this.targetY = targetY;
    this.seconds = seconds;
  }

  public void a(boolean enabled) {
    this.enabled = enabled;
  }
}
