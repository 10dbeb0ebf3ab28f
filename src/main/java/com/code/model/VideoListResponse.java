package com.code.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed from JSON; data defaults to an empty list, and VideoItem is static so it can be built on
 * its own.
 */
public class VideoListResponse {

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "flag")
    public boolean flag;

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "data")
    public List<VideoItem> data = new ArrayList<>();

    public static class VideoItem {
        @com.google.a.a.a_2
        @com.google.a.a.c(a = "id")
        public int id;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "title")
        public String title;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "image_url")
        public String imageUrl;

    }
}
