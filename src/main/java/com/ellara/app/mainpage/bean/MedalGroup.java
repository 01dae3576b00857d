package com.ellara.app.mainpage.bean;

import java.util.List;

/**
 * A medal series: header image and its medals.
 */
public class MedalGroup {
    private int id;
    private String url;
    private List<MedalItem> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<MedalItem> getList() {
        return list;
    }

    public void setList(List<MedalItem> list) {
        this.list = list;
    }

}
