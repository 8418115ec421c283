/*
 * Stand-in for Google Mobile Ads (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails with the no-fill code.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdListener.AdHolder {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdListener.postNoFill(this);
    }

    /** Does nothing: no ad is ever loaded. */
    public void show() {
    }
}
