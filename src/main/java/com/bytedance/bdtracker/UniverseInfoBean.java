package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Map;

/**
 * The lookup maps sent beside a list of posts, keyed by id: the authors, and the book lists, comics
 * and chapters the posts point at. Read from the same "data" object as the list.
 */
public class UniverseInfoBean extends SerializableBean {
    private Map<Integer, LoginUserBean> users;
    private Map<Integer, AlbumBean> albums;
    private Map<Integer, ComicBean> comics;
    private Map<Integer, ChapterInfo> chapters;

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public Map<Integer, AlbumBean> getAlbums() {
        return albums;
    }

    public Map<Integer, ComicBean> getComics() {
        return comics;
    }

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }
}
