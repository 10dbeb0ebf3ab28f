/*
 * Fills the four view fields of DownloadedVideoDetailActivity from a layout and clears them again.
 * The constructor looks up each ID in source and fails if a view is missing or has the wrong type.
 * unbind sets all the fields to null and may run only once.
 */
package com.code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class DownloadedVideoDetailActivity_ViewBinding implements Unbinder {
  private DownloadedVideoDetailActivity target;

  /**
   * target must be the activity whose fields are filled, and source must be the root view that
   * holds all four IDs.
   */
  public DownloadedVideoDetailActivity_ViewBinding(DownloadedVideoDetailActivity target,
      View source) {
    this.target = target;

    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", VideoView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadedVideoDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoplayer = null;
    target.imgShare = null;
    target.imgDelete = null;
    target.tvTitle = null;
  }
}
