/*
 * Background thread that keeps the scene's clock and weather current. After polling
 * activity.engine.f().b() every 50 ms until it returns 0, it ticks every 30 ms, or 400 ms while
 * busy, for as long as activity.animationThread refers to this thread. In demo mode, every other
 * tick advances a simulated hour and day and switches conditions at set times. Otherwise it reads
 * the real time about every 3 s and updates the sun and weather when the minute changes or a
 * redraw is forced.
 */
package com.ixnedex.trueweathercities;

import java.util.Calendar;
import java.util.Date;

final class WeatherClockThread extends Thread {
  int lastDay, lastHour, lastMinute, lastTenMinuteSlot, lastMonth;
  boolean wasSuspended;
  long lastTick;
  final TrueWeatherActivity activity;
  
  private WeatherClockThread(TrueWeatherActivity owner) {
    activity = owner;
    this.lastTick = 0L;
    // The -1 values match no real calendar field, so the first real-time check always counts as a
    // change.
    this.lastHour = -1;
    this.lastDay = -1;
    this.lastMinute = -1;
    this.lastMonth = -1;
    this.lastTenMinuteSlot = -1;
  }
  
  WeatherClockThread(TrueWeatherActivity owner, byte unused) {
    this(owner);
  }
  
  @Override
  public final void run() {
    if (TrueWeatherActivity.debugEnabled) org.anddev.andengine.f.a_2.a("BEGIN AnimeThread" + this);
    Thread self = Thread.currentThread();
    // Android priority 1 is one step below the default of 0, so this thread yields to
    // normal-priority work.
    android.os.Process.setThreadPriority(1);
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
    Calendar calendar = Calendar.getInstance();
    while (activity.animationThread == self)
      try {
        if (!activity.pauseState.busy) {
          Thread.sleep(30L, 0);
        } else {
          // Marks that a busy pause happened, so the first idle tick afterwards refreshes at once.
          this.wasSuspended = true;
          Thread.sleep(400L, 0);
        }
        if (activity.scene != null)
          if (!activity.pauseState.busy) {
            if (this.wasSuspended) {
              this.wasSuspended = false;
              // 1000 is well past both tick thresholds (1 in demo mode, 100 otherwise), so the
              // refresh is not delayed after a pause.
              this.lastTick = 1000L;
            }
            this.lastTick += 1L;
            // lastTick is reset to 0 after each demo step, so the next tick brings it only to 1;
            // demo steps therefore run on every second tick, about every 60 ms.
            if (this.lastTick > 1L && TrueWeatherActivity.demoMode) {
              // Demo mode advances a simulated clock and switches conditions at fixed times.
              if (activity.clock.hour != 0.0F || activity.clock.day != 0.0F) {
                // Each window is at least as wide as the hour step at that time of day (0.02 up to
                // 13:00 and from 23:00, 0.04 in between), so a pass lands in it at least once. A
                // window can also catch two consecutive steps and set the same condition again.
                if (activity.clock.hour >= 2.0F && activity.clock.hour < 2.03
                    && activity.clock.day == 0.0F) {
                  activity.setCondition(WeatherCondition.MOSTLY_SUNNY);
                } else if (activity.clock.hour >= 5.0F && activity.clock.hour < 5.03
                    && activity.clock.day == 0.0F) {
                  activity.setCondition(WeatherCondition.PARTLY_SUNNY);
                } else if (activity.clock.hour >= 12.5F && activity.clock.hour < 12.53F
                    && activity.clock.day == 0.0F) {
                  activity.setCondition(WeatherCondition.CLOUDY);
                } else if (activity.clock.hour >= 19.0F && activity.clock.hour < 19.05
                    && activity.clock.day == 0.0F) {
                  activity.setCondition(WeatherCondition.LIGHT_RAIN);
                } else if (activity.clock.hour >= 23.0F && activity.clock.hour < 23.05
                    && activity.clock.day == 0.0F) {
                  activity.setCondition(WeatherCondition.RAIN);
                } else if (activity.clock.hour >= 4.0F && activity.clock.hour < 4.03
                    && activity.clock.day == 1.0F) {
                  activity.setCondition(WeatherCondition.STORM);
                } else if (activity.clock.hour >= 9.0F && activity.clock.hour < 9.03
                    && activity.clock.day == 1.0F) {
                  activity.setCondition(WeatherCondition.TSTORM);
                } else if (activity.clock.hour >= 18.0F && activity.clock.hour < 18.05
                    && activity.clock.day == 1.0F) {
                  activity.setCondition(WeatherCondition.LIGHT_RAIN);
                } else if (activity.clock.hour >= 22.0F && activity.clock.hour < 22.05
                    && activity.clock.day == 1.0F) {
                  activity.setCondition(WeatherCondition.RAIN_SNOW);
                } else if (activity.clock.hour >= 3.0F && activity.clock.hour < 3.03
                    && activity.clock.day == 2.0F) {
                  activity.setCondition(WeatherCondition.LIGHT_RAIN);
                } else if (activity.clock.hour >= 9.0F && activity.clock.hour < 9.03
                    && activity.clock.day == 2.0F) {
                  activity.setCondition(WeatherCondition.FOG);
                } else if (activity.clock.hour >= 12.5 && activity.clock.hour < 12.53
                    && activity.clock.day == 2.0F) {
                  activity.setCondition(WeatherCondition.CLEAR);
                } else if (activity.clock.hour >= 15.5 && activity.clock.hour < 15.55
                    && activity.clock.day == 2.0F) {
                  activity.setCondition(WeatherCondition.MOSTLY_SUNNY);
                } else if (activity.clock.hour >= 22.5 && activity.clock.hour < 22.55
                    && activity.clock.day == 2.0F) {
                  activity.setCondition(WeatherCondition.CLEAR);
                }
              }
              // Example: one simulated day takes 650 steps from 0 to 13 at 0.02, 250 from 13 to 23
              // at 0.04 and 50 more to 24. That is 950 steps, or roughly a minute at 60 ms each.
              if (activity.clock.hour <= 13.0F || activity.clock.hour >= 23.0F) {
                activity.clock.hour += 0.02F;
              } else {
                activity.clock.hour += 0.04F;
              }
              if (activity.clock.hour > 24.0F) {
                activity.clock.hour = 0.0F;
                activity.clock.day += 1.0F;
                // day cycles through 0, 1 and 2, matching the three days in the schedule above.
                if (activity.clock.day > 2.0F) {
                  activity.clock.day = 0.0F;
                }
              }
              activity.updateSunPosition((Date) null);
              this.lastTick = 0L;
              activity.updateWeather();
            } else if (!TrueWeatherActivity.demoMode) {
              // Outside demo mode the clock is read after more than 100 idle ticks, about 3 s at
              // 30 ms, or at once when lightning or a forced redraw is pending.
              if (this.lastTick > 100L || activity.clock.showLightning || activity.forceRedraw) {
                this.lastTick = 0L;
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The same day, hour and minute with nothing forced means nothing to redraw, so
                // continue goes straight back to the loop test.
                if (this.lastDay == calendar.get(Calendar.DAY_OF_MONTH) && this.lastHour == calendar.get(Calendar.HOUR_OF_DAY)
                    && this.lastMinute == calendar.get(Calendar.MINUTE) && !activity.clock.showLightning
                    && !activity.forceRedraw) continue;
                if (!activity.autoAdvancing) {
                  // The forecast entry is rebuilt only when the day, hour or ten-minute slot
                  // changed and provider is 1. For example, 14:09 to 14:10 rebuilds it, while
                  // 14:10 to 14:11 only moves the sun and updates the weather.
                  if (this.lastDay != calendar.get(Calendar.DAY_OF_MONTH) || this.lastHour != calendar.get(Calendar.HOUR_OF_DAY)
                      || this.lastTenMinuteSlot != calendar.get(Calendar.MINUTE) / 10) {
                    if (activity.settings.provider == 1) {
                      if (TrueWeatherActivity.debugEnabled)
                        org.anddev.andengine.f.a_2.a("Creating weather conditions 10 (min)..........");
                      activity.cityManager.applyForecastEntry(-1);
                      if (TrueWeatherActivity.debugEnabled)
                        org.anddev.andengine.f.a_2.a("Creating weather conditions 10 (min)..........done");
                      activity.applyWeatherConditions();
                      if (TrueWeatherActivity.debugEnabled)
                        org.anddev.andengine.f.a_2.a("Creating weather conditions 10 (min)..........Apply done");
                    }
                  }
                  this.lastTenMinuteSlot = calendar.get(Calendar.MINUTE) / 10;
                  this.lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                  this.lastHour = calendar.get(Calendar.HOUR_OF_DAY);
                  this.lastMinute = calendar.get(Calendar.MINUTE);
                  this.lastMonth = calendar.get(Calendar.MONTH);
                  activity.updateSunPosition((Date) null);
                  activity.updateWeather();
                } else if (activity.autoAdvancing
                    && (activity.clock.showLightning || activity.forceRedraw)) {
                  this.lastTenMinuteSlot = calendar.get(Calendar.MINUTE) / 10;
                  this.lastDay = calendar.get(Calendar.DAY_OF_MONTH);
                  this.lastHour = calendar.get(Calendar.HOUR_OF_DAY);
                  this.lastMinute = calendar.get(Calendar.MINUTE);
                  this.lastMonth = calendar.get(Calendar.MONTH);
                  activity.updateSunPosition(activity.cityManager.forecastTime);
                  activity.updateWeather();
                }
              }
            }
          }
      } catch (InterruptedException e) {
        e.printStackTrace();
        break;
      }
  }
}
