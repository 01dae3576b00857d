/*
 * Holds one final name string; pullSuccess simply forwards to the constructor, and no setter
 * exists.
 */
package com.bytedance.bdtracker;

public class NameResult extends SerializableBean {
    private final String name;

    public NameResult(String name) {
        this.name = name;
    }

    public static NameResult pullSuccess(final String name) {
        return new NameResult(name);
    }

    public String getName() {
        return name;
    }
}
