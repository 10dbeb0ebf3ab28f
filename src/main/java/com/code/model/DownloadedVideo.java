/*
 * Plain holder for one downloaded video's title, thumbnail path and file, filled in by code that
 * scans downloads.
 */
package com.code.model;

import java.io.File;

public class DownloadedVideo {
    public String title;
    public String imagePath;
    public File file;
}
