package com.bytedance.bdtracker;

/**
 * A danmaku (bullet comment) of a chapter page (v1/comment/bullet/list, keyed "p<pageidx>").
 */
public class CommentBean extends BaseBean2 {
    private String content;
    // palette index, see DmColorResolver
    private int color;
    private int pageidx;
    private String created_at;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPageidx(int pageidx) {
        this.pageidx = pageidx;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
