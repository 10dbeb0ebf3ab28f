package com.code.model;

import java.util.List;

/**
 * Parsed from JSON; data and relatedVideos stay null when missing, since neither has a default.
 */
public class VideoDetailResponse {

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "flag")
    public boolean flag;

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "message")
    public String message;

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "data")
    public VideoDetail data;

    /**
     * These are inner, non-static classes, so each instance is tied to an enclosing response
     * object.
     */
    public class VideoDetail {
        @com.google.a.a.a_2
        @com.google.a.a.c(a = "video")
        public VideoInfo video;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "relatedVideos")
        public List<RelatedVideo> relatedVideos;
    }

    public class VideoInfo {
        @com.google.a.a.a_2
        @com.google.a.a.c(a = "title")
        public String title;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "video_url")
        public String videoUrl;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "image_url")
        public String imageUrl;
    }

    public class RelatedVideo {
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
