/*
 * Adapts a mixed list of conversation rows and two kinds of native-express ad views to a
 * RecyclerView. getItemViewType picks a view type from the runtime class of each list entry (for
 * TTNativeExpressAd, also from its image mode), onCreateViewHolder inflates one of three holders
 * for it, and onBindViewHolder either fills a message row or moves the ad's own view into the
 * holder's container. A message row takes its text from a ConversationItem and its avatar, name
 * and VIP look from a LoginUserBean looked up in the users map by touid. The list, the users map
 * and the listener come from the caller through setters and are read again on every bind. Images
 * load through the getBitmap overloads, which all end in one ImageLoader request.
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
import com.ellara.app.mainpage.bean.ReplyMessageBean;
import com.ellara.app.mainpage.bean.ConversationItem;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class MineMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    private List<Object> dataList;
    private OnItemActionListener listener;
    LoginUserBean currentUser;
    int contentWidth = 0;
    int itemHeight = 0, imageHeight = 0;
    /**
     * Pixel sizes given to the avatar ImageView in setUserBG: avatarSizeDefault when the user has
     * no widget frame, avatarSizeVip when a frame is drawn. A value of 0 makes setUserBG leave the
     * avatar's layout params untouched.
     */
    int avatarSizeDefault = 0, avatarSizeVip = 0;

    /**
     * Maps each NativeExpressADView to the adapter position it was last bound at. The HashMap is
     * keyed by the view object, so rebinding the same ad view at a new position overwrites its
     * entry.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * at the next bind and in getItemCount.
     */
    public MineMessageListAdapter(Activity activity, List<Object> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        // The size helpers run in order inside one try; if one throws, it and every size after it
        // stay 0, and the exception is only logged.
        try {
            contentWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30.0F);
            itemHeight = DensityUtils.dip2px(activity, 73.0F);
            imageHeight = LayoutScaleUtils.getAnoHeigh(630, 840, itemHeight);
            avatarSizeDefault = CommonUtils.getSmallSize(activity, 32.0F, true);
            avatarSizeVip = CommonUtils.getSmallSize(activity, 25.0F, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }

    /**
     * Replaces the backing list without notifying; the caller has to trigger a refresh for the
     * RecyclerView to see the new entries.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Appends to the current list in place, so when that list is the caller's own, the caller's
     * list grows too. A LinkedList is created only when no list was set. No refresh is triggered
     * here.
     */
    public void setAllDate(List<Object> dataList) {
        if(this.dataList == null){
            this.dataList = new LinkedList<>();
        }
        this.dataList.addAll(dataList);
    }

    public List<Object> getDaList() {
        return dataList;
    }
    /**
     * View types 2 to 8 share the same layout and NativeAdViewHolder. Keeping them as separate
     * types still gives each TT image mode its own recycling pool.
     */
    @SuppressLint("CheckResult")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == TYPE_MESSAGE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_message_list, viewGroup, false);
            viewHolder = new MineMessageViewHolder(view);
        } else if (viewType == TYPE_EXPRESS_AD_VIEW) {//模板信息流
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
            viewHolder = new ExpressAdViewHolder(view);
        } else if (viewType == TYPE_TT_AD || viewType == TYPE_TT_AD_MODE_4 || viewType == TYPE_TT_AD_MODE_2 ||
                viewType == TYPE_TT_AD_MODE_3 || viewType == TYPE_TT_AD_MODE_5 || viewType == TYPE_TT_AD_MODE_16 ||
                viewType == TYPE_TT_AD_MODE_15) {//穿山甲信息流模版,所有都用这个模版

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
            viewHolder = new NativeAdViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Handles partial rebinds. Only the first payload is read, and it is cast to Integer. Payload
     * 0 on a conversation row hides just the unread badge and keeps the rest of the row as bound.
     * For example, updataView calls notifyItemChanged(position, 0), which lands in the numberView
     * branch. Every other case does a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        // An empty payload list means RecyclerView asked for a full bind.
        if (payloads.size() == 0 || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof MineMessageViewHolder) {
                if (getDaList().get(position) instanceof ConversationItem) {
                    ConversationItem conversationItem = (ConversationItem) getDaList().get(position);
                    if (conversationItem != null) {
                        if (((Integer) payloads.get(0)).intValue() == 0) {
                            ((MineMessageViewHolder) holder).numberView.setVisibility(View.GONE);

                        } else {
                            onBindViewHolder(holder, position);
                        }

                    } else {
                        onBindViewHolder(holder, position);//全局刷新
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
     * Full bind. Each holder branch has its own try, so a failure in one row is logged and leaves
     * that row partly bound instead of breaking the list. The casts depend on getItemViewType
     * having chosen the holder from the class of this same entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        try {
            final Object item = getDaList().get(position);
            if (viewholder instanceof MineMessageViewHolder) {
                try {
                    final MineMessageViewHolder iholder = (MineMessageViewHolder) viewholder;
                    final ConversationItem listBean = (ConversationItem) item;
                    if (listBean != null) {
                        ReplyMessageBean replyMessageBean = listBean.getMessage();
                        if (replyMessageBean != null) {
                            iholder.contentView.setText(replyMessageBean.getContent());
                            // created_at is turned into milliseconds first, and that number is
                            // formatted for the time label.
                            String ymdFormat = DateTimeUtils.prettyMineMessageTime(DateTimeUtils.getNowMillisecondNumber(replyMessageBean.getCreated_at()));
                            iholder.timeView.setText(ymdFormat);
                        }
                        // The badge shows the formatted unread count and is hidden when the count
                        // is 0 or below, so a recycled row never keeps an old badge.
                        iholder.numberView.setText(NumberFormatUtils.getNumberStr(listBean.getUnread_cnt()) + "");
                        iholder.numberView.setVisibility(listBean.getUnread_cnt() > 0 ? View.VISIBLE : View.GONE);
                        setUserBG(position, listBean, iholder);
                        // The click listeners capture the position and bean of this bind. They are
                        // replaced on every bind, so a recycled row always reports its current
                        // entry.
                        iholder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null) {
                                    // The user is looked up again at click time, so a user added
                                    // to the map after this bind is still passed to the listener.
                                    // It can be null.
                                    listener.toList(position, listBean, getUserByUid(listBean.getTouid()));
                                }
                            }
                        });
                        iholder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (listener != null) {
                                    listener.toDel(v, position, listBean, getUserByUid(listBean.getTouid()));
                                }
                                // Returning true consumes the long press, so the click listener
                                // does not also fire.
                                return true;
                            }
                        });


                    }

                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }

            } else if (viewholder instanceof ExpressAdViewHolder) {
                try {
                    final ExpressAdViewHolder iholder = (ExpressAdViewHolder) viewholder;
                    NativeExpressADView temp = (NativeExpressADView) item;
                    // An ad view can have only one parent. It is detached from whatever container
                    // held it before, because addView would throw if the view still had a parent.
                    // The container is emptied first so it holds only this ad.
                    if (iholder != null && iholder.container != null) {
                        //注意这里要先清空
                        if (iholder.container.getChildCount() > 0) {
                            iholder.container.removeAllViews();
                        }
                        if ((temp).getParent() != null) {
                            ((ViewGroup) (temp).getParent()).removeView((temp));
                        }
                        iholder.container.addView((temp));
                        //渲染
                        (temp).render();

                        // Records where this ad view now sits, overwriting any older position for
                        // the same view.
                        getmAdViewPositionMap().put(temp, position);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (viewholder instanceof NativeAdViewHolder) {

                try {
                    NativeAdViewHolder iholder = (NativeAdViewHolder) viewholder;
                    TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) item;
                    // The dislike callback and, for download ads, the download listener are
                    // attached before the ad's view is placed in the container.
                    bindExpressAd(iholder, ttNativeExpressAd);
                    // 把Express相关View添加到ViewGroup中
                    if (iholder != null && iholder.container != null) {
                        View express = ttNativeExpressAd.getExpressAdView();
                        // The ad view is detached from any previous parent before it is
                        // attached to this cleared container.
                        if (express != null) {
                            // The container is cleared only when the ad supplies a view; with a
                            // null view, whatever was there before stays.
                            iholder.container.removeAllViews();
                            if (express.getParent() != null) {
                                ((ViewGroup) express.getParent()).removeView(express);
                            }
                            iholder.container.addView(express);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the avatar, widget frame, VIP icon and name of a message row. Image loads are skipped
     * when the URL equals the tag stored on the ImageView, so rebinding an unchanged row does not
     * restart its load. Tags are reset to "" whenever an image is cleared, so the next real URL
     * always loads.
     */
    public void setUserBG(int position, ConversationItem listBean, MineMessageViewHolder iholder) {
        try{
            if(iholder!=null){
                // Users are looked up by the conversation's touid. When no user is found, the
                // user part of the row is cleared.
                final LoginUserBean mUser = getUserByUid(listBean.getTouid());
                if(mUser!=null){
                    // With no widget URL, the frame is hidden and emptied and the avatar gets the
                    // default size. Otherwise the frame is shown and the avatar gets the VIP size.
                    if (TextUtils.isEmpty(mUser.getVip_widgeturl())) {
                        iholder.photoBg.setImageDrawable(null);
                        iholder.photoBg.setVisibility(View.GONE);
                        iholder.photoBg.setTag(R.id.show_img_two, "");
                        try {
                            if (avatarSizeDefault != 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iholder.photo.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = avatarSizeDefault;
                                    layoutParams.width = avatarSizeDefault;
                                    iholder.photo.setLayoutParams(layoutParams);
                                }

                            }
                        } catch (Exception exception) {
                            CommonUtils.getException(exception);
                        }

                    } else {
                        // The frame is reloaded only when its URL differs from the one last loaded
                        // into it, as recorded in the show_img_two tag.
                        if (mUser.getVip_widgeturl() != null && !(mUser.getVip_widgeturl().equals(iholder.photoBg.getTag(R.id.show_img_two)))) {
                            getBitmap(iholder.photoBg, mUser.getVip_widgeturl(), false);
                            iholder.photoBg.setTag(R.id.show_img_two, mUser.getVip_widgeturl());
                        }
                        iholder.photoBg.setVisibility(View.VISIBLE);
                        try {
                            if (avatarSizeVip != 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iholder.photo.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = avatarSizeVip;
                                    layoutParams.width = avatarSizeVip;
                                    iholder.photo.setLayoutParams(layoutParams);
                                }

                            }
                        } catch (Exception exception) {
                            CommonUtils.getException(exception);
                        }
                    }

                    if (!mUser.getAvatar().equals(iholder.photo.getTag(R.id.show_img))) {
                        // small = 30 takes the branch of getBitmap that applies circleCrop and
                        // then RoundedCorners of 60dp.
                        getBitmap(iholder.photo, mUser.getAvatar(), 30, 0, 0);
                        iholder.photo.setTag(R.id.show_img, mUser.getAvatar());
                    }


                    // is_vip is compared as a string. Only the exact text "false" counts as not
                    // VIP; any other value, null included, shows the icon and uses the his_text
                    // colour.
                    iholder.vipIcon.setVisibility("false".equals(mUser.getIs_vip()) ? View.GONE : View.VISIBLE);

                    iholder.nameView.setText(CommonUtils.getName(mUser.getId(), mUser.getNickname()));
                    CommonUtils.setTextViewSize(iholder.nameView);

                    if (!"false".equals(mUser.getIs_vip())) {
                        iholder.nameView.setTextColor(activity.getResources().getColor(R.color.his_text));

                    } else {
                        iholder.nameView.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    }
                } else {
                    // With no user known for touid, every user field is reset so a recycled row
                    // does not keep the previous user's face or name. clearIV cancels any pending
                    // avatar load first, so a late result cannot overwrite the default head set
                    // next.
                    iholder.photoBg.setImageDrawable(null);
                    iholder.photoBg.setVisibility(View.GONE);
                    iholder.photoBg.setTag(R.id.show_img_two, "");
                    clearIV(iholder.photo);
                    iholder.photo.setImageResource(R.drawable.img_def_head);
                    iholder.photo.setTag(R.id.show_img, "");
                    iholder.vipIcon.setVisibility(View.GONE);
                    iholder.nameView.setText("");
                }


                // mUser is captured at bind time and may be null when passed to onPhoto.
                iholder.topicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null) {
                            listener.onPhoto(position, listBean, mUser);
                        }
                    }
                });

            }


        }catch (Exception e){
            CommonUtils.getException(e);
        }


    }


    /**
     * TYPE_MESSAGE must stay 0 and the values must stay distinct, because onCreateViewHolder picks
     * the holder by comparing these values.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_EXPRESS_AD_VIEW = 1;
    private static final int TYPE_TT_AD = 2;
    private static final int TYPE_TT_AD_MODE_4 = 3;
    private static final int TYPE_TT_AD_MODE_2 = 4;
    private static final int TYPE_TT_AD_MODE_3 = 5;
    private static final int TYPE_TT_AD_MODE_5 = 6;
    private static final int TYPE_TT_AD_MODE_16 = 7;
    private static final int TYPE_TT_AD_MODE_15 = 8;

    /**
     * Example: a TTNativeExpressAd with image mode 16 returns TYPE_TT_AD_MODE_16 (7), and one with
     * an unlisted mode such as 1 returns TYPE_TT_AD (2). Entries of any other class fall through
     * to super, which returns 0, the same value as TYPE_MESSAGE.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof ConversationItem) {
            //我的消息列表
            return TYPE_MESSAGE;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_EXPRESS_AD_VIEW;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return TYPE_TT_AD;
            }
            if (ad.getImageMode() == 2) {
                return TYPE_TT_AD_MODE_2;
            } else if (ad.getImageMode() == 3) {
                return TYPE_TT_AD_MODE_3;
            } else if (ad.getImageMode() == 4) {
                return TYPE_TT_AD_MODE_4;
            } else if (ad.getImageMode() == 5) {
                return TYPE_TT_AD_MODE_5;
            } else if (ad.getImageMode() == 16) {
                return TYPE_TT_AD_MODE_16;
            } else if (ad.getImageMode() == 15) {
                return TYPE_TT_AD_MODE_15;
            }
            return TYPE_TT_AD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    /**
     * Holds the latest download listener attached for each ad holder. Weak keys let an entry
     * disappear once its holder is collected. isValid compares against this map, so listeners left
     * on ads that were bound to the same holder earlier ignore their callbacks.
     */
    private Map<NativeAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * The container is the FrameLayout that receives the ad's express view on each bind; the root
     * view tags itself under Tag_AD.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public NativeAdViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    /**
     * A download listener is bound only when the ad's interaction type is 4; the dislike callback
     * is set for every ad.
     */
    private void bindExpressAd(NativeAdViewHolder adViewHolder, TTNativeExpressAd ad) {
        initDislike(ad);
        // 下载类广告才绑定下载监听
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(adViewHolder, ad);
        }
    }

    /**
     * When the user picks a dislike option, the ad entry is removed from the list by object
     * identity and the whole list is refreshed. On a null or empty list nothing happens.
     */
    private void initDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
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

    /**
     * Every callback first checks that this listener is still the one registered for the holder
     * and returns if not. Beyond that, only onDownloadActive records its first call in hasShow.
     */
    private void bindDownloadListener(final NativeAdViewHolder adViewHolder, TTNativeExpressAd ttad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            boolean hasShow = false;

            @Override
            public void onIdle() {
                if (!isValid()) return;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;

                if (!hasShow) {
                    hasShow = true;
                }

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;

            }

            private boolean isValid() {
                // Identity comparison: a newer listener registered for the same holder makes this
                // one stale.
                return downloadListeners.get(adViewHolder) == this;
            }
        };
        // The listener is set on the ad before it is registered for the holder, replacing any
        // earlier registration, so callbacks from the previous ad bound to this holder become
        // stale.
        ttad.setDownloadListener(downloadListener);
        downloadListeners.put(adViewHolder, downloadListener);
    }

    /**
     * Uses the same container id as NativeAdViewHolder, since both ad kinds inflate the same
     * layout.
     */
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        public ExpressAdViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    public void setItemListner(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Users keyed by uid; getUserByUid reads from it, and setUsers swaps in the caller's map by
     * reference.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    /**
     * Reloads the signed-in user from UserDao into currentUser.
     */
    public void refreshLogUserBean() {
        currentUser = UserDao.queryUserOne();
    }

    /**
     * toList fires on a row tap, toDel on a long press together with the pressed view, and onPhoto
     * on a tap of the topic layout. userBean is null when the row's touid is missing from the
     * users map.
     */
    public interface OnItemActionListener {

        void toDel(View view, int position, ConversationItem bean, LoginUserBean userBean);

        void toList(int position, ConversationItem bean, LoginUserBean userBean);

        void onPhoto(int position, ConversationItem bean, LoginUserBean userBean);
    }


    /**
     * The lookups run inside a try, so a failed cast leaves that field and every later one null;
     * the bind's own catch then absorbs the resulting errors.
     */
    private class MineMessageViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;
        ImageView photoBg;
        ImageView vipIcon;

        TextView contentView;
        TextView timeView;
        TextView nameView;
        TextView numberView;
        RelativeLayout topicLayout;
        RelativeLayout rootLayout;

        public MineMessageViewHolder(View view) {
            super(view);
            try {
                rootLayout = (RelativeLayout) view.findViewById(R.id.ll_all);
                topicLayout = (RelativeLayout) view.findViewById(R.id.ll_item_topic_list);
                photoBg = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                photo = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) view.findViewById(R.id.iv_head_is_vip);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                numberView = (TextView) view.findViewById(R.id.tv_number);
                contentView = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(R.id.Tag_RECOMMEND, view);


            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

    }

    /**
     * Chooses request options by small. A value of 1 to 29 gives a centerCrop then circleCrop with
     * the default head as placeholder. A value of 30 or more gives circleCrop plus RoundedCorners.
     * A value of 0 or less gives fitCenter with bg_loading, with no placeholder when defResId is
     * -1. For example, setUserBG passes 30, and the three-argument overload passes 0 with
     * bg_loading as defResId.
     */
    public void getBitmap(ImageView photoIv, String url, int small, int defResId, int type) {

        try {
            if (small > 0 && small < 30) {
                getBitmap(photoIv, url,
                        new RequestOptions()
                                .placeholder(R.drawable.img_def_head)
                                .error(R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .centerCrop()
                                .circleCrop()
                                .skipMemoryCache(shouldSkipMemoryCache()) //跳过内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (small >= 30) {
                // The corner radius is 60dp in pixels, for example 180px at density 3.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60.0F));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                getBitmap(photoIv, url,
                        options.transform(roundedCorners)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                if (defResId == -1) {
                    getBitmap(photoIv, url,
                            new RequestOptions()
                                    .error(R.drawable.bg_loading)
                                    .fitCenter()
                                    .skipMemoryCache(shouldSkipMemoryCache()) //跳过内存缓存
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                } else {
                    getBitmap(photoIv, url,
                            new RequestOptions()
                                    .placeholder(R.drawable.bg_loading)
                                    .error(R.drawable.bg_loading)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .fitCenter()
                                    .skipMemoryCache(shouldSkipMemoryCache()) //跳过内存缓存
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError Error) {

        }


    }


    /**
     * Loads with fitCenter and no placeholder or error drawable; setUserBG uses it for the widget
     * frame.
     */
    public void getBitmap(ImageView photoIv, String url, boolean bb) {

        try {

            getBitmap(photoIv, url,
                    new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .skipMemoryCache(shouldSkipMemoryCache()) //跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError Error) {
        }


    }

    /**
     * All loads end here. The wrapped URL from buildGlideUrl is used when it exists, otherwise the
     * raw string. Both listener methods return false, so Glide still shows the result or the error
     * drawable itself; a failure is also reported through setFabricEvent with the URL.
     */
    public void getBitmap(final ImageView photoIv, final String url, RequestOptions requestOptions) {
        try {
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader
                    .with(activity)
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(photoIv);
        } catch (OutOfMemoryError E) {
            // On OutOfMemoryError the target is cleared, which also cancels any request still
            // pending on it.
            clearIV(photoIv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Convenience form that always uses bg_loading as defResId, so a small of 0 or below gets that
     * drawable as placeholder and error image.
     */
    public void getBitmap(ImageView photoIv, String url, int small) {
        getBitmap(photoIv, url, small, R.drawable.bg_loading, 0);

    }



    /**
     * Cancels and releases the Glide request on the view. If this itself runs out of memory, an
     * OutOfMemoryError event is posted on the default EventBus.
     */
    public void clearIV(ImageView iv) {
        try {
            ImageLoader.with(activity).clear(iv);
        } catch (OutOfMemoryError E) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Returns null when the users map is null or empty, or when it has no entry for uid; the int
     * is boxed to Integer for the lookup.
     */
    private LoginUserBean getUserByUid(int uid) {
        if (getUsers() != null && getUsers().size() > 0) {
            LoginUserBean user = getUsers().get(uid);
            return user;
        }
        return null;
    }


    public void updataView(int position, RecyclerView listView, UniverseListBean listBean, boolean showTag, boolean lazyShowMenuIfThisItemNotVisible) {
        try {
            if (activity == null) {
                return;
            }

            // Payload 0 reaches the partial bind, which only hides the unread badge of a
            // conversation row. The entry is kept: listBean is no conversation bean, and storing it
            // would give the row another view type.
            notifyItemChanged(position, 0);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Only notifies. The caller must already have removed the entry from the list, or the new item
     * count will not match what the RecyclerView expects.
     */
    public void removeItem(int position) {
        try {
            notifyItemRemoved(position);
            // Rebinds every row from position onward, so their click listeners capture their
            // shifted positions.
            notifyItemRangeChanged(position, getItemCount());
        } catch (Exception e) {

        }
    }

    /**
     * Returns false, so every request that consults it keeps using Glide's memory cache.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }
}
