package com.briveria.snapture.activities;

import java.io.File;

/**
 * The file of the last drawing; FinalPreviewActivity sets it as a profile photo.
 */
public class DrawArt {
    public static File image_file;
}
