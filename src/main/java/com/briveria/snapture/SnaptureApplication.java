/*
 * Keeps the running Application in a static field, set in onCreate, so any screen can reach it
 * through getInstance. It also holds app-wide state: a Volley request queue, and the path of the
 * chosen photo that PreviewScreen later decodes.
 */
package com.briveria.snapture;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app and the path of the photo that the user chose.
 */
public class SnaptureApplication extends Application {
    private static SnaptureApplication mInstance;
    private RequestQueue mRequestQueue;
    private String imageFilePath;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;
    }

    public static synchronized SnaptureApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is made on the first request, from the application context, and every later
        // request reuses it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getFilePath() {
        return imageFilePath;
    }
}
