/*
 * Grid adapter for frame thumbnails that also saves a tapped frame to the local cache and shows it
 * on the preview screen. It gets two index-aligned lists, icons for the thumbnails and frames for
 * the full images, and each entry is either an absolute cached path or a remote URL. Tapping a
 * cell loads the frame bitmap with Glide, writes it as a PNG under snapture/frames using the
 * source's file name, sets it on PreviewScreen.mFrameIv and closes the activity. The host must be
 * a FramesActivity, because the adapter casts to it to reach its progress dialog.
 */
package com.briveria.snapture.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briveria.snapture.R;
import com.briveria.snapture.activities.FramesActivity;
import com.briveria.snapture.activities.PreviewScreen;
import com.briveria.snapture.utils.AppConstants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FramesAdapter extends BaseAdapter {
    public static File myfile;
    private TextView tv;
    LayoutInflater inflater;
    Activity mActivity;
    ArrayList<String> alFilePath, alFilePathForIcon;

    /**
     * Icons come second in the parameter list while frames fill alFilePath. Both lists must be the
     * same length, because getView indexes the icon list with positions counted from the frame
     * list.
     */
    public FramesAdapter(Activity mActivity, ArrayList<String> alForFrameUrlForIcon, ArrayList<String> alForFrameUrl) {
        this.alFilePath = alForFrameUrl;
        this.alFilePathForIcon = alForFrameUrlForIcon;
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);

    }

    @Override
    public int getCount() {
        // The cell count comes from the frame list.
        return alFilePath.size();
    }

    @Override
    public Integer getItem(int position) {
        // Returns 0 for every position; getView and the download methods read the lists directly
        // by position instead.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        // View recycling: a cell is inflated once and its lookups are kept in the tag, and a
        // reused view gets its holder back from getTag.
        if (convertView == null) {
            mViewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.griditem_frames, null);
            mViewHolder.mLinearLayoutMain = (LinearLayout) convertView.findViewById(R.id.layout_child);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.grid_list_imageview_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled view downloads the frame for its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("frame clicked=" + position);
                downloadImageFromServer(position);
            }
        });
        // a cached frame is listed by its file path, which Picasso takes only as a file Uri
        String icon = alFilePathForIcon.get(position);
        // A path such as /storage/x/snapture/icons/a.png starts with a slash and becomes a file
        // Uri; anything else is parsed as a URI string. The thumbnail is center-cropped to
        // getPercent of screen width and height at 40.
        Picasso.with(mActivity.getApplicationContext()).load(icon.startsWith("/") ? Uri.fromFile(new File(icon)) : Uri.parse(icon)).
                centerCrop().resize(AppConstants.getPercent(AppConstants.screenWidth, 40), AppConstants.getPercent(AppConstants.screenHeight, 40)).
                into(mViewHolder.mImageView);

        System.out.println("setting adapter");
        return convertView;
    }

    /**
     * Shows the host's dialog and then loads the full frame; both the success and the failure
     * callback dismiss the dialog and finish the activity.
     */
    public void downloadImageFromServer(final int poss) {

        try {
            ((FramesActivity) mActivity).pd.show();
            // Uses the application context, so Glide does not tie this request to the activity's
            // lifecycle.
            Glide.with(mActivity.getApplicationContext())
                    .asBitmap().load(alFilePath.get(poss))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Cache the frame locally and show it on the preview screen
                            String mFileName = getFilename(poss);
                            System.out.println("lllllllllllllll");

                            // PNG is lossless, so compress ignores the quality value 80. A failed
                            // write is only logged, and the bitmap is still shown.
                            try (FileOutputStream out = new FileOutputStream(mFileName)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Sets the bitmap directly on PreviewScreen's static image view, so
                            // that view has to exist when the load completes.
                            PreviewScreen.mFrameIv.setImageBitmap(bitmap);
                            ((FramesActivity) mActivity).pd.dismiss();
                            mActivity.finish();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            ((FramesActivity) mActivity).pd.dismiss();
                            mActivity.finish();
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the load, such as an out-of-range position.
            e.printStackTrace();
        }

    }

    /**
     * Saves the icon at poss under snapture/icons and dismisses the dialog once the PNG is
     * written; unlike downloadImageFromServer it neither updates the preview nor closes the
     * activity.
     */
    public void downloadImageFromServerForIcons(final int poss) {
        ((FramesActivity) mActivity).pd.show();

        try {
            Glide.with(mActivity.getApplicationContext())
                    .asBitmap().load(alFilePathForIcon.get(poss))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            String mFileName = getFilenameIcon(poss);

                            try (FileOutputStream out = new FileOutputStream(mFileName)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                                ((FramesActivity) mActivity).pd.dismiss();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the cache path for frame pos from the text after the last slash of its source,
     * creating the folder first if missing. For example, a source ending in /x/frame2.png gives
     * <external>/snapture/frames/frame2.png, and a source with no slash uses the whole string.
     */
    public String getFilename(int pos) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/frames");
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = alFilePath.get(pos).substring(alFilePath.get(pos).lastIndexOf("/") + 1);
        String uriString = (file.getAbsolutePath() + "/" + fileName);
        return uriString;
    }

    /**
     * Same as getFilename, but for the icon list and the snapture/icons folder.
     */
    public String getFilenameIcon(int pos) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/icons");
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = alFilePathForIcon.get(pos).substring(alFilePathForIcon.get(pos).lastIndexOf("/") + 1);
        String uriString = (file.getAbsolutePath() + "/" + fileName);
        return uriString;
    }

    private void checkExternalMedia() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
    }

    private void writeToSDFile(File file) {
        // Find the root of the external storage.
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/download");
        dir.mkdirs();
        try {
            FileOutputStream f = new FileOutputStream(file);
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds view lookups for one cell; getView assigns only mImageView and mLinearLayoutMain.
     */
    private class MyViewHolder {
        ImageView mImageView;
        LinearLayout mLinearLayoutMain;
        LinearLayout mLinearLayoutChild;
        TextView mTextViewName, mTextViewQuantity;
    }

}
