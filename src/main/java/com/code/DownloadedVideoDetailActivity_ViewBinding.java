package com.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.vclip.videostatus.songs.R;

public class DownloadedVideoDetailActivity_ViewBinding implements Unbinder {
  private DownloadedVideoDetailActivity target;

  public DownloadedVideoDetailActivity_ViewBinding(DownloadedVideoDetailActivity target,
      View source) {
    this.target = target;

    target.videoplayer = butterknife.a.a_2.b(source, R.id.videoplayer, "field 'videoplayer'", VideoView.class);
    target.imgShare = butterknife.a.a_2.b(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
    target.imgDelete = butterknife.a.a_2.b(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.tvTitle = butterknife.a.a_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }
}
