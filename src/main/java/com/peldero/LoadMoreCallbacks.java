package com.peldero;

/**
 * onLoadMore is only called while isLoading and isComplete both return false.
 */
public interface LoadMoreCallbacks {

    /**
     * Start a background thread to fetch items here
     */
    void onLoadMore();

    /**
     * @return true if items are currently being loaded. false otherwise.
     */
    boolean isLoading();

    /**
     * @return true if is load more complete. false otherwise.
     */
    boolean isComplete();
}
