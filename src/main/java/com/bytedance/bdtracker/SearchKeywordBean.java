/*
 * Holds one stored search-history entry: the keyword, the search kind it was typed for, and the
 * time string of the search. The full constructor fills every field at once. The empty constructor
 * leaves id null, so an insert can assign it.
 */
package com.bytedance.bdtracker;

/**
 * One search-history row (greenDAO entity, table of SearchKeyWordDao). id is the row key and is
 * null until the row is inserted.
 */
public class SearchKeywordBean {
    private Long id;
    private String keyword;
    // search kind the keyword was entered for
    private int type;
    private String searchTime;

    /**
     * Takes id as a Long so that passing null marks a row not yet stored; the other three values
     * are stored exactly as given.
     */
    public SearchKeywordBean(Long id, String keyword, int type, String searchTime) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
        this.searchTime = searchTime;
    }

    /**
     * Leaves id and both strings null and type 0 until the setters fill them.
     */
    public SearchKeywordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

}
