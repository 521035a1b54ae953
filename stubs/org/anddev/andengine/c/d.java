/* Stand-in for the game engine (GPU-free): the engine limited to a frame rate (LimitedFPSEngine). Only the members the project calls. */
package org.anddev.andengine.c;

public class d extends a_2 {
  public d(org.anddev.andengine.c.c.a_2 options, int fps) {
    super(options);
    // This only stores the rate, while LimitedFPSEngine also throttles its updates to it.
    this.fps = fps;
  }
}
