/*
 * Immutable one-field event; pullSuccess only wraps the constructor, and name is whatever platform
 * key the poster passes.
 */
package com.bytedance.bdtracker;

/**
 * Posted when an account-binding screen closes without binding; name is the platform ("wx").
 * MineBarH5Activity closes on it.
 */
public class BindCloseEvent extends SerializableBean {
    private final String name;

    public BindCloseEvent(String name) {
        this.name = name;
    }

    public static BindCloseEvent pullSuccess(String name) {
        return new BindCloseEvent(name);
    }

    public String getName() {
        return name;
    }
}
