package com.bytedance.bdtracker;

import java.util.List;

/**
 * A page of the signed-in user's comment notices; pageBean holds the lookup maps of the page.
 */
public class CommentListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<UniverseCommentBean> listBeans;
    private final boolean isLoadmore;
    private final UniverseCommentPageBean pageBean;
    private final String nameStr;

    public CommentListEvent(boolean isSuccess, List<UniverseCommentBean> listBeans,
            boolean isLoadmore, UniverseCommentPageBean pageBean, String nameStr) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.pageBean = pageBean;
        this.nameStr = nameStr;
    }

    public static CommentListEvent pullSuccess(boolean isSuccess,
            List<UniverseCommentBean> listBeans, boolean isLoadmore,
            UniverseCommentPageBean pageBean, String nameStr) {
        return new CommentListEvent(isSuccess, listBeans, isLoadmore, pageBean, nameStr);
    }

    public static CommentListEvent pullFale(String nameStr) {
        return new CommentListEvent(false, null, false, null, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<UniverseCommentBean> getListBeans() {
        return listBeans;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public UniverseCommentPageBean getUnicerseMineCommentListBean() {
        return pageBean;
    }

    public String getNameStr() {
        return nameStr;
    }
}
