package com.bytedance.bdtracker;

public class NameResult extends SerializableBean {
    private String name;

    public NameResult(String name) {
        this.name = name;
    }

    /**
     * Only factory; there is no failure variant and no check on name.
     */
    public static NameResult pullSuccess(final String name) {
        return new NameResult(name);
    }

    public String getName() {
        return name;
    }
}
