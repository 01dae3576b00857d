/*
 * Holds the account's seven push switches as plain ints, each with its own getter and setter, so
 * one switch can be changed and the object shown or sent again. Nothing here checks that a value
 * is 0 or 1; any int that is set is kept as it is.
 */
package com.ellara.app.mainpage.bean;

/**
 * Push-notification switches of the account; each is 1 (on) or 0 (off).
 */
public class NotificationSettings {
    /**
     * A switch like the others; no code here links it to the six that follow.
     */
    private int total;
    private int comic_update;
    private int yuzhou_like;
    private int yuzhou_reply;
    private int yuzhou_message;
    private int focus;
    private int quiet;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getComic_update() {
        return comic_update;
    }

    public void setComic_update(int comic_update) {
        this.comic_update = comic_update;
    }

    public int getYuzhou_like() {
        return yuzhou_like;
    }

    public void setYuzhou_like(int yuzhou_like) {
        this.yuzhou_like = yuzhou_like;
    }

    public int getYuzhou_reply() {
        return yuzhou_reply;
    }

    public void setYuzhou_reply(int yuzhou_reply) {
        this.yuzhou_reply = yuzhou_reply;
    }

    public int getYuzhou_message() {
        return yuzhou_message;
    }

    public void setYuzhou_message(int yuzhou_message) {
        this.yuzhou_message = yuzhou_message;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getQuiet() {
        return quiet;
    }

    public void setQuiet(int quiet) {
        this.quiet = quiet;
    }

}
