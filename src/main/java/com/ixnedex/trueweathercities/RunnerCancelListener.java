/*
 * Dialog cancel listener that finishes the runner activity, so cancelling the dialog also closes
 * the activity behind it.
 */
package com.ixnedex.trueweathercities;

import android.content.DialogInterface;

final class RunnerCancelListener implements DialogInterface.OnCancelListener {
	final RunnerActivity activity;

	RunnerCancelListener(RunnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
