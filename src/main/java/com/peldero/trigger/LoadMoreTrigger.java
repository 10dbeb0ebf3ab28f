package com.peldero.trigger;

import com.peldero.LoadMoreCallbacks;
import com.peldero.ScrollDirection;

/**
 * Subclasses register their own scroll listener and pass every event on to listener when it is
 * set.
 */
public abstract class LoadMoreTrigger<AdapterView, OnScrollListener> {

    protected AdapterView view;
    protected LoadMoreCallbacks callbacks;
    /**
     * Defaults to 2. start() rejects zero or negative values, but a later setTriggerOffset
     * call is not checked again.
     */
    protected int triggerOffset = 2;
    /**
     * Stays false until start(), so scroll events never start a load before then.
     */
    protected boolean enabled;
    protected int previousFirstVisibleItem;
    protected ScrollDirection scrollDirection;
    protected OnScrollListener listener;

    public LoadMoreTrigger(AdapterView view, LoadMoreCallbacks callbacks) {
        this.view = view;
        this.callbacks = callbacks;
    }

    /**
     * Validates the setup, enables the trigger and starts listening to scrolls
     *
     * @return this trigger
     */
    public LoadMoreTrigger start() {
        if (view == null) {
            throw new IllegalStateException("Adapter View cannot be null");
        }

        if (callbacks == null) {
            throw new IllegalStateException("LoadMoreCallbacks cannot be null");
        }

        if (triggerOffset <= 0) {
            throw new IllegalStateException("Trigger Offset must be > 0");
        }

        enabled = true;

        // Registers the scroll listener, and only after every check has passed and enabled is set.
        listenToScrolls();

        return this;
    }

    /**
     * Offset to trigger the load more callbacks
     */
    public void setTriggerOffset(int triggerOffset) {
        this.triggerOffset = triggerOffset;
    }


    /**
     * To enable or to disable the callbacks
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Private method for listening to list scrolls
     */
    protected abstract void listenToScrolls();

}
