/*
 * Stand-in for Google Mobile Ads (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails with the no-fill code.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    /** Posts the no-fill failure to the main looper; the listener set by then hears it. */
    static void postNoFill(final AdHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = holder.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdHolder {
        AdListener getAdListener();
    }
}
