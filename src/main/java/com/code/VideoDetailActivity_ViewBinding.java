/*
 * Binds the detail activity's view fields: the constructor looks up each view in the given root by
 * id and assigns it to the matching field, and unbind clears those fields again. Lookups use
 * ButterKnife's required-view helpers, which throw an exception naming the field when a view is
 * missing or has the wrong type.
 */
package com.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.rey.material.widget.ProgressView;
import com.vclip.videostatus.songs.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which lets a second unbind be detected.
     */
    private VideoDetailActivity target;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View view) {
        this.target = target;

        // Typed lookups cast to the field's declared type; the two placeholder views use the
        // untyped View lookup.
        target.videoplayer = Utils.findRequiredViewAsType(view, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.llPlaceHolder = Utils.findRequiredView(view, R.id.llPlaceHolder, "field 'llPlaceHolder'");
        target.llFullScreen = Utils.findRequiredView(view, R.id.llFullScreen, "field 'llFullScreen'");
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgDownload = Utils.findRequiredViewAsType(view, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
        target.imgShare = Utils.findRequiredViewAsType(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
        target.progressView = Utils.findRequiredViewAsType(view, R.id.progressView, "field 'progressView'", ProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        // Clearing target before the fields makes unbind one-shot: a second call throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the views be released with the layout while the activity
        // object lives on.
        target.videoplayer = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.llPlaceHolder = null;
        target.llFullScreen = null;
        target.tvTitle = null;
        target.imgDownload = null;
        target.imgShare = null;
        target.progressView = null;
    }
}
