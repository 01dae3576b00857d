/*
 * Binds a mixed list of reply messages and two kinds of native-express ad objects into a
 * RecyclerView. getItemViewType picks a view type from each element's runtime class:
 * ReplyMessageBean rows go right when the sender id matches the user loaded by refreshLogUserBean
 * and left otherwise, and ad objects map to ad types. onCreateViewHolder then inflates the
 * matching layout, and onBindViewHolder casts the element back and fills the holder. Message rows
 * look up sender profiles in the users map supplied through setUsers and load images through the
 * getBitmap overloads. refreshLogUserBean must run before rows are typed, or every message is
 * shown on the left.
 */
package com.ellara.app.mainpage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ellara.app.mainpage.bean.ReplyMessageBean;
import com.bytedance.bdtracker.CommonUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

/**
 * 消息回复列表
 */
public class MineMessageReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    long showTime;
    /**
     * Used as the image-loading context, as the host for the dislike callback and for the avatar
     * size calculation; updataView returns early when it is null.
     */
    Activity activity;
    /**
     * Receives clicks on a message row's container; it may be null, and a click is then dropped.
     */
    private PhotoClickListener itemListener;
    /**
     * Holds ReplyMessageBean, NativeExpressADView and TTNativeExpressAd elements side by side;
     * indexes in this list are adapter positions, so the dislike callback and updataView change it
     * in place.
     */
    private List<Object> dataList;
    /**
     * View type ids. Each value must stay distinct because onCreateViewHolder dispatches on them.
     * Types 2 through 8 all inflate the same ad layout with an ExpressAdViewHolder, so the split
     * by image mode only makes RecyclerView recycle each mode in its own pool.
     */
    private static final int TYPE_RIGHT_TEXT = 0;  // 右边文字（自己）
    private static final int TYPE_LEFT_TEXT = 9;  //左边文字
    private static final int TYPE_NATIVE_AD = 1;  //广点通广告
    private static final int TYPE_EXPRESS_DEFAULT = 2;  //默认没有指定，模板渲染
    private static final int TYPE_EXPRESS_MODE_4 = 3;  // 图片模式 4
    private static final int TYPE_EXPRESS_MODE_2 = 4;  // 图片模式 2
    private static final int TYPE_EXPRESS_MODE_3 = 5;  // 图片模式 3
    private static final int TYPE_EXPRESS_MODE_5 = 6;  // 图片模式 5
    private static final int TYPE_EXPRESS_MODE_16 = 7;  // 图片模式 16
    private static final int TYPE_EXPRESS_MODE_15 = 8;  // 图片模式 15
    /**
     * Pixel sizes computed once in the constructor. Zero is the default and stays when the
     * computation throws; the binders then leave the avatar's layout size as it is.
     */
    int largeAvatarSize = 0;//用户的最大头像尺寸
    int smallAvatarSize = 0;//用户的最小头像尺寸
    /**
     * Last bound position for each NativeExpressADView, keyed by the view. The setter swaps the
     * map this adapter writes into, so a caller can share one map with it.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();
    // 每个广告ViewHolder当前绑定的下载监听
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListenerMap = new WeakHashMap<>();
    /**
     * Sender profiles keyed by user id and matched against ReplyMessageBean.getFromuid(). An empty
     * map leaves the avatar, badge and click handler unset; a missing id still sets the click
     * handler, which then passes a null profile.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>(); //存储用户

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adMap) {
        this.adViewPositionMap = adMap;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger
     * the refresh.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends to the current list, creating a LinkedList first when none is set. It does not
     * notify. Because the reference is shared, the list passed to the constructor or setDate grows
     * as well.
     */
    public void setAllDate(List<Object> dataList) {
        if (this.dataList == null) {
            this.dataList = new LinkedList<>();
        }
        this.dataList.addAll(dataList);
    }

    /**
     * Returns the live backing list, not a copy; every binder and getItemViewType read through it.
     */
    public List<Object> getDaList() {
        return dataList;
    }

    /**
     * Keeps the list reference as given; a null list makes getItemCount report zero. The two
     * avatar sizes come from CommonUtils with the values 44 and 34. A failure is logged and leaves
     * any size not yet computed at zero.
     */
    public MineMessageReplyListAdapter(Activity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        try {
            largeAvatarSize = CommonUtils.getSmallSize(activity, 44f, true);
            smallAvatarSize = CommonUtils.getSmallSize(activity, 34f, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Inflates the right or left message layout, or the shared ad container layout for every ad
     * type. An id not listed here yields a null holder, which RecyclerView does not accept, so any
     * new view type needs a branch here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_RIGHT_TEXT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message_reply_right_list, parent, false);
            holder = new RightViewHolder(itemView);
        } else if (viewType == TYPE_LEFT_TEXT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message_reply_left_list, parent, false);
            holder = new LeftViewHolder(itemView);
        } else if (viewType == TYPE_NATIVE_AD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new NativeAdViewHolder(itemView);
        } else if (viewType == TYPE_EXPRESS_DEFAULT
                || viewType == TYPE_EXPRESS_MODE_4
                || viewType == TYPE_EXPRESS_MODE_2
                || viewType == TYPE_EXPRESS_MODE_3
                || viewType == TYPE_EXPRESS_MODE_5
                || viewType == TYPE_EXPRESS_MODE_16
                || viewType == TYPE_EXPRESS_MODE_15) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new ExpressAdViewHolder(itemView);
        }
        return holder;
    }


    /**
     * Dispatches on the holder's class rather than the view type, then casts the element at the
     * same position. Each branch has its own catch, so a mismatched cast or a missing view leaves
     * only that row unfilled and is logged.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final Object object = getDaList().get(position);
            if (holder instanceof RightViewHolder) {
                try {
                    RightViewHolder holderT = ((RightViewHolder) holder);
                    ReplyMessageBean dataBean = (ReplyMessageBean) object;
                    if (null != dataBean) {
                        // Profile-dependent parts (avatar, VIP frame, badge, click handler) are
                        // bound before the text.
                        setUserBG(position, dataBean, holderT);
                        holderT.content.setText(dataBean.getContent());
                        // The time text is set only when show_time is non-zero, and the visibility
                        // line below hides the label otherwise, so a recycled row does not keep a
                        // stale time.
                        if (dataBean.getShow_time() != 0) {
                            String time = DateTimeUtils.prettyMineMessageTime(DateTimeUtils.getNowMillisecondNumber(dataBean.getCreated_at()));
                            holderT.time.setText(time);
                        }
                        holderT.time.setVisibility(dataBean.getShow_time() != 0 ? View.VISIBLE : View.GONE);

                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }else if (holder instanceof LeftViewHolder) {
                try {
                    LeftViewHolder holderT = ((LeftViewHolder) holder);
                    ReplyMessageBean dataBean = (ReplyMessageBean) object;
                    if (null != dataBean) {
                        setLeftUserBG(position, dataBean, holderT);
                        holderT.content.setText(dataBean.getContent());
                        // Same time rule as the right-side row.
                        if (dataBean.getShow_time() != 0) {
                            String time = DateTimeUtils.prettyMineMessageTime(DateTimeUtils.getNowMillisecondNumber(dataBean.getCreated_at()));
                            holderT.time.setText(time);
                        }
                        holderT.time.setVisibility(dataBean.getShow_time() != 0 ? View.VISIBLE : View.GONE);

                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }else if (holder instanceof NativeAdViewHolder) {
                try {
                    NativeAdViewHolder holderT = ((NativeAdViewHolder) holder);
                    NativeExpressADView adItem = (NativeExpressADView) object;
                    if (null != holderT && null != holderT.adContainer) {
                        // A holder can be reused for a different ad, so the container is emptied
                        // and the ad view is detached from any earlier parent before it is added.
                        // A View can have only one parent, and addView throws otherwise.
                        if (holderT.adContainer.getChildCount() > 0) {
                            holderT.adContainer.removeAllViews();
                        }
                        if (adItem.getParent() != null) {
                            ((ViewGroup) adItem.getParent()).removeView(adItem);
                        }
                        holderT.adContainer.addView(adItem);
                        adItem.render();
                        // The ad view is the key, so each rebind overwrites the earlier position
                        // stored for the same view.
                        getmAdViewPositionMap().put(adItem, position); // 把每个广告在列表中位置记录下来
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof ExpressAdViewHolder) {
                try {
                    ExpressAdViewHolder holderT = ((ExpressAdViewHolder) holder);
                    TTNativeExpressAd ad = (TTNativeExpressAd) object;
                    // bindAd runs before the view is attached. It sets the dislike callback again
                    // and, for interaction type 4, a new download listener for this holder on
                    // every bind.
                    bindAd(holderT, ad);
                    if (null != holderT && null != holderT.adContainer) {
                        View adView = ad.getExpressAdView();
                        // When getExpressAdView returns null, nothing is cleared or added, and the
                        // container keeps its earlier children.
                        if (adView != null) {
                            //添加前先清空容器，已有父布局的view先从原父布局移除
                            holderT.adContainer.removeAllViews();
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            holderT.adContainer.addView(adView);
                        }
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
     * Binds the sender's avatar, VIP frame and badge for a right-side row and sets the container
     * click handler. With a frame URL the frame is shown and the avatar shrinks to smallAvatarSize
     * to sit inside it. Without one the frame is cleared and the avatar grows to largeAvatarSize.
     * Image loads are skipped when the view's tag already holds the same URL.
     */
    public void setUserBG(final int position, final ReplyMessageBean dataBean, RightViewHolder lvh) {
        try {
            if (null != lvh && null != getUsers() && getUsers().size() > 0) {
                final LoginUserBean userBean = getUsers().get(dataBean.getFromuid());
                if (userBean != null) {
                    if (!TextUtils.isEmpty(userBean.getVip_widgeturl())) {
                        // The tag under show_img_two remembers the frame URL last requested for
                        // this recycled view; loading only when it differs keeps a rebind from
                        // restarting the same request.
                        if (userBean.getVip_widgeturl() != null && !userBean.getVip_widgeturl().equals(lvh.avatarBackground.getTag(R.id.show_img_two))) {
                            getBitmap(lvh.avatarBackground, userBean.getVip_widgeturl(), false);
                            lvh.avatarBackground.setTag(R.id.show_img_two, userBean.getVip_widgeturl());
                        }
                        lvh.avatarBackground.setVisibility(View.VISIBLE);
                        try {
                            if (smallAvatarSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvh.avatar.getLayoutParams();
                                if (params != null) {
                                    params.height = smallAvatarSize;
                                    params.width = smallAvatarSize;
                                    lvh.avatar.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    } else {
                        // Clearing the drawable and resetting the tag means a later non-empty
                        // frame URL for this recycled view always differs from the tag and is
                        // loaded.
                        lvh.avatarBackground.setImageDrawable(null);
                        lvh.avatarBackground.setVisibility(View.GONE);
                        lvh.avatarBackground.setTag(R.id.show_img_two, "");
                        try {
                            if (largeAvatarSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvh.avatar.getLayoutParams();
                                if (params != null) {
                                    params.height = largeAvatarSize;
                                    params.width = largeAvatarSize;
                                    lvh.avatar.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                    // The width 30 sends getBitmap to its branch for 30 and above (circle crop
                    // plus rounded corners); the avatar tag works like the frame tag above.
                    if (!userBean.getAvatar().equals(lvh.avatar.getTag(R.id.show_img))) {
                        getBitmap(lvh.avatar, userBean.getAvatar(), 30, 0, 0);
                        lvh.avatar.setTag(R.id.show_img, userBean.getAvatar());
                    }
                    // The badge is shown for any is_vip value other than the exact string "false",
                    // null included.
                    lvh.vipIcon.setVisibility(!"false".equals(userBean.getIs_vip()) ? View.VISIBLE : View.GONE);
                }
                // The handler captures the position and profile at bind time; userBean may be null
                // when the users map lacks the sender, and that null is passed on.
                lvh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemListener) {
                            itemListener.onPhoto(position, dataBean, userBean);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Mirror of setUserBG for LeftViewHolder. The two holders expose the same fields, so the two
     * methods should change together.
     */
    public void setLeftUserBG(final int position, final ReplyMessageBean dataBean, LeftViewHolder lvh) {
        try {
            if (null != lvh && null != getUsers() && getUsers().size() > 0) {
                final LoginUserBean userBean = getUsers().get(dataBean.getFromuid());
                if (userBean != null) {
                    if (!TextUtils.isEmpty(userBean.getVip_widgeturl())) {
                        if (userBean.getVip_widgeturl() != null && !userBean.getVip_widgeturl().equals(lvh.avatarBackground.getTag(R.id.show_img_two))) {
                            getBitmap(lvh.avatarBackground, userBean.getVip_widgeturl(), false);
                            lvh.avatarBackground.setTag(R.id.show_img_two, userBean.getVip_widgeturl());
                        }
                        lvh.avatarBackground.setVisibility(View.VISIBLE);
                        try {
                            if (smallAvatarSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvh.avatar.getLayoutParams();
                                if (params != null) {
                                    params.height = smallAvatarSize;
                                    params.width = smallAvatarSize;
                                    lvh.avatar.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    } else {
                        lvh.avatarBackground.setImageDrawable(null);
                        lvh.avatarBackground.setVisibility(View.GONE);
                        lvh.avatarBackground.setTag(R.id.show_img_two, "");
                        try {
                            if (largeAvatarSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvh.avatar.getLayoutParams();
                                if (params != null) {
                                    params.height = largeAvatarSize;
                                    params.width = largeAvatarSize;
                                    lvh.avatar.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                    if (!userBean.getAvatar().equals(lvh.avatar.getTag(R.id.show_img))) {
                        getBitmap(lvh.avatar, userBean.getAvatar(), 30, 0, 0);
                        lvh.avatar.setTag(R.id.show_img, userBean.getAvatar());
                    }
                    lvh.vipIcon.setVisibility(!"false".equals(userBean.getIs_vip()) ? View.VISIBLE : View.GONE);
                }
                lvh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemListener) {
                            itemListener.onPhoto(position, dataBean, userBean);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Compares the id as a decimal string with the logged-in user's id, so userId 42 matches only
     * when getId() is "42". With no user loaded it returns false.
     */
    private boolean isSelfUser(int userId) {
        return currentUser != null && (userId + "").equals(currentUser.getId());
    }

    // 根据数据类型返回不同的viewType
    @Override
    public int getItemViewType(int position) {
        // The type follows the element's runtime class. A TTNativeExpressAd maps getImageMode() 2,
        // 3, 4, 5, 15 and 16 to their mode types, and any other mode to TYPE_EXPRESS_DEFAULT; mode
        // 16, for example, returns 7. Any other element gets the base value 0, which equals
        // TYPE_RIGHT_TEXT.
        if (getDaList().get(position) instanceof ReplyMessageBean) {
            Object item = getDaList().get(position);
            if (item != null) {
                if (isSelfUser(((ReplyMessageBean) getDaList().get(position)).getFromuid())) {
                    return TYPE_RIGHT_TEXT;
                } else {
                    return TYPE_LEFT_TEXT;
                }
            } else {
                return TYPE_RIGHT_TEXT;
            }
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd)getDaList().get(position);
            if (ad == null) {
                return TYPE_EXPRESS_DEFAULT;
            } else if (ad.getImageMode() == 2) {
                return TYPE_EXPRESS_MODE_2;
            } else if (ad.getImageMode() == 3) {
                return TYPE_EXPRESS_MODE_3;
            } else if (ad.getImageMode() == 4) {
                return TYPE_EXPRESS_MODE_4;
            } else if (ad.getImageMode() == 5) {
                return TYPE_EXPRESS_MODE_5;
            } else if (ad.getImageMode() == 16) {
                return TYPE_EXPRESS_MODE_16;
            } else if (ad.getImageMode() == 15) {
                return TYPE_EXPRESS_MODE_15;
            } else {
                return TYPE_EXPRESS_DEFAULT;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return (getDaList() == null) ? 0 : getDaList().size();
    }


    /**
     * 绑定广告数据
     *
     * @param holder
     * @param ad
     */
    private void bindAd(ExpressAdViewHolder holder, TTNativeExpressAd ad) {
        // Runs on every bind of an ExpressAdViewHolder, so both callbacks are set again each time
        // the holder shows an ad.
        bindDislikeCallback(ad);
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * 通知列表update不感兴趣的广告
     *
     * @param ad
     */
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        // Choosing a dislike reason removes this ad through List.remove(Object), which finds it by
        // equality wherever it has moved, and notifyDataSetChanged then rebinds every row. A null
        // or empty list is left alone.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (getDaList() != null&&getDaList().size()>0) {
                    getDaList().remove(ad);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {
                // 取消
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    /**
     * Creates a fresh listener on each bind and records it as the current one for this holder.
     * Each callback first checks that it is still the holder's current listener, so events from an
     * ad the recycled holder no longer shows are dropped.
     */
    private void bindDownloadListener(final ExpressAdViewHolder holder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Set on the first onDownloadActive event that passes the current-listener check; it
            // only ever goes from false to true.
            private boolean mHasShowDownloadActive = false;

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
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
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

            // Identity comparison: true only while this instance is the last listener stored for
            // the holder.
            private boolean isCurrentListener() {
                if (downloadListenerMap.get(holder) == this) {
                    return true;
                }
                return false;
            }
        };

        // 设置下载状态的监听器
        ad.setDownloadListener(downloadListener);
        // Storing the new listener under the same holder replaces the previous one, whose
        // callbacks then return at their check.
        downloadListenerMap.put(holder, downloadListener);
    }


    /**
     * Receives the bind-time position, the message and the sender profile; the profile can be
     * null.
     */
    public interface PhotoClickListener {
        void onPhoto(int point, ReplyMessageBean bean,LoginUserBean userBean);
    }


    /**
     * Can be set after rows are bound, because the click handlers read this field when the click
     * happens.
     */
    public void setItemListner(PhotoClickListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Returns the live map; setUsers replaces the reference without rebinding, so rows already
     * bound keep their images until they are bound again.
     */
    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    /**
     * Logged-in user read by isSelfUser; null until refreshLogUserBean runs.
     */
    LoginUserBean currentUser;

    /**
     * Reloads the logged-in user from UserDao. Rows already typed keep their side until
     * RecyclerView asks for their view type again.
     */
    public void refreshLogUserBean() {
        currentUser = UserDao.queryUserOne();
    }

    /**
     * Builds image options from the size hint and passes them to the RequestOptions overload.
     * widthSize 1 to 29 gives a circle-cropped head with the default head placeholder. 30 or more
     * adds rounded corners of 60 converted by DensityUtils. Otherwise, bg == -1 gives fit-center
     * with only an error drawable, and any other bg gives fit-center with the loading drawable as
     * both placeholder and error.
     */
    public void getBitmap(ImageView imageView, String url, int widthSize, int bg, int bgTwo) {
        try {


            // The avatar call with 30 takes the second branch. The three-argument overload with
            // size 0 and bg_loading fails both size tests and bg == -1, so it takes the last
            // branch.
            if (widthSize > 0 && widthSize < 30) {
                RequestOptions requestOptions =(RequestOptions) new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(isAdDisabled())  //跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


                getBitmap(imageView, url, requestOptions);
            } else if (widthSize >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(com.bytedance.bdtracker.DensityUtils.dip2px(activity, 60));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                RequestOptions requestOptions = options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, requestOptions);
            } else if (bg == -1) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(isAdDisabled())  //跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            } else {
                RequestOptions options = (RequestOptions)new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(isAdDisabled())  //跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            }
        } catch (OutOfMemoryError o) {
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Used for VIP frames: fit-center RGB_565 decoding with no placeholder or error drawable, and
     * memory caching set by isAdDisabled.
     */
    public void getBitmap(ImageView imageView, String url, boolean animated) {
        try {
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isAdDisabled())  //跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url, options);
        } catch (OutOfMemoryError o) {
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Loads through the ImageLoader wrapper as a drawable. When AndroidUtils.buildGlideUrl returns
     * a non-null model, that model is loaded instead of the raw URL string. Failures are reported
     * through CommonUtils.setFabricEvent with the URL and the exception. Both listener methods
     * return false, so the request still applies its normal result or error drawable. An
     * OutOfMemoryError clears the view's request.
     */
    public void getBitmap(ImageView imageView, String url, RequestOptions options) {
        try {
            Object gatAliHeadDP = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity)
                    .asDrawable()
                    .load(gatAliHeadDP == null ? url : gatAliHeadDP)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return handleDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        public boolean handleDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(com.ellara.app.R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError o) {
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shortcut that passes bg_loading as bg. A size of zero or less fails both size tests, so it
     * gets the fit-center loading style, while 1 to 29 and 30 or more give the two head styles.
     */
    public void getBitmap(ImageView imageView, String url, int size) {
        getBitmap(imageView, url, size, R.drawable.bg_loading, 0);
    }

    /**
     * 清除内存
     *
     * @param imageView
     */
    public void clearIV(ImageView imageView) {
        // Cancels the view's pending load through ImageLoader. If that runs out of memory,
        // NameHolder.pullSuccess("OutOfMemoryError") is posted on the default EventBus.
        try {
            ImageLoader.with(activity).clear(imageView);
        } catch (OutOfMemoryError o) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Returns null for a null or empty map as well as for an unknown id.
     */
    private LoginUserBean getUserById(int u_id) {
        if (null == getUsers() || getUsers().size() < 1) {
            return null;
        }
        return getUsers().get(u_id);
    }


    /**
     * Replaces the element at position with the given UniverseListBean and requests a rebind with
     * payload 0; it does nothing when activity is null. The payload reaches RecyclerView's default
     * three-argument onBindViewHolder, which this adapter does not override, so the row is bound
     * in full.
     */
    public void updataView(int position, RecyclerView mRecyclerView, UniverseListBean mUniverseListBean, boolean isShowDZAnimation, boolean isRefreshLayout) {
        try {
            if (activity == null) {
                return;
            }

            notifyItemChanged(position, 0);
            getDaList().set(position, mUniverseListBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Feeds skipMemoryCache in the getBitmap overloads; returning false keeps the image memory
     * cache in use.
     */
    private boolean isAdDisabled() {
        return false;
    }


    /**
     * Looks up the message row views by id. A failed cast is logged and leaves the remaining
     * fields null, and the catch in the bind methods then absorbs the failure.
     */
    private class LeftViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView avatarBackground;
        ImageView avatar;
        ImageView vipIcon;
        TextView content;
        TextView time;

        public LeftViewHolder(View v) {
            super(v);
            try {
                container = (RelativeLayout) v.findViewById(R.id.ll_item_topic_list);
                avatarBackground = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatar = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) v.findViewById(R.id.iv_head_is_vip);
                content = (TextView) v.findViewById(R.id.tv_content);
                time = (TextView) v.findViewById(R.id.tv_time);
                v.setTag(R.id.Tag_LEFT_RECOMMEND, v);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }



    /**
     * Same fields and ids as LeftViewHolder; only the tag key on the item view differs, and the
     * inflated layout decides the side.
     */
    private class RightViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView avatarBackground;
        ImageView avatar;
        ImageView vipIcon;
        TextView content;
        TextView time;

        public RightViewHolder(View v) {
            super(v);
            try {
                container = (RelativeLayout) v.findViewById(R.id.ll_item_topic_list);
                avatarBackground = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatar = (ImageView) v.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) v.findViewById(R.id.iv_head_is_vip);
                content = (TextView) v.findViewById(R.id.tv_content);
                time = (TextView) v.findViewById(R.id.tv_time);
                v.setTag(R.id.Tag_RECOMMEND, v);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    /**
     * 广点通广告 ViewHolder
     *
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        // 广点通广告容器
        FrameLayout adContainer;

        /**
         * Both ad holders use the iv_listitem_express container from the shared layout. Unlike the
         * message holders, a failed cast here is not caught and escapes from onCreateViewHolder.
         */
        public NativeAdViewHolder(final View v) {
            super(v);
            adContainer = (FrameLayout) v.findViewById(R.id.iv_listitem_express);
            v.setTag(R.id.Tag_AD, v);
        }
    }


    /**
     * 穿山甲广告 ViewHolder
     *
     */
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        /**
         * Instances serve as keys into downloadListenerMap, which marks the current download
         * listener for this recycled holder.
         */
        public ExpressAdViewHolder(final View v) {
            super(v);
            adContainer = (FrameLayout) v.findViewById(R.id.iv_listitem_express);
            v.setTag(R.id.Tag_AD, v);
        }
    }

}
