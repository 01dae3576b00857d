package com.ellara.app.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.BaseListAdapter;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.NoteBean;
import com.bytedance.bdtracker.UniverseCommentBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Community comment notices: who commented, when, what, and the post (or comic topic) it was on.
 * Tapping the text opens the comment, tapping the quoted post opens the post, tapping the avatar
 * opens the commenter's page.
 */
public class CommentListAdapter extends BaseListAdapter<UniverseCommentBean> {

    public interface CommentItemListener {
        void onClickDetile(UniverseCommentBean bean);

        void onClick(UniverseCommentBean bean);

        void onUser(LoginUserBean user);
    }

    private CommentItemListener itemListener;
    /**
     * The list shown: 0 comments on my posts, 1 my own comments, 2 likes of my comments.
     */
    private int type;
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    private Map<Integer, AlbumBean> albums = new HashMap<>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();
    private Map<Integer, NoteBean> notes = new HashMap<>();

    /**
     * activity is the screen hosting the list; rows act through the item listener.
     */
    public CommentListAdapter(Context context, Activity activity) {
        super(context);
    }

    public void setItemListner(CommentItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    public void setAlbums(Map<Integer, AlbumBean> albums) {
        this.albums = albums;
    }

    public void setComics(Map<Integer, ComicBean> comics) {
        this.comics = comics;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void setNotes(Map<Integer, NoteBean> notes) {
        this.notes = notes;
    }

    /**
     * Drops the notices about a post that was just deleted.
     */
    public void removePostNotices(UniverseListBean removed) {
        if (removed == null || getDaList() == null) {
            return;
        }
        Iterator<UniverseCommentBean> iterator = getDaList().iterator();
        while (iterator.hasNext()) {
            UniverseCommentBean bean = iterator.next();
            if (bean != null && bean.getType() != 0 && bean.getNoteid() == removed.getId()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_list, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        Holder holder = (Holder) convertView.getTag();
        final UniverseCommentBean bean = getDaList().get(position);
        if (bean == null) {
            return convertView;
        }
        try {
            final LoginUserBean user = users != null ? users.get(bean.getUid()) : null;
            holder.nameText.setText(user != null ? CommonUtils.getName(user.getId(), user.getNickname()) : "");
            getBitmap(holder.photoImage, user != null ? user.getAvatar() : "", 1);
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null && user != null) {
                        itemListener.onUser(user);
                    }
                }
            });
            holder.actionText.setText(type == 1 ? "我的评论" : type == 2 ? "赞了你的评论" : "评论了你");
            holder.timeText.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(bean.getCreated_at())));
            holder.contentText.setText(bean.getContent());
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClick(bean);
                    }
                }
            });
            String quoted = quotedText(bean);
            holder.quoteText.setVisibility(TextUtils.isEmpty(quoted) ? View.GONE : View.VISIBLE);
            holder.quoteText.setText(quoted);
            holder.quoteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onClickDetile(bean);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }

    /**
     * "原帖：…" for a post, "漫画：…" for a comic topic, "" when the lookup maps lack it.
     */
    private String quotedText(UniverseCommentBean bean) {
        if (bean.getType() != 0) {
            NoteBean note = notes != null ? notes.get(bean.getNoteid()) : null;
            return note != null && !TextUtils.isEmpty(note.getContent()) ? "原帖：" + note.getContent() : "";
        }
        ComicBean comic = comics != null ? comics.get(bean.getComicid()) : null;
        return comic != null && !TextUtils.isEmpty(comic.getName()) ? "漫画：" + comic.getName() : "";
    }

    static class Holder {
        ImageView photoImage;
        TextView nameText;
        TextView actionText;
        TextView timeText;
        TextView contentText;
        TextView quoteText;

        Holder(View view) {
            photoImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
            nameText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
            actionText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            timeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
            contentText = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
            quoteText = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
            view.findViewById(R.id.tv_cartoon_detail_comment_praise).setVisibility(View.GONE);
            view.findViewById(R.id.tv_cartoon_detail_comment_number).setVisibility(View.GONE);
        }
    }
}
