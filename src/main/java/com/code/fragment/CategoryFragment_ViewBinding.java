/*
 * Fills CategoryFragment's three bound view fields from the inflated view and clears them again on
 * unbind; ButterKnife.bind returns an instance of this class as the Unbinder.
 */
package com.code.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vclip.videostatus.songs.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment fragment;

  public CategoryFragment_ViewBinding(CategoryFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted field name appears in the message.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearchResult, "field 'mRecyclerView'", RecyclerView.class);
    fragment.llPlaceHolder = Utils.findRequiredView(source, R.id.llPlaceHolder, "field 'llPlaceHolder'");
    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFragment fragment = this.fragment;
    // unbind may run only once; a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields is what lets a second call be detected.
    this.fragment = null;

    fragment.mRecyclerView = null;
    fragment.llPlaceHolder = null;
    fragment.mSwipeRefreshLayout = null;
  }
}
