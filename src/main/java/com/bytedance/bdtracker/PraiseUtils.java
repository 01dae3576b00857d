/*
 * Keeps likes in a local table keyed by kind and id, with query, add and delete all going through
 * one key builder. Any exception is passed to CommonUtils.getException and then swallowed.
 */
package com.bytedance.bdtracker;

/**
 * Local record of what this device has liked, kept in the PraiseRecord table. isComment selects
 * comment likes; false means chapter likes.
 */
public class PraiseUtils {

    /**
     * A failed query counts as not liked.
     */
    public static boolean isPraise(String id, boolean isComment) {
        try {
            return LikeBeanManager.queryLikeOneBean(key(id, isComment)) != null;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return false;
        }
    }

    public static void commentAddPriaseCacheAction(String id, boolean isComment) {
        try {
            String key = key(id, isComment);
            // Inserting only when no row exists keeps one record per key, so liking the same item
            // twice is harmless.
            if (LikeBeanManager.queryLikeOneBean(key) == null) {
                int type = isComment ? PraiseRecord.TYPE_COMMENT_PRAISE : PraiseRecord.TYPE_CHAPTER_PRAISE;
                LikeBeanManager.insertLikeBean(new PraiseRecord(null, type, key, id));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public static void commentDelPriaseCacheAction(String id, boolean isComment) {
        try {
            PraiseRecord record = LikeBeanManager.queryLikeOneBean(key(id, isComment));
            if (record != null) {
                LikeBeanManager.deleteLikeBean(record);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // Chapter and comment ids come from different tables, so the key carries the kind.
    private static String key(String id, boolean isComment) {
        // Example: id "42" as a comment gives "comment_42", and as a chapter gives "chapter_42".
        return (isComment ? "comment_" : "chapter_") + id;
    }
}
