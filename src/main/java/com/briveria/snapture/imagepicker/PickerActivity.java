/*
 * Hosts one pick: it takes over the manager that PickerBuilder.start left in GlobalHolder and
 * re-points that manager's activity at itself. Every path ends in finish: refusal first calls the
 * refusal listener, and onActivityResult finishes whatever the result.
 */
package com.briveria.snapture.imagepicker;

import android.content.Intent;
import android.os.Bundle;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Runs the PickerManager that GlobalHolder holds: asks for its permissions, sends its request as
 * this activity and hands the result to its listeners, then finishes.
 */
public class PickerActivity extends ActivityManagePermission {
    private PickerManager pickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        // Without this, the manager would start the other app from the activity that built it, and
        // onActivityResult here would never get the result.
        pickerManager.activity = this;
        askCompactPermissions(pickerManager.permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                pickerManager.sendToExternalApp();
            }

            // Refusal and permanent refusal take the same path.
            @Override
            public void permissionDenied() {
                refused();
            }

            @Override
            public void permissionForeverDenied() {
                refused();
            }
        });
    }

    private void refused() {
        if (pickerManager.permissionRefusedListener != null) {
            pickerManager.permissionRefusedListener.onPermissionRefused();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing listener sends nothing on, but the
        // activity still finishes.
        if (requestCode == 200 && resultCode == RESULT_OK && pickerManager.imageReceivedListener != null) {
            // The manager picks the Uri: the gallery one reads it from data, and the base class
            // returns the Uri kept in mProcessingPhotoUri.
            pickerManager.imageReceivedListener.onImageReceived(pickerManager.getImageUri(data));
        }
        finish();
    }
}
