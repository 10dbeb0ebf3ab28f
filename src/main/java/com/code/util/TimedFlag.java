/*
 * A static flag that activateFor sets to true and a delayed task clears after the given time. The
 * Handler is created when the class first loads and is bound to that thread's Looper, so first use
 * must be on a thread that has one, such as the main thread.
 */
package com.code.util;

import android.os.Handler;

public class TimedFlag {
	private static boolean active = false;
	private static Handler handler = new Handler();

	static Runnable resetTask = new Runnable() {
		@Override
		public void run() {
			active = false;
		}
	};

	public static void activateFor(long ms) {
		active = true;
		// Cancels any pending reset so an earlier timer cannot clear the flag early. For example,
		// activateFor(1000) followed 500 ms later by activateFor(1000) stays true until 1500 ms,
		// not 1000 ms.
		handler.removeCallbacks(resetTask);
		handler.postDelayed(resetTask, ms);
	}

	public static boolean isActive() {
		return active;
	}
}
