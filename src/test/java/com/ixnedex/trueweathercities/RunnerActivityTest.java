/*
 * Launches RunnerActivity the way the launcher does and checks the three ways out of its dialog:
 * the positive button opens the live wallpaper chooser with a toast and RESULT_OK, the neutral
 * button opens SettingsActivity, and cancelling just finishes.
 */
package com.ixnedex.trueweathercities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunnerActivityTest {
    private RunnerActivity launch() {
        // Started as the launcher starts it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so the dialog is already showing when this returns.
        return Robolectric.buildActivity(RunnerActivity.class, main).setup().get();
    }

    private AlertDialog dialog() {
        // This returns the most recent dialog, so after each relaunch it refers to the new
        // activity's dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void theDialogSetsTheWallpaperOpensTheSettingsOrCloses() {
        RunnerActivity a = launch();
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work before the started intent and the toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("Please select \"True Weather Cities\"", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // Each launch builds a fresh activity, so shadowOf(a) sees only that activity's started
        // intents.
        a = launch();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        a = launch();
        // cancel stands for backing out. Finishing must follow even with no button pressed.
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
