/*
 * Holds static configuration and mutable shared state for the whole app: endpoint URLs built from
 * one base address, ad switches and counters, server and downloaded catalogue lists, screen size,
 * sticker flags and a list of font asset names. The helpers compute integer and float percentages,
 * copy the font names into a list and report network connectivity. Every field is static, so all
 * screens read and write the same values. initData must run before screenWidth or screenHeight are
 * read.
 */
package com.briveria.snapture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

import com.briveria.snapture.R;
import com.briveria.snapture.sticker.TextSticker;

import java.util.ArrayList;

public class AppConstants {


    // urls to get data

    // the backend; the system property snapture.baseurl points the app at another one
    public static final String BASEURL = System.getProperty("snapture.baseurl", "https://203.0.113.10/snapture/app");
    /**
     * Each endpoint is BASEURL plus a fixed path, so one base value moves them all; BASEURL is
     * read once, when the class is first loaded.
     */
    public static final String URL_BGS = BASEURL+"/BackgroundsApp.php";
    public static final String URL_FRAMES =  BASEURL+"/FramesApp.php";
    public static final String URL_stickers = BASEURL+"/StickersApp.php";
    public static final String URL_privacyUrl = BASEURL+"/privacy_policy_pixtar.html";
    public static final String URL_version = BASEURL+"/GetVersionApp.php";
    public static final String URL_CLIPS = BASEURL+"/ClipartApp.php";
    /**
     * These two hold mipmap resource ids, not web addresses.
     */
    public static final int URL_cameraicon = R.mipmap.camera;
    public static final int URL_galleryicon = R.mipmap.gallery;

    // controll for showing ads
    public static boolean SHOW_ADMOB_ADS = true;
    public static boolean SHOW_UNITY_ADS = true;

    public static int ADS_COUNT = 0;
    public static final int AD_MODE_DEIFFERENCE = 3;

    // for processing
    public static Integer framesImagemask = R.mipmap.frame1m;




    //common Variables
    public static ArrayList<Frames> list_Serverframes=new ArrayList<>();
    public static ArrayList<DownloadedFrames> list_Downloadedframes=new ArrayList<>();

    public static ArrayList<SharedPreferences> list_sharedpreference=new ArrayList<>();
    public static ArrayList<Clips> list_Serverclips=new ArrayList<>();
    public static ArrayList<DownloadedClips> list_Downloadedclips=new ArrayList<>();

    /**
     * Both stay zero until initData runs.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static boolean chk_sticker = false;
    public static boolean chk_textSticker = false;



    /**
     * Null until a caller assigns a sticker.
     */
    public static TextSticker textSticker = null;




    /**
     * Ends with a slash so a file name can be appended directly.
     */
    public static String APP_PATH_SD_CARD = "Snapture/";
    /**
     * Null until a caller assigns a path.
     */
    public static String APP_PATH_SAVE_IMAGE_PATH;
    public static boolean set_somtthing = false;


    /**
     * Null until a caller stores a bitmap here.
     */
    public static Bitmap captureImage = null;


    //lockscreen time
    public static int UNLOCK_TIME_IN_MIN = 60;

    /**
     * Asset file names for 24 fonts; entries 1 and 23 are .otf and the rest are .ttf.
     */
    public static String [] font={"font1.otf","font2.ttf","font3.ttf","font4.ttf","font5.ttf","font6.ttf","font7.ttf","font8.ttf","font9.ttf","font10.ttf","font11.ttf","font12.ttf","font13.ttf","font14.ttf","font15.ttf","font16.ttf","font17.ttf","font18.ttf","font19.ttf","font20.ttf","font21.ttf","font22.ttf","font23.otf","font24.ttf"};







    /**
     * Stores the full display size in pixels using the deprecated Display getters. Call this
     * before anything reads screenWidth or screenHeight.
     */
    public static void initData(AppCompatActivity appCompatActivity){

        screenWidth =(appCompatActivity).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight =(appCompatActivity).getWindowManager().getDefaultDisplay().getHeight();

    }



    public static int getPercent(int percentOf, int percent){
        // Multiplies before dividing, so truncation happens only once: getPercent(250, 30) gives
        // 7500/100 = 75, while getPercent(5, 10) gives 50/100 = 0. Very large products can
        // overflow int before the division.
        return  percentOf * percent/100;
    }

    public static float getPercent(float percentOf, float percent){
        // The float version keeps the fraction, so getPercent(5f, 10f) gives 0.5.
        return  percentOf * percent/100;
    }



    public static ArrayList<String> getFontArray(){

        // A new list is built on each call, so a caller can change it without affecting the font
        // array.
        ArrayList<String>imagesSticker=new ArrayList<>();

        for (String add:font){

            imagesSticker.add(add);
        }

        return imagesSticker;


    }

    //check connectivity
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected; a network that is still connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

}
