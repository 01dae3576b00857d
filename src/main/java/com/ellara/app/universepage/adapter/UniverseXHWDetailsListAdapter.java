/*
 * Binds a RecyclerView whose single list mixes penalty records (BlackHouseItemBean, showing a
 * reason, a result and a period) with two kinds of native ad objects. getItemViewType picks a view
 * type from each object's class, and for express ads also from its image mode. onCreateViewHolder
 * inflates one of three holders, and onBindViewHolder fills it. A record row shows the penalized
 * user from the users map. When the record's note id is found in the notes map, the row also shows
 * the note text and a comic, album, vote or image block, chosen by getType in bindDetails from the
 * comics, chapters and albums maps that callers fill before binding. Images go through the
 * getBitmap overloads, which build Glide request options and load through ImageLoader.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.BlackHouseItemBean;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.Vote;
import com.bytedance.bdtracker.VoteOption;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.TagBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.ExpandableTextView;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class UniverseXHWDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_AD_IMAGE_2 to TYPE_AD_IMAGE_8 all inflate the same layout into ExpressAdViewHolder.
     * Keeping the numbers distinct only separates the recycled pools RecyclerView keeps per view
     * type, so a holder is reused only by an ad that maps to the same type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD_NATIVE = 1;
    private static final int TYPE_AD_IMAGE_2 = 2;
    private static final int TYPE_AD_IMAGE_3 = 3;
    private static final int TYPE_AD_IMAGE_4 = 4;
    private static final int TYPE_AD_IMAGE_5 = 5;
    private static final int TYPE_AD_IMAGE_6 = 6;
    private static final int TYPE_AD_IMAGE_7 = 7;
    private static final int TYPE_AD_IMAGE_8 = 8;

    //原生广告
    private List<TTNativeExpressAd> mData = new LinkedList<TTNativeExpressAd>();
    /**
     * Maps each NativeExpressADView to the adapter position it was last bound at. onBindViewHolder
     * overwrites the entry on every bind of that view.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Holds BlackHouseItemBean records, NativeExpressADView ads and TTNativeExpressAd ads in
     * display order. The constructor and setDate store the caller's list itself, so removals made
     * by removeADView and by the dislike callback also change the caller's list.
     */
    private List<Object> daList;

    /**
     * Lookup tables keyed by id: users by uid, albums by album id, comics by comic id, and notes
     * by note id. Every lookup goes through the getters, so a setter call takes effect on the next
     * bind of each row.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    public Map<Integer, AlbumBean> albums = new HashMap<>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, UniverseListBean> notes = new HashMap<>();//回复集合

    private OnItemActionListener itemListener;

    LoginUserBean currentUser;

    public void refreshLogUserBean() {
        currentUser = UserDao.queryUserOne();
    }

    /**
     * Pixel sizes computed once in the constructor, which runs before any holder is created. The
     * code that applies avatarSize, vipAvatarSize and the cover sizes skips resizing when it sees
     * 0, and 0 is what is left after a failed computation.
     */
    int itemWidth = 0;
    int coverWidth = 0;
    int coverHeight = 0;
    int vipAvatarSize = 0;
    int avatarSize = 0;
    /**
     * Serves as the context for resources, Glide requests, the ad dislike dialog and the
     * CommonUtils navigation helpers.
     */
    Activity activity;

    public UniverseXHWDetailsListAdapter(Context context, Activity actv, List<Object> data) {
        // An exception stops the remaining assignments and is passed to CommonUtils.getException,
        // so the later size fields stay 0 and the checks elsewhere skip those resizes.
        try {
            activity = actv;
            daList = data;
            // The text width is the screen width minus dip2px(30). For example, a 1080 px screen
            // with dip2px returning 90 gives itemWidth 990, which is later passed to the
            // expandable note text.
            itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
            coverWidth = DensityUtils.dip2px(activity, 73);
            coverHeight =  LayoutScaleUtils.getAnoHeigh(630, 840, coverWidth);
            vipAvatarSize = CommonUtils.getSmallSize(activity, 25, true);
            avatarSize = CommonUtils.getSmallSize(activity, 15, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    public List<TTNativeExpressAd> getmData() {
        return mData;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.mData = mData;
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return mAdViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.mAdViewPositionMap = mAdViewPositionMap;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    /**
     * Stores the caller's map as is. setUserBG and getUserBean read it through getUsers at bind
     * time, so entries added later show up on the next bind.
     */
    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    public Map<Integer, AlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(Map<Integer, AlbumBean> albums) {
        this.albums = albums;
    }

    public Map<Integer, ComicBean> getComics() {
        return comics;
    }

    public void setComics(Map<Integer, ComicBean> comics) {
        this.comics = comics;
    }

    /**
     * Chapters keyed by chapter id. getChaptersBean reads this map with the note's chapter id to
     * fill the "出自章节" line of a comic block.
     */
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public Map<Integer, UniverseListBean> getNotes() {
        return notes;
    }

    public void setNotes(Map<Integer, UniverseListBean> notes) {
        this.notes = notes;
    }

    /**
     * Only swaps the backing list. The caller must follow it with notifyDataSetChanged or a
     * narrower notify call for RecyclerView to rebind.
     */
    public void setDate(List<Object> newlist) {
        daList = newlist;
    }

    public List<Object> getDaList() {
        return daList;
    }

    /**
     * The listener field is read when a vote button is clicked, not when the row is bound, so a
     * listener set after binding still receives clicks from rows already on screen.
     */
    public void setItemListner(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 相当于getView方法，创建ViewHolder类，加载Item布局,与原来在GetView方法中代码一致，
     * 只是参数有所变化(参数-父布局ViewGroup:其实就是recyclerView)，不必再判断convertView==null
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the view type selects the layout, and the object at the position is not looked at
        // here. getItemViewType must therefore agree with the instanceof checks in
        // onBindViewHolder.
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_xhw_list, parent, false);
            viewHolder = new DetailsViewHolder(view);
        } else if (viewType == TYPE_AD_NATIVE) {
            // Both ad holder classes inflate this one layout and find the same container id. They
            // differ only in the holder class that onBindViewHolder checks to choose the binding
            // path.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new NativeAdViewHolder(view);
        } else if (viewType == TYPE_AD_IMAGE_2 ||
                viewType == TYPE_AD_IMAGE_3 || viewType == TYPE_AD_IMAGE_4
                || viewType == TYPE_AD_IMAGE_5 || viewType == TYPE_AD_IMAGE_6
                || viewType == TYPE_AD_IMAGE_7 || viewType == TYPE_AD_IMAGE_8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new ExpressAdViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * 绑定ViewHolder,实现动态数据的装载，类似于原来的getView方法
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {

        // Each holder kind has its own try, and this outer try also covers the list lookup. An
        // exception in one row therefore does not reach RecyclerView.
        try {
            final Object item = getDaList().get(i);//根据Item对应的索引i，返回集合中对应的数据
            if (holder instanceof DetailsViewHolder) {
                try {
                    DetailsViewHolder vh = (DetailsViewHolder) holder;
                    // The cast relies on getItemViewType having returned TYPE_ITEM because the
                    // object is a BlackHouseItemBean.
                    BlackHouseItemBean bean = (BlackHouseItemBean) item;
                    if (bean != null) {
                        vh.tvReason.setText(bean.getReason());
                        vh.tvEndContent.setText("处罚结果：" + bean.getBeizhu());
                        // The start and end values are concatenated exactly as the bean returns
                        // them, with no date formatting.
                        vh.tvTime.setText("处罚日期：" + bean.getCreated_at() + "—" + bean.getBlock_until());
                        //头像等
                        setUserBG(i, bean, vh);
                        vh.tvLine.setVisibility(View.GONE);

                        // A null result comes from an empty map or an unknown note id. It switches
                        // the row to the short form in the else branch, which hides the note
                        // section.
                        UniverseListBean notesBean = getNotesBean(bean.getNoteid());
                        if (notesBean != null) {
                            try {
                                vh.tvAddLine.setVisibility(View.GONE);
                                vh.llBottom.setVisibility(View.VISIBLE);
                                vh.tvTime.setVisibility(View.VISIBLE);
                                vh.tvContent.initWidth(itemWidth);
                                vh.tvContent.setMaxLines(100);
                                vh.tvContent.setHasAnimation(false);
                                vh.tvContent.setCloseInNewLine(false);
                                // Holders are recycled, so the open state is stored on the note
                                // bean and not on the view. On a later bind of this note, the
                                // isOpen check below re-expands the text.
                                vh.tvContent.setItemListner(new ExpandableTextView.OnOpenListener() {
                                    @Override
                                    public void onOpen(boolean isOpen) {
                                        try {
                                            notesBean.setOpen(isOpen);
                                        } catch (Exception e) {
                                            CommonUtils.getException(e);
                                        }
                                    }
                                });
                                vh.tvContent.setOriginalText(notesBean.getContent());
                                if (notesBean.isOpen()) {
                                    vh.tvContent.switchOpenClose();
                                }
                                vh.tvContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {//跳转到详情界面
                                        CommonUtils.toUniverseDetilesActivity(activity, "" + notesBean.getId());
                                    }
                                });
                                // TextUtils.isEmpty treats null and "" alike, so a note without
                                // text hides the expandable view.
                                vh.tvContent.setVisibility(TextUtils.isEmpty(notesBean.getContent()) ? View.GONE : View.VISIBLE);
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                            // A recycled holder still contains the child views added for its
                            // previous note. Clearing both image containers before bindDetails
                            // keeps another note's images out of this row.
                            vh.llAddImg.removeAllViews();
                            vh.llFeedImg.removeAllViews();
                            bindDetails(vh, notesBean, i);
                            vh.llAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                }
                            });
                        } else {
                            // Without a note, only the penalty fields and the separator line
                            // remain visible.
                            vh.llBottom.setVisibility(View.GONE);
                            vh.tvAddLine.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            } else if (holder instanceof NativeAdViewHolder) {

                try {
                    NativeAdViewHolder vh = (NativeAdViewHolder) holder;
                    // The list stores the ad view instance itself, so this same instance may still
                    // be attached to the container of a holder that showed it earlier.
                    NativeExpressADView view = (NativeExpressADView) item;
                    if (vh != null && vh.adContainer != null) {
                        if (vh.adContainer.getChildCount() > 0) {
                            // Emptying the container first means only one ad view is ever inside
                            // it, even when the holder last showed a different ad.
                            vh.adContainer.removeAllViews();
                        }
                        //将上次的ExpressADView清理
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        // A View can have only one parent. It is detached from its old container
                        // above because addView would otherwise throw IllegalStateException.
                        vh.adContainer.addView(view);
                        view.render();
                        // Records the position this view was just bound at, overwriting any
                        // earlier entry for the same view.
                        getmAdViewPositionMap().put(view, i);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (holder instanceof ExpressAdViewHolder) {


                try {
                    ExpressAdViewHolder vh = (ExpressAdViewHolder) holder;
                    TTNativeExpressAd mTTAd = (TTNativeExpressAd) item;
                    // The dislike callback and, for download ads, the download listener are
                    // attached again on every bind. A recycled holder's callbacks therefore follow
                    // the ad it shows now.
                    bindAdHolder(vh, mTTAd);
                    if (vh != null && vh.adContainer != null) {
                        View ev = mTTAd.getExpressAdView();
                        // The express view is detached from any previous parent before this
                        // cleared container adopts it.
                        if (ev != null) {
                            // Clearing before adding keeps a single express view in the container
                            // when a holder is rebound to another ad.
                            vh.adContainer.removeAllViews();
                            if (ev.getParent() != null) {
                                ((ViewGroup) ev.getParent()).removeView(ev);
                            }
                            vh.adContainer.addView(ev);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        } catch (Exception e) {

        }

    }

    @Override
    public int getItemViewType(int position) {

        // The object's class picks the type. Express ads are split further by getImageMode: 2
        // gives TYPE_AD_IMAGE_4, 3 gives _5, 4 gives _3, 5 gives _6, 16 gives _7, 15 gives _8, and
        // any other mode gives TYPE_AD_IMAGE_2. An object of none of the three classes falls back
        // to TYPE_ITEM.
        if (getDaList().get(position) instanceof BlackHouseItemBean) {
            return TYPE_ITEM;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_AD_NATIVE;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return TYPE_AD_IMAGE_2;
            } else if (ad.getImageMode() == 2) {
                return TYPE_AD_IMAGE_4;
            } else if (ad.getImageMode() == 3) {
                return TYPE_AD_IMAGE_5;
            } else if (ad.getImageMode() == 4) {
                return TYPE_AD_IMAGE_3;
            } else if (ad.getImageMode() == 5) {
                return TYPE_AD_IMAGE_6;
            } else if (ad.getImageMode() == 16) {
                return TYPE_AD_IMAGE_7;
            } else if (ad.getImageMode() == 15) {
                return TYPE_AD_IMAGE_8;
            } else {
                return TYPE_AD_IMAGE_2;
            }

        }


        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound until a list is supplied.
        return getDaList() == null ? 0 : getDaList().size();
    }


    //1文字 2漫画 3专辑 4投票 5动态
    public int getType(UniverseListBean bean) {
        // The checks run in priority order: a vote wins over a comic id, which wins over an album
        // id. For example, a note with a vote and comic id 7 is type 4. An id of 0 means no comic
        // or album, so a note with neither and no vote is type 1.
        if (bean.getVote() != null) {
            return 4;
        }
        if (bean.getComicid() != 0) {
            return 2;
        }

        if (bean.getAlbumid() != 0) {
            return 3;
        }

        return 1;
    }

    /**
     * Returns null when the map is null or empty or has no entry for noteid. An exception is
     * logged and also yields null.
     */
    public UniverseListBean getNotesBean(int noteid) {
        UniverseListBean bn = null;
        try {
            if (getNotes() != null && getNotes().size() > 0) {
                bn = getNotes().get(noteid);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bn;
    }

    /**
     * Looks up by the note's comic id, with the same null results as getNotesBean.
     */
    public ComicBean getComicsBean(UniverseListBean bean) {
        ComicBean bn = null;
        try {
            if (getComics() != null && getComics().size() > 0) {
                bn = getComics().get(bean.getComicid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bn;
    }

    /**
     * Looks up by the note's chapter id, returning null under the same conditions as the other
     * lookups.
     */
    public ChapterInfo getChaptersBean(UniverseListBean bean) {
        ChapterInfo bn = null;
        try {
            if (getChapters() != null && getChapters().size() > 0) {
                bn = getChapters().get(bean.getChapterid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bn;
    }


    /**
     * A recycled holder may still show the block of its previous note, so the branches hide the
     * blocks they do not use and then fill the one block for this note's type.
     */
    private void bindDetails(DetailsViewHolder vh, final UniverseListBean bean, int position) {
        try {
            final int type = getType(bean);

            if (type == 5) {//纯动态图片类型
                vh.llAddImg.setVisibility(View.GONE);
                vh.llFeedImg.setVisibility(View.VISIBLE);
                vh.llBook.setVisibility(View.GONE);
                vh.llBookList.setVisibility(View.GONE);
                vh.ivOneImg.setVisibility(View.GONE);
                vh.llUniverseTp.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseFeedModelItem(vh.llFeedImg, bean, activity);
            } else if (type == 1) {
                vh.llAddImg.setVisibility(View.VISIBLE);
                vh.llFeedImg.setVisibility(View.GONE);
                vh.llBook.setVisibility(View.GONE);

                vh.llBookList.setVisibility(View.GONE);
                vh.llUniverseTp.setVisibility(View.GONE);

                // The single-image view and the image container are handed to
                // CommonUtils.mShowUnicerseXHWModelItem, which fills them from the note.
                CommonUtils.mShowUnicerseXHWModelItem(vh.ivOneImg, vh.llAddImg, bean, activity);
            } else if (type == 2) {
                vh.llFeedImg.setVisibility(View.GONE);
                vh.llAddImg.setVisibility(View.GONE);
                vh.ivOneImg.setVisibility(View.GONE);
                vh.llBookList.setVisibility(View.GONE);
                vh.llUniverseTp.setVisibility(View.GONE);


                 /*展示漫画*/
                {
                    vh.ivOneImg.setVisibility(View.GONE);
                    // The comic block is made visible before the lookup, so it shows even when the
                    // comic id has no entry in the comics map.
                    vh.llBook.setVisibility(View.VISIBLE);
                    final ComicBean comic = getComicsBean(bean);
                    if (comic != null) {
                        vh.tvBookName.setText(comic.getName());
                        CommonUtils.setTextViewSize(vh.tvBookName);
                        String tag = "";
                        if (comic.getTags() != null && comic.getTags().size() > 0) {
                            // Each non-null tag's name is followed by two spaces, so tags "A" and
                            // "B" give "A  B  ". A null or empty tag list sets an empty string.
                            for (int ii = 0; ii < comic.getTags().size(); ii++) {
                                if (comic.getTags().get(ii) != null) {
                                    tag = tag + ((TagBean) comic.getTags().get(ii)).getName() + "  ";
                                }
                            }
                        }
                        vh.tvBookType.setText(tag);
                        CommonUtils.setTextViewSize(vh.tvBookType);

                        ChapterInfo chapter = getChaptersBean(bean);
                        if (chapter != null)
                            vh.tvBookFrom.setText("出自章节" + "#" + chapter.getName() + "#");
                        vh.llBook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//跳转
                                if (comic != null)
                                    CommonUtils.toCartoonDetailActivity(activity, comic.getId() + "", false);
                            }
                        });

                        // The last loaded cover URL is kept in the show_img_two tag. A rebind with
                        // the same URL skips the Glide request, and a different URL loads it and
                        // replaces the tag. getCover() must not be null, because equals is called
                        // on it.
                        if (!comic.getCover().equals(vh.ivBookImg.getTag(R.id.show_img_two))) {
                            getBitmap(vh.ivBookImg, comic.getCover(), 0);
                            vh.ivBookImg.setTag(R.id.show_img_two, comic.getCover());
                        }
                    }
                }
            } else if (type == 3) {
                vh.llFeedImg.setVisibility(View.GONE);
                vh.llAddImg.setVisibility(View.GONE);
                vh.ivOneImg.setVisibility(View.GONE);
                vh.llBook.setVisibility(View.GONE);
                vh.ivOneImg.setVisibility(View.GONE);
                vh.llBookList.setVisibility(View.VISIBLE);
                vh.llUniverseTp.setVisibility(View.GONE);

            /*展示专辑*/
                if (getAlbums() != null && getAlbums().size() > 0) {
                    // Looks up by the note's album id. A missing album leaves the click listener
                    // and cover as they were, while the name and creator lines below are cleared.
                    final AlbumBean album = getAlbums().get(bean.getAlbumid());
                    if (album != null) {
                        vh.llBookList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                CommonUtils.toBookListDetailsActivity(activity, album.getId(), album.getName());
                            }
                        });

                        // Uses the same URL-in-tag check as the comic cover, but under the
                        // show_img key.
                        if (!album.getCover().equals(vh.ivBookListImg.getTag(R.id.show_img))) {
                            getBitmap(vh.ivBookListImg, album.getCover(), 0);
                            vh.ivBookListImg.setTag(R.id.show_img, album.getCover());
                        }
                    }

                    CommonUtils.setTextViewSize(vh.tvBookListName);
                    CommonUtils.setTextViewSize(vh.tvBookListType);
                    vh.tvBookListName.setText(album != null ? album.getName() : "");
                    // The creator line is set when the album's uid is found in users, else cleared.
                    LoginUserBean user = album != null ? getUserBean(album.getUid()) : null;
                    if (user != null) {
                        vh.tvBookListType.setText("创建者：" + CommonUtils.getName(user.getId(), user.getNickname()));
                    } else {
                        vh.tvBookListType.setText("");
                    }

                }
            } else if (type == 4) {

                try {
                    vh.llFeedImg.setVisibility(View.GONE);
                    vh.llAddImg.setVisibility(View.GONE);
                    vh.llBook.setVisibility(View.GONE);
                    vh.llBookList.setVisibility(View.GONE);
                    vh.ivOneImg.setVisibility(View.GONE);
                    vh.llUniverseTp.setVisibility(View.VISIBLE);
                    Vote vote = bean.getVote();

                    if (vote != null) {

                        //投票
                        vh.tvTpContent.setText(bean.getVote().getTitle());

                        // This total sets the max of each choice option's bar and the participant
                        // count in the status line.
                        int countAll = 0;
                        //是pk还是选择题
                        List<VoteOption> list = vote.getOptions();
                        if (bean.getVote().getType() == 0) {
                            vh.ilUniversePk.setVisibility(View.GONE);
                            vh.ilUniverseChoose.setVisibility(View.VISIBLE);
                            if (list != null && list.size() > 0) {
                                // Option counts 3, 5 and 2 give countAll 10, which becomes the max
                                // of every option bar in bindVoteOption.
                                for (int i = 0; i < list.size(); i++) {
                                    countAll = countAll + list.get(i).getCount();
                                }
                            }
                            if (list != null && list.size() > 0) {
                                // The list is emptied before re-adding because the cached option
                                // views may already be its children. A view cannot be added while
                                // it still has a parent.
                                vh.llChooseList.removeAllViews();
                                if (list != null && list.size() > 0) {
                                    // The holder keeps inflated option views across binds and only
                                    // grows the cache. With 2 cached views and 4 options, 2 more
                                    // are inflated. With 5 cached views and 3 options, the first 3
                                    // are reused and the rest stay detached.
                                    if (vh.voteOptionViews.size() < list.size()) {
                                        int missing = list.size() - vh.voteOptionViews.size();
                                        for (int i = 0; i < missing; i++) {
                                            vh.voteOptionViews.add(createTpItemView());
                                        }
                                    }
                                    int finalCountAll = countAll;
                                    vh.llChooseList.setVisibility(View.VISIBLE);
                                    bindVoteOptions(list, vh.llChooseList, vh.voteOptionViews, vote, finalCountAll, bean, position);
                                } else {
                                    vh.llChooseList.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            vh.ilUniversePk.setVisibility(View.VISIBLE);
                            vh.ilUniverseChoose.setVisibility(View.GONE);
                            // Results are shown once the vote has ended or the user has voted,
                            // meaning getVoteid() is a non-zero option id. Otherwise the two PK
                            // buttons are shown.
                            boolean isJd = vote.isIs_end() || vote.getVoteid() != 0;
                            vh.llTp.setVisibility(isJd ? View.GONE : View.VISIBLE);
                            vh.rlJd.setVisibility(isJd ? View.VISIBLE : View.GONE);

                            CommonUtils.setTextViewSize(vh.tvVs);
                            if (list != null && list.size() > 0) {
                                int selectCount = 0;
                                int allCount = 0;
                                // Option 0 fills the left side, and every later option writes the
                                // right side, so with more than two options the last one is what
                                // the right side shows. allCount still sums all of them.
                                for (int i = 0; i < list.size(); i++) {
                                    final VoteOption op = list.get(i);
                                    if (op != null) {
                                        if (i == 0) {
                                            selectCount = op.getCount();
                                            // The check mark goes on the side whose option id
                                            // equals the id the user voted for.
                                            if (vote.getVoteid() == op.getId()) {
                                                vh.tvJdOne.setText("✓ " + selectCount + "票");
                                            } else {
                                                vh.tvJdOne.setText(selectCount + "票");
                                            }

                                            vh.tvOne.setText(op.getContent());
                                            allCount = allCount + selectCount;
                                            getBitmap(vh.ivOne, op.getImg(), 0);
                                            vh.tvPkOne.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (itemListener != null)
                                                        itemListener.onTP(position, bean, op);
                                                }
                                            });
                                        } else {
                                            int select = op.getCount();
                                            if (vote.getVoteid() == op.getId()) {
                                                vh.tvJdTwo.setText("✓ " + select + "票");
                                            } else {
                                                vh.tvJdTwo.setText(select + "票");
                                            }
                                            vh.tvTwo.setText(op.getContent());
                                            allCount = allCount + select;
                                            getBitmap(vh.ivTwo, op.getImg(), 0);
                                            vh.tvPkTwo.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (itemListener != null && itemListener != null)
                                                        itemListener.onTP(position, bean, op);
                                                }
                                            });
                                        }
                                    }
                                }

                                // The bar compares the left side with the total. Counts 12 and 8
                                // give max 20 and progress 12, so the left share fills 60% of the
                                // bar.
                                if (vote.isIs_end() || vote.getVoteid() != 0) {
                                    vh.progressBar.setMax(allCount);
                                    vh.progressBar.setProgress(selectCount);
                                }
                                // countAll takes the PK sum, so the status line below uses the
                                // same total as the bar.
                                countAll = allCount;
                            }
                        }


                        String message = "";
                        // An ended vote with 10 participants reads "共10人参与，投票已经结束". An open vote
                        // names the count and the remaining time, which DateTimeUtils derives from
                        // expired_at.
                        if (vote.isIs_end()) {//已结束
                            message = "共" + countAll + "人参与，投票已经结束";
                        } else {//未结束
                            message = "已有" + countAll + "人参与  ";
                            message += ("投票将于" + DateTimeUtils.universeTPTime(DateTimeUtils.getNowMillisecondNumber(vote.getExpired_at())) + "后截止");
                        }
                        vh.tvTpStatus.setText(message);

                        // Ended votes get the grey text and background, and open votes get the
                        // amber pair, so both attributes follow the same isIs_end flag.
                        vh.tvTpStatus.setTextColor(activity.getResources().getColor(vote.isIs_end() ? R.color.bg_999999 : R.color.bg_e89b00));
                        vh.tvTpStatus.setBackgroundResource(vote.isIs_end() ? R.drawable.background_e9e9e9_10_bottom : R.drawable.background_f5ecc1_10_bottom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                vh.llAddImg.setVisibility(View.VISIBLE);
                vh.llFeedImg.setVisibility(View.GONE);
                vh.llBook.setVisibility(View.GONE);
                vh.ivOneImg.setVisibility(View.GONE);
                vh.llBookList.setVisibility(View.GONE);
                vh.llUniverseTp.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(vh.ivOneImg, vh.llAddImg, bean, activity);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private View createTpItemView() {
        // With a null root, the layout's root layout_ attributes are not applied at inflation. The
        // view is attached later by bindVoteOptions.
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * views must hold at least list.size() entries, which the caller ensures by growing the holder
     * cache first. Option i is bound onto cached view i and appended in list order.
     */
    private void bindVoteOptions(List<VoteOption> list, LinearLayout ll, List<View> views, Vote vote, int allCount, UniverseListBean bean, int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ll.addView(bindVoteOption(views.get(i), list.get(i), vote, allCount, bean, position));
        }

    }

    /**
     * A null view or option returns the view unbound. In the results state, the user's own option
     * gets a check mark, blue text and the "mine" progress drawable, and other options get dark
     * text and the "other" drawable. Before voting, only the name is shown and it is clickable.
     */
    private View bindVoteOption(View view, final VoteOption op, final Vote vote, int allCount, final UniverseListBean bean, int position) {
        if (view == null || op == null) {
            return view;
        }
        try {
            TextView tvName = view.findViewById(R.id.tv_name);
            RelativeLayout rlJd = view.findViewById(R.id.rl_jd);
            ProgressBar progress_show_bar = view.findViewById(R.id.progress_show_bar);
            TextView tv_jd_one = view.findViewById(R.id.tv_jd_one);
            TextView tv_jd_two = view.findViewById(R.id.tv_jd_two);
            if (vote.isIs_end() || vote.getVoteid() != 0) {
                tvName.setVisibility(View.GONE);
                rlJd.setVisibility(View.VISIBLE);
                if (vote.getVoteid() == op.getId()) {
                    tv_jd_one.setText(op.getContent() + "✓");
                    tv_jd_two.setText(op.getCount() + "票");
                    tv_jd_one.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
                    progress_show_bar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));
                } else {
                    tv_jd_one.setText(op.getContent());
                    tv_jd_two.setText(op.getCount() + "票");
                    tv_jd_one.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    progress_show_bar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
                }
                // Each option's bar is its count over the vote total. For example, 3 of 10 gives
                // max 10 and progress 3.
                int selectCount = op.getCount();
                progress_show_bar.setMax(allCount);
                progress_show_bar.setProgress(selectCount);
            } else {
                tvName.setText(op.getContent());
                tvName.setVisibility(View.VISIBLE);
                rlJd.setVisibility(View.GONE);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the click with the row position from bind time, the note and
                        // this option. The listener decides what voting does.
                        if (itemListener != null)
                            itemListener.onTP(position, bean, op);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns null for an empty map or an unknown uid. Callers then clear or skip the user fields.
     */
    private LoginUserBean getUserBean(int uid) {
        if (getUsers() != null && getUsers().size() > 0) {
            return getUsers().get(uid);
        }

        return null;
    }

    /**
     * Removes by index, so position must match the current list. Out-of-range positions are caught
     * and logged. RecyclerView is not notified here, so the caller must send the matching notify
     * call.
     */
    public void removeADView(int position, NativeExpressADView adView) {
        try {
            if (getDaList() != null && getDaList().size() > 0) {
                getDaList().remove(position);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private void bindAdHolder(ExpressAdViewHolder holder, final TTNativeExpressAd ad) {
        // The dislike callback is set for every express ad, and the download listener only for
        // interaction type 4.
        setDislikeListener(ad);

        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * 设置广告的不喜欢回调，选中后从列表中移除该广告
     */
    private void setDislikeListener(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The ad is removed as an object, not by position, so it still works after other
                // rows have moved. The adapter is notified of the removal.
                if (getDaList() != null && getDaList().size() > 0) {
                    // indexOf compares with equals, so the ad object is found wherever it now sits
                    // in the list.
                    int adPosition = getDaList().indexOf(ad);
                    if (adPosition >= 0) {
                        getDaList().remove(adPosition);
                        notifyItemRemoved(adPosition);
                        // Rows after the removed one shift up by one, and rebinding them refreshes
                        // the positions their click listeners captured. For example, with 10 rows
                        // and the ad at 4, 9 rows remain and the range 4 to 8 (5 rows) is rebound.
                        notifyItemRangeChanged(adPosition, getDaList().size() - adPosition);
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {


            }
        });
    }

    /**
     * Each bind creates a new listener and records it in downloadListeners as the current one for
     * this holder. A recycled holder's earlier listener can stay registered on its old ad, so
     * every callback first checks isCurrentListener and returns once the holder has been rebound.
     */
    private void bindDownloadListener(final ExpressAdViewHolder holder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean active = false;

            @Override
            public void onIdle() {
                if (!isCurrentListener()) return;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) return;
                if (!active) {
                    active = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) return;

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) return;

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentListener()) return;

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentListener()) return;

            }

            private boolean isCurrentListener() {
                // This is an identity comparison. It is true only for the listener stored last for
                // this holder.
                return downloadListeners.get(holder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(holder, downloadListener);
    }

    /**
     * Keyed by holder. Each value is the download listener most recently attached while binding
     * that holder.
     */
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    public void setUserBG(final int position, BlackHouseItemBean blackHouseItemBean, DetailsViewHolder vh) {
        try {
            if (vh == null || getUsers() == null || getUsers().size() <= 0) {
                return;
            }
            // The record's uid selects the user. When it is absent, the early return leaves the
            // avatar, name and badges from whatever row the holder showed before.
            LoginUserBean userBean = getUsers().get(blackHouseItemBean.getUid());
            if (userBean == null) {
                return;
            }
            userBean.setIs_vip("false");
            userBean.setVip_widgeturl("");
            if (!TextUtils.isEmpty(userBean.getVip_widgeturl())) {

                if (userBean.getVip_widgeturl() != null && !userBean.getVip_widgeturl().equals(vh.ivVipBg.getTag(R.id.show_img_two))) {

                    getBitmap(vh.ivVipBg, userBean.getVip_widgeturl(), false);
                    vh.ivVipBg.setTag(R.id.show_img_two, userBean.getVip_widgeturl());
                }
                vh.ivVipBg.setVisibility(View.VISIBLE);
                try {
                    //设置小头像大小
                    if (avatarSize != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.ivAvatar.getLayoutParams();
                        if (params != null) {
                            params.height = avatarSize;
                            params.width = avatarSize;
                            vh.ivAvatar.setLayoutParams(params);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else {
                // Clearing the drawable and the show_img_two tag resets a recycled holder, so a
                // later user with a frame URL loads it again instead of matching a stale tag.
                vh.ivVipBg.setImageDrawable(null);
                vh.ivVipBg.setVisibility(View.GONE);
                vh.ivVipBg.setTag(R.id.show_img_two, "");

                try {
                    //设置大头像大小
                    if (vipAvatarSize != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.ivAvatar.getLayoutParams();
                        if (params != null) {
                            params.height = vipAvatarSize;
                            params.width = vipAvatarSize;
                            vh.ivAvatar.setLayoutParams(params);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            }


            // Type 30 selects the circle-cropped options with the default head placeholder. The
            // load is skipped when the URL matches the show_img tag. getAvatar() must not be null,
            // because equals is called on it.
            if (!userBean.getAvatar().equals(vh.ivAvatar.getTag(R.id.show_img))) {
                getBitmap(vh.ivAvatar, userBean.getAvatar(), 30, 0, 0);
                vh.ivAvatar.setTag(R.id.show_img, userBean.getAvatar());
            }
            // is_vip is compared as the string "false". That value hides the badge and uses the
            // plain name colour, while any other value, including null, shows the badge and the
            // highlight colour.
            vh.ivHeadVip.setVisibility("false".equals(userBean.getIs_vip()) ? View.GONE : View.VISIBLE);
            vh.tvName.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
            if (!"false".equals(userBean.getIs_vip())) {
                vh.tvName.setTextColor(activity.getResources().getColor(R.color.his_text));
            } else {
                vh.tvName.setTextColor(activity.getResources().getColor(R.color.bg_333333));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    // 原生模板广告ViewHolder
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the container the NativeExpressADView is added to on each bind.
         */
        FrameLayout adContainer;

        public NativeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    // 原生模板广告ViewHolder
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the container the express ad's view is added to on each bind.
         */
        FrameLayout adContainer;

        public ExpressAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }


    /**
     * Finds every view of a record row once at creation, so binds only set content. It also keeps
     * the per-holder cache of vote option views.
     */
    private class DetailsViewHolder extends RecyclerView.ViewHolder {

        TextView tvAddLine;
        LinearLayout llBottom;
        TextView tvLine;
        TextView tvReason;
        TextView tvEndContent;
        TextView tvTime;
        LinearLayout llVipBg;
        LinearLayout llFeedImg;
        LinearLayout llUniverseTp;
        ExpandableTextView tvContent;
        LinearLayout llChooseList;
        View ilUniversePk;
        TextView tvVs;
        TextView tvTpContent;
        ImageView ivOne;
        ImageView ivTwo;
        TextView tvOne;
        TextView tvTwo;
        LinearLayout llTp;
        TextView tvPkOne;
        TextView tvPkTwo;
        RelativeLayout rlJd;
        ProgressBar progressBar;
        TextView tvJdOne;
        TextView tvJdTwo;
        TextView tvTpStatus;
        View ilUniverseChoose;
        TextView tvName;
        LinearLayout llAll;
        LinearLayout llAddImg;
        ImageView ivVipBg;
        ImageView ivAvatar;
        ImageView ivHeadVip;
        ImageView ivOneImg;
        LinearLayout llBookList;
        ImageView ivBookListImg;
        TextView tvBookListName;
        TextView tvBookListType;
        TextView tvBookListFrom;
        LinearLayout llBook;
        ImageView ivBookImg;
        TextView tvBookName;
        TextView tvBookType;
        TextView tvBookFrom;
        RelativeLayout rlPhoto;

        /**
         * Option views inflated for choice votes, reused across binds and grown on demand by
         * bindDetails. The cache never shrinks.
         */
        public List<View> voteOptionViews = new ArrayList<>();
        public List<View> extraViews = new ArrayList<>();

        public DetailsViewHolder(View view) {
            super(view);
            try {
                tvAddLine = (TextView) view.findViewById(R.id.tv_add_line);
                llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
                tvLine = (TextView) view.findViewById(R.id.tv_line);
                tvReason = (TextView) view.findViewById(R.id.tv_xhw_name);
                tvEndContent = (TextView) view.findViewById(R.id.tv_xhw_end_content);
                tvTime = (TextView) view.findViewById(R.id.tv_xhw_time);
                llVipBg = (LinearLayout) view.findViewById(R.id.ll_vip_bg);//头像背景

                llFeedImg = (LinearLayout) view.findViewById(R.id.ll_feed_img);//宇宙图片
                llUniverseTp = (LinearLayout) view.findViewById(R.id.ll_universe_tp);//宇宙投票
                llChooseList = (LinearLayout) view.findViewById(R.id.ll_choose_list);//选择投票
                ilUniversePk = view.findViewById(R.id.il_universe_pk);
                tvVs = (TextView) view.findViewById(R.id.tv_vs);
                tvTpContent = (TextView) view.findViewById(R.id.tv_tp_content);
                ivOne = (ImageView) view.findViewById(R.id.iv_one);
                ivTwo = (ImageView) view.findViewById(R.id.iv_two);
                tvOne = (TextView) view.findViewById(R.id.tv_one);
                tvTwo = (TextView) view.findViewById(R.id.tv_two);
                llTp = (LinearLayout) view.findViewById(R.id.ll_tp);
                tvPkOne = (TextView) view.findViewById(R.id.tv_pk_one);
                tvPkTwo = (TextView) view.findViewById(R.id.tv_pk_two);
                rlJd = (RelativeLayout) view.findViewById(R.id.rl_jd);
                progressBar = (ProgressBar) view.findViewById(R.id.progress_show_bar);
                tvJdOne = (TextView) view.findViewById(R.id.tv_jd_one);
                tvJdTwo = (TextView) view.findViewById(R.id.tv_jd_two);
                tvTpStatus = (TextView) view.findViewById(R.id.tv_tp_status);
                ilUniverseChoose = (View) view.findViewById(R.id.il_universe_choose);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                llAll = (LinearLayout) view.findViewById(R.id.ll_all);
                tvContent = (ExpandableTextView) view.findViewById(R.id.tv_content);
                llAddImg = (LinearLayout) view.findViewById(R.id.ll_add_img);
                ivVipBg = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                ivAvatar = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
                ivHeadVip = (ImageView) view.findViewById(R.id.iv_head_is_vip);
                ivOneImg = (ImageView) view.findViewById(R.id.iv_one_img);
                llBookList = (LinearLayout) view.findViewById(R.id.ll_book_list);
                ivBookListImg = (ImageView) view.findViewById(R.id.iv_book_list_img);
                tvBookListName = (TextView) view.findViewById(R.id.tv_book_list_name);
                tvBookListType = (TextView) view.findViewById(R.id.tv_book_list_type);
                tvBookListFrom = (TextView) view.findViewById(R.id.tv_book_list_from);
                llBook = (LinearLayout) view.findViewById(R.id.ll_book);
                ivBookImg = (ImageView) view.findViewById(R.id.iv_book_img);
                tvBookName = (TextView) view.findViewById(R.id.tv_book_name);
                tvBookType = (TextView) view.findViewById(R.id.tv_book_type);
                tvBookFrom = (TextView) view.findViewById(R.id.tv_book_from);
                rlPhoto = (RelativeLayout) view.findViewById(R.id.rl_cartoon_detail_comment_photo);

                try {
                    // Both cover images get the same constructor-computed size when neither
                    // dimension is 0. The casts assume LinearLayout parents, and a failure is
                    // logged and leaves the layout size unchanged.
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBookImg.getLayoutParams();
                        if (params != null) {
                            params.height = coverHeight;
                            params.width = coverWidth;
                            ivBookImg.setLayoutParams(params);
                        }
                    }

                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBookListImg.getLayoutParams();
                        if (params != null) {
                            params.height = coverHeight;
                            params.width = coverWidth;
                            ivBookListImg.setLayoutParams(params);
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }


                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }

    /**
     * onTP is fired from the PK buttons and the choice rows with the row position from bind time,
     * the note and the chosen option.
     */
    public interface OnItemActionListener {
        void onTP(int position, UniverseListBean bean, VoteOption option);

        void onConcern(View view, int position, UniverseListBean bean, LoginUserBean user);

        void onPraise(View view, int position, UniverseListBean bean);

        void onPhoto(int position, UniverseListBean bean, LoginUserBean user);

    }

    /**
     * Passes smallRounded 0, so type 0 reaches the default fitCenter branch with the loading
     * placeholder. This is the path the comic, album and PK images use.
     */
    public void getBitmap(ImageView imageView, String url, int type) {
        getBitmap(imageView, url, type, R.drawable.bg_loading, 0);
    }

    public void getBitmap(ImageView imageView, String url, int type, int org, int smallRounded) {
        try {
            // type is checked first. Values 1 to 29 give a circle crop with the default head
            // placeholder, and 30 and above add 60dp rounded corners to the circle crop options.
            // Only for type 0 or below does smallRounded matter: -1 gives fitCenter with no
            // placeholder, and any other value gives the loading placeholder.
            if (type > 0 && type < 30) {
                // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4 where Glide can decode
                // that way. Disk caching keeps only the transformed resource.
                getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(skipMemoryCache2())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (type >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60));//四周圆角
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                getBitmap(imageView, url, options.transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            } else if (smallRounded == -1) {
                getBitmap(imageView, url, new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(skipMemoryCache2())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imageView, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(skipMemoryCache2())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }
    }

    /*加载网络图片*/
    public void getBitmap(ImageView imageView, String url, RequestOptions options) {
        try {
            // When buildGlideUrl returns null, the plain URL string is loaded instead.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity).asDrawable()
                    .load(glideUrl == null ? url : glideUrl)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // handleResourceReady returns false, so Glide still sets the drawable
                            // on the view and runs the fade-in transition.
                            boolean isSuccess = handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            return isSuccess;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // The failure is reported with its URL, and returning false lets Glide
                            // go on to show the request's error drawable.
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError error) {
            // On OutOfMemoryError, the Glide request for this view is cleared through clearIV.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void clearIV(ImageView imageView) {
        try {
            ImageLoader.with(activity).clear(imageView);
        } catch (OutOfMemoryError error) {
            // An OutOfMemoryError during clearing is posted on the default EventBus as the event
            // built by NameHolder.pullSuccess, for a subscriber to react to.
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getBitmap(ImageView imageView, String url, boolean isHasTop) {
        try {
            // These options have no placeholder or error drawable, so a failed load leaves the
            // view without an image. This is the path used for the VIP frame.
            getBitmap(imageView, url, new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(skipMemoryCache2())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }
    }

    private boolean skipMemoryCache2() {
        // Returns false, so every request that reads this keeps using Glide's memory cache.
        return false;
    }

}
