// Stand-in for the ad service's full-screen ad: keeps what it is given but never loads or shows an
// ad, so isLoaded() stays false and nothing is sent anywhere. (written for this project)
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdRequest lastRequest;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Keeps the request; no ad is loaded. */
    public void loadAd(AdRequest request) {
        this.lastRequest = request;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    /** There is never a loaded ad, so there is nothing to show. */
    public void show() {
    }
}
