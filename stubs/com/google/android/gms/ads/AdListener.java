// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it loads and
// shows no ad. Nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
