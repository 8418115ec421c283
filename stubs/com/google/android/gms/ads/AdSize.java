/*
 * Stand-in for Google Mobile Ads (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails with the no-fill code.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
