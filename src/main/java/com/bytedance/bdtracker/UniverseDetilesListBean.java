/*
 * A page of a comment thread that is exposed through getters only: comment is the top-level
 * comment and list holds the replies on this page. users lets a reply's uid, or a nonzero touid,
 * be looked up to show that user.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * A comment thread page: the top-level comment, a page of its replies and their authors keyed by
 * user id.
 */
public class UniverseDetilesListBean extends SerializableBean {
    private UniverseParentComment comment;
    private List<UniverseCommentBean2> list;
    private Map<Integer, LoginUserBean> users;

    public UniverseParentComment getComment() {
        return comment;
    }

    public List<UniverseCommentBean2> getList() {
        return list;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }
}
