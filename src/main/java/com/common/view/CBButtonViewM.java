/*
 * Material Button subclass whose three constructors each apply the bold typeface from AppUtils. In
 * the layout editor the typeface is skipped, and any exception while loading it is swallowed,
 * which leaves the default font in place.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.code.util.AppUtils;

public class CBButtonViewM extends com.rey.material.widget.Button
{
    public CBButtonViewM(Context context)
    {
        super(context);
        applyTypeface();
    }

    public CBButtonViewM(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface();
    }

    public CBButtonViewM(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public void applyTypeface()
    {
        if (isInEditMode()) return;

        try
        {
            setTypeface(AppUtils.loadBoldTypeface(getContext()));
        }
        catch (Exception e)
        {
        }
    }
}
