/*
 * Snapshot of a task's progress: its id, name and coin reward, total, and how many completions are
 * done, plus the is_double and take_bonus flags. Everything is exposed through getters only.
 */
package com.bytedance.bdtracker;

/**
 * The task part of a reply ("task"). Serializable: the task dialogs get it through the Intent.
 */
public class TaskBean extends SerializableBean {
    private int id;
    private String name;
    private int coin;
    private int total;
    private int complete_count;
    private boolean is_double;
    private boolean take_bonus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCoin() {
        return coin;
    }

    public int getTotal() {
        return total;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public boolean isIs_double() {
        return is_double;
    }

    public boolean isTake_bonus() {
        return take_bonus;
    }
}
