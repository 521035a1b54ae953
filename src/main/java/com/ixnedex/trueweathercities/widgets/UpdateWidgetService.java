/*
 * Refreshes each home-screen widget whose id arrives in the starting intent, then stops itself.
 * For every such id it builds a view that shows the current local time as "Last update". A click
 * on that text sends an update broadcast to Widget10Days for the same ids. The ids that the
 * manager reports for Widget10Days and a random number are only logged.
 */
package com.ixnedex.trueweathercities.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixnedex.trueweathercities.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class UpdateWidgetService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("com.ixnedex.trueweathercities.widget", "Called");
	    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	    int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
	    int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), Widget10Days.class));
	    
	    Log.w("com.ixnedex.trueweathercities.widget", "From Intent" + String.valueOf(appWidgetIds.length));
	    Log.w("com.ixnedex.trueweathercities.widget", "Direct" + String.valueOf(appWidgetIds2.length));
	    
	    for (int widgetId : appWidgetIds) {
	      // Only logged; it does not reach the widget view.
	      int number = (new Random().nextInt(100));

	      RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
	          R.layout.widget_layout_info);
	      Log.w("WidgetExample", String.valueOf(number));
	      Calendar c = Calendar.getInstance();
	      System.out.println("Current time => "+c.getTime());
	      
	      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      String formattedDate = df.format(c.getTime());


	      // Set the text
	      remoteViews.setTextViewText(R.id.widget_text, "Last update: " + formattedDate);
	      Intent intent2 = new Intent(getApplicationContext(), Widget10Days.class);
	      intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      intent2.putExtra (AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	      // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every pass,
	      // with its extras replaced, so all widgets share one click action carrying the full id
	      // array.
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
	      remoteViews.setOnClickPendingIntent(R.id.widget_text, pendingIntent);

	      // Replaces the whole view of this widget with the view built above.
	      appWidgetManager.updateAppWidget(widgetId, remoteViews);
	    }
	    
	    // Runs after all widgets are updated, so each start does its work once and the service
	    // does not stay running.
	    stopSelf();
	}

}
