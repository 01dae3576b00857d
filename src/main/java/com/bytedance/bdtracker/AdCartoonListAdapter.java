/*
 * Shows a comic chapter as a ListView of page images mixed with ad rows and a chapter title row.
 * getItemViewType maps each element's class, and for TTNativeExpressAd its image mode, to one of
 * ten view types. getView then inflates a row or reuses a recycled one, with its holder kept as a
 * view tag, and binds the element. Page images are scaled to screenWidth and loaded through
 * ImageLoader, and up to 14 following pages plus the previous one are preloaded, with cachedKeys
 * limiting repeats. The constructor that takes a ListView computes screenWidth and then
 * templateHeight, which size the ad container under the last page.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Elements are held as plain Objects, so every binding step casts according to the view type
 * chosen for the element's class.
 */
public class AdCartoonListAdapter extends BaseListAdapter<Object> {
    /**
     * Type 0 is a ChapterImage page, type 1 is a NativeExpressADView and type 9 is a
     * ChapterDetailView title row.
     */
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_9 = 9;
    private ItemClickListener itemListener;
    /**
     * Names of following pages already sent to preload, checked in getView so each one is
     * preloaded once; entries are only ever added here.
     */
    List<String> cachedKeys = new LinkedList<>();

    /**
     * Types 2 to 8 are all TTNativeExpressAd, split by image mode, and all share one layout and
     * the ExpressAdViewHolder.
     */
    private static final int VIEW_TYPE_2 = 2;
    private static final int VIEW_TYPE_3 = 3;
    private static final int VIEW_TYPE_4 = 4;
    private static final int VIEW_TYPE_5 = 5;
    private static final int VIEW_TYPE_6 = 6;
    private static final int VIEW_TYPE_7 = 7;
    private static final int VIEW_TYPE_8 = 8;
    /**
     * Set by showWorH from a random ad template's aspect ratio; it stays 0 when no template has
     * both a width and a height.
     */
    int templateHeight = 0;
    int screenWidth;

    /**
     * Maps each NativeExpressADView to the row position it was last bound at; getView writes it on
     * every bind of a type 1 row.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    //触摸坐标
    float touchDownY = 0;
    //save the MotionEvent_Up
    float touchUpY = 0;
    ListView listView;
    private Activity activity;
    /**
     * screenWidth must be set before showWorH runs, because templateHeight is computed from it.
     */
    public AdCartoonListAdapter(Context context, Activity activity, ListView listView) {
        super(context);
        this.listView = listView;
        this.activity = activity;
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        showWorH();
    }

    /**
     * Sets only what the base class sets, so screenWidth, templateHeight, activity and listView
     * keep their defaults (0 or null).
     */
    public AdCartoonListAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return mAdViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.mAdViewPositionMap = mAdViewPositionMap;
    }

    /**
     * The listener is called without a null check from page taps and the detail link; any
     * exception this raises is caught and logged there.
     */
    public void setItemListner(ItemClickListener l) {
        this.itemListener = l;
    }

    /**
     * Checks run in order: page image, GDT view, title row, then TT express ad. For a TT ad the
     * image mode picks the type: 2 gives 4, 3 gives 5, 4 gives 3, 5 gives 6, 16 gives 7, 15 gives
     * 8, and any other mode gives 2.
     */
    @Override
    public int getItemViewType(int position) {


        if (getDaList().get(position) instanceof ChapterImage) {
            return VIEW_TYPE_0;

        }
        if (getDaList().get(position) instanceof NativeExpressADView) {
            return VIEW_TYPE_1;
        }

        if (getDaList().get(position) instanceof ChapterDetailView) {
            return VIEW_TYPE_9;
        }

        if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) getDaList().get(position);

            if (ttNativeExpressAd == null) {
                return VIEW_TYPE_2;
            }

            if (ttNativeExpressAd.getImageMode() == 2) {
                return VIEW_TYPE_4;

            } else if (ttNativeExpressAd.getImageMode() == 3) {
                return VIEW_TYPE_5;

            } else if (ttNativeExpressAd.getImageMode() == 4) {
                return VIEW_TYPE_3;

            } else if (ttNativeExpressAd.getImageMode() == 5) {
                return VIEW_TYPE_6;

            } else if (ttNativeExpressAd.getImageMode() == 16) {
                return VIEW_TYPE_7;

            }else if (ttNativeExpressAd.getImageMode() == 15) {
                return VIEW_TYPE_8;

            } else {
                return VIEW_TYPE_2;
            }

        }
        // Any other element class gets the base class's type, and getView's switches have no case
        // that binds it.
        return super.getItemViewType(position);


    }

    /**
     * Works in two phases: first get a holder, by inflating and tagging a new row or by reading
     * the tag of a recycled one, then bind the element at position according to its view type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int typenum = getItemViewType(position);
        NativeAdViewHolder nativeHolder = null;
        RecommendViewHolder imageHolder = null;
        TitleViewHolder titleViewHolder = null;
        ExpressAdViewHolder expressAdViewHolder=null;
        if (convertView == null) {
            switch (typenum) {
                case VIEW_TYPE_0:
                    try {
                        imageHolder = new RecommendViewHolder();
                        // The row is inflated against parent without attaching it, so the
                        // ListView's layout params apply and ListView adds the row itself.
                        view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_preview, parent, false);
                        imageHolder.expressContainer = (FrameLayout) view.findViewById(R.id.express_container);
                        imageHolder.imageView = (ImageView) view.findViewById(R.id.read_image);
                        // Each holder class is stored under its own tag id, so the reuse branch
                        // below can read it back by type.
                        view.setTag(R.id.Tag_RECOMMEND, imageHolder);
                    } catch (Exception ex) {
                        CommonUtils.getException(ex);
                    }
                    break;
                case VIEW_TYPE_1:
                    try {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express_two, parent, false);
                        nativeHolder = new NativeAdViewHolder();
                        nativeHolder.adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
                        view.setTag(R.id.Tag_AD, nativeHolder);
                    } catch (Exception ex) {
                        CommonUtils.getException(ex);
                    }
                    break;
                // These types use the same layout as type 1 but store their holder under Tag_AD2.
                // That keeps ExpressAdViewHolder apart from NativeAdViewHolder.
                case VIEW_TYPE_2:
                case VIEW_TYPE_3:
                case VIEW_TYPE_4:
                case VIEW_TYPE_5:
                case VIEW_TYPE_6:
                case VIEW_TYPE_7:
                case VIEW_TYPE_8:
                    try {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express_two, parent, false);
                        expressAdViewHolder = new ExpressAdViewHolder();
                        expressAdViewHolder.adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
                        view.setTag(R.id.Tag_AD2, expressAdViewHolder);
                    } catch (Exception ex) {
                        CommonUtils.getException(ex);
                    }
                    break;
                case VIEW_TYPE_9:
                    titleViewHolder = new TitleViewHolder();
                    view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_cartoom_list_name, parent, false);
                    titleViewHolder.detailView = view.findViewById(R.id.tv_to_detail);
                    titleViewHolder.chapterNameView = view.findViewById(R.id.tv_chapter_name);
                    view.setTag(R.id.Tag_Title,titleViewHolder);
                    break;

            }

        } else {
            // ListView only hands back a convertView of the same view type, so the tag read here
            // holds the matching holder class.
            switch (typenum) {
                case VIEW_TYPE_0:
                    imageHolder = (RecommendViewHolder) convertView.getTag(R.id.Tag_RECOMMEND);
                    break;
                case VIEW_TYPE_1:
                    nativeHolder = (NativeAdViewHolder) convertView.getTag(R.id.Tag_AD);
                    break;
                case VIEW_TYPE_2:
                case VIEW_TYPE_3:
                case VIEW_TYPE_4:
                case VIEW_TYPE_5:
                case VIEW_TYPE_6:
                case VIEW_TYPE_7:
                case VIEW_TYPE_8:
                    expressAdViewHolder = (ExpressAdViewHolder) convertView.getTag(R.id.Tag_AD2);
                    break;
                case VIEW_TYPE_9:
                    titleViewHolder= (TitleViewHolder) convertView.getTag(R.id.Tag_Title);
            }
        }
        // With no data list, the row is returned unbound.
        if (getDaList() == null) {
            return view;
        }

        final Object o = getDaList().get(position);

        switch (typenum) {
            case VIEW_TYPE_0:
                try {
                    final ChapterImage bean = (ChapterImage) o;
                    if (bean == null) {
                        return view;
                    }


                    // The ad slot shows only under the last page, and only when that page is past
                    // position 3. With 10 rows, position 9 loads the ad and every other row hides
                    // the slot, which also clears it on recycled rows.
                    if (getDaList() != null && getDaList().size() > 0 && (getDaList().size() - 1) == position && position > 3) {


                        imageHolder.expressContainer.setVisibility(View.VISIBLE);
                        final FrameLayout expressContainer = imageHolder.expressContainer;
                        // The ad is requested again each time the last row is bound; of the
                        // callbacks, only success does anything.
                        AdLoader.loadAd("chapter_cartoondetaillist",imageHolder.expressContainer, activity, new AdLoader.AdCallback() {
                            @Override
                            public void onPrestrainCSJFeed(List<TTNativeExpressAd> mTTAdList) {


                            }

                            @Override
                            public void onPrestrainGDTFeed(List<NativeExpressADView> mNativeExpressADList) {


                            }

                            @Override
                            public void onPrestrainBDFeed(List<NativeResponse> mNativeResponseList) {


                            }

                            @Override
                            public void success(View view, String adtype, List<NativeExpressADView> mNativeExpressADList) {
                                // Only "guangdiantong" ads get a minimum size: full screen width,
                                // and the templateHeight computed in showWorH.
                                if (adtype.equals("guangdiantong")) {
                                    expressContainer.setMinimumHeight(templateHeight);
                                    expressContainer.setMinimumWidth(screenWidth);
                                }

                            }

                            @Override
                            public void failed() {

                            }

                            @Override
                            public void onAdShow() {


                            }

                            @Override
                            public void onAdClicked() {


                            }

                            @Override
                            public void onmTTAdNative(TTNativeExpressAd mTTAd) {
                            }

                            @Override
                            public void onTimeout() {


                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void closed(NativeExpressADView ad) {

                            }
                        }, null, null, false, null, 0);


                    } else {
                        imageHolder.expressContainer.setVisibility(View.GONE);
                    }


                    // Holds the scaled display height. It stays 0 when the page's size is unknown,
                    // so such pages still pass the 5000 check below and reach getBitmap with
                    // height 0.
                    int results = 0;


                    imageHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (bean.getWidth() > 0 && bean.getHeight() > 0) {
                        try {
                            // The scale is rounded to four decimals before use. With screenWidth
                            // 1080 and a page of 800 by 1200, the scale is 1.35 and the row
                            // becomes 1080 by 1620.
                            float scal = (float) screenWidth / bean.getWidth();
                            BigDecimal bgb = new BigDecimal(scal);
                            double oth = bgb.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

                            int h1 = (int) (oth * bean.getHeight());
                            results = h1;
                            ViewGroup.LayoutParams layoutParams1 = imageHolder.imageView.getLayoutParams();
                            layoutParams1.width = screenWidth;
                            layoutParams1.height = h1;

                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    } else {
                        // A page with unknown dimensions gets one full screen of height until it
                        // loads.
                        ViewGroup.LayoutParams layoutParams1 = imageHolder.imageView.getLayoutParams();
                        layoutParams1.width = screenWidth;
                        layoutParams1.height = ScreenUtils.getScreenHeight(getContext());
                    }
                    if (!TextUtils.isEmpty(bean.getName())) {
                        // The show_img tag holds the key last requested for this ImageView, so
                        // rebinding the same page does not restart its load.
                        if (!buildImageKey(bean.getName()).equals(imageHolder.imageView.getTag(R.id.show_img))) {
                            getBitmap(imageHolder.imageView, buildImageKey(bean.getName()), 0, 0, 0, results, screenWidth, bean);
                            // The tag is set right after the request starts, and the file-based
                            // load path checks it before showing its result.
                            imageHolder.imageView.setTag(R.id.show_img, buildImageKey(bean.getName()));
                        }

                    }
                    // Neighbouring pages are preloaded only when the current page's scaled height
                    // is under 5000.
                    if(results<5000){
                        try {
                            if (position < getDaList().size() - 1) {
                                // Counts the rows after position and caps them at 15. At position
                                // 3 with 10 rows this gives 6.
                                int nextImages = getDaList().size() - 1 - position;
                                if (nextImages > 15) {
                                    nextImages = 15;
                                }
                                // Starting at 1 and stopping below nextImages covers at most 14
                                // rows. At position 3 with 10 rows it preloads rows 4 to 8, not
                                // row 9.
                                for (int i = 1; i < nextImages; i++) {

                                    Object nextO = getDaList().get(position + i);

                                    if (nextO instanceof ChapterImage) {
                                        ChapterImage chapterImage = (ChapterImage) nextO;
                                        if (chapterImage != null) {


                                            int heigtnext = 0;

                                            // Same height formula as for the current page. A page
                                            // width of 0 makes the scale infinite, and BigDecimal
                                            // then throws, which ends this loop through the catch
                                            // below.
                                            float scal = (float) screenWidth / chapterImage.getWidth();
                                            BigDecimal bgb = new BigDecimal(scal);
                                            double scalh = bgb.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

                                            int h1 = (int) (scalh * chapterImage.getHeight());
                                            heigtnext = h1;
                                            String key = buildImageKey(chapterImage.getName());
                                            // Both branches preload and record the key when it is
                                            // new. An empty list skips the contains check.
                                            if (cachedKeys != null && cachedKeys.size() > 0) {
                                                if (!cachedKeys.contains(key)) {
                                                    getBitmaps(key, screenWidth, heigtnext, chapterImage);
                                                    addCachedKey(key);
                                                }
                                            } else {
                                                getBitmaps(key, screenWidth, heigtnext, chapterImage);
                                                addCachedKey(key);
                                            }


                                        }
                                    }

                                }

                            }



                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                        try {
                            // The previous page is preloaded only when the current row is neither
                            // first nor last. Its key is not added to cachedKeys, so it is
                            // requested again on every bind.
                            if (getDaList() != null && getDaList().size() > 0 && position < getDaList().size() - 1) {
                                if (position > 0) {
                                    //预计前一张图片
                                    Object beforeObejct = getDaList().get(position - 1);
                                    if (beforeObejct instanceof ChapterImage) {
                                        ChapterImage chapterImage = (ChapterImage) beforeObejct;
                                        if (chapterImage != null) {


                                            int heigtnext = 0;

                                            float scal = (float) screenWidth / chapterImage.getWidth();
                                            BigDecimal bgb = new BigDecimal(scal);
                                            double scalh = bgb.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

                                            int h1 = (int) (scalh * chapterImage.getHeight());
                                            heigtnext = h1;
                                            String key = buildImageKey(chapterImage.getName());

                                            getBitmaps(key, screenWidth, heigtnext, chapterImage);

                                        }
                                    }

                                }
                            }

                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }


                    // A tap is told apart from a scroll by less than 10 pixels of vertical travel
                    // between down and up. Down at 300 and up at 305 is a click, but up at 340 is
                    // not. Returning true consumes every touch on the image.
                    imageHolder.imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            try {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    touchDownY = event.getY();
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    touchUpY = event.getY();
                                    if (Math.abs(touchUpY - touchDownY) < 10) {

                                        itemListener.Click(bean);

                                    }


                                }

                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                            return true;
                        }
                    });
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                break;
            case VIEW_TYPE_1:
                // The container is emptied and the ad view is detached from any earlier row before
                // being added. render runs on every bind, and the bound position is recorded.
                NativeExpressADView adView = (NativeExpressADView) o;
                if (nativeHolder != null && nativeHolder.adContainer != null) {
                    if (nativeHolder.adContainer.getChildCount() > 0) {
                        nativeHolder.adContainer.removeAllViews();
                    }
                    // 保证某个View只会存在一个父View中，否则会抛出crash
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    nativeHolder.adContainer.addView(adView);
                    adView.render();

                    getmAdViewPositionMap().put(adView, position); // 广告在列表中展示的位置
                }
                break;
            case VIEW_TYPE_2:
            case VIEW_TYPE_3:
            case VIEW_TYPE_4:
            case VIEW_TYPE_5:
            case VIEW_TYPE_6:
            case VIEW_TYPE_7:
            case VIEW_TYPE_8:
                try {
                    // Dislike and download callbacks are attached before the SDK's express view is
                    // moved into this row's container.
                    TTNativeExpressAd ad = (TTNativeExpressAd) o;
                    bindAdActions(view, expressAdViewHolder, ad);
                    if (expressAdViewHolder != null && expressAdViewHolder.adContainer != null) {
                        View root = ad.getExpressAdView();
                        if (root != null) {
                            // root 若仍在别的行里，先取下来，再清空容器并添加 root
                            if (root.getParent() != null) {
                                ((ViewGroup) root.getParent()).removeView(root);
                            }
                            expressAdViewHolder.adContainer.removeAllViews();
                            expressAdViewHolder.adContainer.addView(root);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                case VIEW_TYPE_9:
                    try {
                        // If next_chapterid is -1, the current chapter's name is shown in the
                        // brackets; otherwise the latest chapter's name is. A chapter "Ch 5" with
                        // next_chapterid -1 reads "Ch 5 （更新至Ch 5)". When latest_chapter is null,
                        // the brackets stay empty.
                        ChapterDetailView chapterDetailView = (ChapterDetailView) o;
                        if (chapterDetailView.getChapter() != null) {
                            int next_cp = chapterDetailView.getChapter().getNext_chapterid();
                            String nameStr = "";

                            if (chapterDetailView.getLatest_chapter() != null) {
                                if (next_cp == -1) {
                                    nameStr = chapterDetailView.getChapter().getName();
                                } else {
                                    nameStr = chapterDetailView.getLatest_chapter().getName();
                                }
                            }

                            titleViewHolder.chapterNameView.setText(chapterDetailView.getChapter().getName() + " （更新至" + nameStr + ")");
                            CommonUtils.setTextViewSize(titleViewHolder.chapterNameView);
                            titleViewHolder.detailView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemListener.otherClick();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

        }
        return view;
    }

    /**
     * Exceptions from adding to the list are logged instead of thrown.
     */
    private void addCachedKey(String key) {
        try {
            cachedKeys.add(key);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Fetches an image into ImageLoader's cache at the given size without showing it. RESOURCE
     * disk caching stores the resized result, so a later display request of the same size can find
     * it. An OutOfMemoryError is posted on EventBus instead of thrown.
     */
    public void getBitmaps(String url, final int width, final int height, ChapterImage chapterImageT) {
        try {
            String thumbnail = url;
            boolean mIsHttpsUrl = false;
            if (thumbnail.contains("http") || thumbnail.contains("https")) {
                mIsHttpsUrl = true;
            }
            // Names containing "http" are loaded through the GlideUrl when buildGlideUrl returns
            // one; otherwise the raw string is loaded.
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(thumbnail);
            RequestOptions options = new RequestOptions()
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            ImageLoader.with(getContext()).asDrawable().load(mIsHttpsUrl && null != glideUrl ? glideUrl : thumbnail)

                    .apply(options).preload();

        } catch (OutOfMemoryError outOfMemoryError) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Empty names become "", names containing "http" get "wp0" appended, and other names are
     * returned unchanged. The result is both the tag compared in getView and the string passed to
     * the loaders as the url.
     */
    private String buildImageKey(String name) {
        if(TextUtils.isEmpty(name)) return "";
        return name.contains("http")||name.contains("https") ? name + "wp0" : name;
    }
    /**
     * Builds the display options: the loading drawable for placeholder and error, a target of
     * scalWidth by height, and RGB_565 decoding, which uses half the memory of ARGB_8888. It then
     * hands off to the overload below.
     */
    public void getBitmap(ImageView view, String url, int startX, int startY, int count, final int height, int scalWidth, ChapterImage chapterImageT) {
        try {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(scalWidth, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(view, url, options, height, chapterImageT);


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Clears the ImageView first, then takes one of two paths depending on height.
     */
    public void getBitmap(ImageView view, String url, RequestOptions options, final int height, ChapterImage chapterImageT) {
        try {

            clearIV(view);
            String thumbnail = url;
            boolean mIsHttpsUrl = false;
            if (thumbnail.contains("http") || thumbnail.contains("https")) {
                mIsHttpsUrl = true;
            }
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(thumbnail);
            // Below 5000 the drawable is decoded straight into the view with a fade-in animation.
            // Both listener methods return false, so Glide still sets the image or the error
            // drawable, and failures are also reported through setFabricEvent.
            if (height < 5000) {

                ImageLoader.with(getContext()).asDrawable().load(mIsHttpsUrl && null != glideUrl ? glideUrl : thumbnail)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable bitmap, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstReource) {


                                boolean result = handleReady(bitmap, model, target, dataSource, isFirstReource);
                                return result;


                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                CommonUtils.setFabricEvent(url, e, getContext());

                                return false;
                            }

                            public boolean handleReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))

                        .into(view);
            } else {

                // At 5000 or more the file is only downloaded and shown through setImageURI, which
                // avoids a resized decode. Of the two load calls, the second one sets the model
                // that is used.
                ImageLoader.with(getContext())

                        .load(url)
                        .load(mIsHttpsUrl && null != glideUrl ? glideUrl : thumbnail)
                        .apply(options)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                                setImageFromFile(resource, transition);


                            }

                            public void setImageFromFile(File resource, @Nullable Transition<? super File> transition) {
                                try {
                                    Uri uri = Uri.fromFile(resource);
                                    // The download finishes later, so the file is shown only if
                                    // this ImageView's tag still names this url, meaning the row
                                    // has not been rebound to another page.
                                    if (url.equals(view.getTag(R.id.show_img))) {
                                        view.setImageURI(uri);
                                    }

                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                } catch (OutOfMemoryError E) {

                                }
                            }


                        });
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Reads the stored "setting_show_ad_status" JSON and acts only when code is 0. It picks a
     * random entry from data.chapter_bottomv3 and scales its template to screen width. For
     * example, with screenWidth 1080 and a template of 600 by 300, integer math gives
     * templateHeight 540.
     */
    public void showWorH() {
        Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
        if (announcement != null) {
            try {
                String news = announcement.getContent();
                JSONObject jsonObject = new JSONObject(news);
                int code = jsonObject.optInt("code", -1);

                if (code == 0) {
                    JSONObject jo = jsonObject.optJSONObject("data");
                    if (jo != null) {
                        try {
                            JSONArray jsonArray = jo.optJSONArray("chapter_bottomv3");
                            List<ExpressAdInfo> list = JsonUtils.convertList(jsonArray, ExpressAdInfo.class);
                            if (list != null && list.size() > 0) {
                                int index = new Random().nextInt(list.size());
                                ExpressAdInfo expressAdInfo = list.get(index);
                                if (expressAdInfo != null) {
                                    int sw = expressAdInfo.getTemplate_w();
                                    int sh = expressAdInfo.getTemplate_h();
                                    if (sw != 0 && sh != 0) {
                                        templateHeight = screenWidth * sh / sw;

                                    } else {
                                        templateHeight = 0;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every TT ad gets the dislike callback. Only interaction type 4 also gets a download
     * listener.
     */
    private void bindAdActions(View view, final ExpressAdViewHolder expressAdViewHolder, TTNativeExpressAd ad) {
        bindDislikeCallback(ad);
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(expressAdViewHolder, ad);
        }
    }
    /**
     * Choosing any dislike reason removes this ad object from the list and refreshes the rows.
     */
    private void bindDislikeCallback(TTNativeExpressAd ad) {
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
        });
    }
    /**
     * Keeps the most recent download listener per holder. An ad whose row was rebound keeps
     * calling its old listener, and isCurrentListener makes that old listener ignore the events.
     */
    private Map<ExpressAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
    private void bindDownloadListener(final ExpressAdViewHolder expressAdViewHolder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Set on the first onDownloadActive call that passes the current-listener check.
            private boolean active = false;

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
                if (!active) {
                    active = true;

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
                if (downloadListeners.get(expressAdViewHolder) != this) {
                    return false;
                }

                return true;
            }
        };
        // The listener is registered on the ad and then stored for this holder, replacing any
        // older one, so only this listener is current afterwards.
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(expressAdViewHolder, downloadListener);
    }
    /**
     * Removes the element at positon, whichever view is passed in, and refreshes. A bad index is
     * caught and logged.
     */
    public void removeADView(int positon, NativeExpressADView adView) {
        try {
           if(getDaList()!=null&&getDaList().size()>0){
               getDaList().remove(positon);
               notifyDataSetChanged();
           }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }
    /**
     * One slot for each type constant from 0 to 9.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }
    /**
     * Click receives the tapped page, and otherClick fires from the title row's detail link.
     */
    public interface  ItemClickListener{
       void Click(ChapterImage chapterImage);


        void otherClick();


    }
    /**
     * Holder for the title row: the detail link and the chapter name with its update suffix.
     */
    class TitleViewHolder {
       private TextView detailView;
       private TextView chapterNameView;

       private TitleViewHolder() {
       }
    }
    class NativeAdViewHolder {
        FrameLayout adContainer;
    }

    /**
     * Holder for types 2 to 8, and also the key under which downloadListeners records the current
     * listener.
     */
    class ExpressAdViewHolder {
        FrameLayout adContainer;

    }

    /**
     * Holder for a page row: the image, plus the ad slot that is shown only on the last page.
     */
    class RecommendViewHolder {
        private FrameLayout expressContainer;
        private ImageView imageView;

        private RecommendViewHolder() {
        }
    }
}
