/*
 * Holds one banner entry as a mutable bean: a numeric ids, an image URL, a string id and a type.
 */
package com.bytedance.bdtracker;

public class BannerItem {
    /**
     * ids is a Long and kept apart from the String id; nothing here compares the two or derives
     * one from the other.
     */
    private Long ids ;

    private String imgUrl;
    private String id;
    private String type;
    public BannerItem(Long ids, String img_url, String id, String type) {
        this.ids = ids;
        this.imgUrl = img_url;
        this.id = id;
        this.type = type;
    }

    public BannerItem() {
    }

    public Long getIds() {
        return ids;
    }

    public void setIds(Long ids) {
        this.ids = ids;
    }

    /**
     * The accessor pair is named Img_url, so the bean property is img_url even though the field is
     * imgUrl.
     */
    public String getImg_url() {
        return imgUrl;
    }

    public void setImg_url(String img_url) {
        this.imgUrl = img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
