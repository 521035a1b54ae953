/* Stand-in for the game engine (GPU-free): an animated sprite (frame animation state only). Only the members the project calls. */
package org.anddev.andengine.d.f;

import org.anddev.andengine.opengl.c.d.c;

public class a extends e {
  /** Set from the scene table per city (likely horizontal mirroring). */
  public boolean mirrored;
  public long[] frameDurations;
  public int firstTile, lastTile;
  public boolean animationRunning;

  public a(c region) {
    super(0, 0, region);
  }

  public void b(boolean mirrored) {
    this.mirrored = mirrored;
  }

  /** Animates tiles first..last with the given durations. */
  public void a(long[] durations, int first, int last) {
    frameDurations = durations;
    firstTile = first;
    lastTile = last;
    // Frames never advance here; AndEngine steps them each update.
    currentTile = first;
    animationRunning = true;
  }

  /** Stops at a tile. */
  public void b(int tile) {
    animationRunning = false;
    currentTile = tile;
  }

  /** Stops the animation. */
  public void o() {
    animationRunning = false;
  }
}
