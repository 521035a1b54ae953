/*
 * Plain data holder with no logic: six texture fields, six sprite fields, a scroll offset and
 * speed, and a visible flag, which other code fills in since the constructor sets only the owner.
 */
package com.ixnedex.trueweathercities;

import org.anddev.andengine.opengl.b.a;

public final class SceneLayers {
  a backTexture;
  
  a midTexture;
  
  a frontTexture;
  
  org.anddev.andengine.opengl.c.a.a.a_2 cloudTexture, rainTexture, snowTexture;
  
  org.anddev.andengine.d.g.a sunSprite, moonSprite, cloudSprite, rainSprite, snowSprite, fogSprite;
  
  float scrollOffset;
  
  float scrollSpeed;
  
  boolean visible;
  
  final TrueWeatherActivity activity;
  
  public SceneLayers(TrueWeatherActivity owner) {
    activity = owner;
  }
}
