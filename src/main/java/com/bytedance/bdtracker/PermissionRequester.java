/*
 * Runs the permission request flow for one host fixed at construction. requestPermissions asks the
 * subclass whether any of the permissions needs a rationale, then either shows the subclass's
 * rationale UI or asks the system at once. Subclasses reach the host only through getHost(). The
 * newInstance factories pick the subclass from the host's type, and the plain-activity variant
 * keys its rationale dialog by one fragment tag.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Base of the permission helpers: permission checks, requests and the rationale step for one host
 * (an activity or a fragment).
 */
public abstract class PermissionRequester<T> {

    /**
     * The activity or fragment that every platform call targets; it is final, so a requester
     * serves one host for its whole life.
     */
    private final T host;

    public PermissionRequester(@NonNull T host) {
        this.host = host;
    }

    /**
     * AppCompatActivity is itself an Activity, so it has to be tested first; any other activity
     * gets the framework-fragment requester.
     */
    public static PermissionRequester<? extends Activity> newInstance(Activity host) {
        if (host instanceof AppCompatActivity) {
            return new ActivityPermissionHost((AppCompatActivity) host);
        }
        return new PlainActivityRequester(host);
    }

    public static PermissionRequester<Fragment> newInstance(Fragment host) {
        return new FragmentPermissionHelper(host);
    }

    /**
     * Shows the rationale first when the system asks for it for any of the permissions (the user
     * refused once before); otherwise asks the system directly.
     */
    public void requestPermissions(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton,
                                   int theme, int requestCode, @NonNull String... perms) {
        // One permission that wants a rationale is enough to show it for the whole set. An empty
        // perms array skips straight to the direct request.
        if (shouldShowRationale(perms)) {
            showRequestPermissionRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            directRequestPermissions(requestCode, perms);
        }
    }

    /**
     * Stops at the first permanently denied permission, and an empty list returns false. The
     * answer comes only from the rationale flag, not from the grant state.
     */
    public boolean somePermissionPermanentlyDenied(@NonNull List<String> perms) {
        for (String perm : perms) {
            if (permissionPermanentlyDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a refusal the system stops offering the rationale only when "don't ask again" was
     * checked, so a denied permission without rationale is denied for good.
     */
    public boolean permissionPermanentlyDenied(@NonNull String perm) {
        return !shouldShowRequestPermissionRationale(perm);
    }

    /**
     * Same any-match loop over the varargs: for {A, B} where only B needs a rationale, the result
     * is true.
     */
    private boolean shouldShowRationale(String... perms) {
        for (String perm : perms) {
            if (shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public T getHost() {
        return host;
    }

    /**
     * The request code is handed to the platform unchanged, so it comes back with the grant
     * results.
     */
    public abstract void directRequestPermissions(int requestCode, @NonNull String... perms);

    public abstract boolean shouldShowRequestPermissionRationale(@NonNull String perm);

    public abstract void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton,
                                                        @NonNull String negativeButton, int theme, int requestCode,
                                                        @NonNull String... perms);

    public abstract Context getContext();

    /**
     * A plain (non-AppCompat) activity: the rationale goes through a framework dialog fragment.
     */
    private static class PlainActivityRequester extends PermissionRequester<Activity> {

        PlainActivityRequester(Activity host) {
            super(host);
        }

        @Override
        public void directRequestPermissions(int requestCode, @NonNull String... perms) {
            ActivityCompat.requestPermissions(getHost(), perms, requestCode);
        }

        @Override
        public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
            return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
        }

        @Override
        public void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton,
                                                   @NonNull String negativeButton, int theme, int requestCode,
                                                   @NonNull String... perms) {
            // Uses the framework fragment manager, because this host is a plain Activity.
            android.app.FragmentManager fm = getHost().getFragmentManager();
            // One rationale at a time.
            if (fm.findFragmentByTag(PermissionFragment.TAG) instanceof PermissionFragment) {
                return;
            }
            // Allowing state loss lets the dialog show even after the activity has saved its
            // state. The tag is what the check above finds on the next call.
            PermissionFragment.newInstance(positiveButton, negativeButton, rationale, theme, requestCode, perms)
                    .showAllowingStateLoss(fm, PermissionFragment.TAG);
        }

        @Override
        public Context getContext() {
            return getHost();
        }
    }
}
