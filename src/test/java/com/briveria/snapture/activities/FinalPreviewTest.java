/*
 * Tests FinalPreviewActivity, opened from PreviewScreen's done control. It shows captureImage and
 * saves it once into the external Snapture folder as snapture_<digits>.png, recording isfilesaved,
 * then offers to share the app. It shares the saved file with WhatsApp, Facebook, Instagram or a
 * chooser through the app's FileProvider. A save that cannot be written and a missing target app
 * are reported by toast. Its static helpers are shared with FinalImageTest.
 */
package com.briveria.snapture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.briveria.snapture.utils.AppConstants;
import com.briveria.snapture.utils.StorageClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FinalPreviewTest {
    /**
     * The save path asks for all three, so each test grants or denies them together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saves land here; its absence after a refusal proves nothing was written.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Snapture");

    /** FileProvider keeps the external folder of the first test that used it; each test has its own. */
    static void forgetFileProviderRoots() {
        // Swapping in an empty cache makes the next FileProvider lookup read its roots again.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Opens the final screen from the preview's done control, which sets captureImage. */
    static FinalPreviewActivity openFinalPreview() {
        forgetFileProviderRoots();
        PreviewScreen preview = Robolectric.setupActivity(PreviewScreen.class);
        preview.findViewById(R.id.btn_done).performClick();
        // The final screen is built from the intent the done click started.
        return Robolectric.buildActivity(FinalPreviewActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    /** Checks a share of a saved file, through the app's FileProvider, to the given package. */
    static Uri assertShared(Intent share, String targetPackage) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A null targetPackage checks a send with no package, as the more control and the chooser
        // use.
        assertEquals(targetPackage, share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content scheme and the app's authority mean the file goes out through FileProvider,
        // not as a file Uri.
        assertEquals("content", stream.getScheme());
        assertEquals("com.briveria.snapture.provider", stream.getAuthority());
        return stream;
    }

    @Test
    public void previewSavesOnceAndOffersToShareTheApp() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        FinalPreviewActivity screen = openFinalPreview();
        assertEquals(AppConstants.captureImage, ((BitmapDrawable) screen.img_display.getDrawable()).getBitmap());
        screen.preview.performClick();
        // The saved toast arrives after the click returns, so the test waits for it.
        Backend.await(() -> app.getString(R.string.str_imagesaved_Text).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("snapture_\\d+\\.png") && saved[0].length() > 0);
        // The flag the app checks before saving again.
        assertTrue(new StorageClass(app).getBooleanFrompreference("isfilesaved", false));

        // The dialog shown after saving holds the control that shares the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.briveria.snapture"));

        // A second click gives the already-saved toast and leaves one file.
        screen.preview.performClick();
        assertEquals(app.getString(R.string.str_imagesavedalraeady_Text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void refusedPermissionWritesNothing() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        FinalPreviewActivity screen = openFinalPreview();
        screen.preview.performClick();
        // Denying all three must end with no folder and no toast.
        screen.onRequestPermissionsResult(100, PERMISSIONS, new int[]{-1, -1, -1});
        // Delivers anything the refusal posted before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.exists());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The flag is already true, yet the click below gives the not-saved toast rather than the
        // already-saved one.
        new StorageClass(app).saveInBooleanpreference("isfilesaved", true); // an earlier screen saved
        assertTrue(folder.createNewFile()); // a file where the folder should be: nothing can be written
        FinalPreviewActivity screen = openFinalPreview();
        screen.preview.performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.str_imagenotsaved_Text), ShadowToast.getTextOfLatestToast());
        // The dialog that follows a save is not shown after a failed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A share first tries the save again, so it gives a second not-saved toast and starts
        // nothing.
        screen.ivShareWhatsapp.performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.str_imagenotsaved_Text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void sharesSaveFirstThenSendTheFileOrSayTheAppIsMissing() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        FinalPreviewActivity screen = openFinalPreview();
        screen.ivShareWhatsapp.performClick();
        // The first share saves before it sends, so the wait covers the save.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Uri stream = assertShared(shadowOf(screen).getNextStartedActivity(), "com.whatsapp");
        assertTrue(stream.getPath().matches(".*/Snapture/snapture_\\d+\\.png"));
        assertEquals(1, folder.listFiles().length);

        // The later shares send the same Uri, so they save no second file.
        screen.ivShareFb.performClick();
        assertEquals(stream, assertShared(shadowOf(screen).getNextStartedActivity(), "com.facebook.katana"));
        screen.ivInstagram.performClick();
        Intent instagram = shadowOf(screen).getNextStartedActivity();
        assertEquals(stream, assertShared(instagram, "com.instagram.android"));
        // Instagram's intent also grants read access to the Uri.
        assertTrue((instagram.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        screen.ivShareMore.performClick();
        assertEquals(stream, assertShared(shadowOf(screen).getNextStartedActivity(), null));

        // With activity checking on, starting an intent that no installed activity resolves fails,
        // which brings up the missing-app toasts.
        shadowOf(app).checkActivities(true);
        screen.ivShareWhatsapp.performClick();
        assertEquals(app.getString(R.string.str_nowhatsapp), ShadowToast.getTextOfLatestToast());
        screen.ivShareFb.performClick();
        assertEquals(app.getString(R.string.str_nofacebook), ShadowToast.getTextOfLatestToast());
        screen.ivInstagram.performClick();
        assertEquals(app.getString(R.string.str_noinstagram), ShadowToast.getTextOfLatestToast());

        // Back finishes the screen.
        screen.back.performClick();
        assertTrue(screen.isFinishing());
    }
}
