/*
 * newInstance packs its values into the fragment's argument Bundle through PermissionRequestArgs.
 * onAttach picks the callbacks from the parent fragment, or the host context when there is none.
 * onCreateDialog rebuilds the arguments and wires them and the callbacks into a
 * RationaleClickListener, and onDetach clears the callbacks again.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ellara.app.mainpage.easypermissions.EasyPermissions;

/**
 * Rationale dialog for a plain activity (framework fragments); the AppCompat hosts use
 * RationaleDialogFragmentCompat.
 */
public class PermissionFragment extends DialogFragment {

    public static final String TAG = "PermissionFragment";

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.RationaleCallback rationaleCallback;

    public static PermissionFragment newInstance(@NonNull String positiveButton, @NonNull String negativeButton,
                                                 @NonNull String rationaleMsg, int theme, int requestCode,
                                                 @NonNull String[] permissions) {
        PermissionFragment fragment = new PermissionFragment();
        PermissionRequestArgs args = new PermissionRequestArgs(positiveButton, negativeButton, rationaleMsg, theme, requestCode, permissions);
        // Values go into the arguments rather than fields because the system restores the
        // arguments when it recreates the fragment.
        fragment.setArguments(args.toBundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment takes priority over the activity, so a nested request reports to the
        // fragment.
        Object parent = getParentFragment() != null ? getParentFragment() : context;
        if (parent instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) parent;
        }
        // The two interfaces are checked separately, and either callback stays null if the parent
        // does not implement it.
        if (parent instanceof EasyPermissions.RationaleCallback) {
            rationaleCallback = (EasyPermissions.RationaleCallback) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callbacks stops the fragment from holding on to a host it is no longer
        // attached to.
        permissionCallbacks = null;
        rationaleCallback = null;
    }

    /**
     * Shows the dialog unless the host already saved its state, where a commit would throw.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // isStateSaved exists only from API 26; on older versions show() is called without the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The user must pick a button, so every rationale ends in a request or a refusal.
        setCancelable(false);
        PermissionRequestArgs args = new PermissionRequestArgs(getArguments());
        // The callbacks passed here are whatever onAttach found, and may be null.
        RationaleClickListener clickListener = new RationaleClickListener(this, args, permissionCallbacks, rationaleCallback);
        return args.createFrameworkDialog(getActivity(), clickListener);
    }
}
