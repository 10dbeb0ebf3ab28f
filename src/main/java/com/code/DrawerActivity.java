/*
 * Base activity that gives its subclasses a shared toolbar, a navigation drawer, a reusable toast
 * and banner and interstitial ad helpers. onCreate registers a local broadcast receiver, so any
 * part of the app can close this activity by sending a "finish_activity" broadcast, and onDestroy
 * unregisters it. The view helpers look up views by id, so the subclass layout must already be set
 * before setupDrawer, setupBackButton, setToolbarTitle or loadBannerAd runs. Drawer clicks go to
 * MainActivity or DownloadedVideoListActivity, the app's store page, a share chooser or a browser
 * page. After an interstitial is shown, a new one is loaded but not shown, ready for the next
 * showInterstitialAd call.
 */
package com.code;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.util.DialogThread;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.vclip.videostatus.songs.R;

public class DrawerActivity extends AppCompatActivity {

    Drawer drawer;
    private TextView tvTitle;
    Toast toast;
    InterstitialAd interstitialAd;
    DialogThread dialogThread;
    FinishReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before any content is added, so it runs ahead of
        // super.onCreate and any later setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // One Toast instance is created here and reused by showToast, so a new message updates
        // this toast instead of queueing another one.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_activity");
        receiver = new FinishReceiver();
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Any failure while unregistering is only logged, so super.onDestroy still runs.
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // Finishes this activity when a local "finish_activity" broadcast arrives
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with a null action throws inside the try and is only logged, and the
                // activity stays open; the action match ignores case.
                if (intent.getAction().equalsIgnoreCase("finish_activity")) {
                    DrawerActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the title view on the first call and caches it for later calls. If the layout has
     * no such view, the call fails inside the try, the error is logged and nothing changes.
     */
    public void setToolbarTitle(String title) {
        try {
            if (tvTitle == null) {
                tvTitle = findViewById(R.id.tvTitleText);
            }
            tvTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread, so background threads can call this too. Each call overwrites the
     * text and duration of the shared toast.
     */
    public void showToast(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.setText(message);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    /**
     * Each call builds a new InterstitialAd and replaces the field. With show true, the ad appears
     * as soon as it loads. With show false, it stays loaded for showInterstitialAd.
     */
    public void loadInterstitialAd(final boolean show) {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interestial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if (show) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Makes the back arrow and its label visible; tapping the arrow finishes this activity.
     */
    public void setupBackButton() {
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        findViewById(R.id.tvBack).setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the toolbar drawer with a header and five non-selectable items, then wires the menu
     * icon to open and close it. The drawer field stays null until this runs, so onBackPressed and
     * closeDrawer depend on their try blocks before this call.
     */
    public void setupDrawer() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.nav_header_main, null, false);

        IDrawerItem item1 = new PrimaryDrawerItem()
                .withName("Home")
                .withSelectable(false)
                .withIcon(R.drawable.ic_home_black_24dp)
                .withTextColor(getResources().getColor(R.color.primaryDark));

        IDrawerItem item2 = new PrimaryDrawerItem()
                .withName("Downloaded")
                .withSelectable(false)
                .withIcon(R.drawable.ic_file_download_black_24dp)
                .withTextColor(getResources().getColor(R.color.primaryDark));

        IDrawerItem item3 = new PrimaryDrawerItem()
                .withName("Feedback")
                .withSelectable(false)
                .withIcon(R.drawable.ic_feedback_black_24dp)
                .withTextColor(getResources().getColor(R.color.primaryDark));

        IDrawerItem item4 = new PrimaryDrawerItem()
                .withName("Share")
                .withSelectable(false)
                .withIcon(R.drawable.ic_share_black_24dp_)
                .withTextColor(getResources().getColor(R.color.primaryDark));

        IDrawerItem item5 = new PrimaryDrawerItem()
                .withName("Privacy Policy")
                .withSelectable(false)
                .withIcon(R.drawable.ic_phonelink_setup_black_24dp)
                .withTextColor(getResources().getColor(R.color.primaryDark));

        // withSelectedItem(-1) leaves no item highlighted when the drawer opens.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withSelectedItem(-1)
                .withActionBarDrawerToggle(true)
                .withDrawerWidthDp(250)
                .withHeader(view)
                .addDrawerItems(item1, item2, item3, item4, item5)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Positions 1 to 5 match item1 to item5 in order, because the header view
                        // takes position 0.
                        if (position == 1) {
                            if (!(getActivity() instanceof MainActivity)) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity
                                // instance in the task and drops the activities above it, instead
                                // of stacking another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                closeDrawer(false);
                                // This branch runs only when the current activity is not
                                // MainActivity, so finishIfNotMainActivity always finishes it
                                // here.
                                finishIfNotMainActivity();
                            } else {
                                closeDrawer(false);
                            }
                        } else if (position == 2) {
                            // Opening Downloaded from MainActivity keeps MainActivity in the back
                            // stack, because finishIfNotMainActivity skips it. From any other
                            // activity, that activity is finished.
                            if (!(getActivity() instanceof DownloadedVideoListActivity)) {
                                Intent intent = new Intent(getActivity(), DownloadedVideoListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                closeDrawer(false);
                                finishIfNotMainActivity();
                            } else {
                                closeDrawer(false);
                            }
                        } else if (position == 3) {
                            closeDrawer(true);
                            // The store link is built from getPackageName, so it always points at
                            // the installed package.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        } else if (position == 4) {
                            closeDrawer(true);
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I am invited you to try Latest Video Status app  https://play.google.com/store/apps/details?id=" + getPackageName());
                            sendIntent.setType("text/plain");
                            // A chooser is shown so the user picks the target app each time, even
                            // if a default is set.
                            startActivity(Intent.createChooser(sendIntent, "Share via..."));
                        }else if(position==5){


                            // CATEGORY_BROWSABLE limits the handlers to apps that can open web
                            // links.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("https://privacy.example"));
                            startActivity(intent);

                        }
                        // Returning true marks the click as handled.
                        return true;
                    }
                })
                .build();

        ImageView imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setVisibility(View.VISIBLE);
        findViewById(R.id.tvMenu).setVisibility(View.VISIBLE);
        if (imgMenu != null) {
            // The same icon opens and closes the drawer, depending on its current state.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawer.isDrawerOpen()) {
                        drawer.closeDrawer();
                    } else {
                        drawer.openDrawer();
                    }
                }
            });
        }
    }

    /**
     * Returns this activity as a DrawerActivity, so the anonymous listeners above can reach it
     * without the outer-class syntax.
     */
    public DrawerActivity getActivity() {
        return DrawerActivity.this;
    }

    /**
     * Does nothing when no dialog thread has been set; any error while dismissing is only logged.
     */
    public void dismissDialog() {
        try {
            if (dialogThread != null) dialogThread.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the banner visible right away and requests an ad. A failed load only calls the default
     * handler.
     */
    public void loadBannerAd() {
        final AdView adView = findViewById(R.id.adview);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        try {
            // If setupDrawer never ran, drawer is null, the check throws and the catch falls back
            // to the normal back action.
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = super.onKeyDown(keyCode, event);
        // A long press of the menu key is consumed so nothing else reacts to it. Other keys return
        // whatever the superclass reported.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        }
        return isDown;
    }

    /**
     * Shows the ad only if one has finished loading. It then starts loading a new ad with show
     * false, so the next call has one ready and the new ad does not pop up on its own.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                loadInterstitialAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves MainActivity open, so it stays the base of the task that the drawer navigates from.
     */
    private void finishIfNotMainActivity() {
        if (!(getActivity() instanceof MainActivity)) {
            getActivity().finish();
        }
    }

    /**
     * Closes without checking state; a drawer that was never built only produces a logged error.
     */
    private void closeDrawer(boolean isShare) {
        try {
            drawer.closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
