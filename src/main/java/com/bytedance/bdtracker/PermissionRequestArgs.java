/*
 * Holds the values a rationale dialog needs. One constructor takes them directly, toBundle writes
 * them under fixed keys, and the Bundle constructor reads them back, so a fragment can rebuild
 * them after recreation. Two builder methods turn them into a support or a framework AlertDialog
 * with the same content.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

/**
 * What a rationale dialog shows and asks for; travels in the dialog fragment's arguments.
 */
public class PermissionRequestArgs {

    /**
     * toBundle and the Bundle constructor share these keys; renaming only one side breaks the
     * round trip.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_THEME = "theme";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    /**
     * The fields are package-private, so classes in this package can read them directly.
     */
    String positiveButton;
    String negativeButton;
    String rationaleMsg;
    int theme;
    int requestCode;
    String[] permissions;

    public PermissionRequestArgs(@NonNull String positiveButton, @NonNull String negativeButton, @NonNull String rationaleMsg,
                                 int theme, int requestCode, @NonNull String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * A missing key reads as null for the strings and the array, and as 0 for theme and
     * requestCode.
     */
    public PermissionRequestArgs(Bundle bundle) {
        positiveButton = bundle.getString(KEY_POSITIVE_BUTTON);
        negativeButton = bundle.getString(KEY_NEGATIVE_BUTTON);
        rationaleMsg = bundle.getString(KEY_RATIONALE_MESSAGE);
        theme = bundle.getInt(KEY_THEME);
        requestCode = bundle.getInt(KEY_REQUEST_CODE);
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putString(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_THEME, theme);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    public AlertDialog createSupportDialog(Context context, DialogInterface.OnClickListener listener) {
        // A theme of 0 or less uses the builder's default theme.
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, and both buttons share one listener, which tells them
        // apart by the button argument it receives.
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }

    /**
     * Package-private framework counterpart of createSupportDialog, used by PermissionFragment; it
     * applies the same theme rule and the same settings.
     */
    android.app.AlertDialog createFrameworkDialog(Context context, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = theme > 0 ? new android.app.AlertDialog.Builder(context, theme)
                : new android.app.AlertDialog.Builder(context);
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
