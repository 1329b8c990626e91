/*
 * Final screen that shows the image named by the imageUri extra and shares it. Tapping a share
 * icon writes the bitmap held in AppConstants.captureImage to a timestamped PNG on external
 * storage and keeps that file in rootFile. Three icons then send rootFile through a FileProvider
 * URI to one fixed app package each. The more icon instead writes the image view's drawing to
 * image.jpg and offers it through a system chooser. After every tap a rate dialog is offered
 * unless the session's IS_COUNT entry is set, and Back leads to PreviewScreen.
 */
package com.briveria.snapture.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.utils.AppConstants;
import com.briveria.snapture.utils.FileUtils;
import com.briveria.snapture.utils.SessionManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FinalImage extends Activity implements View.OnClickListener {
    ImageView ivInstagram;
    ImageView ivShareFb;
    ImageView ivShareWhatsapp;
    ImageView ivShareMore;
    Bitmap mBitmap;
    SnaptureApplication mGlobal;
    ImageView mImageViewFinal;
    Intent mIntent;
    Uri myUri;
    /**
     * Set by saveImage to the PNG just written. The three targeted share methods read it, so they
     * work only after saveImage has set it.
     */
    File rootFile;
    SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_image);
        this.session = new SessionManager(getApplicationContext());
        this.mIntent = getIntent();
        // The caller must pass an imageUri string extra, because Uri.parse throws on null and this
        // screen would fail to start.
        this.myUri = Uri.parse(this.mIntent.getStringExtra("imageUri"));
        this.mGlobal = SnaptureApplication.getInstance();
        this.mImageViewFinal = (ImageView) findViewById(R.id.final_image);
        this.ivShareWhatsapp = (ImageView) findViewById(R.id.ivShareWhatsapp);
        this.ivShareFb = (ImageView) findViewById(R.id.ivShareFb);
        this.ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        this.ivShareMore = (ImageView) findViewById(R.id.iv_sharemore);
        this.ivShareWhatsapp.setOnClickListener(this);
        this.ivShareFb.setOnClickListener(this);
        this.ivInstagram.setOnClickListener(this);
        this.ivShareMore.setOnClickListener(this);
        this.mImageViewFinal.setImageURI(this.myUri);
        Log.e("captureImagenew", "uri" + this.myUri);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, PreviewScreen.class);
        startActivity(i);
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Clears image files from the folder returned by the singleton's getFilePath before drawing
     * the view into a bitmap.
     */
    public void save(View view) {
        deleteImages(this.mGlobal.getFilePath());
        captureFinal();
    }

    public void share() {
        // The drawing cache holds the view's current rendering at its on-screen size, not the
        // source file.
        this.mImageViewFinal.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.mImageViewFinal.getDrawingCache();
        File root = Environment.getExternalStorageDirectory();
        // Each share overwrites the fixed name image.jpg in the app-name folder. Only the file is
        // created here, so the folder must already exist.
        File cachePath = new File(root.getAbsolutePath() + "/" + getString(R.string.app_name) + "/image.jpg");
        try {
            cachePath.createNewFile();
            FileOutputStream ostream = new FileOutputStream(cachePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // The authority, package name plus ".provider", must match a FileProvider declared in the
        // manifest, and the file must lie under one of its configured paths. Otherwise
        // getUriForFile throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cachePath));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    private Bitmap captureImage() {
        File sdImageMainDirectory;
        OutputStream fOut = null;
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            File root = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
            root.mkdirs();
            sdImageMainDirectory = new File(root, timestamp + ".jpeg");
            // myUri is pointed at the new timestamped file before any bytes are written.
            this.myUri = Uri.fromFile(sdImageMainDirectory);
            fOut = new FileOutputStream(sdImageMainDirectory);
        } catch (Exception e) {
            Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
        }
        try {
            this.mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
        }
        return this.mBitmap;
    }

    /**
     * Deletes files directly inside path, not in subfolders, whose text after the last dot is one
     * of the listed extensions. listFiles returns null when path is not a readable directory, and
     * the guard turns that case into no deletions before the gallery refresh.
     */
    public void deleteImages(String path) {
        File files = new File(path);
        FileFilter filter = new FileFilter() {
            private final List<String> exts = Arrays.asList("jpeg", "jpg", "png", "bmp", "gif");

            @Override
            public boolean accept(File pathname) {
                String path2 = pathname.getPath();
                // Matching is case-sensitive: "a.jpg" is removed and "a.JPG" is kept. A path with
                // no dot at all yields the whole path, which never matches.
                String ext = path2.substring(path2.lastIndexOf(".") + 1);
                return this.exts.contains(ext);
            }
        };
        File[] filesFound = files.listFiles(filter);
        if (filesFound != null && filesFound.length > 0) {
            for (File file : filesFound) {
                file.delete();
            }
        }
        FileUtils.refreshGallery(this);
    }

    /**
     * Writes bitmap as a lossless PNG named fancyName-<millis>.png under APP_PATH_SD_CARD, then
     * acts on flag. Flags 1, 2 and 3 each send that file to a fixed app package, 4 runs share(),
     * and any other value only saves.
     */
    private void saveImage(Bitmap bitmap, int flag) {
        try {
            // rootFile first holds the directory, which is created with its parents when missing,
            // and is then replaced by the file inside it.
            this.rootFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.APP_PATH_SD_CARD);
            if (!this.rootFile.exists()) {
                this.rootFile.mkdirs();
            }
            this.rootFile = new File(this.rootFile, "fancyName-" + System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream even if compress or a share call throws; the
            // exception is only printed.
            try (FileOutputStream Fout = new FileOutputStream(this.rootFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, Fout);
                Log.e("----------in---", "saveImage...2.: ");
                switch (flag) {
                    case 1:
                        shareViaFacebook();
                        break;
                    case 2:
                        shareViaWhatsApp();
                        break;
                    case 3:
                        shareViaInstaApp();
                        break;
                    case 4:
                        share();
                        break;
                }
                Fout.flush();
                Fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareViaWhatsApp() {
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            // Reads rootFile, so saveImage must have set it. FLAG_GRANT_READ_URI_PERMISSION lets
            // the receiving app open the content URI. If the target app is not installed,
            // startActivity throws ActivityNotFoundException, which is answered with a toast.
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(this.rootFile.toString())));
            whatsappIntent.setType("image/*");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Whatsapp installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    private void captureFinal() {
        // The view must already be laid out, because createBitmap rejects a zero width or height;
        // the canvas receives the view's current drawing.
        Bitmap bitmap = Bitmap.createBitmap(this.mImageViewFinal.getWidth(), this.mImageViewFinal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.mImageViewFinal.draw(canvas);
    }

    private void shareViaFacebook() {
        try {
            Intent fbIntent = new Intent(Intent.ACTION_SEND);
            // Follows the same pattern as shareViaWhatsApp with an added text extra; only the
            // target package and the toast differ, and shareViaInstaApp repeats it again.
            Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(this.rootFile.toString()));
            fbIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            fbIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            fbIntent.setType("image/*");
            fbIntent.setPackage("com.facebook.katana");
            fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(fbIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Facebook installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareViaInstaApp() {
        try {
            Intent instaIntent = new Intent(Intent.ACTION_SEND);
            Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(this.rootFile.toString()));
            instaIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            instaIntent.setType("image/*");
            instaIntent.setPackage("com.instagram.android");
            instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(instaIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Instagram installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon passes its own flag to saveImage, and every icon first compresses
        // AppConstants.captureImage. If that bitmap is null, compress throws inside saveImage, the
        // catch prints it, and no share starts, not even for the chooser.
        switch (v.getId()) {
            case R.id.iv_sharemore:
                saveImage(AppConstants.captureImage, 4);
                break;
            case R.id.ivInstagram:
                saveImage(AppConstants.captureImage, 3);
                break;
            case R.id.ivShareFb:
                saveImage(AppConstants.captureImage, 1);
                break;
            case R.id.ivShareWhatsapp:
                saveImage(AppConstants.captureImage, 2);
                break;
        }
        // Runs after every click, including clicks on ids the switch does not handle.
        askToRate();
    }

    private void askToRate() {
        // The dialog appears only while the session's IS_COUNT entry is null. In the code shown,
        // only the rate button writes the session; the share and later buttons just dismiss, so
        // the prompt can appear again on the next tap.
        if (this.session.getUserDetails().get(SessionManager.IS_COUNT) == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog, null);
            dialogBuilder.setView(dialogView);
            ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
            ImageView iv_rate = (ImageView) dialogView.findViewById(R.id.iv_rate);
            ImageView ivMore = (ImageView) dialogView.findViewById(R.id.iv_more);
            Button btn_later = (Button) dialogView.findViewById(R.id.btn_later);
            final AlertDialog alertDialog = dialogBuilder.create();
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            iv_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appPackageName = getPackageName();
                    session.createLoginSession(Integer.toString(1), "MenuScreen");
                    // If no app handles the market: scheme, startActivity throws
                    // ActivityNotFoundException and the web listing for the same package is opened
                    // instead.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    alertDialog.dismiss();
                }
            });
            btn_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
}
