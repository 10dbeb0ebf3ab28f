/*
 * Stand-in for the mobile-ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It never serves an ad: every load reports failure to its listener.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code a load reports when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
