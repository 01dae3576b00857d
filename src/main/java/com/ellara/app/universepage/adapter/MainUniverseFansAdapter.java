/*
 * Feeds a RecyclerView whose backing list mixes fan entries (FanItemBean) with NativeExpressADView
 * and TTNativeExpressAd ad objects. It picks each view type from the element's runtime class and
 * then binds by holder class. A fan row is drawn from the LoginUserBean found in the users map
 * under the fan's id, after the fan's focus flag is copied onto it. bindFollowButton and setUserBG
 * then fill the follow button, avatar, VIP frame and name. All images go through the getBitmap
 * overloads, which end in one ImageLoader request, while ad rows attach the ad's view to a
 * FrameLayout container.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.FanItemBean;

import com.bytedance.bdtracker.AndroidUtils;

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
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

public class MainUniverseFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_USER = 0;

    /**
     * 一个广告条目类型
     */
    private static final int TYPE_NATIVE_AD = 1;
    /**
     * Types 2 to 8 all use ExpressAdViewHolder and the same layout as TYPE_NATIVE_AD; they differ
     * only as view-type values, so RecyclerView keeps separate recycled pools per image mode.
     */
    private static final int TYPE_AD_FALLBACK = 2;
    private static final int TYPE_AD_THREE_IMAGES = 3;
    private static final int TYPE_AD_LARGE_IMAGE = 4;
    private static final int TYPE_AD_SINGLE_IMAGE = 5;
    private static final int TYPE_AD_GROUP_IMAGE = 6;
    private static final int TYPE_AD_VIDEO = 7;
    private static final int TYPE_AD_BANNER = 8;
    /**
     * Each NativeExpressADView maps to the adapter position it was last bound at; onBindViewHolder
     * overwrites the entry on every bind, and the getter and setter let callers read or swap the
     * whole map.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();
    /**
     * Shared by reference with whoever passed it in; elements should be FanItemBean,
     * NativeExpressADView or TTNativeExpressAd, since any other class gets the default view type
     * 0, which equals TYPE_USER.
     */
    private List<Object> dataList;
    /**
     * Receives follow-button clicks through onClick and name or avatar clicks through onUser; set
     * with setItemListner.
     */
    private UserActionListener itemListener;
    LoginUserBean currentUser;
    Activity activity;
    /**
     * Pixel sizes for the avatar image without and with a VIP frame; they stay 0 if the
     * constructor's computation throws, and setUserBG then leaves the avatar's layout size
     * untouched.
     */
    int avatarSize = 0;
    int vipSize = 0;

    /**
     * Maps each ad holder to the listener most recently attached for it, so a listener left on an
     * ad from an earlier bind of the same holder can tell it is stale; weak keys let discarded
     * holders drop out.
     */
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    public MainUniverseFansAdapter(Activity activity, List<Object> mDaList) {
        this.activity = activity;
        this.dataList = mDaList;
        try {
            avatarSize = CommonUtils.getSmallSize(activity,40,true);
            vipSize = CommonUtils.getSmallSize(activity,30,false);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    /**
     * Swaps in a new backing list without notifying RecyclerView, so the caller must send a notify
     * call afterwards.
     */
    public void setDate(List<Object> mDaList) {
        this.dataList = mDaList;
    }

    /**
     * Appends to the current list, creating an empty LinkedList first when none is set; like
     * setDate, it sends no notification.
     */
    public void setAllDate(List<Object> mDaList) {
        if (dataList == null) {
            dataList = new LinkedList<>();
        }
        dataList.addAll(mDaList);
    }

    public List<Object> getDaList() {
        return dataList;
    }


    /**
     * 复用ViewHolder此方法是必须的
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside 0 to 8, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_USER) {//返回你正常使用的Item布局
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_universe_fans, parent, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == TYPE_NATIVE_AD) {//返回广告位的布局
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new NativeExpressViewHolder(view);
        } else if (viewType == TYPE_AD_FALLBACK
            || viewType == TYPE_AD_THREE_IMAGES
            || viewType == TYPE_AD_LARGE_IMAGE
            || viewType == TYPE_AD_SINGLE_IMAGE
            || viewType == TYPE_AD_GROUP_IMAGE
            || viewType == TYPE_AD_VIDEO
            || viewType == TYPE_AD_BANNER) {
            // Same layout as the native ad, but a distinct holder class lets onBindViewHolder cast
            // the element to TTNativeExpressAd instead of NativeExpressADView.
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new ExpressAdViewHolder(view);

        }

        return viewHolder;
    }

    /**
     * 绑定ViewHolder,里面通过判断类型绑定
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // A position outside the list throws here and is caught by the outer catch, which only
            // prints the trace and leaves the row as it was.
            Object o = getDaList().get(position);
            if (holder instanceof UserViewHolder) {//表示为列表item
                try {
                    UserViewHolder userViewHolder = (UserViewHolder) holder;

                         FanItemBean tb = (FanItemBean)o;
                        if(tb != null){
                            // The row is filled only when the users map holds an entry under the
                            // fan's id; with no entry, a recycled holder keeps what it showed for
                            // its previous item.
                            LoginUserBean loginUserBean =  findUserById(tb.getId());
                            //设置不同字体
                            if (loginUserBean != null) {
                                // Concatenating with an empty string turns the boolean into "true"
                                // or "false", the exact strings bindFollowButton compares against.
                                loginUserBean.setIs_focus(tb.isIs_focus() + "");
                                CommonUtils.setTextViewSize(userViewHolder.nameView);
                                bindFollowButton(position, loginUserBean, userViewHolder);
                                setUserBG(position, loginUserBean, userViewHolder);
                            }
                        }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else if (holder instanceof NativeExpressViewHolder) {//表示为广告item
                try {
                    //这里对广告进行实例化展示
                    NativeExpressViewHolder adViewHolder = (NativeExpressViewHolder) holder;
                    NativeExpressADView ad = (NativeExpressADView) o;
                    if (adViewHolder != null && adViewHolder.adContainer != null) {
                        // A recycled container may still hold the ad from its previous item, so it
                        // is emptied before the new ad view is attached.
                        if (adViewHolder.adContainer.getChildCount() > 0) {
                            adViewHolder.adContainer.removeAllViews();
                        }
                        //父组件移除这个view，不然会发生重复添加异常
                        if (ad.getParent() != null) {
                            ((ViewGroup) ad.getParent()).removeView(ad);
                        }
                        adViewHolder.adContainer.addView(ad);

                        // Rendering happens only after the view is inside the container, and the
                        // position is recorded after each render so the map holds the latest bind.
                        ad.render();
                        getmAdViewPositionMap().put(ad, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof ExpressAdViewHolder) {//表示为广告item
                try {
                    //这里对广告进行实例化展示
                    ExpressAdViewHolder adViewHolder = (ExpressAdViewHolder) holder;
                    TTNativeExpressAd ad = (TTNativeExpressAd) o;
                    // Runs on every bind, replacing the ad's dislike callback and, for interaction
                    // type 4, its download listener before the ad view is attached.
                    bindExpressAd(adViewHolder, ad);
                    if (adViewHolder != null && adViewHolder.adContainer != null) {
                        View expressView = ad.getExpressAdView();
                        if (expressView != null) {
                            // The view is moved in only when it has no parent; if it is still
                            // attached anywhere, including this same container, the container is
                            // left unchanged rather than emptied.
                            if (expressView.getParent() == null) {
                                adViewHolder.adContainer.removeAllViews();
                                adViewHolder.adContainer.addView(expressView);
                            }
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
     * 创建普通ListItemViewHolder实例
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RelativeLayout mainLayout;
        private TextView followButton;
        RelativeLayout itemLayout;
        ImageView avatarView;
        ImageView avatarBgView;
        ImageView vipIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            try {
                itemLayout = itemView.findViewById(R.id.ll_item_topic_list);
                mainLayout = itemView.findViewById(R.id.layout_main);
                nameView = itemView.findViewById(R.id.tv_name);
                avatarBgView = itemView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatarView = itemView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = itemView.findViewById(R.id.iv_head_is_vip);
                followButton = itemView.findViewById(R.id.tv_concern);
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 创建广告ListItemViewHolder实例
     */
    private class NativeExpressViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        public NativeExpressViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.iv_listitem_express);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    /**
     * 创建广告ListItemViewHolder实例(穿山甲)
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
     * 获取index位置的item类型
     */
    @Override
    public int getItemViewType(int position) {
         // Checks the element's class in order, and a null element matches none and gets the
         // default type 0. For a TTNativeExpressAd the image mode picks the type: mode 4 gives
         // TYPE_AD_THREE_IMAGES (3), and an unlisted mode such as 1 gives TYPE_AD_FALLBACK (2).
         if(getDaList().get(position) instanceof FanItemBean){
            return TYPE_USER;
        }  else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            //条目可能是广告view
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return TYPE_AD_FALLBACK;
            }
            //根据广告图片类型映射条目类型
            if (ad.getImageMode() == 2) {
                return TYPE_AD_LARGE_IMAGE;
            } else if (ad.getImageMode() == 3) {
                return TYPE_AD_SINGLE_IMAGE;
            } else if (ad.getImageMode() == 4) {
                return TYPE_AD_THREE_IMAGES;
            } else if (ad.getImageMode() == 5) {
                return TYPE_AD_GROUP_IMAGE;
            } else if (ad.getImageMode() == 16) {
                return TYPE_AD_VIDEO;
            } else if (ad.getImageMode() == 15) {
                return TYPE_AD_BANNER;
            } else {
                return TYPE_AD_FALLBACK;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * 获取列表条目大小
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds nothing before setDate or setAllDate
        // supplies data.
        return getDaList() == null ? 0 : getDaList().size();
    }


    /**
     * 绑定模板广告事件
     */
    private void bindExpressAd(final ExpressAdViewHolder adViewHolder, final TTNativeExpressAd ad) {
        //绑定广告关闭事件
        bindDislikeCallback(ad);

        // Only interaction type 4 gets a download listener; every ad gets the dislike callback
        // first.
        final int interactionType = ad.getInteractionType();
        if (interactionType == 4) {
            bindDownloadListener(adViewHolder, ad);
        }
    }

    /**
     * 绑定广告关闭事件,并阻断
     */
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The ad object is removed by List.remove(Object), which drops its first equal
                // element, and the whole list is refreshed because this ad's position is not
                // tracked here.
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
     * 绑定下载Listener
     */
    private void bindDownloadListener(ExpressAdViewHolder adViewHolder, TTNativeExpressAd ad) {
        // A fresh listener is made on each bind, and every callback first checks
        // isCurrentListener. Once the holder is rebound and a newer listener is stored for it, the
        // older one ignores further events.
        TTAppDownloadListener currentListener = new TTAppDownloadListener() {
            private boolean downloadActive = false;

            @Override
            public void onIdle() {
                if (!isCurrentListener()) {
                    return;
                }

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                if (!isCurrentListener()) {
                    return;
                }

                // Set on the first progress callback and never reset by this listener.
                if (!downloadActive) {
                    downloadActive = true;

                }
            }

            @SuppressLint("SetTextI18n")
            @Override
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

            private boolean isCurrentListener() {
                return downloadListeners.get(adViewHolder) == this;
            }

        };
        // The listener is registered with the ad before being stored for the holder; from the put
        // onward, any listener stored earlier for this holder stops acting.
        ad.setDownloadListener(currentListener);
        downloadListeners.put(adViewHolder, currentListener);
    }

    public void setItemListner(UserActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface UserActionListener {

        /**
         * Follow-button click, with the row position captured at bind time and the user shown in
         * that row.
         */
        void onClick(View popview, int position, LoginUserBean tb);


        /**
         * Name or avatar click, with the same bind-time position and user.
         */
        void onUser(View v, int pos, LoginUserBean tb);

    }


    //用户列表图片
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    //系列图片
    public Map<Integer, AlbumBean> albums = new HashMap<>();
    //漫画对象
    private Map<Integer, ComicBean> comics = new HashMap<>();
    //章节
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    /**
     * Returns null when the users map is null, is empty or lacks the id; the int id is boxed to an
     * Integer key for the lookup.
     */
    private LoginUserBean findUserById(int userId){
        if (this.getUsers() != null && this.getUsers().size() > 0) {
            return (this.getUsers().get(userId));
        } else {
            return null;
        }
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    /**
     * Replaces the map reference only; rows already on screen keep their old data until they are
     * bound again.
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

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public void refreshLogUserBean(){
        currentUser = UserDao.queryUserOne();
    }

    /**
     * Chooses RequestOptions by corner before delegating to the RequestOptions overload. A corner
     * of 1 to 29 circle-crops, and 30 or more circle-crops and adds 60dp RoundedCorners. Otherwise
     * a defaultRes of -1 gives a fit-center load with only an error image, and any other value
     * adds the bg_loading placeholder. For example, setUserBG passes 30 and takes the second
     * branch, while the three-argument overload passes 0 with bg_loading and takes the last. An
     * OutOfMemoryError is swallowed here.
     */
    public void getBitmap(ImageView iv, String imageUrl, int corner, int defaultRes, int size) {
        try {
            if (corner > 0 && corner < 30) {
                getBitmap(iv,
                    imageUrl, new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (corner >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60));
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_def_head)
                    .error(R.drawable.img_def_head)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .circleCrop();
                getBitmap(iv, imageUrl, options.transform(roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (defaultRes == -1) {
                getBitmap(iv,
                    imageUrl, new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            } else {
                getBitmap(iv,
                    imageUrl,
                    new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565).fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }





    /**
     * Fit-center RGB_565 load with no placeholder or error image; setUserBG uses it for the VIP
     * frame.
     */
    public void getBitmap(ImageView iv, String imageUrl, boolean loadGif) {
        try {
            getBitmap(iv,
                imageUrl,
                new RequestOptions().format(DecodeFormat.PREFER_RGB_565).fitCenter()


                    .skipMemoryCache(shouldSkipMemoryCache())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * All loads end here: AndroidUtils.buildGlideUrl wraps the URL when it can, and the raw string
     * is loaded when it returns null. Both listener methods return false, so the request's own
     * error or resource handling still runs, and a failure is first reported through
     * CommonUtils.setFabricEvent. An OutOfMemoryError clears the view's request through clearIV.
     */
    public void getBitmap(final ImageView iv, final String imageUrl, final RequestOptions options) {
        try {
            Object glideUrl = AndroidUtils.buildGlideUrl(imageUrl);
            ImageLoader.with(this.activity)
                .asDrawable()
                .load(glideUrl == null ? imageUrl : glideUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        CommonUtils.setFabricEvent(imageUrl, e, activity);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                })
                .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(iv);
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Passes bg_loading as defaultRes, so a corner of 0 reaches the placeholder branch.
     */
    public void getBitmap(ImageView iv, String imageUrl, int corner) {
        getBitmap(iv, imageUrl, corner, R.drawable.bg_loading, 0);
    }

    public void clearIV(ImageView iv) {
        try {
            ImageLoader.with(activity).clear(iv);
        } catch (OutOfMemoryError e) {
            // If even clearing runs out of memory, an event built by NameHolder.pullSuccess is
            // posted on the default EventBus.
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Always false, so every request built here keeps Glide's memory cache on.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }

    /**
     * The text follows is_focus ("true" shows 取关, anything else 关注), but an is_both_focus of
     * "true" overrides it with 互相关注 and a left icon. The else branch clears the icon because a
     * recycled holder may still carry it from a mutual-follow row.
     */
    private void bindFollowButton(final int position, final LoginUserBean tb, UserViewHolder holder) {

        if (tb == null || holder == null) {
            return;
        }
        try {
            holder.followButton.setText("true".equals(tb.getIs_focus()) ? "取关" : "关注");
            if ("true".equals(tb.getIs_both_focus())) {
                holder.followButton.setText("互相关注");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ico_hu_guan);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; without this the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图片大小
                holder.followButton.setCompoundDrawables(drawable, null, null, null);
                holder.followButton.setCompoundDrawablePadding(5);
            }else {
                holder.followButton.setCompoundDrawables(null, null, null, null);
            }

            // The background depends only on is_focus, so a mutual follow shows the followed
            // background when is_focus is "true".
            holder.followButton.setBackgroundResource("true".equals(tb.getIs_focus()) ? R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onClick(v, position, tb);

                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Sets the fan's focus flag to the opposite of the given user's current is_focus: "true" gives
     * false, and anything else gives true. The notifyItemChanged call rebinds the row, which
     * copies the flag back into the LoginUserBean, so a user showing 取关 turns to 关注. Positions
     * holding ads are ignored.
     */
    public void updataView(final int position, final LoginUserBean loginUserBean) {

        try {
            if (activity == null) {
                return;
            }
            if(getDaList().get(position) instanceof FanItemBean){
                FanItemBean tb = (FanItemBean)getDaList().get(position);
                if(tb != null){
                    tb.setIs_focus(!"true".equals(loginUserBean.getIs_focus()));
                    notifyItemChanged(position,tb);
                    getDaList().set(position,tb);
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }


    /**
     * The tags under show_img_two and show_img remember the URL last loaded into each image view,
     * so rebinding the same user does not restart a load. The frame's tag is reset to "" when the
     * frame is hidden, so the next frame URL always loads.
     */
    public void setUserBG(final int position, final LoginUserBean cb, UserViewHolder holder) {
        try {
            if (cb != null) {
                if (!TextUtils.isEmpty(cb.getVip_widgeturl())) {
                    if (cb.getVip_widgeturl() != null && !cb.getVip_widgeturl().equals(holder.avatarBgView.getTag(R.id.show_img_two))) {
                        getBitmap(holder.avatarBgView, cb.getVip_widgeturl(), false);
                        holder.avatarBgView.setTag(R.id.show_img_two, cb.getVip_widgeturl());
                    }
                    holder.avatarBgView.setVisibility(View.VISIBLE);

                    try {
                        // With a VIP frame the avatar is sized to vipSize, otherwise to
                        // avatarSize, and a size of 0 keeps the layout's own size. The cast
                        // assumes a RelativeLayout parent, and any exception is only logged.
                        if (vipSize != 0) {
                            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
                            if (ps != null) {
                                ps.height = vipSize;
                                ps.width = vipSize;
                                holder.avatarView.setLayoutParams(ps);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                } else {
                    holder.avatarBgView.setImageDrawable(null);
                    holder.avatarBgView.setVisibility(View.GONE);
                    holder.avatarBgView.setTag(R.id.show_img_two, "");
                    try {
                        if (avatarSize != 0) {
                            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) holder.avatarView.getLayoutParams();
                            if (ps != null) {
                                ps.height = avatarSize;
                                ps.width = avatarSize;
                                holder.avatarView.setLayoutParams(ps);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
                // A null avatar is compared safely, so the rest of the row (VIP icon, name and
                // click handlers) is still bound.
                if (!Objects.equals(cb.getAvatar(), holder.avatarView.getTag(R.id.show_img))) {
                    // A corner of 30 sends the avatar through the circle-crop plus rounded-corners
                    // branch of getBitmap.
                    getBitmap(holder.avatarView, cb.getAvatar(), 30, 0, 0);
                    holder.avatarView.setTag(R.id.show_img, cb.getAvatar());
                }
                // Only the exact string "false" hides the VIP icon and selects the plain name
                // color; null or any other value counts as VIP.
                holder.vipIcon.setVisibility("false".equals(cb.getIs_vip()) ? View.GONE : View.VISIBLE);
                holder.nameView.setText(CommonUtils.getName(cb.getId(), cb.getNickname()));
                CommonUtils.setTextViewSize(holder.nameView);
                if (!"false".equals(cb.getIs_vip())) {
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.his_text));
                } else {
                    holder.nameView.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                }
                // All three click targets report onUser with the position captured at this bind,
                // so a row moved without rebinding reports its old position.
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onUser(v, position, cb);
                    }
                });
                holder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {

                            itemListener.onUser(v, position, cb);
                        }
                    }
                });
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onUser(v, position, cb);
                        }
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


}
