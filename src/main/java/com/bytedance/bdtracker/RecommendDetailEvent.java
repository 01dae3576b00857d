/*
 * Immutable result of loading one post's detail. pullSuccess forwards everything unchanged,
 * including the flag. pullFale sets the flag false with a null post, null maps and an empty
 * nameStr.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Map;

/**
 * A post for its detail screen with its lookup maps (each null when the reply has none); nameStr is
 * the request key with the post id.
 */
public class RecommendDetailEvent extends SerializableBean {
    private final boolean isSuccess;
    /**
     * The post itself, read through getUnicerseListBean.
     */
    private final UniverseListBean bean;
    /**
     * Users, albums, comics and chapters keyed by integer id, so the screen can resolve the ids
     * found in the post.
     */
    private final Map<Integer, LoginUserBean> users;
    private final Map<Integer, AlbumBean> albums;
    private final Map<Integer, ComicBean> comics;
    private final Map<Integer, ChapterInfo> chapters;
    private final String nameStr;

    public RecommendDetailEvent(boolean isSuccess, UniverseListBean bean,
            Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr) {
        this.isSuccess = isSuccess;
        this.bean = bean;
        this.users = users;
        this.albums = albums;
        this.comics = comics;
        this.chapters = chapters;
        // Lets a subscriber match the result to the post it requested.
        this.nameStr = nameStr;
    }

    public static RecommendDetailEvent pullSuccess(boolean isSuccess, UniverseListBean bean,
            Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr) {
        return new RecommendDetailEvent(isSuccess, bean, users, albums, comics, chapters, nameStr);
    }

    /**
     * Subscribers must check isSuccess first, since every other getter returns null or an empty
     * key here.
     */
    public static RecommendDetailEvent pullFale() {
        return new RecommendDetailEvent(false, null, null, null, null, null, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public UniverseListBean getUnicerseListBean() {
        return bean;
    }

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

    public String getNameStr() {
        return nameStr;
    }
}
