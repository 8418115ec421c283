/*
 * Stand-in for the StartApp SDK (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();

    public StartAppNativeAd(Context context) {
    }

    /**
     * Fails the way the SDK does when nothing is served: after the call returns, on the main
     * looper.
     */
    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    /**
     * No load fills this list, unlike the SDK's.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
