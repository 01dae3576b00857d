package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * One medal; handed to ShareMedalActivity in an Intent.
 */
public class MedalItem extends SerializableBean {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
