/*
 * Holds an AuthorDetail alongside a list of ComicInfo entries. The accessors store and return the
 * same references, so callers share the list rather than a copy.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class AuthorComics extends BaseBean2 {
    private AuthorDetail author;
    private List<ComicInfo> comics;

    public AuthorDetail getAuthor() {
        return author;
    }

    public void setAuthor(AuthorDetail author) {
        this.author = author;
    }

    public List<ComicInfo> getComics() {
        return comics;
    }

    public void setComics(List<ComicInfo> comics) {
        this.comics = comics;
    }
}
