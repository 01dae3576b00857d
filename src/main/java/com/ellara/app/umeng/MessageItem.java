/*
 * A Serializable bean holding a push message's type, title, text and extras, so it can travel in
 * an Intent. setExtra stores the extras as a HashMap copy.
 */
package com.ellara.app.umeng;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message as MessageDetailActivity shows it: its kind ("PUSH"), title, text and
 * the extras that say where it leads. Travels in the intent as the "messageItem" extra.
 */
public class MessageItem implements Serializable {
    private String msmType;
    private String title;
    private String msmcontent;
    /**
     * Declared as HashMap rather than Map, so the field's own type is serializable.
     */
    private HashMap<String, String> extra;

    public void setMsmType(String msmType) {
        this.msmType = msmType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsmcontent() {
        return msmcontent;
    }

    public void setMsmcontent(String msmcontent) {
        this.msmcontent = msmcontent;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this item.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        // Copied into a HashMap: the SDK's map need not be serializable.
        this.extra = extra == null ? null : new HashMap<>(extra);
    }
}
