/*
 * Supplies the pages of a chapter reader, turning each ChapterImage into a recycled page view.
 * getItemView picks one of three layouts per item: an image page loaded through ImageLoader and
 * scaled to the screen width, a chapter-end panel with zan, collect, share and hot comments, or an
 * ad container that bindAdView fills from the item's ad object or from adProvider. Hot comments
 * are fetched on the app thread pool by loadComments and converted by convertComments. They are
 * then bound on the UI thread into a pool of comment views kept in each ViewHolder. User actions
 * go to the ItemActionListener, which must be set through setItemListner before any input arrives,
 * and getItemPosition asks CartoonReadActivity which pages the pager must rebuild.
 */
package com.ellara.app.mainpage.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.CommentListResult;
import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.LevelDrawableMapper;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.ReadModelHelper2;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.RawComment;
import com.bytedance.bdtracker.UserInfo;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.manager.AllCommentManager;
import com.ellara.app.mainpage.reading.MultiplexingNotPagerAdapter;
import com.ellara.app.mainpage.reading.PhotoView;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CartoonViewPageReadImgAdapter extends MultiplexingNotPagerAdapter<ChapterImage> {
    /**
     * Chooses the suffix appendImageSuffix adds to network image names: true appends "wp0" and
     * false appends "wp1". The two-argument constructor leaves it true.
     */
    boolean imageVariant = true;
    /**
     * Source of ad objects for ad items that have none yet. bindAdView calls it only in that case,
     * and only the four-argument constructor assigns it.
     */
    ReadModelHelper2 adProvider;
    public static final int MSG_WHAT_HEAD = 97;
    /**
     * Drives the collect icon on the chapter-end panel. It is read through isCollent only when a
     * panel is bound, so a change made with setCollent shows after the next bind.
     */
    boolean collent = false;
    /**
     * Value of DateTimeUtils.getNowSecondNumber at the last chapter-bottom ad request. 0 means no
     * request has been made yet, and lets the first one through.
     */
    long lastAdShowTime = 0L;

    /**
     * Receives every click, tap and touch from the pages. The handlers call it without a null
     * check.
     */
    private ItemActionListener  itemListener;
    private Context context;
    private NativeExpressAD nativeExpressAd;
    private NativeExpressADView nativeExpressAdView;
    /**
     * Filled from ChannelUtils in the four-argument constructor, and stays empty if that lookup
     * throws.
     */
    String channelName = "";
    Activity activity;
    /**
     * Takes the page list at once and leaves imageVariant true, with activity and adProvider null.
     */
    public CartoonViewPageReadImgAdapter(Context context, List<ChapterImage> list) {
        this.context = context;
        setData(list);
    }

    /**
     * Data is not passed here, so it must be supplied through the inherited setData before pages
     * are requested. Until then getItemView returns the view unbound because getData() is null.
     */
    public CartoonViewPageReadImgAdapter(Context context, boolean imageVariant, Activity activity, ReadModelHelper2 adProvider) {
        this.context = context;
        this.imageVariant = imageVariant;
        this.activity = activity;
        this.adProvider = adProvider;
        // A failing channel lookup is swallowed so that construction itself never fails.
        try {
            this.channelName = ChannelUtils.getChannelName(context);
        } catch (Exception ignored) {
        }
    }


    /**
     * Binds one page. The view is inflated once and then reused through convertView, so each
     * branch resets the visibility of the regions it uses. adImage is hidden first because only
     * the failure path of loadBonusAd shows it.
     */
    @Override
    protected View getItemView(View convertView, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vp_image_hor, null);
        }
        final ViewHolder holder = getViewHolder(convertView);
        // With null data or a null item, the view is returned unbound and keeps whatever the
        // recycled view showed before.
        if (getData() == null) {
            return convertView;
        }
        ChapterImage item = getData().get(position);
        if (item == null) {
            return convertView;
        }
        holder.adImage.setVisibility(View.GONE);
        // Ad items are told apart by name. "其它" shows the chapter-end panel inside mainTwoLayout
        // with the image hidden, and "百度" shows only the ad container. An ad item with any other
        // name keeps the layout the recycled view already had, apart from adImage.
        if (item.isAd()) {
            if("其它".equals(item.getName())){
                // Clearing bdAdLayout drops any ad view that an earlier binding of this recycled
                // view added.
                holder.bdAdLayout.removeAllViews();
                holder.mainTwoLayout.setVisibility(View.VISIBLE);
                holder.bdAdLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                bindCommentSection(holder, item, position);
            }else if("百度".equals(item.getName())){
                holder.mainTwoLayout.setVisibility(View.GONE);
                holder.bdAdLayout.setVisibility(View.VISIBLE);
                bindAdView(holder, item, position);
            }
        } else {
            holder.mainTwoLayout.setVisibility(View.VISIBLE);
            holder.bdAdLayout.removeAllViews();
            holder.bdAdLayout.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // Scales the page to the screen width, keeps the image's aspect ratio, and never lets
            // the page be shorter than the screen. Example: on a 1080x1920 screen, a 720x1440
            // image gives ratio 1.5 and height 2160, while a 720x900 image gives 1350, so 1920 is
            // used. When the width or height is zero or less, this step is skipped and the view
            // keeps whatever layout size it already had.
            if (item.getWidth() > 0 && item.getHeight() > 0) {
                try {
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    int screenHeight = ScreenUtils.getScreenHeight(context);
                    // The ratio is rounded to four decimals with HALF_UP before use, and the
                    // product is then truncated to int. Example: 1080/700 = 1.542857… becomes
                    // 1.5429.
                    BigDecimal whRadio = new BigDecimal((float) screenWidth / (float) item.getWidth());
                    double whRadio2 = whRadio.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int mImgHeight = (int) (item.getHeight() * whRadio2);
                    holder.photoView.getLayoutParams().width = screenWidth;
                    holder.photoView.getLayoutParams().height = mImgHeight >= screenHeight ? mImgHeight : screenHeight;
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
            holder.photoView.setMaxScale(6);
            // The requested name is kept as a tag under R.id.show_img, so a recycled view that
            // already shows this page skips the reload. bg_loading becomes the background only
            // when a new load starts.
            if (!appendImageSuffix(item.getName()).equals(holder.photoView.getTag(R.id.show_img))) {
                holder.photoView.setBackgroundResource(R.drawable.bg_loading);
                getBitmap(holder.photoView, appendImageSuffix(item.getName()), 0, 0, 0);
                holder.photoView.setTag(R.id.show_img, appendImageSuffix(item.getName()));
            }
            // A tap is reported with coordinates relative to the view, truncated to int. The
            // adLayout touch handler reports raw screen coordinates instead.
            holder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    itemListener.Click(view, (int) x, (int) y);

                }
            });
        }
        return convertView;
    }

    /**
     * A suffix is added only to strings containing "http", and that test also covers "https".
     * Example: a name ending in "p.jpg" becomes "…p.jpgwp0" when imageVariant is true. A local
     * path comes back unchanged. imgUrl must not be null, because contains is called on it.
     */
    private String appendImageSuffix(String imgUrl) {
        if (imgUrl.contains("http") || imgUrl.contains("https")) {
            if (imageVariant) {
                imgUrl = imgUrl + "wp0";
            } else {
                imgUrl = imgUrl + "wp1";
            }
        }
        return imgUrl;
    }

    /**
     * Must be called before pages receive input, since every click, tap and touch handler calls
     * itemListener directly.
     */
    public void setItemListner(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Stores the ViewHolder in the view's tag so that findViewById runs only once per inflated
     * view. As a result, the holder's commentViews pool lives as long as that view.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }


    /**
     * Loads a page image while skipping the memory cache. Only the decoded resource is cached on
     * disk, so a page shown again is read from disk. Strings containing "http" are wrapped by
     * AndroidUtils.buildGlideUrl, and the plain string is used when that returns null. Other
     * strings are loaded as they are.
     */
    public void getBitmap(ImageView imageView, final String imgUrl, int width, int height, int picFormat) {
        try {
            RequestOptions optionsSplash = new RequestOptions()
                    .error(R.drawable.bg_loading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            int IMAGE_URL_TYPE = 0;
            // IMAGE_URL_TYPE becomes 1 for any string containing "http", and only then is the
            // GlideUrl used.
            if (imgUrl.contains("http") ||
                    imgUrl.contains("https")) {
                IMAGE_URL_TYPE = 1;
            }
            GlideUrl glide = AndroidUtils.buildGlideUrl(imgUrl);
            ImageLoader.with(context)
                    .asDrawable()
                    .load(IMAGE_URL_TYPE == 0 || glide == null ? imgUrl : glide)
                    .apply(optionsSplash)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(imgUrl, e, context);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        // Returning false leaves delivery of the drawable, and the fade-in
                        // transition, to the request itself.
                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The parameter shadows the field, so the caller decides which state is drawn: ico_collect_pre
     * for true and ico_collect for false. A null holder does nothing.
     */
    private void updateCollectIcon(final ViewHolder holder, final boolean collent) {

        if (holder != null) {
                holder.collectText.setBackgroundResource(!collent ? R.drawable.ico_collect : R.drawable.ico_collect_pre);
        }
    }

    /**
     * Looks up the zan state for the chapter id, passed as a string, through PraiseUtils.isPraise
     * with false as the second argument. If that lookup throws, the failure is logged and the icon
     * keeps its previous drawable.
     */
    private void updatePraiseIcon(final ViewHolder holder, int bookId) {
        if (holder != null) {
            try {
                boolean isPraise = PraiseUtils.isPraise(bookId + "", false);
                holder.zanText.setBackgroundResource(!isPraise ? R.drawable.ico_zan : R.drawable.ico_zan_cliked);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Binds the chapter-end panel of a "其它" ad item. The title, icon states and comment list are
     * reset before loadComments fetches fresh comments, so a recycled view does not keep another
     * chapter's comments while the request runs. The click handlers are re-created on each bind so
     * they capture this item and position. Each handler checks getReadBean() again at click time
     * and does nothing when it is null.
     */
    private void bindCommentSection(final ViewHolder holder, ChapterImage item, final int position) {
        if (item == null) {
            return;
        }
        final ChapterImage chapterImage = item;
        if (holder != null) {
            holder.titleText.setText("本章热门话题");
            holder.adCommentLayout.removeAllViews();
            // Icons and comments are refreshed only when the item carries a ChapterDetail. Without
            // one, the panel keeps the icon drawables of its previous binding.
            if (chapterImage.getReadBean() != null) {
                updateCollectIcon(holder, isCollent());
                updatePraiseIcon(holder, chapterImage.getReadBean().getId());
                loadComments(chapterImage.getReadBean(),holder);
            }
            holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterImage.getReadBean() != null) {
                        itemListener.Zan(holder.zanText, position,chapterImage.getReadBean());
                    }
                }
            });
            holder.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterImage.getReadBean() != null) {
                        itemListener.Content(holder.collectText, position, chapterImage.getReadBean());
                    }
                }
            });
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterImage.getReadBean() != null) {
                        itemListener.Share(v, position, chapterImage.getReadBean());
                    }
                }
            });
            holder.postCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterImage.getReadBean() != null) {
                        itemListener.PostComment(chapterImage.getReadBean());
                    }
                }
            });holder.chapterTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapterImage.getReadBean() != null) {
                        itemListener.ShowAllComment(chapterImage.getReadBean());
                    }
                }
            });
            // Returning true consumes every event that reaches adLayout itself. Only ACTION_UP is
            // forwarded, so a tap on empty panel space reaches itemListener.Click once, with raw
            // screen coordinates.
            holder.adLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    try {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            itemListener.Click(v, (int) event.getRawX(), (int) event.getRawY());

                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    return true;
                }
            });

        }

    }

    /**
     * Called from the network callback. The view work is posted through runOnUiTread so that views
     * are touched only on the main thread. The holder's comment view pool grows to at least the
     * list size and never shrinks. Example: with 2 pooled views and 5 comments, 3 more are
     * inflated and then 5 are bound. loadingComments is cleared right after posting, before the
     * posted work runs.
     */
    private void loadHotComments(final ViewHolder holder, final CommentListResult commentList,final ChapterDetail chapterDetail) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    if (commentList != null) {
                        List<CommentBean2>    list = convertComments(commentList);
                        // The count shown is the response's total_count, not the list size, so it
                        // can be larger than the number of comments listed.
                        holder.hotNumberText.setText(String.format(context.getResources().getString(R.string.fragment_cartoon_hot_comment_number), commentList.getTotal_count() + ""));
                        if (list != null && list.size() > 0) {
                            if (holder.commentViews.size() < list.size()) {
                                int missing = list.size() - holder.commentViews.size();
                                for (int i = 0; i < missing; i++) {
                                    holder.commentViews.add(createCommentView());
                                }
                            }
                            fillCommentViews(list,
                                    holder.adCommentLayout, holder.commentViews,chapterDetail,commentList);
                        }
                    }
                }
            });
            loadingComments = false;

        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * removeAllViews runs first because the same pooled views are added again on every load.
     * Adding a view that still has a parent throws IllegalStateException. widgets must hold at
     * least list.size() views, which loadHotComments ensures beforehand. A null or empty list
     * leaves the current children in place.
     */
    private void fillCommentViews(List<CommentBean2> list, final LinearLayout parent, final List<View> widgets,
                                  final ChapterDetail chapterDetail,final CommentListResult commentList) {
        if (list != null && list.size() > 0) {
            parent.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                parent.addView(
                        bindCommentItem(widgets.get(i), list.get(i), i,chapterDetail,commentList));
            }
        }
    }

    /**
     * Fills one pooled comment view from a CommentBean2. A null view is returned as it is, and a
     * null bean leaves the view with its old content. Counts are formatted by NumberFormatUtils,
     * the praise drawable follows isLiked, and the level badge comes from LevelDrawableMapper.
     */
    private View bindCommentItem(View view, final CommentBean2 bean, final int position, final ChapterDetail  chapterDetail,final CommentListResult commentList) {
        if (view == null) {
            return view;
        }
        LinearLayout llBase = (LinearLayout) view.findViewById(R.id.ll_cartoon_detail_base);
        TextView nameText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView timeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView contentText = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView chapterText = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
        final TextView praiseButton = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView commentButton = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        ImageView bookImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
        TextView iv_cartoon_detail_comment_user_lvl = (TextView)view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
        if (bean != null) {
            try{
                contentText.setText(bean.getContent());
                commentButton.setText("" + NumberFormatUtils.getReplyNumberStr(bean.getReply_count()));
                praiseButton.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_count()));
                Drawable drawableNew = context.getResources().getDrawable(bean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(drawableNew, null, null, null);
                praiseButton.setCompoundDrawablePadding(5);
                nameText.setText(bean.getNickname());
                iv_cartoon_detail_comment_user_lvl.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(bean.getLvl()));
                // A created_at value that cannot be handled only leaves the time text unchanged.
                // The inner catch keeps the rest of the item bound.
                try {
                    timeText.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils
                            .getNowMillisecondNumber(bean.getCreated_at())));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // A comment whose chapter is missing from the response's chapters map gets an
                // empty source line, rather than text left from an earlier bind.
                if (bean.getChapterBean() != null) {
                    chapterText.setText("出自章节：#" + bean.getChapterBean().getName() + "#");
                } else {
                    chapterText.setText("");
                }
                // The avatar name is kept in the R.id.show_img tag, so rebinding the same comment
                // skips the reload. A null or empty avatar skips loading entirely. isHead 30
                // selects the circular head options in getBitmapTwo.
                if (!TextUtils.isEmpty(bean.getAvatar()) && !bean.getAvatar().equals(bookImage.getTag(R.id.show_img))) {
                    getBitmapTwo(bookImage, bean.getAvatar(), 30, 0, 0);
                    bookImage.setTag(R.id.show_img, bean.getAvatar());
                }
                // The listeners capture this bean and index. CommentZan therefore receives the
                // comment's position within the displayed list, not the page position.
                praiseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.CommentZan(praiseButton, position, bean);
                    }
                });
                llBase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toToAllCommentList(chapterDetail, bean);
                    }
                });
            }catch(Resources.NotFoundException e){
                CommonUtils.getException(e);
            }
        }

        return view;
    }

    /**
     * Handles names the same way as the page loader, but with options supplied by the caller and
     * no request listener, so failures are not reported through setFabricEvent.
     */
    public void getBitmap(ImageView view, String url, RequestOptions options) {
        try {
            GlideUrl glide = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(context)
                    .asDrawable()
                    .load(glide == null ? url : glide)
                    .apply(options)
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(view);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Any positive isHead selects a circular crop with img_def_head as placeholder and error
     * image. Zero or less selects fitCenter with bg_loading. Both option sets skip the memory
     * cache and cache only the decoded resource on disk.
     */
    public void getBitmapTwo(ImageView view, String url, int isHead, int width, int height) {
        try {
            if (isHead > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, options);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, options);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Inflated without a parent, so the view gets its layout params when fillCommentViews adds it
     * to the comment layout.
     */
    private View createCommentView() {
        return View.inflate(context, R.layout.item_cartoon_detail_two_comment, null);
    }

    /**
     * Holds the view lookups for one inflated page. commentViews is a pool of comment item views
     * that loadHotComments only ever grows, and it is reused each time this page view is rebound.
     */
    class ViewHolder {
        public List<View> commentViews = new ArrayList<View>();
        public ImageView adImage;
        FrameLayout mainTwoLayout;
        public FrameLayout bdAdLayout;
        public PhotoView photoView;
        public LinearLayout adLayout;
        public LinearLayout adCommentLayout;
        public LinearLayout zanLayout;
        public LinearLayout collectLayout;
        public LinearLayout shareLayout;
        public LinearLayout postCommentLayout;
        public TextView  chapterTitleText;
        public TextView titleText;
        public TextView hotNumberText;
        public TextView zanText;
        public TextView collectText;
        ViewHolder(View convertView) {
            adImage = convertView.findViewById(R.id.iv_mine_ad);
            mainTwoLayout = convertView.findViewById(R.id.layout_main_two);
            bdAdLayout = convertView.findViewById(R.id.ll_add_bd_ad);
            photoView = convertView.findViewById(R.id.pv_image);
            adLayout = convertView.findViewById(R.id.layout_ad);
            adCommentLayout = convertView.findViewById(R.id.ll_item_ad_comment);
            zanLayout = convertView.findViewById(R.id.ll_item_zan);
            collectLayout = convertView.findViewById(R.id.ll_item_collect);
            shareLayout = convertView.findViewById(R.id.ll_item_share);
            postCommentLayout = convertView.findViewById(R.id.ll_cartoon_detail_post_comment_button);

            titleText = convertView.findViewById(R.id.tv_item_title_name);
            hotNumberText = convertView.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
            zanText = convertView.findViewById(R.id.tv_item_zan);
            collectText = convertView.findViewById(R.id.tv_item_collect);
            chapterTitleText = convertView.findViewById(R.id.tv_cartoon_detail_chapter_content_title);

        }
    }
    /**
     * Set true when loadComments starts a request. It is cleared by loadHotComments or by either
     * failure callback.
     */
    boolean loadingComments = false;

    /**
     * Builds the chapter's comment URL from the comic id and the chapter id, then requests it from
     * a thread-pool task. A null item does nothing. Only a JSON body whose "code" is 0 leads to
     * binding, with its "data" object mapped to CommentListResult. Read and parse errors are
     * logged, and the panel keeps its cleared comment list.
     */
    private void loadComments(final ChapterDetail item,final ViewHolder holder) {

        if (item != null) {
            loadingComments = true;
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String newPath = null;
                    newPath = AllCommentManager.getInstance().getChapterUrlTwo(context,item.getComicid(),item.getId());
                    // The request URL is logged only in non-release builds.
                    if (!AppConfig.RELEASE) {
                        Logger.d(newPath);
                    }
                    OkhttpHelper.getInstance().getDataAsynFromNetThree(context,
                            newPath, new OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    JSONObject data = null;
                                    try {
                                        String str = response.body().string();
                                        data = new JSONObject(str);
                                        // optInt with the default -1 treats a missing or
                                        // non-numeric code as a failure, so nothing is bound.
                                        int code = data.optInt("code", -1);
                                        if (code == 0) {
                                            CommentListResult commentListResults = JsonUtils.convert(data.getJSONObject("data"), CommentListResult.class);
                                            loadHotComments(holder,commentListResults,item);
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
                                    // Both failure callbacks only clear loadingComments. The panel
                                    // keeps the empty comment list that bindCommentSection left.
                                    loadingComments = false;
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    loadingComments = false;

                                }
                            }
                    );
                }
            });
        }
    }

    public boolean isCollent() {
        return collent;
    }

    /**
     * The new value takes effect the next time a chapter-end panel is bound and updateCollectIcon
     * reads it.
     */
    public void setCollent(boolean collent) {
        this.collent = collent;
    }

    /**
     * Turns each raw comment into a CommentBean2, joining its author from the users map by uid and
     * its chapter from the chapters map by chapterid. Null entries are skipped and the order is
     * kept. Returns null when getComments() is null or any step throws, and an empty list when
     * there are no comments. loadHotComments treats both cases as nothing to show.
     */
    private List<CommentBean2> convertComments(CommentListResult commentListResult) {
        try {
            List<CommentBean2> mList = new LinkedList<>();
            if (commentListResult.getComments() != null) {
                List<RawComment> comments = commentListResult.getComments();
                Map<Integer, UserInfo >users = commentListResult.getUsers();
                Map<Integer, ChapterInfo>chapters = commentListResult.getChapters();
                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        RawComment item = comments.get(i);
                        if (item != null) {
                            CommentBean2 innerBean = new CommentBean2();
                            innerBean.setContent(item.getContent());
                            innerBean.setCreated_at(item.getCreated_at());
                            innerBean.setUid(item.getUid());
                            innerBean.setChapterid(item.getChapterid());
                            innerBean.setLike_count(item.getLike_count());
                            innerBean.setReply_count(item.getReply_count());
                            innerBean.setId(item.getId());
                            innerBean.setLiked(item.isLiked());
                            // An author missing from the users map leaves avatar, nickname, gender
                            // and level unset. bindCommentItem then skips the avatar load for that
                            // comment.
                            if (users != null && users.size() > 0) {
                                UserInfo  user =  users.get(item.getUid());
                                if( user != null){
                                    innerBean.setAvatar(user.getAvatar());
                                    innerBean.setNickname(user.getNickname());
                                    innerBean.setGender(user.getGender());
                                    innerBean.setLvl(user.getLvl());
                                }
                            }
                            if (chapters != null && chapters.size() > 0) {
                                ChapterInfo chapterBean = chapters.get(item.getChapterid());//获取评论所在的章节
                                innerBean.setChapterBean(chapterBean);
                            }
                            mList.add(innerBean);


                        }
                    }
                }
                return mList;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }

    /**
     * Tells the pager whether an existing page must be rebuilt. The object argument plays no part
     * in the decision, and the context must be a CartoonReadActivity whose getVpP index and
     * isChange and isChangeBack flags are read. POSITION_NONE is returned only when isChange is
     * set, the index lies inside the data, and either the item there is an ad or isChangeBack is
     * set. Example: isChange true, vpP 3 and item 3 an ad give POSITION_NONE. Any exception, such
     * as a context of another type, yields POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object object) {


        try {
            View myView = (View) object;
            int vpP = ((CartoonReadActivity) context).getVpP();
            boolean isChange = ((CartoonReadActivity) context).isChange();
            boolean isChangeBack = ((CartoonReadActivity) context).isChangeBack();
            if (isChange && getData()!=null  && getData().size() > vpP) {
                if (getData().get(vpP).isAd()) {
                    return POSITION_NONE;
                }
                if (isChangeBack) {
                    return POSITION_NONE;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return POSITION_UNCHANGED;

    }

    /**
     * Width -1 is the MATCH_PARENT value, so the ad spans the container's width while its height
     * wraps the content.
     */
    private ADSize createAdSize() {
        return new ADSize(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills bdAdLayout from the item's ad object, choosing by its runtime type:
     * NativeExpressADView, TTNativeExpressAd or NativeResponse. Any other type leaves the
     * container as it is. The express views are detached from any earlier parent before being
     * added, because a View can have only one parent. The same ad object is bound again when pages
     * are recycled. Exceptions are caught and logged.
     */
    private void bindAdView(final ViewHolder holder, ChapterImage item, int position) {
        try {
            if(holder != null &&item != null && item.getADBean() != null){
                if (item.getADBean() instanceof NativeExpressADView) {
                    try {
                        NativeExpressADView nativeExpressADView = (NativeExpressADView) item.getADBean();
                        if (holder != null) {
                            if (holder.bdAdLayout != null) {
                                // Clearing first keeps a single ad in the container when a
                                // recycled view is rebound.
                                if (holder.bdAdLayout.getChildCount() > 0) {
                                    holder.bdAdLayout.removeAllViews();
                                }
                                if (nativeExpressADView.getParent() != null) {
                                    ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                                }
                                holder.bdAdLayout.addView(nativeExpressADView);
                                // render() is called only after the view is attached to
                                // bdAdLayout.
                                nativeExpressADView.render();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (item.getADBean() instanceof TTNativeExpressAd) {
                    try {
                        TTNativeExpressAd ttAdBean = (TTNativeExpressAd) item.getADBean();
                        // A download-type ad gets a progress listener tied to this holder before
                        // its view is attached.
                        handleTtAd(holder, ttAdBean);
                        if (holder != null && holder.bdAdLayout != null) {
                            View expressAdView = ttAdBean.getExpressAdView();
                            if (expressAdView != null) {
                                // The TT express view is detached from any previous parent
                                // before it is moved into this cleared container.
                                holder.bdAdLayout.removeAllViews();
                                if (expressAdView.getParent() != null) {
                                    ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                                }
                                holder.bdAdLayout.addView(expressAdView);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                } else if (item.getADBean() instanceof NativeResponse) {
                    // A new FeedNativeView is created on each bind, with the activity as its
                    // context. It is filled from the response and placed alone in the container.
                    // The cast requires the response to be an XAdNativeResponse.
                    final NativeResponse nativeResponse = (NativeResponse) item.getADBean();
                    final FeedNativeView bdView = new FeedNativeView(activity);
                    if (bdView.getParent() != null) {
                        ((ViewGroup) bdView.getParent()).removeView(bdView);
                    }
                    bdView.setAdData((XAdNativeResponse) nativeResponse);
                    holder.bdAdLayout.removeAllViews();
                    holder.bdAdLayout.addView(bdView);
                    // Interaction is registered on the container. The exposure callback makes the
                    // container visible, and the other two callbacks do nothing.
                    nativeResponse.registerViewForInteraction(holder.bdAdLayout, new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            if (holder.bdAdLayout != null) {
                                holder.bdAdLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onAdClick() {

                        }
                    });
                    // A click on the feed view is passed to the response's handleClick together
                    // with that view.
                    bdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (nativeResponse != null) {
                                nativeResponse.handleClick(bdView);
                            }
                        }
                    });
                }
            }else if(item != null && item.getADBean() == null){
                // An ad item without an ad object pulls one from adProvider and stores it on the
                // item, so later binds reuse it, then binds again. Because the item now holds an
                // object, the recursion goes only one level. When adProvider returns null, the
                // container stays empty.
                Object adObject = adProvider.getAd();
                if(adObject != null){
                    item.setADBean(adObject);
                    bindAdView(holder, item, position);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Requests a "chapter_bottom_landscape" ad into bdAdLayout, but only when no request was made
     * yet or more than 2 units of getNowSecondNumber have passed since the last one. Example: last
     * request at 100, now 102 skips, now 103 loads and records 103. Any failure, error or timeout
     * falls back to loadBonusAd. The success, show and prefetch callbacks do nothing here.
     */
    private void loadChapterBottomAd( final ViewHolder holder){
        long currentTime = DateTimeUtils.getNowSecondNumber();
        if (lastAdShowTime == 0 || (lastAdShowTime > 0 && (currentTime - lastAdShowTime) > 2)) {
            lastAdShowTime = currentTime;
            AdLoader.loadAd("chapter_bottom_landscape", holder.bdAdLayout, activity, new AdLoader.AdCallback() {
                @Override
                public void failed() {
                    loadBonusAd(holder);
                }

                @Override
                public void success(View p0, String p1, List<NativeExpressADView> p2) {

                }

                @Override
                public void closed(NativeExpressADView p0) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onFailed() {
                    loadBonusAd(holder);
                }

                @Override
                public void onError() {
                    loadBonusAd(holder);
                }

                @Override
                public void onTimeout() {
                    loadBonusAd(holder);
                }

                @Override
                public void onPrestrainGDTFeed(List<NativeExpressADView> p0) {

                }

                @Override
                public void onPrestrainBDFeed(List<NativeResponse> p0) {

                }

                @Override
                public void onmTTAdNative(TTNativeExpressAd p0) {

                }

                @Override
                public void onPrestrainCSJFeed(List<TTNativeExpressAd> p0) {

                }
            },null,null,false,null, 0);
        }
    }


    /**
     * Requests a "bonus" ad into the same container. Only its failed() callback reacts, by showing
     * adImage, which getItemView hides again on the next bind of this view.
     */
    private void loadBonusAd( final ViewHolder holder){
        AdLoader.loadAd( "bonus", holder.bdAdLayout, activity, new AdLoader.AdCallback() {
            @Override
            public void failed() {
                try{
                    holder.adImage.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void success(View p0, String p1, List<com.qq.e.ads.nativ.NativeExpressADView> p2) {

            }

            @Override
            public void closed(NativeExpressADView p0) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onPrestrainGDTFeed(List<NativeExpressADView> p0) {

            }

            @Override
            public void onPrestrainBDFeed(List<NativeResponse> p0) {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onmTTAdNative(TTNativeExpressAd p0) {

            }

            @Override
            public void onPrestrainCSJFeed(List<TTNativeExpressAd> p0) {

            }
        },null,null,false,null, 0);

    }

    /**
     * Other interaction types register no listener here.
     */
    private void handleTtAd(ViewHolder holder, TTNativeExpressAd ttAdBean) {
        int interactionType = ttAdBean.getInteractionType();
        // 4: download-type ad
        if (interactionType == 4) {
            registerDownloadListener(holder, ttAdBean);
        }
    }

    /**
     * Attaches a download listener to the ad and records it as the current listener for this
     * holder. A recycled holder can later show a different ad, so each callback first checks
     * isCurrentListener and returns when a newer listener has replaced it in downloadListeners.
     * downloadStarted becomes true on this listener's first active-progress callback and then
     * stays true.
     */
    private void registerDownloadListener(final ViewHolder holder, TTNativeExpressAd nativeExpressAd){
        TTAppDownloadListener callback = new TTAppDownloadListener() {
            private boolean downloadStarted = false;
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
                if (!downloadStarted) {
                    downloadStarted = true;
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

            /** 判断下载进度的条目是否是当前条目 */
            private boolean isCurrentListener() {
                // The comparison is by identity: a later registerDownloadListener call for the
                // same holder replaces the map entry, so older listeners fail this test.
                return downloadListeners.get(holder) == this;
            }
        };
        nativeExpressAd.setDownloadListener(callback);
        downloadListeners.put(holder, callback);
    }

    /**
     * Weak keys let an entry disappear once its ViewHolder is no longer referenced, without any
     * explicit cleanup.
     */
    private Map<ViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Callbacks the host supplies for page input. Panel buttons pass the item's ChapterDetail only
     * when getReadBean() is non-null, and CommentZan and toToAllCommentList receive the bean bound
     * to the tapped comment.
     */
    public interface ItemActionListener {
        void Click(View view,int x, int y);
        void Zan(TextView view, int position,ChapterDetail item);
        void CommentZan(TextView view, int position,CommentBean2 item);
        void Content(TextView view, int position,ChapterDetail item);
        void Share(View view, int position,ChapterDetail item);
        void PostComment(ChapterDetail item);
        void toToAllCommentList( ChapterDetail chapterBean,CommentBean2 commentBean);
        void ShowAllComment(ChapterDetail item);
    }
}
