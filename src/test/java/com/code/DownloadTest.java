/*
 * Checks downloading, sharing and deleting of videos, with the storage permissions granted or not.
 * On VideoDetailActivity, Download and Share are tapped through their labels. The saved file is
 * compared with the served media file, and the download list that AppUtils keeps is read back. The
 * downloaded-list screen is fed by writing that list as Gson JSON under "download_data" with
 * record, then opened. Its detail screen is built from the intent the list's tap started, so the
 * detail's result can be handed back to the list by hand.
 */
package com.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.code.model.DownloadedVideo;
import com.code.util.AppUtils;
import com.code.util.StoragePaths;
import com.google.gson.Gson;
import com.vclip.videostatus.songs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Downloading and sharing a video, and the downloaded list and screen. */
public class DownloadTest extends AppTest {

    /**
     * grantStorage grants both permissions together. Tests that skip it see the app request them
     * instead.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The content-provider authority that every shared video URI must carry.
     */
    static final String AUTHORITY = "com.vclip.videostatus.songs.provider";

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    static File videoFile(String title) {
        // A download is expected under StoragePaths.videoStatusRootPath, named after the title
        // plus ".mp4".
        return new File(StoragePaths.videoStatusRootPath, title + ".mp4");
    }

    static VideoDetailActivity openLoaded(String id, String title) {
        VideoDetailActivity detail = BrowseTest.openVideo(id).get();
        // videoTitle matching means the API's answer has reached the screen, so the download and
        // share buttons have a video to work on.
        waitFor("the video", () -> title.equals(detail.videoTitle));
        return detail;
    }

    static void waitForToast(String text) {
        waitFor("'" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The file a chooser offers, after checking it offers one video through the app's provider. */
    static Uri sharedStream(Activity screen) {
        // Takes the next started activity off the shadow's queue, so a later call sees the one
        // after it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, stream.getAuthority());
        return stream;
    }

    @Test
    public void downloadSavesTheVideoRecordsItAndSaysSoOnASecondTap() throws Exception {
        grantStorage();
        VideoDetailActivity detail = openLoaded("301", "Cat vs Cucumber");
        tapWord(detail, R.id.imgDownload, "Download");
        waitForToast("Download complete");
        File file = videoFile("Cat vs Cucumber");
        // The saved file must match the served sample.mp4 byte for byte.
        assertArrayEquals(Files.readAllBytes(BASE.resolve("stubs/videoapi/media/sample.mp4")), Files.readAllBytes(file.toPath()));
        // After one download, the list holds exactly one entry, with the title, the thumbnail URL
        // shown on the screen, and the saved file.
        List<DownloadedVideo> saved = AppUtils.getDownloadList(detail);
        assertEquals(1, saved.size());
        assertEquals("Cat vs Cucumber", saved.get(0).title);
        assertEquals(detail.thumbnailUrl, saved.get(0).imagePath);
        assertEquals(file, saved.get(0).file);
        assertTrue(detail.imgDownload.isEnabled() && detail.imgShare.isEnabled());

        // A second tap on an already-saved video only shows a toast and starts nothing.
        detail.imgDownload.performClick();
        assertEquals("Video already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theButtonsWaitForTheDownloadAndAFailureSaysSoAndEnablesThemAgain() {
        grantStorage();
        VideoDetailActivity detail = openLoaded("302", "Dad Jokes");
        // Points the video at a path the server does not serve, so the download fails.
        detail.videoUrl = "http://localhost:" + api.port() + "/media/missing.mp4";
        detail.imgDownload.performClick();
        // the answer reaches the screen only when the main looper runs again
        assertEquals("Downloading....", ShadowToast.getTextOfLatestToast());
        // Both buttons stay disabled while the download runs, which keeps a second download or
        // share from starting.
        assertFalse(detail.imgDownload.isEnabled() || detail.imgShare.isEnabled());
        waitForToast("Download failed");
        // A failure enables both buttons again and records nothing.
        assertTrue(detail.imgDownload.isEnabled() && detail.imgShare.isEnabled());
        assertTrue(AppUtils.getDownloadList(detail).isEmpty());
    }

    @Test
    public void withoutPermissionItIsAskedForAndTheDownloadGoesOnOnceGranted() {
        // Without grantStorage, the tap asks for the permissions with request code 112 and writes
        // nothing. Granting, then answering with the same code, carries on with the same download.
        VideoDetailActivity detail = openLoaded("303", "Office Prank");
        detail.imgDownload.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertFalse(videoFile("Office Prank").exists());
        grantStorage();
        detail.onRequestPermissionsResult(112, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForToast("Download complete");
        assertTrue(videoFile("Office Prank").exists());
    }

    @Test
    public void deniedPermissionSaysSo() {
        VideoDetailActivity detail = openLoaded("303", "Office Prank");
        // Share also asks for permission when it is missing. A denial shows a toast, and no file
        // is written.
        detail.imgShare.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        detail.onRequestPermissionsResult(112, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(videoFile("Office Prank").exists());
    }

    @Test
    public void shareDownloadsFirstThenOffersTheFile() {
        grantStorage();
        // Share first downloads the video, then offers a chooser whose provider URI path ends with
        // the file's name.
        VideoDetailActivity detail = openLoaded("401", "Never Give Up");
        tapWord(detail, R.id.imgShare, "Share");
        waitFor("the chooser", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Uri stream = sharedStream(detail);
        assertTrue(videoFile("Never Give Up").exists());
        assertTrue(stream.getPath().endsWith("/Never Give Up.mp4"));
    }

    /**
     * Writes three bytes to the title's file and deletes the file when keepFile is false. It then
     * adds the entry and saves the whole list again, so each call rewrites the preference with
     * every entry so far. For example, Stay kept and then Heartbeat deleted gives two saved
     * entries, with one file on disk.
     */
    static void record(List<DownloadedVideo> downloads, String title, boolean keepFile) throws Exception {
        DownloadedVideo video = new DownloadedVideo();
        video.title = title;
        video.file = videoFile(title);
        Files.createDirectories(video.file.getParentFile().toPath());
        Files.write(video.file.toPath(), new byte[]{1, 2, 3});
        if (!keepFile) video.file.delete();
        downloads.add(video);
        AppUtils.savePreference(context(), "download_data", new Gson().toJson(downloads));
    }

    static DownloadedVideoListActivity openDownloads() {
        return Robolectric.buildActivity(DownloadedVideoListActivity.class).setup().get();
    }

    @Test
    public void downloadedListShowsRecordedVideosStillInTheFolderAndOpensOne() throws Exception {
        grantStorage();
        List<DownloadedVideo> downloads = new ArrayList<>();
        record(downloads, "Stay", true);
        record(downloads, "Heartbeat", false);
        DownloadedVideoListActivity list = openDownloads();
        // Only entries whose file still exists are listed: "Heartbeat" is dropped, leaving one
        // row, and the placeholder is hidden.
        assertEquals(1, list.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, list.llPlaceHolder.getVisibility());
        row(list.mRecyclerView, 0).findViewById(R.id.container).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(DownloadedVideoDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        // The list opens the detail for a result with request code 1, passing the entry as JSON in
        // the "data" extra.
        assertEquals(1, next.requestCode);
        assertEquals("Stay", new Gson().fromJson(next.intent.getStringExtra("data"), DownloadedVideo.class).title);
    }

    @Test
    public void emptyDownloadedListShowsThePlaceholder() {
        grantStorage();
        // With no saved entries, the list shows its placeholder.
        assertEquals(View.VISIBLE, openDownloads().llPlaceHolder.getVisibility());
    }

    /** Opens the downloaded video from the list, as the list's tap does. */
    static DownloadedVideoDetailActivity openFromList(DownloadedVideoListActivity list, ShadowActivity.IntentForResult[] started) {
        // started[0] carries the started intent back to the caller, which needs it to deliver the
        // detail screen's result to the list.
        row(list.mRecyclerView, 0).findViewById(R.id.container).performClick();
        started[0] = shadowOf(list).getNextStartedActivityForResult();
        return Robolectric.buildActivity(DownloadedVideoDetailActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void downloadedVideoPlaysSharesAndYesDeletesItFromTheList() throws Exception {
        grantStorage();
        record(new ArrayList<>(), "Stay", true);
        DownloadedVideoListActivity list = openDownloads();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        DownloadedVideoDetailActivity screen = openFromList(list, started);
        assertEquals("Stay", screen.tvTitle.getText().toString());
        // The player's URI must end with the file's encoded path, and its state must show that
        // playback was started.
        assertTrue(shadowOf(screen.videoplayer).getVideoURIString().endsWith(Uri.fromFile(videoFile("Stay")).getEncodedPath()));
        assertEquals(ShadowVideoView.START, shadowOf(screen.videoplayer).getCurrentVideoState());
        tapWord(screen, R.id.imgShare, "Share");
        assertTrue(sharedStream(screen).getPath().endsWith("/Stay.mp4"));

        // Delete asks for confirmation first. Yes finishes the screen, and its result is passed
        // back by hand to the list. The list must then have no file, no record, no rows, and a
        // visible placeholder.
        tapWord(screen, R.id.imgDelete, "Delete");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", confirm.getActionButton(DialogAction.POSITIVE).getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(list).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(videoFile("Stay").exists());
        assertTrue(AppUtils.getDownloadList(list).isEmpty());
        assertEquals(0, list.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.llPlaceHolder.getVisibility());
    }

    @Test
    public void noKeepsTheDownloadedVideo() throws Exception {
        grantStorage();
        record(new ArrayList<>(), "Stay", true);
        DownloadedVideoDetailActivity screen = openFromList(openDownloads(), new ShadowActivity.IntentForResult[1]);
        // Choosing No on the confirmation leaves the screen open and keeps the file and its
        // record.
        screen.imgDelete.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(videoFile("Stay").exists());
        assertEquals(1, AppUtils.getDownloadList(screen).size());
    }
}
