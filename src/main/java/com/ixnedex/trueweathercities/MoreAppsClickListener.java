package com.ixnedex.trueweathercities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's search for the apps published under this app's package prefix.
 */
final class MoreAppsClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	MoreAppsClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String packageName = activity.getPackageName();
		// Drops the last segment of the package name. A name without a dot makes lastIndexOf
		// return -1 and substring throw.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="
				+ packageName.substring(0, packageName.lastIndexOf('.')))));
	}
}
