/*
 * Describes one comic section as a bean extending BaseBean2: a name, a description, a header image
 * URL, a recommend id, two display flags and the ComicItem list it contains.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ComicSection extends BaseBean2 {

    private String name;

    private boolean isShowTmpFree;

    private boolean isShowFree;

    private String desc;

    private String header_img_url;

    private int recommendid;

    private List<ComicItem> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The boolean accessors drop the field's is prefix, so the bean properties are showTmpFree and
     * showFree while the fields are isShowTmpFree and isShowFree.
     */
    public boolean isShowTmpFree() {
        return isShowTmpFree;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setShowTmpFree(boolean showTmpFree) {
        isShowTmpFree = showTmpFree;
    }

    public boolean isShowFree() {
        return isShowFree;
    }

    public void setShowFree(boolean showFree) {
        isShowFree = showFree;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeader_img_url() {
        return header_img_url;
    }

    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }

    public int getRecommendid() {
        return recommendid;
    }

    public void setRecommendid(int recommendid) {
        this.recommendid = recommendid;
    }

    /**
     * The list is returned as held, so changes made to the returned list show up in this section.
     */
    public List<ComicItem> getData() {
        return data;
    }

    public void setData(List<ComicItem> data) {
        this.data = data;
    }
}
