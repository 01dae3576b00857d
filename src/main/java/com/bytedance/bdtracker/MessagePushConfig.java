/*
 * Holds one process-wide flag behind a static getter; the field is volatile, so every thread reads
 * its latest value.
 */
package com.bytedance.bdtracker;

/**
 * Whether a received push is shown as a notification; GetPushIntentService asks before showing
 * one. Nothing in the app switches it off, so it stays on.
 */
public class MessagePushConfig {
    private static volatile boolean canGetMessage = true;

    public static boolean isCanGetMessage() {
        return canGetMessage;
    }

}
