/*
 * Stand-in for the StartApp SDK (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails.
 */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    void sendClick(Context context);

    void sendImpression(Context context);

    Bitmap getImageBitmap();
}
