/*
 * Shows a RecyclerView list that mixes user posts (UniverseListBean) with two kinds of native
 * express ad objects, all held in one shared dataList. getItemViewType picks a view type from each
 * element's runtime class, and for TTNativeExpressAd also from its image mode; onCreateViewHolder
 * inflates one of three holders, and onBindViewHolder fills it. A post is drawn by bindPostContent
 * in one of four forms chosen by getType. Its comment rows and vote rows come from pools of
 * inflated views kept on each holder. The caller fills the user, album, comic and chapter maps
 * through setters, and binding reads them by id. updataView and removeData change dataList in
 * place and send notify calls, where payload 0 redraws only the praise icon and payload 3 redraws
 * only the post body. Clicks go out through ItemActionListener, so setItemListner must be called
 * before a praise or delete tap, because those handlers call it without a null check.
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

public class UniverserMineShopkeeperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. Types 2 to 8 all inflate the same ad layout into TtAdViewHolder, but
     * RecyclerView recycles holders per view type, so each TTNativeExpressAd image mode gets its
     * own pool.
     */
    private static final int TYPE_POST = 0;  // 普通的帖子

    private static final int TYPE_EXPRESS_AD = 1;  // 广点通广告
    private static final int TYPE_AD_DEFAULT = 2;  // 穿山甲广告，默认模式
    private static final int TYPE_AD_IMAGE_MODE_4 = 3;  // 穿山甲广告，4
    private static final int TYPE_AD_IMAGE_MODE_2 = 4;  // 穿山甲广告，2
    private static final int TYPE_AD_IMAGE_MODE_3 = 5;  // 穿山甲广告，3
    private static final int TYPE_AD_IMAGE_MODE_5 = 6;  // 穿山甲广告，5
    private static final int TYPE_AD_IMAGE_MODE_16 = 7;  // 穿山甲广告，16
    private static final int TYPE_AD_IMAGE_MODE_15 = 8;  // 穿山甲广告，15

    /**
     * Stays null until refreshLogUserBean runs. Until then isLoginUser returns false and every
     * delete button is hidden.
     */
    LoginUserBean loginUser;
    private ItemActionListener itemListener;
    /**
     * Screen width minus 30dp, measured once in the constructor and passed to
     * ExpandableTextView.initWidth. It stays 0 if that measurement throws.
     */
    int contentWidth = 0;
    /**
     * Book and album cover width, 73dp converted to pixels. The holder constructor resizes covers
     * only when this and coverHeight are both non-zero.
     */
    int coverWidth = 0;
    /**
     * Derived by LayoutScaleUtils.getAnoHeigh from the constants 630 and 840 and coverWidth.
     */
    int coverHeight = 0;
    /**
     * Maps each NativeExpressADView to the adapter position where it was last bound. A rebind
     * overwrites the entry, and no method here removes one. The setter swaps in the caller's map
     * as it is.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();

    /**
     * Returns the live map, so changes the caller makes show up in later binds.
     */
    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    //穿山甲
    private Map<TtAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap();


    /**
     * Each callback gets the position captured when the row was last bound. removeData sends a
     * range-change notify so later rows rebind and capture their new positions.
     */
    public interface ItemActionListener {


        /**
         * Sent by both the praise icon and the praise count text.
         */
        void onPraise(int position, UniverseListBean bean);

        /**
         * Sent when a two-sided option button or a multiple-choice option name is tapped.
         * voteOption is the option that was tapped.
         */
        void onTP(int position, UniverseListBean bean, VoteOption voteOption);


        void onConcern(int position, UniverseListBean bean, LoginUserBean user);

        /**
         * Sent when the commenter or reply-target name span is tapped. position is always 0 here,
         * and user comes from the users map at click time, so it can be null.
         */
        void onPhoto(int position, UniverseListBean bean, LoginUserBean user);

        /**
         * Sent from delLayout, which is visible only when isLoginUser is true.
         */
        void onDel(int position, UniverseListBean bean);


    }

    /**
     * Holds UniverseListBean, NativeExpressADView and TTNativeExpressAd elements. The constructor
     * and setDate keep the caller's list reference, so changes made on either side are seen by
     * both.
     */
    private List<Object> dataList;

    /**
     * Maps a user id to a user, for comment names and album creators. getUsers and setUsers pass
     * the map object directly.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();

    /**
     * Maps an album id to an album, read when a post's getType is 3.
     */
    public Map<Integer, AlbumBean> albums = new HashMap<>();

    /**
     * Maps a comic id to a comic, read through getComicsBean when a post's getType is 2.
     */
    private Map<Integer, ComicBean> comics = new HashMap<>();

    /**
     * Maps a chapter id to a chapter, read through getChaptersBean to fill the "from chapter" line
     * of a comic post.
     */
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    /**
     * Compared with loginUser.getId() in isLoginUser. While it is empty, the delete buttons stay
     * hidden.
     */
    String uid = "";
    /**
     * Used to inflate comment and vote rows, load images, read colours and drawables, and start
     * other activities. Both updataView overloads return early when it is null.
     */
    Activity activity;


    /**
     * The size measurements sit in a try, so a failure leaves contentWidth, coverWidth and
     * coverHeight at 0 instead of aborting construction.
     */
    public UniverserMineShopkeeperAdapter(Activity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        try {
            contentWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30);
            coverWidth = DensityUtils.dip2px(activity, 73);
            // Height is derived after width because it is computed from coverWidth.
            coverHeight = LayoutScaleUtils.getAnoHeigh(630, 840, coverWidth);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Replaces the list reference without any notify call. The caller must refresh the adapter
     * itself.
     */
    public void setDate(List<Object> list) {
        this.dataList = list;

    }

    /**
     * Appends to the current list, creating a LinkedList first when none exists. It sends no
     * notify call.
     */
    public void setAllDate(List<Object> list) {
        if (dataList == null) {
            dataList = new LinkedList<>();
        }
        dataList.addAll(list);
    }

    /**
     * Returns the live list. Every bind, view-type and count method reads through this getter.
     */
    public List<Object> getDaList() {
        return dataList;
    }


    /**
     * Returns null only for an unknown viewType. getItemViewType returns only values 0 to 8, and
     * each of them is handled below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_POST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_mine_shopkeeper_list, parent, false);
            holder = new UniverseMineViewHolder(view);
        } else if (viewType == TYPE_EXPRESS_AD) {
            // Express ads use the same layout as TT ads. Both holders look up the container
            // iv_listitem_express.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new ExpressAdViewHolder(view);
        } else if (viewType == TYPE_AD_DEFAULT || viewType == TYPE_AD_IMAGE_MODE_4 ||
                viewType == TYPE_AD_IMAGE_MODE_2 || viewType == TYPE_AD_IMAGE_MODE_3
                || viewType == TYPE_AD_IMAGE_MODE_5 || viewType == TYPE_AD_IMAGE_MODE_16
                || viewType == TYPE_AD_IMAGE_MODE_15) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new TtAdViewHolder(view);
        }
        return holder;
    }

    /**
     * Handles partial refreshes. Only the first payload is read: 0 redraws the praise icon with
     * animation, 3 rebinds only the post body, and any other payload, a non-post element or a
     * non-post holder falls back to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.size() == 0 && payloads.isEmpty()) {
            // payloads为空说明不是使用的局部刷新
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof UniverseMineViewHolder) {
                boolean isOk = true;
                if (!(getDaList().get(position) instanceof UniverseListBean)) {
                    isOk = false;
                }
                if (isOk) {
                    UniverseListBean bean = (UniverseListBean) getDaList().get(position);
                    if (bean != null) {
                        // The payload must be an Integer. updataView sends 0 for praise and 3 for
                        // a vote.
                        int key = (int) payloads.get(0);
                        if (key == 0) {
                            // The count was already moved in updataView, so only the view is
                            // refreshed.
                            updatePraiseIcon(bean, (UniverseMineViewHolder) holder, true);
                        } else if (key == 3) {
                            // Re-runs the type-specific section only, so the vote counts and check
                            // marks update. Expanded text, comments and the time header are left
                            // as they are.
                            bindPostContent((UniverseMineViewHolder) holder, bean, position);
                        } else {
                            onBindViewHolder(holder, position);
                        }

                    } else {
                        onBindViewHolder(holder, position);

                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

    }


    /**
     * The full bind. Every branch is wrapped in try, so a bad element or a cast error leaves that
     * row partly bound instead of crashing the list. position is final and is captured by every
     * click listener set below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {


            Object object = getDaList().get(position);
            if (holder instanceof UniverseMineViewHolder) {
                try {
                    final UniverseMineViewHolder viewHolder = (UniverseMineViewHolder) holder;
                    final UniverseListBean bean = (UniverseListBean) object;
                    if (bean == null) {
                        return;
                    }

                    // Delete is shown only when the logged-in user's id equals uid.
                    viewHolder.delLayout.setVisibility(isLoginUser() ? View.VISIBLE : View.GONE);
                    try {
                        // The ExpandableTextView is set up on every bind because the holder may
                        // have shown a different post before.
                        viewHolder.contentText.initWidth(contentWidth);
                        viewHolder.contentText.setMaxLines(4);
                        viewHolder.contentText.setHasAnimation(false);
                        viewHolder.contentText.setCloseInNewLine(false);
                        viewHolder.contentText.setItemListner(new ExpandableTextView.OnOpenListener() {
                            @Override
                            public void onOpen(boolean isOpen) {
                                try {
                                    // Stores the expanded state on the bean itself, so the row can
                                    // be restored when this item is rebound.
                                    bean.setOpen(isOpen);
                                    getDaList().set(position, bean);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }
                        });
                        viewHolder.contentText.setOriginalText(bean.getContent());
                        // A bean left open is switched open after its text is set, so a recycled
                        // row shows the same expanded state the user left.
                        if (bean.isOpen()) {
                            viewHolder.contentText.switchOpenClose();
                        }
                        viewHolder.contentText.setVisibility(!TextUtils.isEmpty(bean.getContent()) ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    // Cleared before bindPostContent refills it, so images from the post this
                    // holder showed before do not remain.
                    viewHolder.addImgLayout.removeAllViews();
                    bindPostContent(viewHolder, bean, position);
                    // Called with isGif false, so a full bind only shows the static icon and never
                    // plays the praise animation.
                    updatePraiseIcon(bean, viewHolder, false);

                    viewHolder.messageNumberText.setText("" + NumberFormatUtils.getNumberStr(bean.getComment_cnt()));
                    // This formatted label is also what the previous-row comparison below uses.
                    String dateStr = DateTimeUtils.prettyMineUniverseBiderTime(DateTimeUtils.getNowMillisecondNumber(bean.getCreated_at()));
                    viewHolder.timeText.setText(dateStr);
                    // The time label is hidden when the element just above is a post whose label
                    // formats to the same string. For example, two posts with equal labels show
                    // the label only on the first. An ad or the first position keeps it visible.
                    boolean isShowTime = true;
                    if (position != 0) {
                        Object previous = getDaList().get(position - 1);
                        UniverseListBean beanTwo = previous instanceof UniverseListBean ? (UniverseListBean) previous : null;
                        if (beanTwo != null) {
                            String dateStrTwo = DateTimeUtils.prettyMineUniverseBiderTime(DateTimeUtils.getNowMillisecondNumber(beanTwo.getCreated_at()));
                            if (dateStr.equals(dateStrTwo)) {
                                isShowTime = false;
                            }
                        }
                    }

                    viewHolder.timeText.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

                    // Listeners are replaced on every bind so they capture the current bean and
                    // position and not those of an earlier post.
                    viewHolder.praiseImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onPraise(position, bean);
                        }
                    });

                    viewHolder.priceNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onPraise(position, bean);
                        }
                    });

                    viewHolder.delLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemListener.onDel(position, bean);
                        }
                    });

                    // Pooled comment views are re-added on each bind. A View can have only one
                    // parent, so they must be detached from this layout first.
                    viewHolder.backContentLayout.removeAllViews();
                    if (bean.getComment() == null || bean.getComment().size() <= 0) {
                        viewHolder.backContentLayout.setVisibility(View.GONE);
                    } else {
                        // The pool only grows to match the comment count and never shrinks. For
                        // example, 3 comments with a pool of 1 inflates 2 more views, and
                        // bindComments then uses the first 3.
                        if (viewHolder.commentViews.size() < bean.getComment().size()) {
                            int sur = bean.getComment().size() - viewHolder.commentViews.size();
                            for (int i = 0; i < sur; i++)
                                viewHolder.commentViews.add(createCommentView());
                        }
                        viewHolder.backContentLayout.setVisibility(View.VISIBLE);
                        bindComments(bean.getComment(), viewHolder.backContentLayout, viewHolder.commentViews, bean);
                    }
                    viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen with the post id converted to a string.
                            CommonUtils.toUniverseDetilesActivity(activity, bean.getId() + "");
                        }
                    });


                    // The look bar is shown only when the post's status is 4.
                    viewHolder.lookLayout.setVisibility(bean.getStatus() == 4 ? View.VISIBLE : View.GONE);


                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else if (holder instanceof ExpressAdViewHolder) {
                try {
                    ExpressAdViewHolder adViewHolder = (ExpressAdViewHolder) holder;

                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    if (adViewHolder == null || adViewHolder.adContainer == null) {
                        return;
                    }

                    // The container is emptied before the new ad view goes in, so a recycled
                    // holder never shows two ads.
                    if (adViewHolder.adContainer.getChildCount() > 0) {
                        adViewHolder.adContainer.removeAllViews();
                    }
                    // A View that already has a parent cannot be added to another ViewGroup, so
                    // the ad view is first detached from wherever it was last shown.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    adViewHolder.adContainer.addView(nativeExpressADView);
                    // render() is called again on every bind, after the view is attached.
                    nativeExpressADView.render();
                    // Records where this ad view now sits, overwriting any older position.
                    getmAdViewPositionMap().put(nativeExpressADView, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (holder instanceof TtAdViewHolder) {
                try {
                    TtAdViewHolder adViewHolder = (TtAdViewHolder) holder;
                    TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) object;
                    // The dislike and download callbacks are attached before the container check,
                    // so they are set even when the container is missing.
                    bindTtAd(adViewHolder, ttNativeExpressAd);
                    if (adViewHolder == null || adViewHolder.adContainer == null) {
                        return;
                    }

                    View expressView = ttNativeExpressAd.getExpressAdView();

                    // The express view is added only when it has no parent. If it is still
                    // attached somewhere, including this container, the container is left
                    // untouched.
                    if (expressView != null && expressView.getParent() == null) {
                        adViewHolder.adContainer.removeAllViews();
                        adViewHolder.adContainer.addView(expressView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the type by class. For example, a TTNativeExpressAd with image mode 16 gives
     * TYPE_AD_IMAGE_MODE_16 (7), and a mode not listed gives TYPE_AD_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof UniverseListBean) {
            return TYPE_POST;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_EXPRESS_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) getDaList().get(position);
            if (ttNativeExpressAd == null) {
                return TYPE_AD_DEFAULT;
            } else {
                if (ttNativeExpressAd.getImageMode() == 2) {
                    return TYPE_AD_IMAGE_MODE_2;
                } else if (ttNativeExpressAd.getImageMode() == 3) {
                    return TYPE_AD_IMAGE_MODE_3;
                } else if (ttNativeExpressAd.getImageMode() == 4) {
                    return TYPE_AD_IMAGE_MODE_4;
                } else if (ttNativeExpressAd.getImageMode() == 5) {
                    return TYPE_AD_IMAGE_MODE_5;
                } else if (ttNativeExpressAd.getImageMode() == 16) {
                    return TYPE_AD_IMAGE_MODE_16;
                } else if (ttNativeExpressAd.getImageMode() == 15) {
                    return TYPE_AD_IMAGE_MODE_15;

                } else {
                    return TYPE_AD_DEFAULT;
                }
            }
        } else {
            // The base implementation returns 0, the same value as TYPE_POST. Any other class is
            // then bound as a post, and that cast fails inside the caught block.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return getDaList() == null ? 0 : getDaList().size();
    }


    /**
     * Holds only the container that NativeExpressADView instances are moved into during binding.
     */
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public ExpressAdViewHolder(View view) {
            super(view);
            // The container id is shared with TtAdViewHolder because both inflate the same layout.
            adContainer = view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);

        }
    }


    //穿山甲
    private class TtAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public TtAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);

        }
    }

    /**
     * 绑定广告
     * 穿山甲
     */
    private void bindTtAd(TtAdViewHolder viewHolder, final TTNativeExpressAd ad) {

        //dislike设置
        setupDislike(ad);
        //可选，下载监听器
        if (ad.getInteractionType() == 4) {
            // The download listener is attached only for interaction type 4. Other ads get the
            // dislike callback only.
            setupDownloadListener(viewHolder, ad);
        }
    }


    //穿山甲
    private void setupDislike(final TTNativeExpressAd ad) {
        // On a dislike choice, the ad object is removed from the list by equality. Its position is
        // not known here, so the whole list is refreshed.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The check only guards the removal, so an empty or null list is left alone.
                if (getDaList() != null && getDaList().size() > 0) {
                    getDaList().remove(ad);
                    notifyDataSetChanged();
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

    //穿山甲
    private void setupDownloadListener(TtAdViewHolder viewHolder, final TTNativeExpressAd ad) {
        // Every callback first checks isCurrentListener and returns when this listener is stale.
        // hasShow turns true on the first active-download callback and is never reset.
        final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean hasShow = false;


            @Override
            public void onIdle() {

                if (!isCurrentListener()) {
                    return;
                }


            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                if (!isCurrentListener()) {
                    return;
                }


                if (!hasShow) {

                    hasShow = true;
                }

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }


            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }


            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }


            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }


            }

            /**
             * 不同create的下载监听器是不同的
             */
            private boolean isCurrentListener() {
                // Identity comparison: only the listener stored last for this holder counts as
                // current.
                if (downloadListeners.get(viewHolder) == this) {
                    return true;
                }
                return false;
            }
        };
        //给Ad设置下载监听
        ad.setDownloadListener(downloadListener);

        //set target for gc
        downloadListeners.put(viewHolder, downloadListener);
    }

    /**
     * Must be set before users tap praise or delete, because those click handlers call
     * itemListener without a null check.
     */
    public void setItemListner(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the live map that bindCommentView and getUser read, so entries added later are seen
     * on the next bind.
     */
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

    public String getUidStr() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads the stored user from UserDao. Call it before binding so isLoginUser sees the current
     * login.
     */
    public void refreshLogUserBean() {
        loginUser = UserDao.queryUserOne();
    }

    /**
     * Returns false when no user is loaded or uid is empty. Otherwise it is true only when the
     * loaded user's id equals uid.
     */
    private boolean isLoginUser() {
        boolean isLogin = false;
        if (loginUser != null && !TextUtils.isEmpty(getUidStr())) {
            if (loginUser.getId().equals(getUidStr())) {
                isLogin = true;
            }
        }
        return isLogin;
    }


    /**
     * Looks up every child view once when the holder is created. commentViews and voteOptionViews
     * are pools of inflated rows that stay with this holder across binds.
     */
    private class UniverseMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lookLayout;
        TextView lookText;
        LinearLayout voteLayout;
        LinearLayout choiceListLayout;
        View pkView;
        TextView vsText;
        TextView voteContentText;
        ImageView oneImage;
        ImageView twoImage;
        TextView oneText;
        TextView twoText;
        LinearLayout tpLayout;
        TextView pkOneText;
        TextView pkTwoText;
        RelativeLayout progressLayout;
        ProgressBar progressBar;
        TextView jdOneText;
        TextView jdTwoText;
        TextView voteStatusText;
        View chooseView;
        ImageView oneImgView;
        ImageView bookListImage;
        TextView bookListName;
        TextView bookListType;
        TextView bookListFrom;
        LinearLayout delLayout;
        LinearLayout allLayout;
        TextView timeText;
        ExpandableTextView contentText;
        LinearLayout addImgLayout;
        LinearLayout backContentLayout;
        TextView messageNumberText;
        ImageView praiseImage;
        TextView priceNumberText;
        LinearLayout bookListLayout;
        LinearLayout bookLayout;
        ImageView bookImage;
        TextView bookNameText;
        TextView bookTypeText;
        TextView bookFromText;
        /**
         * Only grows during binding. A view from this pool sits in backContentLayout until the
         * next bind detaches it.
         */
        public List<View> commentViews = new ArrayList<>();
        /**
         * Grows to the largest option count seen by this holder. bindVoteOptions uses its first n
         * entries.
         */
        public List<View> voteOptionViews = new ArrayList<>();


        public UniverseMineViewHolder(View view) {
            super(view);
            try {
                lookLayout = view.findViewById(R.id.ll_mine_look);
                lookText = view.findViewById(R.id.tv_mine_look);
                voteLayout = view.findViewById(R.id.ll_universe_tp);
                choiceListLayout = view.findViewById(R.id.ll_choose_list);
                pkView = view.findViewById(R.id.il_universe_pk);
                vsText = view.findViewById(R.id.tv_vs);
                voteContentText = view.findViewById(R.id.tv_tp_content);
                oneImage = view.findViewById(R.id.iv_one);
                twoImage = view.findViewById(R.id.iv_two);
                oneText = view.findViewById(R.id.tv_one);
                twoText = view.findViewById(R.id.tv_two);
                tpLayout = view.findViewById(R.id.ll_tp);
                pkOneText = view.findViewById(R.id.tv_pk_one);
                pkTwoText = view.findViewById(R.id.tv_pk_two);
                progressLayout = view.findViewById(R.id.rl_jd);
                progressBar = view.findViewById(R.id.progress_show_bar);
                jdOneText = view.findViewById(R.id.tv_jd_one);
                jdTwoText = view.findViewById(R.id.tv_jd_two);
                voteStatusText = view.findViewById(R.id.tv_tp_status);
                chooseView = view.findViewById(R.id.il_universe_choose);
                oneImgView = view.findViewById(R.id.iv_one_img);
                bookListImage = view.findViewById(R.id.iv_book_list_img);
                bookListName = view.findViewById(R.id.tv_book_list_name);
                bookListType = view.findViewById(R.id.tv_book_list_type);
                bookListFrom = view.findViewById(R.id.tv_book_list_from);
                delLayout = view.findViewById(R.id.ll_del);
                allLayout = view.findViewById(R.id.ll_all);
                timeText = view.findViewById(R.id.tv_time);
                contentText = view.findViewById(R.id.tv_content);
                addImgLayout = view.findViewById(R.id.ll_add_img);
                backContentLayout = view.findViewById(R.id.ll_back_content);
                messageNumberText = view.findViewById(R.id.tv_message_number);
                praiseImage = view.findViewById(R.id.tv_price_img);
                priceNumberText = view.findViewById(R.id.tv_price_number);
                bookListLayout = view.findViewById(R.id.ll_book_list);
                bookLayout = view.findViewById(R.id.ll_book);
                bookImage = view.findViewById(R.id.iv_book_img);
                bookNameText = view.findViewById(R.id.tv_book_name);
                bookTypeText = view.findViewById(R.id.tv_book_type);
                bookFromText = view.findViewById(R.id.tv_book_from);

                // Both cover images get the fixed size from the constructor. The cast assumes
                // LinearLayout parameters, and any exception is caught so the holder is still
                // built.
                try {
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                        if (linearParams != null) {
                            linearParams.height = coverHeight;
                            linearParams.width = coverWidth;
                            bookImage.setLayoutParams(linearParams);
                        }
                    }
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bookListImage.getLayoutParams();
                        if (linearParams != null) {
                            linearParams.height = coverHeight;
                            linearParams.width = coverWidth;
                            bookListImage.setLayoutParams(linearParams);
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Tags the root view with itself under Tag_RECOMMEND.
                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Chooses the post form: a vote always wins (4), then a non-zero comic id (2), then a non-zero
     * album id (3), and otherwise plain (1). For example, no vote, comicid 0 and albumid 12 gives
     * 3.
     */
    public int getType(UniverseListBean bean) {
        int type = 1;
        if (bean.getVote() != null) {
            type = 4;

        } else {
            if (bean.getComicid() != 0) {
                type = 2;
            } else if (bean.getAlbumid() != 0) {
                type = 3;
            }
        }

        return type;
    }

    /**
     * Returns null when the comic map is null or empty or has no entry for the post's comic id.
     * Exceptions are logged and also give null.
     */
    public ComicBean getComicsBean(UniverseListBean bean) {
        ComicBean result = null;
        try {
            if (getComics() != null && getComics().size() > 0) {
                result = getComics().get(bean.getComicid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }

    /**
     * Same lookup rules as getComicsBean, keyed by the post's chapter id.
     */
    public ChapterInfo getChaptersBean(UniverseListBean bean) {
        ChapterInfo result = null;
        try {
            if (getChapters() != null && getChapters().size() > 0) {
                result = getChapters().get(bean.getChapterid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }


    /**
     * Returns null when the users map is null or empty or has no entry for uid.
     */
    private LoginUserBean getUser(int uid) {
        LoginUserBean result = null;
        if (getUsers() != null && getUsers().size() > 0) {
            result = getUsers().get(uid);
        }
        return result;
    }


    /**
     * Every branch sets the visibility of all four sections, so a recycled holder never shows the
     * section of the post type it held before.
     */
    private void bindPostContent(UniverseMineViewHolder holder, UniverseListBean bean, int position) {
        try {
            int type = getType(bean);
            if (type == 1) {
                holder.addImgLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.bookListLayout.setVisibility(View.GONE);
                holder.voteLayout.setVisibility(View.GONE);
                // oneImgView is not hidden here. It is passed with addImgLayout to
                // mShowUnicerseModelItem, which lays out the post's images.
                CommonUtils.mShowUnicerseModelItem(holder.oneImgView, holder.addImgLayout, bean, activity);
            } else if (type == 2) {

                holder.addImgLayout.setVisibility(View.GONE);
                holder.bookListLayout.setVisibility(View.GONE);
                holder.oneImgView.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.voteLayout.setVisibility(View.GONE);
                ComicBean cb = getComicsBean(bean);

                if (cb != null) {

                    holder.bookNameText.setText(cb.getName());
                    CommonUtils.setTextViewSize(holder.bookNameText);

                    // Joins tag names with two trailing spaces each and skips null entries. For
                    // example, tags A and B give "A  B  ". Each entry is cast to TagBean.
                    String tagStr = "";

                    if (cb.getTags() != null && cb.getTags().size() > 0) {
                        for (int i = 0; i < cb.getTags().size(); i++) {
                            if (cb.getTags().get(i) != null) {
                                tagStr += ((TagBean) cb.getTags().get(i)).getName() + "  ";
                            }
                        }
                    }
                    holder.bookTypeText.setText(tagStr);
                    CommonUtils.setTextViewSize(holder.bookTypeText);

                    ChapterInfo ab = getChaptersBean(bean);
                    if (ab != null) {
                        // Filled only when the post's chapter id is found in the chapter map.
                        holder.bookFromText.setText("出自章节#" + ab.getName() + "#");
                    }
                    holder.bookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cb != null) {
                                CommonUtils.toCartoonDetailActivity(activity, cb.getId() + "", false);
                            }
                        }
                    });
                    // The cover URL is stored as a tag after loading, so a rebind with the same
                    // URL skips a new image request.
                    if (!cb.getCover().equals(holder.bookImage.getTag(R.id.show_img_two))) {
                        getBitmap(holder.bookImage, cb.getCover(), 0);
                        holder.bookImage.setTag(R.id.show_img_two, cb.getCover());
                    }
                }
            } else if (type == 3) {
                holder.addImgLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.oneImgView.setVisibility(View.GONE);
                holder.bookListLayout.setVisibility(View.VISIBLE);
                holder.voteLayout.setVisibility(View.GONE);
                // The album section is filled only when the album map has entries. The name and
                // creator lines fall back to "" when the album or its creator is missing.
                if (getAlbums() != null && getAlbums().size() > 0) {
                    final AlbumBean alb = getAlbums().get(bean.getAlbumid());
                    if (alb != null) {
                        holder.bookListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.toBookListDetailsActivity(activity, alb.getId(), alb.getName());
                            }
                        });

                        // Same reload guard as the comic cover, but using the show_img tag key.
                        if (!alb.getCover().equals(holder.bookListImage.getTag(R.id.show_img))) {
                            getBitmap(holder.bookListImage, alb.getCover(), 0);
                            holder.bookListImage.setTag(R.id.show_img, alb.getCover());
                        }
                    }
                    CommonUtils.setTextViewSize(holder.bookListName);
                    CommonUtils.setTextViewSize(holder.bookListType);
                    holder.bookListName.setText(alb != null ? alb.getName() : "");


                    // The creator line is filled from the users map, keyed by the album's uid.
                    LoginUserBean lub = alb != null ? getUser(alb.getUid()) : null;

                    if (lub != null) {
                        holder.bookListType.setText("创建者：" + CommonUtils.getName(lub.getId(), lub.getNickname()));
                    } else {
                        holder.bookListType.setText("");
                    }
                }
            } else if (type == 4) {
                try {
                    holder.addImgLayout.setVisibility(View.GONE);
                    holder.bookLayout.setVisibility(View.GONE);
                    holder.bookListLayout.setVisibility(View.GONE);
                    holder.voteLayout.setVisibility(View.VISIBLE);
                    holder.oneImgView.setVisibility(View.GONE);

                    // Vote type 0 draws a multiple-choice list of option rows. Any other type
                    // draws the two-sided layout with one progress bar.
                    Vote vote = bean.getVote();
                    if (vote != null) {
                        holder.voteContentText.setText(bean.getVote().getTitle());
                        List<VoteOption> optionsOuter = vote.getOptions();
                        // Total of all option counts. It feeds the progress maximum and the
                        // participant count in the status line.
                        int mTagSum = 0;
                        if (bean.getVote().getType() == 0) {

                            holder.pkView.setVisibility(View.GONE);
                            holder.chooseView.setVisibility(View.VISIBLE);

                            if (optionsOuter != null && optionsOuter.size() > 0) {
                                // Adds every option's count for the multiple-choice form before
                                // the rows are bound, because each row needs the total as its
                                // progress maximum.
                                for (int i = 0; i < optionsOuter.size(); i++) {
                                    mTagSum += optionsOuter.get(i).getCount();
                                }
                            }

                            if (optionsOuter != null && optionsOuter.size() > 0) {
                                holder.choiceListLayout.removeAllViews();
                                if (optionsOuter != null && optionsOuter.size() > 0) {
                                    // Grows the option view pool the same way as the comment pool,
                                    // so bindVoteOptions can index up to the option count.
                                    if (holder.voteOptionViews.size() < optionsOuter.size()) {
                                        int sur = optionsOuter.size() - holder.voteOptionViews.size();
                                        for (int i = 0; i < sur; i++)
                                            holder.voteOptionViews.add(createVoteOptionView());
                                    }
                                    holder.choiceListLayout.setVisibility(View.VISIBLE);
                                    bindVoteOptions(optionsOuter, holder.choiceListLayout, holder.voteOptionViews, vote, mTagSum, bean, position);
                                } else {
                                    holder.choiceListLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {

                            holder.pkView.setVisibility(View.VISIBLE);
                            holder.chooseView.setVisibility(View.GONE);
                            // The vote buttons show only while the vote is open and the user has
                            // not voted (voteid 0). Otherwise the progress bar is shown.
                            holder.tpLayout.setVisibility(vote.isIs_end() || vote.getVoteid() != 0 ? View.GONE : View.VISIBLE);
                            holder.progressLayout.setVisibility(vote.isIs_end() || vote.getVoteid() != 0 ? View.VISIBLE : View.GONE);


                            CommonUtils.setTextViewSize(holder.vsText);

                            int mTagOne = 0;
                            int mTagTwo = 0;
                            if (optionsOuter != null && optionsOuter.size() > 0) {
                                for (int i = 0; i < optionsOuter.size(); i++) {
                                    VoteOption voteOption = optionsOuter.get(i);
                                    if (voteOption != null) {
                                        // Index 0 fills the first side. Every later index writes
                                        // the second side, so with more than two options the last
                                        // one ends up there.
                                        if (i == 0) {
                                            mTagOne = voteOption.getCount();
                                            // A check mark is added to the side whose option id
                                            // equals the user's recorded vote id.
                                            if (vote.getVoteid() == voteOption.getId()) {
                                                holder.jdOneText.setText("✓ " + mTagOne + "票");
                                            } else {
                                                holder.jdOneText.setText(mTagOne + "票");
                                            }
                                            holder.oneText.setText(voteOption.getContent());
                                            mTagSum += mTagOne;
                                            getBitmap(holder.oneImage, voteOption.getImg(), 0);

                                            holder.pkOneText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (itemListener != null)
                                                        itemListener.onTP(position, bean, voteOption);
                                                }
                                            });
                                        } else {
                                            mTagTwo = voteOption.getCount();
                                            if (vote.getVoteid() == voteOption.getId()) {
                                                holder.jdTwoText.setText("✓ " + mTagTwo + "票");
                                            } else {
                                                holder.jdTwoText.setText(mTagTwo + "票");
                                            }
                                            holder.twoText.setText(voteOption.getContent());
                                            mTagSum += mTagTwo;
                                            getBitmap(holder.twoImage, voteOption.getImg(), 0);
                                            holder.pkTwoText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (itemListener != null && itemListener != null)
                                                        itemListener.onTP(position, bean, voteOption);
                                                }
                                            });
                                        }
                                    }

                                }
                            }
                            // The bar shows the first option's share. For example, counts 3 and 7
                            // give max 10 and progress 3.
                            if (vote.isIs_end() || vote.getVoteid() != 0) {
                                // 先设最大值，否则进度会被旧的最大值截断
                                holder.progressBar.setMax(mTagSum);
                                holder.progressBar.setProgress(mTagOne);
                            }


                        }


                        // Uses mTagSum from whichever branch ran. An ended vote shows the total
                        // only, and an open vote adds the time left until expired_at.
                        String status = "";
                        if (vote.isIs_end()) {
                            status = "共" + mTagSum + "人参与，投票已经结束";
                        } else {
                            status = "已有" + mTagSum + "人参与  ";
                            status += "投票将于" + DateTimeUtils.universeTPTime(DateTimeUtils.getNowMillisecondNumber(vote.getExpired_at()))
                                    + "后截止";
                        }
                        holder.voteStatusText.setText(status);
                        // Colour and background switch on is_end only. Whether the user has voted
                        // does not change them.
                        holder.voteStatusText.setTextColor(activity.getResources().getColor(
                                vote.isIs_end() ? R.color.bg_999999 : R.color.bg_e89b00));

                        holder.voteStatusText.setBackgroundResource(vote.isIs_end() ?
                                R.drawable.background_e9e9e9_10_bottom : R.drawable.background_f5ecc1_10_bottom);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                holder.voteLayout.setVisibility(View.GONE);
                holder.addImgLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.bookListLayout.setVisibility(View.GONE);
                holder.oneImgView.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(holder.oneImgView, holder.addImgLayout, bean, activity);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Built from cur alone: the four positions after it, then the four before it. For example, cur
     * 10 gives 11, 12, 13, 14, 9, 8, 7, 6. Results can be negative or past the end of the list.
     */
    private List<Integer> getNearbyIndexes(int start, int end, int cur) {
        List<Integer> list = new LinkedList<>();
        list.add(cur + 1);
        list.add(cur + 2);
        list.add(cur + 3);
        list.add(cur + 4);
        list.add(cur - 1);
        list.add(cur - 2);
        list.add(cur - 3);
        list.add(cur - 4);
        return list;
    }


    /**
     * Always refreshes the count text. The animation plays only when isGif is true and the bean is
     * now praised. When it ends, isIs_price is read again, so the icon matches the state at that
     * moment.
     */
    private void updatePraiseIcon(UniverseListBean bean, UniverseMineViewHolder holder, boolean isGif) {
        if (bean == null || holder == null) {
            return;
        }
        holder.priceNumberText.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_cnt()));
        int res = R.drawable.ico_unicerse_price;

        if (isGif) {
            if (bean.isIs_price()) {
                CommonUtils.loadOneTimeGif(activity, R.drawable.gif_praise_dialog, holder.praiseImage, new CommonUtils.GifPlayCallback() {
                    @Override
                    public void gifPlayComplete() {
                        CommonUtils.showImg(activity, bean.isIs_price() ? res : R.drawable.ico_unicerse_no_price, holder.praiseImage);
                    }
                }, 1);
            } else {

                CommonUtils.showImg(activity, !bean.isIs_price() ? R.drawable.ico_unicerse_no_price : res, holder.praiseImage);
            }
        } else {
            CommonUtils.showImg(activity, !bean.isIs_price() ? R.drawable.ico_unicerse_no_price : res, holder.praiseImage);
        }

    }


    /**
     * 投票
     */
    private View createVoteOptionView() {
        // Inflated with no parent, so the view can be added to whichever choice list binds it.
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * backviews must hold at least as many views as there are options. The pool growth before the
     * call ensures this, and parent was cleared beforehand.
     */
    private void bindVoteOptions(List<VoteOption> bindeList, LinearLayout parent,
                                 List<View> backviews,
                                 Vote vote, int mTagSum, UniverseListBean bean, int position) {
        if (bindeList == null || bindeList.size() == 0)
            return;
        for (int i = 0; i < bindeList.size(); i++) {
            // Adds the pooled views in option order, so row i always shows option i.
            parent.addView(bindVoteOptionView(backviews.get(i), bindeList.get(i), vote, mTagSum, bean, position));
        }
    }

    /**
     * After the vote ends or once the user has voted, the row shows a progress bar with its count.
     * The option the user chose gets a check mark, blue text and its own bar drawable. Before
     * that, only the clickable name is shown. A null view or option is returned unchanged.
     */
    private View bindVoteOptionView(View view, final VoteOption option, Vote vote, int mTagSum, final UniverseListBean bean, final int position) {
        if (view == null || option == null)
            return view;
        try {
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            RelativeLayout rl_jd = view.findViewById(R.id.rl_jd);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_show_bar);
            TextView jdOneText = (TextView) view.findViewById(R.id.tv_jd_one);
            TextView jdTwoText = (TextView) view.findViewById(R.id.tv_jd_two);
            if (vote.isIs_end() || vote.getVoteid() != 0) {
                tv_name.setVisibility(View.GONE);
                rl_jd.setVisibility(View.VISIBLE);
                if (vote.getVoteid() == option.getId()) {
                    jdOneText.setText(option.getContent() + "✓");
                    jdTwoText.setText(option.getCount() + "票");
                    jdOneText.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
                    progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));
                } else {
                    jdOneText.setText(option.getContent());
                    jdTwoText.setText(option.getCount() + "票");
                    jdOneText.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
                }
                // 先设最大值，否则进度会被旧的最大值截断
                progressBar.setMax(mTagSum);
                // Each row's bar is relative to the total across all options. For example, counts
                // 2, 3 and 5 give max 10 and this row's count as progress.
                progressBar.setProgress(option.getCount());
            } else {
                tv_name.setVisibility(View.VISIBLE);
                rl_jd.setVisibility(View.GONE);
                tv_name.setText(option.getContent());
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            // The tap only reports the choice. Counts and the check mark change
                            // once updataView is called.
                            itemListener.onTP(position, bean, option);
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
     * 评论
     */

    private View createCommentView() {
        // Inflated with no parent, for the same reason as the vote option rows.
        return View.inflate(activity, R.layout.item_unicerse_comment_list, null);
    }


    /**
     * The same pool rule as bindVoteOptions applies. isLast is true only for the final comment,
     * which is where the link to more comments can appear.
     */
    private void bindComments(List<CommentBean> bindeList, LinearLayout parent,
                              List<View> backviews,
                              UniverseListBean bean) {
        if (bindeList == null || bindeList.size() == 0)
            return;
        for (int i = 0; i < bindeList.size(); i++) {
            parent.addView(bindCommentView(backviews.get(i), bindeList.get(i), (i == (bindeList.size() - 1)), bean));
        }
    }


    /**
     * Fills one comment row: commenter and reply-target name spans, the comment text, and a link
     * to more comments. A null view is returned unchanged.
     */
    private View bindCommentView(View view, final CommentBean comment, boolean isLast, final UniverseListBean bean) {
        if (view == null)
            return view;
        try {
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvMore = view.findViewById(R.id.tv_more);
            TextView tvLine = view.findViewById(R.id.tv_line);


            // The link shows only on the last row, and only when the post has more comments than
            // were loaded. For example, comment_cnt 12 with 3 loaded shows it on the third row.
            tvMore.setVisibility(bean.getComment_cnt() > bean.getComment().size() && isLast ? View.VISIBLE : View.GONE);
            String user = "";
            String touser = "";

            // Names stay empty when the users map is empty or lacks the ids.
            if (getUsers() != null && getUsers().size() > 0) {

                LoginUserBean ub = getUsers().get(comment.getUid());
                if (ub != null) {
                    user = CommonUtils.getName(ub.getId(), ub.getNickname());
                }

                ub = getUsers().get(comment.getTouid());

                if (ub != null) {
                    touser = CommonUtils.getName(ub.getId(), ub.getNickname());
                }
                // A reply aimed at the post's author has its target name blanked, so it is shown
                // like a plain comment.
                if (comment.getTouid() == bean.getUid()) {
                    touser = "";
                }
            }

            tvMore.setText("查看" + bean.getComment_cnt() + "条评论>");
            CommonUtils.setTextViewSize(tvMore);
            CommonUtils.setSpannable(activity, tvContent,
                    "：" + comment.getContent(),
                    user,
                    R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemListener != null) {
                                // The user is looked up again when the span is tapped, so the
                                // current map content is sent, which may be null.
                                itemListener.onPhoto(0, bean, getUsers().get(comment.getUid()));
                            }
                        }
                    },
                    touser,
                    R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemListener != null) {
                                itemListener.onPhoto(0, bean, getUsers().get(comment.getTouid()));
                            }
                        }
                    },
                    "回复");

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the link and the comment text open the post's detail screen.
                    CommonUtils.toUniverseDetilesActivity(activity, bean.getId() + "");
                }
            });
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.toUniverseDetilesActivity(activity, bean.getId() + "");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Always returns false, so every request built with it may use the memory cache.
     */
    private boolean isSkipMemoryCache() {
        boolean isSkipMemoryCache = false;
        return isSkipMemoryCache;
    }

    /**
     * Precondition: the caller has already flipped isIs_price on beans. Only the item at position
     * is notified.
     */
    public void updataView(final int position, RecyclerView gridPanorama, UniverseListBean beans, boolean concern, boolean isLook) {
        try {
            if (activity == null) {
                return;
            }
            // Sends payload 0 to take the praise path above. The bind runs on a later layout pass,
            // so it reads the bean stored by the set() on the next line even though the notify
            // comes first. isIs_price was already flipped, so like_cnt 10 becomes 11 when the
            // bean is now praised, or 9 when it is not.
            notifyItemChanged(position, 0);
            getDaList().set(position, beans);
            // The count changes on the stored bean object itself, so the later partial bind shows
            // the adjusted number.
            beans.setLike_cnt(beans.isIs_price() ? beans.getLike_cnt() + 1 : beans.getLike_cnt() - 1);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Removes the item, then marks every later item as changed so each rebinds and its click
     * listeners capture the new position. For example, with 10 items, removing index 3 leaves 9
     * and refreshes 6 items from index 3.
     */
    public void removeData(int position) {
        try {
            getDaList().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getDaList().size() - position);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Finds the first post with the same id and skips ads and other elements. Nothing changes when
     * no match is found.
     */
    public void removeData(UniverseListBean bean) {
        if (bean == null) {
            return;
        }
        try {
            int position = -1;
            if (getDaList() != null && getDaList().size() > 0) {
                for (int i = 0; i < getDaList().size(); i++) {
                    Object object = getDaList().get(i);

                    if (!(object instanceof UniverseListBean)) {
                        continue;
                    }
                    UniverseListBean universeListBean = (UniverseListBean) object;
                    if (universeListBean == null) {
                        continue;
                    }
                    // Matches on id, not object identity, so a bean copy from another screen still
                    // finds its row.
                    if (universeListBean.getId() == bean.getId()) {
                        position = i;
                        break;
                    }
                }
            }


            if (position >= 0) {
                getDaList().remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getDaList().size() - position);

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // 投票后更新对应帖子的选中项和票数
    public void updataView(UniverseListBean bean, VoteOption option) {
        try {
            if (activity == null) {
                return;
            }
            int position = 0;
            if (getDaList() != null && getDaList().size() > 0) {
                for (int i = 0; i < getDaList().size(); i++) {
                    if (getDaList().get(i) instanceof UniverseListBean) {
                        UniverseListBean universeListBean = (UniverseListBean) getDaList().get(i);
                        if (universeListBean.getId() == bean.getId()) {
                            // Writes to the list's own bean, the object the partial bind reads.
                            universeListBean.getVote().setVoteid(option.getId());
                            List<VoteOption> options = universeListBean.getVote().getOptions();
                            for (int j = 0; j < options.size(); j++) {
                                if (options.get(j).getId() == option.getId()) {
                                    options.get(j).setCount(options.get(j).getCount() + 1);
                                }
                            }
                            position = i;
                            break;
                        }
                    }
                }
            }
            // The notify comes before the set, as in the praise updataView. The set then puts the
            // caller's bean object at that position.
            notifyItemChanged(position, 3);
            getDaList().set(position, bean);
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
    }


    //获取Bitmap
    public void getBitmap(ImageView imageView, String url, int round) {
        // Passes bg_loading as loadType. A resource id is not -1, so round 0 takes the branch that
        // shows the loading placeholder.
        getBitmap(imageView, url, round, R.drawable.bg_loading, 0);
    }

    //获取Bitmap
    public void getBitmap(ImageView imageView, String url, boolean isCan) {
        // Fit-centre, RGB_565 load without a placeholder, sharing the cache settings of the other
        // overloads.
        try {

            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkipMemoryCache())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url, options);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Clears any pending request and image on the view through ImageLoader. An OutOfMemoryError is
     * reported by posting an EventBus event instead of crashing.
     */
    public void clearIV(ImageView view) {
        try {
            ImageLoader.with(activity).clear(view);
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * round from 1 to 29 gives a circle crop with the default head image as placeholder. round 30
     * or more adds 60dp rounded corners to the circle crop. round 0 or less loads fit-centre, with
     * no placeholder when loadType is -1 and the loading drawable otherwise.
     */
    public void getBitmap(ImageView imageView, String url, int round, int loadType, int iewType) {
        try {
            if (round > 0 && round < 30) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(isSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            } else if (round >= 30) {
                int roundPixel = DensityUtils.dip2px(activity, 60);
                RoundedCorners roundedCorners = new RoundedCorners(roundPixel);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                // In this branch the disk cache strategy is set after the transform, and
                // skipMemoryCache is not applied.
                getBitmap(imageView, url, options.transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                // loadType -1 gives only an error image, so the view keeps what it showed until
                // the new image arrives.
                if (loadType == -1) {

                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.bg_loading)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    getBitmap(imageView, url, options);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                    getBitmap(imageView, url, options);
                }


            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {
        try {
            // buildGlideUrl may return null. In that case the raw URL string is loaded instead.
            Object newGlideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity)
                    .asDrawable()
                    .load(newGlideUrl == null ? url : newGlideUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed load is reported through setFabricEvent with its URL.
                            // Returning false lets the request still show its error drawable.
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets the request set the image and run the fade-in
                            // transition itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the view's request is cleared, and clearIV reports the error.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
