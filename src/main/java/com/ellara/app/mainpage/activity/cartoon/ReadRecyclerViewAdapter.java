/*
 * Fills reader list rows with chapter page images loaded through an image loader driven by Glide
 * request options. bindItem hides the image for ad items. Otherwise it sizes the view to screen
 * width with a height scaled by the page's aspect ratio, appends a quality suffix to network
 * names, and starts a load only when the view's show_img tag differs, so rebinding the same page
 * does not reload it. getBitmap uses a direct drawable load for heights under 5000 pixels and a
 * download-to-file path for taller pages, and the file path checks the tag again before showing
 * anything. Comment helpers join raw comments with user and chapter data into CommentBean2 objects
 * and fill comment rows whose clicks go to the ItemListener.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.CommentBean;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.CommentListResult;
import com.bytedance.bdtracker.DanmakuContext;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LevelDrawableMapper;
import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.RawComment;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserInfo;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;
import com.ellara.app.mainpage.reading.EventImageView;
import com.ellara.app.mainpage.view.ZoomListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each ChapterImage is one page row, and ad items show the ad layout instead of the image.
 */
public class ReadRecyclerViewAdapter extends BaseRecyclerViewAdapter<ChapterImage> {
    public ChapterImage getShowModel() {
        return showModel;
    }

    ChapterImage showModel;

    public void setShowModel(ChapterImage showModel) {
        this.showModel = showModel;
    }

    public Map<Integer, Map<String, List<CommentBean>>> getShowDmData() {
        return showDmData;
    }

    public void setShowDmData(Map<Integer, Map<String, List<CommentBean>>> showDmData) {
        this.showDmData = showDmData;
    }


    public String getShowDm() {
        return showDm;
    }

    public void setShowDm(String showDm) {
        this.showDm = showDm;
    }

    /**
     * Chooses the suffix that withImageSuffix appends to network image names: "wp0" when true,
     * "wp1" when false.
     */
    boolean highQuality = true;

    /**
     * The comment click handlers call this listener directly, so it must be set through
     * setItemListner before any comment row can be clicked.
     */
    private ItemListener itemListener;

    boolean collected = false;

    public void setItemListner(ItemListener itemListner) {
        this.itemListener = itemListner;
    }


    boolean loaded = false;
    List<String> entries = new LinkedList<>();
    private Map<String, CommentListResult> bitmapCache = new HashMap<>();
    Map<Integer, Map<String, List<CommentBean>>> showDmData = new HashMap<>();

    String showDm = "";

    boolean locked = false;

    long lastTime = 0L;

    /**
     * The screen width is read once here and reused to size every row.
     */
    public ReadRecyclerViewAdapter(final Context context, boolean highQuality, DanmakuContext danmkuPara, List<ChapterImage> data, int mLayoutResId) {
        super(context, data, mLayoutResId);
        this.highQuality = highQuality;
        danmku = danmkuPara;
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }


    @Override
    protected void bindItem(BaseViewHolder item, final ChapterImage model, int viewtype) {
        List<View> views1 = new ArrayList<>();
        List<View> views2 = new ArrayList<>();
        List<View> views3 = new ArrayList<>();
// 初始化控件
        final EventImageView readImage = item.getView(R.id.read_image);
        final LinearLayout layoutAd = item.getView(R.id.layout_ad);
        final LinearLayout llAdComment = item.getView(R.id.ll_item_ad_comment);
        final LinearLayout ll_item_zan = item.getView(R.id.ll_item_zan);
        final LinearLayout ll_item_collect = item.getView(R.id.ll_item_collect);
        final LinearLayout ll_item_share = item.getView(R.id.ll_item_share);
        final LinearLayout ll_cartoon_detail_post_comment_button = item.getView(R.id.ll_cartoon_detail_post_comment_button);
        final TextView tv_item_title_name = item.getView(R.id.tv_item_title_name);
        final TextView tv_item_cartoon_comment_show_hot_number = item.getView(R.id.tv_item_cartoon_comment_show_hot_number);
        final TextView tv_item_zan = item.getView(R.id.tv_item_zan);
        final TextView tv_item_collect = item.getView(R.id.tv_item_collect);
        final TextView tv_cartoon_detail_chapter_content_title = item.getView(R.id.tv_cartoon_detail_chapter_content_title);

        // The view lookups above run even for a null model, and only the fill-in steps are
        // skipped.
        if (model == null) {
            return;
        }
        int height = 0;
        try {
            model.getReadBean();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // Ad rows return before any sizing or loading, so the image view keeps whatever size and
        // tag an earlier binding gave it.
        if (model.isAd()) {
            layoutAd.setVisibility(View.VISIBLE);
            readImage.setVisibility(View.GONE);
            return;
        } else {
            layoutAd.setVisibility(View.GONE);
            readImage.setVisibility(View.VISIBLE);
        }
        // This square starting size stands in until the page's own dimensions, if known, replace
        // the height below.
        if (screenWidth > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
            readImage.setLayoutParams(params);
        }
        readImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (model.getWidth() > 0 && model.getHeight() > 0) {
            try {
                // The ratio is rounded to 4 places and the height is then truncated to an int. For
                // example, a 1080 px screen and a 700×1000 page give 1080/700 = 1.542857, which
                // rounds to 1.5429, so the height is (int) 1542.9 = 1542.
                double Widthdemp = new BigDecimal((float) screenWidth / model.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                int HeightScal = (int) (model.getHeight() * Widthdemp);
                // The height is also kept for getBitmap, where it decides between the direct and
                // the download path. It stays 0 when the model has no size.
                height = HeightScal;
                readImage.getLayoutParams().width = screenWidth;
                readImage.getLayoutParams().height = HeightScal;
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
        // The tag stores the last suffixed name requested for this view. Comparing against it
        // skips reloading when a recycled view is rebound to the same page.
        if (!withImageSuffix(model.getName()).equals(readImage.getTag(R.id.show_img))) {

            readImage.setTag(R.id.show_img, withImageSuffix(model.getName()));
            getBitmap(readImage, withImageSuffix(model.getName()), 0, 0, 0, height, screenWidth, model);
        }
    }


    /**
     * Appends to entries, and any exception is logged rather than thrown.
     */
    private void addEntry(String entry) {
        try {
            entries.add(entry);
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Returns 20 with no context, and returns spValue unscaled if the metrics lookup fails.
     * Otherwise it rounds: 14 sp at scaledDensity 3.0 gives 14 × 3 + 0.5 = 42.5, which becomes 42.
     */
    public int sp2px(float spValue) {
        if (getContext() == null) {
            return 20;
        }
        float fontScale;
        try {
            fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return (int) spValue;
        }

        return (int) (spValue * fontScale + 0.5f);
    }

    private DanmakuContext danmku;

    /**
     * Comment i is bound into views.get(i), so views must hold at least as many entries as
     * comments. Otherwise get throws, the exception is logged, and only the rows added before it
     * remain.
     */
    private void addCommentViews(List<CommentBean2> comments, LinearLayout llBase, List<View> views, final ChapterDetail tbean, CommentListResult mresults) {
        try {
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    llBase.addView(bindCommentView(views.get(i), comments.get(i), i, tbean, mresults));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * A null convertView is returned unchanged. With a null tbean, the view is returned with its
     * old contents and listeners.
     */
    private View bindCommentView(View convertView, final CommentBean2 tbean, final int position, final ChapterDetail aboutCartoonBean, CommentListResult mresults) {
        if (convertView == null) {
            return convertView;
        }
        LinearLayout ll_cartoon_detail_base = (LinearLayout) convertView.findViewById(R.id.ll_cartoon_detail_base);
        TextView iv_cartoon_detail_comment_user_name = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView iv_cartoon_detail_comment_post_time = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView tv_cartoon_detail_chapter_content = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView tv_cartoon_detail_descend = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_descend);
        final TextView tv_cartoon_detail_comment_praise = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView tv_cartoon_detail_comment_number = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_number);
        ImageView iv_cartoon_detail_comment_photo = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
        TextView iv_cartoon_detail_comment_user_lvl = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);


        if (tbean != null) {
            try {
                tv_cartoon_detail_chapter_content.setText(tbean.getContent());
                tv_cartoon_detail_comment_number.setText("" + NumberFormatUtils.getReplyNumberStr(tbean.getReply_count()));
                tv_cartoon_detail_comment_praise.setText("" + NumberFormatUtils.getNumberStr(tbean.getLike_count()));

                // The praise icon switches between the filled and the plain drawable based on
                // whether the user has liked the comment.
                tv_cartoon_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(tbean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise), null, null, null);
                tv_cartoon_detail_comment_praise.setCompoundDrawablePadding(5);

                iv_cartoon_detail_comment_user_name.setText(tbean.getNickname());

                iv_cartoon_detail_comment_user_lvl.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(tbean.getLvl()));


                try {
                    // This nested try keeps a bad timestamp from skipping the chapter, avatar and
                    // click setup that follow.
                    iv_cartoon_detail_comment_post_time.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(tbean.getCreated_at())));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                if (tbean.getChapterBean() != null) {
                    tv_cartoon_detail_descend.setText("出自章节：#" + tbean.getChapterBean().getName() + "#");
                } else {
                    tv_cartoon_detail_descend.setText("");
                }
                if (!TextUtils.isEmpty(tbean.getAvatar())) {
                    // The avatar tag check mirrors the one in bindItem, so a recycled view showing
                    // the same avatar is not reloaded.
                    if (!tbean.getAvatar().equals(iv_cartoon_detail_comment_photo.getTag(R.id.show_img))) {

                        getBitmap(iv_cartoon_detail_comment_photo, tbean.getAvatar(), 30, 0, 0);
                        iv_cartoon_detail_comment_photo.setTag(R.id.show_img, tbean.getAvatar());
                    }

                }
                // The handlers capture this row's position and comment, so a later rebind replaces
                // them with new listeners.
                tv_cartoon_detail_comment_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.CommentZan(tv_cartoon_detail_comment_praise, position, tbean);
                    }
                });

                ll_cartoon_detail_base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toToAllCommentList(aboutCartoonBean, tbean);
                    }
                });

            } catch (Resources.NotFoundException e) {
                CommonUtils.getException(e);
            }
        }

        return convertView;
    }

    int screenWidth;

    /**
     * Returns null when inflation fails, including on OutOfMemoryError.
     */
    private View inflateCommentView() {
        View view = null;
        try {
            view = View.inflate(getContext(), R.layout.item_cartoon_detail_two_comment, null);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError ignored) {

        }
        return view;
    }

    private View inflateDanmakuView() {
        View view = null;
        try {
            view = View.inflate(getContext(), R.layout.item_list_image_hor_danmaku, null);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError ignored) {


        }
        return view;
    }

    /**
     * These callbacks let the host react to clicks on comment rows, such as likes and opening the
     * full comment list.
     */
    public static interface ItemListener {
        void Click(View view, int type, int position, long DmkPosition, ChapterImage model);

        void Zan(View view, int position, ChapterDetail model);

        void Share(View view, int position, ChapterDetail model);

        void Content(View view, int position, ChapterDetail model);

        void ShowAllComment(ChapterDetail model);

        void PostComment(ChapterDetail model);

        void CommentZan(TextView tv_cartoon_detail_comment_praise, int position, CommentBean2 comment);

        void toToAllCommentList(ChapterDetail model, CommentBean2 comment);


    }


    /**
     * An empty or null name becomes "". Any name containing "http", which also covers "https",
     * gets the quality suffix appended, while other names pass through unchanged.
     */
    private String withImageSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("http") || url.contains("https")) {
            if (highQuality) {

                url = url + "wp0";
            } else {

                url = url + "wp1";
            }

        }

        return url;
    }

    public void getBitmap(ImageView imageView, String url, int defresid, int errresid, int rid, int height, int width, ChapterImage model) {
        try {
            // RGB_565 uses 2 bytes per pixel instead of 4, and override sizes the decode to the
            // target width and height. The RESOURCE disk strategy caches the decoded, resized
            // result rather than the original data.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url
                    , options, height, model);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 获取图片
     *
     * @param mImageView
     * @param imageUrl
     * @param options
     */

    public void getBitmap(final ImageView mImageView, final String imageUrl, final RequestOptions options, final int height, final ChapterImage model) {
        // A null imageUrl throws at contains, and the exception is caught and logged below.
        try {
            boolean isUrl = false;
            if (imageUrl.contains("http") || imageUrl.contains("https")) {
                isUrl = true;
            }
            // The built GlideUrl is used only for network names and only when it is non-null.
            // Otherwise the plain string is loaded.
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(imageUrl);
            // Pages 5000 px tall or more skip the decode-into-view path and go to the download
            // branch. A height of 0, meaning the size is unknown, takes the direct path.
            if (height < 5000) {
                ImageLoader.with(getContext())
                        .asDrawable()
                        .load(isUrl && glideUrl != null ? glideUrl : imageUrl)
                        .apply(options)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return handleReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false after reporting lets Glide carry on with its
                                // default failure handling, which shows the error drawable.
                                CommonUtils.setFabricEvent(imageUrl, e, getContext());
                                return false;
                            }

                            public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide place the resource into the view
                                // itself and run the fade-in transition.
                                return false;
                            }

                        }).transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                        .into(mImageView);
            } else {
                // The downloaded file is handed to showFile instead of being decoded by the loader
                // into the view.
                ImageLoader.with(getContext()).load(imageUrl).load(isUrl && glideUrl != null ? glideUrl : imageUrl).apply(options).downloadOnly(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showFile((File) resource, transition);
                    }


                    public void showFile(File file, Transition<? super File> transition) {
                        try {
                            // The view may have been rebound to another page meanwhile.
                            if (!imageUrl.equals(mImageView.getTag(R.id.show_img))) {
                                return;
                            }
                            Uri uri = Uri.fromFile(file);
                            // An OutOfMemoryError while setting the URI is posted on the EventBus
                            // rather than thrown.
                            mImageView.setImageURI(uri);
                        } catch (OutOfMemoryError e) {
                            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                });
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while starting the load is reported on the EventBus in the same
            // way as the one in showFile.
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Warms the loader's cache for a page without a target view, using the same URL choice as
     * getBitmap but without a placeholder or RGB_565 format.
     */
    public void getBitmaps(final String imageUrl, int Width, int Height, final ChapterImage chapterImage) {
        try {
            RequestOptions options = new RequestOptions()
                    .override(Width, Height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            boolean isUrl = false;
            if (imageUrl.contains("http") || imageUrl.contains("https")) {
                isUrl = true;
            }
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(imageUrl);
            ImageLoader.with(getContext())
                    .asDrawable()
                    .load(isUrl && glideUrl != null ? glideUrl : imageUrl)
                    .apply(options)
                    .preload();
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void updataView(int position, ListView listView, boolean isClick) {

    }

    public boolean isCollent() {
        return collected;
    }

    public void setCollent(boolean collected) {
        this.collected = collected;
    }

    public void updataItem(ChapterImage tbean, int id, ZoomListView scrollView, int scrollY, int top) {
    }

    public void updataItemTwo(DanmakuContext danmkuPara, ChapterImage tbean, ZoomListView scrollView, String getpostfix) {
    }

    /**
     * A position is on screen only between the first and last visible rows. For example, with
     * first visible 10 and id 12, the child index is 2.
     */
    public void updataViewTwo(int id, ListView listView, boolean isClick, int showcount) {
        try {
            if (getContext() == null) {
                return;
            }
            int firstListItemPosition = listView.getFirstVisiblePosition();
            int lastListItemPosition = listView.getLastVisiblePosition();
            if (id >= firstListItemPosition && id <= lastListItemPosition) {
                //得到要更新的item的view
                final int childIndex = id - firstListItemPosition;
                listView.getChildAt(childIndex);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {

        }
    }


    /**
     * Returns null when the result has no comment list or anything throws, and an empty list when
     * the comment list is empty. Null raw entries are skipped.
     */
    private List<CommentBean2> buildComments(CommentListResult commentListResult) {
        try {
            List<CommentBean2> comments = new LinkedList<CommentBean2>();
            if (commentListResult.getComments() != null) {
                List<RawComment> rawComments = commentListResult.getComments();
                Map<Integer, UserInfo> users = commentListResult.getUsers();
                Map<Integer, ChapterInfo> chapters = commentListResult.getChapters();

                if (rawComments != null && rawComments.size() > 0) {

                    for (int i = 0; i < rawComments.size(); i++) {
                        RawComment rawComment = rawComments.get(i);
                        if (rawComment != null) {
                            CommentBean2 result = new CommentBean2();
                            result.setContent(rawComment.getContent());

                            result.setCreated_at(rawComment.getCreated_at());
                            result.setUid(rawComment.getUid());
                            result.setChapterid(rawComment.getChapterid());

                            result.setLike_count(rawComment.getLike_count());
                            result.setReply_count(rawComment.getReply_count());

                            result.setId(rawComment.getId());
                            result.setLiked(rawComment.isLiked());
                            // User fields are copied only when the users map has an entry for this
                            // uid. Otherwise avatar, nickname, gender and level stay unset.
                            if (users != null && users.size() > 0) {
                                UserInfo userInfo = users.get(rawComment.getUid());
                                if (userInfo != null) {
                                    result.setAvatar(userInfo.getAvatar());
                                    result.setNickname(userInfo.getNickname());
                                    result.setGender(userInfo.getGender());
                                    result.setLvl(userInfo.getLvl());
                                }
                            }
                            if (chapters != null && chapters.size() > 0) {
                                ChapterInfo chapterInfo = chapters.get(rawComment.getChapterid());
                                // The chapter may be null when the map lacks this chapter id, and
                                // bindCommentView then shows an empty source line.
                                result.setChapterBean(chapterInfo);
                            }
                            comments.add(result);
                        }
                    }
                }
                return comments;
            }
            return null;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }


}
