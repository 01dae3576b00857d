/*
 * Wraps a single tag name string fixed at construction; pullSuccess forwards it with no checks.
 */
package com.bytedance.bdtracker;

public class TagNameResult extends SerializableBean {
    private final String name;

    public TagNameResult(String name) {
        this.name = name;
    }

    public static TagNameResult pullSuccess(String name) {
        return new TagNameResult(name);
    }

    public String getName() {
        return name;
    }
}
