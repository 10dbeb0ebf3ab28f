/*
 * RecyclerView adapter that shows each category name on a tile colored by its id. setItems
 * replaces the whole list and redraws it, and a tap on a tile reports its position to the one
 * registered listener. Callers can use getItem to map that position back to a CategoryItem.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.code.model.CategoryListResponse;
import com.code.util.AppUtils;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vclip.videostatus.songs.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder>
        implements Filterable {

    public String tag = getClass().getSimpleName();

    /**
     * The adapter owns this list; setItems copies into it instead of keeping the caller's list.
     */
    private List<CategoryListResponse.CategoryItem> items = new ArrayList<>();

    private OnItemClickListener listener;
    boolean pendingChange = false;
    Context context;
    ImageLoader imageLoader;

    public CategoryAdapter(Context context) {
        this.context = context;
        imageLoader = AppUtils.initImageLoader(context);

        // Stable ids come from getItemId, which returns the position. As a result, an id follows
        // the slot, not the category.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The click listener captures the position from bind time, so it reports the slot the row was
     * bound to.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        final CategoryListResponse.CategoryItem item = items.get(position);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });

        // Background color derived from the category id
        int color = ColorGenerator.MATERIAL.getColor("" + item.id);
        // The color is picked from the id text, so a category keeps the same color on every bind;
        // for example, id 7 always uses the color for the key "7".
        holder.container.setBackgroundColor(color);
        holder.tvCatName.setText(item.name);
    }

    public CategoryListResponse.CategoryItem getItem(int position) {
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
     * Clears and refills the owned list, so later changes to the caller's list have no effect
     * here. The whole list is redrawn.
     */
    public void setItems(List<CategoryListResponse.CategoryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The holder class is static, so it holds no reference to the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCatName)
        public TextView tvCatName;

        @BindView(R.id.container)
        public FrameLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the matching generated binding
            // class, and fails if a required view is missing.
            ButterKnife.bind(this, this.itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
