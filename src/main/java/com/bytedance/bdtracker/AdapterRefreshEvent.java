/*
 * Immutable event with the outcome of a remark-name save: pullSuccess builds a full event, and
 * pullFale builds a failure that carries no user or name.
 */
package com.bytedance.bdtracker;

/**
 * A remark name was saved: id is the user it names, name the new remark name. Lists redraw the
 * names.
 */
public class AdapterRefreshEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final String id;
    private final String name;

    public AdapterRefreshEvent(boolean isSuccess, String nameStr, String id, String name) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.id = id;
        this.name = name;
    }

    public static AdapterRefreshEvent pullSuccess(boolean isSuccess, String nameStr, String id,
            String name) {
        return new AdapterRefreshEvent(isSuccess, nameStr, id, name);
    }

    /**
     * Failure form: nameStr is the empty string rather than null, while id and name are null, so
     * listeners must null-check them before use.
     */
    public static AdapterRefreshEvent pullFale() {
        return new AdapterRefreshEvent(false, "", null, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
