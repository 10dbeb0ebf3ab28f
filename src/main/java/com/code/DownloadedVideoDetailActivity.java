/*
 * Plays one downloaded video that arrives as JSON and lets the user share it or ask to delete it.
 * onCreate binds the views, reads the "data" extra into video and then calls setupViews, so the
 * read must come first or setupViews dereferences a null video. Deleting here never touches the
 * file. confirmDelete sends the same video back as JSON in a RESULT_OK result and finishes, so the
 * starting activity must do the removal.
 */
package com.code;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.code.model.DownloadedVideo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vclip.videostatus.songs.R;

/**
 * Displays a selected video and video Details
 */
public class DownloadedVideoDetailActivity extends DrawerActivity {

    @BindView(R.id.videoplayer)
    VideoView videoplayer;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.tvTitle)
    TextView tvTitle;


    /**
     * Set only by readVideoFromIntent. It stays null when the "data" extra is absent or cannot be
     * parsed, and setupViews then fails on video.file.
     */
    DownloadedVideo video;


    private void readVideoFromIntent() {
        try {
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                // Parses the JSON that the list screen puts under "data". A parse failure is
                // caught below and only printed, which leaves video null.
                video = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<DownloadedVideo>() {
                }.getType());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        setToolbarTitle("Video Status");
        videoplayer.setVideoURI(Uri.fromFile(video.file));
        videoplayer.requestFocus();
        videoplayer.start();
        // The media controller is attached only after the player is prepared and reports a video
        // size. Each size change builds and anchors a new controller.
        videoplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                        MediaController mediaController = new MediaController(getActivity());
                        videoplayer.setMediaController(mediaController);
                        mediaController.setAnchorView(videoplayer);
                    }
                });
            }
        });

        tvTitle.setText(video.title);
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);

                // Shares a content URI from FileProvider rather than a file URI. The authority
                // string must match a provider declared for the app, or getUriForFile throws.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        getActivity(),
                        "com.vclip.videostatus.songs.provider",
                        video.file));
                share.setType("video/*");
                startActivity(Intent.createChooser(share, "Share video"));
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete() {
        new MaterialDialog.Builder(getActivity())
                .title("Confirmation")
                .content("Are you sure to delete this video?")
                .positiveText(R.string.btn_yes)
                .negativeText(R.string.btn_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Returns the whole video serialized again. The list screen matches it by
                        // title, ignoring case, and deletes it there.
                        setResult(RESULT_OK, new Intent().putExtra("data", new Gson().toJson(video)));
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Choosing No only closes the dialog, so the activity and the file stay as
                    // they are.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .build().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because binding looks its views up in the
        // layout that was just set.
        setContentView(R.layout.activity_video_detail_);
        ButterKnife.bind(this);
        setupBackButton();
        readVideoFromIntent();
        loadBannerAd();
        setupViews();


    }


}
