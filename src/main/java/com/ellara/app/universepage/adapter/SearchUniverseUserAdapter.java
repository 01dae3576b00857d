/*
 * Shows a RecyclerView list that mixes user rows with two kinds of native express ads. The list is
 * one shared list of plain objects, and each item's runtime class picks its row type.
 * getItemViewType turns each object into a type constant, onCreateViewHolder inflates a layout for
 * that type, and onBindViewHolder fills the row according to the holder's class. User rows load
 * images through the getBitmap overloads and send clicks to a UserClickListener set from outside.
 * Callers change follow state through updataView, which edits the list item in place and asks for
 * a redraw of that row.
 */
package com.ellara.app.universepage.adapter;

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
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.AndroidUtils;

public class SearchUniverseUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_USER = 0;

    private final static int TYPE_EXPRESS = 1;

    /**
     * Type constants for native express ads of the TTNativeExpressAd kind, chosen from the ad's
     * image mode in getItemViewType. Mode 2 gives 4, mode 3 gives 5, mode 4 gives 3, mode 5 gives
     * 6, mode 16 gives 7, mode 15 gives 8, and any other mode gives 2.
     */
    private final static int TYPE_AD_MODE_2 = 2;
    private final static int TYPE_AD_MODE_3 = 3;
    private final static int TYPE_AD_MODE_4 = 4;
    private final static int TYPE_AD_MODE_5 = 5;
    private final static int TYPE_AD_MODE_6 = 6;
    private final static int TYPE_AD_MODE_16 = 7;
    private final static int TYPE_AD_MODE_15 = 8;

    LoginUserBean currentUser;
    Activity activity;
    private UserClickListener itemListener;

    /**
     * Holds, for each NativeExpressADView, the adapter position it was last bound at.
     * onBindViewHolder writes it on every bind, and outside code can read it or swap it through
     * the getter and setter.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();

    /**
     * Avatar edge length in pixels for users without a widget frame. It stays 0 if the
     * constructor's lookup throws, and setUserBG then leaves the avatar's layout size as it is.
     */
    int smallAvatarSize = 0;

    /**
     * Smaller avatar edge, used when a widget frame is drawn around the avatar. A value of 0 has
     * the same meaning as for smallAvatarSize.
     */
    int tinyAvatarSize = 0;

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }

    /**
     * Backing list of mixed item objects. setDate and the constructor store the caller's list
     * itself and do not copy it, so changes on either side are shared.
     */
    private List<Object> daList;

    /**
     * Replaces the list reference only. The caller must trigger a notify call for the RecyclerView
     * to show the new items.
     */
    public void setDate(List<Object> datas) {
        this.daList = datas;
    }

    /**
     * Appends to the current list, and creates an empty LinkedList first when none is set. Because
     * the list may be the caller's own, addAll also grows that outside list. No notify is sent
     * here.
     */
    public void setAllDate(List<Object> datas) {
        if (daList == null) {
            daList = new LinkedList<>();
        }
        daList.addAll(datas);
    }

    public List<Object> getDaList() {
        return daList;
    }

    /**
     * Maps each ad holder to the download listener most recently created for it.
     * bindDownloadListener's isBindValid compares against this entry. The weak keys let an entry
     * go away once its holder is no longer referenced.
     */
    private Map<TTAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    /**
     * Works out both avatar sizes once, from 40 and 30 as passed to CommonUtils.getSmallSize. If
     * that throws, both sizes stay 0 and the exception goes to CommonUtils.getException.
     */
    public SearchUniverseUserAdapter(Activity activity, List<Object> data) {
        this.activity = activity;
        this.daList = data;
        try {
            smallAvatarSize = CommonUtils.getSmallSize(activity, 40f, true);
            tinyAvatarSize = CommonUtils.getSmallSize(activity, 30f, false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Picks the row type from the item's class. LoginUserBean gives a user row and
     * NativeExpressADView gives TYPE_EXPRESS. TTNativeExpressAd is split further by its image
     * mode, and any other object falls back to the base adapter's default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof LoginUserBean) {
            return TYPE_USER;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_EXPRESS;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd mTTNativeExpressAd = (TTNativeExpressAd) getDaList().get(position);
            // An instanceof check has already passed here, so the ad cannot be null. The branch
            // only guards the cast.
            if (mTTNativeExpressAd == null) {
                return TYPE_AD_MODE_2;
            }

            if (mTTNativeExpressAd.getImageMode() == 2) {
                return TYPE_AD_MODE_4;
            } else if (mTTNativeExpressAd.getImageMode() == 3) {
                return TYPE_AD_MODE_5;
            } else if (mTTNativeExpressAd.getImageMode() == 4) {
                return TYPE_AD_MODE_3;
            } else if (mTTNativeExpressAd.getImageMode() == 5) {
                return TYPE_AD_MODE_6;
            } else if (mTTNativeExpressAd.getImageMode() == 16) {
                return TYPE_AD_MODE_16;
            } else if (mTTNativeExpressAd.getImageMode() == 15) {
                return TYPE_AD_MODE_15;
            } else {
                return TYPE_AD_MODE_2;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created before setDate or setAllDate
        // provides data.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch depends on the holder's class, not on the item. A mismatch between the two
            // makes the cast throw, and the surrounding catch then skips the row.
            Object object = getDaList().get(position);
            if (holder instanceof UserViewHolder) {
                try {
                    UserViewHolder usersHolder = (UserViewHolder) holder;
                    LoginUserBean loginUserBean = (LoginUserBean) object;
                    if (loginUserBean == null) {
                        return;
                    }
                    if (loginUserBean != null) {
                        CommonUtils.setTextViewSize(usersHolder.nameText);
                        setFocusButton(position, loginUserBean, usersHolder);
                        setUserBG(position, loginUserBean, usersHolder);
                    }
                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            } else if (holder instanceof ExpressAdViewHolder) {
                try {
                    ExpressAdViewHolder expressAdHolder = (ExpressAdViewHolder) holder;
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    if (expressAdHolder == null || expressAdHolder.adContainer == null) {
                        return;
                    }
                    // An Android view can have only one parent, so the container is emptied and
                    // the ad view is detached from any earlier container before addView. Without
                    // this, rebinding a recycled row would throw IllegalStateException.
                    if (expressAdHolder.adContainer.getChildCount() > 0) {
                        expressAdHolder.adContainer.removeAllViews();
                    }
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    expressAdHolder.adContainer.addView(nativeExpressADView);
                    // Renders the ad after it is attached, then records the position that this
                    // bind placed it at.
                    nativeExpressADView.render();
                    getmAdViewPositionMap().put(nativeExpressADView, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (holder instanceof TTAdViewHolder) {
                try {
                    TTAdViewHolder expressAdHolder = (TTAdViewHolder) holder;
                    TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) object;
                    // The dislike and download callbacks are registered before the container
                    // check. They are attached to the ad even if the row has no container.
                    bindTTAd(expressAdHolder, ttNativeExpressAd);
                    if (expressAdHolder == null || expressAdHolder.adContainer == null) {
                        return;
                    }
                    View expressAdView = ttNativeExpressAd.getExpressAdView();
                    // The ad view is moved into this container only when it has no parent. If it
                    // already sits in another row, it is left there and this container keeps its
                    // old content.
                    if (expressAdView != null && expressAdView.getParent() == null) {
                        expressAdHolder.adContainer.removeAllViews();
                        expressAdHolder.adContainer.addView(expressAdView);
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
     * Fills a user row: an optional widget frame around the avatar, the avatar itself, the VIP
     * icon, the name colour and the click handlers. The frame and avatar URLs are kept as view
     * tags, so a rebind with the same URL does not start a new load.
     */
    public void setUserBG(final int position, final LoginUserBean c, UserViewHolder usersHolder) {
        if (c == null) {
            return;
        }
        try {
            // No widget URL: the frame is hidden, its tag is cleared so that a later URL always
            // loads, and the avatar goes back to the larger size.
            if (TextUtils.isEmpty(c.getVip_widgeturl())) {
                usersHolder.avatarBgView.setImageDrawable(null);
                usersHolder.avatarBgView.setVisibility(View.GONE);
                usersHolder.avatarBgView.setTag(R.id.show_img_two, "");
                try {
                    if (smallAvatarSize != 0) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usersHolder.avatarView.getLayoutParams();
                        if (lp != null) {
                            lp.height = smallAvatarSize;
                            lp.width = smallAvatarSize;
                            usersHolder.avatarView.setLayoutParams(lp);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else {
                // The image is requested only when the URL differs from the one last loaded into
                // this recycled view. For example, "a.png" tagged and "a.png" bound again means no
                // reload.
                if (c.getVip_widgeturl() != null && !c.getVip_widgeturl().equals(usersHolder.avatarBgView.getTag(R.id.show_img_two))) {
                    getBitmap(usersHolder.avatarBgView, c.getVip_widgeturl(), false);
                    usersHolder.avatarBgView.setTag(R.id.show_img_two, c.getVip_widgeturl());
                }
                // With a frame shown, the avatar shrinks to tinyAvatarSize so that it fits inside
                // the frame.
                usersHolder.avatarBgView.setVisibility(View.VISIBLE);
                try {
                    if (tinyAvatarSize != 0) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) usersHolder.avatarView.getLayoutParams();
                        if (lp != null) {
                            lp.height = tinyAvatarSize;
                            lp.width = tinyAvatarSize;
                            usersHolder.avatarView.setLayoutParams(lp);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            // Objects.equals lets a null avatar match a null tag, so a null avatar is loaded once
            // and not again on every bind.
            if (!Objects.equals(c.getAvatar(), usersHolder.avatarView.getTag(R.id.show_img))) {
                // model 30 picks the circle-crop branch of getBitmap that adds rounded corners.
                getBitmap(usersHolder.avatarView, c.getAvatar(), 30, 0, 0);
                usersHolder.avatarView.setTag(R.id.show_img, c.getAvatar());
            }

            // Only the exact string "false" counts as non-VIP. null, "true" or any other text
            // shows the VIP icon, and the same rule picks the name colour below.
            usersHolder.vipIconView.setVisibility("false".equals(c.getIs_vip()) ? View.GONE : View.VISIBLE);
            usersHolder.nameText.setText(CommonUtils.getName(c.getId(), c.getNickname()));

            CommonUtils.setTextViewSize(usersHolder.nameText);
            if (!"false".equals(c.getIs_vip())) {
                //vip用户
                usersHolder.nameText.setTextColor(activity.getResources().getColor(R.color.his_text));
            } else {
                usersHolder.nameText.setTextColor(activity.getResources().getColor(R.color.bg_333333));
            }
            // The three click handlers capture the position and bean from this bind, so a click
            // reports the values from when the row was last bound and not the row's current index.
            usersHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onUser(v, position, c);

                }
            });
            usersHolder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onUser(v, position, c);
                    }
                }
            });
            usersHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onUser(v, position, c);
                    }
                }
            });

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * When the user picks a dislike reason, the ad object is removed from the shared list and the
     * whole list redraws. Cancel and refuse change nothing.
     */
    private void setDislikeCallback(final TTNativeExpressAd ad) {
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
     * Runs on every bind of an ad row. Ads whose interaction type is 4 also get a fresh download
     * listener for this holder.
     */
    private void bindTTAd(TTAdViewHolder adHolder, final TTNativeExpressAd ad) {
        // 设置广告的不喜欢
        setDislikeCallback(ad);
        // 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(adHolder, ad);
        }
    }

    /**
     * Creates a new listener for each bind and stores it as the holder's current one. isBindValid
     * lets only that latest listener act. When a recycled holder is bound to another ad, callbacks
     * from the earlier ad's listener fail the identity check and return early.
     */
    private void bindDownloadListener(TTAdViewHolder ttadHolder, final TTNativeExpressAd ad) {
        final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean active = false;

            @Override
            public void onIdle() {
                if (!isBindValid()) {
                    return;
                }
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindValid()) {
                    return;
                }
                if (!active) {
                    active = true;

                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindValid()) {
                    return;
                }

            }


            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isBindValid()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isBindValid()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isBindValid()) {
                    return;
                }
            }

            private boolean isBindValid() {
                return downloadListeners.get(ttadHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(ttadHolder, downloadListener);
    }

    /**
     * User rows inflate the fans item layout. Both ad families share one express-ad layout and
     * differ only in holder class: NativeExpressADView gets ExpressAdViewHolder and every
     * image-mode type gets TTAdViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_USER) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_universe_fans, parent, false);
            UserViewHolder usersViewHolder = new UserViewHolder(view);

            viewHolder = usersViewHolder;
        } else if (viewType == TYPE_AD_MODE_5) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;

        } else if (viewType == TYPE_AD_MODE_3) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;

        } else if (viewType == TYPE_AD_MODE_4) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;

        } else if (viewType == TYPE_EXPRESS) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            ExpressAdViewHolder expressAdViewHolder = new ExpressAdViewHolder(view);

            viewHolder = expressAdViewHolder;
        }else if (viewType == TYPE_AD_MODE_6) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;
        }
        else if (viewType == TYPE_AD_MODE_2) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;
        }
        else if (viewType == TYPE_AD_MODE_16) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;
        }
        else if (viewType == TYPE_AD_MODE_15) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            TTAdViewHolder adViewHolder = new TTAdViewHolder(view);
            viewHolder = adViewHolder;
        }
        return viewHolder;
    }

    /**
     * onClick comes from the follow button and onUser from the name, frame or avatar. Both receive
     * the clicked view, the bound position and the row's bean.
     */
    public interface UserClickListener {
        void onClick(View type, int position, LoginUserBean loginUserBean);

        void onUser(View type, int position, LoginUserBean loginUserBean);
    }

    /**
     * Must be set before user rows are clicked. The name and follow-button handlers call it
     * without a null check, while the avatar handlers skip the call when it is null.
     */
    public void setItemListner(UserClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Caches the views of one user row. A lookup failure is logged and leaves later fields null,
     * and the bind's catch blocks then absorb any use of those null fields.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mainLayout;
        private TextView nameText;
        private TextView focusButton;
        ImageView avatarBgView;
        ImageView avatarView;
        ImageView vipIconView;
        RelativeLayout listLayout;

        UserViewHolder(View view) {
            super(view);
            try {
                listLayout = view.findViewById(R.id.ll_item_topic_list);
                mainLayout = view.findViewById(R.id.layout_main);
                nameText = view.findViewById(R.id.tv_name);
                avatarBgView = view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                avatarView = view.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIconView = view.findViewById(R.id.iv_head_is_vip);
                focusButton = view.findViewById(R.id.tv_concern);
                // Stores the root view under the recommend tag key, which marks this row as a user
                // row for code that reads the tag.
                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Holder for NativeExpressADView ads. adContainer is the frame that the ad view is moved into
     * on bind.
     */
    private class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public ExpressAdViewHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    /**
     * Holder for image-mode ads. Its layout and tag are the same as ExpressAdViewHolder's, and
     * only its class steers onBindViewHolder and the download-listener map.
     */
    private class TTAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public TTAdViewHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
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

    public Map<Integer, AlbumBean> albums = new HashMap<>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    /**
     * 刷新用户数据
     */
    public void refreshLogUserBean() {
        // Replaces currentUser with the single user record returned by UserDao.queryUserOne.
        currentUser = UserDao.queryUserOne();
    }

    /**
     * Picks Glide options from model and imgid, then loads through the three-argument overload. A
     * model from 1 to 29 gives a circle-cropped avatar, and a model of 30 or more gives a circle
     * crop plus 60 dp rounded corners. A model of 0 or less with imgid -1 gives fitCenter with an
     * error image only, and any other case gives fitCenter with the loading image as placeholder
     * and error. An OutOfMemoryError here is absorbed.
     */
    public void getBitmap(ImageView imageView, String url, int model, int imgid, int modefiy) {
        try {
            if (model > 0 && model < 30) {
                //头像展示
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        //加载成功之前占位图
                        .error(R.drawable.img_def_head)
                        //加载错误之后的错误图
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(isBindValid())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            } else if (model >= 30) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60f));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        //加载成功之前占位图
                        .error(R.drawable.img_def_head)
                        //加载错误之后的错误图
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();

                getBitmap(imageView, url, options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            } else if (imgid == -1) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.bg_loading)
                        //加载错误之后的错误图
                        .fitCenter()
                        .skipMemoryCache(isBindValid())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        //加载成功之前占位图
                        .error(R.drawable.bg_loading)
                        //加载错误之后的错误图
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(isBindValid())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Loads a fit-centred image with no placeholder or error drawable. The blur flag does not
     * change the options.
     */
    public void getBitmap(ImageView imageView, String url, boolean blur) {
        try {
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isBindValid())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url, options);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Wraps the URL through AndroidUtils.buildGlideUrl and falls back to the raw string when that
     * returns null. Both listener callbacks return false, so Glide still sets the result or error
     * drawable itself. A failure is also passed, with its URL, to CommonUtils.setFabricEvent.
     */
    public void getBitmap(final ImageView iv, final String url, RequestOptions options) {
        try {
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity).asDrawable().load(glideUrl == null ? url : glideUrl)
                    .apply(options)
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
                    .into(iv);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the view's pending Glide request is cleared, which frees what
            // that target held.
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }


    /**
     * Passes bg_loading as imgid and modefiy as 0. loadingResourceId acts as the model, so 30 or
     * more gives the rounded avatar and 0 or less gives the fit-centred image with bg_loading
     * placeholder.
     */
    public void getBitmap(final ImageView iv, final String url, int loadingResourceId) {
        getBitmap(iv, url, loadingResourceId, R.drawable.bg_loading, 0);

    }

    /**
     * Cancels Glide's request for the view. An OutOfMemoryError during this is reported by posting
     * a pullSuccess event on the default EventBus.
     */
    public void clearIV(ImageView imageView) {
        try {
            ImageLoader.with(activity).clear(imageView);
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //设置关注
    private void setFocusButton(final int position, final LoginUserBean loginUserBean, UserViewHolder useHolder) {
        if (loginUserBean != null && useHolder != null) {
            try {
                useHolder.focusButton.setText("true".equals(loginUserBean.getIs_focus()) ? "取关" : "关注");
                if ("true".equals(loginUserBean.getIs_both_focus())) {
                    useHolder.focusButton.setText("互相关注");
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.ico_hu_guan);
                    // setCompoundDrawables draws only drawables whose bounds are set, so the icon
                    // is sized to its minimum dimensions first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    useHolder.focusButton.setCompoundDrawables(drawable, null, null, null);
                    useHolder.focusButton.setCompoundDrawablePadding(5);
                } else {
                    // Clears any icon left from an earlier bind of this recycled button.
                    useHolder.focusButton.setCompoundDrawables(null, null, null, null);

                }
                useHolder.focusButton.setBackgroundResource("true".equals(loginUserBean.getIs_focus()) ? R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
                useHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.onClick(view, position, loginUserBean);
                    }
                });
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    //设置UI上的改变
    public void updataView(final int position, LoginUserBean loginUserBean) {
        try {
            if (activity == null) {
                return;
            }
            if (getDaList().get(position) instanceof LoginUserBean) {
                LoginUserBean loginUserBean1 = (LoginUserBean) getDaList().get(position);
                if (loginUserBean1 != null) {
                    loginUserBean1.setIs_focus("true".equals(loginUserBean.getIs_focus()) ? "false" : "true");
                    // The payload is passed along, but only the two-argument onBindViewHolder is
                    // overridden here, so the row is fully rebound from the updated bean. The
                    // following set puts the same object back in its slot.
                    notifyItemChanged(position, loginUserBean1);
                    getDaList().set(position, loginUserBean1);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //设置UI上的改变
    public void updataView(final int position, boolean is_focus) {
        try {
            if (activity == null) {
                return;
            }
            if (getDaList().get(position) instanceof LoginUserBean) {
                LoginUserBean loginUserBean1 = (LoginUserBean) getDaList().get(position);
                if (loginUserBean1 != null) {
                    loginUserBean1.setIs_focus("" + is_focus);
                    notifyItemChanged(position, loginUserBean1);
                    getDaList().set(position, loginUserBean1);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Always returns false. In getBitmap this means skipMemoryCache(false) on every request.
     */
    private boolean isBindValid() {
        return false;
    }
}
