/*
 * Immutable wrapper around a single name string, created through pullSuccess or the constructor.
 */
package com.bytedance.bdtracker;

public class NameHolder extends SerializableBean {
    private final String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public static NameHolder pullSuccess(final String name){
        return new NameHolder(name);
    }

    public String getName() {
        return name;
    }

}
