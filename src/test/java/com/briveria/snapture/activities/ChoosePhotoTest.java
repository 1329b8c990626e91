/*
 * Drives the choice of a photo under Robolectric. The choose control opens a dialog, gallery and
 * camera both go through PickerActivity, and the picked file's path ends up in
 * SnaptureApplication, from which PreviewScreen decodes it. startPicker and assertPreviewShows
 * each consume the next started intent, so they must be called in the order the app starts
 * activities. MediaRows answers the media provider's insert and query for the camera path. The
 * last test covers the preview's frames and done controls and the bitmap that done hands on.
 */
package com.briveria.snapture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.imagepicker.PickerActivity;
import com.briveria.snapture.imagepicker.PickerBuilder;
import com.briveria.snapture.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh select screen.
     */
    private final SelectImageActivity select = Robolectric.setupActivity(SelectImageActivity.class);

    private Dialog clickInDialog(int id) {
        select.findViewById(R.id.btn_choose).performClick();
        // The latest dialog is the one the choose click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private PickerActivity startPicker() {
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built from the intent the select screen started, and setup runs its
        // onCreate, which asks for permissions and sends the request.
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    private void assertPreviewShows(int width, int height) {
        Intent preview = shadowOf(select).getNextStartedActivity();
        assertEquals(PreviewScreen.class.getName(), preview.getComponent().getClassName());
        PreviewScreen screen = Robolectric.buildActivity(PreviewScreen.class, preview).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // The created-from path proves the bitmap was decoded from the path that
        // SnaptureApplication holds.
        assertEquals(SnaptureApplication.getInstance().getFilePath(), shadowOf(shown).getCreatedFromPath());
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }

    /** Android's media provider, the host's part: it makes one image row, whose file the camera writes. */
    static class MediaRows extends ContentProvider {
        /**
         * The row's file, which the test itself writes after the camera intent is sent.
         */
        final File file = new File(Environment.getExternalStorageDirectory(), "DCIM/shot.png");
        Uri row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
            // With the fixed id 1 the returned Uri is EXTERNAL_CONTENT_URI/1, which the camera
            // intent's output extra must equal.
            row = ContentUris.withAppendedId(uri, 1);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Only the inserted row resolves to the file; any other Uri yields a null DATA column,
            // so a lookup on the wrong Uri finds no path.
            cursor.addRow(new Object[]{uri.equals(row) ? file.getPath() : null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryAndCameraPicturesOpenThePreview() throws Exception {
        // With all three granted up front, neither pick stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This file is 40 by 30 and the camera's is 30 by 40, so each preview check can tell which
        // file is shown.
        File picked = Backend.png(new File(Environment.getExternalStorageDirectory(), "Pictures/picked.png"), 40, 30, 0x3366cc);
        // The gallery button closes the dialog and starts PickerActivity.
        assertFalse(clickInDialog(R.id.gallery).isShowing());
        PickerActivity picker = startPicker();
        ShadowActivity.IntentForResult sent = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        // The gallery returns a file Uri as data; the stored path must equal the file's own path.
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        assertEquals(picked.getPath(), SnaptureApplication.getInstance().getFilePath());
        assertPreviewShows(40, 30);

        MediaRows media = new MediaRows();
        // Registering under MediaStore.AUTHORITY sends the camera pick's insert and its later path
        // query to MediaRows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        clickInDialog(R.id.camera);
        picker = startPicker();
        sent = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        assertEquals(media.row, sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes its picture into the row's file
        Backend.png(media.file, 30, 40, 0xcc6633);
        // The camera result carries no data intent, so the path must come from the row through
        // MediaRows.query.
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertPreviewShows(30, 40);
    }

    @Test
    public void cancelAndRefusedPermissionOpenNothing() {
        // Cancel closes the dialog and starts nothing.
        assertFalse(clickInDialog(R.id.cancel).isShowing());
        assertNull(shadowOf(select).getNextStartedActivity());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean[] refused = {false};
        // Type 0 is the gallery, which needs only READ_EXTERNAL_STORAGE.
        new PickerBuilder(select, 0).setOnPermissionRefusedListener(() -> refused[0] = true).start();
        PickerActivity picker = startPicker();
        // -1 is PackageManager.PERMISSION_DENIED, so this plays the user refusing the request.
        picker.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(refused[0]);
        assertTrue(picker.isFinishing());
        // Drains every intent started for a result and checks that none is a gallery pick.
        for (ShadowActivity.IntentForResult sent; (sent = shadowOf(picker).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, sent.intent.getAction());
        }
    }

    @Test
    public void previewOpensFramesAndDrawsPhotoAndFrameForTheFinalScreen() throws Exception {
        File photo = Backend.png(new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png"), 40, 30, 0x33aa33);
        SnaptureApplication.getInstance().setImageFilePath(photo.getPath());
        PreviewScreen screen = Robolectric.setupActivity(PreviewScreen.class);
        screen.findViewById(R.id.btn_frames).performClick();
        assertEquals(FramesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Sets the frame through the static view, as code outside the preview does.
        PreviewScreen.mFrameIv.setImageResource(R.mipmap.frame1m);
        screen.findViewById(R.id.btn_done).performClick();
        assertEquals(FinalPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        View frame = screen.findViewById(R.id.preview_frame);
        // captureImage takes the size of the whole preview container.
        assertEquals(frame.getWidth(), AppConstants.captureImage.getWidth());
        assertEquals(frame.getHeight(), AppConstants.captureImage.getHeight());
        // what was drawn into it, bottom first
        String drawn = shadowOf(AppConstants.captureImage).getDescription();
        // Photo path and frame resource must both appear in the record of draws, with the frame
        // after the photo, so the frame lies over the photo.
        assertTrue(drawn, drawn.indexOf(photo.getPath()) > 0 && drawn.indexOf("mipmap/frame1m") > drawn.indexOf(photo.getPath()));
    }
}
