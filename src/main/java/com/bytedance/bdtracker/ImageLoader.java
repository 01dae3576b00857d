/*
 * Turns Glide's per-screen RequestManager into an ImageRequestManager for callers. Each with()
 * overload asks Glide for the manager that belongs to the context, activity or fragment's
 * activity, and toImageRequestManager keeps it when it already has that type. Otherwise every
 * caller shares one manager tied to the application context. That manager is built lazily, kept in
 * a static field, and reached only through a synchronized getter.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point of every image load (Glide's generated GlideApp under the app's name): with() returns
 * the ImageRequestManager of the given screen.
 */
public final class ImageLoader {

    /**
     * Built on the first fallback and reused for the life of the process; it is read and written
     * only under the class lock in getApplicationManager.
     */
    private static ImageRequestManager applicationManager;

    private ImageLoader() {
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // Glide chooses the lifecycle from this context, and the same context is passed on in case
        // the fallback manager must be built.
        return toImageRequestManager(Glide.with(context), context);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        return toImageRequestManager(Glide.with(activity), activity);
    }

    /**
     * Glide 4.12 tracks androidx fragments only, so a support fragment's loads follow its activity.
     * Throws like Glide does when the fragment is not attached.
     */
    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        // getActivity() is handed straight to the activity overload, so the fragment's loads share
        // the activity's manager and lifecycle.
        return with(fragment.getActivity());
    }

    /**
     * Glide hands out ImageRequestManager when its generated module builds managers of this type.
     * When it builds another type (Glide's own annotation processor makes GlideRequests), loads go
     * through one manager bound to the application, as Glide.with(applicationContext) does.
     */
    private static ImageRequestManager toImageRequestManager(RequestManager manager, Context context) {
        if (manager instanceof ImageRequestManager) {
            return (ImageRequestManager) manager;
        }
        return getApplicationManager(context);
    }

    /**
     * Synchronized so that two first callers on different threads cannot each build a manager;
     * every later call returns the stored one.
     */
    private static synchronized ImageRequestManager getApplicationManager(Context context) {
        if (applicationManager == null) {
            // The application context is stored instead of the caller's, so the shared manager
            // never holds on to a screen that may be destroyed.
            Context appContext = context.getApplicationContext();
            // This lifecycle starts each listener the moment it is added and never stops or
            // removes one, so requests on this manager are never paused by a screen's lifecycle.
            applicationManager = new ImageRequestManager(Glide.get(appContext), new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    // The application is always started.
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @NonNull
                @Override
                public Set<RequestManager> getDescendants() {
                    // No child managers, so pausing or resuming this manager affects nothing below
                    // it.
                    return Collections.emptySet();
                }
            }, appContext);
        }
        return applicationManager;
    }
}
