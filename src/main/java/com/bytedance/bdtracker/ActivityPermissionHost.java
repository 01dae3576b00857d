/*
 * Adapts an AppCompatActivity to the PermissionHelper contract, so fragment lookup, permission
 * requests, rationale checks and context all go through the wrapped activity via ActivityCompat.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

class ActivityPermissionHost extends PermissionHelper<AppCompatActivity> {

    public ActivityPermissionHost(@NonNull AppCompatActivity host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getSupportFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // The result arrives in the activity's onRequestPermissionsResult under this requestCode,
        // not in this class.
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
