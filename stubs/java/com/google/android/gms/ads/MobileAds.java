/*
 * Stand-in for the mobile-ads SDK (an ad service, not rebuilt here): only the members the app
 * calls. It never serves an ad: every load reports failure to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
