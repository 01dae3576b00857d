/*
 * Stores one praise entry as an id, a type code and a key/value string pair. TYPE_CHAPTER_PRAISE
 * and TYPE_COMMENT_PRAISE name the type codes 1 and 2.
 */
package com.bytedance.bdtracker;

public class PraiseRecord {
    public static final int TYPE_CHAPTER_PRAISE = 1;
    public static final int TYPE_COMMENT_PRAISE = 2;


    private Long id;
    /**
     * type starts at 0, which matches neither constant. The no-argument constructor leaves it at 0
     * and leaves id, key and value null.
     */
    private int type = 0;
    private String key;
    private String value;

    public PraiseRecord() {

    }

    /**
     * The type argument is stored as given, with no check against the two constants.
     */
    public PraiseRecord(Long id, int type, String key, String value) {
        this.id = id;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
