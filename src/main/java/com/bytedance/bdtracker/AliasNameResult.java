/*
 * Wraps a single name string fixed at construction; pullSuccess is a plain factory over the
 * constructor with no checks.
 */
package com.bytedance.bdtracker;

public class AliasNameResult extends SerializableBean {
    private final String name;

    public AliasNameResult(String name) {
        this.name = name;
    }

    public static AliasNameResult pullSuccess(String name) {
        return new AliasNameResult(name);
    }

    public String getName() {
        return name;
    }
}
