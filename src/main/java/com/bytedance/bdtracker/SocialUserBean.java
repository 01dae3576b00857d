/*
 * Card data that cannot be changed through this class: the target user in touser and a list of
 * image strings. Both stay null until filled, because the class has no setters.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;

/**
 * A user's community card: the user and the images shown on the remarks screen.
 */
public class SocialUserBean extends SerializableBean {
    private LoginUserBean touser;
    private List<String> images;

    public LoginUserBean getTouser() {
        return touser;
    }

    public List<String> getImages() {
        return images;
    }
}
