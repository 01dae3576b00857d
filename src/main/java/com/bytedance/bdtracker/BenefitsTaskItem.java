/*
 * Parsed task row whose complete_count and take_bonus have setters, so a row's progress can be
 * changed in place without parsing it again.
 */
package com.bytedance.bdtracker;

/**
 * One row of the task lists (v2/my/task): the task and the user's progress on it.
 */
public class BenefitsTaskItem extends BaseBean2 {
    private Task task;
    private int complete_count;
    private boolean take_bonus;

    public Task getTask() {
        return task;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public void setComplete_count(int complete_count) {
        this.complete_count = complete_count;
    }

    public boolean isTake_bonus() {
        return take_bonus;
    }

    public void setTake_bonus(boolean take_bonus) {
        this.take_bonus = take_bonus;
    }
}
