package com.dornetro.goldenplayer.busEvent;

/**
 * A channel search query typed in the toolbar's search view, for SearchFragment.
 */
public class UpdateSearchFragement {
    private final String queryString;

    public UpdateSearchFragement(String queryString) {
        this.queryString = queryString;
    }

    public String getQueryString() {
        return queryString;
    }
}
