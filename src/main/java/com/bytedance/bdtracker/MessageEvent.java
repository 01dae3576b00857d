package com.bytedance.bdtracker;

/**
 * Community-tab message event. Nothing posts it yet; MainUniverse subscribes to it, which also
 * gives that screen the @Subscribe method EventBus.register requires.
 */
public class MessageEvent extends SerializableBean {
}
