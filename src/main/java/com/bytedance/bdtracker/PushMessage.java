/*
 * Has getters only, with no setters; title and the string-to-string extras stay null unless filled
 * by whatever creates the object.
 */
package com.bytedance.bdtracker;

import java.util.Map;

/**
 * A tapped push message: its title and the extras that say where it leads (comicid, chapterid,
 * vip, subscribe, task, sysnotice).
 */
public class PushMessage {
    private String title;
    private Map<String, String> extra;

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
