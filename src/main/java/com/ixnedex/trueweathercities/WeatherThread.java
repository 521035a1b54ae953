/*
 * Runs the background refresh loop for the weather scene. It first waits until the engine call
 * chain reports zero. It then sleeps 200 ms between passes, or 2 s while pauseState.busy is set,
 * and keeps going only as long as activity.loadTask is this thread. When the hour, day or month
 * changes and network is available, it refreshes season, moon phase, location and sun times.
 * Separately, once refreshInterval minutes have passed or cityManager.loading is set, it requests
 * new weather and schedules retries by moving activity.lastUpdateTime back.
 */
package com.ixnedex.trueweathercities;

import android.os.Process;
import android.os.SystemClock;

import org.anddev.andengine.f.a_2;

import java.util.Calendar;

final class WeatherThread extends Thread{
    
    boolean lowPower = false;
    
    /**
     * These start at 0, which DAY_OF_MONTH never returns, so the first pass always counts as a
     * change, and lastDay still being 0 marks the first successful pass.
     */
    int lastHour = 0, lastDay = 0, lastMonth = 0;
    
    /**
     * Counts consecutive failed updates with provider 1; a valid result resets it to 0.
     */
    int failedAttempts = 0;
    
    /**
     * Result of the last weather request; it is set to 1 before each request, and 1 leads to the
     * failure path for provider 1.
     */
    int updateStatus;
    
    final TrueWeatherActivity activity;
    
    private WeatherThread(TrueWeatherActivity activity){
        this.activity = activity;
    }
    
    /**
     * The marker byte is ignored; this only delegates to the private constructor.
     */
    WeatherThread(TrueWeatherActivity activity, byte marker){
        this(activity);
    }
    
    @Override
    public final void run(){
        if(TrueWeatherActivity.debugEnabled) a_2.a("BEGIN WeatherThread" + this);
        
        // Compared against activity.loadTask on each pass, so assigning another task there ends
        // this loop after its current sleep.
        final Thread threadSelf = Thread.currentThread();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        // Wait until the engine has no pending work
        if(activity.engine != null){
            // An interrupt stops this wait, but the thread still goes on to the main loop.
            while(activity.engine.f().b() != 0){
                try{
                    Thread.sleep(50);
                }catch(InterruptedException e1){
                    e1.printStackTrace();
                    break;
                }
            }
        }
        
        Calendar refreshTime = Calendar.getInstance();
        
        while(activity.loadTask == threadSelf){
            try{
                if(!activity.pauseState.busy){
                    Thread.sleep(200, 0);
                }else{
                    Thread.sleep(2000, 0);
                }
            }catch(InterruptedException e1){
                // An interrupt during the sleep ends the thread.
                e1.printStackTrace();
                return;
            }
            
            refreshTime.setTimeInMillis(System.currentTimeMillis());
            // Moving from 09:59 to 10:00 changes the hour and triggers this block. Without network
            // the last values are not updated, so the check repeats on the next pass.
            if((lastDay != refreshTime.get(Calendar.DAY_OF_MONTH) || lastHour != refreshTime.get(Calendar.HOUR_OF_DAY) || lastMonth != refreshTime.get(Calendar.MONTH)) && activity.location != null){
                if(activity.isNetworkAvailable()){
                    // Season and moon phase refresh only on a new day or month; the season is
                    // refreshed again after the location update.
                    if(lastDay != refreshTime.get(Calendar.DAY_OF_MONTH) || lastMonth != refreshTime.get(Calendar.MONTH)){
                        activity.updateSeason(false);
                        activity.updateMoonPhase(false, null);
                    }
                    
                    if(activity.settings.forceUpdate == 1){
                        activity.uiHandler.sendEmptyMessage(1);
                    }
                    activity.location.updateLocation();
                    if(activity.cityPicker != null){
                        activity.cityPicker.computeTimes(activity.location);
                    }
                    activity.updateSeason(false);
                    // On the first successful pass this sets loading, so the weather block below
                    // fetches at once instead of waiting for the interval.
                    if(lastDay == 0 && activity.cityManager != null){
                        activity.cityManager.loading = true;
                    }
                    lastDay = refreshTime.get(Calendar.DAY_OF_MONTH);
                    lastHour = refreshTime.get(Calendar.HOUR_OF_DAY);
                    lastMonth = refreshTime.get(Calendar.MONTH);
                }
            }
            
            // A weather refresh needs a city manager, auto cycling on and demo mode off, plus
            // either a non-zero interval while not busy or a pending load.
            if(activity.cityManager != null && ((activity.refreshInterval != 0 && !activity.pauseState.busy) || activity.cityManager.loading) && TrueWeatherActivity.autoCycle && !TrueWeatherActivity.demoMode){
                // Whole minutes since the last update by integer division: 1,799,999 ms gives 29
                // and 1,800,000 ms gives 30.
                activity.lastFrameTime = (SystemClock.elapsedRealtime() - activity.lastUpdateTime) / 60000L;
                if(activity.lastFrameTime >= activity.refreshInterval || activity.cityManager.loading){
                    // Without network, lastUpdateTime is set back so the test passes again about a
                    // second later: with refreshInterval 30 it is placed 1,799,000 ms in the past.
                    if(activity.isNetworkAvailable()){
                        activity.cityManager.loading = false;
                        activity.cityManager.cancelled = false;
                        activity.lastUpdateTime = SystemClock.elapsedRealtime();
                        
                        if(TrueWeatherActivity.debugEnabled) a_2.a("Start UPDATING WEATHER");
                        updateStatus = 1;
                        
                        // With no location object, -1000 is passed for both coordinates. With no
                        // fix, manual location or a non-zero query index, the coordinates are sent
                        // as floats. Only an automatic location with a fix at query index 0 uses
                        // requestWeatherAtPoint.
                        if(activity.location == null){
                            updateStatus = activity.cityManager.requestWeather(activity.settings.provider, -1000, -1000);
                            activity.hasForecast = false;
                        }else if(!activity.location.hasLocation() || (activity.settings.autoLocation == false) || activity.cityManager.queryIndex != 0){
                            updateStatus = activity.cityManager.requestWeather(activity.settings.provider, (float)activity.location.latitude, (float)activity.location.longitude);
                            activity.hasForecast = false;
                        }else{
                            updateStatus = activity.cityManager.requestWeatherAtPoint(activity.settings.provider, activity.location.latitude, activity.location.longitude);
                            activity.hasForecast = false;
                        }
                        
                        // Only provider 1 checks the result, so other providers never change
                        // failedAttempts or lastUpdateTime here.
                        if(activity.settings.provider == 1){
                            Boolean weatherValid = false;
                            if(activity.cityManager.getWeatherData() == null){
                                weatherValid = false;
                            }else if(activity.cityManager.getWeatherData().getCurrentConditions() == null){
                                weatherValid = false;
                            }else{
                                weatherValid = true;
                            }
                            
                            if(weatherValid == false || updateStatus == 1){
                                if(TrueWeatherActivity.debugEnabled) a_2.a("Weather valid BAD!!! " + failedAttempts);
                                
                                // With manual location and a null or empty query, failedAttempts
                                // jumps to 10, so the quick retry is skipped.
                                if(!activity.settings.autoLocation){
                                    if(activity.cityManager.getCurrentQuery() == null){
                                        failedAttempts = 10;
                                    }else if(activity.cityManager.getCurrentQuery().equals("")){
                                        failedAttempts = 10;
                                    }
                                }
                                
                                // Retry about ten seconds later for the first few failures
                                if(failedAttempts < 3){
                                    // With refreshInterval 30 this places lastUpdateTime 1,790,000
                                    // ms in the past, so the elapsed minutes reach 30 after 10
                                    // more seconds.
                                    activity.lastUpdateTime = SystemClock.elapsedRealtime() - ((activity.refreshInterval * 60000L) - 10000L);
                                }else{
                                    // From the fourth consecutive failure on, the next try waits
                                    // the full interval.
                                    activity.lastUpdateTime = SystemClock.elapsedRealtime();
                                }
                                
                                failedAttempts++;
                            }else{
                                if(TrueWeatherActivity.debugEnabled) a_2.a("Weather valid OK");
                                failedAttempts = 0;
                            }
                        }
                        
                        // Conditions are applied only when the city manager is not busy.
                        if(!activity.cityManager.busy){
                            activity.applyWeatherConditions();
                        }
                    }else{
                        // After a cancelled load this resets shownTemperature and windFactor and
                        // fills the text sprites with a dash placeholder and messages from
                        // dataCache.
                        if(activity.cityManager.cancelled){
                            activity.cityManager.cancelled = false;
                            
                            activity.shownTemperature = 0;
                            activity.windFactor = 0.5f;
                            
                            activity.currentFont.sunSprite.a("  --°");
                            activity.currentFont.sunSprite.a(true);
                            activity.currentFont.moonSprite.a(activity.dataCache.getNoInternet());
                            activity.currentFont.moonSprite.a(true);
                            activity.currentFont.cloudSprite.a(activity.dataCache.getPleaseWait());
                            activity.currentFont.cloudSprite.a(true);
                            activity.currentFont.rainSprite.a(false);
                            activity.currentFont.snowSprite.a(false);
                            activity.currentFont.fogSprite.a(false);
                            activity.updateTextOffset();
                        }
                        
                        // Check again about a second later
                        activity.lastUpdateTime = SystemClock.elapsedRealtime() - ((activity.refreshInterval * 60000L) - 1000L * 1);
                    }
                }
            }
        }
    }
}
