/*
 * Application subclass whose onCreate only calls the framework's own onCreate.
 */
package com.code;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
