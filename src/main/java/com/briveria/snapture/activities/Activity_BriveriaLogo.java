/*
 * Launch screen that lets the user through to the image picker only after a network check, an
 * accounts permission and a server version match. onCreate checks connectivity and then asks for
 * GET_ACCOUNTS. Once that is granted, the account email is posted to the version endpoint. If the
 * reply's version equals a fixed literal, the screen waits two seconds and is replaced by
 * SelectImageActivity; any other value opens an update prompt. No network, a denied permission, a
 * bad reply or a request error each show a toast and leave the screen on the logo.
 */
package com.briveria.snapture.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.briveria.snapture.R;
import com.briveria.snapture.SnaptureApplication;
import com.briveria.snapture.utils.AppConstants;
import com.briveria.snapture.utils.UserEmailFetcher;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class Activity_BriveriaLogo extends ActivityManagePermission {
    int delay;
    ImageView iv_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logo);
        this.iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // Without a connection nothing further is started, so the user sees only the toast and the
        // logo stays up.
        if (isNetworkAvailable()) {
            getAccountsPermission();
        } else {
            StyleableToast.makeText(getApplicationContext(), getString(R.string.str_connerror), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; getActiveNetworkInfo
     * returns null when there is none, which counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void getAccountsPermission() {
        // The helper activity asks at runtime and reports the outcome through the callbacks below;
        // only permissionGranted continues to the version request.
        askCompactPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                String email = UserEmailFetcher.getEmail(getApplicationContext());
                System.out.println("EMAIL PERMISISON");
                getVersion(email);
            }

            @Override
            public void permissionDenied() {
                StyleableToast.makeText(getApplicationContext(), getString(R.string.str_permissiondenied), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Posts {"email": email} as JSON to AppConstants.URL_version and picks the next screen from
     * the reply. The listeners run after this method has returned, so nothing here waits for the
     * answer.
     */
    private void getVersion(String email) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConstants.URL_version;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("Response from clips=" + response.toString());
                    // getString throws JSONException on a missing key, so resp_code and resp_msg
                    // must be present. On success, version, versionpaid and advertise must be
                    // present too. Otherwise the catch shows the connection-error toast, even
                    // though only resp_code and version decide anything.
                    String rescode = response.getString("resp_code");
                    response.getString("resp_msg");
                    System.out.println("response from server=" + response.toString());
                    // The code is compared as text: "200" continues, while any other value, such
                    // as "500", is handled like a connection error.
                    if (rescode.compareTo("200") == 0) {
                        String version = response.getString("version");
                        response.getString("versionpaid");
                        response.getString("advertise");
                        String CurrentVersion = "1.0.2";
                        // This is exact string equality, not an ordering. A server value of
                        // "1.0.2" goes on to the next screen, while both "1.0.3" and "1.0.1" open
                        // the update prompt.
                        if (version.compareTo(CurrentVersion) == 0) {
                            goToNext();
                        } else {
                            showAlertDialog();
                        }
                    } else {
                        StyleableToast.makeText(getApplicationContext(), getString(R.string.str_connerror), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("Exception clips=" + e.getMessage());
                    StyleableToast.makeText(getApplicationContext(), getString(R.string.str_connerror), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("conection error login method");
                VolleyLog.e("Error: ", error.getMessage());
                StyleableToast.makeText(getApplicationContext(), getString(R.string.str_connerror), Toast.LENGTH_SHORT, R.style.MySimpleToast).show();
            }
        });
        // A 30000 ms timeout with 0 retries means one attempt that gives up after 30 seconds and
        // then reaches onErrorResponse.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // The request is sent through the queue owned by the application singleton. Volley
        // delivers its callbacks on the main thread, and goToNext relies on that when it creates
        // its Handler.
        SnaptureApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Holds the logo for 2000 ms. The Timer fires on its own background thread, so the Handler
     * created here on the main thread carries the screen change back to it. t.cancel then stops
     * the Timer thread after this single run.
     */
    private void goToNext() {
        final Handler handler = new Handler();
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing removes the logo screen from the back stack, so Back from
                        // SelectImageActivity does not return here.
                        finish();
                        startActivity(new Intent(Activity_BriveriaLogo.this, SelectImageActivity.class));
                    }
                });
                t.cancel();
            }
        }, 2000);
    }

    private void showAlertDialog() {
        // Tapping No finishes this screen. Tapping Yes opens the market: listing for this app's
        // package name without finishing the screen.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.str_newversiontitle)).setContentText(getString(R.string.str_newversionavailable)).setCancelText(getString(R.string.str_no)).setConfirmText(getString(R.string.str_yes)).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                finish();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        }).show();
    }
}
