/*
 * Shows one video: it reads a video id from the launching intent, fetches that video's detail over
 * HTTP, loads it into the embedded player with its title and thumbnail, and lists related videos
 * in a two-column grid. The detail callback fills videoUrl, videoTitle and thumbnailUrl, which the
 * download and share buttons read later, so those buttons depend on the detail having loaded.
 * Tapping a related video relaunches this activity as single-top, so an instance already on top
 * gets onNewIntent, which reloads the id and rebuilds the screen. Download and share both pass a
 * storage-permission check, save the file once and reuse it afterwards; share also hands the file
 * to a chooser.
 */
package com.code;

import com.code.model.DownloadedVideo;
import com.code.model.VideoDetailResponse;
import com.code.model.VideoListResponse;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.code.adapter.VideoAdapter;
import com.code.util.AppUtils;
import com.code.util.HttpHelper;
import com.code.util.LogUtil;
import com.code.util.RequestBuilders;
import com.code.util.ResponseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rey.material.widget.ProgressView;
import com.vclip.videostatus.songs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class VideoDetailActivity extends DrawerActivity {

    /**
     * Id of the video shown; set from the "videoId" extra and appended to the detail URL in
     * loadVideoDetail.
     */
    String videoId;
    /**
     * Set only by the detail response; downloadVideo uses it as the download source.
     */
    String videoUrl;
    /**
     * Title from the detail response; toFileName turns it into the download file name, and it is
     * stored with the download record.
     */
    String videoTitle;
    String thumbnailUrl;

    /**
     * Remembers which button started the flow, so onRequestPermissionsResult can resume with the
     * same choice after the user answers the permission dialog.
     */
    boolean shareMode = false;

    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.recyclerSearchResult)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llPlaceHolder)
    View llPlaceHolder;
    @BindView(R.id.llFullScreen)
    View llFullScreen;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgDownload)
    ImageView imgDownload;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.progressView)
    ProgressView progressView;
    ImageLoader imageLoader;

    private RecyclerView.LayoutManager layoutManager;
    private VideoAdapter adapter;

    /**
     * Copies the "videoId" extra only when present, so an intent without it keeps the previous id;
     * any exception while reading extras is printed and swallowed.
     */
    private void loadVideoIdFromIntent(Intent newIntent) {
        try {
            if (newIntent.getExtras() != null && newIntent.getExtras().containsKey("videoId")) {
                videoId = newIntent.getStringExtra("videoId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at Back; when it reports that it handled the press, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        setupBackButton();
        // The id must be read before setupScreen, which ends by requesting the detail for that id.
        loadVideoIdFromIntent(getIntent());

        loadInterstitialAd(false);
        loadBannerAd();
        setupScreen();
    }

    @Override
    protected void onNewIntent(Intent latestIntent) {
        // Reached when a related video is tapped while this activity is on top; the new id
        // replaces the old one, and the whole screen, including a fresh adapter, is rebuilt and
        // fetched again.
        loadVideoIdFromIntent(latestIntent);
        setupScreen();
    }

    private void setupScreen() {

        // Hidden until the detail response arrives and makes it visible.
        llFullScreen.setVisibility(View.GONE);
        //Init image loader
        imageLoader = AppUtils.initImageLoader(getActivity());
        setToolbarTitle("Video");
        videoplayer.thumbImageView.setImageResource(R.mipmap.placeholder);

        progressView.start();

        //Setup pull to refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // Pull-to-refresh is off; the spinner is only switched on and off from code as a loading
        // indicator.
        mSwipeRefreshLayout.setEnabled(false);

        //Setup list
        int spanCount = 2;
        // Two columns of related videos.
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLayoutAnimation(AppUtils.createListAnimation(getActivity()));
        adapter = new VideoAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                VideoListResponse.VideoItem videoItem = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // SINGLE_TOP makes a running instance on top receive onNewIntent instead of
                // stacking a new copy; the id is turned into a String because it is read back with
                // getStringExtra.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("videoId", videoItem.id + "");
                startActivity(intent);
            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shareMode is stored before the check so that the permission callback knows this
                // was a plain download.
                shareMode = false;
                checkPermissionAndDownload(false);
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareMode = true;
                checkPermissionAndDownload(shareMode);
            }
        });

        loadVideoDetail();
    }

    private void checkPermissionAndDownload(boolean shareOption) {
        // On Android 6.0 and later, storage access is granted at runtime: if it is not yet
        // granted, the permission is requested with code 112 and the method stops, and
        // onRequestPermissionsResult resumes the download on grant. Older versions go straight to
        // downloadVideo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//check permission for M and above
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!AppUtils.hasPermissions(getActivity(), permissions)) {//if permission is not granted then request permission.
                ActivityCompat.requestPermissions(getActivity(), permissions, 112);
                return;
            }
        }
        downloadVideo(shareOption);
    }

    private void downloadVideo(final boolean shareOption) {
        // Both buttons stay disabled while the file is located or downloaded, so a second tap
        // cannot start a parallel download; every exit path below enables them again.
        imgDownload.setEnabled(false);
        imgShare.setEnabled(false);
        // The file is chosen by the sanitized title alone; a null result ends the attempt as a
        // failure.
        final File videoFile = AppUtils.getVideoFile(toFileName(videoTitle));
        if (videoFile == null) {
            imgDownload.setEnabled(true);
            imgShare.setEnabled(true);
            showToast("Download failed", Toast.LENGTH_SHORT);
            return;
        }
        // An existing file is reused instead of being downloaded again.
        if (!videoFile.exists()) {
            showToast("Downloading....", Toast.LENGTH_SHORT);
            progressView.setVisibility(View.VISIBLE);
            // The handler writes the response body directly into videoFile.
            new AsyncHttpClient().get(videoUrl, new FileAsyncHttpResponseHandler(videoFile) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    progressView.setVisibility(View.GONE);

                    // Appends a record to the stored download list and writes the whole list back
                    // as JSON under "download_data"; if the stored list comes back null, no item
                    // is added and null is serialized.
                    List<DownloadedVideo> videoList = AppUtils.getDownloadList(getActivity());
                    DownloadedVideo item = new DownloadedVideo();
                    item.file = file;
                    item.title = videoTitle;
                    item.imagePath = thumbnailUrl;
                    if (videoList != null) {
                        videoList.add(item);
                    }
                    AppUtils.savePreference(getActivity(), "download_data", new Gson().toJson(videoList));

                    imgDownload.setEnabled(true);
                    imgShare.setEnabled(true);
                    showToast("Download complete", Toast.LENGTH_SHORT);

                    if (shareOption) {
                        // FileProvider turns the file path into a content URI that the receiving
                        // app can read; the authority must match the provider declared for this
                        // app.
                        Uri videoUri = FileProvider.getUriForFile(getActivity(), "com.vclip.videostatus.songs.provider", file);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        sendIntent.setType("video/*");
                        startActivity(Intent.createChooser(sendIntent, "Share video"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    // A failure restores the buttons and hides progress; nothing is added to the
                    // download list.
                    progressView.setVisibility(View.GONE);
                    imgDownload.setEnabled(true);
                    imgShare.setEnabled(true);
                    showToast("Download failed", Toast.LENGTH_SHORT);
                }
            });
        } else {
            imgDownload.setEnabled(true);
            imgShare.setEnabled(true);
            // Same sharing path as after a fresh download, but using the file already on disk.
            if (shareOption) {
                Uri videoUri = FileProvider.getUriForFile(getActivity(), "com.vclip.videostatus.songs.provider", videoFile);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                sendIntent.setType("video/*");
                startActivity(Intent.createChooser(sendIntent, "Share video"));
            } else {
                showToast("Video already downloaded", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Makes a title usable as a single file name: path separators become underscores, and the
     * special names "." and ".." become "_" and "__". Example: "a/b\c" gives "a_b_c". A null title
     * gives null.
     */
    private static String toFileName(String title) {
        if (title == null) {
            return null;
        }
        String name = title.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the request code used in checkPermissionAndDownload; only the first result
        // (write storage) is checked, and the remembered shareMode decides whether to share after
        // the download.
        if (requestCode == 112) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadVideo(shareMode);
            } else {
                Toast.makeText(getActivity(), "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Requests the detail for videoId. The base URL is kept Base64-encoded and decoded as UTF-8
     * here, and the id is appended to it directly. The spinner is turned on here and turned off in
     * the callback's onStart.
     */
    public void loadVideoDetail() {

        try {
            mSwipeRefreshLayout.setRefreshing(true);
            byte[] data = Base64.decode("aHR0cDovL2FwaS1zdGF0dXMuc2hyZWVjb2RlLmNvbS9hcGkvdmlkZW8tZGV0YWlsLw==", Base64.DEFAULT);
            String baseUrl = new String(data, "UTF-8");
            HttpUrl.Builder urlBuilder = RequestBuilders.newUrlBuilder(getActivity(),baseUrl + videoId);
            HttpHelper.newGetCall(getActivity(), urlBuilder.build().toString()).enqueue(new VideoDetailCallback(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the detail response; UI changes are posted with runOnUiThread and skipped once the
     * activity is finishing.
     */
    private class VideoDetailCallback extends ResponseCallback {

        public VideoDetailCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onStart() {

            try {
                // onStart only stops the spinner that loadVideoDetail started.
                if (VideoDetailActivity.this.getActivity() != null && !VideoDetailActivity.this.getActivity().isFinishing()) {
                    VideoDetailActivity.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String result) {

            try {
                LogUtil.log("getVideo", result);
                if (result != null && result.length() > 0) {
                    final Gson gson = new Gson();
                    final VideoDetailResponse response = gson.fromJson(result, new TypeToken<VideoDetailResponse>() {
                    }.getType());
                    // A false flag shows the server's message; a true flag without a related-video
                    // list changes nothing, so the player and title stay empty.
                    if (response.flag) {

                        if (response.data != null && response.data.relatedVideos != null) {

                            if (VideoDetailActivity.this.getActivity() != null && !VideoDetailActivity.this.getActivity().isFinishing()) {
                                VideoDetailActivity.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // These fields feed the download and share buttons; until
                                        // this runs they are null.
                                        videoUrl = response.data.video.videoUrl;
                                        videoTitle = response.data.video.title;
                                        thumbnailUrl = response.data.video.imageUrl;

                                        llFullScreen.setVisibility(View.VISIBLE);
                                        tvTitle.setText(response.data.video.title);
                                        videoplayer.setUp(response.data.video.videoUrl, 0, "");
                                        imageLoader.displayImage(response.data.video.imageUrl, videoplayer.thumbImageView);

                                        // Related entries are copied into VideoItem objects so
                                        // that the same VideoAdapter used by the list screen can
                                        // show them; addItems appends to whatever the adapter
                                        // already holds.
                                        List<VideoListResponse.VideoItem> listItems = new ArrayList<>();
                                        for (int i = 0; i < response.data.relatedVideos.size(); i++) {
                                            VideoListResponse.VideoItem item = new VideoListResponse.VideoItem();
                                            item.id = response.data.relatedVideos.get(i).id;
                                            item.imageUrl = response.data.relatedVideos.get(i).imageUrl;
                                            item.title = response.data.relatedVideos.get(i).title;
                                            listItems.add(item);
                                        }
                                        adapter.addItems(listItems);
                                    }
                                });
                            }
                        }
                    } else {
                        showToast(response.message, Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable error, String response) {
            // Errors are only logged; the screen keeps its placeholder state.
            LogUtil.log("getVideo", response);

        }
    }
}
