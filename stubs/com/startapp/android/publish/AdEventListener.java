/*
 * Stand-in for the StartApp SDK (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails.
 */
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
