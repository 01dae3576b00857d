/*
 * Event carrying download progress for one chapter of a book: items done out of a total, chapter
 * and book ids as strings, a status code and the isLick flag. Two static factories create it.
 * pullSuccess passes every value through, while pullFale fixes isLick to false and status to -1.
 * fromName is final and set only by the constructor, and every other field stays changeable
 * through setters.
 */
package com.bytedance.bdtracker;

public class DownloadProgressEvent extends SerializableBean {

    private final String fromName;
    private int nowDownNumber;
    private int allSize;
    private String chapter_id;
    private String book_id;
    private boolean isLick = false;

    public DownloadProgressEvent(boolean isLick, String fromName, int nowDownNumber, int allSize, String chapter_id, String book_id, int status) {
        this.isLick = isLick;
        this.fromName = fromName;
        this.nowDownNumber = nowDownNumber;
        this.allSize = allSize;
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.status = status;

    }

    /**
     * Declared after the constructor but still an ordinary field, assigned there from the status
     * parameter.
     */
    private int status;

    /**
     * Equivalent to calling the constructor directly. The caller chooses status, so nothing here
     * prevents a success event from carrying -1.
     */
    public static DownloadProgressEvent pullSuccess(boolean isLicked, String fromName, int nowDownNumber, int allSize, String chapter_id, String book_id, int status) {
        DownloadProgressEvent datas = new DownloadProgressEvent(isLicked, fromName, nowDownNumber, allSize, chapter_id, book_id, status);
        return datas;
    }

    /**
     * For example, pullFale("x", 3, 10, "5", "7") gives progress 3 of 10 for chapter "5" of book
     * "7", with isLick false and status -1.
     */
    public static DownloadProgressEvent pullFale(String fromName, int nowDownNumber, int allSize, String chapter_id, String book_id) {
        DownloadProgressEvent datas = new DownloadProgressEvent(false, fromName, nowDownNumber, allSize, chapter_id, book_id, -1);
        return datas;
    }


    public String getFromName() {
        return fromName;
    }

    public int getNowDownNumber() {
        return nowDownNumber;
    }

    public void setNowDownNumber(int nowDownNumber) {
        this.nowDownNumber = nowDownNumber;
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public String getChapter_id() {
        return chapter_id;
    }


    public boolean isLick() {
        return isLick;
    }

    public void setLick(boolean lick) {
        isLick = lick;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
