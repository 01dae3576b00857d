/*
 * Builds the sheet in code as a white vertical LinearLayout holding a save row, a 6dp light-grey
 * divider and a cancel row, and uses it as a KeyDownDialog's content anchored to the bottom of the
 * window. Cancel taps, touches outside and the back key all close it through dismissDia.
 * showDialog widens the window to full width once it is shown.
 */
package com.ellara.app.universepage.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.KeyDownDialog;
import com.ellara.app.R;

/**
 * Bottom sheet under a big image with "save picture" and "cancel". The save listener does the
 * saving and calls dismissDia() once the file is written, so the sheet stays up on failure.
 */
public class ImageSaveDialog {

    private final KeyDownDialog dialog;

    public ImageSaveDialog(Activity activity, View.OnClickListener saveListener) {
        // The dialog uses the style resource half_transbac.
        dialog = new KeyDownDialog(activity, R.style.half_transbac);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView saveView = createItem(activity, "保存图片");
        TextView cancelView = createItem(activity, "取消");
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        root.addView(saveView);
        // The divider spans the full width and is 6dp tall, separating save from cancel.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 6)));
        root.addView(cancelView);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Attached as given, with no dismiss added, so the sheet closes only when the save code
        // calls dismissDia.
        saveView.setOnClickListener(saveListener);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });
        // Back is consumed by returning true after closing, so it is not handled again; other keys
        // return false and pass on.
        dialog.setOnKeyDownListener(new KeyDownDialog.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDia();
                    return true;
                }
                return false;
            }
        });
    }

    private TextView createItem(Activity activity, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        // setTextSize with a bare number uses sp, so rows scale with the user's font setting.
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        // Every row is full width and 50dp tall, so the sheet is 106dp tall including the divider.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 50)));
        return item;
    }

    public void showDialog() {
        dialog.showDialog();
        // Full width is applied to the window after it appears, on every showDialog call. The
        // height wraps the two rows and the divider.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismissDia() {
        // Guards against dismissing a sheet that is not showing, since cancel, back and the save
        // listener can all call this.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
