// Stand-in for the ads SDK (not served here): no ad server is reached, so no ad ever loads and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
        // Fails at once, inside loadAd, unlike the SDK, which reports after an asynchronous load.
        if (adListener != null) {
            adListener.onAdFailedToLoad(3); // 3: no ad came
        }
    }

    public void show() {
    }
}
