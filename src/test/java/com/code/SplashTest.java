/*
 * Starts the splash screen with mobile and Wi-Fi both reported disconnected and checks that the
 * connection dialog shows the expected title and message. Each test then takes one way out of that
 * dialog. Enable opens Wi-Fi settings and re-checks the connection on return, and Cancel finishes
 * the splash. The shared fields are set by startOffline before every test.
 */
package com.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vclip.videostatus.songs.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starting offline: the connection dialog, its two buttons, and the bounded re-checks. */
public class SplashTest extends AppTest {

    ShadowConnectivityManager network;
    SplashActivity splash;
    MaterialDialog dialog;

    @Before
    public void startOffline() {
        network = shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both network types are set to disconnected, so neither one can make the splash see a
        // connection.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, false));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, false));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets tasks already posted by the splash run before the latest dialog is read.
        idleFor(0);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.connection_title), dialog.getTitleView().getText().toString());
        assertEquals(context().getString(R.string.connection_not_available), dialog.getContentView().getText().toString());
    }

    static NetworkInfo networkInfo(int type, boolean connected) {
        // The connected flag sets the detailed and the coarse state together, so the two never
        // disagree.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Enable: the Wi-Fi settings, and back from them the connection is checked again. */
    private ShadowActivity.IntentForResult enableAndReturn() {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals("android.settings.WIFI_SETTINGS", settings.intent.getAction());
        assertEquals(555, settings.requestCode);
        // The settings launch is also queued as a plain started activity and is taken off here.
        // Later checks then see only what starts after it.
        shadowOf(splash).getNextStartedActivity();
        return settings;
    }

    @Test
    public void enableThenNetworkBackStartsTheApp() {
        ShadowActivity.IntentForResult settings = enableAndReturn();
        // Wi-Fi comes back before the settings result arrives, so the first re-check finds a
        // connection.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, true));
        // The result code is RESULT_CANCELED, so the re-check does not depend on the user
        // confirming anything in settings.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idleFor(2000 + 1000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelClosesTheSplashWithoutStarting() {
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancel finishes the splash and starts nothing, which the null on the next line confirms.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leftOfflineTheChecksEndAfterRetriesLeftTries() {
        // retriesLeft is read before any re-check runs, so tries holds the full count.
        int tries = splash.retriesLeft;
        ShadowActivity.IntentForResult settings = enableAndReturn();
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // For example, if tries is 5, this waits 2000 + 3 × 1000 = 5000 ms and the splash is still
        // open. The next 1000 ms ends it.
        idleFor(2000 + (tries - 2) * 1000);
        assertFalse(splash.isFinishing());
        idleFor(1000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
