package com.bytedance.bdtracker;

/**
 * Whether a received push is shown as a notification; GetPushIntentService asks before showing
 * one. On unless switched off for this process.
 */
public class MessagePushConfig {
    private static volatile boolean canGetMessage = true;

    public static boolean isCanGetMessage() {
        return canGetMessage;
    }

    public static void setCanGetMessage(boolean canGetMessage) {
        MessagePushConfig.canGetMessage = canGetMessage;
    }
}
