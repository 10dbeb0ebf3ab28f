package com.code.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

public class DialogThread extends Thread {
	Activity activity;
	Dialog dialog;

	public synchronized void dismissDialog() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		try {
			Looper.prepare();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.show();
				}
			});
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
