/*
 * Tests FinalImage, opened on a photo path after the preview's done control has set captureImage.
 * Sharing shows a rate dialog until the user rates. Each share control sends its app a file saved
 * under Snapture as fancyName-<digits>.png, and Save and Back act as expected. It reuses
 * FinalPreviewTest's FileProvider reset and share check.
 */
package com.briveria.snapture.activities;

import static com.briveria.snapture.activities.FinalPreviewTest.assertShared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FinalImageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;

    /** Sets captureImage by the preview's done control, then opens FinalImage on the photo. */
    private FinalImage openFinalImage() throws Exception {
        // Reset first, so FileProvider reads its roots from this test's storage.
        FinalPreviewTest.forgetFileProviderRoots();
        photo = Backend.png(new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png"), 40, 30, 0x33aa33);
        SnaptureApplication.getInstance().setImageFilePath(photo.getPath());
        // The click matters only for setting captureImage; the intent it starts is not used.
        Robolectric.setupActivity(PreviewScreen.class).findViewById(R.id.btn_done).performClick();
        // a Uri of the photo's path: Robolectric's legacy graphics decode no file:// or content:// Uri
        Intent intent = new Intent(app, FinalImage.class).putExtra("imageUri", photo.getPath());
        return Robolectric.buildActivity(FinalImage.class, intent).setup().get();
    }

    private void clickButton(FinalImage screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches, so each label must name one control.
        found.get(0).performClick();
    }

    @Test
    public void rateDialogShowsAfterSharesUntilRated() throws Exception {
        FinalImage screen = openFinalImage();
        screen.ivShareWhatsapp.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Later only closes the dialog, so the next share shows it again.
        rate.findViewById(R.id.btn_later).performClick();
        assertFalse(rate.isShowing());

        screen.ivShareFb.performClick();
        rate = ShadowDialog.getLatestDialog();
        // The dialog's share control also closes it without rating.
        rate.findViewById(R.id.iv_share).performClick();
        assertFalse(rate.isShowing());

        screen.ivInstagram.performClick();
        rate = ShadowDialog.getLatestDialog();
        // Rate opens the market page and stores "1" under key "0" in the session, which keeps the
        // dialog from showing again.
        rate.findViewById(R.id.iv_rate).performClick();
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=com.briveria.snapture", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals("1", new SessionManager(app).getUserDetails().get("0"));

        screen.ivShareWhatsapp.performClick();
        // No new dialog after rating: the latest is still the one dismissed above.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsTheImageSharesItAndGoesBack() throws Exception {
        FinalImage screen = openFinalImage();
        Bitmap shown = ((BitmapDrawable) screen.mImageViewFinal.getDrawable()).getBitmap();
        // The view shows the photo from the extra, at its own 40 by 30 size.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        ImageView[] controls = {screen.ivShareWhatsapp, screen.ivShareFb, screen.ivInstagram};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < controls.length; i++) {
            controls[i].performClick();
            Uri stream = assertShared(shadowOf(screen).getNextStartedActivity(), packages[i]);
            // Each share names its saved file with digits, and rootFile must then exist.
            assertTrue(stream.getPath().matches(".*/Snapture/fancyName-\\d+\\.png"));
            assertTrue(screen.rootFile.isFile());
        }

        screen.ivShareMore.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = assertShared(chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
        // Reading one byte through the content resolver proves the provider Uri resolves to a
        // non-empty file.
        assertTrue(app.getContentResolver().openInputStream(shared).read() != -1);

        clickButton(screen, "Save");
        // Save leaves the source photo in place.
        assertTrue(photo.isFile());
        clickButton(screen, "Back");
        // Back starts PreviewScreen again and finishes this screen.
        assertEquals(PreviewScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
