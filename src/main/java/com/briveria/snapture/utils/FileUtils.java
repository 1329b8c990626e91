package com.briveria.snapture.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Has the media scanner scan the app's folder again, so that the gallery drops deleted images
     * and shows new ones.
     */
    public static void refreshGallery(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_PATH_SD_CARD);
        MediaScannerConnection.scanFile(context, new String[]{folder.getAbsolutePath()}, null, null);
    }
}
