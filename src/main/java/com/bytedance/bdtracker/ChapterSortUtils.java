package com.bytedance.bdtracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chapter order for the chapter lists: ascending sequence, so the last entry is the latest.
 */
public class ChapterSortUtils {

    public static void sortMainCartoonDetailChapterBeanList(List<ChapterInfo> chapters) {
        if (chapters == null || chapters.size() < 2) {
            return;
        }
        Collections.sort(chapters, new Comparator<ChapterInfo>() {
            @Override
            public int compare(ChapterInfo a, ChapterInfo b) {
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                return Integer.compare(a.getSequence(), b.getSequence());
            }
        });
    }
}
