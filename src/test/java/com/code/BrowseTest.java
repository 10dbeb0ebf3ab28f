/*
 * Drives the browse screens against the local video API that AppTest starts, and checks what each
 * shows: the category grid, a category's paged list, the latest and popular tabs of MainActivity,
 * and a video's detail with its related videos. Helpers find a tab's fragment and its list, and
 * run the main looper until a row count or a rebuilt list appears. They also read private fields
 * by reflection, to fire a refresh or to see whether paging is still on. The failure tests point
 * the JVM proxy at a closed port or at a server answering 500, then check that the refresh
 * indicator and paging stop.
 */
package com.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.code.adapter.CategoryAdapter;
import com.code.adapter.VideoAdapter;
import com.code.fragment.CategoryFragment;
import com.code.fragment.VideoFragment;
import com.vclip.videostatus.songs.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** Browsing what the video API serves: categories, category videos, the two tabs and a video. */
public class BrowseTest extends AppTest {

    /**
     * Position 0 returns the CategoryFragment. Any other position returns the non-category
     * fragment whose "type" argument equals it, so callers pass MainActivity.LATEST_TYPE or
     * POPULAR_TYPE. If no fragment matches, the test fails with an AssertionError.
     */
    static Fragment tab(MainActivity main, int position) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            boolean isCategory = fragment instanceof CategoryFragment;
            // The ?: binds looser than &&, so for a non-zero position the fragment must be a
            // non-category fragment and have the right type. getArguments is only read on
            // non-category fragments.
            if (position == 0 ? isCategory : !isCategory && fragment.getArguments().getInt("type") == position) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + position);
    }

    static RecyclerView list(Fragment fragment) {
        // Each fragment and screen checked here keeps its list under this same id.
        return fragment.getView().findViewById(R.id.recyclerSearchResult);
    }

    static void waitForCount(RecyclerView list, int count) {
        // Polls until the adapter holds exactly count rows, within waitFor's 15-second limit.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count);
    }

    /** After a refresh the list starts again from the newest video, each video once. */
    static void waitForRebuilt(RecyclerView list) {
        // Holds once at least ten rows are back and the first is "Stay", the first title every tab
        // and category list shows in these tests.
        waitFor("the list to start again", () -> list.getAdapter().getItemCount() >= 10 && title(list, 0).equals("Stay"));
        // Set.add returns false on a repeat title, so a video appended twice fails the test. A
        // page that arrives after the refresh and is added onto the fresh list is one such case.
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue("shown twice: " + title(list, i), titles.add(title(list, i)));
        }
    }

    static String title(RecyclerView list, int position) {
        return ((VideoAdapter) list.getAdapter()).getItem(position).title;
    }

    /** A person's swipe up the list: the first visible row moves on. */
    static void scrollDown(RecyclerView list) {
        // Layout first gives the list a size, so it can scroll. Each scrollBy reports its own
        // scroll to the list's listeners. The second is far past the 800-pixel height, so the list
        // stops at its last loaded row.
        layout(list);
        list.scrollBy(0, 1);
        list.scrollBy(0, 5000);
    }

    /** A pull starts from the top of the list, as the layout only lets it start there. */
    static void pullToRefresh(RecyclerView list, SwipeRefreshLayout refresh) {
        // Scrolling to row 0 and laying out puts the list at its top. The listener stored in
        // SwipeRefreshLayout's private mListener is then called directly, which runs the screen's
        // refresh as a finished pull would, without a drag gesture.
        row(list, 0);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
    }

    /** No thread runs one of the app's API calls, so each answer has been handed to the screen. */
    static boolean noCallRunning() {
        // Scans every live thread's name. A thread named this way means an API call is still in
        // progress.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"));
    }

    static boolean pagingEnabled(Object trigger) {
        // Reads the trigger's private boolean "enabled"; the tests take false to mean paging has
        // been switched off.
        return ReflectionHelpers.getField(trigger, "enabled");
    }

    static VideoListActivity openCategory(String id, String name) {
        // VideoListActivity reads the category from catId and the toolbar title from catName, as
        // the first test checks.
        Intent intent = new Intent(context(), VideoListActivity.class).putExtra("catId", id).putExtra("catName", name);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    static ActivityController<VideoDetailActivity> openVideo(String id) {
        Intent intent = new Intent(context(), VideoDetailActivity.class).putExtra("videoId", id);
        // Returns the controller rather than the activity, so a test can later deliver a new
        // intent to the same instance.
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    static String toolbarTitle(DrawerActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitleText)).getText().toString();
    }

    @Test
    public void categoryTilesShowNameAndColourAndOpenTheirList() throws Exception {
        MainActivity main = startFromLauncher();
        RecyclerView grid = list(tab(main, 0));
        waitForCount(grid, 5);
        // Row 1 of the five tiles is "Sad", whose category id is "2". Its background must equal
        // the material colour generated from that id string.
        CategoryAdapter.MyViewHolder tile = (CategoryAdapter.MyViewHolder) grid.getChildViewHolder(row(grid, 1));
        assertEquals("Sad", tile.tvCatName.getText().toString());
        assertEquals(ColorGenerator.MATERIAL.getColor("2"), ((ColorDrawable) tile.container.getBackground()).getColor());
        tile.container.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        // The list screen is built from the very intent the tile's tap started, so the extras it
        // carries are the ones under test.
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        assertEquals("Sad", toolbarTitle(videos));
        waitForCount(videos.mRecyclerView, 6);
    }

    @Test
    public void categoryVideosPageByTenNewestFirstUntilAnEmptyPage() {
        // Category 1 holds twelve videos. The first page gives 10 rows. The scroll asks from skip
        // 10 and brings 12 rows. The next scroll asks from skip 20, gets an empty page and turns
        // paging off, and the count stays at 12.
        VideoListActivity screen = openCategory("1", "Love");
        waitForCount(screen.mRecyclerView, 10);
        assertEquals("Stay", title(screen.mRecyclerView, 0));
        scrollDown(screen.mRecyclerView);
        waitForCount(screen.mRecyclerView, 12);
        assertEquals(10, screen.skip);
        assertEquals("First Rain", title(screen.mRecyclerView, 11));
        scrollDown(screen.mRecyclerView);
        waitFor("paging to stop on an empty page", () -> !pagingEnabled(screen.paginator));
        assertEquals(20, screen.skip);
        assertEquals(12, screen.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsCategoryFromTheStart() {
        VideoListActivity screen = openCategory("1", "Love");
        waitForCount(screen.mRecyclerView, 10);
        scrollDown(screen.mRecyclerView);
        waitForCount(screen.mRecyclerView, 12);
        // Two pages are loaded first, so the refresh must throw rows away. skip falls back to 0 at
        // once, before any answer arrives.
        pullToRefresh(screen.mRecyclerView, screen.mSwipeRefreshLayout);
        assertEquals(0, screen.skip);
        waitForRebuilt(screen.mRecyclerView);
        waitFor("the indicator to stop", () -> !screen.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void tappingACategoryVideoOpensItsDetail() {
        VideoListActivity screen = openCategory("3", "Funny");
        waitForCount(screen.mRecyclerView, 3);
        // Category 3 has three videos, and row 2 is video 301; the tap passes its id as the
        // "videoId" extra.
        row(screen.mRecyclerView, 2).findViewById(R.id.container).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("videoId"));
    }

    @Test
    public void latestAndPopularTabsPageInTheirOwnOrderAndOpenTheDetail() throws Exception {
        MainActivity main = startFromLauncher();
        // Both tabs load their first ten at the same time, but popular starts with "Cat vs
        // Cucumber" and latest with "Stay", so each tab asks for its own order.
        RecyclerView latest = list(tab(main, MainActivity.LATEST_TYPE));
        RecyclerView popular = list(tab(main, MainActivity.POPULAR_TYPE));
        waitForCount(latest, 10);
        waitForCount(popular, 10);
        assertEquals("Stay", title(latest, 0));
        assertEquals("Cat vs Cucumber", title(popular, 0));
        assertEquals("Heartbeat", title(popular, 1));

        // A second page fills latest to twenty, with "Hold My Hand" first on it at position 10.
        // The refresh must then rebuild the list from the start.
        scrollDown(latest);
        waitForCount(latest, 20);
        assertEquals("Hold My Hand", title(latest, 10));
        pullToRefresh(latest, (SwipeRefreshLayout) tab(main, MainActivity.LATEST_TYPE).getView().findViewById(R.id.mSwipeRefreshLayout));
        waitForRebuilt(latest);

        row(popular, 0).findViewById(R.id.container).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("videoId"));
    }

    @Test
    public void aRefreshBeforeTheNextPageArrivesShowsTheNewestPageOnly() throws Exception {
        MainActivity main = startFromLauncher();
        Fragment tab = tab(main, MainActivity.LATEST_TYPE);
        RecyclerView latest = list(tab);
        waitForCount(latest, 10);
        scrollDown(latest);
        // The pull comes right after the scroll, so the next-page call may still be running when
        // the refresh starts. Waiting for both answers, then checking for repeats and that paging
        // is on again, shows that the late page was not appended to the fresh one.
        pullToRefresh(latest, (SwipeRefreshLayout) tab.getView().findViewById(R.id.mSwipeRefreshLayout));
        waitFor("both answers", () -> latest.getAdapter().getItemCount() >= 10 && noCallRunning());
        waitForRebuilt(latest);
        assertTrue(pagingEnabled(ReflectionHelpers.getField(tab, "paginator")));
    }

    @Test
    public void videoDetailShowsTheVideoAndItsRelatedOnesAndSwitchesOnTap() {
        ActivityController<VideoDetailActivity> controller = openVideo("301");
        VideoDetailActivity detail = controller.get();
        waitFor("the title", () -> detail.tvTitle.getText().toString().equals("Cat vs Cucumber"));
        // The player and thumbnail URLs come from the API's answer and point at the same server's
        // /media/ path.
        String media = "http://localhost:" + api.port() + "/media/";
        assertEquals(media + "sample.mp4", detail.videoplayer.getCurrentUrl());
        assertEquals(media + "thumb.png", detail.thumbnailUrl);
        waitForCount(detail.mRecyclerView, 2);
        assertEquals("Office Prank", title(detail.mRecyclerView, 0));

        row(detail.mRecyclerView, 0).findViewById(R.id.container).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The related row's tap asks for SINGLE_TOP. newIntent hands the intent to the same detail
        // instance, which must reload itself with video 303.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        controller.newIntent(next);
        waitFor("the related video", () -> detail.tvTitle.getText().toString().equals("Office Prank"));
        assertEquals("303", detail.videoId);
    }

    @Test
    public void videoWithNoRelatedVideosStillShowsAndPlays() {
        // Video 501 has no related videos. The player still gets its URL, and the related list
        // stays empty without failing the screen.
        VideoDetailActivity detail = openVideo("501").get();
        waitFor("the title", () -> detail.tvTitle.getText().toString().equals("Lullaby"));
        assertEquals("http://localhost:" + api.port() + "/media/sample.mp4", detail.videoplayer.getCurrentUrl());
        assertEquals(0, detail.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unknownVideoShowsTheServersMessage() {
        openVideo("999");
        // For an unknown id, the error text the server returns is shown as a toast, word for word.
        waitFor("the message", () -> "No video with id 999".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unreachableServerStopsTheIndicatorAndPaging() throws Exception {
        // Port 0 gets a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so every call fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            useProxyPort(free.getLocalPort());
        }
        VideoListActivity screen = openCategory("1", "Love");
        waitFor("paging to stop", () -> !pagingEnabled(screen.paginator));
        waitFor("the indicator to stop", () -> !screen.mSwipeRefreshLayout.isRefreshing());
        // A failed connection must not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void errorStatusStopsTheIndicatorAndPagingOfTheTabs() throws Exception {
        // A loopback server on an ephemeral port answers every path with status 500 and no body,
        // since -1 means no response body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            useProxyPort(failing.getAddress().getPort());
            MainActivity main = startFromLauncher();
            Fragment latest = tab(main, MainActivity.LATEST_TYPE);
            SwipeRefreshLayout refresh = latest.getView().findViewById(R.id.mSwipeRefreshLayout);
            waitFor("paging to stop", () -> !pagingEnabled(ReflectionHelpers.getField(latest, "paginator")));
            waitFor("the indicator to stop", () -> !refresh.isRefreshing());
            // Nothing from a failed answer may reach the list. The finally stops the server even
            // when an assertion fails.
            assertEquals(0, list(latest).getAdapter().getItemCount());
        } finally {
            failing.stop(0);
        }
    }
}
