/*
 * Base for fragments that share one reusable Toast and an optional DialogThread. The Toast is
 * built with empty text in onActivityCreated and showToast only updates and shows it on the UI
 * thread, so showToast relies on that callback having run. The action bar home item navigates up
 * to the parent activity; every other item goes to the superclass.
 */
package com.code.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.code.util.DialogThread;

public abstract class BaseFragment extends Fragment
{

    DialogThread dialogThread;

    Toast toast;

    public void showToast(final String message, final int duration)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                toast.setText(message);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(getActivity());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void dismissDialog()
    {
        try
        {
            // With no DialogThread there is nothing to dismiss, and any exception from dismissing
            // is only printed.
            if (dialogThread != null)
            {
                dialogThread.dismissDialog();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_LONG);
    }

}
