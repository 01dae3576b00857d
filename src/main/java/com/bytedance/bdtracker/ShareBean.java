/*
 * Holds what the share screen needs to build a post: a display name, text, extra text, an image,
 * and the ids of what is being shared. The class has only getters, so it exposes the values it was
 * filled with and cannot change them.
 */
package com.bytedance.bdtracker;

/**
 * A comic, chapter or book list to share as a community post. Serializable: ShareToUniverseActivity
 * gets it through the Intent; the ids are 0 when not shared.
 */
public class ShareBean extends SerializableBean {
    private String name;
    private String content;
    private String other_content;
    private String img;
    private int comic_id;
    private int chapter_id;
    // book list ("album") id
    private int create_book_id;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getOther_content() {
        return other_content;
    }

    public String getImg() {
        return img;
    }

    public int getComic_id() {
        return comic_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public int getCreate_book_id() {
        return create_book_id;
    }
}
