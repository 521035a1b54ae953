package com.ixnedex.trueweathercities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * The launcher entry: a dialog to set the live wallpaper or open its settings.
 */
public class RunnerActivity extends Activity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The activity shows no layout of its own. Each button and the cancel listener receives
		// this activity.
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.runner_message_label)
				.setPositiveButton(R.string.set_wallpaper_label, new WallpaperChooserListener(this))
				.setNeutralButton(R.string.settings_label, new RunnerSettingsClickListener(this))
				.setOnCancelListener(new RunnerCancelListener(this)).show();
	}
}
