/*
 * Gson fills this class from one JSON object of a category list, mapping the snake_case keys onto
 * the fields.
 */
package com.belvotra.xtreamclient.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * One category of get_live_categories, get_vod_categories or get_series_categories.
 */
public class XtreamCategory {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    /**
     * The field is boxed, so it stays null when the key is missing.
     */
    @SerializedName("parent_id")
    private Integer parentId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getParentId() {
        return parentId;
    }
}
