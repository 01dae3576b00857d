package com.bytedance.bdtracker;

import android.app.Activity;

/**
 * Optional update: the new version's notes with "update now" and "later"; later just closes.
 */
public class UpdateConfirmDialog extends CommonDialog {

    public UpdateConfirmDialog(Activity context) {
        super(context);
        setTitle("发现新版本");
        setConfirm("立即更新");
        setCancel("以后再说");
    }
}
