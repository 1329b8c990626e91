/*
 * Shows the finished picture held in AppConstants.captureImage, writes it to external storage as a
 * PNG, and then either hands that file to a share target or reports it as saved. Every button goes
 * through onClick to saveImage with a flag from 1 to 5. If this screen has no written file yet,
 * getStoragePermission asks for permissions and AsyncTaskNextActivitySave writes the file off the
 * main thread. Back on the main thread, the task either shares by flag or shows a toast and the
 * share/rate dialog. rootFile is the shared state: the writer sets it, each share method reads it,
 * and a failed write clears it. When ads are enabled, a banner and an interstitial load in
 * onCreate, and the interstitial is shown four seconds later if it is ready by then.
 */
package com.briveria.snapture.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.briveria.snapture.R;
import com.briveria.snapture.utils.AppConstants;
import com.briveria.snapture.utils.SessionManager;
import com.briveria.snapture.utils.StorageClass;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.io.File;
import java.io.FileOutputStream;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * The permission base class supplies askCompactPermissions, which both permission methods use. The
 * class handles its own buttons through onClick, so each view id needs a case there.
 */
public class FinalPreviewActivity extends ActivityManagePermission implements View.OnClickListener{

    /**
     * Holds the value of the persisted "isfilesaved" preference, which saveImage re-reads on every
     * tap. It is also set to true after a successful write, so it may describe an earlier screen's
     * file rather than this one.
     */
    boolean isFileSaved=false;
    Bitmap capturebmp;
    /**
     * Static, and this class only reads it, in galleryAddPic, which dereferences it. It must
     * therefore be non-null whenever galleryAddPic runs.
     */
    public static File image_path = null;
    /**
     * Path of the PNG this screen wrote. It is null until a write succeeds and is reset to null
     * when a write fails. Every share method builds its content URI from it, so it must be
     * non-null before any of them is called.
     */
    private File rootFile;
    public ProgressDialog dialog;

    private AdView mAdView;

    /**
     * Stays null when AppConstants.SHOW_ADMOB_ADS is false, because setAdMob is then never called.
     * loadAdMob and showInterstitial both check for null.
     */
    private InterstitialAd mInterstitialAd;



    ImageView ivShareFb,ivInstagram,ivShareWhatsapp,img_display,preview,back,ivShareMore;
    SessionManager session;
    LinearLayout lnr_draw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalimageactivity);
        session=new SessionManager(getApplicationContext());
        lnr_draw = (LinearLayout)findViewById(R.id.lnr_draw);
        img_display = (ImageView)findViewById(R.id.img_display);
        preview = (ImageView)findViewById(R.id.preview);
        back = (ImageView)findViewById(R.id.back);
        ivShareMore = (ImageView)findViewById(R.id.iv_sharemore);
        ivShareWhatsapp = (ImageView)findViewById(R.id.ivShareWhatsapp);
        ivInstagram = (ImageView)findViewById(R.id.ivInstagram);
        ivShareFb = (ImageView)findViewById(R.id.ivShareFb);

        ivShareMore.setOnClickListener(this);
        ivShareWhatsapp.setOnClickListener(this);
        ivShareFb.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);
        back.setOnClickListener(this);
        preview.setOnClickListener(this);
        // With ads off, none of the ad objects are created, and mAdView is never looked up.
        if(AppConstants.SHOW_ADMOB_ADS){
            MobileAds.initialize(this, getString(R.string.admobapp_id));
            // setAdMob must run before loadAdMob, because loadAdMob does nothing while
            // mInterstitialAd is still null.
            setAdMob();
            loadAdMob();
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        }
        // This delay is posted even when ads are off. It is harmless then, because
        // showInterstitial re-checks the same flag. If the interstitial has not finished loading
        // within the 4000 ms, nothing is shown at this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        }, 4000);



        // Displays the same static bitmap that saveImageToExternalStorage later compresses, so the
        // preview and the saved file come from one source.
        img_display.setImageBitmap(AppConstants.captureImage);
    }

    /**
     * Requests a fresh interstitial. The ad listener calls this after the ad is opened, closed or
     * fails to load, so a new ad is being fetched for the next showInterstitial call.
     */
    public void loadAdMob(){
        if(mInterstitialAd!=null) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void setAdMob(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admobInterestitial_id));

    }
    /**
     * Shows the interstitial only if one has already loaded. It is called from the four-second
     * timer in onCreate and again from alertAfterSave.
     */
    private void showInterstitial(){
        if(AppConstants.SHOW_ADMOB_ADS) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The listener is attached after the show attempt, so it takes effect for the
                // events that follow. Each call to this method replaces the listener with an
                // equivalent one.
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadAdMob();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        loadAdMob();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        loadAdMob();
                    }
                });
            }
        }
    }




    /**
     * Sends an ACTION_ATTACH_DATA intent for the file URI of DrawArt.image_file, restricted to a
     * single package and started with request code 200. If that package is missing,
     * startActivityForResult throws ActivityNotFoundException, and nothing here catches it.
     */
    void setprofilePhoto() {
        final Uri sendUri = Uri.fromFile(DrawArt.image_file);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(sendUri, "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        intent.setPackage("com.whatsapp");
        startActivityForResult(intent, 200);

    }
    /**
     * Reports whether a package is installed by asking PackageManager for its info.
     * NameNotFoundException maps to false, and any successful lookup maps to true.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void shareImages(){
    }
    /**
     * Builds the same dialog layout as alertAfterSave, but its share button sends the image file
     * through shareAll, which needs rootFile to be set.
     */
    private void askToRate() {
        // The dialog appears only while the session has no IS_COUNT entry. Once that entry exists,
        // the whole method does nothing.
        if(session.getUserDetails().get(SessionManager.IS_COUNT) == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alertdialog, null);
            dialogBuilder.setView(dialogView);
            ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
            ImageView iv_rate = (ImageView) dialogView.findViewById(R.id.iv_rate);
            ImageView iv_more = (ImageView) dialogView.findViewById(R.id.iv_more);
            Button btn_later = (Button) dialogView.findViewById(R.id.btn_later);


            final AlertDialog alertDialog = dialogBuilder.create();

            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAll();

                    alertDialog.dismiss();
                }
            });

            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                    alertDialog.dismiss();
                }
            });

            iv_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    // Records a session entry before the store is opened, so the entry is written
                    // even if neither store intent can be started.
                    session.createLoginSession(Integer.toString(1), "MenuScreen");
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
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



    /**
     * Shown only after a successful save, not a share. Its share button shares a text link to the
     * app rather than the image, and its rate button records nothing in the session.
     */
    void alertAfterSave(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alertdialog, null);
        dialogBuilder.setView(dialogView);

        ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
        ImageView iv_rate = (ImageView) dialogView.findViewById(R.id.iv_rate);
        ImageView iv_more = (ImageView) dialogView.findViewById(R.id.iv_more);
        Button btn_later = (Button) dialogView.findViewById(R.id.btn_later);




        final AlertDialog alertDialog = dialogBuilder.create();

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAppText();

                alertDialog.dismiss();
            }
        });

        // Gives the interstitial a second chance to appear, while the dialog is being built, if
        // one has loaded since the timer in onCreate.
        showInterstitial();

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
                alertDialog.dismiss();
            }
        });

        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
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



    /**
     * Opens a chooser with plain text: the app name as the subject and a store link built from the
     * package name. Any exception is printed and swallowed, so a failure shows nothing to the
     * user.
     */
    public void ShareAppText() {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            share.putExtra(android.content.Intent.EXTRA_TEXT, "\nCheckout "+getString(R.string.app_name)+",an amazing app to edit pics with stickers and background, create memes and share it with friends\n\n"+"https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n");
            startActivity(Intent.createChooser(share, "Choose One"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares rootFile with one fixed package. FileProvider turns the file into a content URI under
     * the authority packageName + ".provider", and that provider must cover the directory the file
     * was written to.
     */
    private void shareViaWhatsApp() {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            //Target whatsapp:
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider",new File(rootFile.toString())));
            share.setType("image/*");
            share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.str_shareimage));
            share.setPackage("com.whatsapp");
            // Without this read grant, the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            StyleableToast.makeText(getApplicationContext(), getString(R.string.str_nowhatsapp), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
        }
    }

    /**
     * Same steps as shareViaWhatsApp, except for the target package and the toast text shown when
     * that package is unavailable.
     */
    private void shareViaFacebook() {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            Uri screenShotUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()  + ".provider",new File(rootFile.toString()));
            share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.str_shareimage));
            share.putExtra(Intent.EXTRA_STREAM, screenShotUri);
            share.setType("image/*");
            share.setPackage("com.facebook.katana");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            StyleableToast.makeText(getApplicationContext(), getString(R.string.str_nofacebook), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
        }
    }

    /**
     * Same steps again, for another single package, with its own toast when that package is
     * unavailable.
     */
    private void shareViaInstaApp() {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            Uri screenShotUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+ ".provider",new File(rootFile.toString()));
            share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.str_shareimage));
            share.putExtra(Intent.EXTRA_STREAM, screenShotUri);
            share.setType("image/*");
            share.setPackage("com.instagram.android");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            StyleableToast.makeText(getApplicationContext(), getString(R.string.str_noinstagram), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
        }
    }
    private void shareAll() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri screenShotUri =FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+ ".provider",new File(rootFile.toString()));
            share.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.str_shareimage));
            share.putExtra(Intent.EXTRA_STREAM, screenShotUri);
            share.setType("image/*");
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between writing the file first and acting straight away. The flag is carried through
     * the permission request and the background task, so the chosen action runs once the file
     * exists.
     */
    private void saveImage(Bitmap bitmapimage, final int flag , boolean isShare) {

        isFileSaved=new StorageClass(getApplicationContext()).getBooleanFrompreference("isfilesaved",false);
        // the stored flag outlives this screen, so a fresh screen still has to write its own image
        if(isFileSaved==false || rootFile == null){
            // The file is written asynchronously. The share or the saved toast happens later, in
            // onPostExecute, and only if permission is granted and the write succeeds.
            getStoragePermission(isShare,flag);
        }
        else{
            // Flags 1 to 4 pick a share target. Flag 5 only reports that the file already exists.
            // Any other value does nothing.
            switch(flag){

                case 1 : shareViaFacebook();
                    break;
                case 2 : shareViaWhatsApp();
                    break;
                case 3 : shareViaInstaApp();
                    break;
                case 4 :shareAll();
                    break;
                case 5: StyleableToast.makeText(getApplicationContext(), getString(R.string.str_imagesavedalraeady_Text), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                    break;
            }
        }


    }

    /**
     * Registers the written file with the media scanner so it appears in gallery apps. The
     * callback only logs the path and the resulting URI.
     */
    public void refreshGallery(File file) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Maps each button to a saveImage flag: Facebook 1, WhatsApp 2, Instagram 3, more 4, and
     * preview 5 with isShare false. Back simply finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ivShareWhatsapp :
                saveImage(AppConstants.captureImage,2,true);
                break;
            case R.id.ivShareFb : saveImage(AppConstants.captureImage,1,true);

                break;
            case R.id.ivInstagram : saveImage(AppConstants.captureImage,3,true);

                break;
            case R.id.iv_sharemore :saveImage(AppConstants.captureImage,4,true);

                break;
            case R.id.back : finish();
                break;
            case R.id.preview : saveImage(AppConstants.captureImage,5,false);
                break;
        }

    }
    /**
     * Requests read storage, camera and write storage permissions together. Only a grant starts
     * the save task; both denial callbacks are empty, so after a refusal the tap has no visible
     * effect.
     */
    public void getStoragePermission(final  boolean isShare , final int flag) {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
               new AsyncTaskNextActivitySave(isShare,flag).execute();
            }

            @Override
            public void permissionDenied() {
                // permission denied
            }

            @Override
            public void permissionForeverDenied() {
                // user has check 'never ask again'
            }
        });
    }
    /**
     * Runs on the task's background thread, not the UI thread. Returns true only when the
     * directory step and the PNG write both complete without an exception.
     */
    public boolean saveImageToExternalStorage() {
        boolean isSaved=false;
        try {
            // Starts as true so that either catch block can turn it to false. Reaching the return
            // without an exception means the save succeeded.
            isSaved=true;
            // Builds the directory from the external storage root and
            // AppConstants.APP_PATH_SD_CARD, creating any missing parent folders. The result of
            // mkdirs is not checked; if the folder is still missing, opening the stream throws and
            // the save reports false.
            File storageDir = new File(Environment.getExternalStorageDirectory().toString(), AppConstants.APP_PATH_SD_CARD);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            // The millisecond timestamp gives each save a new name, such as snapture_<millis>.png.
            // Earlier files are never overwritten.
            rootFile = new File(storageDir, "snapture_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream Fout = new FileOutputStream(rootFile)) {
                // Always writes the static capture bitmap. The 100 is a quality hint that PNG
                // compression ignores, because PNG is lossless.
                AppConstants.captureImage
                        .compress(Bitmap.CompressFormat.PNG, 100, Fout);
                Fout.flush();
                Fout.close();
                refreshGallery(rootFile);
                isFileSaved=true;
                // Persists the saved flag to preferences so that later saveImage calls can see it.
                // rootFile itself is not persisted, which is why saveImage also checks it for
                // null.
                new StorageClass(getApplicationContext()).saveInBooleanpreference("isfilesaved",true);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening, compressing or flushing lands here. onPostExecute
                // then clears rootFile and shows the not-saved toast.
                isSaved=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSaved=false;
        }

        return isSaved;
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Renders the lnr_draw container into a standalone bitmap. createBitmap copies the drawing
     * cache, so the result stays valid after destroyDrawingCache frees that cache.
     */
    public Bitmap CaptureImage(){
        lnr_draw.setDrawingCacheEnabled(true);
        lnr_draw.buildDrawingCache();
        capturebmp = null;
        capturebmp = Bitmap.createBitmap(lnr_draw.getDrawingCache(true));
        lnr_draw.destroyDrawingCache();
        lnr_draw.setWillNotCacheDrawing(false);
        return capturebmp;
    }

    /**
     * Asks for the same three permissions as getStoragePermission, but on grant it registers
     * image_path with the gallery instead of writing a new file.
     */
    public void getGalleryPermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                galleryAddPic();
            }

            @Override
            public void permissionDenied() {
                // permission denied
            }

            @Override
            public void permissionForeverDenied() {
                // user has check 'never ask again'
            }
        });
    }


    /**
     * super.onBackPressed already finishes a plain activity, so the extra finish call has no
     * further effect here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Makes image_path visible to gallery apps in three ways: a scan broadcast, a media-mounted
     * broadcast, and a MediaStore row holding the absolute path with a JPEG MIME type.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image_path);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri);
        sendBroadcast(intent);

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DATA, image_path.getAbsolutePath());
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /**
     * Carries isShare and flag from the tap, across the permission request, to the moment the file
     * exists. A progress dialog covers the write for its whole duration.
     */
    public class AsyncTaskNextActivitySave extends AsyncTask<String, Void, String> {
        boolean isShare;
        int flag;
        ProgressDialog progressDialog;

        public AsyncTaskNextActivitySave(boolean isShare, int flag){
            this.isShare=isShare;
            this.flag=flag;

        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the dialog is shown before doInBackground
            // starts the write.
            progressDialog=new ProgressDialog(FinalPreviewActivity.this);
            progressDialog.setMessage(getString(R.string.str_pleasewait));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The boolean result travels as a String and is parsed back in onPostExecute. "true"
            // means the write succeeded, and any other value is treated as a failure.
            return String.valueOf(saveImageToExternalStorage());
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed first on both outcomes, so a failed save never
            // leaves the spinner on screen.
            progressDialog.dismiss();
            if (!Boolean.parseBoolean(result)) {
                // the image was not written: no saved toast, no share, and the next tap tries again
                rootFile = null;
                StyleableToast.makeText(getApplicationContext(), getString(R.string.str_imagenotsaved_Text), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                return;
            }
            // A save-only request, from preview with flag 5, shows the saved toast and then the
            // share/rate dialog. Share requests skip both and go straight to their target.
            if(!isShare) {
                if (dialog != null) {
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.str_imagesaved_Text), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                } else {
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.str_imagesaved_Text), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                }
                alertAfterSave();
            }else{
                // This switch has no case 5. Flag 5 always arrives with isShare false, so it never
                // reaches this point.
                switch(flag){

                    case 1 : shareViaFacebook();
                        break;
                    case 2 : shareViaWhatsApp();
                        break;
                    case 3 : shareViaInstaApp();
                        break;
                    case 4 :shareAll();
                        break;
                }
            }
        }
    }
}
