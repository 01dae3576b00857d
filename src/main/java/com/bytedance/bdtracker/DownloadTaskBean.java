/*
 * Mutable task record for a chapter download. It holds one state code, the storage path, book and
 * chapter ids and names, page counters, user id and token, cover image and neighbouring chapter
 * ids, and it extends BaseBean2. Accessors pass values through unchanged, and nothing validates or
 * derives them. Its fields keep snake_case names, while the accessor names (getChapter_id,
 * getBook_name, getDown_page) match those of DownloadBookBean, so calling code can read either
 * type with the same method names.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class DownloadTaskBean extends BaseBean2 {
    /**
     * Public and stored by reference in setUrls, so the caller and this bean share one list.
     */
    public List<String> urls;

    /**
     * Starts at -1 so an unset state differs from 0.
     */
    private int downloadState = -1;


    private String apk_down;//下载的apk名称
    private String path;//文件存储路径folder
    private int bookid;//书籍id
    private String down_ime;//下载时间time
    private int chapter_id;//章节id
    private String chapter_name;//章节名称
    private String book_name;//书籍名称
    /**
     * No check ties down_page to all_down_page. A task with 5 of 20 pages done holds 5 and 20, but
     * 25 and 20 would be accepted too.
     */
    private int down_page;//已下载页数
    private int all_down_page;//所有需要下载页数

    private String uid;//用户的id
    private String token;//用户的标识
    private String book_img;
    /**
     * Package-private, so classes in this package may read and write them directly.
     */
    int prev_chapterid;
    int next_chapterid;
    public static final int TAG_LOCKED = 786;


    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getApk_down() {
        return apk_down;
    }

    public void setApk_down(String apk_down) {
        this.apk_down = apk_down;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getDown_ime() {
        return down_ime;
    }

    public void setDown_ime(String down_ime) {
        this.down_ime = down_ime;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }


    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }


    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public int getDown_page() {
        return down_page;
    }

    public void setDown_page(int down_page) {
        this.down_page = down_page;
    }

    public int getAll_down_page() {
        return all_down_page;
    }

    public void setAll_down_page(int all_down_page) {
        this.all_down_page = all_down_page;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }


    public int getPrev_chapterid() {
        return prev_chapterid;
    }

    public void setPrev_chapterid(int prev_chapterid) {
        this.prev_chapterid = prev_chapterid;
    }

    public int getNext_chapterid() {
        return next_chapterid;
    }

    public void setNext_chapterid(int next_chapterid) {
        this.next_chapterid = next_chapterid;
    }

    /**
     * Returns this class's own constant. It has the same value as DownloadBookBean.TAG_LOCKED but
     * is declared separately, so changing one does not change the other.
     */
    public static int getTagLocked() {
        return TAG_LOCKED;
    }


}
