/*
 * Mutable holder for a single tag name, read and written through its getter and setter.
 */
package com.bytedance.bdtracker;

/**
 * A comic tag ("tags" / "tag" of comic replies). Serializable because comics carrying it travel in
 * Intents.
 */
public class TagBean extends SerializableBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
