/*
 * RecyclerView adapter that lists downloaded videos with a thumbnail, a title and a background
 * color taken from the title. Items are added one at a time with addItem or all removed with
 * clearItems, and each change redraws the whole list. Taps report the position to one listener,
 * and getItem maps it back to a DownloadedVideo.
 */
package com.code.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.model.DownloadedVideo;
import com.code.util.AppUtils;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.apache.commons.lang3.StringUtils;
import com.vclip.videostatus.songs.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<DownloadedVideoAdapter.MyViewHolder>
        implements Filterable {

    private List<DownloadedVideo> items = new ArrayList<>();
    private OnItemClickListener listener;
    boolean pendingChange = false;
    Context context;
    ImageLoader imageLoader;

    public DownloadedVideoAdapter(Context context) {
        this.context = context;
        imageLoader = AppUtils.initImageLoader(context);

        // Stable ids are positions, through getItemId below, so an id names a slot, not a video.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The click listener captures the bind-time position and passes it to the listener, if one is
     * set.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        final DownloadedVideo item = items.get(position);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });

        // Background color derived from the video title
        int color = ColorGenerator.MATERIAL.getColor("" + item.title);
        holder.container.setBackgroundColor(color);
        // The image background uses the same color, so it shows around the placeholder and while a
        // thumbnail is loading.
        holder.imgVideo.setBackgroundColor(color);

        // The placeholder is set first, so a recycled row does not keep the previous video's
        // thumbnail while the new one loads.
        holder.imgVideo.setImageResource(R.mipmap.placeholder);
        if (!StringUtils.isEmpty(item.imagePath)) {
            // imagePath is passed to the image loader unchanged, so it must be a form that the
            // loader can open.
            imageLoader.displayImage(item.imagePath, holder.imgVideo);
        } else {
            holder.imgVideo.setImageResource(R.mipmap.placeholder);
        }

        // A null title is shown as empty text instead of failing.
        holder.tvTitle.setText(AppUtils.nullToEmpty(item.title));
    }

    public DownloadedVideo getItem(int position) {
        return items.get(position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one video and redraws every row; no duplicate check is made.
     */
    public void addItem(DownloadedVideo item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgVideo)
        public ImageView imgVideo;

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.container)
        public FrameLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
