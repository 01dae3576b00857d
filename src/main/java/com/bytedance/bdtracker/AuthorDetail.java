/*
 * Mutable bean for the author header: name, description and avatar can be set after parsing, while
 * bgimage is only filled by parsing.
 */
package com.bytedance.bdtracker;

/**
 * Author header of the author page (v1/author/{id}, "author").
 */
public class AuthorDetail {
    private String name;
    private String description;
    private String avatar;
    private String bgimage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Has no setter, so this value comes only from the reply and may be null.
     */
    public String getBgimage() {
        return bgimage;
    }

}
