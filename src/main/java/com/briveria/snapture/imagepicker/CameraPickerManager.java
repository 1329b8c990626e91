/*
 * Starts the system camera to take a photo into a new JPEG entry it first creates in shared
 * external image storage, and keeps that entry's URI in the inherited mProcessingPhotoUri.
 */
package com.briveria.snapture.imagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraPickerManager extends PickerManager {


    public CameraPickerManager(Activity activity) {
        super(activity);


    }

    @Override
    protected void sendToExternalApp() {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row must exist before the intent is built so EXTRA_OUTPUT has a URI to carry; insert
        // may return null.
        mProcessingPhotoUri =activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        activity.startActivityForResult(intent, 200);
    }
}
