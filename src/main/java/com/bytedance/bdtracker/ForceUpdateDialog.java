/*
 * Builds a CommonDialog with its own title and confirm text, hides the btn_cancel view when the
 * layout has one, and turns off cancelling. This leaves confirm as the only button.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;

import com.ellara.app.R;

/**
 * Required update: the new version's notes and only "update now"; Back and outside touches do
 * not close it.
 */
public class ForceUpdateDialog extends CommonDialog {

    public ForceUpdateDialog(Activity context) {
        super(context);
        setTitle("发现新版本");
        setConfirm("立即更新");
        View cancelButton = findViewById(R.id.btn_cancel);
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        setCancelable(false);
    }
}
