/*
 * Dialog that lets the user take a photo or pick one from the gallery on behalf of a host
 * activity. Each choice builds a PickerBuilder on the host and turns the returned URI into a file
 * path. That path is stored in the application singleton through setImageFilePath, and then
 * PreviewScreen is started from the host. The dialog dismisses itself after any button, so the
 * picker callbacks do all their work through the host activity c rather than through the dialog.
 */
package com.briveria.snapture.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.imagepicker.PickerBuilder;

import java.io.File;

public class CustomDialogClass extends Dialog implements View.OnClickListener {
    public static File mFile;
    /**
     * Host activity: the picker, the content resolver query and the next-screen launch all go
     * through it.
     */
    public Activity c;
    public Button camera;
    public Button cancel;
    public Dialog d;
    public Button gallery;
    SnaptureApplication mGlobal;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The singleton is fetched before super.onCreate, and both image callbacks fetch it again
        // before storing the path.
        this.mGlobal = SnaptureApplication.getInstance();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout);
        this.camera = (Button) findViewById(R.id.camera);
        this.gallery = (Button) findViewById(R.id.gallery);
        this.cancel = (Button) findViewById(R.id.cancel);
        this.camera.setOnClickListener(this);
        this.gallery.setOnClickListener(this);
        this.cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                fromCamera();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.gallery:
                fromGallery();
                break;
        }
        // Runs after every branch, so the dialog closes once a picker has been started; Cancel
        // reaches this line after its own dismiss().
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

    public void fromCamera() {
        // The picker is built on the host activity. On success, the URI is turned into a path, the
        // path is stored on the singleton and PreviewScreen is opened.
        new PickerBuilder(this.c, PickerBuilder.SELECT_FROM_CAMERA).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
            @Override
            public void onImageReceived(Uri imgUri) {
                Toast.makeText(c, "Got image - " + imgUri, Toast.LENGTH_LONG).show();
                String path = getRealPathFromURI(imgUri);
                System.out.println("mglobal=" + mGlobal);
                // Re-fetches the singleton so the path is stored even if the field was never set.
                mGlobal = SnaptureApplication.getInstance();
                mGlobal.setImageFilePath(path);
                moveToNextActivity();
            }
        }).withTimeStamp(false).start();
    }

    public void fromGallery() {
        // Follows the same flow as fromCamera, but without the toast and without the withTimeStamp
        // setting.
        new PickerBuilder(this.c, PickerBuilder.SELECT_FROM_GALLERY).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
            @Override
            public void onImageReceived(Uri imgUri) {
                String path = getRealPathFromURI(imgUri);
                mGlobal = SnaptureApplication.getInstance();
                System.out.println("mglobal=" + mGlobal);
                mGlobal.setImageFilePath(path);
                moveToNextActivity();
            }
        }).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
            @Override
            public void onPermissionRefused() {
            }
        }).start();
    }

    private void moveToNextActivity() {
        // The intent carries no extras; the chosen path travels only through the singleton, which
        // was set just before this call.
        Intent intent = new Intent(this.c, PreviewScreen.class);
        this.c.startActivity(intent);
    }

    /**
     * Turns a URI into a file path. If the resolver returns no cursor, the URI's own path is used,
     * for example /storage/x.jpg from a file URI. Otherwise the DATA column of the first row is
     * read and the cursor is closed.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = this.c.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        System.out.println("Path=" + result);
        return result;
    }
}
