/*
 * Draws dividers over a RecyclerView between pairs of adjacent visible children: a horizontal
 * drawable under the earlier child and a vertical one at its right edge. Each divider's size comes
 * from its drawable's intrinsic height or width, and a null drawable gives size 0, which turns
 * that direction off. Without overlay, getItemOffsets reserves that space below and to the right
 * of every item and the divider is drawn in the gap. With overlay, no space is reserved and the
 * divider is drawn just inside the item's bottom or right edge.
 */
package com.common.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    private final Drawable horizontalDivider;
    private final Drawable verticalDivider;
    private final int dividerHeight;
    private final int dividerWidth;
    private boolean overlay;

    public DividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider,
                                 boolean overlay)
    {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.dividerHeight =
                (horizontalDivider != null ? horizontalDivider.getIntrinsicHeight() : 0);
        this.dividerWidth = (verticalDivider != null ? verticalDivider.getIntrinsicWidth() : 0);
        this.overlay = overlay;
    }

    /**
     * Gives horizontal dividers only: the vertical drawable is null, so the divider width is 0.
     */
    public DividerItemDecoration(Drawable divider, boolean overlay)
    {
        this(divider, null, overlay);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int childCount = parent.getChildCount();

        if (childCount == 0)
        {
            return;
        }

        // The tolerances set how close two children must be to count as touching. Without overlay,
        // the reserved gap plus 1 px is allowed: with a 2 px divider, a 2 px gap passes (2 < 3)
        // and a 3 px gap does not. With overlay, children touch directly, so the gap must be under
        // 1 px.
        final float tolerance = overlay ? 1f : dividerWidth + 1f;
        final float heightTolerance = overlay ? 1f : dividerHeight + 1f;

        // The loop stops at childCount - 1 because each pass pairs a child with the next one, so
        // the last child gets no divider after it.
        for (int i = 0; i < childCount - 1; i++)
        {
            View prev = parent.getChildAt(i);
            View next = parent.getChildAt(i + 1);

            // Draw only between two visible views
            if (prev.getVisibility() != View.VISIBLE || next.getVisibility() != View.VISIBLE)
            {
                continue;
            }

            // Positions include translation, so animated children are compared where they are
            // actually drawn.
            float prevViewBottom = prev.getBottom() + ViewCompat.getTranslationY(prev);
            float nextViewTop = next.getTop() + ViewCompat.getTranslationY(next);
            float right = prev.getRight() + ViewCompat.getTranslationX(prev);
            float left = next.getLeft() + ViewCompat.getTranslationX(next);

            // if two views are not adjacent horizontally or vertically, no divider should be drawn
            if ((dividerHeight == 0 || Math.abs(nextViewTop - prevViewBottom) >= heightTolerance) &&
                    (dividerWidth == 0 || Math.abs(left - right) >= tolerance))
            {
                continue;
            }

            // A divider is drawn only when both children sit at nearly the same depth, meaning
            // elevation plus translationZ differ by less than 1.
            final float prevDepth = ViewCompat.getElevation(prev) + ViewCompat.getTranslationZ(prev);
            if (Math.abs(ViewCompat.getElevation(next) + ViewCompat.getTranslationZ(next) - prevDepth) < 1f)
            {
                float prevViewAlpha = ViewCompat.getAlpha(prev);
                float nextViewAlpha = ViewCompat.getAlpha(next);

                // The divider follows prev's translation, rounded to the nearest pixel: 2.6
                // becomes (int) 3.1 = 3.
                int xTranslation = (int) (ViewCompat.getTranslationX(prev) + 0.5f);
                int yTranslation = (int) (ViewCompat.getTranslationY(prev) + 0.5f);
                if (dividerHeight != 0)
                {
                    int left_h = prev.getLeft();
                    int right_h = prev.getRight();
                    // With overlay, the top is pulled up by the divider height so the divider lies
                    // inside prev's bottom edge. Without overlay, it starts at prev's bottom, in
                    // the gap reserved by getItemOffsets.
                    int top_h = prev.getBottom() - (overlay ? dividerHeight : 0);
                    int bottom_h = top_h + dividerHeight;

                    // Alpha is the mean of both children's alpha on the 0–255 scale: with both at
                    // 1 it is (int) (2 × 127.5 + 0.5) = 255, and with one at 1 and the other at 0
                    // it is 128.
                    horizontalDivider.setAlpha((int) ((prevViewAlpha + nextViewAlpha)
                            * 127.5f + 0.5f));
                    horizontalDivider.setBounds(left_h + xTranslation, top_h + yTranslation,
                            right_h + xTranslation, bottom_h + yTranslation);
                    horizontalDivider.draw(c);
                }
                if (dividerWidth != 0)
                {
                    // The vertical divider follows the same rule at the right edge: with overlay
                    // it sits inside prev, otherwise it sits in the reserved gap to the right of
                    // prev.
                    int left_w = prev.getRight() - (overlay ? dividerWidth : 0);
                    int right_w = left_w + dividerWidth;
                    int top_w = prev.getTop();
                    int bottom_w = prev.getBottom();

                    verticalDivider.setAlpha((int) ((prevViewAlpha + nextViewAlpha)
                            * 127.5f + 0.5f));
                    verticalDivider.setBounds(left_w + xTranslation, top_w + yTranslation,
                            right_w + xTranslation, bottom_w + yTranslation);
                    verticalDivider.draw(c);
                }
            }
        }
    }

    /**
     * Every item, the last one included, gets space on its right and bottom. With overlay, no
     * space is reserved.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (overlay)
        {
            outRect.set(0, 0, 0, 0);
        }
        else
        {
            outRect.set(0, 0, dividerWidth, dividerHeight);
        }
    }
}
