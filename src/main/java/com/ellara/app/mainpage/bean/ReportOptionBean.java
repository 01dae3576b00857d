/*
 * One report reason: id and title come from the server, and the report screen toggles choose.
 * Because choose starts false, no reason is selected until the user picks one.
 */
package com.ellara.app.mainpage.bean;

/**
 * A report reason offered by the server; choose is the local selection state.
 */
public class ReportOptionBean {
    private int id;
    private String title;
    private boolean choose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

}
