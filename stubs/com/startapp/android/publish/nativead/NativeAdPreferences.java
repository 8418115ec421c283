/*
 * Stand-in for the StartApp SDK (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
