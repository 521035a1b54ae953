/* Stand-in for the game engine (GPU-free): a sprite; its size is its texture region's. Only the members the project calls. */
package org.anddev.andengine.d.f;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.c.d.b;

public class d extends org.anddev.andengine.d.a {
  public final b region;
  public int blendSource = 1, blendDestination = 771;

  public d(float x, float y, b region) {
    super(x, y);
    this.region = region;
  }

  public d(float x, float y, b region, byte unused) {
    this(x, y, region);
  }

  /** GL set-up before drawing; the stand-in draws nothing and never calls it. */
  protected void a(GL10 gl) {
  }

  /** Blend function. */
  public void a(int source, int destination) {
    blendSource = source;
    blendDestination = destination;
  }

  /** Width. */
  public float u() {
    return region.width;
  }

  /** Height. */
  public float v() {
    return region.height;
  }

  /** Scale x. */
  public float g() {
    return scaleX;
  }

  /** Scale y. */
  public float h() {
    return scaleY;
  }
}
