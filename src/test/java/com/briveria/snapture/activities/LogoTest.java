/*
 * Robolectric tests of Activity_BriveriaLogo. When the backend reports version 1.0.2 the app moves
 * on to SelectImageActivity, and any other version shows a SweetAlertDialog that offers an update.
 * An unreachable server, an unexpected reply, a refused GET_ACCOUNTS permission and a missing
 * network each end in a toast.
 */
package com.briveria.snapture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    /**
     * Permissions and connectivity are set on this application's shadow, and the activity reads
     * them from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    /**
     * With GET_ACCOUNTS granted, askCompactPermissions finds nothing missing and calls
     * permissionGranted at once, so no permission result has to be delivered.
     */
    @Before
    public void grantAccounts() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void currentVersionOpensSelectImageAfterTheLogo() throws Exception {
        // The folder is irrelevant here; only the version reply matters, and 1.0.2 is the one that
        // lets the logo move on.
        server = Backend.start(new File("."), "1.0.2");
        // Gives the device an account whose name is an e-mail address, which
        // UserEmailFetcher.getEmail would return.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        Activity_BriveriaLogo logo = Robolectric.setupActivity(Activity_BriveriaLogo.class);
        // The version check runs off the main thread, so the test polls until the next activity is
        // started.
        Backend.await(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertEquals(SelectImageActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void otherVersionAsksToUpdate() throws Exception {
        // 2.0.0 differs from 1.0.2, so the update dialog appears instead of the next screen.
        server = Backend.start(new File("."), "2.0.0");
        Activity_BriveriaLogo logo = Robolectric.setupActivity(Activity_BriveriaLogo.class);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming must open the market listing for the app's package, and cancelling must
        // finish the logo.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent market = shadowOf(logo).getNextStartedActivity();
        assertEquals("market://details?id=com.briveria.snapture", market.getDataString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(logo.isFinishing());
    }

    /**
     * Four failure cases run in turn. Toasts are reset between cases so each assertion sees only
     * the toast of its own case.
     */
    @Test
    public void failuresShowTheirToasts() throws Exception {
        // server unreachable
        Activity_BriveriaLogo logo = Robolectric.setupActivity(Activity_BriveriaLogo.class);
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.str_connerror), ShadowToast.getTextOfLatestToast());
        // After a connection error the logo must not go on to another screen.
        assertEquals(null, shadowOf(logo).peekNextStartedActivity());

        // a reply with another code, or one that lacks a field
        for (String reply : new String[]{"{\"resp_code\":\"500\",\"resp_msg\":\"busy\"}", "{\"resp_code\":\"200\",\"resp_msg\":\"ok\"}"}) {
            ShadowToast.reset();
            HttpServer answering = Backend.reply(reply);
            try {
                Robolectric.setupActivity(Activity_BriveriaLogo.class);
                Backend.await(() -> ShadowToast.getLatestToast() != null);
            } finally {
                // Stopping with 0 frees the port before the next reply server binds it.
                answering.stop(0);
            }
            assertEquals(app.getString(R.string.str_connerror), ShadowToast.getTextOfLatestToast());
        }

        // permission refused
        ShadowToast.reset();
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        // Setup with the permission denied leaves a request pending on the helper's request code
        // 100, which the call below answers.
        ActivityController<Activity_BriveriaLogo> refused = Robolectric.buildActivity(Activity_BriveriaLogo.class).setup();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
        // Here -1 is PERMISSION_DENIED. Because the rationale flag is true, the helper takes its
        // permissionDenied path rather than permissionForeverDenied.
        refused.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{-1});
        assertEquals(app.getString(R.string.str_permissiondenied), ShadowToast.getTextOfLatestToast());

        // no network
        ShadowToast.reset();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(Activity_BriveriaLogo.class);
        // There is no await, so with no network the error toast must be shown during setup itself.
        assertEquals(app.getString(R.string.str_connerror), ShadowToast.getTextOfLatestToast());
    }
}
