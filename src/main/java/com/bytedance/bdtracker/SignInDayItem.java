/*
 * Mutable holder for one sign-in day: its id, a gif marker and an image address, all written
 * through setters. id and the image address can also be read back through getters.
 */
package com.bytedance.bdtracker;

/**
 * One day cell of the 7-day sign-in row on the benefits page.
 */
public class SignInDayItem {

    private int id;
    /** Gif marker of the cell; BenefitsFragment sets "1" on the first day only. */
    private String git_url;
    /**
     * Image address of the cell; it stays null until setImg_url is called.
     */
    private String img_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGit_url(String git_url) {
        this.git_url = git_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
