/*
 * Dialog click handler that opens the system live wallpaper chooser and shows a toast saying what
 * to pick, or that no chooser exists. In either case it then returns RESULT_OK with the intent and
 * finishes the activity.
 */
package com.ixnedex.trueweathercities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

final class WallpaperChooserListener implements DialogInterface.OnClickListener
{
  final RunnerActivity activity;
  WallpaperChooserListener(RunnerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Resources res = activity.getResources();
    Intent wallpaperIntent = new Intent();

    // The intent is implicit and carries only an action. A device without a handler makes
    // startActivity throw ActivityNotFoundException, which is caught below.
    wallpaperIntent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");

    try
    {
      activity.startActivity(wallpaperIntent);
      // The message is please_select, then app_name, then a literal double quote.
      Toast toast = Toast.makeText(activity.getApplicationContext(),
          res.getString(R.string.please_select)
          + res.getString(R.string.app_name) + "\""
          , Toast.LENGTH_LONG);
      toast.show();
    }
    catch(ActivityNotFoundException ex)
    {
        
      Toast toast = Toast.makeText(activity.getApplicationContext(),
          res.getString(R.string.not_found_wallpaper_chooser)
          , Toast.LENGTH_LONG);
      toast.show();
    }

    activity.setResult(Activity.RESULT_OK, wallpaperIntent);
    activity.finish();
  }
}
