/*
 * Gson mapping for a page of videos: a success flag and a "data" array of id, title and image URL
 * entries. The list starts empty, so a reply without "data" yields no items instead of null.
 */
package com.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoListResponse {

    @Expose
    @SerializedName("flag")
    public boolean flag;

    @Expose
    @SerializedName("data")
    public List<VideoItem> data = new ArrayList<>();

    /**
     * Static, so Gson can create items without an enclosing response.
     */
    public static class VideoItem {
        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("title")
        public String title;

        /**
         * The "image_url" value is what VideoAdapter passes to the image loader; when it is empty,
         * the placeholder stays.
         */
        @Expose
        @SerializedName("image_url")
        public String imageUrl;

    }
}
