package com.briveria.snapture.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the request for a picture to another app and hands the picture's Uri that comes back to
 * the listener. PickerActivity runs it: sendToExternalApp starts the other app as that activity,
 * under request code 200.
 */
public abstract class PickerManager {
    protected Activity activity;
    protected Uri mProcessingPhotoUri;
    String[] permissions;
    PickerBuilder.onImageReceivedListener imageReceivedListener;
    PickerBuilder.onPermissionRefusedListener permissionRefusedListener;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    protected abstract void sendToExternalApp();

    /**
     * The picture's Uri: by default the one that sendToExternalApp made for the other app to write.
     */
    protected Uri getImageUri(Intent data) {
        return mProcessingPhotoUri;
    }
}
