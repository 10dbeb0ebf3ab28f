/*
 * Fills the three view fields of DownloadedVideoListActivity from a layout and clears them again.
 * Missing or wrongly typed views make the constructor fail, and unbind may run only once.
 */
package com.code;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class DownloadedVideoListActivity_ViewBinding implements Unbinder {
  private DownloadedVideoListActivity target;

  public DownloadedVideoListActivity_ViewBinding(DownloadedVideoListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // llPlaceHolder is read as a plain View, so no type check is done for it.
    target.llPlaceHolder = Utils.findRequiredView(source, R.id.llPlaceHolder, "field 'llPlaceHolder'");
  }

  @Override
  public void unbind() {
    DownloadedVideoListActivity target = this.target;
    // A repeated unbind throws, because this.target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.llPlaceHolder = null;
  }
}
