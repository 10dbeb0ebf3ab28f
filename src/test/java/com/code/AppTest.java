package com.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/**
 * Runs each test on the app as a person would: the stand-in video API on this machine, reached
 * through the JVM's proxy setting, and mounted external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The project's folder; the tests run in "/", as the app's process does on a device. */
    static final Path BASE = Paths.get(System.getProperty("basedir"));
    static final Path EXTERNAL = BASE.resolve("target/external-storage");
    static VideoApiServer api;

    @BeforeClass
    public static void startApi() throws IOException {
        api = VideoApiServer.start(0, BASE.resolve("stubs/videoapi"));
        useProxyPort(api.port());
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Before
    public void mountExternalStorage() {
        useProxyPort(api.port());
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deleteTree(EXTERNAL.resolve("Video status").toFile());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        file.delete();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the app from its launcher and returns the main screen that the splash opens. */
    static MainActivity startFromLauncher() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idleFor(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper's tasks that fall due within the next ms of the app's clock. */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, while the app's network calls finish. */
    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The row a person sees at the adapter position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps, through the screen's views as a finger does, the word that shows on an icon button. */
    static void tapWord(Activity screen, int buttonId, String word) {
        View button = screen.findViewById(buttonId);
        TextView label = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
        assertEquals(word, label.getText().toString());
        assertTrue(word + " shows", button.isShown() && label.isShown());
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int left = at[0], top = at[1];
        label.getLocationInWindow(at);
        assertTrue(word + " lies on its button", at[0] >= left && at[1] >= top && label.getWidth() > 0
                && at[0] + label.getWidth() <= left + button.getWidth() && at[1] + label.getHeight() <= top + button.getHeight());
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
