/* Stand-in for the game engine (GPU-free): the engine (Engine); the wallpaper's field K holds it. Only the members the project calls. */
package org.anddev.andengine.c;

import org.anddev.andengine.d.d.b;
import org.anddev.andengine.opengl.b.d;
import org.anddev.andengine.opengl.c.e;

public class a_2 {
  /** Frames per second the wallpaper service ticks the engine at. */
  public int fps = 60;
  public final org.anddev.andengine.c.c.a_2 options;
  private final e textures = new e();
  private final d fonts = new d();
  private org.anddev.andengine.d.h.c fpsLogger;
  private b scene;

  public a_2(org.anddev.andengine.c.c.a_2 options) {
    this.options = options;
  }

  /** Texture manager. */
  public e f() {
    return textures;
  }

  /** Font manager. */
  public d g() {
    return fonts;
  }

  /** Registers the fps logger (debug). */
  public void a(org.anddev.andengine.d.h.c logger) {
    fpsLogger = logger;
  }

  /** Releases the loaded textures and fonts. */
  public void h() {
    textures.clear();
    fonts.clear();
  }

  /** Called by the wallpaper service with the scene from f(). */
  public void setScene(b scene) {
    this.scene = scene;
  }

  /** One frame: runs the fps logger and the scene's update handlers. */
  public void onUpdate(float seconds) {
    if (fpsLogger != null) fpsLogger.onUpdate(seconds);
    // The camera is not updated here, unlike the engine, which also updates its camera.
    if (scene != null) scene.onUpdate(seconds);
  }
}
