/*
 * Lets the user pick a picture frame from a grid, filled from a server list when a network is up
 * and from frames already cached on external storage otherwise. onCreate checks connectivity, then
 * either sends a Volley GET whose callback builds parallel frame and icon lists, or walks the
 * cache folders directly. Either way a FramesAdapter gets an icon list and a frame list in the
 * same order. Cached files are matched to server entries by file name, so the folder walks must
 * run before the matching loop reads alFileNameOnly. The grid's item listener stores the clicked
 * position in the static selectedFrameindex and closes the activity.
 */
package com.briveria.snapture.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.adapter.FramesAdapter;
import com.briveria.snapture.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesActivity extends AppCompatActivity {

    FirebaseStorage storage;
    StorageReference storageRef, imagesRef, folderRef;
    /**
     * Frame and icon sources handed to FramesAdapter; entry i of each belongs to the same server
     * item and holds either a cached file path or the server's URL.
     */
    ArrayList<String> alForFrameUrl, alForFrameUrlForIcon;
    /**
     * Static, so the chosen position outlives this activity; it stays -1 until a grid item is
     * clicked and is not reset here.
     */
    public static int selectedFrameindex = -1;
    public ProgressDialog pd;
    GridView framesGrid;
    FramesAdapter framesAdapter;
    /**
     * Absolute paths found by the cache walks, kept index-aligned with the bare file names in
     * alFileNameOnly and alFileNameOnlyForIcon.
     */
    ArrayList<String> alFilePath, alFilePathForIcon;
    ArrayList<String> alFileNameOnly, alFileNameOnlyForIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        AppConstants.initData(FramesActivity.this);
        alForFrameUrl = new ArrayList<>();
        pd = new ProgressDialog(FramesActivity.this);
        framesGrid = (GridView) findViewById(R.id.gridViewFrames);
        framesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the lists the adapter was built from, so it only has
                // meaning together with those lists.
                selectedFrameindex = position;
                finish();
            }
        });
        alFilePath = new ArrayList<>();
        alFileNameOnly = new ArrayList<>();
        alFilePathForIcon = new ArrayList<>();
        alFileNameOnlyForIcon = new ArrayList<>();
        // Online mode always rebuilds the grid from the server response; the cache is read only
        // inside the response callback, to swap in local copies.
        if (isNetworkAvailable()) {
            getFramesFromServer();
        } else {
            // Offline mode reads straight from the cache folders; with nothing cached the grid
            // stays empty and only a toast is shown.
            File mfFile = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/frames");
            File mfFileIcons = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/icons");
            alFilePath = walkdir(mfFile);
            alFilePathForIcon = walkdirForIcon(mfFile);
            if (alFilePath.size() > 0) {
                FramesAdapter framesAdapter = new FramesAdapter(FramesActivity.this, alFilePathForIcon, alFilePath);
                framesGrid.setAdapter(framesAdapter);
            } else {
                Toast.makeText(this, "No internate connection..", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Points imagesRef at a fixed child of folderRef, so folderRef has to be assigned before this
     * runs because child is called on it.
     */
    private void loadIcons() {
        String mFileName = "frame1.png";
        imagesRef = folderRef.child(mFileName);
    }

    public void getFramesFromServer() {

        // The dialog is shown before the request and dismissed on every path below: success, a
        // non-200 code, a JSON parse failure and a network error.
        pd.show();
        JSONObject jsonParam = new JSONObject();
        final String URL = AppConstants.URL_FRAMES;
        // Volley GET carrying an empty JSON body; the listeners run later on the main thread, so
        // they can touch views.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, URL, jsonParam,
                new Response.Listener<JSONObject>() {
                    // Success
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            // Both keys are required; if either is absent getString throws
                            // JSONException, and the catch below only logs it and closes the
                            // dialog.
                            String rescode = response.getString("resp_code");
                            String respmsg = response.getString("resp_msg");
                            // Only the exact string "200" fills the grid; any other code still
                            // closes the dialog and shows resp_msg as a toast.
                            if (rescode.compareTo("200") == 0) {
                                jsonArray = response.getJSONArray("data");
                                // Declared outside the loop, so an entry missing a key keeps the
                                // previous entry's value, or null for the first entry.
                                String name = null;
                                String frame = null;
                                String icon = null;
                                String islocked = null;

                                File mfFileForServer = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/frames");
                                File mfFileForServerIcons = new File(Environment.getExternalStorageDirectory().getPath(), "snapture/icons");
                                // Lists are emptied before reuse so a second response does not
                                // append duplicate entries.
                                if (alFilePath == null) {
                                    alFilePath = new ArrayList<>();
                                } else {
                                    alFilePath.clear();
                                }
                                if (alForFrameUrl == null) {
                                    alForFrameUrl = new ArrayList<>();
                                } else {
                                    alForFrameUrl.clear();
                                }
                                // Rescans the frame cache; walkdir also appends to alFileNameOnly,
                                // which the matching below searches.
                                alFilePath = walkdir(mfFileForServer);


                                if (alFilePathForIcon == null) {
                                    alFilePathForIcon = new ArrayList<>();
                                } else {
                                    alFilePathForIcon.clear();
                                }
                                if (alForFrameUrlForIcon == null) {
                                    alForFrameUrlForIcon = new ArrayList<>();
                                } else {
                                    alForFrameUrlForIcon.clear();
                                }
                                alFilePathForIcon = walkdirForIcon(mfFileForServerIcons);

                                // Each array entry adds one frame and one icon, so both lists end
                                // with jsonArray.length() items in server order.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    if (jsonObject.has("name")) {
                                        name = jsonObject.getString("name");
                                    }

                                    if (jsonObject.has("frame")) {
                                        frame = jsonObject.getString("frame");
                                    }
                                    if (jsonObject.has("icon")) {
                                        icon = jsonObject.getString("icon");
                                    }

                                    if (jsonObject.has("islocked")) {
                                        islocked = jsonObject.getString("islocked");
                                    }

                                    /****************checking for frame images ********************/
                                    if (alFilePath.size() > 0) {
                                        // Matching is positional: alFileNameOnly and alFilePath
                                        // are appended together, so the name's index gives its
                                        // cached path. For example, a name found at index 2 makes
                                        // alFilePath.get(2) the source instead of the frame URL.
                                        if (alFileNameOnly.contains(name)) {
                                            int indexNo = alFileNameOnly.indexOf(name);
                                            alForFrameUrl.add(alFilePath.get(indexNo));
                                        } else {
                                            alForFrameUrl.add(frame);
                                        }
                                    } else {
                                        alForFrameUrl.add(frame);
                                    }

                                    /****************checking for icon images ********************/
                                    if (alFilePathForIcon.size() > 0) {
                                        // Same lookup against the icon cache; a miss falls back to
                                        // the server's icon URL.
                                        if (alFileNameOnlyForIcon.contains(name)) {
                                            int indexNo = alFileNameOnlyForIcon.indexOf(name);
                                            alForFrameUrlForIcon.add(alFilePathForIcon.get(indexNo));
                                        } else {
                                            alForFrameUrlForIcon.add(icon);
                                        }
                                    } else {
                                        alForFrameUrlForIcon.add(icon);
                                    }
                                }
                                // Icon list first and frame list second, matching the
                                // FramesAdapter constructor's parameter order.
                                FramesAdapter framesAdapter = new FramesAdapter(FramesActivity.this, alForFrameUrlForIcon, alForFrameUrl);
                                framesGrid.setAdapter(framesAdapter);
                            }
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), respmsg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the failure and closes the dialog; the grid is left as it was.
                System.out.println("conection error login method");
                VolleyLog.e("Error: ", error.getMessage());
                pd.dismiss();
            }
        });
        // Hands the request to the application-wide queue; nothing is fetched until that queue
        // runs it.
        SnaptureApplication.getInstance().addToRequestQueue(req);

    }

    /**
     * Accumulators shared by every call to walkdir and walkdirForIcon; they are only appended to
     * here, so repeated scans add the same paths again.
     */
    ArrayList<String> filepath = new ArrayList<String>();
    ArrayList<String> filepathForIcon = new ArrayList<String>();

    /**
     * Depth-first walk of dir. Recursive calls append into the same filepath field, so their
     * return values can be ignored and the top-level call returns the full list. A missing folder
     * makes listFiles return null and adds nothing.
     */
    public ArrayList<String> walkdir(File dir) {

        File listFile[] = dir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    String fileName = (listFile[i].getAbsolutePath());
                    filepath.add(fileName);
                    // The bare file name after the last slash, added in step with filepath so the
                    // two lists share indexes.
                    alFileNameOnly.add(fileName.substring(fileName.lastIndexOf("/") + 1));
                }
            }
        }
        return filepath;
    }

    /**
     * Same walk as walkdir, but filling filepathForIcon and alFileNameOnlyForIcon.
     */
    public ArrayList<String> walkdirForIcon(File dir) {

        File listFileForIcon[] = dir.listFiles();

        if (listFileForIcon != null) {
            for (int i = 0; i < listFileForIcon.length; i++) {

                if (listFileForIcon[i].isDirectory()) {
                    walkdirForIcon(listFileForIcon[i]);
                } else {
                    String fileName = (listFileForIcon[i].getAbsolutePath());
                    filepathForIcon.add(fileName);
                    alFileNameOnlyForIcon.add(fileName.substring(fileName.lastIndexOf("/") + 1));
                }
            }
        }
        return filepathForIcon;
    }

    /**
     * True only when there is an active network and it reports connected; with no active network
     * the info is null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
