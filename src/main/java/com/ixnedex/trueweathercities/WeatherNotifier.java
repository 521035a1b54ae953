/*
 * Posts or removes two ongoing status-bar notifications built from the weather values passed in,
 * guided by the shared DisplaySettings. The first, under notificationId, uses scale as its icon
 * and shows the high and low temperatures and the local time. The second, under notificationId+1,
 * uses an icon chosen from iconCode and shows the location name, temperature and weather.
 * weatherBarColor picks the icon set, and both notifications open SettingsActivity when tapped.
 * settings is read on each call, so changes to it take effect on the next showNotification.
 */
package com.ixnedex.trueweathercities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public final class WeatherNotifier
{    
  final Context context;
  /**
   * Not final and kept by reference, so weatherBar and weatherBarColor are read fresh from it on
   * every showNotification call.
   */
  DisplaySettings settings;
    
  public WeatherNotifier(Context context,DisplaySettings settings)
  {
    this.context = context;
    this.settings = settings;       
  }
  /**
   * Base id of the first notification. The second always uses this id plus one, so
   * cancelNotifications must clear both ids.
   */
  private static int notificationId = 85488544;
  final void cancelNotifications()
  {
    // Both ids are cancelled here. The notifications are ongoing, so the user cannot swipe them
    // away, and this is how they get removed.
    NotificationManager notificationManager = (NotificationManager)
        context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(notificationId);  
    notificationManager.cancel(notificationId+1);  
  }
   
  /**
   * Builds both notifications on every call, even when one is then cancelled. iconCode selects the
   * second notification's small icon, while scale, a drawable id, becomes the first one's small
   * icon after it is remapped to the chosen color set.
   */
  final void showNotification(String locationName,String weather,
      String temperature,int iconCode,int scale,String localTime
      ,String temperatureHigh,String temperatureLow)  
  {        
    // weatherBar of 0 turns notifications off, 1 shows only the conditions notification, and above
    // 1 shows both.
    if(settings.weatherBar==0)
      cancelNotifications();
    else
    {
      // Picks the small icon from the chosen icon set; weatherBarColor selects default, pink, blue or
      // green, and any other value falls back to the default unknown icon.
      int iconResource;
      //0 default, 1 pink, 2 blue, 3 green icon set
      if(settings.weatherBarColor == 0 )        
      {        
        // -100 is tested before the < -50 branch because it also passes that test and would
        // otherwise get n50.
        if (iconCode == -100)
          iconResource = R.drawable.unknown;
        else if (iconCode < -50)
          iconResource = R.drawable.n50;
        else
        {
          // Codes above 150 clamp to p150 and codes below -50 to n50, so only codes from -50 to
          // 150 are looked up by name.
          if (iconCode > 150)
            iconResource = R.drawable.p150;
          else
          {
            // For example, 23 gives drawable/p23 and -7 gives drawable/n7. getIdentifier returns 0
            // if no drawable has that name.
            String iconName = iconCode >= 0 ? "drawable/p"
                + iconCode : "drawable/n" + (-iconCode);

            iconResource = context.getResources().getIdentifier(
                 iconName,null, context.getPackageName());
          }
        }        
      }
      else if(settings.weatherBarColor == 1 )        
      {
        // Uses the same clamping as the default set, with xpink-prefixed drawables.
        if (iconCode == -100)
          iconResource = R.drawable.xpink_unknown;
        else if (iconCode < -50)
          iconResource = R.drawable.xpink_n50;
        else
        {
          if (iconCode > 150)
            iconResource = R.drawable.xpink_p150;
          else
          {
            // For example, 5 gives drawable/xpink_p5 and -12 gives drawable/xpink_n12.
            String iconName = iconCode >= 0 ? "drawable/xpink_p" + iconCode
                : "drawable/xpink_n" + (-iconCode);
            iconResource = context.getResources().getIdentifier(iconName,null, context.getPackageName());
          }
        }
        // The ifs are not chained with else, but each one compares against a default-set id and
        // swaps in a different id, so at most one of them changes scale. An id outside the list
        // passes through unchanged.
        if (scale == R.drawable.chance_rain)
          scale = R.drawable.xpink_chance_rain;
        if (scale == R.drawable.chance_rain_night)
          scale = R.drawable.xpink_chance_rain_night;
        if (scale == R.drawable.chance_snow)
          scale = R.drawable.xpink_chance_snow;
        if (scale == R.drawable.chance_snow_night)
          scale = R.drawable.xpink_chance_snow_night;
        if (scale == R.drawable.clear_day)
          scale = R.drawable.xpink_clear_day;
        if (scale == R.drawable.clear_night)
          scale = R.drawable.xpink_clear_night;
        if (scale == R.drawable.cloudy)
          scale = R.drawable.xpink_cloudy;
        if (scale == R.drawable.fog)
          scale = R.drawable.xpink_fog;
        if (scale == R.drawable.light_rain)
          scale = R.drawable.xpink_light_rain;
        if (scale == R.drawable.light_snow)
          scale = R.drawable.xpink_light_snow;
        if (scale == R.drawable.mostly_cloudy)
          scale = R.drawable.xpink_mostly_cloudy;
        if (scale == R.drawable.mostly_cloudy_night)
          scale = R.drawable.xpink_mostly_cloudy_night;
        if (scale == R.drawable.partly_cloudy)
          scale = R.drawable.xpink_partly_cloudy;
        if (scale == R.drawable.partly_cloudy_night)
          scale = R.drawable.xpink_partly_cloudy_night;
        if (scale == R.drawable.rain)
          scale = R.drawable.xpink_rain;
        if (scale == R.drawable.rain_snow)
          scale = R.drawable.xpink_rain_snow;
        if (scale == R.drawable.snow)
          scale = R.drawable.xpink_snow;
        if (scale == R.drawable.t_strom)
          scale = R.drawable.xpink_t_strom;
        if (scale == R.drawable.unknown)
          scale = R.drawable.xpink_unknown;        
      }
      else if(settings.weatherBarColor == 2 )        
      {
        // The blue set follows the same -100, below -50 and above 150 rules; for example, 200
        // gives xblue_p150.
        if (iconCode == -100)
          iconResource = R.drawable.xblue_unknown;
        else if (iconCode < -50)
          iconResource = R.drawable.xblue_n50;
        else
        {
          if (iconCode > 150)
            iconResource = R.drawable.xblue_p150;
          else
          {
            String iconName = iconCode >= 0 ? "drawable/xblue_p" + iconCode
                : "drawable/xblue_n" + (-iconCode);
  
            iconResource = context.getResources().getIdentifier(
                 iconName,null, context.getPackageName());
               
          }
        }
        
        // Remaps scale to the blue variant in the same way. For the default set (weatherBarColor
        // 0), scale is used as given.
        if (scale == R.drawable.chance_rain)
          scale = R.drawable.xblue_chance_rain;
        if (scale == R.drawable.chance_rain_night)
          scale = R.drawable.xblue_chance_rain_night;
        if (scale == R.drawable.chance_snow)
          scale = R.drawable.xblue_chance_snow;
        if (scale == R.drawable.chance_snow_night)
          scale = R.drawable.xblue_chance_snow_night;
        if (scale == R.drawable.clear_day)
          scale = R.drawable.xblue_clear_day;
        if (scale == R.drawable.clear_night)
          scale = R.drawable.xblue_clear_night;
        if (scale == R.drawable.cloudy)
          scale = R.drawable.xblue_cloudy;
        if (scale == R.drawable.fog)
          scale = R.drawable.xblue_fog;
        if (scale == R.drawable.light_rain)
          scale = R.drawable.xblue_light_rain;
        if (scale == R.drawable.light_snow)
          scale = R.drawable.xblue_light_snow;
        if (scale == R.drawable.mostly_cloudy)
          scale = R.drawable.xblue_mostly_cloudy;
        if (scale == R.drawable.mostly_cloudy_night)
          scale = R.drawable.xblue_mostly_cloudy_night;
        if (scale == R.drawable.partly_cloudy)
          scale = R.drawable.xblue_partly_cloudy;
        if (scale == R.drawable.partly_cloudy_night)
          scale = R.drawable.xblue_partly_cloudy_night;
        if (scale == R.drawable.rain)
          scale = R.drawable.xblue_rain;
        if (scale == R.drawable.rain_snow)
          scale = R.drawable.xblue_rain_snow;
        if (scale == R.drawable.snow)
          scale = R.drawable.xblue_snow;
        if (scale == R.drawable.t_strom)
          scale = R.drawable.xblue_t_strom;
        if (scale == R.drawable.unknown)
          scale = R.drawable.xblue_unknown;        
      }
      else if(settings.weatherBarColor == 3 )        
      {
        // The green set follows the same rules; for example, -51 gives xgreen_n50.
        if (iconCode == -100)
          iconResource = R.drawable.xgreen_unknown;
        else if (iconCode < -50)
          iconResource = R.drawable.xgreen_n50;
        else
        {
          if (iconCode > 150)
            iconResource = R.drawable.xgreen_p150;
          else
          {
            String iconName = iconCode >= 0 ? "drawable/xgreen_p" + iconCode
                : "drawable/xgreen_n" + (-iconCode);
  
            iconResource = context.getResources().getIdentifier(
                 iconName,null, context.getPackageName());                
          }
        }
        
        // Remaps scale to the green variant. A condition missing from this list keeps its
        // default-set icon.
        if (scale == R.drawable.chance_rain)
          scale = R.drawable.xgreen_chance_rain;
        if (scale == R.drawable.chance_rain_night)
          scale = R.drawable.xgreen_chance_rain_night;
        if (scale == R.drawable.chance_snow)
          scale = R.drawable.xgreen_chance_snow;
        if (scale == R.drawable.chance_snow_night)
          scale = R.drawable.xgreen_chance_snow_night;
        if (scale == R.drawable.clear_day)
          scale = R.drawable.xgreen_clear_day;
        if (scale == R.drawable.clear_night)
          scale = R.drawable.xgreen_clear_night;
        if (scale == R.drawable.cloudy)
          scale = R.drawable.xgreen_cloudy;
        if (scale == R.drawable.fog)
          scale = R.drawable.xgreen_fog;
        if (scale == R.drawable.light_rain)
          scale = R.drawable.xgreen_light_rain;
        if (scale == R.drawable.light_snow)
          scale = R.drawable.xgreen_light_snow;
        if (scale == R.drawable.mostly_cloudy)
          scale = R.drawable.xgreen_mostly_cloudy;
        if (scale == R.drawable.mostly_cloudy_night)
          scale = R.drawable.xgreen_mostly_cloudy_night;
        if (scale == R.drawable.partly_cloudy)
          scale = R.drawable.xgreen_partly_cloudy;
        if (scale == R.drawable.partly_cloudy_night)
          scale = R.drawable.xgreen_partly_cloudy_night;
        if (scale == R.drawable.rain)
          scale = R.drawable.xgreen_rain;
        if (scale == R.drawable.rain_snow)
          scale = R.drawable.xgreen_rain_snow;
        if (scale == R.drawable.snow)
          scale = R.drawable.xgreen_snow;
        if (scale == R.drawable.t_strom)
          scale = R.drawable.xgreen_t_strom;
        if (scale == R.drawable.unknown)
          scale = R.drawable.xgreen_unknown;        
      }
      else
        iconResource = R.drawable.unknown;
          
      // First notification: scale is the small icon, temperatureHigh the title, temperatureLow the
      // text and localTime the subtext. It is ongoing, so it stays until cancelled.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(
          context).setSmallIcon(scale).setOngoing(true).setContentTitle(temperatureHigh)
          .setContentText(temperatureLow).setSubText(localTime);

      Intent notificationIntent = new Intent(context,
          SettingsActivity.class);
      // Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent for SettingsActivity,
      // which both notifications share.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
          notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      builder.setContentIntent(contentIntent);
      NotificationManager notificationManager = (NotificationManager)
          context.getSystemService(Context.NOTIFICATION_SERVICE);
      
      // Only a weatherBar above 1 posts the first notification. Otherwise that notification is
      // cancelled, so one shown earlier disappears when the setting is lowered.
      if(settings.weatherBar>1)
        notificationManager.notify(notificationId,builder.build());
      else
      {
        NotificationManager notificationManagerCancel = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        
         notificationManagerCancel.cancel(notificationId);  
        
      }
      
      // Second notification: iconResource from the chosen set is the small icon, locationName the
      // title, temperature the text and weather the subtext.
      NotificationCompat.Builder builder2 = new NotificationCompat.Builder(
          context).setSmallIcon(iconResource).setOngoing(true).setContentTitle(locationName)
          .setContentText(temperature).setSubText(weather);
      
      builder2.setContentIntent(contentIntent);
        
      // Posted for any positive weatherBar. A negative value reaches this branch, yet it posts
      // neither notification and cancels only the first.
      if(settings.weatherBar>0)
        notificationManager.notify(notificationId+1,builder2.build());
    }
  }
}
