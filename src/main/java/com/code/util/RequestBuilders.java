/*
 * Small factories for OkHttp form bodies and URL builders.
 */
package com.code.util;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class RequestBuilders {

    public static FormBody.Builder newFormBuilder(Context context) {
        return new FormBody.Builder();
    }

    public static HttpUrl.Builder newUrlBuilder(Context context, String strUrl) {
        // HttpUrl.parse returns null for text that is not an http or https URL, and newBuilder
        // then throws NullPointerException.
        return HttpUrl.parse(strUrl).newBuilder();
    }
}
