/*
 * Single-field wrapper. getNotes returns the parsed map itself, which may be null.
 */
package com.bytedance.bdtracker;

import java.util.Map;

/**
 * The posts referred to by a black-house page, keyed by post id ("notes" of the reply).
 */
public class NotesBean extends SerializableBean {
    private Map<Integer, UniverseListBean> notes;

    public Map<Integer, UniverseListBean> getNotes() {
        return notes;
    }
}
