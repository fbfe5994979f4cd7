/*
 * Holds one search's source, query text and match kind as three strings set once at construction,
 * with no checks on their values.
 */
package com.alvifen.quranemajeedapp.org.ahb.data;

/**
 * A search as the reading screens pass it on: where it searched (TextUtil.SEARCH_SOURCE_*), what
 * and how it matched (TextUtil.SEARCH_MATCH_*).
 */
public class AyahQueryDTO {
    /**
     * Final fields, so a query object never changes after it is built.
     */
    private final String searchSource;
    private final String searchQuery;
    private final String searchMatch;

    public AyahQueryDTO(String searchSource, String searchQuery, String searchMatch) {
        this.searchSource = searchSource;
        this.searchQuery = searchQuery;
        this.searchMatch = searchMatch;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getSearchMatch() {
        return searchMatch;
    }
}
