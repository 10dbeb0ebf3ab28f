/*
 * Stand-in for a rate-this-app prompt library that no registry here serves, written from its one
 * caller: each call counts an opening of the app, and from the fifth opening on it asks the user to
 * rate the app on its store page until the user has done so.
 */
package com.marcoscg.ratedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog {

    static final int OPENINGS_BEFORE_ASKING = 5;
    private static final String PREFS = "rate_dialog";

    public static void with(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        int openings = prefs.getInt("openings", 0) + 1;
        prefs.edit().putInt("openings", openings).apply();
        if (openings < OPENINGS_BEFORE_ASKING || prefs.getBoolean("rated", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("rated", true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
