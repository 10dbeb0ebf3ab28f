/*
 * AppCompatTextView whose three constructors each apply the regular typeface from AppUtils. In the
 * layout editor this step is skipped, and any exception while loading the font is swallowed, which
 * leaves the default typeface in place.
 */
package com.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.code.util.AppUtils;

public class CTextView extends AppCompatTextView
{
    public CTextView(Context context)
    {
        super(context);
        applyTypeface();
    }

    public CTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface();
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public void applyTypeface()
    {
        if (isInEditMode()) return;

        try
        {
            setTypeface(AppUtils.loadRegularTypeface(getContext()));
        }
        catch (Exception e)
        {
        }
    }
}
