/*
 * RecyclerView adapter for a list of videos that grows page by page. addItems appends a batch and
 * notifies only the inserted range, so rows already shown are not rebound. clearItems empties the
 * list. Each card is colored by video id and shows a thumbnail loaded from its URL. Taps report
 * the position to one listener, and getItem maps it back to a VideoItem.
 */
package com.code.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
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

import com.code.model.VideoListResponse;
import com.code.util.AppUtils;
import com.code.util.LogUtil;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.apache.commons.lang3.StringUtils;
import com.vclip.videostatus.songs.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder>
        implements Filterable {

    private List<VideoListResponse.VideoItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    boolean pendingChange = false;
    Context context;
    ImageLoader imageLoader;

    /**
     * Unlike the other adapters, this one does not turn on stable ids.
     */
    public VideoAdapter(Context context) {
        this.context = context;
        imageLoader = AppUtils.initImageLoader(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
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
     * The position is captured at bind time for the click callback. Because addItems only inserts
     * at the end, earlier rows keep their positions.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        final VideoListResponse.VideoItem item = items.get(position);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });

        // Card color derived from the video id
        int color = ColorGenerator.MATERIAL.getColor("" + item.id);
        holder.cardView.setCardBackgroundColor(color);

        // The placeholder is reset first, so a recycled card does not show the previous video's
        // image while the new URL loads.
        holder.imgVideo.setImageResource(R.mipmap.placeholder);
        if (!StringUtils.isEmpty(item.imageUrl)) {
            imageLoader.displayImage(item.imageUrl, holder.imgVideo);
        } else {
            holder.imgVideo.setImageResource(R.mipmap.placeholder);
        }

        holder.tvTitle.setText(AppUtils.nullToEmpty(item.title));
    }

    public VideoListResponse.VideoItem getItem(int position) {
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
     * The parameter hides the field, so items.size() below is the batch size and getItemCount() is
     * the new total.
     */
    public void addItems(List<VideoListResponse.VideoItem> items) {
        this.items.addAll(items);
        LogUtil.log("" + (getItemCount() - items.size()), "  " + items.size());
        // The inserted range starts at total minus batch. For example, with 10 rows and a batch of
        // 5, the total is 15 and the range is start 10, count 5. An empty batch notifies a
        // zero-length range at the end.
        notifyItemRangeInserted(getItemCount() - items.size(), items.size());
    }

    /**
     * Clearing redraws everything, because the removed range is not tracked.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * An inner holder, so it keeps a reference to the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgVideo)
        public ImageView imgVideo;

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.cardView)
        public CardView cardView;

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
