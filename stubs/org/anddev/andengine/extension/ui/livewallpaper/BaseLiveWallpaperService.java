/* Stand-in for the game engine (GPU-free): the engine's live-wallpaper base service. Only the members the project calls. */
package org.anddev.andengine.extension.ui.livewallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A real WallpaperService. Its Engine calls the hooks in the engine's order: on create a() (the
 * engine, kept in K), b() (resources), f() (the scene, handed to K), i() (load complete); j() on
 * destroy; l()/k() when it becomes visible/invisible; a(int, int) on a surface change,
 * a(MotionEvent) on touch, b(float) on the home-screen x offset, b(int, int) on a tap.
 * While visible (between l() and k()) the engine is ticked at its frame rate by a Handler on the
 * main looper, so the scene's update handlers run on the main thread; under Robolectric tests
 * advance them by idling the main looper (shadowOf(getMainLooper()).idleFor(...)).
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {
  protected org.anddev.andengine.c.a_2 K;
  /**
   * Ticks on the main looper; AndEngine runs updates on its own update thread.
   */
  private final Handler frames = new Handler(Looper.getMainLooper());
  private boolean running;
  private long lastFrame;
  private final Runnable frame = new Runnable() {
    public void run() {
      if (!running || K == null) return;
      long now = SystemClock.uptimeMillis();
      K.onUpdate((now - lastFrame) / 1000f);
      lastFrame = now;
      frames.postDelayed(this, 1000 / K.fps);
    }
  };

  /** Loads the engine. */
  public abstract org.anddev.andengine.c.a_2 a();

  /** Loads the resources. */
  public abstract void b();

  /** Loads the scene. */
  public abstract org.anddev.andengine.d.d.b f();

  /** Load complete. */
  public abstract void i();

  /** Unloads the resources. */
  public void j() {
  }

  /** Pause: stops the frames. */
  public void k() {
    running = false;
    frames.removeCallbacks(frame);
  }

  /** Resume: starts the frames. */
  public void l() {
    if (running) return;
    running = true;
    lastFrame = SystemClock.uptimeMillis();
    frames.post(frame);
  }

  /** Surface changed. */
  public void a(int width, int height) {
  }

  /** Touch. */
  public void a(MotionEvent event) {
  }

  /** Home-screen x offset. */
  public void b(float xOffset) {
  }

  /** Tap. */
  protected void b(int x, int y) {
  }

  @Override
  public Engine onCreateEngine() {
    return new WallpaperEngine();
  }

  private class WallpaperEngine extends Engine {
    @Override
    public void onCreate(SurfaceHolder holder) {
      super.onCreate(holder);
      setTouchEventsEnabled(true);
      K = a();
      b();
      K.setScene(f());
      i();
    }

    @Override
    public void onDestroy() {
      if (running) k();
      j();
      super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      if (visible) l(); else k();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);
      a(width, height);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
      a(event);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
      b(xOffset);
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
      if (WallpaperManager.COMMAND_TAP.equals(action)) b(x, y);
      return super.onCommand(action, x, y, z, extras, resultRequested);
    }
  }
}
