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
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SelectImageActivity select = Robolectric.setupActivity(SelectImageActivity.class);

    private Dialog clickInDialog(int id) {
        select.findViewById(R.id.btn_choose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    private PickerActivity startPicker() {
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    private void assertPreviewShows(int width, int height) {
        Intent preview = shadowOf(select).getNextStartedActivity();
        assertEquals(PreviewScreen.class.getName(), preview.getComponent().getClassName());
        PreviewScreen screen = Robolectric.buildActivity(PreviewScreen.class, preview).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        assertEquals(SnaptureApplication.getInstance().getFilePath(), shadowOf(shown).getCreatedFromPath());
        assertEquals(width, shown.getWidth());
        assertEquals(height, shown.getHeight());
    }

    @Test
    public void galleryAndCameraPicturesOpenThePreview() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = Backend.png(new File(Environment.getExternalStorageDirectory(), "Pictures/picked.png"), 40, 30, 0x3366cc);
        assertFalse(clickInDialog(R.id.gallery).isShowing());
        PickerActivity picker = startPicker();
        ShadowActivity.IntentForResult sent = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(picker.isFinishing());
        assertEquals(picked.getPath(), SnaptureApplication.getInstance().getFilePath());
        assertPreviewShows(40, 30);

        clickInDialog(R.id.camera);
        picker = startPicker();
        sent = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        Uri row = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), row.getPath().substring(0, row.getPath().lastIndexOf('/')));
        // the camera writes its picture into the media row
        File shot = Backend.png(new File(Environment.getExternalStorageDirectory(), "shot.png"), 30, 40, 0xcc6633);
        try (OutputStream out = app.getContentResolver().openOutputStream(row)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertPreviewShows(30, 40);
    }

    @Test
    public void cancelAndRefusedPermissionOpenNothing() {
        assertFalse(clickInDialog(R.id.cancel).isShowing());
        assertNull(shadowOf(select).getNextStartedActivity());

        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean[] refused = {false};
        new PickerBuilder(select, 0).setOnPermissionRefusedListener(() -> refused[0] = true).start();
        PickerActivity picker = startPicker();
        picker.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(refused[0]);
        assertTrue(picker.isFinishing());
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

        PreviewScreen.mFrameIv.setImageResource(R.mipmap.frame1m);
        screen.findViewById(R.id.btn_done).performClick();
        assertEquals(FinalPreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        View frame = screen.findViewById(R.id.preview_frame);
        assertEquals(frame.getWidth(), AppConstants.captureImage.getWidth());
        assertEquals(frame.getHeight(), AppConstants.captureImage.getHeight());
        // what was drawn into it, bottom first
        String drawn = shadowOf(AppConstants.captureImage).getDescription();
        assertTrue(drawn, drawn.indexOf(photo.getPath()) > 0 && drawn.indexOf("mipmap/frame1m") > drawn.indexOf(photo.getPath()));
    }
}
