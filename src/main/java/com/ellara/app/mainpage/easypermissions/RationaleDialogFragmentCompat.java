/*
 * Dialog fragment that shows a permission rationale. It hands button clicks to
 * RationaleClickListener, together with the request's arguments and whatever callbacks the parent
 * fragment or activity implements. The arguments travel in the fragment's Bundle, so a dialog
 * recreated by the system rebuilds the same request.
 */
package com.ellara.app.mainpage.easypermissions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.bytedance.bdtracker.PermissionRequestArgs;
import com.bytedance.bdtracker.RationaleClickListener;

/**
 * Rationale dialog for AppCompat activities and support fragments: "OK" asks the system for the
 * permissions, the other button reports them denied (RationaleClickListener).
 */
public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    public static final String TAG = "RationaleDialogFragmentCompat";

    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.RationaleCallback rationaleCallback;

    /**
     * theme and requestCode pass unchanged into PermissionRequestArgs.
     */
    public static RationaleDialogFragmentCompat newInstance(@NonNull String rationaleMsg, @NonNull String positiveButton,
                                                            @NonNull String negativeButton, int theme, int requestCode,
                                                            @NonNull String[] permissions) {
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        PermissionRequestArgs args = new PermissionRequestArgs(positiveButton, negativeButton, rationaleMsg, theme, requestCode, permissions);
        fragment.setArguments(args.toBundle());
        return fragment;
    }

    /**
     * Shows the dialog unless the host already saved its state, where a commit would throw.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            // Nothing is shown and no callback runs, so the caller hears nothing about this
            // request.
            return;
        }
        show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog of a child fragment reports to that fragment, otherwise to the activity.
        Object parent = getParentFragment() != null ? getParentFragment() : context;
        // A parent may implement either interface, both or neither. A missing one stays null and
        // is passed as null to the click listener.
        if (parent instanceof EasyPermissions.PermissionCallbacks) {
            permissionCallbacks = (EasyPermissions.PermissionCallbacks) parent;
        }
        if (parent instanceof EasyPermissions.RationaleCallback) {
            rationaleCallback = (EasyPermissions.RationaleCallback) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog holds no reference to a host it has left.
        permissionCallbacks = null;
        rationaleCallback = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The user must pick a button, so every rationale ends in a request or a refusal.
        setCancelable(false);
        // Rebuilt from the arguments Bundle rather than kept in fields, so it is still present
        // after recreation.
        PermissionRequestArgs args = new PermissionRequestArgs(getArguments());
        // Built per dialog, with the callbacks found at attach time.
        RationaleClickListener clickListener = new RationaleClickListener(this, args, permissionCallbacks, rationaleCallback);
        return args.createSupportDialog(getContext(), clickListener);
    }
}
