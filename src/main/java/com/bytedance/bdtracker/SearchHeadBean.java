/*
 * Holds the one text shown in the search results header row; setName stores it and getName returns
 * it unchanged.
 */
package com.bytedance.bdtracker;

/**
 * Header row of the search results ("no result for name"), placed before the hot list.
 */
public class SearchHeadBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
