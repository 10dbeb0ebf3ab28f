/*
 * Reads a RecyclerView's item count and its first and last visible adapter positions through its
 * LayoutManager, whatever concrete manager type it is. findVisibleChild walks the attached
 * children in either direction. It compares each child's decorated edges with the padded viewport,
 * taken from an OrientationHelper chosen by scroll axis. A layout manager must be set before the
 * position finders are called.
 */
package com.peldero.trigger;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

/**
 * Helper class for handling RecyclerView specific methods
 */
class ScrollHelper {

    final RecyclerView recyclerView;

    ScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ScrollHelper create(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }

        ScrollHelper helper = new ScrollHelper(recyclerView);

        return helper;
    }

    /**
     * Get the item count from the Layout Manager
     */
    public int getItemCount() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager the count is 0, so nothing fails.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    /**
     * fromIndex is inclusive and toIndex exclusive, and their order sets the direction. With
     * completelyVisible false, as in both callers here, it returns the first child that overlaps
     * the viewport at all. With true, it prefers a fully visible child and falls back to the first
     * partial one only if acceptPartiallyVisible is set.
     */
    View findVisibleChild(final int fromIndex, final int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // When fromIndex equals toIndex the loop does not run and the result is null.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // The overlap test uses strict inequalities. With a viewport from 0 to 500, a child
            // from 480 to 560 counts, but a child from 500 to 600 does not.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }

    public int findFirstVisiblePosition() {
        final View child = findVisibleChild(0, recyclerView.getLayoutManager().getChildCount(), false, true);
        // Gives -1 when no child overlaps, including when getChildCount() is 0.
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    public int findLastVisiblePosition() {
        // Walks from the last attached child down to index 0, so it finds the visible child
        // nearest the end.
        final View child = findVisibleChild(recyclerView.getLayoutManager().getChildCount() - 1, -1, false, true);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }
}
