/*
 * Read-only banner data with a nested author and a tag list. Nothing here fills them when the
 * reply leaves them out, so author and tag can be null and callers must guard before reading them.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A banner of the recommend page (v5/recommend "heads").
 */
public class HeadItem extends BaseBean2 {
    private int id;
    // comic, vip, s2019, album ... (see CommonUtils.isShowHeads)
    private String type;
    private String img;
    private String name;
    private Author author;
    private String description;
    private int hot;
    private List<TagBean> tag;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Author getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public int getHot() {
        return hot;
    }

    public List<TagBean> getTag() {
        return tag;
    }
}
