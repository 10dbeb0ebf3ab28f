/*
 * Gson mapping for the category list reply: a success flag, a message and a "data" array of id and
 * name pairs. The items list starts empty, so a reply without "data" still gives a non-null list
 * when Gson builds the object with its no-argument constructor.
 */
package com.code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryListResponse {

    @Expose
    @SerializedName("flag")
    public boolean flag;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public List<CategoryItem> items = new ArrayList<>();

    /**
     * Not static, so each item is tied to an enclosing response instance.
     */
    public class CategoryItem {
        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("name")
        public String name;
    }
}
