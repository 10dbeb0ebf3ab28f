/*
 * Assigns the list screen's three bound views from the root view by id and clears them in unbind;
 * the required-view lookups throw when a view is absent or has the wrong type.
 */
package com.code;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class VideoListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null.
     */
    private VideoListActivity target;

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.llPlaceHolder = Utils.findRequiredView(view, R.id.llPlaceHolder, "field 'llPlaceHolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the views be released with the layout.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.llPlaceHolder = null;
    }
}
