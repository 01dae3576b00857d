/*
 * Fills one CommonDialog in the constructor, choosing the message and confirm label from status.
 * No cancel listener is set here, so the cancel button does only what CommonDialog does by
 * default.
 */
package com.ellara.app.universepage.views;

import android.app.Activity;
import android.view.View;

import com.bytedance.bdtracker.CommonDialog;

/**
 * Asks whether to hide (or show again) the user's recent posts on their home page. status is the
 * current hide_recent value: 1 means they are hidden now, so the dialog offers to show them.
 * The confirm listener sends the change; cancel just closes.
 */
public class HideRecentDialog {

    private final CommonDialog dialog;

    public HideRecentDialog(Activity activity, View.OnClickListener confirmListener, int status) {
        dialog = new CommonDialog(activity);
        dialog.setTitle("隐私设置");
        // Any status other than 1, including 0, gets the hide wording and the "隐藏" button.
        if (status == 1) {
            dialog.setMessage("最近动态已对他人隐藏，是否重新公开？");
            dialog.setConfirm("公开");
        } else {
            dialog.setMessage("隐藏后，其他人将看不到你的最近动态");
            dialog.setConfirm("隐藏");
        }
        dialog.setCancel("取消");
        dialog.setOnCinfirmListener(confirmListener);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDia() {
        // Safe to call from the confirm listener after the change is sent, even if the dialog has
        // already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
