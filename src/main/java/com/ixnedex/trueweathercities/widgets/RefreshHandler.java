/*
 * Redraws all widgets whenever any message reaches this handler.
 */
package com.ixnedex.trueweathercities.widgets;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
	@Override
	public final void handleMessage(Message msg) {
		Widget10Days.updateWidgets();
	}
};
