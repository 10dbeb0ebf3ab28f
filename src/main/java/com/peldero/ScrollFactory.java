package com.peldero;

import android.support.v7.widget.RecyclerView;

import com.peldero.trigger.RecyclerLoadMoreTrigger;

/**
 * Factory for constructing LoadMoreTrigger
 */
public class ScrollFactory {

    /**
     * {@link RecyclerLoadMoreTrigger}
     *
     * @param recyclerView      RecyclerView
     * @param loadMoreCallbacks callbacks notified when more items should be loaded
     * @return RecyclerLoadMoreTrigger
     */
    public static RecyclerLoadMoreTrigger create(RecyclerView recyclerView, LoadMoreCallbacks loadMoreCallbacks) {
        // Returns an idle trigger; start() must still be called on it.
        return new RecyclerLoadMoreTrigger(recyclerView, loadMoreCallbacks);
    }
}
