/*
 * Runs the launcher activity under Robolectric, with account permission granted and a backend on
 * the port of snapture.baseurl that serves frames from snapture.frames, or from the working folder
 * by default. It waits up to ten seconds for the launcher to start another activity, builds that
 * one, and prints which screens showed. The finally block stops the backend even when the wait
 * times out.
 */
package com.briveria.snapture;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

/**
 * Starts the app: its launcher activity under Robolectric, against the stand-in backend, until the
 * next screen opens. Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        BackendServer server = Backend.start(new File(System.getProperty("snapture.frames", ".")), "1.0.2");
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest's launch intent, so the run follows whichever
            // activity the manifest marks as launcher.
            Activity logo = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Showing " + logo.getLocalClassName() + ", asking " + System.getProperty("snapture.baseurl"));
            // await keeps running the main looper, so posted callbacks and replies to backend
            // requests get delivered; it fails with "timed out" after ten seconds.
            Backend.await(() -> shadowOf(logo).peekNextStartedActivity() != null);
            // get consumes the intent that peek only looked at.
            Intent next = shadowOf(logo).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Showing " + screen.getLocalClassName() + (logo.isFinishing() ? "; the logo screen has finished" : ""));
        } finally {
            server.stop();
        }
    }
}
