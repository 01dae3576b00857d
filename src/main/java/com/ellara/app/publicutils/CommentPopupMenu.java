/*
 * Builds a one-item popup whose content is a single rounded, dark text view, and holds no delete
 * logic of its own. A tap on that view goes to the PopupItemClickListener set last. If no listener
 * is set, the tap does nothing. The caller must set the listener before the menu is used and must
 * dismiss the popup itself.
 */
package com.ellara.app.publicutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;

/**
 * Small "delete" menu shown beside a comment or conversation row. A tap outside closes it; a tap
 * on the item goes to the listener, which deletes and then dismisses.
 */
public class CommentPopupMenu extends PopupWindow {

    /**
     * Receives the tapped text view; the popup stays open unless the implementation dismisses it.
     */
    public interface PopupItemClickListener {
        void setOnItemClick(View view);
    }

    private PopupItemClickListener itemClickListener;

    public CommentPopupMenu(Activity activity) {
        super(activity);
        TextView deleteView = new TextView(activity);
        deleteView.setText("删除");
        deleteView.setTextSize(14);
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        // Sizes are given in dp and converted, so the item keeps the same look on every screen
        // density.
        int padH = DensityUtils.dip2px(activity, 16);
        int padV = DensityUtils.dip2px(activity, 8);
        deleteView.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#cc333333"));
        bg.setCornerRadius(DensityUtils.dip2px(activity, 4));
        deleteView.setBackground(bg);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.setOnItemClick(v);
                }
            }
        });
        setContentView(deleteView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background of its own lets an outside touch close the popup.
        setBackgroundDrawable(new GradientDrawable());
        setOutsideTouchable(true);
        // Making the popup focusable lets it take key events such as back while it is shown.
        setFocusable(true);
    }

    public void setOnItemClickListener(PopupItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
