/*
 * Builds whichever activity the manifest marks as launcher, with the launch intent, and takes it
 * through setup. Once the main looper has drained, log lines under the "Unity" tag are printed to
 * standard output.
 */
package com.DordeRel.Inuyasha;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, for the README's start command: starts the manifest's launcher activity with
 * READ_PHONE_STATE granted, lets the main looper run, and prints what reached the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so telephony reads made during start-up are
        // permitted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest at run time, and asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(activity, launch).setup();
        // Runs the work that start-up posted to the main thread, so its messages are logged before
        // they are printed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
