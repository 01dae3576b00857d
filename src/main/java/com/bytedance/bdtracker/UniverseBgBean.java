/*
 * A background id paired with its image url, exposed through getters only.
 */
package com.bytedance.bdtracker;

/**
 * A preset profile background. Serializable: AllUniverseShowMineBgActivity gets it through the
 * Intent.
 */
public class UniverseBgBean extends SerializableBean {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
