/*
 * Asks the system for an image with ACTION_PICK under request code 200. The picked image's Uri is
 * read from the result intent's data, not from a Uri made beforehand.
 */
package com.briveria.snapture.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GalleryPickerManager extends PickerManager {

    public GalleryPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected Uri getImageUri(Intent data) {
        return data.getData();
    }
}
