/*
 * Exercises the navigation drawer that DrawerActivity screens share, the back handling on the
 * main, list and video screens, and the "finish_activity" local broadcast. The drawer is opened
 * and closed with its menu button, and only reaches its end state after settle draws frames while
 * the looper advances. Rows are tapped by adapter position, with the header at 0, and the intent
 * each tap starts is read back from the screen's shadow. Back on the main screen is timed with the
 * looper clock, but the video player's back guard is waited out on the wall clock.
 */
package com.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerManager;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.vclip.videostatus.songs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The drawer, back, and the broadcast that closes every screen. */
public class DrawerTest extends AppTest {

    /**
     * The store page that the Feedback row opens and that the Share text ends with.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.vclip.videostatus.songs";

    /** Lets the drawer's slide run to its end: it moves as the screen is drawn, frame by frame. */
    static void settle(DrawerActivity screen) {
        // Each of the three rounds moves the looper clock on by 500 ms and draws the whole window
        // onto an offscreen 480x800 bitmap, so the slide can advance. The final idleFor(0) runs
        // whatever the last draw posted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 3; frame++) {
            idleFor(500);
            screen.getWindow().getDecorView().draw(canvas);
        }
        idleFor(0);
    }

    /** Taps the drawer's row at the position, the header being row 0. */
    static Intent tapDrawerRow(DrawerActivity screen, int position) {
        // row scrolls the drawer's list and lays it out, so the row at that position exists. The
        // 100 ms idle lets the click's posted work run. Returns null when the tap starts nothing.
        RecyclerView rows = screen.drawer.getRecyclerView();
        row(rows, position).performClick();
        idleFor(100);
        return shadowOf(screen).getNextStartedActivity();
    }

    static DownloadedVideoListActivity openDownloads() {
        // The storage permissions are granted first, as every DownloadTest test that opens this
        // screen does.
        DownloadTest.grantStorage();
        return DownloadTest.openDownloads();
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawerOfHeaderAndFiveItems() throws Exception {
        MainActivity main = startFromLauncher();
        StringBuilder items = new StringBuilder();
        for (IDrawerItem item : main.drawer.getDrawerItems()) {
            PrimaryDrawerItem primary = (PrimaryDrawerItem) item;
            // Names are joined with ", ", so the check fixes both the order and the number of
            // items, and every item must have an icon.
            items.append(items.length() > 0 ? ", " : "").append(primary.getName().getText());
            assertTrue(primary.getIcon().getIconRes() != 0);
        }
        assertEquals("Home, Downloaded, Feedback, Share, Privacy Policy", items.toString());
        assertTrue(main.drawer.getHeader() != null);

        // The back label stays hidden on the main screen. The menu is opened through its label,
        // then closed by tapping the same button.
        assertFalse(main.findViewById(R.id.tvBack).isShown());
        tapWord(main, R.id.imgMenu, "Menu");
        settle(main);
        assertTrue(main.drawer.isDrawerOpen());
        main.findViewById(R.id.imgMenu).performClick();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen());
    }

    @Test
    public void homeReturnsToTheMainScreenAndClosesAnInnerOne() {
        DownloadedVideoListActivity downloads = openDownloads();
        Intent home = tapDrawerRow(downloads, 1);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP brings back the existing main screen rather than stacking a
        // new one, and the inner screen finishes.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void homeOnTheMainScreenOnlyClosesTheDrawer() throws Exception {
        MainActivity main = startFromLauncher();
        // On the main screen, Home starts nothing and leaves the screen open.
        assertNull(tapDrawerRow(main, 1));
        assertFalse(main.isFinishing());
    }

    @Test
    public void downloadedOpensTheDownloadedList() throws Exception {
        MainActivity main = startFromLauncher();
        Intent downloads = tapDrawerRow(main, 2);
        assertEquals(DownloadedVideoListActivity.class.getName(), downloads.getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedbackShareAndPrivacyOpenTheirPages() throws Exception {
        MainActivity main = startFromLauncher();
        // Rows 3 to 5: Feedback views the store page, Share offers plain text ending with it, and
        // Privacy Policy opens an https page as a browsable view.
        Intent feedback = tapDrawerRow(main, 3);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(STORE_PAGE, feedback.getDataString());

        Intent chooser = tapDrawerRow(main, 4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        Intent privacy = tapDrawerRow(main, 5);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(privacy.getDataString().startsWith("https://"));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        MainActivity main = startFromLauncher();
        main.findViewById(R.id.imgMenu).performClick();
        settle(main);
        assertTrue(main.drawer.isDrawerOpen());
        // With the drawer open, back only closes it: no exit toast, and the screen stays.
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawer.isDrawerOpen());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backOnTheMainScreenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = startFromLauncher();
        String exitMessage = main.getString(R.string.exit_msg);
        // The first press shows the exit toast. After 2000 ms of looper time the window has run
        // out, so the second press only shows the toast again. The third press, 1900 ms later,
        // falls inside the two seconds and finishes the screen.
        main.onBackPressed();
        assertEquals(exitMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idleFor(2000);
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(exitMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        idleFor(1900);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backButtonClosesAnInnerScreen() {
        VideoListActivity videos = BrowseTest.openCategory("2", "Sad");
        // The Back label on an inner screen finishes that screen.
        tapWord(videos, R.id.imgBack, "Back");
        assertTrue(videos.isFinishing());
    }

    /** The player ignores back for 300 ms of the wall clock after a full-screen change. */
    static void waitOutThePlayersGuard() throws InterruptedException {
        // Sleeps rather than calling idleFor, since the guard counts wall-clock time; 400 ms
        // leaves a 100 ms margin.
        Thread.sleep(400);
    }

    @Test
    public void backOnTheVideoScreenLeavesAFullScreenPlayerFirst() throws Exception {
        VideoDetailActivity detail = BrowseTest.openVideo("301").get();
        waitFor("the video", () -> detail.videoUrl != null);
        detail.videoplayer.startVideo();
        // Full screen puts the player on its second floor. The first back only leaves full screen,
        // and the second back finishes the screen.
        detail.videoplayer.fullscreenButton.performClick();
        assertTrue(JZVideoPlayerManager.getSecondFloor() != null);
        waitOutThePlayersGuard();
        detail.onBackPressed();
        assertNull(JZVideoPlayerManager.getSecondFloor());
        assertFalse(detail.isFinishing());
        waitOutThePlayersGuard();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void finishBroadcastClosesEveryScreenAndADestroyedOneLetsGo() throws Exception {
        MainActivity main = startFromLauncher();
        ActivityController<DownloadedVideoListActivity> downloads =
                Robolectric.buildActivity(DownloadedVideoListActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context());
        // LocalBroadcastManager keeps registered receivers in its private mReceivers map. A live
        // screen's receiver must be there, and destroying the screen must remove it.
        Map<?, ?> receivers = ReflectionHelpers.getField(broadcasts, "mReceivers");
        assertTrue(receivers.containsKey(downloads.get().receiver));
        downloads.pause().stop().destroy();
        assertFalse(receivers.containsKey(downloads.get().receiver));

        broadcasts.sendBroadcast(new Intent("finish_activity"));
        // sendBroadcast delivers through the main looper, so the looper must run before the main
        // screen can be seen finishing.
        idleFor(0);
        assertTrue(main.isFinishing());
    }
}
