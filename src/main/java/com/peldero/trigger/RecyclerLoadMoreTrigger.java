/*
 * Calls onLoadMore when a RecyclerView is scrolled forward to within triggerOffset items of its
 * end. start adds the scroll listener through listenToScrolls. The listener compares the first
 * visible position between onScrolled calls to set scrollDirection. A load is triggered only by UP
 * movement while the trigger is enabled and the callbacks report neither loading nor complete.
 * Every event is also passed on to listener when it is set.
 */
package com.peldero.trigger;

import android.support.v7.widget.RecyclerView;

import com.peldero.LoadMoreCallbacks;
import com.peldero.ScrollDirection;

/**
 * @see LoadMoreTrigger
 */
public class RecyclerLoadMoreTrigger extends LoadMoreTrigger<RecyclerView, RecyclerView.OnScrollListener> {

    ScrollHelper helper;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Clearing the direction makes the next onScrolled only record a baseline (SAME), so
            // the first scroll step after a state change never triggers a load.
            scrollDirection = null;

            if (listener != null) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (scrollDirection == null) {
                scrollDirection = ScrollDirection.SAME;
                previousFirstVisibleItem = helper.findFirstVisiblePosition();

            } else {
                int firstVisibleItem = helper.findFirstVisiblePosition();
                if (firstVisibleItem > previousFirstVisibleItem) {
                    scrollDirection = ScrollDirection.UP;
                } else if (firstVisibleItem < previousFirstVisibleItem) {
                    scrollDirection = ScrollDirection.DOWN;
                } else {
                    scrollDirection = ScrollDirection.SAME;
                }

                previousFirstVisibleItem = firstVisibleItem;
            }

            if (enabled && scrollDirection == ScrollDirection.UP && !callbacks.isLoading() && !callbacks.isComplete()) {
                int totalItemCount = helper.getItemCount();
                int pastVisibleItems = helper.findFirstVisiblePosition();
                // visibleItemCount is last minus first, so the test below reduces to last visible
                // position ≥ total − triggerOffset.
                int visibleItemCount = Math.abs(helper.findLastVisiblePosition() - pastVisibleItems);

                // Example with 20 items and an offset of 2: first 14 and last 17 gives 16 ≥ 17,
                // which is false. First 15 and last 18 gives 17 ≥ 17, which is true, so a load
                // starts.
                if (pastVisibleItems + visibleItemCount - 1 >= totalItemCount - 1 - triggerOffset) {
                    // Later scroll events call this again unless isLoading reports true by then.
                    callbacks.onLoadMore();
                }
            }

            if (listener != null) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    public RecyclerLoadMoreTrigger(RecyclerView view, LoadMoreCallbacks callbacks) {
        super(view, callbacks);
        // A null view throws NullPointerException here, before start's own null check can
        // run.
        helper = ScrollHelper.create(view);
    }

    @Override
    protected void listenToScrolls() {
        // Adds the listener rather than replacing it, so each call to start registers it once
        // more.
        view.addOnScrollListener(scrollListener);
    }

}
