/*
 * Shows one RecyclerView list that mixes book entries with two kinds of ad views, plus Glide
 * image-loading helpers for the book covers. getItemViewType picks a view type from the runtime
 * class of each element in daList, onCreateViewHolder inflates a matching holder for it, and
 * onBindViewHolder casts the same element back to fill that holder. Cover size comes from
 * itemWidth and itemHeight, which the constructor computes before any holder exists. For one kind
 * of ad, the adapter stores each bound view's position in adViewPositionMap. For the other kind, a
 * dislike callback removes the ad from the shared list and refreshes it, and a download listener
 * is registered per holder.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;

import com.bytedance.bdtracker.BookRackBean;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.ellara.app.mainpage.bean.UserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

public class MainLookBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Holds BookRackBean, NativeExpressADView and TTNativeExpressAd elements side by side; every
     * callback reads it through getDaList, so a list swapped in by setDate takes effect on the
     * next query.
     */
    private List<Object> daList;

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_NATIVE_EXPRESS_AD = 1;
    private static final int TYPE_TT_AD_DEFAULT = 2;
    private static final int TYPE_TT_AD_ICON = 3;
    private static final int TYPE_TT_AD_LARGE_IMAGE = 4;
    private static final int TYPE_TT_AD_VIDEO = 5;
    private static final int TYPE_TT_AD_GROUP_IMAGE = 6;
    private static final int TYPE_TT_AD_VERTICAL = 7;
    private static final int TYPE_TT_AD_FULL_SCREEN = 8;


    /**
     * The list reference is stored as given, so removals made by the dislike callback change the
     * caller's list as well.
     */
    public MainLookBookAdapter(Activity activity, List<Object> daList) {
        this.daList = daList;
        this.activity = activity;
        try {
            // Three cover columns share the screen width minus a 50 dp margin; for example, if
            // getScreenWidth returns 1080 and dip2px returns 150, itemWidth is (1080 - 150) / 3 =
            // 310, and getAnoHeigh derives itemHeight from that width.
            itemWidth = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 50)) / 3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(630, 840, itemWidth);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Maps each express ad view to the adapter position where it was last bound; entries are only
     * added or overwritten here, never removed.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    /**
     * Replaces the list without notifying RecyclerView, so the caller must trigger a refresh; a
     * null list makes getItemCount report 0.
     */
    public void setDate(List<Object> daList) {
        this.daList = daList;
    }


    public List<Object> getDaList() {
        return daList;
    }

    /**
     * Receives the position and bean that a book row captured when it was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position, BookRackBean rackBean);
    }

    private OnItemClickListener itemListener;

    int itemWidth = 0;
    int itemHeight = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // All seven TT view types share one layout and holder class, but keeping them as separate
        // view types gives each its own recycle pool, so a holder only moves between ads of the
        // same mode.
        if (viewType == TYPE_BOOK) {
            // normal item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_look_book, parent, false);
            holder = new BookRackViewHolder(view);
        } else if (viewType == TYPE_NATIVE_EXPRESS_AD) {
            // 广点通广告
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new NativeExpressViewHolder(view);
        } else if (viewType == TYPE_TT_AD_DEFAULT
                || viewType == TYPE_TT_AD_ICON
                || viewType == TYPE_TT_AD_LARGE_IMAGE
                || viewType == TYPE_TT_AD_VIDEO
                || viewType == TYPE_TT_AD_GROUP_IMAGE
                || viewType == TYPE_TT_AD_VERTICAL
                || viewType == TYPE_TT_AD_FULL_SCREEN) {
            // 穿山甲样式
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new TTExpressViewHolder(view);
        }

        // getItemViewType only ever returns values from 0 to 8, so one of the branches always
        // assigns a holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The holder class decides the branch, and the element is cast to the matching type; a
            // mismatch throws ClassCastException, which the branch's catch logs.
            Object object = getDaList().get(position);
            if (holder instanceof BookRackViewHolder) {
                try {
                    BookRackViewHolder rackViewHolder = (BookRackViewHolder) holder;
                    final BookRackBean rackBean = (BookRackBean) object;
                    if (rackBean != null) {
                        // Rebinding the same cover skips a new Glide request. The last loaded URL
                        // is kept in the view's tag, so a recycled holder only reloads when the
                        // book changes. A null cover always goes through the load path, so the
                        // previous book's image does not stay on the row.
                        if (rackBean.getCover() == null || !rackBean.getCover().equals(rackViewHolder.iconView.getTag(R.id.show_img))) {
                            getBitmap(rackViewHolder.iconView, rackBean.getCover(), 0, 0, 0);
                            rackViewHolder.iconView.setTag(R.id.show_img, rackBean.getCover());
                        }
                        // Applies CommonUtils' text sizing before the name is set, on every bind.
                        CommonUtils.setTextViewSize(rackViewHolder.nameView);
                        rackViewHolder.nameView.setText(rackBean.getName());
                        // Built anew on each bind so the click reports the position and bean of
                        // the current binding, not those of an earlier book shown by this recycled
                        // holder.
                        View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemListener.onClick(position, rackBean);
                            }
                        };
                        rackViewHolder.layoutMain.setOnClickListener(layoutOnClickListener);
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else if (holder instanceof NativeExpressViewHolder) {//广点通广告
                try {
                    NativeExpressViewHolder nativeExpressADViewHolder = (NativeExpressViewHolder) holder;
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    if (nativeExpressADViewHolder != null && nativeExpressADViewHolder.adContainer != null) {
                        if (nativeExpressADViewHolder.adContainer.getChildCount() > 0) {
                            nativeExpressADViewHolder.adContainer.removeAllViews();
                        }
                        // An Android view can have only one parent, and a recycled ad view may
                        // still sit in another row's container, so it is detached first; addView
                        // would throw otherwise.
                        if (nativeExpressADView.getParent() != null) {
                            ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                        }
                        nativeExpressADViewHolder.adContainer.addView(nativeExpressADView);
                        nativeExpressADView.render();
                        // Records the position on every bind, so the map holds the latest position
                        // at which each ad view was shown.
                        getmAdViewPositionMap().put(nativeExpressADView, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof TTExpressViewHolder) { //头条广告NativeExpress广告
                try {
                    TTExpressViewHolder ttExpressViewHolder = (TTExpressViewHolder) holder;
                    final TTNativeExpressAd ad = (TTNativeExpressAd) object;
                    // Runs on every bind, so each rebind registers a fresh dislike callback and,
                    // for interaction type 4, a fresh download listener.
                    bindExpressAd(ttExpressViewHolder, ad);
                    if (ttExpressViewHolder != null && ttExpressViewHolder.adContainer != null) {
                        View rootView = ad.getExpressAdView();//广告view
                        //广告view会出现复用的情况，只有在未添加到容器时才从新添加
                        if (rootView != null && rootView.getParent() == null) {
                            ttExpressViewHolder.adContainer.removeAllViews();
                            ttExpressViewHolder.adContainer.addView(rootView);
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


    @Override
    public int getItemViewType(int position) {
        // The RecyclerView.Adapter default returns 0, which equals TYPE_BOOK, so any element of
        // another class gets a book holder, and its cast fails inside the book branch of
        // onBindViewHolder.
        int dataType = super.getItemViewType(position);
        if (getDaList().get(position) instanceof BookRackBean) {
            return TYPE_BOOK;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_EXPRESS_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            // The image mode chooses the type: 2 gives LARGE_IMAGE, 3 VIDEO, 4 ICON, 5
            // GROUP_IMAGE, 16 VERTICAL, 15 FULL_SCREEN, and any other value DEFAULT.
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            // map the ad's image mode to a view type
            if (ad == null) {
                return TYPE_TT_AD_DEFAULT;
            } else if (ad.getImageMode() == 2) {
                return TYPE_TT_AD_LARGE_IMAGE;
            } else if (ad.getImageMode() == 3) {
                return TYPE_TT_AD_VIDEO;
            } else if (ad.getImageMode() == 4) {
                return TYPE_TT_AD_ICON;
            } else if (ad.getImageMode() == 5) {
                return TYPE_TT_AD_GROUP_IMAGE;
            } else if (ad.getImageMode() == 16) {
                return TYPE_TT_AD_VERTICAL;
            } else if (ad.getImageMode() == 15) {
                return TYPE_TT_AD_FULL_SCREEN;
            } else {
                return TYPE_TT_AD_DEFAULT;
            }
        } else {
            return dataType;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions.
        return getDaList() == null ? 0 : getDaList().size();
    }

    /**
     * Fixes the cover container to itemWidth by itemHeight once, when the holder is created,
     * rather than on each bind.
     */
    private class BookRackViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rackIconLayout;
        private TextView nameView;
        private ImageView iconView;
        private RelativeLayout layoutMain;

        public BookRackViewHolder(View view) {
            super(view);
            try {
                rackIconLayout = (RelativeLayout) view.findViewById(R.id.fl_main_book_rack_icon);
                nameView = (TextView) view.findViewById(R.id.tv_main_book_rack_name);
                iconView = (ImageView) view.findViewById(R.id.iv_main_book_rack_icon);
                layoutMain = (RelativeLayout) view.findViewById(R.id.layout_main);
                // The sizes are applied only if the constructor computed both as non-zero;
                // otherwise the layout keeps the size set in its XML.
                if (itemWidth != 0 && itemHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rackIconLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = itemHeight;
                        layoutParams.width = itemWidth;
                        rackIconLayout.setLayoutParams(layoutParams);
                    }
                }
                // Tags the row with R.id.Tag_RECOMMEND, while ad rows use R.id.Tag_AD, so code
                // holding only the view can tell the two row kinds apart.
                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    private class NativeExpressViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NativeExpressViewHolder(final View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    private class TTExpressViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public TTExpressViewHolder(final View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    /**
     * Weak keys mean a holder's entry does not keep it alive once RecyclerView discards it. The
     * value is the one listener that currently counts for that holder.
     */
    private Map<TTExpressViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    private void bindExpressAd(TTExpressViewHolder holder, TTNativeExpressAd ad) {
        bindDislikeCallback(ad);
        // The download listener is attached only when the ad reports interaction type 4; all other
        // ads get only the dislike callback.
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * 设置广告的不喜欢，可在此回调
     */
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        // The callback captures this ad, so it removes exactly that element even after the list
        // has shifted.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // List.remove(Object) drops the first equal element and leaves the list unchanged
                // if the ad is absent, but the full refresh still runs in both cases.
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
     * 设置下载的监听
     */
    private void bindDownloadListener(TTExpressViewHolder holder, TTNativeExpressAd ad) {
        // Each bind creates a new listener for the holder, and the put below replaces the old
        // entry, which silences the listener left from the previous ad.
        DownloadListener downloadListener = new DownloadListener(holder);
        ad.setDownloadListener(downloadListener); // 注册下载监听器
        downloadListeners.put(holder, downloadListener);
    }

    /**
     * 下载监听器
     */
    private class DownloadListener implements TTAppDownloadListener {

        /**
         * Key used by isCurrentListener to look itself up in downloadListeners.
         */
        private final TTExpressViewHolder holder;
        /**
         * Set on the first onDownloadActive callback that arrives while this listener is still
         * current, and never reset.
         */
        private boolean started;

        DownloadListener(TTExpressViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onIdle() {
            // Every callback first checks that it is still the registered listener, so progress
            // from an ad that has since left this holder is ignored.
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

            if (!started) {
                started = true;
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

        // true while this listener is still the one registered for its holder
        private boolean isCurrentListener() {
            // Uses identity rather than equals, so only the exact instance stored by
            // bindDownloadListener passes.
            return downloadListeners.get(holder) == this;
        }
    }


    /**
     * Must be called before any book row is clicked, because the click handler calls itemListener
     * directly.
     */
    public void setItemListner(MainLookBookAdapter.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Lookup maps keyed by integer that callers fill and read through the getters and setters;
     * this adapter's binding code never reads them.
     */
    private Map<Integer, UserBean> users = new HashMap<>();
    public Map<Integer, AlbumBean> albums = new HashMap<Integer, AlbumBean>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    public Map<Integer, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserBean> users) {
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

    LoginUserBean logUserBean;

    /**
     * Reloads logUserBean from UserDao.queryUserOne on each call, replacing the previous value.
     */
    public void refreshLogUserBean() {
        logUserBean = UserDao.queryUserOne();
    }

    /**
     * Chooses Glide options from level first, then defExpose, and ignores defIds. For example, the
     * book binding passes (0, 0, 0): level is not above 0 and defExpose is not -1, so it takes the
     * last branch, with a bg_loading placeholder and fitCenter.
     */
    public void getBitmap(ImageView ivIcon, String url, int level, int defExpose, int defIds) {
        try {
            // Levels 1 to 29 give a circular crop with img_def_head as placeholder and error
            // image, decoded as RGB_565.
            if (level > 0 && level < 30) {
                getBitmap(ivIcon, url, new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (level >= 30) {
                // Levels of 30 and above add a RoundedCorners transform of 60 dp on top of
                // circleCrop and do not set skipMemoryCache.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)//加载成功之前占位图
                        .error(R.drawable.img_def_head)//加载错误之后的错误图
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                getBitmap(ivIcon, url, options.transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            } else if (defExpose == -1) {
                // Reached only when level is 0 or below; only an error drawable is set, so the
                // view keeps its current content while loading.
                getBitmap(ivIcon, url, new RequestOptions().error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                // Default branch for level 0 or below with any defExpose other than -1.
                getBitmap(ivIcon, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {

        }

    }


    /**
     * The flag is not read; every call uses fitCenter with RGB_565 decoding and sets no
     * placeholder or error image.
     */
    public void getBitmap(ImageView ivIcon, String url, boolean isBann) {
        try {
            {
                getBitmap(ivIcon, url, new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Every overload above ends here, so the URL building, the failure reporting and the fade-in
     * animation apply to all cover and avatar loads.
     */
    public void getBitmap(ImageView imageView, String url, RequestOptions options) {
        try {
            // If buildGlideUrl returns null, the plain URL string is used as the Glide model.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity).asDrawable().load(glideUrl == null ? url : glideUrl).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // handleResourceReady always returns false, so Glide goes on to set
                            // the drawable on the target and play the transition.
                            return handleResourceReady(resource, o, target, dataSource, isFirstResource);


                        }


                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                            // Passes the URL and the Glide exception to
                            // CommonUtils.setFabricEvent; returning false lets Glide still show
                            // the error drawable from the options.
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }


                        protected boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {

                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError error) {
            // On OutOfMemoryError the pending request for this view is cleared through clearIV.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    /**
     * Passes defExpose as the level argument and bg_loading as defExpose; for example, defExpose
     * 40 lands in the level >= 30 rounded branch, and 0 lands in the default branch, because
     * bg_loading is never -1.
     */
    public void getBitmap(ImageView ivIcon, String imgUrl_n, int defExpose) {
        getBitmap(ivIcon, imgUrl_n, defExpose, R.drawable.bg_loading, 0);

    }


    /**
     * Cancels the view's Glide request through ImageLoader; an OutOfMemoryError here is reported
     * as an EventBus event instead of propagating.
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

    /**
     * Always false, so the loads that pass it to skipMemoryCache keep using Glide's memory cache.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }

}
