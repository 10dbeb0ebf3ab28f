/*
 * Splash screen that waits for a network connection before it opens MainActivity. Every step is a
 * Runnable on one Handler. When online at creation, it starts mobile ads and opens MainActivity
 * after 1000 ms. When offline, it shows a dialog that cannot be dismissed and offers Wi-Fi
 * settings or exit. Returning from settings schedules connectionCheckTask after 2000 ms, which
 * then polls once a second until a network appears or retriesLeft reaches zero. onDestroy removes
 * pending start and check tasks.
 */
package com.code;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.code.util.AppUtils;
import com.code.util.LogUtil;
import com.vclip.videostatus.songs.R;

/**
 * Splash screen of the app
 */
public class SplashActivity extends DrawerActivity {

    String logTag = "SplashActivity";
    /**
     * Created while the activity is built on the main thread, so every task posted here runs on
     * the main thread.
     */
    Handler handler = new Handler();
    Runnable startAppTask = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending start, so MainActivity opens once even if startAppDelayed
            // was posted more than once.
            handler.removeCallbacks(startAppTask);
            LogUtil.log(logTag, "startApp");
            // Both branches open MainActivity and finish the splash. Only the logged-in branch
            // adds CLEAR_TOP and SINGLE_TOP and shows an interstitial.
            if (AppUtils.isLoggedIn(getActivity())) {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                SplashActivity.this.finish();
                showInterstitialAd();
            } else {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mainIntent);
                SplashActivity.this.finish();
            }

        }
    };

    /**
     * Shared by all polls and never reset. Because the value is decremented before the compare,
     * starting at 30 the 30th failed poll reaches 0 and finishes the activity, about 30 seconds of
     * retries in total.
     */
    int retriesLeft = 30;
    Runnable wifiDialogTask = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.connection_title)
                    .content(R.string.connection_not_available)
                    .positiveText(R.string.btn_enable)
                    .negativeText(R.string.btn_cancel)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            try {
                                Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                // The request code is not checked in onActivityResult. Any result
                                // that comes back schedules a connection check.
                                startActivityForResult(intent2, 555);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancel finishes the splash, so the app never reaches MainActivity.
                            finish();
                        }
                    })
                    .build().show();
        }
    };
    Runnable locationDialogTask = new Runnable() {
        @Override
        public void run() {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.location_title)
                    .content(R.string.location_msg)
                    .positiveText(R.string.btn_settings)
                    .negativeText(R.string.btn_cancel)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            try {
                                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(viewIntent, 555);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .build().show();
        }
    };
    Runnable connectionCheckTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.log(logTag, "checkConnection");
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Stops any other queued poll before the start is scheduled.
                handler.removeCallbacks(connectionCheckTask);
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    startAppDelayed(1000);
                } else {
                    handler.post(wifiDialogTask);
                }
            } else {
                // Gives up and finishes when the count reaches zero; otherwise it tries again in
                // 1000 ms.
                if (--retriesLeft == 0) {
                    finish();
                } else
                    handler.postDelayed(connectionCheckTask, 1000);
            }
        }
    };

    private void startAppDelayed(long delay) {
        handler.postDelayed(startAppTask, delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning result, whatever the codes, and gives the connection 2000 ms to
        // come up before the first check.
        handler.postDelayed(connectionCheckTask, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadInterstitialAd(false);
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Mobile ads are set up only when a network is available at creation.
            com.google.android.gms.ads.MobileAds.initialize(getActivity(), getString(R.string.app_id));
            startAppDelayed(1000);
        } else {
            handler.post(wifiDialogTask);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Drops queued tasks so that nothing opens MainActivity or calls finish after the
            // splash is destroyed.
            handler.removeCallbacks(startAppTask);
            handler.removeCallbacks(connectionCheckTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
