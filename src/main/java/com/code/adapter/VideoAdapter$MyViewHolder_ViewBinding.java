/*
 * Connects the container, image, title and card views of a video row to its holder and clears all
 * four on unbind. A missing or wrongly typed view makes the binding fail immediately.
 */
package com.code.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class VideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private VideoAdapter.MyViewHolder holder;

    public VideoAdapter$MyViewHolder_ViewBinding(VideoAdapter.MyViewHolder holder, View view) {
        this.holder = holder;
        holder.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
        holder.imgVideo = Utils.findRequiredViewAsType(view, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
        holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The card view is bound here as well, because bindItem colors the card and not the
        // container.
        holder.cardView = Utils.findRequiredViewAsType(view, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        VideoAdapter.MyViewHolder holder = this.holder;
        // A repeated unbind returns here, so clearing happens once.
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.container = null;
        holder.imgVideo = null;
        holder.tvTitle = null;
        holder.cardView = null;
    }

}
