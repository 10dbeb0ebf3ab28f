/*
 * Fills VideoFragment's three view fields from the inflated layout by id and clears them again on
 * unbind. Each lookup is required, so a missing view or a view of the wrong type throws with the
 * field name in the message. unbind may run once; a second call finds target already null and
 * throws IllegalStateException.
 */
package com.code.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class VideoFragment_ViewBinding implements Unbinder
{
    private VideoFragment target;

    public VideoFragment_ViewBinding(VideoFragment target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
        target.llPlaceHolder = Utils.findRequiredView(source, R.id.llPlaceHolder, "field 'llPlaceHolder'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind()
    {
        VideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.llPlaceHolder = null;
        target.mSwipeRefreshLayout = null;
    }
}
