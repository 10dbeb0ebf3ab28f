package com.code;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vclip.videostatus.songs.R;

public class DownloadedVideoListActivity_ViewBinding implements Unbinder {
  private DownloadedVideoListActivity target;

  public DownloadedVideoListActivity_ViewBinding(DownloadedVideoListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = butterknife.a.a_2.b(source, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = butterknife.a.a_2.b(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // llPlaceHolder is a plain View, so no target class is passed.
    target.llPlaceHolder = butterknife.a.a_2.a(source, R.id.llPlaceHolder, "field 'llPlaceHolder'");
  }
}
