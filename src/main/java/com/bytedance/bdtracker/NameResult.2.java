package com.bytedance.bdtracker;

/**
 * Holds one name that cannot change, and pullSuccess only wraps the constructor.
 */
public class NameResult extends SerializableBean {
    private final String name;

    public NameResult(String name) {
        this.name = name;
    }

    public static NameResult pullSuccess(String name) {
        return new NameResult(name);
    }

    public String getName() {
        return name;
    }
}
