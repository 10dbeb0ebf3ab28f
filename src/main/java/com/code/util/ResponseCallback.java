/*
 * Turns OkHttp's Callback into three hooks. onStart is always called first. Then onSuccess
 * receives the body text for 2xx responses. onError is called for transport failures, for 401
 * responses with a non-empty body, and for every other non-2xx response. The body is read line by
 * line and joined without line separators. All hooks run on OkHttp's worker thread.
 */
package com.code.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class ResponseCallback implements Callback {
    private Activity activity;

    public ResponseCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onStart();

    public abstract void onSuccess(String result);

    public abstract void onError(Throwable throwable, String error);

    @Override
    public void onFailure(Call call, IOException e) {
        // onStart comes before onError here too, so subclasses can rely on it for every outcome.
        onStart();
        onError(e, e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onStart();

        // 401 is checked before isSuccessful. An empty 401 body triggers only onStart and no
        // error.
        if (response.code() == 401) {
            StringBuilder buf = new StringBuilder();
            // try-with-resources closes the reader, and with it the response body stream.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.body().source().inputStream()))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a body of "a\nb" arrives as "ab".
                    buf.append(line);
                }
            }
            try {
                if (!org.apache.commons.lang3.StringUtils.isEmpty(buf.toString())) {
                    onError(new Throwable(""), "" + buf.toString());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return;
        }

        if (response.isSuccessful()) {
            StringBuilder buf = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.body().source().inputStream()))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
            }
            try {
                // Exceptions thrown by onSuccess are printed and not passed back to OkHttp.
                onSuccess(buf.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            StringBuilder buf = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(response.body().source().inputStream()))) {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                }
            }
            onError(new Throwable(""), "" + buf.toString());
        }
    }
}
