/*
 * Binds a list of ChapterImage pages to rows of a ZoomListView. A page row holds the page image, a
 * top danmaku overlay fed from showDmData, and, on chapter-tail pages, a panel with hot comments,
 * action buttons and similar titles. Ad entries host an SDK ad view instead of the page. getView
 * picks the layout, sizes the image from getItemWidth and the page's aspect ratio, loads it and
 * preloads its neighbours, then may attach an overlay. State shared between methods includes
 * showDmData, the pending showDm/showModel pair played by updataItem, commentCache, and the showH
 * and stopDM flags. Callers drive playback through setStopDM plus updataStopItem, and
 * onMovedToScrapHeap releases overlays as rows leave the screen.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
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
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.mainpage.manager.AllCommentManager;
import com.ellara.app.mainpage.reading.EventImageView;
import com.ellara.app.mainpage.view.DanmakuViewTwo;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are ListView items reused through a ViewHolder kept in each view's tag. Implementing
 * RecyclerListener lets the adapter tear down a row's danmaku when the list moves that row's view
 * to its scrap heap.
 */
public class ChapterImageAdapter extends BaseListAdapter<ChapterImage> implements AbsListView.RecyclerListener {
    /**
     * Receives page taps and tail-panel button presses. The click handlers call it directly, so it
     * must be set through setItemListner before rows become interactive.
     */
    private ItemActionListener itemListener;

    /**
     * Read in the top overlay's prepared callback. A freshly prepared top danmaku view starts only
     * while this is true and stopDM is false; otherwise it waits for updataStopItem to start it.
     */
    boolean showGuidance;

    /**
     * One-shot switch consumed by loadDanmakuData. When it is set, the next load clears it and
     * skips filling that view, so exactly one overlay comes up without comments.
     */
    boolean clearDM;

    public boolean isClearDM() {
        return clearDM;
    }

    public void setClearDM(boolean clearDM) {
        this.clearDM = clearDM;
    }

    /**
     * Chooses the suffix appendImageSuffix adds to remote page URLs: "wp0" while true, "wp1" when
     * false. The constructor that takes no flags keeps true.
     */
    boolean isSmallImage = true;
    /**
     * Static, so it is shared by every adapter instance. loadAd sets it when it dispatches an ad
     * request; getView clears it on every bind, and the ad outcome callbacks clear it too.
     */
    public static boolean isAddIng = false;
    /**
     * Handed to every DanmakuViewTwo.prepare call and used by addDanmaku to create items, so the
     * top and bottom overlays share one configuration.
     */
    DanmakuContext danmakuContext;
    private ZoomListView listView;
    boolean collent = false;
    /**
     * Suffixed URLs already sent to getBitmaps by getView's forward preload loop, so scrolling
     * back over the same range does not queue them again. Entries are only ever added here, and
     * contains() scans the list linearly.
     */
    List<String> preloadedUrls = new LinkedList<>();

    public boolean isIs_idle() {
        return idle;
    }

    public void setIs_idle(boolean is_idle) {
        this.idle = is_idle;
    }

    /**
     * Hot-comment results keyed by the chapter id as a string, so id 42 is stored under "42".
     * loadCommentsAndRefresh writes it on success. Both comment loaders read it first, so a
     * rebound tail row can show comments before any request returns.
     */
    private Map<String, CommentListResult> commentCache = new HashMap<>();
    String channelName = "";
    /**
     * Minimum height in pixels for the ad container, derived in showWorH from a template's
     * height-to-width ratio. A value of 0 means bindAdView and loadAd apply no minimum.
     */
    int adMinHeight = 0;
    /**
     * loadAd does nothing while this is false. Callers change it through isIs_idle and setIs_idle.
     */
    boolean idle = true;
    /**
     * One-shot guard read by onMovedToScrapHeap. While it is true, a scrapped row keeps its
     * danmaku; the flag is cleared after every scrap event, so it protects only the next one.
     */
    boolean refresh = false;
    /**
     * Epoch seconds of the last System.gc() issued from onMovedToScrapHeap; 0 means none has been
     * issued yet.
     */
    long lastGcTime = 0L;
    /**
     * The page, identified by chapter id plus local offset, on which the pending comment in showDm
     * should be played. updataItem and prepareDanmakuView match against it, and it is cleared once
     * the comment has been played.
     */
    ChapterImage showModel;
    /**
     * A comment waiting to be shown on the bottom overlay. While it has non-empty content,
     * isEmptys() returns false. That holds back the top overlay for newly bound rows and makes
     * loadDanmakuData drop its load.
     */
    CommentBean showDm;
    /**
     * When true, getItemWidth returns the screen height instead of the width, so every image,
     * overlay and panel is sized from that side.
     */
    boolean showH = false;
    /**
     * When true, updataStopItem pauses prepared overlays, and the top overlay's prepared callback
     * does not start playback.
     */
    boolean stopDM = false;

    /**
     * Static flag set by the ad-click callback in loadAd; nothing in this class resets it.
     */
    public static boolean isClicked = false;
    /**
     * Danmaku comments for display. The outer key is the chapter id from getReadBean().getId(),
     * and the inner key is "p" followed by the page's local offset. Page offset 3 of chapter 12 is
     * read as getShowDmData().get(12).get("p3").
     */
    Map<Integer, Map<String, List<CommentBean>>> showDmData = new HashMap<>();

    public boolean isShowGuidance() {
        return showGuidance;
    }

    public void setShowGuidance(boolean isShowGuidance) {
        this.showGuidance = isShowGuidance;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }


    public boolean isShowH() {
        return showH;
    }

    public void setShowH(boolean showH) {
        this.showH = showH;
    }

    public boolean isStopDM() {
        return stopDM;
    }

    public void setStopDM(boolean stopDM) {
        this.stopDM = stopDM;
    }

    /**
     * Called by AbsListView as a row view goes to the scrap heap. It hides the ad container and,
     * unless a refresh is in progress, releases the row's top overlay. The bottom overlay is
     * released here only when the adapter reports empty; otherwise it stays until its own
     * drawingFinished callback releases it.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        if (view != null) {
            try {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    if (holder.adBdLayout != null)
                        holder.adBdLayout.setVisibility(View.GONE);
                    //未在刷新时移出屏幕，则释放弹幕
                    if (!isRefresh()) {
                        releaseTopDanmaku(1, holder);
                        if (isEmpty()) {
                            releaseBottomDanmaku(1, holder);
                        }
                    }
                    // Reset on every scrap, so setRefresh(true) shields just one scrap event.
                    setRefresh(false);
                    long now = DateTimeUtils.getNowSecondNumber();
                    // Throttles the explicit collection to once per 60 seconds. With lastGcTime at
                    // 1000, a scrap at 1059 skips it, while one at 1060 runs it and stores 1060.
                    if (lastGcTime == 0 || now - lastGcTime >= 60) {
                        System.gc();
                        lastGcTime = now;
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    public Map<Integer, Map<String, List<CommentBean>>> getShowDmData() {
        return showDmData;
    }

    public void setShowDmData(Map<Integer, Map<String, List<CommentBean>>> showDmData) {
        this.showDmData = showDmData;
    }


    public ChapterImage getShowModel() {
        return showModel;
    }

    public void setShowModel(ChapterImage showModel) {
        this.showModel = showModel;
    }

    public CommentBean getShowDm() {
        return showDm;
    }

    public void setShowDm(CommentBean showDm) {
        this.showDm = showDm;
    }

    /**
     * Callbacks fired by page taps and by the tail panel's buttons and comment rows. Each one
     * receives the chapter or comment captured when the row was bound, not when it was clicked.
     */
    public interface ItemActionListener {
        void Zan(View view, int position, ChapterDetail bean);

        void Content(View view, int position, ChapterDetail bean);

        void CommentZan(TextView view, int position, CommentBean2 bean);

        void Share(View view, int position, ChapterDetail bean);

        /**
         * Click gets the tap's x in view coordinates, y shifted by the view's top in the window,
         * and the tap duration reported by EventImageView.
         */
        void Click(View view, int x, int y, long view_dump, ChapterImage model);

        void PostComment(ChapterDetail bean);

        void ShowAllComment(ChapterDetail bean);

        void toToAllCommentList(ChapterDetail bean, CommentBean2 dataModel);

    }

    public void setItemListner(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Leaves listView, danmakuContext, activity, adProvider and the screen sizes unset. As a
     * result getItemWidth returns 0, so no layout size is forced, and preloading and danmaku are
     * skipped because listView is null.
     */
    public ChapterImageAdapter(Context mContext, List<ChapterImage> daList) {
        super(mContext, daList);
    }

    Activity activity;

    ReadModelHelper2 adProvider;

    /**
     * Main constructor. Screen sizes must be read before showWorH, which scales adMinHeight by
     * screenWidth. Registering as the list's RecyclerListener is what makes onMovedToScrapHeap run
     * for this list.
     */
    public ChapterImageAdapter(Context mContext, boolean isSmallImage, DanmakuContext danmakuContext, ZoomListView listView1, Activity activity, ReadModelHelper2 adProvider1) {
        super(mContext);
        try {
            adProvider = adProvider1;
            this.activity = activity;
            this.isSmallImage = isSmallImage;
            this.danmakuContext = danmakuContext;
            this.listView = listView1;

            screenWidth = ScreenUtils.getScreenWidth(getContext());
            screenHeight = ScreenUtils.getScreenHeight(getContext());
            showWorH();
            if (listView1 != null)
                listView1.setRecyclerListener(this);
            // For screens up to 800 px wide, itemWidth = screenWidth*1200/800, so 720 gives 1080.
            // Wider screens use screenWidth*1920/1080, so 1080 gives 1920. Integer division
            // truncates, and a zero width leaves the field at 0.
            if (screenWidth != 0) {
                if (screenWidth <= 800) {
                    itemWidth = screenWidth * 1200 / 800;
                } else {
                    itemWidth = screenWidth * 1920 / 1080;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            return;
        }
        try {
            // A lookup failure is swallowed and leaves channelName as "".
            channelName = ChannelUtils.getChannelName(mContext);
        } catch (Exception e) {
        }
    }

    int screenWidth;

    int screenHeight;

    int itemWidth;


    /**
     * Binds one row. It chooses between the ad layout and the page layout, sizes the page image
     * from the item width and the page's aspect ratio, and loads the image unless the view already
     * shows that URL. It then preloads neighbouring pages and may attach a top danmaku overlay.
     * Any exception is logged and the view is returned as bound so far.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            // Inflated without a parent, so the image's layout params come from the code below
            // rather than from the list.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_list_image_hor, null);
            }
            ViewHolder holder = getHolder(view);
            // With no data, or a null entry, the reused view is returned unchanged and still shows
            // whatever it last bound.
            if (getDaList() == null) {
                return view;
            }
            final ChapterImage chapterImage = getDaList().get(position);
            if (chapterImage == null) {
                return view;
            }
            isAddIng = false;
            // 是否是广告图片
            if (chapterImage.isAd()) {
                // An ad entry named "其它" only hides mainTwoLayout and returns; every other part
                // keeps its state from the previous binding. An ad entry whose name matches
                // neither string continues down the page path below, without the visibility reset
                // done in the else branch.
                if ("其它".equals(chapterImage.getName())) {
                    holder.mainTwoLayout.setVisibility(View.GONE);
                    return view;
                } else if ("百度".equals(chapterImage.getName())) {
                    holder.readImage.setVisibility(View.GONE);
                    holder.mainThreeLayout.setVisibility(View.GONE);
                    holder.mainTwoLayout.setVisibility(View.VISIBLE);
                    holder.adLayout.setVisibility(View.GONE);
                    holder.adBdLayout.setVisibility(View.VISIBLE);
                    try {
                        // Tapping the container hides it until a later bind or an ad exposure
                        // callback makes it visible again.
                        holder.adBdLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.adBdLayout.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bindAdView(holder, chapterImage, position);
                    if (chapterImage.getnBookType() == ChapterImage.BookType.BOOK_TAIL) {
                        showBottomCartoon(holder, chapterImage);
                        holder.adLayout.setVisibility(View.VISIBLE);
                        bindItemActions(holder, chapterImage, position);
                    } else {
                        holder.adShowLayout.setVisibility(View.GONE);
                        holder.setListLayout.setVisibility(View.GONE);
                    }
                    // Overlay views left from a previous page are dropped, so an ad row never
                    // plays danmaku.
                    holder.danmakuLayout.removeAllViews();
                    holder.danmakuLayout.setVisibility(View.GONE);
                    return view;
                }
            } else {
                // A reused view may have been an ad row, so the visibility of every section is
                // reset and leftover ad views are removed before the page is bound.
                holder.setListLayout.setVisibility(View.GONE);
                holder.mainThreeLayout.setVisibility(View.VISIBLE);
                holder.mainTwoLayout.setVisibility(View.VISIBLE);
                holder.adBdLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.readImage.setVisibility(View.VISIBLE);
                holder.danmakuLayout.setVisibility(View.VISIBLE);
                holder.danmakuPostLayout.setVisibility(View.GONE);
                if (holder.adBdLayout.getChildCount() > 0) {
                    holder.adBdLayout.removeAllViews();
                }
            }
            // Chapter-tail pages also show the bottom panel: background art, similar titles, and
            // the hot-comment block with its action buttons.
            if (chapterImage.getnBookType() == ChapterImage.BookType.BOOK_TAIL) {
                showBottomCartoon(holder, chapterImage);
                holder.adLayout.setVisibility(View.VISIBLE);
                bindItemActions(holder, chapterImage, position);
            } else {
                holder.adShowLayout.setVisibility(View.GONE);
                holder.setListLayout.setVisibility(View.GONE);
            }
            try {
                // Starts the image as a square of item width. The aspect-ratio block below
                // overwrites the height when the page size is known.
                int width = getItemWidth();
                if (width > 0) {
                    LinearLayout.LayoutParams readLParam = new LinearLayout.LayoutParams(width, width);
                    holder.readImage.setLayoutParams(readLParam);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            holder.readImage.setScaleType(ImageView.ScaleType.FIT_XY);
            int image_height = 0;
            // Height = page height × (itemWidth / page width), with the ratio rounded half-up to 4
            // decimals. With itemWidth 1080 and an 800×1200 page, the ratio is 1.35 and the height
            // 1620. An unknown size leaves image_height at 0, which is then passed to the loader
            // and to the danmaku sizing.
            if (chapterImage.getWidth() > 0 && chapterImage.getHeight() > 0) {
                try {
                    double radio = new BigDecimal((float) getItemWidth() / (float) chapterImage.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    image_height = (int) (chapterImage.getHeight() * radio);
                    holder.readImage.getLayoutParams().width = getItemWidth();
                    holder.readImage.getLayoutParams().height = image_height;
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
            // The show_img tag stores the suffixed URL this view last requested, so rebinding the
            // same page skips the reload. The large-image path in getBitmap compares this tag to
            // drop downloads meant for an earlier page.
            if (!appendImageSuffix(chapterImage.getName()).equals(holder.readImage.getTag(R.id.show_img))) {
                getBitmap(holder.readImage, appendImageSuffix(chapterImage.getName()), 0, 0, 0, image_height, getItemWidth(), chapterImage);
                holder.readImage.setTag(R.id.show_img, appendImageSuffix(chapterImage.getName()));
            }
            final ViewHolder finalHolder = holder;
            // Converts the tap's y into window coordinates before reporting it. A tap 200 px down
            // a view whose top is at y 900 is reported as 1100, while x stays relative to the
            // view.
            holder.readImage.setOnEventViewTapListener(new EventImageView.EventViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y, long view_dump, float fx, float fy) {
                    try {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        itemListener.Click(view, (int) x, (int) y + location[1], view_dump, chapterImage);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
            // Neighbour preloading is skipped when the current page is 5000 px or taller, the same
            // bound at which getBitmap switches to download-only loading.
            if (listView != null && image_height < 5000) {
                try {
                    if (position < getDaList().size() - 1) {
                        // Preloads up to 14 following entries and stops at the end of the list; at
                        // position 10 of 20 entries it visits 11 through 19. Ad entries and nulls
                        // are skipped but still count toward the 14.
                        for (int i = 1; i < 15; i++) {
                            if ((position + i) > getDaList().size() - 1) {
                                break;
                            }
                            final ChapterImage bean = getDaList().get(position + i);
                            if (bean == null || bean.isAd())
                                continue;
                            // A page width of 0 makes the float division infinite. BigDecimal
                            // throws on it, radio1 stays 0, and the fallback below uses the item
                            // width as the height.
                            double radio1 = 0;
                            try {
                                radio1 = new BigDecimal((float) getItemWidth() / (float) bean.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                            int image_height1 = (int) (bean.getHeight() * radio1);
                            if (image_height1 <= 0)
                                image_height1 = getItemWidth();

                            String appendImg = appendImageSuffix(bean.getName());
                            // An empty record has nothing to check, so both branches preload and
                            // record. Only URLs not yet recorded are requested.
                            if (preloadedUrls != null && preloadedUrls.size() > 0) {
                                if (!preloadedUrls.contains(appendImg)) {
                                    getBitmaps(appendImg, getItemWidth(), image_height1, bean);
                                    recordPreloaded(appendImg);
                                }
                            } else {
                                getBitmaps(appendImg, getItemWidth(), image_height1, bean);
                                recordPreloaded(appendImg);
                            }

                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Also preloads the entry just above the current one, under the same bound as the
                // forward loop, without recording it in preloadedUrls.
                try {
                    if (position < getDaList().size() - 1) {
                        final ChapterImage bean = getDaList().get(position - 1);
                        if (bean != null && !bean.isAd()) {
                            double radio1 = 0;
                            try {
                                radio1 = new BigDecimal((float) getItemWidth() / (float) bean.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                            int image_height1 = (int) (bean.getHeight() * radio1);
                            if (image_height1 <= 0)
                                image_height1 = getItemWidth();
                            getBitmaps(appendImageSuffix(bean.getName()), getItemWidth(), image_height1, bean);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
            // Runs for every page row with the height computed above, which the overlay uses for
            // its own sizing.
            showItemDanmaku(finalHolder, chapterImage, image_height);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return view;
    }

    /**
     * Loads the tail panel's background scaled to item width with a 381:103 aspect. With item
     * width 1080, the ratio 1080/381 rounds to 2.8346 and the height is (int)(2.8346×103) = 291.
     * Similar titles are shown even if this load throws, because that call sits outside the try.
     */
    private void showBottomCartoon(ViewHolder holder, ChapterImage bean) {
        try {
            holder.adShowLayout.setVisibility(View.VISIBLE);
            int height = 0;
            float mWidth = getItemWidth();

            BigDecimal readHotComicRatio = new BigDecimal(mWidth / 381);
            readHotComicRatio = readHotComicRatio.setScale(4, BigDecimal.ROUND_HALF_UP);
            int hotComicHeightRatio = 103;

            double hotComicHeight = readHotComicRatio.doubleValue() * hotComicHeightRatio;

            int width = getItemWidth();
            height = (int) hotComicHeight;
            RequestOptions options = new RequestOptions()
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ImageLoader.with(getContext())
                    .load(R.drawable.bg_bottom_cartoon)
                    .apply(options)
                    .into(holder.bgImage);
        } catch (Exception e) {
        }
        showSimilarCartoons(holder, bean);
    }

    /**
     * Shows the chapter read bean's similar titles below the last page, built into addImgLayout by
     * CommonUtils. An empty or missing list hides the section.
     */
    private void showSimilarCartoons(ViewHolder holder, ChapterImage bean) {
        try {
            // 最后漫画下方相似漫画展示
            List<CartoonItemBean> lastReaderBeanList = bean.getReadBean().getSimilars();
            if (lastReaderBeanList != null && lastReaderBeanList.size() > 0) {
                CommonUtils.setTextViewSize(holder.listTitle);
                CommonUtils.setTextViewSize(holder.listNoMore);
                holder.setListLayout.setVisibility(View.VISIBLE);
                CommonUtils.mThreeCartoonReadDetailsModelItem(holder.addImgLayout, lastReaderBeanList, getContext(), activity, screenWidth);
            } else {
                holder.setListLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Attaches a top overlay only when every gate passes. listView must be set, showDmData must
     * have entries, and the saved "setting_bullet_status" setting must be open. No comment may be
     * pending in showDm, the page must have comments, and the row must not already hold an
     * overlay. A chapter with no entry hides the overlay area; a chapter without comments for this
     * page leaves it as getView set it.
     */
    private void showItemDanmaku(ViewHolder holder, ChapterImage chapterImage, int image_height) {
        try {
            if (listView != null && getShowDmData() != null && getShowDmData().size() > 0) {
                Announcement model = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
                if (model != null && model.getIsOpen()) {
                    if (isEmptys()) {
                        Map<String, List<CommentBean>> hash = getShowDmData().get(chapterImage.getReadBean().getId());
                        if (hash != null) {
                            List<CommentBean> comments = hash.get("p" + chapterImage.getOffset_local());
                            // The size check keeps one top overlay per row. releaseTopDanmaku
                            // clears the list so a new one can be created.
                            if (comments != null && comments.size() > 0 && holder.danmakuViews.size() == 0) {

                                View danmakuView = newDanmakuView();
                                holder.danmakuViews.add(danmakuView);
                                holder.danmakuLayout.setVisibility(View.VISIBLE);
                                addTopDanmaku(holder.danmakuViews, holder, chapterImage, false, image_height);

                            }
                        } else {
                            holder.danmakuLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * True when no comment is pending or the pending comment's content is empty; false while
     * showDm carries text. It gates the top overlay in showItemDanmaku and the comment loading in
     * loadDanmakuData.
     */
    public boolean isEmptys() {
        try {
            if (getShowDm() != null) {
                if (getShowDm() == null)
                    return false;
                if (!TextUtils.isEmpty(getShowDm().getContent())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Releases the first overlay in danmakuViews and empties the list, so showItemDanmaku can
     * create a new one on the next bind. The list is cleared only when the danmaku view is found,
     * but the container is emptied in every case.
     */
    private void releaseTopDanmaku(int type, ViewHolder holder) {
        try {
            if (holder.danmakuViews != null) {
                if (holder.danmakuViews.size() > 0) {
                    DanmakuViewTwo musk = holder.danmakuViews.get(0).findViewById(R.id.danmaku_view);
                    if (musk != null) {
                        musk.release();
                        holder.danmakuViews.clear();
                    }
                }
            }
            holder.danmakuLayout.removeAllViews();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same release for the bottom overlay used for a just-posted comment, which lives in
     * danmakuViewsTwo and danmakuPostLayout.
     */
    private void releaseBottomDanmaku(int type, ViewHolder holder) {
        try {
            if (holder.danmakuViewsTwo != null) {
                if (holder.danmakuViewsTwo.size() > 0) {
                    DanmakuViewTwo musk = holder.danmakuViewsTwo.get(0).findViewById(R.id.danmaku_view);
                    if (musk != null) {
                        musk.release();
                        holder.danmakuViewsTwo.clear();
                    }
                }
            }
            holder.danmakuPostLayout.removeAllViews();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sets up the bottom overlay for the comment held in showDm. It starts the view as soon as it
     * is prepared, clears showDm once the item is drawn, and releases the overlay when drawing
     * finishes. Drawing cache is off here, unlike on the top overlay.
     */
    private void prepareDanmakuView(final List<View> danmakuViews, final ViewHolder holder, final ChapterImage bean) {
        try {
            DanmakuViewTwo danmakuView = (DanmakuViewTwo) danmakuViews.get(0).findViewById(R.id.danmaku_view);
            danmakuView.setCallback(new DanmakuView.DanmakuCallback() {
                @Override
                public void prepared() {
                    startDanmaku(danmakuView);
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    setShowDm(null);
                }

                @Override
                public void drawingFinished() {
                    releaseBottomDanmaku(1, holder);
                }
            });
            danmakuView.enableDanmakuDrawingCache(false);
            danmakuView.prepare(new DanmakuParser() {
                @Override
                protected BaseDanmakuParser createParser() {
                    return new DefaultDanmakuParser();
                }
            }, danmakuContext);
            // The single executor runs its tasks one after another. After a 300 ms wait, the
            // comment is added only if this row still matches showModel by chapter id and local
            // offset. Both pending fields are then cleared, so the comment plays once.
            BaseYZKApplication.getInstance().getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    sleepBriefly();
                    if (bean != null && getShowModel() != null && bean.getReadBean() != null && getShowModel().getReadBean() != null && bean.getReadBean().getId() == getShowModel().getReadBean().getId() && getShowModel().getOffset_local() == bean.getOffset_local()) {
                        addDanmaku(danmakuContext, danmakuView, getShowDm(), true, 0);
                        setShowDm(null);
                        setShowModel(null);
                    }
                }
            });
            holder.danmakuPostLayout.addView(danmakuView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Blocks the calling worker thread for 300 ms. An interrupt is logged and ends the wait early.
     */
    private void sleepBriefly() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            CommonUtils.getException(e);
        }
    }

    private void recordPreloaded(String img) {
        try {
            preloadedUrls.add(img);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sizes and prepares the top overlay. Its height starts at 185dp, drops to half the image
     * height when the image is shorter than that, and collapses to 1 px when the result is 30dp or
     * less. At density 3 (555 and 90 px), an image 400 px tall gives 200 px, and one 150 px tall
     * gives 75 and therefore 1 px.
     */
    private void addTopDanmaku(final List<View> danmakuViews, final ViewHolder holder, final ChapterImage bean, boolean isLabel, int image_height) {
        try {
            final DanmakuViewTwo danmakuView = (DanmakuViewTwo) danmakuViews.get(0).findViewById(R.id.danmaku_view);
            if (bean.getWidth() > 0 && bean.getHeight() > 0) {
                try {
                    int danmakuViewMaxHeight = DensityUtils.dip2px(getContext(), 185);
                    int danmakuViewMinHeight = DensityUtils.dip2px(getContext(), 30);
                    if (danmakuViewMaxHeight > image_height) {
                        danmakuViewMaxHeight = image_height / 2;
                    }
                    if (danmakuViewMaxHeight <= danmakuViewMinHeight) {
                        danmakuViewMaxHeight = 1;
                    }
                    LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(getItemWidth(), danmakuViewMaxHeight);
                    danmakuView.setLayoutParams(scrollViewParam);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
            // With isLabel true, the view is only added to the layout, without a callback,
            // preparation or comments.
            if (!isLabel) {
                danmakuView.setCallback(new DanmakuView.DanmakuCallback() {
                    @Override
                    public void prepared() {
                        // Playback starts only when guidance is on and danmaku are not stopped.
                        // Otherwise updataStopItem later starts or resumes the prepared view.
                        if (isShowGuidance() && !isStopDM()) {
                            startDanmaku(danmakuView);
                        }
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void drawingFinished() {
                        // When all items have been drawn, the row's overlay is released, letting a
                        // later bind create a fresh one.
                        releaseTopDanmaku(1, holder);
                    }
                });
                // Drawing cache is enabled for the top overlay; prepareDanmakuView disables it for
                // the bottom one.
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.prepare(new DanmakuParser() {
                    @Override
                    protected BaseDanmakuParser createParser() {
                        return new DefaultDanmakuParser();
                    }
                }, danmakuContext);

                loadDanmakuData(danmakuView, danmakuContext, bean);
            }
            holder.danmakuLayout.addView(danmakuView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Fills a top overlay with the page's comments. A set clearDM flag is consumed and skips the
     * fill, and a pending showDm is dropped and also skips it. Otherwise a pool task waits 300 ms,
     * looks the comments up again, and adds each one with its index as the time factor, provided
     * nothing has become pending in the meantime.
     */
    private void loadDanmakuData(final DanmakuViewTwo danmakuView, final DanmakuContext danmakuContext, final ChapterImage chapterImage) {

        if (isClearDM()) {
            setClearDM(false);
            return;
        }
        if (!isEmptys()) {
            setShowDm(null);
        } else {
            if (getShowDmData() != null && chapterImage != null && chapterImage.getReadBean() != null) {
                BaseYZKApplication.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getShowDmData() != null && getShowDmData().size() > 0 && chapterImage != null && chapterImage.getReadBean() != null) {

                                sleepBriefly();
                                Map<String, List<CommentBean>> hash = getShowDmData().get(chapterImage.getReadBean().getId());
                                if (hash != null) {
                                    List<CommentBean> comments = hash.get("p" + chapterImage.getOffset_local());
                                    if (comments != null && comments.size() > 0 && isEmptys()) {
                                        LinkedList<CommentBean> linkedList = new LinkedList<>();
                                        linkedList.addAll(comments);
                                        // Index i spaces the items over time through addDanmaku's
                                        // delay table.
                                        for (int i = 0; i < comments.size(); i++) {
                                            CommentBean bean = comments.get(i);
                                            if (bean != null)
                                                addDanmaku(danmakuContext, danmakuView, bean, true, i);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Converts sp to px with rounding: 16 sp at scaledDensity 3 gives (int)(48 + 0.5) = 48. It
     * returns 20 without a context and the unscaled value if the lookup throws.
     */
    public int sp2px(float spValue) {
        final float fontScale;
        try {
            if (getContext() == null) {
                return 20;
            }
            fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } catch (Exception e) {
            CommonUtils.getException(e);
            return (int) spValue;
        }
    }

    /**
     * 添加弹幕显示条目
     */
    public void addDanmaku(DanmakuContext danmakuContext2, DanmakuViewTwo danmakuView, CommentBean bean, boolean isLive, int time) {
        // Builds one scrolling text item from a comment and queues it on the view. The time
        // argument is a sequence index, not a timestamp; together with the delay table below it
        // sets when the item appears.
        try {
            if (getContext() == null || bean == null) {
                return;
            }
            BaseDanmaku danmaku = null;
            if (danmakuContext2 == null) {

                danmaku = danmakuContext2.mDanmakuFactory.createDanmaku(1);
            } else {

                danmaku = danmakuContext2.mDanmakuFactory.createDanmaku(1, danmakuContext2);
            }
            if (danmaku == null) {
                return;
            }
            danmaku.text = bean.getContent();
            // Spacing per index, in the view's time units. Indexes up to 20 get 600, 21–40 get
            // 400, 41–60 get 300, 61–99 get 200, and above 100 get 100. Item 10 therefore starts
            // 6000 after the view's current time, and item 30 at 12000.
            int tm = 600;
            if (time > 20 && time <= 40) {
                tm = 400;
            } else if (time > 40 && time <= 60) {
                tm = 300;
            } else if (time > 60 && time < 100) {
                tm = 200;

            } else if (time > 100) {
                tm = 100;

            }
            danmaku.setTime(danmakuView.getCurrentTime() + time * tm);
            danmaku.textSize = sp2px(16);
            danmaku.padding = sp2px(20);
            // Text color comes from DmColorResolver's mapping of the comment's color code; text
            // size and padding are 16 sp and 20 sp converted by sp2px.
            danmaku.textColor = getContext().getResources().getColor(DmColorResolver.getDMColor(bean.getColor()));
            danmaku.priority = 0;
            // BaseDanmaku are always added as non-live, whatever isLive says.
            danmaku.isLive = false;
            try {
                // The shadow is chosen by color code: 0 uses black, 8 uses white, and every other
                // code uses item_comment_gone_text.
                if (bean.getColor() == 0) {
                    danmaku.textShadowColor = getContext().getResources().getColor(R.color.black);
                } else if (bean.getColor() == 8) {
                    danmaku.textShadowColor = getContext().getResources().getColor(R.color.white);
                } else {
                    danmaku.textShadowColor = getContext().getResources().getColor(R.color.item_comment_gone_text);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            danmakuView.addDanmaku(danmaku);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Shows the outline collect icon when false and the filled one when true.
     */
    private void setCollectIcon(ViewHolder holder, boolean collectStatus) {
        if (holder != null) {

            try {
                holder.collectText.setBackgroundResource(!collectStatus ? R.drawable.ico_collect : R.drawable.ico_collect_pre);

            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }

    /**
     * The chapter's liked state comes from PraiseUtils, looked up by the id as a string.
     */
    private void setZanIcon(ViewHolder holder, int id) {
        if (holder != null) {

            try {
                boolean isClick = PraiseUtils.isPraise(id + "", false);
                holder.zanText.setBackgroundResource(!isClick ? R.drawable.ico_zan : R.drawable.ico_zan_cliked);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }

    /**
     * Epoch seconds of the last tail-panel binding. bindItemActions ignores calls made within 2
     * seconds of it.
     */
    long lastClickTime = 0;
    /**
     * True while a loadCommentsAndRefresh request is in flight. Each of its three callbacks resets
     * it.
     */
    boolean commentLoading = false;
    /**
     * Epoch seconds of the last comment request. Together with lastCommentPosition, it keeps the
     * same row from requesting twice in a row.
     */
    long lastCommentTime = 0;
    int lastCommentPosition = 0;
    /**
     * Forces the next loadCommentsAndRefresh to request regardless of the other guards. It is
     * cleared when that request starts.
     */
    boolean refreshComment = false;

    /**
     * 绑定条目
     */
    private void bindItemActions(final ViewHolder holder, final ChapterImage chapterImage, final int position) {
        // Binds the tail panel: icons, hot comments and button listeners. A call within 2 seconds
        // of the previous one returns before any of this, leaving the reused row's texts and
        // listeners from its last binding. With lastClickTime at 100, a call at 102 is skipped and
        // one at 103 runs.
        if (chapterImage == null)
            return;
        if (holder == null) {
            return;
        }
        long now = DateTimeUtils.getNowSecondNumber();
        if (now - lastClickTime <= 2) {
            return;
        }
        lastClickTime = now;
        try {
            if (getDaList() != null) {
                // With a single entry in the list, the tail panel is stretched to the full screen
                // height.
                if (getDaList().size() == 1) {
                    ViewGroup.LayoutParams param = holder.adLayout.getLayoutParams();
                    param.width = getItemWidth();
                    param.height = ScreenUtils.getScreenHeight(getContext());
                    holder.adLayout.setLayoutParams(param);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        holder.titleName.setText("本章热门话题");
        if (chapterImage.getReadBean() != null) {
            // The collect icon reflects the adapter-wide collent flag set by updataView, not the
            // chapter's own subscribe field.
            setCollectIcon(holder, isCollent());
            setZanIcon(holder, chapterImage.getReadBean().getId());
            loadCommentsAndRefresh(chapterImage.getReadBean(), holder, position);
        }
        // The listeners capture position and chapterImage from this binding. They do nothing when
        // the chapter has no read bean.
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterImage.getReadBean() != null)
                    itemListener.Zan(view, position, chapterImage.getReadBean());
            }
        });
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterImage.getReadBean() != null)
                    itemListener.Content(holder.collectText, position, chapterImage.getReadBean());
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterImage.getReadBean() != null)
                    itemListener.Share(view, position, chapterImage.getReadBean());
            }
        });
        holder.postCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterImage.getReadBean() != null)
                    itemListener.PostComment(chapterImage.getReadBean());
            }
        });
        holder.chapterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chapterImage.getReadBean() != null)
                    itemListener.ShowAllComment(chapterImage.getReadBean());
            }
        });
    }


    /**
     * 显示热门评论
     */
    private void showHotComments(final ViewHolder holder, final CommentListResult result, final ChapterDetail bean) {
        // Converts the result, shows the total, and fills adCommentLayout from a pool of comment
        // views kept on the holder; the view work is posted through runOnUiTread. The pool only
        // grows: with 2 pooled views and 5 comments, 3 more are inflated and all 5 are rebound. A
        // null result changes nothing.
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        List<CommentBean2> data = convertComments(result);
                        holder.hotNumber.setText(String.format(getContext().getResources().getString(R.string.fragment_cartoon_hot_comment_number), "" + result.getTotal_count()));
                        if (data != null && data.size() > 0) {
                            holder.adCommentLayout.removeAllViews();
                            if (holder.commentViews.size() < data.size()) {
                                int size = data.size() - holder.commentViews.size();

                                for (int i = 0; i < size; i++) {
                                    View viewNew = newCommentView();
                                    if (viewNew != null)
                                        holder.commentViews.add(viewNew);
                                }

                            }
                            addCommentViews(data, holder.adCommentLayout, holder.commentViews, bean, result);
                        } else {
                            // With no comments the section is cleared, while the total still shows
                            // the result's count.
                            holder.adCommentLayout.removeAllViews();
                        }
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Pairs the j-th comment with the j-th pooled view. Pooled views beyond the data size stay
     * detached, since the layout was emptied first.
     */
    private void addCommentViews(List<CommentBean2> dataList, LinearLayout layout, List<View> views, ChapterDetail bean, CommentListResult result) {
        try {
            if (dataList != null && dataList.size() > 0) {

                for (int j = 0; j < dataList.size(); j++) {
                    layout.addView(bindCommentView(views.get(j), dataList.get(j), j, bean, result));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Fills one pooled comment view with its text, counts, like icon, author level, relative post
     * time and source chapter label. The avatar is reloaded only when the view's tag holds a
     * different URL.
     */
    private View bindCommentView(View view, final CommentBean2 comment, final int position, final ChapterDetail bean, CommentListResult result) {
        if (view == null)
            return view;
        LinearLayout llBase = (LinearLayout) view.findViewById(R.id.ll_cartoon_detail_base);
        TextView tv_user_name = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView tv_post_time = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
        TextView TextView_iv_chapter_content_praise = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView tv_comment_number = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        ImageView imageView_comment_photo = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
        TextView tv_user_lvl = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
        if (comment != null) {
            try {
                tv_description.setText(comment.getContent());
                tv_comment_number.setText("" + NumberFormatUtils.getReplyNumberStr(comment.getReply_count()));
                TextView_iv_chapter_content_praise.setText("" + NumberFormatUtils.getNumberStr(comment.getLike_count()));
                Drawable drawable_praise = getContext().getResources().getDrawable(comment.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                TextView_iv_chapter_content_praise.setCompoundDrawablesWithIntrinsicBounds(drawable_praise, null, null, null);
                TextView_iv_chapter_content_praise.setCompoundDrawablePadding(5);
                tv_user_name.setText(comment.getNickname());
                tv_user_lvl.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(comment.getLvl()));
                try {
                    tv_post_time.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(comment.getCreated_at())));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                if (comment.getChapterBean() != null) {
                    tv_number.setText("出自章节：#" + comment.getChapterBean().getName() + "#");
                } else {
                    tv_number.setText("");
                }
                if (!TextUtils.isEmpty(comment.getAvatar()) && !comment.getAvatar().equals(imageView_comment_photo.getTag(R.id.show_img))) {
                    getBitmap(imageView_comment_photo, comment.getAvatar(), 30, 0, 0);
                    imageView_comment_photo.setTag(R.id.show_img, comment.getAvatar());
                }
                // The like and open handlers capture this comment and its index within the hot
                // list, not the adapter position.
                TextView_iv_chapter_content_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.CommentZan(TextView_iv_chapter_content_praise, position, comment);
                    }
                });
                llBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.toToAllCommentList(bean, comment);
                    }
                });
            } catch (Resources.NotFoundException e) {
                CommonUtils.getException(e);
            }
        }

        return view;
    }

    /**
     * Returns null on any failure, including memory exhaustion, so callers must skip a null view.
     */
    private View newCommentView() {
        try {
            return View.inflate(getContext(), R.layout.item_cartoon_detail_two_comment, null);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }
        return null;
    }

    private View newDanmakuView() {
        try {
            return View.inflate(getContext(), R.layout.item_list_image_hor_danmaku, null);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {
        }
        return null;
    }

    /**
     * Shows the cached result, or clears the section, and then always requests fresh comments. The
     * response is shown but not stored in commentCache, and no guard spaces repeated calls.
     */
    private void loadComments(final ChapterDetail bean, final ViewHolder holder) {
        if (bean == null)
            return;
        if (commentCache != null && commentCache.size() > 0) {
            CommentListResult result = commentCache.get(bean.getId() + "");
            if (result != null) {
                showHotComments(holder, result, bean);
            } else {
                holder.adCommentLayout.removeAllViews();
            }
        } else {
            holder.adCommentLayout.removeAllViews();
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String uri = AllCommentManager.getInstance().getChapterUrlTwo(getContext(), bean.getComicid(), bean.getId());
                if (!AppConfig.RELEASE) {
                    Logger.d(uri);
                }
                OkhttpHelper.getInstance().getDataAsynFromNetThree(getContext(), uri, new OkhttpHelper.HttpCallback() {

                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            // optInt falls back to -1 when "code" is missing, so such a response
                            // counts as a failure. Only code 0 carries data; any other code, or a
                            // parse error, leaves the section as the cache left it.
                            int code = jsonObject.optInt("code", -1);
                            if (code == 0) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                CommentListResult result = JsonUtils.convert(jsonData, CommentListResult.class);
                                showHotComments(holder, result, bean);
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }

                });
            }
        });
    }

    /**
     * Shows cached comments when they exist and requests new ones only when needed. Because &&
     * binds tighter than ||, a set refreshComment alone triggers a request. Otherwise no request
     * may be in flight, nothing may be cached, and the last request must be more than 1 second ago
     * and for another position. Example: after a request at 100 for position 5, a call at 102 for
     * position 7 fetches, while one for position 5 does not.
     */
    private void loadCommentsAndRefresh(final ChapterDetail bean, final ViewHolder holder, final int position) {
        if (bean == null)
            return;
        boolean needUpdate = true;
        if (commentCache != null && commentCache.size() > 0) {
            CommentListResult result = commentCache.get(bean.getId() + "");
            if (result != null) {
                needUpdate = false;
                showHotComments(holder, result, bean);
            } else {
                holder.adCommentLayout.removeAllViews();
            }
        } else {
            holder.adCommentLayout.removeAllViews();
        }
        long now = DateTimeUtils.getNowSecondNumber();
        if (!commentLoading && needUpdate && (now - lastCommentTime > 1) && lastCommentPosition != position || isRefreshComment()) {
            lastCommentPosition = position;
            lastCommentTime = now;
            // The guards are updated before dispatch, so a bind that arrives before the response
            // is filtered out.
            commentLoading = true;
            setRefreshComment(false);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String uri = AllCommentManager.getInstance().getChapterUrlTwo(getContext(), bean.getComicid(), bean.getId());
                    if (!AppConfig.RELEASE) {
                        Logger.d(uri);
                    }
                    OkhttpHelper.getInstance().getDataAsynFromNetThree(getContext(), uri, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void onFailed(Call call, int code) throws IOException {
                            commentLoading = false;
                        }

                        @Override
                        public void success(Call call, Response response) throws IOException {
                            try {
                                String string = response.body().string();
                                JSONObject jsonObject = new JSONObject(string);
                                int code = jsonObject.optInt("code", -1);
                                if (code == 0) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    CommentListResult result = JsonUtils.convert(jsonData, CommentListResult.class);
                                    // Cached before display, so later binds of this chapter skip
                                    // the request.
                                    commentCache.put(bean.getId() + "", result);
                                    showHotComments(holder, result, bean);
                                }
                            } catch (IOException e) {
                                CommonUtils.getException(e);
                            } catch (JSONException e) {
                                CommonUtils.getException(e);
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                            // Cleared even when the code is nonzero or parsing threw, so a bad
                            // response does not block later requests.
                            commentLoading = false;
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            commentLoading = false;
                        }

                    });
                }
            });
        }

    }

    /**
     * Only strings containing "http" get the quality suffix, appended to the very end; with small
     * images, a path ending in a.jpg becomes a.jpgwp0. Null or empty input gives "", and local
     * paths come back unchanged.
     */
    private String appendImageSuffix(String image) {
        if (TextUtils.isEmpty(image))
            return "";
        if (image.contains("http") || image.contains("https")) {
            if (isSmallImage) {
                image += "wp0";
            } else {
                image += "wp1";
            }
        }
        return image;
    }

    /**
     * Creates the holder once per inflated view and caches it in the view's tag, so the
     * findViewById lookups run only on first use.
     */
    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Holds the row's views and three view pools: inflated hot-comment rows, the top overlay (one
     * entry at a time), and the bottom overlay for a just-posted comment.
     */
    class ViewHolder {
        public List<View> commentViews = new ArrayList<>();
        public List<View> danmakuViews = new ArrayList<>();
        public List<View> danmakuViewsTwo = new ArrayList<>();
        LinearLayout addImgLayout;
        LinearLayout setListLayout;
        LinearLayout adShowLayout;
        ImageView bgImage;
        FrameLayout mainThreeLayout;
        FrameLayout mainTwoLayout;
        public FrameLayout adBdLayout;
        LinearLayout danmakuPostLayout;
        LinearLayout danmakuLayout;
        public EventImageView readImage;
        public LinearLayout adLayout;
        public LinearLayout adCommentLayout;
        public LinearLayout zanLayout;
        public LinearLayout collectLayout;
        public LinearLayout shareLayout;
        public LinearLayout postCommentLayout;
        public TextView titleName;
        public TextView hotNumber;
        public TextView zanText;
        public TextView collectText;
        public TextView chapterTitle;
        TextView listTitle;
        TextView listNoMore;

        ViewHolder(View view) {
            addImgLayout = (LinearLayout) view.findViewById(R.id.ll_add_img);
            setListLayout = (LinearLayout) view.findViewById(R.id.ll_set_list);
            adShowLayout = (LinearLayout) view.findViewById(R.id.ll_ad_show);
            bgImage = (ImageView) view.findViewById(R.id.iv_bottom_bg);
            mainThreeLayout = (FrameLayout) view.findViewById(R.id.layout_main_three);
            mainTwoLayout = (FrameLayout) view.findViewById(R.id.layout_main_two);
            adBdLayout = (FrameLayout) view.findViewById(R.id.ll_add_bd_ad);
            danmakuPostLayout = (LinearLayout) view.findViewById(R.id.ll_danmaku_view_post);
            danmakuLayout = (LinearLayout) view.findViewById(R.id.ll_danmaku_view);
            readImage = (EventImageView) view.findViewById(R.id.read_image);
            adLayout = (LinearLayout) view.findViewById(R.id.layout_ad);
            adCommentLayout = (LinearLayout) view.findViewById(R.id.ll_item_ad_comment);
            zanLayout = (LinearLayout) view.findViewById(R.id.ll_item_zan);
            collectLayout = (LinearLayout) view.findViewById(R.id.ll_item_collect);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_item_share);
            postCommentLayout = (LinearLayout) view.findViewById(R.id.ll_cartoon_detail_post_comment_button);
            titleName = (TextView) view.findViewById(R.id.tv_item_title_name);
            hotNumber = (TextView) view.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
            zanText = (TextView) view.findViewById(R.id.tv_item_zan);
            collectText = (TextView) view.findViewById(R.id.tv_item_collect);
            chapterTitle = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content_title);
            listTitle = (TextView) view.findViewById(R.id.tv_list_title);
            listNoMore = (TextView) view.findViewById(R.id.tv_list_no_more);
        }
    }

    /**
     * Builds the page-image options and delegates. The loading drawable serves as both placeholder
     * and error image. Decoding uses RGB_565 at 2 bytes per pixel, sized to item width by the
     * computed height, with fit-center and resource disk caching.
     */
    public void getBitmap(ImageView view, String uri, int width, int height, int radius, int image_height, int image_width, ChapterImage chapterImage) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(image_width, image_height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            getBitmap(view, uri, options, image_height, chapterImage);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 获取网络图片
     */
    public void getBitmap(final ImageView mImageView, final String uri, final RequestOptions options, final int height, final ChapterImage chapterImage) {
        // Loads a page into the image view. Pages under 5000 px tall go through the normal
        // drawable pipeline with a fade-in animation. Taller pages are downloaded to a file and
        // shown by URI. Memory exhaustion is posted as an event.
        try {
            // 图标清理缓存
            clearIV(mImageView);
            boolean enableForced = false;
            // Remote strings use the GlideUrl built by AndroidUtils when one is returned;
            // otherwise the plain string is the model.
            if (uri.contains("http") || uri.contains("https")) {
                enableForced = true;
            }
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(uri);
            Object url = uri;
            if (enableForced) {
                if (glideUrl != null) {
                    url = glideUrl;
                }
            }
            if (height < 5000) {
                ImageLoader.with(getContext())
                        .asDrawable()
                        .load(url)
                        .apply(options)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Failures are reported through CommonUtils. Returning false lets
                                // the request apply its error drawable as usual.
                                CommonUtils.setFabricEvent(uri, e, getContext());
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                        .into(mImageView);
            } else {
                ImageLoader.with(getContext())
                        .load(uri)
                        .load(url)
                        .apply(options)
                        .downloadOnly(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                showFile((File) resource, transition);
                            }

                            public void showFile(File file, Transition<? super File> transition) {
                                // The view may have been rebound to another page meanwhile.
                                if (!uri.equals(mImageView.getTag(R.id.show_img))) {
                                    return;
                                }
                                try {
                                    Uri uri = Uri.fromFile(file);
                                    mImageView.setImageURI(uri);
                                } catch (OutOfMemoryError error) {
                                    EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }

                            }
                        });
            }

        } catch (OutOfMemoryError error) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Warms the cache for a page without a target, at the given size with fit-center and resource
     * disk caching. It chooses the model the same way getBitmap does.
     */
    public void getBitmaps(final String uri, final int width, final int height, final ChapterImage chapterImage) {
        try {
            boolean enableForced = false;
            if (uri.contains("http") || uri.contains("https")) {
                enableForced = true;
            }
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(uri);
            Object url = uri;
            if (enableForced) {
                if (glideUrl != null) {
                    url = glideUrl;
                }
            }
            RequestOptions options = new RequestOptions()
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ImageLoader.with(getContext())
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .preload();

        } catch (OutOfMemoryError error) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Records a collect change by setting the adapter-wide flag and the chapter's subscribe field.
     * The icon is repainted only when the row is on screen. The child index is the offset from the
     * first visible position, so position 12 with position 10 first visible is child 2.
     */
    public void updataView(int position, ListView listView, boolean value) {
        try {
            if (getContext() == null) {
                return;
            }
            int visiblePosition = listView.getFirstVisiblePosition();
            int visibleLastPosition = listView.getLastVisiblePosition();

            if (position >= visiblePosition && position <= visibleLastPosition) {
                setCollent(value);
                View view = listView.getChildAt(position - visiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                setCollectIcon(holder, value);
                if (getDaList() != null && getDaList().size() > 0) {
                    ChapterImage chapterImage = getDaList().get(position);
                    if (chapterImage != null && chapterImage.getReadBean() != null) {
                        chapterImage.getReadBean().setIs_subscribe(value);
                    }
                    getDaList().set(position, chapterImage);
                }
            } else {
                setCollent(value);
                if (getDaList() != null && getDaList().size() > 0) {
                    ChapterImage chapterImage = getDaList().get(position);
                    if (chapterImage != null && chapterImage.getReadBean() != null) {
                        chapterImage.getReadBean().setIs_subscribe(value);
                    }
                    getDaList().set(position, chapterImage);
                }
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
        }
    }

    /**
     * Repaints the like icon of the row at position when it is on screen; off-screen rows pick up
     * the change on their next bind.
     */
    public void updataViewTwo(int position, ListView listView, boolean value, int id) {
        try {
            if (getContext() == null) {
                return;
            }
            int visiblePosition = listView.getFirstVisiblePosition();
            int visibleLastPosition = listView.getLastVisiblePosition();

            if (position >= visiblePosition && position <= visibleLastPosition) {
                View view = listView.getChildAt(position - visiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                setZanIcon(holder, id);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
        }
    }

    /**
     * Joins raw comments with their authors by uid and with chapters by chapter id, producing
     * display beans. Returns null when the result has no comment list or conversion throws, and an
     * empty list when the list is empty. Comments without a matching author keep name and avatar
     * unset.
     */
    private List<CommentBean2> convertComments(CommentListResult result) {
        try {
            List<CommentBean2> data = new LinkedList<>();
            if (result.getComments() != null) {
                List<RawComment> comments = result.getComments();
                Map<Integer, UserInfo> users = result.getUsers();
                Map<Integer, ChapterInfo> chapters = result.getChapters();
                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        RawComment rawComment = comments.get(i);
                        if (rawComment != null) {
                            CommentBean2 bean = new CommentBean2();
                            bean.setContent(rawComment.getContent());
                            bean.setCreated_at(rawComment.getCreated_at());
                            bean.setUid(rawComment.getUid());
                            bean.setChapterid(rawComment.getChapterid());
                            bean.setLike_count(rawComment.getLike_count());
                            bean.setReply_count(rawComment.getReply_count());
                            bean.setId(rawComment.getId());
                            bean.setLiked(rawComment.isLiked());
                            if (users != null && users.size() > 0) {
                                UserInfo userInfo = users.get(rawComment.getUid());
                                if (userInfo != null) {
                                    bean.setAvatar(userInfo.getAvatar());
                                    bean.setNickname(userInfo.getNickname());
                                    bean.setGender(userInfo.getGender());
                                    bean.setLvl(userInfo.getLvl());
                                }
                            }
                            if (chapters != null && chapters.size() > 0) {
                                ChapterInfo chapterInfo = chapters.get(rawComment.getChapterid());
                                bean.setChapterBean(chapterInfo);
                            }
                            data.add(bean);
                        }
                    }
                }
                return data;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }

    public boolean isCollent() {
        return collent;
    }

    public void setCollent(boolean collent) {
        this.collent = collent;
    }

    /**
     * Finds the entry whose chapter id and local offset match showModel, attaches a bottom overlay
     * to its row when that row is visible, and prepares it to play showDm. With no match, position
     * stays 0. The overlay view is inflated once per holder and reused afterwards.
     */
    public void updataItem() {
        try {
            if (listView != null) {
                int visiblePosition = listView.getFirstVisiblePosition();
                int visibleLastPosition = listView.getLastVisiblePosition();
                int position = 0;
                if (getDaList() != null && getDaList().size() > 0) {
                    for (int i = 0; i < getDaList().size(); i++) {
                        ChapterImage chapterImage = getDaList().get(i);
                        if (chapterImage != null && getShowModel() != null) {
                            if (chapterImage.getReadBean() != null && getShowModel().getReadBean() != null) {
                                if (chapterImage.getReadBean().getId() == getShowModel().getReadBean().getId()
                                        && getShowModel().getOffset_local() == chapterImage.getOffset_local()) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (position >= visiblePosition && position <= visibleLastPosition) {

                    View view = listView.getChildAt(position - visiblePosition);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder.danmakuViewsTwo.size() == 0) {
                        View danmakuView = newDanmakuView();
                        holder.danmakuViewsTwo.add(danmakuView);
                    }
                    holder.danmakuPostLayout.setVisibility(View.VISIBLE);
                    prepareDanmakuView(holder.danmakuViewsTwo, holder, getDaList().get(position));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Every size in this adapter derives from this value.
     */
    private int getItemWidth() {
        return showH ? screenHeight : screenWidth;
    }

    public boolean isRefreshComment() {
        return refreshComment;
    }

    public void setRefreshComment(boolean refreshComment) {
        this.refreshComment = refreshComment;
    }

    public void getNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * Applies the stop flag to visible rows. mDanmakuViews is indexed by list position, so it must
     * cover every visible position. For each entry, the matching adapter row is found by chapter
     * id and offset; its top overlay is paused, resumed or started, and its bottom overlay paused
     * or resumed.
     */
    public void updataStopItem(List<ChapterImage> mDanmakuViews) {
        try {
            if (listView != null) {
                if (mDanmakuViews == null || mDanmakuViews.size() == 0) {
                    return;
                }
                int visiblePosition = listView.getFirstVisiblePosition();
                int visibleLastPosition = listView.getLastVisiblePosition();
                for (int i = visiblePosition; i <= visibleLastPosition; i++) {
                    ChapterImage chapterImage = mDanmakuViews.get(i);
                    if (chapterImage == null) {
                        continue;
                    }
                    int position = 0;
                    if (getDaList() != null && getDaList().size() > 0) {
                        for (int m = 0; m < getDaList().size(); m++) {
                            ChapterImage bean = getDaList().get(m);
                            if (bean != null && chapterImage != null && bean.getReadBean() != null && chapterImage.getReadBean() != null) {
                                if (bean.getReadBean().getId() == chapterImage.getReadBean().getId() && chapterImage.getOffset_local() == bean.getOffset_local()) {
                                    position = m;
                                    break;
                                }
                            }
                        }
                    }
                    if (position >= visiblePosition && position <= visibleLastPosition) {
                        View view = listView.getChildAt(position - visiblePosition);
                        ViewHolder holder = (ViewHolder) view.getTag();
                        if (holder.danmakuViews.size() > 0) {
                            DanmakuViewTwo dmv = holder.danmakuViews.get(0).findViewById(R.id.danmaku_view);
                            if (dmv != null && dmv.isPrepared()) {
                                // While stopped, both overlays pause. Otherwise a paused top
                                // overlay resumes and an unpaused one is started, while the bottom
                                // overlay only resumes.
                                if (isStopDM()) {
                                    pauseDanmaku(dmv);
                                } else {
                                    if (dmv.isPaused()) {
                                        resumeDanmaku(dmv);
                                    } else {
                                        startDanmaku(dmv);
                                    }
                                }
                            }
                        }
                        if (holder.danmakuViewsTwo.size() > 0) {
                            holder.danmakuPostLayout.setVisibility(View.VISIBLE);
                            DanmakuViewTwo dmv = holder.danmakuViewsTwo.get(0).findViewById(R.id.danmaku_view);
                            if (dmv != null && dmv.isPrepared()) {
                                if (isStopDM()) {
                                    pauseDanmaku(dmv);
                                } else {
                                    if (dmv.isPaused()) {
                                        resumeDanmaku(dmv);
                                    }
                                }
                            }
                        }
                        // Ad rows named "百度" are rebound so their ad view is attached again.
                        if ("百度".equals(chapterImage.getName())) {
                            bindAdView(holder, chapterImage, position);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void startDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.start();
    }

    private void resumeDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.resume();
    }

    private void pauseDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.pause();
    }

    /**
     * Reuse counter for loadAd. While it is below 2 and adType is "guangdiantong", loadAd shows
     * the cached AdLoader view and increments the counter instead of requesting a new ad.
     */
    int refreshAD = 2;
    /**
     * Epoch seconds of the last ad request or reuse, used for loadAd's 1- and 10-second spacing.
     */
    long lastAdTime = 0;
    String adType = "";
    /**
     * Id of the placement last requested. A different id lets loadAd request again after 1 second
     * instead of 10.
     */
    public String showAdId = "";

    public int isRefrehsAD() {
        return refreshAD;
    }

    public void setRefrehsAD(int refreshAD) {
        this.refreshAD = refreshAD;
    }

    /**
     * Latest download listener per holder. Listeners from earlier binds compare themselves with
     * this entry and ignore events; the weak keys drop entries once a holder is no longer
     * referenced elsewhere.
     */
    private Map<ViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Puts the entry's ad object into the container according to its SDK type. An entry without an
     * ad asks adProvider for one, stores it and binds again. When none is ready, the container is
     * left as it is.
     */
    private void bindAdView(final ViewHolder holder, final ChapterImage chapterImage, final int position) {
        try {
            if (holder != null && chapterImage != null && chapterImage.getADBean() != null) {
                if (chapterImage.getADBean() instanceof NativeExpressADView) {
                    try {
                        final NativeExpressADView adBean = (NativeExpressADView) chapterImage.getADBean();
                        if (holder != null && holder.adBdLayout != null) {
                            if (holder.adBdLayout != null && holder.adBdLayout.getChildCount() > 0) {
                                holder.adBdLayout.removeAllViews();
                            }
                            // A view can have only one parent, so the ad view is detached from any
                            // row that showed it before being added here.
                            if (adBean.getParent() != null) {
                                ((ViewGroup) adBean.getParent()).removeView(adBean);
                            }
                            // Applies the minimum size computed by showWorH before the ad view
                            // renders.
                            if (adMinHeight != 0) {
                                holder.adBdLayout.setMinimumHeight(adMinHeight);
                                holder.adBdLayout.setMinimumWidth(screenWidth);
                            }
                            holder.adBdLayout.addView(adBean);
                            adBean.render();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (chapterImage.getADBean() instanceof TTNativeExpressAd) {
                    try {
                        TTNativeExpressAd bean = (TTNativeExpressAd) chapterImage.getADBean();
                        bindTtAd(holder, bean);
                        if (holder != null && holder.adBdLayout != null) {
                            View mAdContainerView = bean.getExpressAdView();
                            // A TT ad view still held by another row is detached from it first.
                            if (mAdContainerView != null) {
                                if (mAdContainerView.getParent() != null) {
                                    ((ViewGroup) mAdContainerView.getParent()).removeView(mAdContainerView);
                                }
                                holder.adBdLayout.removeAllViews();
                                holder.adBdLayout.addView(mAdContainerView);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                } else if (chapterImage.getADBean() instanceof NativeResponse) {
                    final NativeResponse adBean = (NativeResponse) chapterImage.getADBean();
                    final FeedNativeView feedView = new FeedNativeView(activity);
                    if (feedView.getParent() != null) {
                        ((ViewGroup) feedView.getParent()).removeView(feedView);
                    }
                    feedView.setAdData((XAdNativeResponse) adBean);
                    // Each bind creates a new FeedNativeView for the response and replaces the
                    // container's children with it.
                    holder.adBdLayout.removeAllViews();
                    holder.adBdLayout.addView(feedView);
                    // The exposure callback makes the container visible again after a tap or a
                    // scrap hid it.
                    adBean.registerViewForInteraction(holder.adBdLayout, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            if (holder.adBdLayout != null)
                                holder.adBdLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onADStatusChanged() {
                        }

                        @Override
                        public void onAdClick() {
                        }
                    });
                    feedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adBean.handleClick(feedView);
                        }
                    });
                }
            } else {
                if (chapterImage != null) {
                    if (chapterImage.getADBean() == null) {
                        // adProvider supplies the next loaded ad; the recursive call then takes
                        // one of the typed branches above.
                        Object iAd = adProvider.getAd();
                        if (iAd != null) {
                            chapterImage.setADBean(iAd);
                            bindAdView(holder, chapterImage, position);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Requests or reuses a bottom ad for the holder. Outside the reuse case, a request is made
     * when adType is "baidu". Otherwise it needs the placement id to have changed, no earlier
     * request, or 10 seconds elapsed, and in each of those cases more than 1 second since the last
     * one.
     */
    private void loadAd(final ViewHolder holder, boolean isChange, String showAdId) {
        if (holder == null) {
            return;
        }
        try {
            if (!idle) {
                return;
            }
            if (CommonUtils.savewOrhStatus(false)) {
                adType = "baidu";
            }
            if (refreshAD >= 2 || !"guangdiantong".equals(adType)) {
                long now = DateTimeUtils.getNowSecondNumber();
                boolean showAd = false;
                // Example with the same id and the last request at 100: calls at 105 are refused
                // and one at 111 is allowed. A new id at 101 is refused, being not more than 1
                // second later, and is allowed at 102.
                if ("baidu".equals(adType) || (!this.showAdId.equals(showAdId) || (lastAdTime == 0) || (lastAdTime > 0 && ((now - lastAdTime) > 10))) && (lastAdTime == 0 || (lastAdTime > 0 && ((now - lastAdTime) > 1)))) {
                    this.showAdId = showAdId;
                    lastAdTime = now;
                    showAd = true;
                }
                if (showAd) {
                    isAddIng = true;
                    BaseYZKApplication.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a pool thread. Each outcome callback moves its view work
                            // back through runOnUiTread, and every failure kind hides the
                            // container.
                            AdLoader.loadAd("chapter_bottomv3", holder.adBdLayout, activity, new AdLoader.AdCallback() {
                                @Override
                                public void success(final View view, final String type, final List<NativeExpressADView> adList) {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                isAddIng = false;
                                                adType = type;
                                                if ("guangdiantong".equals(adType)) {
                                                    if (adMinHeight != 0) {
                                                        holder.adBdLayout.setMinimumHeight(adMinHeight);
                                                        holder.adBdLayout.setMinimumWidth(screenWidth);
                                                    }
                                                } else if ("baidu".equals(adType)) {
                                                    holder.adBdLayout.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    holder.adBdLayout.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isAddIng = false;
                                            holder.adBdLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void failed() {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isAddIng = false;
                                            holder.adBdLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isAddIng = false;
                                            holder.adBdLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onAdClicked() {
                                    isAddIng = false;
                                    isClicked = true;
                                }

                                @Override
                                public void closed(NativeExpressADView adView) {
                                    isAddIng = false;
                                }

                                @Override
                                public void onTimeout() {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isAddIng = false;
                                            holder.adBdLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onPrestrainBDFeed(List<NativeResponse> nrList) {

                                }

                                @Override
                                public void onPrestrainCSJFeed(List<TTNativeExpressAd> nrList) {

                                }

                                @Override
                                public void onPrestrainGDTFeed(List<NativeExpressADView> nrList) {
                                }

                                @Override
                                public void onmTTAdNative(TTNativeExpressAd adBean) {
                                }
                            }, null, null, isChange, null, 0);
                        }
                    });
                } else {
                    // Without a new request, the cached view of type "guangdiantong" is moved into
                    // this row: its old parent is emptied entirely, then the view is added, shown
                    // and rendered.
                    if ("guangdiantong".equals(adType) && holder != null && AdLoader.nativeExpressADView != null) {
                        if (holder.adBdLayout.getChildCount() > 0) {
                            holder.adBdLayout.removeAllViews();
                        }
                        ViewGroup parent = (ViewGroup) AdLoader.nativeExpressADView.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        holder.adBdLayout.addView(AdLoader.nativeExpressADView);
                        holder.adBdLayout.setVisibility(View.VISIBLE);
                        AdLoader.nativeExpressADView.render();
                        isAddIng = false;
                    } else {
                        holder.adBdLayout.setVisibility(View.GONE);
                    }
                }
                return;
            }
            // Reuse path: counts the reuse and stamps the time, then either shows the cached view
            // or hides the emptied container.
            refreshAD++;
            lastAdTime = DateTimeUtils.getNowSecondNumber();
            if (holder != null && AdLoader.nativeExpressADView != null) {
                holder.adBdLayout.setVisibility(View.VISIBLE);
                if (holder.adBdLayout != null && holder.adBdLayout.getChildCount() > 0) {
                    holder.adBdLayout.removeAllViews();
                }
                ViewGroup parent = (ViewGroup) AdLoader.nativeExpressADView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                holder.adBdLayout.addView(AdLoader.nativeExpressADView);
                AdLoader.nativeExpressADView.render();
                isAddIng = false;
            } else if (holder != null) {
                if (holder.adBdLayout != null && holder.adBdLayout.getChildCount() > 0) {
                    holder.adBdLayout.removeAllViews();
                }
                holder.adBdLayout.setVisibility(View.GONE);
                isAddIng = false;
            }
            return;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Reads the saved "setting_show_ad_status" JSON. When its code is 0, it picks one
     * "chapter_bottomv3" entry at random and sets adMinHeight = screenWidth × template height /
     * template width; screenWidth 1080 with a 600×300 template gives 540. A zero dimension resets
     * the value to 0, and other failures leave it unchanged.
     */
    public void showWorH() {
        Announcement model = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
        if (model != null) {
            try {
                String result1 = model.getContent();
                JSONObject jsonObject1 = new JSONObject(result1);
                int code = jsonObject1.optInt("code", -1);
                if (code == 0) {
                    JSONObject jsonDtat = jsonObject1.optJSONObject("data");
                    if (jsonDtat != null) {
                        try {
                            JSONArray jsonArray1 = jsonDtat.optJSONArray("chapter_bottomv3");
                            List<ExpressAdInfo> adInfoList = JsonUtils.convertList(jsonArray1, ExpressAdInfo.class);
                            if (adInfoList != null && adInfoList.size() > 0) {
                                Random random = new Random();
                                ExpressAdInfo adInfo = adInfoList.get(random.nextInt(adInfoList.size()));
                                if (adInfo != null) {
                                    if (adInfo.getTemplate_w() != 0 && adInfo.getTemplate_h() != 0) {
                                        adMinHeight = screenWidth * adInfo.getTemplate_h() / adInfo.getTemplate_w();
                                    } else {
                                        adMinHeight = 0;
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
     * Registers the dislike handler and, for interaction type 4, a download listener tied to this
     * holder.
     */
    private void bindTtAd(final ViewHolder holder, TTNativeExpressAd ad) {
        registerDislike(ad);
        // 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * On a dislike, every entry holding this exact ad object drops it, the ad view is detached
     * from its row, and the list is rebound.
     */
    private void registerDislike(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value) {
                if (getDaList() != null && getDaList().size() > 0) {
                    // The ad's row is also the chapter's tail, so only the ad leaves it; the
                    // next bind takes another ad, if one is ready.
                    for (int i = 0; i < getDaList().size(); i++) {
                        ChapterImage item = getDaList().get(i);
                        if (item != null && item.getADBean() == ad) {
                            item.setADBean(null);
                        }
                    }
                    View adView = ad.getExpressAdView();
                    if (adView != null && adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Creates a listener whose callbacks act only while it is the holder's current one. The ad
     * receives it first, then the map records it, replacing any earlier listener for that holder.
     */
    private void bindDownloadListener(final ViewHolder holder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean isDownloading = false;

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
                // Marks the first active-download event; later ones see the flag already set.
                if (!isDownloading) {
                    isDownloading = true;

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

            // Compares by identity with the map entry, so a holder rebound to another ad silences
            // this listener.
            private boolean isCurrentListener() {
                TTAppDownloadListener listener = downloadListeners.get(holder);
                return listener == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(holder, downloadListener);
    }
}
