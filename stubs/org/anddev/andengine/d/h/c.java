/* Stand-in for the game engine (GPU-free): the fps logger: logs the frame rate once a second. Only the members the project calls. */
package org.anddev.andengine.d.h;

import org.anddev.andengine.f.a_2;

public class c {
  private float seconds;
  private int frames;

  public void onUpdate(float elapsed) {
    seconds += elapsed;
    frames++;
    if (seconds >= 1) {
      a_2.a("FPS: " + frames / seconds);
      seconds = 0;
      frames = 0;
    }
  }
}
