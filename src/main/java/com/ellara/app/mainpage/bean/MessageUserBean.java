/*
 * Carries the other party of a private chat plus the viewer's settings for that chat. Only the two
 * settings have setters, so a screen can change them locally while id, nickname, avatar and VIP
 * status stay as parsed.
 */
package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * The other user of a chat with the chat settings: is_top and is_block are 1 (on) or 0 (off).
 */
public class MessageUserBean extends SerializableBean {
    private int id;
    private String nickname;
    private String avatar;
    /**
     * A boolean, unlike the int switches below.
     */
    private boolean is_vip;
    private int is_top;
    private int is_block;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_block() {
        return is_block;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }
}
