package com.ixnedex.trueweathercities;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.d.f.d;
import org.anddev.andengine.opengl.c.d.b;

/** 
 * Sprite that runs an extra GL helper call after the base GL step.
 */
final class GlSprite extends d {
  /**
   * Owning activity, kept for callers; not used by this class itself.
   */
  final TrueWeatherActivity activity;
  
  GlSprite(TrueWeatherActivity owner, float x, float y, b region) {
    super(x, y, region, (byte) 0);
    activity = owner;
  }
  
  @Override
  protected final void a(GL10 gl) {
    super.a(gl);
    org.anddev.andengine.opengl.d.b.h(gl);
  }
}
