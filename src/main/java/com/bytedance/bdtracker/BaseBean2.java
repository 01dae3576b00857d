/*
 * Gives every parsed bean a per-instance tag map beside its parsed fields. getTag() is the
 * overridable tag list, and getTag(int) and setTag(int, Object) use the map, which is created on
 * first use.
 */
package com.bytedance.bdtracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the reply beans parsed with Gson. Serializable, so a bean and the beans it holds can
 * travel in an Intent (e.g. ChapterDetail with its ComicInfo).
 */
public class BaseBean2 extends SerializableBean {

    /**
     * Screen state kept on the bean by key, like View.setTag(int, Object): the lists store the
     * edit-mode check mark under 786 (DownloadTaskBean.TAG_LOCKED). Transient, so Gson neither
     * reads nor writes it.
     */
    private transient Map<Integer, Object> keyedTags;

    /**
     * Tags of the bean. Beans whose reply has a "tag" list override this; the others have none.
     * No field here: Gson refuses a subclass that declares a field with the same name.
     */
    public List<TagBean> getTag() {
        return null;
    }

    /**
     * The value stored under key, or null when none was set.
     */
    public Object getTag(int key) {
        // Because the map is transient, Java serialization through an Intent drops it too: a bean
        // received from another screen starts with no tags, and reads return null until a setTag.
        return keyedTags == null ? null : keyedTags.get(key);
    }

    public void setTag(int key, Object value) {
        // Created on the first write; a later setTag with the same key replaces the earlier value.
        if (keyedTags == null) {
            keyedTags = new HashMap<>();
        }
        keyedTags.put(key, value);
    }
}
