package com.dalratro.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dalratro.app.ui.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiActivity.onStart runs the emulator detector: an ordinary device starts the screen, a build
 * fingerprint of the SDK emulator gets the blocking dialog, whose button closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {

    @Test
    public void ordinaryDeviceStartsWithoutDialog() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).create().start().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void genericFingerprintShowsDialogThatClosesTheScreen() {
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:7.0/NYC/123:userdebug/test-keys");

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).create().start().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog posts the button's click to the main looper, which runs it once idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
