/*
 * Turns the rationale dialog's answer into either a direct permission request or a denial report.
 * Each constructor records a host together with the request arguments and the callbacks. In
 * onClick, the positive button notifies the rationale callback and re-issues the request through a
 * PermissionRequester built for that host. Any other button notifies denial to both callbacks.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.mainpage.easypermissions.RationaleDialogFragmentCompat;

import java.util.Arrays;

/**
 * Handles the buttons of the permission rationale dialog.
 */
public class RationaleClickListener implements DialogInterface.OnClickListener {

    private Object host;
    private PermissionRequestArgs requestArgs;
    private EasyPermissions.PermissionCallbacks callbacks;
    private EasyPermissions.RationaleCallback rationaleCallback;

    public RationaleClickListener(RationaleDialogFragmentCompat fragment, PermissionRequestArgs requestArgs, final EasyPermissions.PermissionCallbacks callbacks
            , final EasyPermissions.RationaleCallback rationaleCallback) {
        // A dialog shown from a nested fragment sends the request through its parent fragment, so
        // the result goes back to that fragment rather than the activity.
        host = fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
        this.requestArgs = requestArgs;
        this.callbacks = callbacks;
        this.rationaleCallback = rationaleCallback;
    }

    RationaleClickListener(PermissionFragment fragment, PermissionRequestArgs requestArgs, EasyPermissions.PermissionCallbacks callbacks
            , final EasyPermissions.RationaleCallback rationaleCallback) {
        // This constructor always targets the fragment's activity, never a parent fragment.
        this.host = fragment.getActivity();
        this.requestArgs = requestArgs;
        this.callbacks = callbacks;
        this.rationaleCallback = rationaleCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int requestCode = requestArgs.requestCode;

        if (DialogInterface.BUTTON_POSITIVE == which) {
            String[] permissions = requestArgs.permissions;
            PermissionRequester permissionRequester;
            if (rationaleCallback != null) {
                rationaleCallback.onRationaleAccepted(requestCode);
            }
            if (host instanceof Fragment) {
                permissionRequester = PermissionRequester.newInstance((Fragment) host);
            } else if (host instanceof Activity) {
                permissionRequester = PermissionRequester.newInstance((Activity) host);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }

            // Requests directly, with no second rationale, and reuses the original request code.
            permissionRequester.directRequestPermissions(requestCode, permissions);
        } else {
            // Any button other than positive, including neutral, counts as a denial.
            if (rationaleCallback != null) {
                rationaleCallback.onRationaleDenied(requestCode);
            }
            notifyDenied();
        }
    }

    private void notifyDenied() {
        if (callbacks != null) {
            // Reports every permission in the request as denied.
            callbacks.onPermissionsDenied(requestArgs.requestCode, Arrays.asList(requestArgs.permissions));
        }
    }
}
