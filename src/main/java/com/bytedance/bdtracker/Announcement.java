/*
 * Holds one announcement as a mutable bean: an id, a title, a content text and an open flag. It is
 * filled either through the four-argument constructor or through the setters, and read back
 * through the matching getters.
 */
package com.bytedance.bdtracker;

public class Announcement {
    private Long id;

    private String title;

    private String content;

    private boolean isOpen;

    public Announcement(Long id, String title, String content, boolean isOpen) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isOpen = isOpen;
    }

    public Announcement() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessor is named getIsOpen, so JavaBean introspection reports a property called isOpen
     * rather than open.
     */
    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
