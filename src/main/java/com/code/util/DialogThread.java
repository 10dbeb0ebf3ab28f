/*
 * Keeps a Looper running on its own thread while a dialog is shown on the UI thread. dismissDialog
 * hides the dialog and quits that Looper, which ends the thread. The activity and dialog fields
 * must be set before start().
 */
package com.code.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

public class DialogThread extends Thread {
	Activity activity;
	Dialog dialog;
	/**
	 * Volatile because run writes it on this thread while dismissDialog reads it from the caller's
	 * thread.
	 */
	volatile Looper looper;

	public synchronized void dismissDialog() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
			// The Looper is quit only if run has already stored it.
			if (looper != null)
				looper.quit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		try {
			Looper.prepare();
			looper = Looper.myLooper();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.show();
				}
			});
			// Blocks until dismissDialog quits the Looper.
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
