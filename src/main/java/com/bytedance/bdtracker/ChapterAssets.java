package com.bytedance.bdtracker;

/**
 * The reader's balance sent with a chapter ("assets"). Serializable because ChapterDetail travels
 * through Intents.
 */
public class ChapterAssets extends SerializableBean {
    private int diamond;

    public int getDiamond() {
        return diamond;
    }
}
