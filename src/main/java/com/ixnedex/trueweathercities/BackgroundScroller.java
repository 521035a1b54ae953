/*
 * Moves a group of sprites back and forth between scroll bounds on each call of a() and, in demo
 * mode, pulses two of them. Each call reads bounds from activity.camera2.scroller and moves
 * scrollX by a fixed step that reverses when scrollX passes a bound. It then passes the new
 * coordinates to the sun sprite and to the rows stacked beside it. When neither the text position
 * nor the lock state calls for scrolling, it asks the scroller to refresh and has the activity lay
 * out the sprites again instead. scrollX, scrollStep and the fade phase carry over between calls.
 */
package com.ixnedex.trueweathercities;

import org.anddev.andengine.c.b.c.a;

final class BackgroundScroller implements a {
  float baseY;
  float iconX;
  float iconY;
  
  /** The max x scroll. */
  float maxScroll;
  
  /** The min x scroll. */
  float minScroll;
  
  /** The scroll step. */
  float scrollStep;
  
  /** The scroll x. */
  float scrollX;
  
  /**
   * fadeLevel is the demo pulse level in 0..1, and fadeAlpha is the value actually applied after
   * the low cutoff.
   */
  float fadeLevel, fadeAlpha, fadeStep;
  float startOffset;
  int phase;
  final TrueWeatherActivity activity;
  
  /**
   * Instantiates a new background scroller.
   * 
   * @param owner
   *        the owning activity
   */
  BackgroundScroller(TrueWeatherActivity owner) {
    activity = owner;
    this.scrollX = 0.0F;
    // Starts drifting toward smaller x; the sign flips only when scrollX leaves the bounds.
    this.scrollStep = -1.0F;
    this.phase = 0;
    this.fadeLevel = 0.0F;
    this.fadeAlpha = 0.0F;
    this.fadeStep = 0.1F;
    this.startOffset = 0.0F;
  }
  
  @Override
  public final void a() {
    if (activity.settings == null) return;
    if (activity.currentFont == null) return;
    minScroll = 0.0F;
    // Scrolling runs for text positions 1 to 3 or while locked, and only once the cloud and rain
    // sprites exist.
    if (((activity.settings.textPosition > 0 && activity.settings.textPosition < 4) || activity.pauseState.locked)
        && activity.currentFont.cloudSprite != null && activity.currentFont.rainSprite != null) {
      activity.camera2.scroller.recomputeBounds();
      maxScroll = activity.camera2.scroller.maxOffset;
      minScroll = activity.camera2.scroller.minOffset;
      // A range narrower than one eighth of the screen is widened by a tenth of the screen on each
      // side; at 480 px width a 40 px range becomes 136 px.
      if (TrueWeatherActivity.abs(maxScroll - minScroll) < activity.camera2.screenWidth / (float) 8.0F) {
        minScroll -= activity.camera2.screenWidth / 10.0F;
        maxScroll += activity.camera2.screenWidth / 10.0F;
      }
      // Outside the bounds, scrollX is eased 2% of the way back and the step is aimed inward at
      // half the display density, so later steps carry it across to the other bound; with density
      // 2 that is 1 px per call.
      if (this.scrollX < minScroll) {
        this.scrollX += (minScroll - this.scrollX) * 0.02F;
        this.scrollStep = activity.camera2.metrics.density / 2.0F;
      } else
        if (this.scrollX > maxScroll) {
          this.scrollX += (maxScroll - this.scrollX) * 0.02F;
          this.scrollStep = (-1.0F) * activity.camera2.metrics.density / 2.0F;
        }
      this.scrollX += this.scrollStep;
      // Provider language index 9 uses wider row spacing (scrollSpeed/25 instead of /30) than the
      // other branch, with the same row order and conditions.
      if (activity.cityManager.getLanguageIndexFor(activity.settings.provider) == 9) {
        this.baseY = activity.currentFont.sunSprite.e();
        activity.currentFont.sunSprite.a_(this.scrollX, this.baseY);
        // Rows are offset by scrollSpeed/3 from scrollX. Each enabled row receives the current
        // iconY and then pushes iconY on by one spacing, so disabled rows leave no gap.
        this.iconX = this.scrollX + activity.currentFont.scrollSpeed / 3.0F;
        this.iconY = this.baseY + activity.currentFont.scrollSpeed / 41.0F;
        activity.currentFont.moonSprite.a_(this.iconX, this.iconY);
        this.iconY = this.baseY + activity.currentFont.scrollSpeed / 22.0F
            + activity.currentFont.scrollSpeed / 25.0F;
        if (activity.settings.showFeelsLike && !activity.pauseState.locked) {
          activity.currentFont.fogSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 25.0F;
        }
        if (activity.settings.showWind || activity.pauseState.locked || activity.needsRefresh) {
          activity.currentFont.cloudSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 25.0F;
        }
        if (activity.settings.showHumidity || activity.pauseState.locked) {
          activity.currentFont.rainSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 25.0F;
        }
        if (activity.settings.showCity && !activity.pauseState.locked)
          activity.currentFont.snowSprite.a_(this.iconX, this.iconY);
      } else {
        this.baseY = activity.currentFont.sunSprite.e();
        activity.currentFont.sunSprite.a_(this.scrollX, this.baseY);
        this.iconX = this.scrollX + activity.currentFont.scrollSpeed / 3.0F;
        this.iconY = this.baseY + activity.currentFont.scrollSpeed / 41.0F;
        activity.currentFont.moonSprite.a_(this.iconX, this.iconY);
        this.iconY = this.baseY + activity.currentFont.scrollSpeed / 22.0F
            + activity.currentFont.scrollSpeed / 35.0F;
        if (activity.settings.showFeelsLike && !activity.pauseState.locked) {
          activity.currentFont.fogSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 30.0F;
        }
        if (activity.settings.showWind || activity.pauseState.locked || activity.needsRefresh) {
          activity.currentFont.cloudSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 30.0F;
        }
        if (activity.settings.showHumidity || activity.pauseState.locked) {
          activity.currentFont.rainSprite.a_(this.iconX, this.iconY);
          this.iconY += activity.currentFont.scrollSpeed / 30.0F;
        }
        if (activity.settings.showCity && !activity.pauseState.locked)
          activity.currentFont.snowSprite.a_(this.iconX, this.iconY);
      }
    } else {
      activity.camera2.scroller.requestRefresh();
      activity.layoutSprites();
    }
    // Demo mode pulses the moon and fog sprites in and out.
    if (TrueWeatherActivity.demoMode) {
      if (this.phase == 0) {
        // The level creeps near the ends and moves fast in the middle: 0.0002 per call below 0.05
        // (250 calls), 0.03 in between (about 30 calls) and 0.0004 above 0.95 (about 125 calls).
        if (this.fadeLevel < 0.05F)
          this.fadeLevel += 0.0002F;
        else if (this.fadeLevel > 0.95F)
          this.fadeLevel += 0.0004F;
        else this.fadeLevel += 0.03F;
        if (this.fadeLevel > 1.0F) {
          this.fadeLevel = 1.0F;
          this.phase = 1;
        }
      } else {
        if (this.fadeLevel < 0.05F)
          this.fadeLevel -= 0.0002F;
        else if (this.fadeLevel > 0.95F)
          this.fadeLevel -= 0.0004F;
        else this.fadeLevel -= 0.03F;
        if (this.fadeLevel < 0.0F) {
          this.fadeLevel = 0.0F;
          this.phase = 0;
        }
      }
      this.fadeAlpha = this.fadeLevel;
      if (this.fadeAlpha < 0.05) this.fadeAlpha = 0.0F;
      this.activity.currentFont.moonSprite.d(this.fadeAlpha);
      this.activity.currentFont.moonSprite.a(this.fadeAlpha, this.fadeAlpha, this.fadeAlpha);
      this.activity.currentFont.fogSprite.d(this.fadeAlpha);
      this.activity.currentFont.fogSprite.a(this.fadeAlpha, this.fadeAlpha, this.fadeAlpha);
      this.fadeAlpha *= 0.2F;
    }
  }
}
