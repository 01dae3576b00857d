package com.bytedance.bdtracker;

/**
 * Login-page event. Nothing posts it yet; LoginActivity, MainActivity and MainBookrRack subscribe
 * to it, which also gives them the @Subscribe method EventBus.register requires.
 */
public class LoginPageEvent extends SerializableBean {
}
