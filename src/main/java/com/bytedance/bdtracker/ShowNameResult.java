/*
 * Holds a show-or-hide flag together with a name, both fixed at construction; pullSuccess simply
 * forwards to the constructor, and there is no failure factory.
 */
package com.bytedance.bdtracker;

public class ShowNameResult extends SerializableBean {

    private final boolean isShow;
    private final String name;

    public ShowNameResult(boolean isShow, String name) {
        this.isShow = isShow;
        this.name = name;
    }

    public static ShowNameResult pullSuccess(boolean isShow, String name) {
        return new ShowNameResult(isShow, name);
    }

    public boolean isShow() {
        return isShow;
    }

    public String getName() {
        return name;
    }
}
