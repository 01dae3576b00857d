/*
 * Event passing one black-house record and everything needed to draw its detail screen; it never
 * changes once built. pullSuccess copies all ten values unchanged. pullFale keeps only nameStr and
 * leaves both lists, the other maps and myBean null, and isLoadmore false. Receivers therefore
 * check isSuccess before reading anything else.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * One black-house record (a one-element list) with its post in notes and the lookup maps, for the
 * record's detail screen.
 */
public class UniverseDetailsEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<BlackHouseItemBean> listBeans;
    private final boolean isLoadmore;
    private final Map<Integer, LoginUserBean> users;
    private final Map<Integer, AlbumBean> albums;
    private final Map<Integer, ComicBean> comics;
    private final Map<Integer, ChapterInfo> chapters;
    private final String nameStr;
    /**
     * Passed in separately from listBeans; the constructor copies it as given and does not take it
     * from the list.
     */
    private final BlackHouseItemBean myBean;
    /**
     * Maps post ids to posts, the same way the other maps key their objects by id, so the record's
     * post can be found from its id.
     */
    private final Map<Integer, UniverseListBean> notes;

    public UniverseDetailsEvent(boolean isSuccess, List<BlackHouseItemBean> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr,
            BlackHouseItemBean myBean, Map<Integer, UniverseListBean> notes) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.users = users;
        this.albums = albums;
        this.comics = comics;
        this.chapters = chapters;
        this.nameStr = nameStr;
        this.myBean = myBean;
        this.notes = notes;
    }

    public static UniverseDetailsEvent pullSuccess(boolean isSuccess,
            List<BlackHouseItemBean> listBeans, boolean isLoadmore,
            Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr,
            BlackHouseItemBean myBean, Map<Integer, UniverseListBean> notes) {
        // isSuccess comes from the caller rather than being fixed to true.
        return new UniverseDetailsEvent(isSuccess, listBeans, isLoadmore, users, albums, comics,
                chapters, nameStr, myBean, notes);
    }

    /**
     * nameStr survives the failure so the receiving screen can tell the event is its own;
     * everything else is null or false.
     */
    public static UniverseDetailsEvent pullFale(String nameStr) {
        return new UniverseDetailsEvent(false, null, false, null, null, null, null, nameStr, null,
                null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<BlackHouseItemBean> getListBeans() {
        return listBeans;
    }

    public boolean isLoadmore() {
        return isLoadmore;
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

    public BlackHouseItemBean getMyBean() {
        return myBean;
    }

    public Map<Integer, UniverseListBean> getNotes() {
        return notes;
    }
}
