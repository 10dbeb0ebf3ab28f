/*
 * Absolute folder paths on external storage, computed once when the class loads; the first two are
 * equal.
 */
package com.code.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static final String videoStatusRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Video status";
    public static final String videoStatusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Video status";
    /**
     * The subfolder is written with "/" inside the literal instead of File.separator.
     */
    public static final String tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Video status/tmp";
}
