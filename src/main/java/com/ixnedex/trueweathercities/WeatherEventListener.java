package com.ixnedex.trueweathercities;

final class WeatherEventListener implements com.a.a.b.a.m {
  final TrueWeatherActivity activity;
  
  private WeatherEventListener(TrueWeatherActivity owner) {
    activity = owner;
  }
  
  WeatherEventListener(TrueWeatherActivity owner, byte unused) {
    this(owner);
  }
  
  @Override
  public final void a(int code) {
    activity.isLicensed = true;
    activity.demoMode = false;
    activity.autoCycle = true;
    if (code != 256) return;
    if (activity.forecastLoader == null) return;
    activity.forecastLoader.setLicenseState(1);
  }
  
  @Override
  public final void b(int code) {
    // Codes are acted on only while the network is available.
    if (activity.isNetworkAvailable()) {
      // Code 561 switches to demo mode, but only once the scene and engine exist.
      if (code == 561) {
        activity.isLicensed = false;
        if (activity.forecastLoader != null) {
          activity.forecastLoader.setLicenseState(0);
        }
        if (activity.scene != null && activity.engine != null) {
          activity.demoMode = true;
          activity.autoCycle = false;
          activity.applyWeatherConditions();
        }
      }
      // Unlike the callback above, this does not check forecastLoader for null.
      if (code == 256) {
        activity.forecastLoader.setLicenseState(1);
      }
    }
  }
  
  @Override
  public final void c(int code) {
    if (TrueWeatherActivity.debugEnabled)
      org.anddev.andengine.f.a_2.c("Error!!!, ErrorCode" + code);
  }
}
