/*
 * Renders a RecyclerView list that mixes posts (UniverseListBean) with two kinds of ad SDK items,
 * NativeExpressADView and TTNativeExpressAd. getItemViewType chooses a view type from each item's
 * class, and for TTNativeExpressAd also from its image mode; onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it in full or, when a payload code is given, in
 * part. A post carries only ids, so the user, album, comic and chapter maps that the caller
 * supplies through the setters resolve them while binding. Callers change rows through the
 * updataView overloads, addData, removeData and removeADView, and user taps go out through
 * ItemActionListener. Images load through the getBitmap overloads, which tag each ImageView with
 * its last URL so the same image is not requested again.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.ellara.app.universepage.bean.CommentBean;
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
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

public class SearchUniverseAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Re-reads the signed-in user from UserDao. updateFocusState compares this user with each
     * post's author to hide the follow button on the user's own posts. Until this method runs,
     * currentUser is null and that check is skipped.
     */
    public void refreshLogUserBean(){
        currentUser=UserDao.queryUserOne();

    }

    /**
     * Used to inflate comment and vote views, read colors and drawables, start detail screens and
     * scope image requests. Both updataView overloads return early when it is null.
     */
    Activity activity;
    /**
     * Mixed list of UniverseListBean, NativeExpressADView and TTNativeExpressAd items. The caller
     * shares it, and the adapter edits it in place through set and remove calls. Positions in this
     * list are the adapter positions.
     */
    private List<Object> dataList;
    /**
     * Kept for the caller through getmData and setmData. Binding reads ads from dataList, not from
     * this list.
     */
    private List<TTNativeExpressAd> adList = new LinkedList<>();

    /**
     * Maps each NativeExpressADView to the position it was last bound at. onBindViewHolder adds or
     * overwrites entries, and nothing in this class removes them.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Users keyed by uid. Post authors, comment authors, reply targets and album creators are all
     * resolved here, and updateFocusState writes the follow flag back into it, so every post by
     * the same author shows the new state when it is next bound.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    /**
     * Albums keyed by album id. bindUniverseContent reads it for type 3 posts.
     */
    public Map<Integer, AlbumBean> albums = new HashMap<>();
    /**
     * Comics keyed by comic id, read by getComicsBean for type 2 posts.
     */
    private Map<Integer, ComicBean> comics = new HashMap<>();
    /**
     * Chapters keyed by chapter id, read by getChaptersBean to fill the "from chapter" line of a
     * comic post.
     */
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();
    /**
     * Screen width minus 30dp, passed to ExpandableTextView.initWidth so the text can measure its
     * lines. For example, a 1080px screen at density 3 gives 1080 - 90 = 990px.
     */
    int itemWidth = 0;
    /**
     * 73dp converted to pixels. Together with imageHeight it sizes the book and book-list covers
     * in UniverseViewHolder.
     */
    int imageWidth = 0;
    /**
     * Computed by LayoutScaleUtils.getAnoHeigh from 630, 840 and imageWidth. The holder applies
     * the cover size only when both values are non-zero.
     */
    int imageHeight = 0;
    /**
     * Avatar size used when the author has no VIP frame. A value of 0 leaves the layout's own size
     * in place.
     */
    int avatarLargeSize = 0;
    /**
     * Avatar size used when a VIP frame is drawn around the avatar. It is smaller, so the frame
     * fits around it.
     */
    int avatarSmallSize = 0;
    LoginUserBean currentUser;
    /**
     * View type codes. 0 is a post and also the fallback for unknown item classes, 1 is a
     * NativeExpressADView, and 2 to 8 are TTNativeExpressAd items split by image mode. All of 2 to
     * 8 inflate the same layout, but RecyclerView keeps a separate recycle pool for each view
     * type, so ads of different modes never share a holder.
     */
    private static final int VIEW_TYPE_UNIVERSE = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final int VIEW_TYPE_AD_IMAGE_2 = 2;
    private static final int VIEW_TYPE_AD_IMAGE_3 = 3;
    private static final int VIEW_TYPE_AD_IMAGE_4 = 4;
    private static final int VIEW_TYPE_AD_IMAGE_5 = 5;
    private static final int VIEW_TYPE_AD_IMAGE_6 = 6;
    private static final int VIEW_TYPE_AD_IMAGE_7 = 7;
    private static final int VIEW_TYPE_AD_IMAGE_8 = 8;

    /**
     * Returns the adList reference itself, so changes made by the caller affect this adapter's
     * list.
     */
    public List<TTNativeExpressAd> getmData() {
        return adList;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.adList = mData;
    }

    /**
     * Returns the live map of native ad views to their last bound positions.
     */
    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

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

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    /**
     * Replaces the list reference and notifies nothing. The caller must then call a notify method
     * such as notifyDataSetChanged, or RecyclerView keeps its old item count and positions.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Every read of the list in this class goes through this getter, so a list swapped in by
     * setDate takes effect for all of them.
     */
    public List<Object> getDaList() {
        return dataList;
    }

    /**
     * The listener must be set before the follow or like buttons are tapped, because those click
     * handlers call it without checking for null. The other handlers check for null first.
     */
    public void setItemListner(ItemActionListener listener) {
        this.itemListener = listener;
    }

    private ItemActionListener itemListener;

    /**
     * Derives the pixel sizes used while binding. If any step throws, the exception is logged and
     * the sizes not yet set stay 0, which turns off the matching layout changes in the holders and
     * in setUserBG.
     */
    public SearchUniverseAllListAdapter(Context mContext, Activity ac, List<Object> dataList) {
        try {
            this.activity = ac;
            this.dataList = dataList;
            itemWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 30);
            imageWidth = DensityUtils.dip2px(ac, 73);
            imageHeight = LayoutScaleUtils.getAnoHeigh(630, 840, imageWidth);
            avatarLargeSize = CommonUtils.getSmallSize(activity, 41, true);
            avatarSmallSize = CommonUtils.getSmallSize(activity, 25, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stays null only for a view type outside 0 to 8. getItemViewType never returns such a
        // type, so every type it produces gets a holder.
        RecyclerView.ViewHolder holder = null;
        if (i == VIEW_TYPE_UNIVERSE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_universe_list, viewGroup, false);
            holder = new UniverseViewHolder(view);
        } else if (i == VIEW_TYPE_NATIVE_AD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
            holder = new NativeAdViewHolder(view);
        }else if (i == VIEW_TYPE_AD_IMAGE_2||i == VIEW_TYPE_AD_IMAGE_3||i == VIEW_TYPE_AD_IMAGE_4||i == VIEW_TYPE_AD_IMAGE_5||i == VIEW_TYPE_AD_IMAGE_6||i == VIEW_TYPE_AD_IMAGE_7||i == VIEW_TYPE_AD_IMAGE_8) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
            holder = new ExpressAdViewHolder(view);
        }
        return holder;
    }

    /**
     * Partial bind. A payload code lets a row refresh only one part of a post instead of running
     * the full bind. An empty payload list, any item that is not a post, and any unknown code all
     * fall back to the full onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List payloads) {
        if (payloads.size() == 0 || payloads.isEmpty()) {
            onBindViewHolder(viewHolder, i);
        } else {
            if (viewHolder instanceof UniverseViewHolder) {
                UniverseViewHolder holder = (UniverseViewHolder) viewHolder;
                if (getDaList().get(i) instanceof UniverseListBean) {
                    UniverseListBean bean = (UniverseListBean) getDaList().get(i);
                    if (bean != null) {
                        // Only the first payload is read. If RecyclerView merges several
                        // notifyItemChanged calls for the same row before a layout pass, the later
                        // codes are ignored.
                        int flag = (int) payloads.get(0);
                        if (flag == 0) {
                            // The count was already moved in updataView, so only the view is
                            // refreshed.
                            updateLikeState(bean, holder, true);
                        } else if (flag == 1) {
                            // Code 1 means followed. refresh=true writes the flag into the users
                            // map, so other rows by the same author also show it after they
                            // rebind.
                            updateFocusState(bean, holder, true, true, i);
                        } else if (flag == 2) {
                            // Code 2 means unfollowed, stored as "false" in the author's user
                            // entry.
                            updateFocusState(bean, holder, true, false, i);
                        } else if (flag == 3) {
                            // Code 3, sent after a vote, rebinds only the content block so the
                            // vote counts and result bars are redrawn.
                            bindUniverseContent(holder, bean, i);
                        } else {
                            this.onBindViewHolder(viewHolder, i);
                        }
                    } else {
                        this.onBindViewHolder(viewHolder, i);
                    }
                } else {
                    this.onBindViewHolder(viewHolder, i);
                }
            } else {
                this.onBindViewHolder(viewHolder, i);
            }
        }
    }

    /**
     * Full bind. The outer try catches anything thrown outside the inner blocks, such as an index
     * that is no longer in the list, and leaves the row as it was.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mHolder, int position) {
        try {
            Object item = getDaList().get(position);
            if (mHolder instanceof UniverseViewHolder) {
                try {
                    final UniverseViewHolder holder = (UniverseViewHolder) mHolder;
                    // Item classes that getItemViewType does not recognize also get this holder
                    // type. For such an item the cast throws, the catch below logs the exception,
                    // and the row is left as it was.
                    final UniverseListBean universe = (UniverseListBean) item;
                    if (universe == null) {
                        return;
                    }
                    // a failure in the text part must not stop the rest of the item from binding
                    try {
                        // Shows the pinned marker only for posts whose istop flag is set.
                        holder.topImage.setVisibility(universe.isIstop() ? View.VISIBLE : View.GONE);
                        holder.contentText.initWidth(itemWidth);
                        // Collapsed text shows at most four lines. Setting this on every bind
                        // resets a recycled holder before the saved open state is applied.
                        holder.contentText.setMaxLines(4);
                        holder.contentText.setHasAnimation(false);
                        holder.contentText.setCloseInNewLine(false);

                        // Saves the expanded state into the bean, so a recycled row restores it at
                        // the isOpen check below. It writes to the row's current adapter position.
                        holder.contentText.setItemListner(new ExpandableTextView.OnOpenListener() {
                            @Override
                            public void onOpen(boolean open) {
                                try {
                                    UniverseListBean mBean = universe;
                                    mBean.setOpen(open);
                                    getDaList().set(holder.getAdapterPosition(), mBean);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }
                        });
                        holder.contentText.setOriginalText(universe.getContent());
                        // Restores the expanded state that the onOpen listener saved into the
                        // bean, so a post the user expanded stays expanded after it scrolls away
                        // and back.
                        if (universe.isOpen()) {
                            holder.contentText.switchOpenClose();
                        }
                        holder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.toUniverseDetilesActivity(activity, universe.getId() + "");
                            }
                        });
                        // Posts with empty content hide the text view entirely instead of leaving
                        // a blank gap.
                        holder.contentText.setVisibility(TextUtils.isEmpty(universe.getContent()) ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    // Both image containers are cleared before bindUniverseContent passes them to
                    // the CommonUtils helpers, so a recycled holder starts empty.
                    holder.addImageLayout.removeAllViews();
                    holder.feedImageLayout.removeAllViews();
                    bindUniverseContent(holder, universe, position);
                    updateFocusState(universe, holder, false, false, position);
                    updateLikeState(universe, holder, false);
                    setUserBG(position, universe, holder);
                    // Comment count, formatted by NumberFormatUtils.getNumberStr.
                    holder.messageCountText.setText("" + NumberFormatUtils.getNumberStr(universe.getComment_cnt()));
                    // Converts created_at to a millisecond value, which prettyUniverseBiderTime
                    // then turns into the relative time text.
                    final long nowTime = DateTimeUtils.getNowMillisecondNumber(universe.getCreated_at());
                    holder.timeText.setText(DateTimeUtils.prettyUniverseBiderTime(nowTime));
                    // Shows the source label only when CommonUtils.getFromStr returns a non-empty
                    // name. Otherwise the row is hidden so a recycled holder keeps no stale text.
                    String fromname = CommonUtils.getFromStr(universe.getFrom());
                    if (TextUtils.isEmpty(fromname)) {
                        holder.fromText.setVisibility(View.GONE);
                    } else {
                        holder.fromText.setText("来自" + fromname);
                        holder.fromText.setVisibility(View.VISIBLE);
                    }
                    CommonUtils.setTextViewSize(holder.concernText);

                    holder.concernText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured when the row is bound. addData, removeData
                            // and the dislike removal call notifyItemRangeChanged, so later rows
                            // rebind and capture their new positions.
                            itemListener.onConcern(v, position, universe, getLoginUserById(universe.getUid()));
                        }
                    });
                    holder.priceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.onPraise(v, position, universe);
                        }
                    });
                    // The pooled comment views are detached here before they are added again. A
                    // View can have only one parent, and adding a view that is still attached
                    // throws IllegalStateException.
                    holder.commentBackLayout.removeAllViews();
                    if (universe.getComment() != null && universe.getComment().size() > 0) {
                        // The pool only grows. For example, a holder with 2 pooled views binding a
                        // post with 5 comments inflates 3 more. A later post with 1 comment reuses
                        // the first view and leaves the rest detached.
                        if (holder.commentViews.size() < universe.getComment().size()) {
                            int needAddSize = universe.getComment().size() - holder.commentViews.size();
                            for (int b = 0; b < needAddSize; b++) {
                                holder.commentViews.add(newCommentView());
                            }
                        }
                        holder.commentBackLayout.setVisibility(View.VISIBLE);
                        addComments(universe.getComment(), holder.commentBackLayout, holder.commentViews, universe);
                    } else {
                        holder.commentBackLayout.setVisibility(View.GONE);
                    }
                    holder.allLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.toUniverseDetilesActivity(activity, universe.getId() + "");
                        }
                    });
                    // Status 4 shows the mine-look notice. Every other status hides it.
                    holder.mineLookLayout.setVisibility(universe.getStatus() == 4 ? View.VISIBLE : View.GONE);

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else if (mHolder instanceof NativeAdViewHolder) {
                try {
                    NativeAdViewHolder holder = (NativeAdViewHolder) mHolder;
                    // A native ad view can still be attached to the container of a holder it was
                    // bound to before. It is detached from that parent first, because adding a
                    // view that already has a parent throws IllegalStateException.
                    NativeExpressADView adView = (NativeExpressADView) item;
                    if (holder == null || holder.adContainer == null) {
                        return;
                    }
                    if (holder.adContainer.getChildCount() > 0) {
                        holder.adContainer.removeAllViews();
                    }
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    holder.adContainer.addView(adView);
                    // render is called on every bind, after the view is attached to this row's
                    // container.
                    adView.render();
                    // Records where this ad view now sits, overwriting the position it was bound
                    // at before.
                    getmAdViewPositionMap().put(adView, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mHolder instanceof ExpressAdViewHolder) {
                try {
                    final ExpressAdViewHolder holder = (ExpressAdViewHolder) mHolder;
                    // bindExpressAd registers the dislike and download callbacks again on every
                    // bind, so they always refer to the current holder.
                    TTNativeExpressAd ad = (TTNativeExpressAd) item;
                    bindExpressAd(holder, ad);
                    if (holder == null || holder.adContainer == null) {
                        return;
                    }
                    // The ad view is attached only when it has no parent. An ad view that is
                    // already attached somewhere is left where it is.
                    View adView = ad.getExpressAdView();
                    if (adView == null) {
                        return;
                    }
                    if (adView.getParent() == null) {
                        holder.adContainer.removeAllViews();
                        holder.adContainer.addView(adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // item not available: nothing to bind
        }
    }

    /**
     * Class-based dispatch. For TTNativeExpressAd the image mode selects the type: 2 gives 4, 3
     * gives 5, 4 gives 3, 5 gives 6, 16 gives 7, 15 gives 8, and a null ad or any other mode gives
     * 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof UniverseListBean) {
            return VIEW_TYPE_UNIVERSE;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return VIEW_TYPE_NATIVE_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return VIEW_TYPE_AD_IMAGE_2;
            }
            if (ad.getImageMode() == 2) {
                return VIEW_TYPE_AD_IMAGE_4;
            } else if (ad.getImageMode() == 3) {
                return VIEW_TYPE_AD_IMAGE_5;
            } else if (ad.getImageMode() == 4) {
                return VIEW_TYPE_AD_IMAGE_3;
            } else if (ad.getImageMode() == 5) {
                return VIEW_TYPE_AD_IMAGE_6;
            } else if (ad.getImageMode() == 16) {
                return VIEW_TYPE_AD_IMAGE_7;
            } else if (ad.getImageMode() == 15) {
                return VIEW_TYPE_AD_IMAGE_8;
            } else {
                return VIEW_TYPE_AD_IMAGE_2;
            }
        } else {
            return VIEW_TYPE_UNIVERSE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return getDaList() == null ? 0 : getDaList().size();
    }

    /**
     * Content type of a post. A vote gives 4. Otherwise a non-zero comic id gives 2, then a
     * non-zero album id gives 3, and anything else gives 1. A post with comic id 12 and album id 7
     * is therefore type 2, because the comic is checked first.
     */
    public int getType(UniverseListBean bean) {
        if (bean != null && bean.getVote() != null) {
            return 4;
        } else
            return bean.getComicid() != 0 ? 2 : bean.getAlbumid() != 0 ? 3 : 1;
    }


    /**
     * Returns null when the comics map is missing or empty, or has no entry for the post's comic
     * id. Exceptions are logged and also give null.
     */
    public ComicBean getComicsBean(UniverseListBean mBean) {
        ComicBean bean = null;
        try {
            if (getComics() != null && getComics().size() > 0) {
                bean = getComics().get(mBean.getComicid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bean;
    }

    /**
     * Same lookup as getComicsBean, keyed by chapter id in the chapters map.
     */
    public ChapterInfo getChaptersBean(UniverseListBean mBean) {
        ChapterInfo bean = null;
        try {
            if (getChapters() != null && getChapters().size() > 0) {
                bean = getChapters().get(mBean.getChapterid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bean;
    }

    /**
     * Every branch sets the visibility of all content containers, not only its own, because a
     * recycled holder may still show the block of a different post type.
     */
    private void bindUniverseContent(final UniverseViewHolder viewholder, final UniverseListBean bean, int position) {
        try {
            int type = getType(bean);
            if (type == 5) {
                viewholder.addImageLayout.setVisibility(View.GONE);
                viewholder.feedImageLayout.setVisibility(View.VISIBLE);
                viewholder.bookLayout.setVisibility(View.GONE);
                viewholder.bookListLayout.setVisibility(View.GONE);
                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.universeVoteLayout.setVisibility(View.GONE);

                CommonUtils.mShowUnicerseFeedModelItem(viewholder.feedImageLayout, bean, activity);

            } else if (type == 1) {
                viewholder.addImageLayout.setVisibility(View.VISIBLE);
                viewholder.feedImageLayout.setVisibility(View.GONE);
                viewholder.bookLayout.setVisibility(View.GONE);
                viewholder.bookListLayout.setVisibility(View.GONE);
                viewholder.universeVoteLayout.setVisibility(View.GONE);

                CommonUtils.mShowUnicerseModelItem(viewholder.oneImage, viewholder.addImageLayout, bean, activity);

            } else if (type == 2) {
                viewholder.feedImageLayout.setVisibility(View.GONE);
                viewholder.addImageLayout.setVisibility(View.GONE);
                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.bookListLayout.setVisibility(View.GONE);
                viewholder.universeVoteLayout.setVisibility(View.GONE);

                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.bookLayout.setVisibility(View.VISIBLE);
                // The comic is looked up by the post's comic id. When it is missing, the book
                // block stays visible and its text is not set in this bind.
                final ComicBean comic = getComicsBean(bean);
                if (comic != null) {
                    viewholder.bookNameText.setText(comic.getName());
                    CommonUtils.setTextViewSize(viewholder.bookNameText);
                    String tags = "";
                    if (comic.getTags() != null && comic.getTags().size() > 0) {
                        for (int i = 0; i < comic.getTags().size(); i++) {
                            if (comic.getTags().get(i) != null) {
                                // Tag names are joined with two trailing spaces each. For example,
                                // tags A and B give "A  B  ", and null tags are skipped.
                                tags = tags +comic.getTags().get(i).getName() + "  ";
                            }

                        }

                    }
                    viewholder.bookTypeText.setText(tags);
                    CommonUtils.setTextViewSize(viewholder.bookTypeText);
                    ChapterInfo chapter = getChaptersBean(bean);
                    if (chapter != null) {
                        // The chapter line is set only when the chapter is found in the chapters
                        // map.
                        viewholder.bookFromText.setText("出自章节#" + chapter.getName() + "#");
                    }
                    viewholder.bookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (comic != null) {
                                CommonUtils.toCartoonDetailActivity(activity, comic.getId() + "", false);
                            }
                        }
                    });
                    // The cover URL is kept in the view's show_img_two tag. The image is requested
                    // again only when the URL differs from the one already shown.
                    if (!comic.getCover().equals(viewholder.bookImage.getTag(R.id.show_img_two))) {
                        getBitmap(viewholder.bookImage, comic.getCover(), 0);
                        viewholder.bookImage.setTag(R.id.show_img_two, comic.getCover());
                    }
                }
            } else if (type == 3) {
                viewholder.feedImageLayout.setVisibility(View.GONE);
                viewholder.addImageLayout.setVisibility(View.GONE);
                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.bookLayout.setVisibility(View.GONE);
                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.bookListLayout.setVisibility(View.VISIBLE);
                viewholder.universeVoteLayout.setVisibility(View.GONE);


                // The whole book-list block, names included, is filled only when the albums map
                // has entries.
                if (getAlbums() != null && getAlbums().size() > 0) {
                    final AlbumBean album = getAlbums().get(bean.getAlbumid());
                    if (album != null) {
                        viewholder.bookListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.toBookListDetailsActivity(activity, album.getId(), album.getName());

                            }
                        });
                        // Same reload guard as the comic cover, using the show_img tag key on the
                        // book-list image.
                        if (!album.getCover().equals(viewholder.bookListImage.getTag(R.id.show_img))) {
                            getBitmap(viewholder.bookListImage, album.getCover(), 0);
                            viewholder.bookListImage.setTag(R.id.show_img, album.getCover());
                        }
                    }
                    CommonUtils.setTextViewSize(viewholder.bookListNameText);
                    CommonUtils.setTextViewSize(viewholder.bookListTypeText);

                    viewholder.bookListNameText.setText(album != null ? album.getName() : "");
                    // The creator line comes from the users map, keyed by the album's uid. It is
                    // blanked when the album or the user is missing, so a recycled row keeps no
                    // stale name.
                    LoginUserBean vbean = album != null ? getLoginUserById(album.getUid()) : null;
                    if (vbean != null) {
                        viewholder.bookListTypeText.setText("创建者：" + CommonUtils.getName(vbean.getId(), vbean.getNickname()));
                    } else {
                        viewholder.bookListTypeText.setText("");
                    }
                }
            } else if (type == 4) {
                try {
                    viewholder.feedImageLayout.setVisibility(View.GONE);
                    viewholder.addImageLayout.setVisibility(View.GONE);
                    viewholder.bookLayout.setVisibility(View.GONE);
                    viewholder.bookListLayout.setVisibility(View.GONE);
                    viewholder.oneImage.setVisibility(View.GONE);
                    viewholder.universeVoteLayout.setVisibility(View.VISIBLE);
                    Vote vote = bean.getVote();
                    if (vote == null) {
                        return;
                    }
                    viewholder.voteContentText.setText(bean.getVote().getTitle());//调查内容
                    List<VoteOption> options = vote.getOptions();
                    int votenum = 0;//总投票数

                    // Type 0 is a multi-option poll shown as a list of options. Any other type is
                    // a two-sided PK layout.
                    if (bean.getVote().getType() == 0) {//投票
                        viewholder.pkLayout.setVisibility(View.GONE);
                        viewholder.chooseLayout.setVisibility(View.VISIBLE);

                        if (options != null && options.size() > 0) {
                            for (int i = 0; i < options.size(); i++) {
                                // Total votes over all options. For example, counts 3, 5 and 2
                                // give 10, which becomes the maximum of every option's progress
                                // bar.
                                votenum = votenum + options.get(i).getCount();
                            }
                        }


                        if (options != null && options.size() > 0) {
                            viewholder.chooseListLayout.removeAllViews();
                            if (options != null && options.size() > 0) {

                                // The vote option views are pooled per holder and grow the same
                                // way as the comment views. addVoteOptions reads views.get(i) for
                                // every option, so the pool has to be large enough first.
                                if (viewholder.voteOptionViews.size() < options.size()) {
                                    int needAddSize = options.size() - viewholder.voteOptionViews.size();
                                    for (int b = 0; b < needAddSize; b++) {
                                        viewholder.voteOptionViews.add(newVoteOptionView());
                                    }
                                }
                                viewholder.chooseListLayout.setVisibility(View.VISIBLE);
                                addVoteOptions(options, viewholder.chooseListLayout, viewholder.voteOptionViews, vote, votenum, bean, position);
                            } else {
                                viewholder.chooseListLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {//pk
                        viewholder.pkLayout.setVisibility(View.VISIBLE);
                        viewholder.chooseLayout.setVisibility(View.GONE);
                        // The vote buttons show only while the vote is open and the user has not
                        // voted (voteid 0). The progress row shows in the opposite case, so
                        // exactly one of the two is visible.
                        viewholder.pkVoteLayout.setVisibility(vote.isIs_end() == true ? View.GONE : vote.getVoteid() == 0 ? View.VISIBLE : View.GONE);//是否已投票
                        viewholder.progressLayout.setVisibility(vote.isIs_end() == true ? View.VISIBLE : vote.getVoteid() == 0 ? View.GONE : View.VISIBLE);//是否已投票
                        CommonUtils.setTextViewSize(viewholder.vsText);
                        if (options != null && options.size() > 0) {

                            int onejd = 0;
                            // Index 0 fills the left side and onejd keeps its count. Every other
                            // index fills the right side, so with more than two options the last
                            // one ends up on the right, while votenum still adds up all of them.
                            for (int i = 0; i < options.size(); i++) {
                                if (options.get(i) != null) {
                                    int voneNum = 0;
                                    final VoteOption vonebean = options.get(i);
                                    if (i == 0) {
                                        voneNum = options.get(i).getCount();
                                        votenum = votenum + voneNum;
                                        onejd = voneNum;

                                        // A check mark goes on the count of the option whose id
                                        // matches the user's voteid.
                                        if (vote.getVoteid() == options.get(i).getId()) {
                                            viewholder.progressOneText.setText("✓ " + voneNum + "票");
                                        } else {
                                            viewholder.progressOneText.setText(voneNum + "票");
                                        }

                                        viewholder.optionOneText.setText(options.get(i).getContent());
                                        getBitmap(viewholder.optionOneImage, options.get(i).getImg(), 0);
                                        viewholder.pkOneText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (itemListener != null) {
                                                    // Each PK button passes the option it was built from
                                                    // to onTP, together with the position captured at
                                                    // bind time.
                                                    itemListener.onTP(position, bean, vonebean);
                                                }
                                            }
                                        });
                                    } else {
                                        int vTwoNum = 0;
                                        vTwoNum = options.get(i).getCount();
                                        votenum = votenum + vTwoNum;

                                        if (vote.getVoteid() == options.get(i).getId()) {
                                            viewholder.progressTwoText.setText("✓ " + vTwoNum + "票");
                                        } else {
                                            viewholder.progressTwoText.setText(vTwoNum + "票");
                                        }
                                        viewholder.optionTwoText.setText(options.get(i).getContent());
                                        getBitmap(viewholder.optionTwoImage, options.get(i).getImg(), 0);

                                        viewholder.pkTwoText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (itemListener != null && itemListener != null) {
                                                    itemListener.onTP(position, bean, vonebean);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            // The bar is the left side's share. For example, 30 votes on the left
                            // and 10 on the right set max 40 and progress 30, filling three
                            // quarters.
                            if (vote.isIs_end() == true || vote.getVoteid() != 0) {
                                viewholder.progressBar.setMax(votenum);
                                viewholder.progressBar.setProgress(onejd);
                            }
                        }
                    }
                    // The status line shows the participant total. An open vote also shows the
                    // remaining time, which DateTimeUtils.universeTPTime computes from expired_at.
                    String str = "";
                    if (vote.isIs_end()) {
                        str = "共" + votenum + "人参与，投票已经结束";
                    } else {
                        String votenumStr = "已有" + votenum + "人参与  ";
                        String timeStr = "投票将于" + DateTimeUtils.universeTPTime(DateTimeUtils.getNowMillisecondNumber(vote.getExpired_at())) + "后截止";
                        str = votenumStr + timeStr;
                    }

                    viewholder.voteStatusText.setText(str);
                    // Grey text and background for an ended vote, accent colors for an open one.
                    viewholder.voteStatusText.setTextColor(activity.getResources().getColor(vote.isIs_end() ? R.color.bg_999999 : R.color.bg_e89b00));
                    viewholder.voteStatusText.setBackgroundResource(vote.isIs_end() ? R.drawable.background_e9e9e9_10_bottom : R.drawable.background_f5ecc1_10_bottom);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                viewholder.addImageLayout.setVisibility(View.VISIBLE);
                viewholder.feedImageLayout.setVisibility(View.GONE);
                viewholder.bookLayout.setVisibility(View.GONE);
                viewholder.oneImage.setVisibility(View.GONE);
                viewholder.bookListLayout.setVisibility(View.GONE);
                viewholder.universeVoteLayout.setVisibility(View.GONE);

                CommonUtils.mShowUnicerseModelItem(viewholder.oneImage, viewholder.addImageLayout, bean, activity);

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Inflated with a null parent because the view is added to the comment container later. With
     * no parent, the root's layout_ attributes from the XML are not turned into layout params.
     */
    private View newCommentView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_list, null);
    }

    /**
     * Inflated the same way as newCommentView, for one vote option row.
     */
    private View newVoteOptionView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * 添加view
     */
    private void addVoteOptions(List<VoteOption> list, LinearLayout commentBackLayout, List<View> views, Vote vote, int votenum, UniverseListBean bean, int position) {
        // views must hold at least list.size() entries, because the loop reads views.get(i) for
        // each option. bindUniverseContent grows the pool before calling.
        if (null == list || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            View view = bindVoteOption(views.get(i), list.get(i), vote, votenum, bean, position);
            commentBackLayout.addView(view);
        }
    }

    /**
     * 填充投票
     */
    private View bindVoteOption(View view, final VoteOption bean, final Vote vote, final int votenum, final UniverseListBean unBean, final int position) {

        // A null view or option returns the view unchanged, and addVoteOptions still adds it.
        if (null == view || bean == null) {
            return view;
        }
        try {
            TextView name = view.findViewById(R.id.tv_name);//选项名称
            RelativeLayout rlJd = view.findViewById(R.id.rl_jd);//进度条
            ProgressBar proBar = view.findViewById(R.id.progress_show_bar);//进度
            TextView tvOne = view.findViewById(R.id.tv_jd_one);//选项名称
            TextView tvTwo = view.findViewById(R.id.tv_jd_two);//票数

            // Results are shown when the vote has ended or the user has already voted. Otherwise
            // only the tappable option name is shown.
            if (vote.isIs_end() == true || vote.getVoteid() != 0) {
                name.setVisibility(View.GONE);
                rlJd.setVisibility(View.VISIBLE);

                // The user's own choice gets a check mark, blue text and its own progress
                // drawable, so it stands out from the other options.
                if (vote.getVoteid() == bean.getId()) {
                    tvOne.setText(bean.getContent() + "✓");
                    tvTwo.setText(bean.getCount() + "票");
                    tvOne.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
                    proBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));
                } else {
                    tvOne.setText(bean.getContent());
                    tvTwo.setText(bean.getCount() + "票");
                    tvOne.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    proBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
                }

                // Each bar uses the poll total as its maximum. For example, 4 votes out of 10 fill
                // 40%.
                proBar.setMax(votenum);
                proBar.setProgress(bean.getCount());


            } else {
                name.setVisibility(View.VISIBLE);
                rlJd.setVisibility(View.GONE);
                name.setText(bean.getContent());

                // Voting goes through the listener. The adapter changes no counts itself until
                // updataView(bean, option) is called.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onTP(position, unBean, bean);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 添加view
     */
    private void addComments(List<CommentBean> list, LinearLayout commentBackLayout, List<View> views, UniverseListBean bean) {
        // Binds each comment into its pooled view and marks only the last one, so the "more" link
        // can appear once under the list.
        if (null == list || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean isLast = false;
            View view = views.get(i);
            CommentBean mbean = list.get(i);
            if (i == list.size() - 1) {
                isLast = true;
            }
            commentBackLayout.addView(bindComment(view, mbean, isLast, bean));
        }

    }

    /**
     * 填充内容
     */
    private View bindComment(View view, final CommentBean bean, boolean isLast, final UniverseListBean unBean) {
        // A null view is returned as is, and addComments adds it as it is.
        if (null == view) {
            return view;
        }

        try {
            TextView mContent = (TextView) view.findViewById(R.id.tv_content);
            TextView more = (TextView) view.findViewById(R.id.tv_more);
            TextView name = (TextView) view.findViewById(R.id.tv_line);

            String uname = "";
            String tname = "";
            // Author and reply-target names come from the users map. The target name is cleared
            // when the reply target is the post's own author.
            if (getUsers() != null && getUsers().size() > 0) {
                LoginUserBean uBean = getUsers().get(bean.getUid());
                if (uBean != null) {
                    uname = CommonUtils.getName(uBean.getId(), uBean.getNickname());

                }
                LoginUserBean tbean = getUsers().get(bean.getTouid());
                if (tbean != null) {
                    tname = CommonUtils.getName(tbean.getId(), tbean.getNickname());
                }
                if (bean.getTouid() == unBean.getUid()) {
                    tname = "";
                }

            }
            if (isLast) {
                // The "more" link shows only on the last comment, and only when the total count
                // exceeds the loaded comments. For example, comment_cnt 8 with 3 loaded shows it.
                more.setVisibility(unBean.getComment_cnt() > unBean.getComment().size() ? View.VISIBLE : View.GONE);
            } else {
                more.setVisibility(View.GONE);
            }
            // The content gets a "：" prefix, and the author and target names are passed with their
            // own click listeners. Each listener reports the clicked user through onPhoto with
            // position 0.
            CommonUtils.setSpannable(activity, mContent, "：" + bean.getContent(), uname, R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onPhoto(0, unBean, getUsers().get(bean.getUid()));
                            }
                        }
                    },
                    tname, R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onPhoto(0, unBean, getUsers().get(bean.getTouid()));
                            }

                        }
                    }, "回复");
            more.setText("查看" + unBean.getComment_cnt() + "条评论>");
            CommonUtils.setTextViewSize(more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toUniverseDetilesActivity(activity, unBean.getId() + "");
                }
            });
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toUniverseDetilesActivity(activity, unBean.getId() + "");


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Returns null when the users map is null or empty, or has no entry for the id.
     */
    private LoginUserBean getLoginUserById(int id) {
        if (getUsers() != null && getUsers().size() > 0) {
            return getUsers().get(id);
        }
        return null;
    }

    /**
     * 关注
     */

    private void updateFocusState(UniverseListBean bean, UniverseViewHolder mViewHolder, boolean refresh, boolean is_focus, int position) {
        // Without refresh, only the author's stored flag is read. With refresh, the boolean is
        // stored as the text "true" or "false", because the checks below compare strings.
        if (bean == null || mViewHolder == null) {
            return;
        }
        try {
            LoginUserBean u = getLoginUserById(bean.getUid());
            if (u != null) {
                if (refresh) {
                    u.setIs_focus(is_focus + "");
                    getUsers().remove(bean.getUid());
                    getUsers().put(bean.getUid(), u);
                }
                // A followed author hides the button entirely, so the "followed" text and
                // background set next only matter if the view is shown again.
                mViewHolder.concernText.setVisibility("true".equals(u.getIs_focus()) ? View.GONE : View.VISIBLE);
                mViewHolder.concernText.setText("true".equals(u.getIs_focus()) ? "已关注" : "关注");
                mViewHolder.concernText.setBackgroundResource("true".equals(u.getIs_focus()) ? R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
                if (currentUser != null) {
                    // currentUser's id is a String, so the author's id is turned into text before
                    // comparing. A match hides the follow button on the user's own post.
                    if (currentUser.getId().equals(u.getId() + "")) {
                        mViewHolder.concernText.setVisibility(View.GONE);
                    }
                }

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }
    /**
     * Returns the four positions after currentPosition and then the four before it, without bounds
     * checks. For example, current 10 gives 11, 12, 13, 14, 9, 8, 7, 6, and current 2 includes -1
     * and -2.
     */
    private List<Integer> getNearbyIndexes(int firstVisible, int lastVisible, int currentPosition) {
        List<Integer> nearbyIndexes = new LinkedList<>();

        // 添加当前可见位置的下4个位置
        for (int i = 1; i <= 4; i++) {
            nearbyIndexes.add(currentPosition + i);
        }

        // 添加当前可见位置的上4个位置
        for (int i = 1; i <= 4; i++) {
            nearbyIndexes.add(currentPosition - i);
        }

        return nearbyIndexes;
    }
    /**
     * Shows the like count and sets the icon from is_price.
     */
    private void updateLikeState(UniverseListBean bean, UniverseViewHolder mViewHolder, boolean needAnimation) {
        if (bean == null || mViewHolder == null) {
            return;
        }

        mViewHolder.priceNumberText.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_cnt()));
        int likeIconResId = R.drawable.ico_unicerse_price; // 应该提取为常量避免重复
        // The animation runs only on a like tap that made is_price true. When the GIF finishes,
        // the callback reads is_price again and shows the matching static icon.
        if (needAnimation) {
            if (bean.isIs_price()) {
                CommonUtils.loadOneTimeGif(activity, R.drawable.gif_praise_dialog, mViewHolder.priceImage, new CommonUtils.GifPlayCallback()  {
                    @Override
                    public void gifPlayComplete() {
                        CommonUtils.showImg(activity,bean.isIs_price() == true ? R.drawable.ico_unicerse_price : R.drawable.ico_unicerse_no_price, mViewHolder.priceImage);
                    }
                }, 1);

            } else {
                CommonUtils.showImg(activity, (bean.isIs_price() == true ? likeIconResId :R.drawable.ico_unicerse_no_price), mViewHolder.priceImage);

            }
        } else {
            CommonUtils.showImg(activity, (bean.isIs_price() == true ? likeIconResId :R.drawable.ico_unicerse_no_price), mViewHolder.priceImage);
        }
    }

    /**
     * 刷新view
     *
     * @param position 刷新的位置
     * @param listView listview
     * @param bean     bean
     * @param isPrice  是否是点赞
     * @param is_focus 是否是关注
     */
    public void updataView(int position, RecyclerView listView, UniverseListBean bean, boolean isPrice, boolean is_focus) {
        try {
            if (this.activity == null) {
                return;
            }
            // The payload codes match onBindViewHolder: 0 for a like, 1 for a follow, 2 for an
            // unfollow. The bind runs on the next layout pass, after the bean below is stored. For
            // a like, the caller must already have flipped is_price, because the count is changed
            // below: 10 likes followed by a like give 11.
            notifyItemChanged(position, (isPrice ? 0 : is_focus ? 1 : 2));

            getDaList().set(position, bean);
            if (isPrice) {
                // When is_price is false the count drops by one instead, so 11 goes back to 10.
                bean.setLike_cnt(bean.isIs_price() ? bean.getLike_cnt() + 1 : bean.getLike_cnt() - 1);
            }


        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
    }

    /**
     * 投票后刷新view
     *
     * @param bean   bean
     * @param option 投票的选项
     */
    public void updataView(UniverseListBean bean, VoteOption option) {
        try {
            if (this.activity == null) {
                return;
            }
            // Finds the first post whose id matches, sets the user's choice as voteid, and adds
            // one to the chosen option. For example, counts 4 and 6 with the first option chosen
            // become 5 and 6.
            int n = -1;
            if (getDaList() != null && getDaList().size() > 0) {
                for (int i = 0; i < getDaList().size(); i++) {
                    if (getDaList().get(i) instanceof UniverseListBean) {
                        UniverseListBean newbean = (UniverseListBean) getDaList().get(i);
                        if (newbean.getId() == bean.getId()) {
                            n = i;
                            newbean.getVote().setVoteid(option.getId());
                            List<VoteOption> options = newbean.getVote().getOptions();
                            for (int l = 0; l < options.size(); l++) {
                                if (options.get(l).getId() == option.getId()) {
                                    int num = options.get(l).getCount() + 1;
                                    options.get(l).setCount(num);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            if (n >= 0) {
                // Payload 3 rebinds only the content block, and the bind runs on the next layout
                // pass after the list entry below is replaced.
                notifyItemChanged(n, 3);
                getDaList().set(n, bean);
            }
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
    }

    /**
     * 更新列表数据
     * @param position 插入的位置
     */
    public void addData(int position) {
        // The caller must already have inserted the item into dataList at this position. The range
        // update then rebinds every later row. For example, inserting at 5 into a list that is now
        // 20 long rebinds rows 5 to 19.
        try {
            notifyItemInserted(position);
            notifyItemRangeChanged(position,getDaList().size()-position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the item from dataList only, without notifying RecyclerView. The caller must send
     * the matching notify call. An empty list is left untouched.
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


    /**
     * The root view is tagged with itself under Tag_AD, so code holding the view can tell an ad
     * row from a post row, which is tagged Tag_RECOMMEND.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }
    /**
     * Uses the same layout and container id as NativeAdViewHolder. It has its own class so
     * onBindViewHolder can dispatch on it with instanceof.
     */
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public ExpressAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    /**
     * Looks up every view of the post layout once. Each holder also keeps its own pools of comment
     * and vote option views, which the binds reuse.
     */
    private class UniverseViewHolder extends RecyclerView.ViewHolder {


        LinearLayout vipBgLayout;
        LinearLayout mineLookLayout;
        TextView mineLookText;
        LinearLayout feedImageLayout;
        LinearLayout universeVoteLayout;
        LinearLayout chooseListLayout;
        View pkLayout;
        TextView vsText;
        TextView voteContentText;
        ImageView optionOneImage;
        ImageView optionTwoImage;
        TextView optionOneText;
        TextView optionTwoText;
        LinearLayout pkVoteLayout;
        TextView pkOneText;
        TextView pkTwoText;
        RelativeLayout progressLayout;
        ProgressBar progressBar;
        TextView progressOneText;
        TextView progressTwoText;
        TextView voteStatusText;
        View chooseLayout;
        TextView nameText;
        LinearLayout priceLayout;
        LinearLayout allLayout;
        TextView timeText;
        TextView fromText;
        TextView concernText;
        ExpandableTextView contentText;
        LinearLayout addImageLayout;
        LinearLayout commentBackLayout;
        TextView messageCountText;
        ImageView priceImage;
        TextView priceNumberText;
        ImageView commentPhotoBgImage;
        ImageView commentPhotoImage;
        ImageView headVipImage;
        ImageView oneImage;
        ImageView topImage;
        ImageView gfImage;
        LinearLayout bookListLayout;
        ImageView bookListImage;
        TextView bookListNameText;
        TextView bookListTypeText;
        TextView bookListFromText;
        LinearLayout bookLayout;
        ImageView bookImage;
        TextView bookNameText;
        TextView bookTypeText;
        TextView bookFromText;
        RelativeLayout commentPhotoLayout;

        /**
         * Grown by onBindViewHolder to the largest comment count this holder has shown. The pool
         * is never shrunk.
         */
        public List<View> commentViews = new ArrayList<>();
        /**
         * Grown by bindUniverseContent to the largest poll this holder has shown.
         */
        public List<View> voteOptionViews = new ArrayList<>();

        public UniverseViewHolder(View view) {
            super(view);
            try {
                vipBgLayout = view.findViewById(R.id.ll_vip_bg);
                mineLookLayout = view.findViewById(R.id.ll_mine_look);
                mineLookText = view.findViewById(R.id.tv_mine_look);
                feedImageLayout = view.findViewById(R.id.ll_feed_img);
                universeVoteLayout = view.findViewById(R.id.ll_universe_tp);
                chooseListLayout = view.findViewById(R.id.ll_choose_list);
                pkLayout = view.findViewById(R.id.il_universe_pk);
                vsText = view.findViewById(R.id.tv_vs);
                voteContentText = view.findViewById(R.id.tv_tp_content);
                optionOneImage = view.findViewById(R.id.iv_one);
                optionTwoImage = view.findViewById(R.id.iv_two);
                optionOneText = view.findViewById(R.id.tv_one);
                optionTwoText = view.findViewById(R.id.tv_two);
                pkVoteLayout = view.findViewById(R.id.ll_tp);
                pkOneText = view.findViewById(R.id.tv_pk_one);
                pkTwoText = view.findViewById(R.id.tv_pk_two);
                progressLayout = view.findViewById(R.id.rl_jd);
                progressBar = view.findViewById(R.id.progress_show_bar);
                progressOneText = view.findViewById(R.id.tv_jd_one);
                progressTwoText = view.findViewById(R.id.tv_jd_two);
                voteStatusText = view.findViewById(R.id.tv_tp_status);
                chooseLayout = view.findViewById(R.id.il_universe_choose);
                nameText = view.findViewById(R.id.tv_name);
                priceLayout = view.findViewById(R.id.ll_price);
                allLayout = view.findViewById(R.id.ll_all);
                timeText = view.findViewById(R.id.tv_time);
                fromText = view.findViewById(R.id.tv_from);
                concernText = view.findViewById(R.id.tv_concern);
                contentText = view.findViewById(R.id.tv_content);
                addImageLayout = view.findViewById(R.id.ll_add_img);
                commentBackLayout = view.findViewById(R.id.ll_back_content);
                messageCountText = view.findViewById(R.id.tv_message_number);
                priceImage = view.findViewById(R.id.tv_price_img);
                priceNumberText = view.findViewById(R.id.tv_price_number);
                commentPhotoBgImage = view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                commentPhotoImage = view.findViewById(R.id.iv_cartoon_detail_comment_photo);
                headVipImage = view.findViewById(R.id.iv_head_is_vip);
                oneImage = view.findViewById(R.id.iv_one_img);
                topImage = view.findViewById(R.id.iv_top);
                gfImage = view.findViewById(R.id.iv_gf);
                bookListLayout = view.findViewById(R.id.ll_book_list);
                bookListImage = view.findViewById(R.id.iv_book_list_img);
                bookListNameText = view.findViewById(R.id.tv_book_list_name);
                bookListTypeText = view.findViewById(R.id.tv_book_list_type);
                bookListFromText = view.findViewById(R.id.tv_book_list_from);
                bookLayout = view.findViewById(R.id.ll_book);
                bookImage = view.findViewById(R.id.iv_book_img);
                bookNameText = view.findViewById(R.id.tv_book_name);
                bookTypeText = view.findViewById(R.id.tv_book_type);
                bookFromText = view.findViewById(R.id.tv_book_from);
                commentPhotoLayout = view.findViewById(R.id.rl_cartoon_detail_comment_photo);

                try {
                    // The cover sizes are applied only when the constructor computed both values.
                    // Otherwise the XML sizes stay.
                    if (imageWidth != 0 && imageHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                        if (params != null) {
                            params.height = imageHeight;
                            params.width = imageWidth;
                            bookImage.setLayoutParams(params);
                        }
                    }
                    if (imageWidth != 0 && imageHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookListImage.getLayoutParams();
                        if (params != null) {
                            params.height = imageHeight;
                            params.width = imageWidth;
                            bookListImage.setLayoutParams(params);
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }


                // Tags the root view with itself under Tag_RECOMMEND, so a view can be recognized
                // as a post row.
                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }

    /**
     * 绑定ViewHolder
     */
    private void bindExpressAd(ExpressAdViewHolder adViewHolder, TTNativeExpressAd ad) {
        // The dislike callback is set on every bind. A download listener is added only when the
        // interaction type is 4.
        bindDislikeCallback(ad);
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(adViewHolder, ad);
        }
    }
    /**
     * Holds the latest download listener for each holder. The weak keys let an entry go once its
     * holder is no longer referenced elsewhere.
     */
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    /**
     * 绑定下载事件回调
     *
     * @param adViewHolder
     * @param ad
     */
    private void bindDownloadListener(ExpressAdViewHolder adViewHolder, TTNativeExpressAd ad) {
        // After a holder is rebound to another ad, the map points to the new listener.
        // isSameDownloadListener then makes the old ad's callbacks return at once.
        TTAppDownloadListener listener = new TTAppDownloadListener() {
            private boolean isDownloadStarted = false;

            @Override
            public void onIdle() {
                if (!isSameDownloadListener()) return;
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isSameDownloadListener()) return;
                if (!isDownloadStarted) {
                    isDownloadStarted = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isSameDownloadListener()) return;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isSameDownloadListener()) return;
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isSameDownloadListener()) return;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isSameDownloadListener()) return;
            }

            private boolean isSameDownloadListener() {
                return downloadListeners.get(adViewHolder) == this;
            }

        };

        ad.setDownloadListener(listener);
        // Stored after it is set on the ad, replacing the listener this holder had before.
        downloadListeners.put(adViewHolder, listener);
    }
    /**
     * 绑定dislike事件
     *
     * @param ad
     */
    private void bindDislikeCallback(TTNativeExpressAd ad) {
        // The callback captures the ad and later removes it from the list, wherever it is by then.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The disliked ad is removed from the list by identity, and the RecyclerView is
                // notified of the removal.
                if (getDaList() != null && getDaList().size() > 0) {
                    int index = getDaList().indexOf(ad);
                    if (index >= 0) {
                        getDaList().remove(index);
                        notifyItemRemoved(index);
                        // Rows after the removed ad are rebound, so their captured positions
                        // update. For example, removing index 3 from a list left with 10 items
                        // rebinds 3 to 9.
                        notifyItemRangeChanged(index, getDaList().size() - index);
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
     * 设置用户header,vip,名字，官方标识
     */
    public void setUserBG(final int position, final UniverseListBean bean, UniverseViewHolder mViewHolder) {
        try {
            if (mViewHolder == null) {
                return;
            }
            if (getUsers() != null && getUsers().size() > 0) {
                final LoginUserBean u = getUsers().get(bean.getUid());
                if (u != null) {

                    // With a VIP frame URL, the frame is loaded and the avatar shrinks to
                    // avatarSmallSize to sit inside it. Without one, the frame is cleared and the
                    // avatar uses avatarLargeSize.
                    if (!TextUtils.isEmpty(u.getVip_widgeturl())) {//头像带vip框
                        if (u.getVip_widgeturl() != null) {
                            if (!u.getVip_widgeturl().equals(mViewHolder.commentPhotoBgImage.getTag(R.id.show_img_two))) {
                                getBitmap(mViewHolder.commentPhotoBgImage, u.getVip_widgeturl(), false);
                                mViewHolder.commentPhotoBgImage.setTag(R.id.show_img_two, u.getVip_widgeturl());
                            }
                        }
                        mViewHolder.commentPhotoBgImage.setVisibility(View.VISIBLE);
                        try {
                            if (avatarSmallSize != 0) {//头像实际大小
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.commentPhotoImage.getLayoutParams();
                                if (params != null) {
                                    params.height = avatarSmallSize;
                                    params.width = avatarSmallSize;
                                    mViewHolder.commentPhotoImage.setLayoutParams(params);
                                }
                            }

                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    } else {
                        mViewHolder.commentPhotoBgImage.setImageDrawable(null);
                        mViewHolder.commentPhotoBgImage.setVisibility(View.GONE);
                        // The tag is reset to an empty string, so the next author with a frame
                        // always passes the reload check.
                        mViewHolder.commentPhotoBgImage.setTag(R.id.show_img_two, "");
                        try {
                            if (avatarLargeSize != 0) {//头像实际大小
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.commentPhotoImage.getLayoutParams();
                                if (params != null) {
                                    params.height = avatarLargeSize;
                                    params.width = avatarLargeSize;
                                    mViewHolder.commentPhotoImage.setLayoutParams(params);
                                }
                            }


                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }


                    }
                    // Passing round_i 30 selects the circle crop with rounded corners in
                    // getBitmap. The show_img tag skips the request when the avatar URL has not
                    // changed.
                    if (!u.getAvatar().equals(mViewHolder.commentPhotoImage.getTag(R.id.show_img))) {

                        getBitmap(mViewHolder.commentPhotoImage, u.getAvatar(), 30, 0, 0);
                        mViewHolder.commentPhotoImage.setTag(R.id.show_img, u.getAvatar());
                    }
                    // Any is_vip value other than "false", null included, counts as VIP here and
                    // in the background choice below.
                    mViewHolder.headVipImage.setVisibility("false".equals(u.getIs_vip()) ? View.GONE : View.VISIBLE);


                    mViewHolder.nameText.setText(CommonUtils.getName(u.getId(), u.getNickname()));
                    CommonUtils.setTextViewSize(mViewHolder.nameText);

                    if (!"false".equals(u.getIs_vip())) {
                        mViewHolder.vipBgLayout.setBackgroundResource(R.drawable.bg_user_vip);
                        mViewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.his_text));
                    } else {
                        mViewHolder.vipBgLayout.setBackgroundResource(R.color.white);
                        mViewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    }
                    mViewHolder.gfImage.setVisibility("true".equals(u.getIs_guanfang()) ? View.VISIBLE : View.GONE);

                }
                mViewHolder.commentPhotoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemListener != null){
                            itemListener.onPhoto(position,bean,u);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }


    /**
     * 删除数据
     *
     * @param object 要删除的数据
     */
    public void removeData(UniverseListBean object) {
        // Finds the first post with a matching id, removes it and notifies the removal. A post
        // that is not found changes nothing.
        if (object == null) {
            return;
        }
        try {
            int index = -1;
            if (getDaList() != null && getDaList().size() > 0) {
                for (int i = 0; i < getDaList().size(); i++) {
                    if (getDaList().get(i) instanceof UniverseListBean) {
                        UniverseListBean bean = (UniverseListBean) getDaList().get(i);
                        if (bean != null) {
                            if (bean.getId() == object.getId()) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
            }
            if (index >= 0) {
                getDaList().remove(index);
                notifyItemRemoved(index);
                // Later rows are rebound so their captured positions and listeners match the
                // shortened list.
                notifyItemRangeChanged(index,getDaList().size()-index);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载默认图片
     */
    public void getBitmap(ImageView imageView, String imgUrl, int i) {
        // Uses the loading placeholder. The book and album covers pass 0, which selects the last
        // branch of the five-argument overload.
        getBitmap(imageView, imgUrl, i, R.drawable.bg_loading, 0);
    }

    /**
     * 获取图片
     */
    public void getBitmap(ImageView imageView, String imgUrl, int round_i, int square_i, int holder) {
        try {
            if (round_i > 0 && round_i < 30) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存改变后的图片
                getBitmap(imageView, imgUrl, options);
            } else if (round_i >= 30) {
                // 60dp is converted to pixels, so the rounding scales with screen density.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                // The rounded corners are applied after the circle crop.
                getBitmap(imageView, imgUrl, options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                if (square_i == -1) {
                    RequestOptions requestOptions = new RequestOptions()
                            .error(R.drawable.bg_loading)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存改变后的图片
                    getBitmap(imageView, imgUrl, requestOptions);
                } else {
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存改变后的图片
                    getBitmap(imageView, imgUrl, requestOptions);
                }
            }
        } catch (Exception e) {
            // Running out of memory while building the request is swallowed, so the image simply
            // stays as it was.
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }


    }

    /**
     * 获取图片
     */
    public void getBitmap(ImageView imageView, String imgUrl, RequestOptions options) {

        try {
            // Falls back to the plain URL string when buildGlideUrl returns null.
            Object glideUrl = AndroidUtils.buildGlideUrl(imgUrl);
            ImageLoader.with(activity)
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : imgUrl)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A load failure is reported through CommonUtils.setFabricEvent.
                            // Returning false lets Glide go on to show the error drawable.
                            CommonUtils.setFabricEvent(imgUrl, e, activity);
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Drawable item = (Drawable) resource;
                            // Returning false lets Glide deliver the image to the view and run the
                            // transition.
                            return false;
                        }

                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError error) {
            // On running out of memory, the view's pending request is cleared through clearIV.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Clears any request and image on the view. If that also runs out of memory, an event is
     * posted through EventBus instead.
     */
    public void clearIV(ImageView imageView) {
        try {
            ImageLoader.with(activity).clear(imageView);
        } catch (OutOfMemoryError error) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 获取图片
     */
    public void getBitmap(ImageView imageView, String imgUrl, boolean isGif) {
        try {

            // Loads without a placeholder or error image, fit-center, with decoding set to prefer
            // RGB_565.
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);//缓存改变后的图片

            getBitmap(imageView, imgUrl, requestOptions);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }
    }


    /**
     * 点击事件回调
     */
    public interface ItemActionListener {
        /**
         * 点赞
         *
         * @param v     view
         * @param position 当前position
         * @param bean  当前bean
         */
        void onPraise(View v, int position, UniverseListBean bean);

        /**
         * 关注用户
         *
         * @param v     view
         * @param position 当前position
         * @param bean  当前bean
         * @param cBean 发布者
         */
        void onConcern(View v, int position, UniverseListBean bean, LoginUserBean cBean);

        /**
         * 跳到他人中心
         */
        void onPhoto(int position, UniverseListBean bean, LoginUserBean cBean);

        /**
         * 点击投票
         *
         * @param position 当前position
         * @param bean     当前bean
         * @param option   当前option
         */
        void onTP(int position, UniverseListBean bean, VoteOption option);
    }

    /**
     * Always returns false, so every request built in this class keeps Glide's memory cache on.
     */
    private boolean isSkipMemoryCache(){
        return  false;
    }
}
