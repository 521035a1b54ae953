/*
 * Runs a background polling loop that keeps the widget's forecast current. Every 2 seconds it
 * services refresh requests; once more than 6 hours have passed since the last update, it checks
 * the network, the widget ids, the stored data and the location, then asks the forecast loader for
 * new data. State is shared through Widget10Days static fields, and each visible change is sent as
 * a message to refreshHandler so the widgets redraw on the handler's thread. The loop stops when
 * Widget10Days.updateThread no longer refers to it, when it is interrupted, or when no widget ids
 * remain.
 */
package com.ixnedex.trueweathercities.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.util.Log;

final class WeatherCheckThread extends Thread
{	
	private static final String TAG = "com.ixnedex.trueweathercities.widget";

	// Parent
	final Widget10Days owner;
	
	long lastTickTime;
	/**
	 * Starts far in the past, so the 6-hour check passes on the first tick and an update runs at
	 * once.
	 */
	long lastUpdateTime = -30 * 1000 * 1000;
	/**
	 * Counts consecutive failed forecast fetches; a success resets it.
	 */
	private int retryCount;
	AppWidgetManager appWidgetManager;
	int[] appWidgetIds;
	float latitude;
	float longitude;
	
	//-----------------------------------------------------
	// c-tor
	WeatherCheckThread(Widget10Days owner)
	{
		this.owner = owner;
		// Widget10Days.appContext must already be set before this thread is constructed.
		appWidgetManager = AppWidgetManager.getInstance(Widget10Days.appContext.getApplicationContext());
	}

	//-----------------------------------------------------	
	@Override
	public final void run()
	{
		if (Widget10Days.debug) Log.w(TAG, "Widget: WeatherCheckThread run");
		
		Thread thisThread = Thread.currentThread();
		
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		retryCount = 0;
		
		// Clearing or replacing Widget10Days.updateThread stops this loop after the current sleep.
		while (Widget10Days.updateThread == thisThread)
		{
			// Wait
			try
			{
				sleep(2 * 1000, 0);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				break;
			}

			// Get ticks
			lastTickTime = System.currentTimeMillis();
			
			{
				// Refresh requested
				if (Widget10Days.refreshNeeded)
				{
					Widget10Days.onRefreshNeeded();
					Widget10Days.settings.resetRefreshCount();
					// Zeroing the timestamp makes the 6-hour check pass on this same tick.
					lastUpdateTime = 0;
				}
				
				// Default 6 hours refresh time
				if ((lastTickTime - lastUpdateTime) > (6 * 60 * 60 * 1000))
				{
					// Check network first
					if (!Widget10Days.isNetworkAvailable())
					{
						// Network not available
						// Only visually change the status
						if ((Widget10Days.viewState == Widget10Days.STATE_NORMAL_INFO) && (Widget10Days.errorState != 1))
							Widget10Days.refreshHandler.sendEmptyMessage(1);
						
						Widget10Days.errorState = 1;
						continue;
					}
					
					
					// Do update
					if (Widget10Days.debug) Log.w(TAG, "Widget: UPDATE running");

					ComponentName thisWidget = new ComponentName(Widget10Days.appContext, Widget10Days.class);
					appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
					// Null ids skip only this tick; an empty array ends the thread, because no
					// widget is left to serve.
					if (appWidgetIds == null)
						continue;
					
					if (appWidgetIds.length == 0)
						break;
					
					// While this holds, lastUpdateTime is not advanced, so every tick repeats the
					// redraw and skips the fetch.
					if (Widget10Days.settings.hasWidgetData())
					{
						Widget10Days.viewState = Widget10Days.STATE_NORMAL_INFO;	
						Widget10Days.errorState = 0;
						Widget10Days.refreshHandler.sendEmptyMessage(1);
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, Wait for data");
						continue;
					}
					else
						lastUpdateTime = lastTickTime;
					
					if (Widget10Days.settings.hasValidLocation())
					{
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, Position DATA AVAIABLE");
						latitude = Widget10Days.settings.getLatitude();
						longitude = Widget10Days.settings.getLongitude();
						Widget10Days.cityName = Widget10Days.settings.getLocationName();
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, avaiable data:" + latitude + "," + longitude + "," + Widget10Days.cityName);
					}
					else
					{
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, Position DATA NOT AVAIABLE!");
						Widget10Days.dataSource.cityName = Widget10Days.settings.getCity();
						Widget10Days.dataSource.useDeviceLocation = Widget10Days.settings.isAutoLocation();
						
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, start update location");
						Widget10Days.dataSource.updateLocation();
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, stop update location:");
						
						// Narrowing to float keeps -1000.0 exact as -1000.0f, which the location
						// check below depends on.
						latitude = (float)Widget10Days.dataSource.latitude;
						longitude = (float)Widget10Days.dataSource.longitude;
						Widget10Days.cityName = Widget10Days.dataSource.cityName;
						if (Widget10Days.debug) Log.w(TAG, "Widget: Tick, new data:" + latitude + "," + longitude + "," + Widget10Days.cityName);
					}
					
					if (Widget10Days.debug) Log.w(TAG, "Widget: UPDATE WEATHER!!!");
					
					// lastUpdateTime was already advanced, so after a location error the next
					// attempt waits 6 hours unless a refresh is requested.
					if (latitude == -1000.0f)
					{
						Widget10Days.errorState = Widget10Days.ERROR_LOCATION;	
						Widget10Days.refreshHandler.sendEmptyMessage(1);
						if (Widget10Days.debug) Log.w(TAG, "Widget: lat -1000!!!");
						continue;
					}
										
					Log.w(TAG, "Widget: Reload NOR...");
										
					// A return value of 0 means the fetch succeeded.
					if (Widget10Days.weatherLoader.fetchMetNoForecast(latitude, longitude) == 0)
					{
						Log.w(TAG, "Widget: Reload NOR... OK");
						
						Widget10Days.errorState = 0;	
						retryCount = 0;
						Widget10Days.viewState = 2;	
						Widget10Days.refreshHandler.sendEmptyMessage(1);
					}
					else
					{
						Log.w(TAG, "Widget: Reload NOR... Error");
						
						Widget10Days.errorState = 1;
						
						// Retry soon, at most 6 times in a row
						retryCount++;
						// Failures 1 to 5 zero the timestamp, so the fetch is retried on the next
						// tick 2 seconds later; from the sixth failure on, the next try waits 6
						// hours. retryCount keeps growing until a success resets it.
						if (retryCount < 6)
							lastUpdateTime = 0;
					}
					
					// Saved after every attempt, whether it succeeded or failed.
					Widget10Days.settings.setWidgetTimestamp(System.currentTimeMillis());		
				}					
			}
		}
		
		if (Widget10Days.debug) Log.w(TAG, "Widget: WeatherCheckThread STOP run");
	}
};
