package com.bytedance.bdtracker;

/**
 * Posted when an account-binding screen closes without binding; name is the platform ("wx").
 * MineBarH5Activity closes on it.
 */
public class agi extends SerializableBean {
    private final String name;

    public agi(String name) {
        this.name = name;
    }

    public static agi pullSuccess(String name) {
        return new agi(name);
    }

    public String getName() {
        return name;
    }
}
