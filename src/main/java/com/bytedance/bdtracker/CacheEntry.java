/*
 * Mutable record of one cached entry: a Long id, a key, a value and two time strings, set either
 * all at once through the five-argument constructor or one by one through the setters.
 */
package com.bytedance.bdtracker;

public class CacheEntry {

    private Long id;
    private String key;
    private String value;
    private String time;
    private String pastTime;

    public CacheEntry() {
    }

    public CacheEntry(Long id, String key, String value, String time, String pastTime) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.time = time;
        this.pastTime = pastTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * These accessors expose the pastTime field under the name past_time, so bean-style lookups
     * see a property called past_time, not pastTime.
     */
    public String getPast_time() {
        return pastTime;
    }

    public void setPast_time(String pastTime) {
        this.pastTime = pastTime;
    }

}
