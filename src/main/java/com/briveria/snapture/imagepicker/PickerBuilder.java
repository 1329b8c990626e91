/*
 * Builds a PickerManager for the chosen source, together with the runtime permissions that source
 * needs, and lets the caller attach listeners for the result and for refusal. start hands the
 * manager over through GlobalHolder and opens PickerActivity, which runs it. Any type other than 1
 * falls back to the gallery.
 */
package com.briveria.snapture.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks a picture from the gallery (type 0) or the camera (type 1).
 */
public class PickerBuilder {
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        if (type == SELECT_FROM_CAMERA) {
            pickerManager = new CameraPickerManager(activity);
            // PickerActivity asks for exactly this array before sending the request, so a source
            // must list all its permissions here.
            pickerManager.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            pickerManager = new GalleryPickerManager(activity);
            pickerManager.permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }

    /**
     * Listeners are stored on the manager, not on the builder, because only the manager reaches
     * PickerActivity; set them before start.
     */
    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        pickerManager.permissionRefusedListener = listener;
        return this;
    }

    /**
     * The camera writes into a media row that the media provider names, so there is no file name
     * to stamp either way.
     */
    public PickerBuilder withTimeStamp(boolean withTimeStamp) {
        return this;
    }

    public void start() {
        // The manager travels through GlobalHolder, not the intent, because it holds listeners and
        // an activity, which an intent does not carry.
        GlobalHolder.getInstance().setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }
}
