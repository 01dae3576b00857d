package com.bytedance.bdtracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's entry to the default EventBus. Posting is thread-safe; subscribers choose their own
 * thread through @Subscribe(threadMode = ...).
 */
public class EventBusHelper {

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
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
