/*
 * Subclasses supply a support FragmentManager, and showRequestPermissionRationale uses it to show
 * at most one RationaleDialogFragmentCompat under its TAG.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ellara.app.mainpage.easypermissions.RationaleDialogFragmentCompat;

/**
 * Helper for hosts with a support FragmentManager: the rationale is a RationaleDialogFragmentCompat.
 */
public abstract class PermissionHelper<T> extends PermissionRequester<T> {

    public PermissionHelper(@NonNull T host) {
        super(host);
    }

    /**
     * Each host subclass returns the manager that the dialog is added to.
     */
    public abstract FragmentManager getSupportFragmentManager();

    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton,
                                               @NonNull String negativeButton, int theme, int requestCode,
                                               @NonNull String... perms) {
        FragmentManager fm = getSupportFragmentManager();
        // One rationale at a time.
        Fragment shown = fm.findFragmentByTag(RationaleDialogFragmentCompat.TAG);
        if (shown instanceof RationaleDialogFragmentCompat) {
            // A second request while a dialog is showing is dropped, not queued, so its
            // requestCode never reaches the host.
            return;
        }
        // showAllowingStateLoss is used so a request that arrives after the host has saved its
        // state does not throw.
        RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                .showAllowingStateLoss(fm, RationaleDialogFragmentCompat.TAG);
    }
}
