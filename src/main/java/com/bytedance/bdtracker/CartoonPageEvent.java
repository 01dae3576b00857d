package com.bytedance.bdtracker;

/**
 * Comic-details page event. Nothing posts it yet; CartoonDetailsActivity subscribes to it, which
 * also gives that screen the @Subscribe method EventBus.register requires.
 */
public class CartoonPageEvent extends SerializableBean {
}
