/*
 * Background thread that, while the clock state is paused, feeds a rising and falling value p to
 * two layers: 1 - p to sunLayer and p to rainLayer, through their d and a methods. It first polls
 * activity.engine.f().b() every 50 ms until it returns 0. It then loops for as long as
 * activity.clockThread refers to this thread, so replacing that field ends it after the current
 * sleep. An interrupt during either wait also ends it.
 */
package com.ixnedex.trueweathercities;

final class FadeThread extends Thread {
  float fadeProgress, lastLevel, startLevel, leftOffset, rightOffset;
  int fadeDirection, stepCount, idleCount;
  long timings[];
  final TrueWeatherActivity activity;
  
  private FadeThread(TrueWeatherActivity owner) {
    activity = owner;
    this.timings = new long[22];
    this.startLevel = -5000.0F;
    this.lastLevel = -1.0F;
    this.stepCount = 0;
    this.idleCount = 0;
    this.leftOffset = 0.0F;
    this.rightOffset = 0.0F;
  }
  
  FadeThread(TrueWeatherActivity owner, byte unused) {
    this(owner);
  }
  
  @Override
  public final void run() {
    if (TrueWeatherActivity.debugEnabled)
      org.anddev.andengine.f.a_2.a("BEGIN AnimeThread" + this);
    Thread self = Thread.currentThread();
    if (activity.engine != null)
      while (true) {
        if (activity.engine.f().b() == 0) break;
        try {
          Thread.sleep(50L);
        } catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
      }
    this.fadeProgress = 0.0F;
    this.fadeDirection = 0;
    while (activity.clockThread == self) {
      try {
        // Ticks every 20 ms normally and every 200 ms while the activity is busy, during which no
        // layer values change.
        if (!activity.pauseState.busy) {
          Thread.sleep(20L);
        } else {
          Thread.sleep(200L);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
        break;
      }
      if (activity.clock != null && activity.sprites != null && !activity.pauseState.busy) {
        if (activity.sprites[16] != null)
          if (activity.clock.isPaused) {
            if (activity.clock.sunLayer != null && activity.clock.rainLayer != null) {
              activity.clock.sunLayer.d(1.0F - this.fadeProgress);
              activity.clock.rainLayer.d(this.fadeProgress);
              activity.clock.sunLayer.a(1.0F - this.fadeProgress, 1.0F - this.fadeProgress,
                  1.0F - this.fadeProgress);
              activity.clock.rainLayer.a(this.fadeProgress, this.fadeProgress, this.fadeProgress);
              // p moves 0.01 per tick and reverses at each end, so one sweep takes 100 ticks,
              // about 2 s at 20 ms.
              if (this.fadeDirection == 0) {
                this.fadeProgress += 0.01F;
              } else {
                this.fadeProgress -= 0.01F;
              }
              if (this.fadeProgress >= 1.0F) {
                this.fadeProgress = 1.0F;
                this.fadeDirection = 1;
              }
              if (this.fadeProgress <= 0.0F) {
                this.fadeProgress = 0.0F;
                this.fadeDirection = 0;
              }
            }
          }
      }
    }
  }
}
