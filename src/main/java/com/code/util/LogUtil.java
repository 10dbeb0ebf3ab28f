/*
 * Writes messages to Logcat at error level. Each line of a message becomes its own entry, and
 * lines longer than 4000 characters are split further.
 */
package com.code.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	public static void log(String tag, String msg) {
		// A null or empty tag is replaced by "unknown".
		if (TextUtils.isEmpty(tag))
            tag = "unknown";
        final String logTag = tag;
		logChunks(msg, new LogWriter() {
			public void write(String msg) {
				Log.e(logTag, msg);
			}
		});
	}

	/**
	 * Example: "ab\ncd" writes "ab" then "cd". A single 9000-character line writes pieces 0–4000,
	 * 4000–8000 and 8000–9000. A blank line between two lines writes an empty entry. A trailing
	 * newline adds no extra entry.
	 */
	private static void logChunks(String msg, LogWriter writer) {
		if (msg == null) {
            writer.write("null");
            return;
        }

        int len = msg.length();
        int off = 0;
        int newline = 0;
        // splits at line breaks and into pieces of at most 4000 characters
        while (off < len) {
            newline = msg.indexOf('\n', off);
            newline = newline != -1 ? newline : len;
            do {
                int end = Math.min(newline, off + 4000);
                writer.write(msg.substring(off, end));
                off = end;
            } while (off < newline);
            // Steps past the newline character itself.
            off++;
        }
	}

	private interface LogWriter {
        void write(String msg);
    }

}
