/*
 * Builds one CommonDialog with a fixed title and fixed button labels. The setters return this, so
 * callers chain message and listeners and then call show(). dismiss is a no-op unless the dialog
 * is showing, so calling it twice or before show does nothing.
 */
package com.ellara.app.universepage.views;

import android.app.Activity;
import android.view.View;

import com.bytedance.bdtracker.CommonDialog;

/**
 * Yes/no question of the community screens. It wraps the app's CommonDialog instead of extending
 * Dialog, so setOnCancelListener takes only a click listener and callers may pass it a lambda.
 * Neither listener dismisses by itself: each caller calls dismiss().
 */
public class ConfirmDialog {

    private final CommonDialog dialog;

    public ConfirmDialog(Activity activity) {
        dialog = new CommonDialog(activity);
        dialog.setTitle("提示");
        dialog.setConfirm("确定");
        dialog.setCancel("取消");
    }

    public ConfirmDialog setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    /**
     * The method name follows the CommonDialog method it forwards to.
     */
    public ConfirmDialog setOnCinfirmListener(View.OnClickListener listener) {
        dialog.setOnCinfirmListener(listener);
        return this;
    }

    public ConfirmDialog setOnCancelListener(View.OnClickListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Checking isShowing lets both listeners call dismiss without tracking whether the dialog
        // is still up.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
