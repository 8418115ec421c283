/*
 * Stand-in for Google Mobile Ads (no registry serves it; ad services are not rebuilt here).
 * No ad network is reachable, so every load fails with the no-fill code.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
