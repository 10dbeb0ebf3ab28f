/*
 * Connects the container, image and title views of a downloaded-video row to its holder and clears
 * them on unbind. Each lookup fails at bind time if its id is missing or has the wrong type.
 */
package com.code.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class DownloadedVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private DownloadedVideoAdapter.MyViewHolder holder;

    public DownloadedVideoAdapter$MyViewHolder_ViewBinding(DownloadedVideoAdapter.MyViewHolder holder, View view) {
        this.holder = holder;
        // Each required lookup throws with the field name if the view cannot be found or cast.
        holder.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
        holder.imgVideo = Utils.findRequiredViewAsType(view, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
        holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadedVideoAdapter.MyViewHolder holder = this.holder;
        // Returns early on a repeated unbind, because the first call already dropped the holder.
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.container = null;
        holder.imgVideo = null;
        holder.tvTitle = null;
    }

}
