/*
 * Creates OkHttp GET and POST calls for a URL; each call gets a new OkHttpClient with default
 * settings. The caller enqueues or executes the returned Call.
 */
package com.code.util;

import android.content.Context;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper extends OkHttpClient {

    /**
     * url must be a valid http or https URL, otherwise Request.Builder throws
     * IllegalArgumentException.
     */
    public static Call newGetCall(Context context, String url) {
        return new OkHttpClient.Builder()
                .build().newCall(new Request.Builder()
                        .url(url)
                        .build());
    }

    public static Call newPostCall(Context context, RequestBody formBody, String url) {
        return new OkHttpClient.Builder()
                .build().newCall(new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build());
    }

}
