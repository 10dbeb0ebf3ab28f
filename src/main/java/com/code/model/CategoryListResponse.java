package com.code.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed from JSON; items starts empty so code reading it gets an empty list when "data" is
 * absent.
 */
public class CategoryListResponse {

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "flag")
    public boolean flag;

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "message")
    public String message;

    @com.google.a.a.a_2
    @com.google.a.a.c(a = "data")
    public List<CategoryItem> items = new ArrayList<>();

    public class CategoryItem {
        @com.google.a.a.a_2
        @com.google.a.a.c(a = "id")
        public int id;

        @com.google.a.a.a_2
        @com.google.a.a.c(a = "name")
        public String name;
    }
}
