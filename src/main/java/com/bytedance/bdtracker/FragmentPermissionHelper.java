/*
 * Adapts PermissionHelper to a support-library Fragment host by routing each host operation to
 * that Fragment. Permission requests go through Fragment.requestPermissions, so their results
 * arrive in that fragment's onRequestPermissionsResult.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class FragmentPermissionHelper extends PermissionHelper<Fragment> {

    public FragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getHost().getChildFragmentManager();
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so the context returned
        // here can be null too.
        return getHost().getActivity();
    }
}
