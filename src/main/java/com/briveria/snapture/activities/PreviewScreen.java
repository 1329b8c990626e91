/*
 * Shows the photo at the path that SnaptureApplication holds, under a frame image, and opens the
 * frames screen on request. On done, it renders the whole preview container into one bitmap and
 * passes it to FinalPreviewActivity through AppConstants.captureImage. mFrameIv is static, so code
 * outside this activity can set the frame; it points at the view of the last PreviewScreen
 * created.
 */
package com.briveria.snapture.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.utils.AppConstants;

/**
 * Shows the chosen photo under the frame overlay, which FramesAdapter fills.
 */
public class PreviewScreen extends AppCompatActivity implements View.OnClickListener {
    public static ImageView mFrameIv;
    View previewFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        previewFrame = findViewById(R.id.preview_frame);
        mFrameIv = (ImageView) findViewById(R.id.iv_frame);
        ImageView photo = (ImageView) findViewById(R.id.iv_photo);
        // decodeFile returns null when the file cannot be decoded, and the view then shows no
        // photo.
        photo.setImageBitmap(BitmapFactory.decodeFile(SnaptureApplication.getInstance().getFilePath()));
        findViewById(R.id.btn_frames).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_frames:
                startActivity(new Intent(this, FramesActivity.class));
                break;
            case R.id.btn_done:
                // photo and frame, drawn as the preview shows them
                Bitmap bitmap = Bitmap.createBitmap(previewFrame.getWidth(), previewFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap takes the container's laid-out size, so done needs a finished layout;
                // createBitmap throws on a width or height of 0. draw paints the children in
                // order, photo first and frame over it.
                previewFrame.draw(new Canvas(bitmap));
                // The next screen reads the picture from this static field, not from the intent.
                AppConstants.captureImage = bitmap;
                startActivity(new Intent(this, FinalPreviewActivity.class));
                break;
        }
    }
}
