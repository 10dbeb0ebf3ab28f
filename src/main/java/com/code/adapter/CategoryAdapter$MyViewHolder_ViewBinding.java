/*
 * Connects the two views of a category row to its holder's fields and clears them again on unbind.
 * Construction fails if either id is missing or the view has another type.
 */
package com.code.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.MyViewHolder holder;

    public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType throws when the id is missing or the view's class differs, and
        // its message names the field.
        holder.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
        holder.tvCatName = Utils.findRequiredViewAsType(view, R.id.tvCatName, "field 'tvCatName'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.MyViewHolder holder = this.holder;
        // A second unbind call finds the holder already cleared and returns.
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.container = null;
        holder.tvCatName = null;
    }

}
