/*
 * Extends UniverseInfoBean with one more lookup map, notes, so a comment notice can find its post
 * by its noteid.
 */
package com.bytedance.bdtracker;

import java.util.Map;

/**
 * The lookup maps of a page of comment notices; besides the UniverseInfoBean maps it holds the
 * posts the comments belong to, keyed by post id.
 */
public class UniverseCommentPageBean extends UniverseInfoBean {
    private Map<Integer, NoteBean> notes;

    public Map<Integer, NoteBean> getNotes() {
        return notes;
    }
}
