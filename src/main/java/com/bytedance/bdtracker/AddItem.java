/*
 * A single mutable flag that marks a row as the add-option entry; it is false until setAdd is
 * called.
 */
package com.bytedance.bdtracker;

/**
 * The "add option" row that ends the option list of a choice vote.
 */
public class AddItem {
    private boolean add;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
