/*
 * Callbacks from the picture grid to its owner: onAdd for the add slot, and onRm with the row, a
 * control code and the tapped view.
 */
package com.ellara.app.universepage.adapter;

import android.view.View;

/**
 * Actions of the picture grid: the add slot was tapped, or a picture's delete button was.
 */
public interface OnAddPicturesListener {

    void onAdd();

    /**
     * postion is the row in the grid; outtype tells the caller which control fired (0 for the
     * delete button).
     */
    void onRm(int postion, int outtype, View view);
}
