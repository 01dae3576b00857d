/*
 * Builds and shows a non-cancellable alert that explains a refused permission. Its positive button
 * opens the app's system details page through the hosting Activity or support Fragment, so the
 * result comes back to that host. Both buttons close the dialog. Builder collects the texts and
 * takes the context from the host, and build fills any missing button labels with the platform's
 * OK and Cancel.
 */
package com.ellara.app.mainpage.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Shown after a permanent refusal: explains why the permission is needed and opens the app's
 * system settings page, where the user can grant it.
 */
public class AppSettingsDialog implements DialogInterface.OnClickListener {

    /**
     * Request code used to start the settings screen; a host compares requestCode with it in
     * onActivityResult.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    /**
     * The Activity or support Fragment that starts the settings screen, kept as Object so one
     * dialog serves both.
     */
    private final Object host;
    private final Context context;
    private final String rationale;
    private final String title;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Object host, Context context, String rationale, String title, String positiveButton, String negativeButton) {
        this.host = host;
        this.context = context;
        this.rationale = rationale;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public void show() {
        // Back and outside touches do not close it, so it ends only through one of the two
        // buttons, both handled by onClick.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, this)
                .setNegativeButton(negativeButton, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The package URI selects this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", context.getPackageName(), null));
            // The host gets DEFAULT_SETTINGS_REQ_CODE in onActivityResult when the user comes back.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
            }
        }
        // Runs for both buttons; the negative one does nothing else.
        dialog.dismiss();
    }

    public static class Builder {

        private final Object host;
        private final Context context;
        private String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;

        public Builder(@NonNull Activity activity) {
            host = activity;
            context = activity;
        }

        /**
         * The context is taken from the fragment, so the fragment should be attached when the
         * builder is made.
         */
        public Builder(@NonNull Fragment fragment) {
            host = fragment;
            context = fragment.getContext();
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            negativeButton = text;
            return this;
        }

        public AppSettingsDialog build() {
            // Missing labels fall back to the platform's OK and Cancel strings. Rationale and
            // title are passed as set, even when null.
            String positive = positiveButton != null ? positiveButton : context.getString(android.R.string.ok);
            String negative = negativeButton != null ? negativeButton : context.getString(android.R.string.cancel);
            return new AppSettingsDialog(host, context, rationale, title, positive, negative);
        }
    }

    /**
     * The name ShowUniverseListImgActivity builds it by; same builder.
     */
    public static class AppSettingsDialogBuilder extends Builder {

        public AppSettingsDialogBuilder(@NonNull Activity activity) {
            super(activity);
        }
    }
}
