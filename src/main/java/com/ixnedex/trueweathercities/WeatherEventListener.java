/*
 * Callback for the Google Play licensing check that records the result on the activity. A grant
 * marks the app licensed, turns demo mode off and turns auto cycling on. A denial with code 561
 * while the network is up marks it unlicensed and, if the scene and engine exist, switches to demo
 * mode and reapplies the weather. Code 256 sets the forecast loader's widget test state to 1 on
 * both paths.
 */
package com.ixnedex.trueweathercities;

final class WeatherEventListener implements com.google.android.vending.licensing.LicenseCheckerCallback {
  final TrueWeatherActivity activity;
  
  private WeatherEventListener(TrueWeatherActivity owner) {
    activity = owner;
  }
  
  WeatherEventListener(TrueWeatherActivity owner, byte unused) {
    this(owner);
  }
  
  @Override
  public final void allow(int code) {
    activity.isLicensed = true;
    activity.demoMode = false;
    activity.autoCycle = true;
    if (code != 256) return;
    if (activity.forecastLoader == null) return;
    activity.forecastLoader.setWidgetTestState(1);
  }
  
  @Override
  public final void dontAllow(int code) {
    // Denials while offline are ignored, so the previous licence state stays.
    if (activity.isNetworkAvailable()) {
      if (code == 561) {
        activity.isLicensed = false;
        if (activity.forecastLoader != null) {
          activity.forecastLoader.setWidgetTestState(0);
        }
        if (activity.scene != null && activity.engine != null) {
          activity.demoMode = true;
          activity.autoCycle = false;
          activity.applyWeatherConditions();
        }
      }
      if (code == 256) {
        activity.forecastLoader.setWidgetTestState(1);
      }
    }
  }
  
  @Override
  public final void applicationError(int code) {
    if (TrueWeatherActivity.debugEnabled)
      org.anddev.andengine.f.a_2.c("Error!!!, ErrorCode" + code);
  }
}
