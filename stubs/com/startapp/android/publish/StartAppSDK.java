/*
 * Stand-in for the StartApp SDK (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
