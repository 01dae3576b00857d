package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * A page of the top-level comments of a post, with their authors keyed by user id.
 */
public class CommentsBean extends SerializableBean {
    private List<UniverseParentComment> list;
    private Map<Integer, LoginUserBean> users;

    public List<UniverseParentComment> getList() {
        return list;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }
}
