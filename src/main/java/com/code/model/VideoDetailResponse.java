/*
 * Gson mapping for the video detail reply. The "data" object holds the main video's title,
 * playback URL and image URL, plus a list of related videos, each with an id, a title and an image
 * URL. Unlike the list responses, neither data nor relatedVideos has an initial value, so either
 * stays null when the reply leaves it out.
 */
package com.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailResponse {

    @Expose
    @SerializedName("flag")
    public boolean flag;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public VideoDetail data;

    public class VideoDetail {
        @Expose
        @SerializedName("video")
        public VideoInfo video;

        @Expose
        @SerializedName("relatedVideos")
        public List<RelatedVideo> relatedVideos;
    }

    public class VideoInfo {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("video_url")
        public String videoUrl;

        @Expose
        @SerializedName("image_url")
        public String imageUrl;
    }

    /**
     * The related entries carry the same id, title and image fields as the list items, so they can
     * be shown the same way.
     */
    public class RelatedVideo {
        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("image_url")
        public String imageUrl;
    }
}
