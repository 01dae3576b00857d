/*
 * Wraps EventBus.getDefault() with null checks. post hops to the main thread when needed, register
 * skips subscribers that are already registered and logs instead of throwing, and unregister skips
 * ones that are not registered. Screens can therefore call register and unregister without
 * tracking their own state.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's entry to the default EventBus. Posting is thread-safe; subscribers choose their own
 * thread through @Subscribe(threadMode = ...).
 */
public class EventBusHelper {

    /**
     * A post from the main thread is delivered at once. One from another thread (a reply on the HTTP
     * pool) is posted from the main thread's queue, so a screen whose request went out in onCreate,
     * before it registered, is registered by then.
     */
    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            // Each background post is queued on the main looper, so events posted from one thread
            // arrive in the order they were posted, after whatever is already queued.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    /**
     * Registering twice is ignored. A class without @Subscribe methods has nothing to receive, so
     * the exception EventBus raises for it is only logged.
     */
    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        // The check comes first because EventBus throws when the same object registers a second
        // time.
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (EventBusException e) {
                CommonUtils.getException(e);
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
