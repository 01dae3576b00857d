/*
 * Builds views, routes between screens and keeps small persisted flags for the app's comic,
 * book-list and community pages. Builder methods take server beans, size each cell from the screen
 * width, load covers through getBitmap or getUniversBitmap and attach click listeners that call
 * the route methods, so a tap on a built view leads straight to toCartoonDetailActivity,
 * toBookListDetailsActivity and the like. Many routes first ask UserOnlineChecker and send offline
 * users to LoginActivity or a login dialog from the offline callback. Flags such as sign-in day,
 * night mode and guidance state are read and written through SettingDbUtil records keyed by fixed
 * strings. Exceptions are mostly caught where they arise and passed to getException, and the one
 * shared mutable state is remarkNameMap, written by refreshName and read by getName.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.loginpage.activity.LoginActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.SpActivityActivity;
import com.ellara.app.mainpage.activity.ad.ADFailureInAnimActivity;
import com.ellara.app.mainpage.activity.ad.ADH5InAnimActivity;
import com.ellara.app.mainpage.activity.ad.ADInAnimActivity;
import com.ellara.app.mainpage.activity.ad.RewardVideoActivity;
import com.ellara.app.mainpage.activity.booklist.BookListDetailsActivity;
import com.ellara.app.mainpage.activity.booklist.BookListMoreThreeListActivity;
import com.ellara.app.mainpage.activity.booklist.CartoonDetailsBookListActivity;
import com.ellara.app.mainpage.activity.booklist.CreateBookListActivity;
import com.ellara.app.mainpage.activity.booklist.MyBookListActivity;
import com.ellara.app.mainpage.activity.booklist.UpdateBookListActivity;
import com.ellara.app.mainpage.activity.cartoon.AllNumberBuyChapterActivity;
import com.ellara.app.mainpage.activity.cartoon.AllShowChapterListActivity;
import com.ellara.app.mainpage.activity.cartoon.AllShowChapterListTwoActivity;
import com.ellara.app.mainpage.activity.cartoon.AuthorProductionListActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyListDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonLastLoginDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonLoginDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonPayVipDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonTelLoginDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.ClassifyActivity;
import com.ellara.app.mainpage.activity.cartoon.CommentCartoonDetailsListActivity;
import com.ellara.app.mainpage.activity.cartoon.DiscoverActivity;
import com.ellara.app.mainpage.activity.cartoon.GuidanceActivity;
import com.ellara.app.mainpage.activity.cartoon.GuidanceTwoActivity;
import com.ellara.app.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivity;
import com.ellara.app.mainpage.activity.comment.ChapterCommentActivity;
import com.ellara.app.mainpage.activity.comment.PostCommentActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.main.MainMoreOneListActivity;
import com.ellara.app.mainpage.activity.main.MainMoreThreeListActivity;
import com.ellara.app.mainpage.activity.main.MainMoreTwoListActivity;
import com.ellara.app.mainpage.activity.mine.AllShowTaskDialogActivity;
import com.ellara.app.mainpage.activity.mine.BindWxActivity;
import com.ellara.app.mainpage.activity.mine.CancelAutomaticBuyCartoonActivity;
import com.ellara.app.mainpage.activity.mine.ConcernWXActivity;
import com.ellara.app.mainpage.activity.mine.ContactUsActivity;
import com.ellara.app.mainpage.activity.mine.FeedbackActivity;
import com.ellara.app.mainpage.activity.mine.GetAllTaskDialogActivity;
import com.ellara.app.mainpage.activity.mine.GetAllTaskHasCoinsDialogActivity;
import com.ellara.app.mainpage.activity.mine.GetMoneyDialogActivity;
import com.ellara.app.mainpage.activity.mine.LightOrDayDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.app.mainpage.activity.mine.MineBuyCartoonListActivity;
import com.ellara.app.mainpage.activity.mine.MineConsumptionActivity;
import com.ellara.app.mainpage.activity.mine.MineContentActivity;
import com.ellara.app.mainpage.activity.mine.MineGetAllMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MinePraiseMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineQuestionListActivity;
import com.ellara.app.mainpage.activity.mine.MineSettingBingMobile;
import com.ellara.app.mainpage.activity.mine.MineSettingBingTwoMobile;
import com.ellara.app.mainpage.activity.mine.MineSettingIdiographActivity;
import com.ellara.app.mainpage.activity.mine.MineShowMoneyActivity;
import com.ellara.app.mainpage.activity.mine.MineSignToInADDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineSignToInAnimActivity;
import com.ellara.app.mainpage.activity.mine.MineSignToInDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineSystemMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineThemeDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineToMeMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineWalletActivity;
import com.ellara.app.mainpage.activity.mine.NoLoginDialogActivity;
import com.ellara.app.mainpage.activity.mine.NoOnePayDialogActivity;
import com.ellara.app.mainpage.activity.mine.NotificationDialogActivity;
import com.ellara.app.mainpage.activity.mine.PayingMonthDialogActivity;
import com.ellara.app.mainpage.activity.mine.RechargeActivity;
import com.ellara.app.mainpage.activity.mine.RedeemCodeActivity;
import com.ellara.app.mainpage.activity.mine.SettingMineContentActivity;
import com.ellara.app.mainpage.activity.mine.SettingMineName;
import com.ellara.app.mainpage.activity.mine.ShareGZActivity;
import com.ellara.app.mainpage.activity.mine.ShareToFriendContentActivity;
import com.ellara.app.mainpage.activity.mine.ShowMainPayMonthActivity;
import com.ellara.app.mainpage.activity.mine.ShowMainPayOneMoneythActivity;
import com.ellara.app.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.app.mainpage.activity.mine.SurplusVipDialogActivity;
import com.ellara.app.mainpage.activity.mine.TaskDialogActivity;
import com.ellara.app.mainpage.activity.mine.ToPayMonthActivity;
import com.ellara.app.mainpage.activity.mine.UserDescriptionAppDialogActivity;
import com.ellara.app.mainpage.activity.news.NewDetailsActivity;
import com.ellara.app.mainpage.manager.CartoonReadManager;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.MyImageView;
import com.ellara.app.newyear.DissertationActivity;
import com.ellara.app.publicviews.FlowLayout;
import com.ellara.app.webview.H5Activity;
import com.ellara.app.webview.LuckyH5Activity;
import com.ellara.app.webview.MineBarH5Activity;
import com.ellara.app.webview.UserH5Activity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no instance state apart from the static remarkNameMap; every method is static, and most
 * start by returning early when the activity or context is null, so passing the reference of a
 * closing screen usually just does nothing.
 */
public class CommonUtils {


    /**
     * Item types sent by the server. onRecommandItemClick, the five-argument
     * toCartoonDetailActivity and onAllItemClick choose their target screen by comparing an item's
     * type with these four strings, and isShowHeads and isShowSp remove any entry whose type is
     * none of them.
     */
    public static final String TYPE_COMIC = "comic";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_S2019 = "s2019";
    public static final String TYPE_ALBUM = "album";
    public static final int ITEM_MARGIN_DP = 5;//单位：dp


    /**
     * Reference width and height of a pay-month cover; they are passed with a computed cell width
     * to LayoutScaleUtils.getAnoHeigh to get each cell's height in the pay-month grids.
     */
    public static final int ITEM_W = 630;
    public static final int ITEM_H = 840;
    /**
     * Reference size handed to getAnoHeigh for the three-column book-list cells built by
     * mBookListThreeModelItem.
     */
    public static final int BOOK_LIST_ITEM_W = 138;
    public static final int BOOK_LIST_ITEM_H = 190;


    /**
     * 加载一个 列表
     *
     * @param context
     * @param payMonthModel
     */
    public static void mShowPayMonthModelItem(LinearLayout layout, PayMonthModel payMonthModel, final Context context, int position, final Activity activity) {
        if (payMonthModel == null) {
            return;
        }
        // Picks the layout from the model's col_count: 3 builds the three-column cover grid, while
        // 1 and every other value build the one-column list with descriptions, so an unexpected
        // count still shows the comics. A null model adds nothing to layout.
        if (payMonthModel.getCol_count() == 1) {
            mOnePayMonthModelItem(layout, payMonthModel, context, activity);
        } else if (payMonthModel.getCol_count() == 3) {
            mThreePayMonthModelItem(layout, payMonthModel, context, activity);
        } else {
            mOnePayMonthModelItem(layout, payMonthModel, context, activity);
        }
    }

    /**
     * 加载一个 列表
     *
     * @param context
     * @param
     */
    public static void mShowPayMonthModelItems(LinearLayout layout, ComicSection comicSection, final Context context, final Activity activity, boolean isFree, boolean isLimitFree) {
        if (comicSection == null) {
            return;
        }
        // A ComicSection has only the three-column variant; isFree and isLimitFree decide which
        // badge and caption each cell shows.
        mThreePayMonthModelItems(layout, comicSection, context, activity, isFree, isLimitFree);
    }

    /**
     * 加载三张图片列表  有免费 VIP  和 限时免费
     *
     * @param
     */
    public static void mThreePayMonthModelItems(LinearLayout layout, ComicSection comicSection, final Context context, final Activity activity, boolean isFree, boolean isLimitFree) {
        // Returns without touching layout when context, the section, or its data list is null or
        // empty; otherwise it adds one vertical LinearLayout wrapping a FlowLayout and fills that
        // with one inflated cell per non-null comic.
        if (context == null) {
            return;
        }
        if (comicSection == null) {
            return;
        }
        try {
            List<ComicItem> listData = comicSection.getData();
            if (listData == null || listData.size() == 0) {
                return;
            }
            // The wrapper is created from activity while the FlowLayout and cells use context. The
            // wrapper is added to layout before any cell is built, so a failure partway through
            // leaves the cells built so far on screen.
            LinearLayout linearLayout = new LinearLayout(activity);
            FlowLayout flowLayout = new FlowLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 3.5f));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(flowLayout);
            layout.addView(linearLayout, layoutParams);
            // Three cells share the screen width after 28dp is taken off. Example: on a 1080-pixel
            // screen where dip2px gives 84 for 28dp, each cell is (1080 - 84) / 3 = 332 pixels
            // wide; the height then comes from getAnoHeigh with the 630 by 840 reference.
            int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 28f)) / 3;
            int hi = LayoutScaleUtils.getAnoHeigh(CommonUtils.ITEM_W, CommonUtils.ITEM_H, width);
            for (int i = 0; i < listData.size(); i++) {
                final ComicItem payMonthComic = listData.get(i);
                if (payMonthComic != null) {
                    View view = View.inflate(context, R.layout.item_main_pay_month_three_other, null);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
                    TextView tvStatusTwo = (TextView) view.findViewById(R.id.tv_status_two);
                    TextView tvOneName = (TextView) view.findViewById(R.id.tv_one_name);
                    TextView tvUpdateName = (TextView) view.findViewById(R.id.tv_update_name);
                    RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rl_one);
                    // Sizes are applied only when both width and height are non-zero, so a zero
                    // from the screen width or getAnoHeigh leaves the XML sizes in place.
                    // Container, cover and title all get the same width, which keeps each title
                    // under its own cover.
                    if (width != 0 && hi != 0) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlItem.getLayoutParams();
                        if (layoutParams1 != null) {
                            layoutParams1.height = hi;
                            layoutParams1.width = width;
                            rlItem.setLayoutParams(layoutParams1);
                        }
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivOne.getLayoutParams();
                        if (layoutParams2 != null) {
                            layoutParams2.width = width;
                            ivOne.setLayoutParams(layoutParams2);
                        }
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvOneName.getLayoutParams();
                        if (layoutParams3 != null) {
                            layoutParams3.width = width;
                            tvOneName.setLayoutParams(layoutParams3);
                        }
                    }
                    setFitXY(ivOne);
                    CommonUtils.setTextViewSize(tvOneName);
                    tvOneName.setText(payMonthComic.getName());

                    // isFree wins over isLimitFree when both are set. Free shows the first badge
                    // with the latest chapter name; limited-free hides that badge, shows the
                    // second one and the remaining days; otherwise the caption shows the VIP
                    // saving and the badge a fixed 8折 text.
                    if (isFree) {
                        tvStatusTwo.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvUpdateName.setText("更新至" + payMonthComic.getLatest_chapter_name());
                        tvStatus.setText("免费");
                        tvStatus.setBackgroundResource(R.color.bg_ff7755);
                    } else if (isLimitFree) {
                        tvStatusTwo.setVisibility(View.VISIBLE);
                        tvStatus.setVisibility(View.GONE);
                        tvUpdateName.setText("剩余" + payMonthComic.getRemain_day() + "天");
                        CommonUtils.setTextViewSize(tvStatusTwo);
                        tvStatusTwo.setText("限时免费");
                        tvStatusTwo.setBackgroundResource(R.color.bg_b60016);
                    } else {
                        tvStatusTwo.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        tvUpdateName.setText("VIP省" + payMonthComic.getVip_save() + "钻石");
                        tvStatus.setText("8折");
                        tvStatus.setBackgroundResource(R.color.bg_FF0000);
                    }

                    // The show_img tag holds the URL last requested for an ImageView, and the load
                    // is skipped when it already equals the cover, which matters when a view is
                    // bound again. A freshly inflated view has no tag, so every non-empty cover is
                    // requested here. showRound 0 with w 0 selects getBitmap's unrounded
                    // fit-centre options without a size override.
                    if (!TextUtils.isEmpty(payMonthComic.getCover()) && !(payMonthComic.getCover().equals(ivOne.getTag(R.id.show_img)))) {
                        CommonUtils.getBitmap(context, ivOne, payMonthComic.getCover(), 0, 0, 0, 0, 0);
                        ivOne.setTag(R.id.show_img, payMonthComic.getCover());
                    }
                    // The comic id is turned into a string and passed to the three-argument
                    // toCartoonDetailActivity, whose first parameter is a Context, so this tap
                    // opens the details screen without posting a statistic.
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            toCartoonDetailActivity(activity, "" + payMonthComic.getId(), false);
                        }
                    });
                    flowLayout.addView(view);
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop; cells added before it stay in the layout.
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载一个 列表
     *
     * @param context
     * @param payMonthModel
     */
    public static void mOnePayMonthModelItem(LinearLayout layout, PayMonthModel payMonthModel, final Context context, final Activity activity) {
        // Builds one FlowLayout of rows, each showing a comic's cover, title, author, latest
        // chapter, description, flag image and tag chips. Returns early without changes on a null
        // context, a null model or an empty data list.
        if (context == null) {
            return;
        }
        if (payMonthModel == null) {
            return;
        }
        try {
            List<PayMonthComic> listData = payMonthModel.getData();
            if (listData == null || listData.size() == 0) {
                return;
            }
            FlowLayout flowLayout = new FlowLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 20dp between rows and 10/25/10/20dp padding inside the FlowLayout; the rounded
            // coloured background is set on the caller's layout, not on the FlowLayout.
            flowLayout.setVerticalSpacing(DensityUtils.dip2px(context, 20f));//单位为dp
            flowLayout.setPadding(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 25f), DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 20f));
            layout.addView(flowLayout, layoutParams);
            // The background colour comes from the model's colour string through Color.parseColor.
            // A missing colour object, a null string, or a string parseColor rejects all land in
            // the catch, which sets the shape_bg_ff7755 drawable instead, so the card still gets a
            // background.
            try {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 10f));
                gradientDrawable.setColor(Color.parseColor(payMonthModel.getColor().getBackground_()));
                layout.setBackground(gradientDrawable);
            } catch (Exception e) {
                CommonUtils.getException(e);
                layout.setBackgroundResource(R.drawable.shape_bg_ff7755);
            }
            // Covers here have a fixed 112dp width rather than a share of the screen width; the
            // height comes from getAnoHeigh with the 630 by 840 reference.
            int width = DensityUtils.dip2px(context, 112f);
            int hi = LayoutScaleUtils.getAnoHeigh(CommonUtils.ITEM_W, CommonUtils.ITEM_H, width);
            for (int i = 0; i < listData.size(); i++) {
                final PayMonthComic payMonthComic = listData.get(i);
                if (payMonthComic != null) {
                    View view = View.inflate(context, R.layout.item_main_pay_month_one, null);
                    ImageView ivListStat = (ImageView) view.findViewById(R.id.iv_stat);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvOneName = (TextView) view.findViewById(R.id.tv_one_name);
                    TextView tvOneNameOne = (TextView) view.findViewById(R.id.tv_one_name_one);
                    TextView tvOneUpdateChapterName = (TextView) view.findViewById(R.id.tv_one_update_chapter_name);
                    TextView tvPayContent = (TextView) view.findViewById(R.id.tv_pay_content);
                    LinearLayout llListAddStat = (LinearLayout) view.findViewById(R.id.ll_add_stat);

                    setFitXY(ivOne);
                    // Only the cover is resized; the text views keep their sizes from the item
                    // layout.
                    if (width != 0 && hi != 0) {
                        RelativeLayout.LayoutParams ivOneLayoutParams = (RelativeLayout.LayoutParams) ivOne.getLayoutParams();
                        if (ivOneLayoutParams != null) {
                            ivOneLayoutParams.height = hi;
                            ivOneLayoutParams.width = width;
                            ivOne.setLayoutParams(ivOneLayoutParams);
                        }
                    }
                    CommonUtils.setTextViewSize(tvOneName);
                    tvOneName.setText(payMonthComic.getName());
                    // Without an author the author line keeps the text the layout gives it.
                    if (payMonthComic.getAuthor() != null) {
                        tvOneUpdateChapterName.setText(payMonthComic.getAuthor().getNickname());
                    }
                    tvOneNameOne.setText("更新至" + payMonthComic.getLatest_chapter_name());
                    tvPayContent.setText(payMonthComic.getDescription());
                    if (!TextUtils.isEmpty(payMonthComic.getCover()) && !(payMonthComic.getCover().equals(ivOne.getTag(R.id.show_img)))) {
                        // showRound 4 takes getBitmap's rounded branch: 4dp corners, centre crop,
                        // the head placeholder and error image, and an override of the 0 by 0
                        // passed here.
                        CommonUtils.getBitmap(context, ivOne, payMonthComic.getCover(), 4, 0, 0, 0, 0);
                        ivOne.setTag(R.id.show_img, payMonthComic.getCover());
                    }
                    // The flag image is requested only when the comic supplies a non-empty URL
                    // that differs from the view's show_img tag; otherwise ivListStat keeps what
                    // the layout gives it.
                    if (!TextUtils.isEmpty(payMonthComic.getFlag_img_url()) && !payMonthComic.getFlag_img_url().equals(ivListStat.getTag(R.id.show_img))) {
                        CommonUtils.getBitmap(context, ivListStat, payMonthComic.getFlag_img_url(), 0, 0, 0, 0, 0);
                        ivListStat.setTag(R.id.show_img, payMonthComic.getFlag_img_url());
                    }
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            toCartoonDetailActivity(activity, "" + payMonthComic.getId(), false);
                        }
                    });
                    // Clearing the chip row first means it holds only this comic's tags, whatever
                    // children the item layout ships with.
                    llListAddStat.removeAllViews();
                    if (payMonthComic != null) {
                        // Each non-null tag inflates a chip with its name in a fixed dark-red text
                        // colour and the 包月 background from getBg, whatever category the tag
                        // itself names; null tags add nothing.
                        List<TagBean> mTags = payMonthComic.getTags();
                        if (mTags != null && mTags.size() > 0) {
                            if (mTags != null && mTags.size() > 0) {
                                for (int v = 0; v < mTags.size(); v++) {
                                    TagBean tagBean = mTags.get(v);
                                    if (tagBean != null) {
                                        View addLayoutVIew = View.inflate(context, R.layout.item_main_update_add_mark, null);
                                        if (addLayoutVIew != null) {
                                            LinearLayout llUpdateAddMarkItem = (LinearLayout) addLayoutVIew.findViewById(R.id.ll_update_add_mark_item);
                                            TextView tvUpdateAddMark = (TextView) addLayoutVIew.findViewById(R.id.tv_cartoon_mark);
                                            if (tagBean == null) {
                                                llUpdateAddMarkItem.setVisibility(View.GONE);
                                            }
                                            tvUpdateAddMark.setText(tagBean.getName());
                                            tvUpdateAddMark.setTextColor(context.getResources().getColor(R.color.bg_970517));
                                            tvUpdateAddMark.setBackgroundResource(CommonUtils.getBg("包月"));
                                        }
                                        llListAddStat.addView(addLayoutVIew);
                                    }
                                }
                            }
                        }
                    }
                    flowLayout.addView(view);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载三张图片列表  有免费 VIP  和 限时免费
     *
     * @param
     */
    public static void mThreePayMonthModelItem(LinearLayout layout, PayMonthModel payMonthModel, final Context context, final Activity activity) {
        // Builds a white card holding a three-column FlowLayout of covers with titles, placed on
        // the caller's layout, which gets a rounded coloured background; model id 2 also gets a 更多
        // button under the grid. Returns early on a null context, model, or an empty data list.
        if (context == null) {
            return;
        }
        if (payMonthModel == null) {
            return;
        }
        try {
            List<PayMonthComic> listData = payMonthModel.getData();
            if (listData == null || listData.size() == 0) {
                return;
            }
            LinearLayout linearLayout = new LinearLayout(activity);
            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setPadding(DensityUtils.dip2px(context, 15f), 0, DensityUtils.dip2px(context, 14f), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setBackgroundResource(R.drawable.shape_bg_ffffff);
            flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 3f));
            // Padding is set on the caller's layout itself, so every child of that layout is inset
            // by 10/25/10/15dp, not only the card added here.
            layout.setPadding(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 25f), DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 15f));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(flowLayout);
            layout.addView(linearLayout, layoutParams);
            // Same colour handling as mOnePayMonthModelItem: a missing or unparseable colour lands
            // in the catch and falls back to the shape_bg_ff7755 drawable.
            try {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dip2px(context, 10f));
                gradientDrawable.setColor(Color.parseColor(payMonthModel.getColor().getBackground_()));
                layout.setBackground(gradientDrawable);
            } catch (Exception e) {
                CommonUtils.getException(e);
                layout.setBackgroundResource(R.drawable.shape_bg_ff7755);
            }
            // Three covers share the screen width less 76dp. Example: on a 1080-pixel screen where
            // dip2px gives 228 for 76dp, each cover is (1080 - 228) / 3 = 284 pixels wide, and
            // getAnoHeigh with the 630 by 840 reference gives its height.
            int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 76f)) / 3;
            int hi = LayoutScaleUtils.getAnoHeigh(CommonUtils.ITEM_W, CommonUtils.ITEM_H, width);
            for (int i = 0; i < listData.size(); i++) {
                final PayMonthComic payMonthComic = listData.get(i);
                if(payMonthComic!=null){
                    View view = View.inflate(context, R.layout.item_main_pay_month_three, null);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvOneName = (TextView) view.findViewById(R.id.tv_one_name);
                    // Only the cover is resized here, and only when both computed sizes are
                    // non-zero.
                    if (width != 0 && hi != 0) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ivOne.getLayoutParams();
                        if (layoutParams1 != null) {
                            layoutParams1.height = hi;
                            layoutParams1.width = width;
                            ivOne.setLayoutParams(layoutParams1);
                        }
                    }
                    setFitXY(ivOne);
                    CommonUtils.setTextViewSize(tvOneName);
                    tvOneName.setText(payMonthComic.getName());
                    if (!TextUtils.isEmpty(payMonthComic.getCover()) && !(payMonthComic.getCover().equals(ivOne.getTag(R.id.show_img)))) {
                        CommonUtils.getBitmap(context, ivOne, payMonthComic.getCover(), 4, 0, 0, 0, 0);
                        ivOne.setTag(R.id.show_img, payMonthComic.getCover());
                    }
                    view.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            toCartoonDetailActivity(activity, "" + payMonthComic.getId(), false);
                        }
                    });
                    flowLayout.addView(view);
                }
            }
            // Only the model whose id is 2 gets the 更多 button, added inside the white card below
            // the grid with 10/14/10/13dp margins.
            if (payMonthModel.getId() == 2) {
                TextView textView = new TextView(activity);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 14f), DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 13f));
                textView.setText("更多");
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources().getColor(R.color.bg_333333));
                textView.setPadding(0, DensityUtils.dip2px(context, 8f), 0, DensityUtils.dip2px(context, 9f));
                textView.setBackgroundResource(R.drawable.shape_pay_fff_to_ccc_bg);
                linearLayout.addView(textView, layoutParams1);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ClassifyActivity with isFinish 0, payType 0 and isactivity 2; the
                        // four-argument overload adds finishNow 1 before the Intent is built. A
                        // plain click listener is used here, unlike the covers.
                        CommonUtils.toClassifyActivity(activity, 0, 0, 2);
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载资讯列表
     *
     * @param context
     * @param newListBean
     */
    public static void mShowNewListItem(LinearLayout layout, Context context, NewListBean newListBean, int width, int hi) {
        if (newListBean == null) {
            return;
        }
        // The number of cover URLs decides the layout: exactly one builds a single wide image,
        // exactly three a row of three images, and any other count, two included, adds nothing. A
        // null bean or an empty list also adds nothing.
        List<String> listData = newListBean.getCover();
        if (listData == null || listData.size() == 0) {
            return;
        }
        if (listData.size() == 1) {
            mOneNewsModelItem(layout, listData, context, width, hi);
        } else if (listData.size() == 3) {
            mThreeNewsModelItem(layout, listData, context, width, hi);
        }
    }

    /**
     * 加载一个 列表
     *
     * @param context
     * @param listData
     */
    public static void mOneNewsModelItem(LinearLayout layout, List<String> listData, final Context context, int width, int hi) {
        if (context == null) {
            return;
        }
        if (listData == null || listData.size() == 0) {
            return;
        }
        try {
            // The image height comes from getAnoHeigh with a 355 by 164 reference and the width
            // the caller passed; the image is stretched to that box with FIT_XY.
            int heigh = LayoutScaleUtils.getAnoHeigh(355, 164, width);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            ImageView ivOne = new ImageView(context);
            ivOne.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, heigh);
            ivOne.setId(R.id.id01);
            // A new ImageView carries no show_img tag yet, so a non-null first URL is requested
            // every time, with the image loader overriding the decode size to the computed width
            // and height.
            if (!listData.get(0).equals(ivOne.getTag(R.id.show_img))) {
                CommonUtils.getBitmap(context, ivOne, listData.get(0), 0, 0, 0, width, heigh);
                ivOne.setTag(R.id.show_img, listData.get(0));
            }
            relativeLayout.addView(ivOne, layoutParams);
            layout.addView(relativeLayout);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载三张图片列表
     *
     * @param context
     * @param listData
     */
    public static void mThreeNewsModelItem(LinearLayout layout, List<String> listData, final Context context, int width, int hi) {
        // Expects at least three URLs; mShowNewListItem calls it only when the list has exactly
        // three. With fewer entries get(1) or get(2) throws, and the catch leaves layout without
        // the row.
        if (context == null) {
            return;
        }
        if (listData == null || listData.size() == 0) {
            return;
        }
        try {
            View view = View.inflate(context, R.layout.item_main_new_three_img, null);
            ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
            ImageView ivTwo = (ImageView) view.findViewById(R.id.iv_two);
            ImageView ivThree = (ImageView) view.findViewById(R.id.iv_three);
            // Each of the three slots loads only when its URL is non-empty and differs from the
            // slot's show_img tag, so an empty string leaves that slot with the layout's default
            // drawable.
            if (!TextUtils.isEmpty(listData.get(0)) && !(listData.get(0).equals(ivOne.getTag(R.id.show_img)))) {
                CommonUtils.getBitmap(context, ivOne, listData.get(0), 0, 0, 0, 0, 0);
                ivOne.setTag(R.id.show_img, listData.get(0));
            }
            if (!TextUtils.isEmpty(listData.get(1)) && !(listData.get(1).equals(ivTwo.getTag(R.id.show_img)))) {
                CommonUtils.getBitmap(context, ivTwo, listData.get(1), 0, 0, 0, 0, 0);
                ivTwo.setTag(R.id.show_img, listData.get(1));
            }
            if (!TextUtils.isEmpty(listData.get(2)) && !(listData.get(2).equals(ivThree.getTag(R.id.show_img)))) {
                CommonUtils.getBitmap(context, ivThree, listData.get(2), 0, 0, 0, 0, 0);
                ivThree.setTag(R.id.show_img, listData.get(2));
            }
            layout.addView(view);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载三张图片列表
     *
     * @param context
     * @param listData
     * @param layout
     */
    public static void mThreeCartoonReadDetailsModelItem(final LinearLayout layout, final List<CartoonItemBean> listData,
                                                         final Context context, final Activity activity, int moreW) {
        if (context == null) {
            return;
        }
        try {
            if (listData == null && listData.size() == 0) {
                return;
            }
            // moreW is an available width the caller may pass; 0, or anything not below the screen
            // width, falls back to the screen width. 50dp is taken off before the space is split
            // into three cells.
            final int sw = ScreenUtils.getScreenWidth(context);
            int allW;
            if (moreW == 0 || moreW >= sw) {
                allW = sw - DensityUtils.dip2px(context, 50f);
            } else {
                allW = moreW - DensityUtils.dip2px(context, 50f);
            }
            // Example: with a 1080-pixel screen, moreW 0 and dip2px giving 150 for 50dp, allW is
            // 930 and each cell 310 pixels wide; getAnoHeigh with a 119 by 163 reference gives the
            // cover height.
            final int width = allW / 3;
            int heigh = LayoutScaleUtils.getAnoHeigh(119, 163, width);
            // Rows are the item count divided by three, at least one: 6 items give 2 rows, 2 items
            // give 0 and so 1. The caller's layout height is fixed to rows times (cover height +
            // 34dp) before the FlowLayout fills it.
            int hi = listData.size() / 3;
            if (hi <= 0) {
                hi = 1;
            }
            // The cast assumes layout sits inside a LinearLayout; other parents' params throw a
            // ClassCastException and the catch abandons the whole build.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            if (lp != null) {
                lp.height = (heigh + DensityUtils.dip2px(context, 34f)) * hi;
                layout.setLayoutParams(lp);
            }
            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 9.5f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(flowLayout, layoutParams);
            for (int i = 0; i < listData.size(); i++) {
                final CartoonItemBean cartoonListItemBean = listData.get(i);
                if (cartoonListItemBean != null) {
                    View view = View.inflate(context, R.layout.item_cattoon_details_three_item, null);
                    LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_main);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_cartoon_detail_bottom_one_img);
                    TextView tvName = (TextView) view.findViewById(R.id.iv_cartoon_detail_bottom_one_name);
                    if (width != 0 && heigh != 0) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivOne.getLayoutParams();
                        if (layoutParams1 != null) {
                            layoutParams1.height = heigh;
                            layoutParams1.width = width;
                            ivOne.setLayoutParams(layoutParams1);
                        }
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                        if (layoutParams2 != null) {
                            layoutParams2.width = width;
                            tvName.setLayoutParams(layoutParams2);
                        }
                    }
                    tvName.setText(listData.get(i).getName());
                    setTextViewSize(tvName);
                    // The item's cover must be non-null: a null cover throws on equals, which
                    // stops the loop with earlier cells kept.
                    if (!listData.get(i).getCover().equals(ivOne.getTag(R.id.show_img))) {
                        CommonUtils.getBitmap(context, ivOne, listData.get(i).getCover(), 0, 0, 0, width, heigh);
                        ivOne.setTag(R.id.show_img, listData.get(i).getCover());
                    }
                    // Only the cover image gets the click; tapping the title does nothing.
                    setRecommandCartoonDetailsEvent(ivOne, listData.get(i), activity);
                    flowLayout.addView(view);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载显示推荐列表
     *
     * @param context
     * @param bookListModel
     * @param layout
     */
    public static void mShowBookListModelItem(LinearLayout layout, BookListBean bookListModel,
                                              final Context context, int status, final Activity activity) {
        // status 2 builds two columns and 3 builds three; any other value adds nothing to layout.
        if (status == 2) {
            mBookListTwoModelItem(layout, bookListModel, context, activity);
        } else if (status == 3) {
            mBookListThreeModelItem(layout, bookListModel, context, activity);
        }
    }

    /**
     * 加载二张图片列表
     *
     * @param context
     * @param bookListModel
     */
    public static void mBookListTwoModelItem(LinearLayout layout, BookListBean bookListModel, final Context context, final Activity activity) {
        if (context == null) {
            return;
        }
        // This builder has no try block, so a null bookListModel or a null item cover throws to
        // the caller; a null or empty item list simply returns.
        List<BookBanner> listData = bookListModel.getItems();
        if (listData == null || listData.size() == 0) {
            return;
        }
        // Two cells share the screen width less 37dp, the right shift halving it: on a 1080-pixel
        // screen with 111 pixels for 37dp, 969 >> 1 gives 484 pixels per cell. The height comes
        // from getAnoHeigh with a 720 by 404 reference.
        int mW = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 37f);
        FlowLayout flowLayout = new FlowLayout(context);
        flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 7f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(flowLayout, layoutParams);
        int width = mW >> 1;
        int heigh = LayoutScaleUtils.getAnoHeigh(720, 404, width);
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i) != null) {
                // Each cell is a RelativeLayout of the cell width with 5dp padding above and
                // below; the cover takes id01 so the name can be placed below it.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                ViewGroup.LayoutParams flp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(flp);
                int paddingVertical = DensityUtils.dip2px(context, 5f);
                relativeLayout.setPadding(0, paddingVertical, 0, paddingVertical);
                MyImageView ivOne = new MyImageView(context);
                CommonUtils.setFitXY(ivOne);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, heigh);
                ivOne.setId(R.id.id01);
                if (!listData.get(i).getCover().equals(ivOne.getTag(R.id.show_img))) {
                    CommonUtils.getBitmap(context, ivOne, listData.get(i).getCover(), 0, 0, 0, width, heigh);
                    ivOne.setTag(R.id.show_img, listData.get(i).getCover());
                }
                // A cover tap calls onRecommandBookListItemClick, which opens the list's details
                // with its id and name.
                setRecommandBookListEvent(ivOne, listData.get(i), activity);
                relativeLayout.addView(ivOne, layoutParams1);

                // gTextView builds the name label with the twelve text-size dimension and dark
                // grey colour; single-line keeps every cell one text line tall, and the label sits
                // below id01 with 8dp left and top margins.
                TextView tvOne = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_twelve, R.color.bg_333333, listData.get(i).getName(), true);
                tvOne.setId(R.id.id02);
                tvOne.setSingleLine();
                RelativeLayout.LayoutParams layoutPar = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutPar.addRule(RelativeLayout.BELOW, R.id.id01);
                layoutPar.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 8f), 0, 0);
                relativeLayout.addView(tvOne, layoutPar);
                flowLayout.addView(relativeLayout);
            }
        }
    }

    /**
     * 加载三张图片列表
     *
     * @param context
     * @param bookListModel
     */
    public static void mBookListThreeModelItem(LinearLayout layout, BookListBean bookListModel, final Context context, final Activity activity) {
        if (context == null) {
            return;
        }
        try {
            List<BookBanner> listData = bookListModel.getItems();
            if (listData == null && listData.size() == 0) {
                return;
            }
            // Three cells share the screen width less 44dp. Example: on a 1080-pixel screen with
            // 132 pixels for 44dp, each cell is (1080 - 132) / 3 = 316 pixels wide, and
            // getAnoHeigh with the 138 by 190 reference gives the height.
            int mW = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 44f);
            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 7f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(flowLayout, layoutParams);

            int width = mW / 3;
            int heigh = LayoutScaleUtils.getAnoHeigh(CommonUtils.BOOK_LIST_ITEM_W, CommonUtils.BOOK_LIST_ITEM_H, width);
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null) {
                    View view = View.inflate(context, R.layout.item_main_book_list_three_item, null);
                    TextView ivListStat = (TextView) view.findViewById(R.id.iv_stat);
                    TextView ivListOtherStat = (TextView) view.findViewById(R.id.iv_other_status);
                    ImageView ivOne = (ImageView) view.findViewById(R.id.iv_one);
                    TextView tvOneName = (TextView) view.findViewById(R.id.tv_name);
                    RelativeLayout rlShowItem = (RelativeLayout) view.findViewById(R.id.rl_show_item);

                    // Container and cover get both sizes and the name gets the width only, and
                    // only when both computed sizes are non-zero.
                    if (width != 0 && heigh != 0) {
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlShowItem.getLayoutParams();
                        if (layoutParams1 != null) {
                            layoutParams1.height = heigh;
                            layoutParams1.width = width;
                            rlShowItem.setLayoutParams(layoutParams1);
                        }
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ivOne.getLayoutParams();
                        if (layoutParams2 != null) {
                            layoutParams2.height = heigh;
                            layoutParams2.width = width;
                            ivOne.setLayoutParams(layoutParams2);
                        }
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tvOneName.getLayoutParams();
                        if (layoutParams3 != null) {
                            layoutParams3.width = width;
                            tvOneName.setLayoutParams(layoutParams3);
                        }
                    }

                    tvOneName.setSingleLine();
                    tvOneName.setText(listData.get(i).getName());

                    // is_public equal to 1 hides the iv_stat label; any other value shows it.
                    ivListStat.setVisibility(listData.get(i).getIs_public() == 1 ? View.GONE : View.VISIBLE);
                    // getCover must be non-null here: a null cover throws, is caught below, and
                    // stops adding further cells.
                    if (!listData.get(i).getCover().equals(ivOne.getTag(R.id.show_img))) {
                        CommonUtils.getBitmap(context, ivOne, listData.get(i).getCover(), 0, 0, 0, width, heigh);
                        ivOne.setTag(R.id.show_img, listData.get(i).getCover());
                    }
                    setRecommandBookListEvent(ivOne, listData.get(i), activity);
                    // The status label shows only for non-empty status_txt and is hidden
                    // otherwise, so the layout's placeholder text never appears.
                    if (!TextUtils.isEmpty(listData.get(i).getStatus_txt())) {
                        ivListOtherStat.setVisibility(View.VISIBLE);
                        ivListOtherStat.setText(listData.get(i).getStatus_txt());
                    } else {
                        ivListOtherStat.setVisibility(View.GONE);
                    }
                    flowLayout.addView(view);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载显示推荐列表
     *
     * @param context
     * @param recommendItem
     * @param layout
     */
    public static void mShowModelItem(LinearLayout layout, RecommendItem recommendItem,
                                      final Context context, int status, final Activity activity) {
        // Same dispatch as mShowBookListModelItem but for recommendation items: 2 builds two
        // columns, 3 builds three, any other value adds nothing.
        if (status == 2) {
            mTwoModelItem(layout, recommendItem, context, activity);
        } else if (status == 3) {
            mThreeModelItem(layout, recommendItem, context, activity);
        }
    }

    /**
     * 加载二张图片列表
     *
     * @param context
     * @param recommendItem
     */
    public static void mTwoModelItem(LinearLayout layout, RecommendItem recommendItem, final Context context, final Activity activity) {
        if (context == null) {
            return;
        }
        // No try block here: a null recommendItem, a null cover or a null tag entry throws to the
        // caller, while a null or empty item list just returns.
        List<ListItemBean> listData = recommendItem.getItems();
        if (listData == null || listData.size() == 0) {
            return;
        }
        // Two cells share the screen width less 3dp: on a 1080-pixel screen with 9 pixels for 3dp,
        // 1071 >> 1 gives 535 pixels per cell. The height comes from getAnoHeigh with the 720 by
        // 404 reference.
        int mW = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 3f);
        FlowLayout flowLayout = new FlowLayout(context);
        flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 3f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(flowLayout, layoutParams);
        int width = mW >> 1;
        int heigh = LayoutScaleUtils.getAnoHeigh(720, 404, width);
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i) != null) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                ViewGroup.LayoutParams flp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(flp);
                int paddingVertical = DensityUtils.dip2px(context, 5f);
                relativeLayout.setPadding(0, paddingVertical, 0, paddingVertical);
                MyImageView ivOne = new MyImageView(context);
                CommonUtils.setFitXY(ivOne);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, heigh);
                ivOne.setId(R.id.id01);
                if (!listData.get(i).getCover().equals(ivOne.getTag(R.id.show_img))) {
                    CommonUtils.getBitmap(context, ivOne, listData.get(i).getCover(), 0, 0, 0, width, heigh);
                    ivOne.setTag(R.id.show_img, listData.get(i).getCover());
                }
                // A cover tap goes through onRecommandItemClick, which picks the target screen
                // from the item's type.
                setRecommandEvent(ivOne, listData.get(i), activity);
                relativeLayout.addView(ivOne, layoutParams1);
                TextView tvOne = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_thirteen, R.color.bg_333333, listData.get(i).getTitle(), true);
                tvOne.setId(R.id.id02);
                tvOne.setSingleLine();
                // setTextViewSize makes the title bold; the text size itself comes from the
                // thirteen dimension given to gTextView.
                CommonUtils.setTextViewSize(tvOne);
                RelativeLayout.LayoutParams layoutPar = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutPar.addRule(RelativeLayout.BELOW, R.id.id01);
                layoutPar.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 8f), 0, 0);
                relativeLayout.addView(tvOne, layoutPar);
                // The third line depends on the type: comics list their tag names and albums show
                // the author's nickname, both below the title (id02) with 8dp left and 2dp top
                // margin; other types show only cover and title.
                if (TYPE_COMIC.equals(listData.get(i).getType())) {
                    List<TagBean> listTagBeans = listData.get(i).getTags();
                    if (listTagBeans != null && listTagBeans.size() > 0) {
                        // Each tag name is followed by three spaces, so tags A and B produce "A
                        // B   "; a null tag entry throws on getName.
                        String tags = "";
                        for (int v = 0; v < listTagBeans.size(); v++) {
                            tags = tags + listTagBeans.get(v).getName() + "   ";
                        }
                        TextView tvThree = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, tags, true);
                        tvThree.setId(R.id.id03);
                        tvThree.setSingleLine();
                        RelativeLayout.LayoutParams layoutPar1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutPar1.addRule(RelativeLayout.BELOW, R.id.id02);
                        layoutPar1.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 2f), 0, 0);
                        tvThree.setVisibility(tags.length() == 0 ? View.GONE : View.VISIBLE);
                        relativeLayout.addView(tvThree, layoutPar1);
                    }
                } else if (TYPE_ALBUM.equals(listData.get(i).getType())) {
                    Author aAthor = listData.get(i).getAuthor();
                    if (aAthor != null) {
                        TextView tvThree = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, aAthor.getNickname(), true);
                        tvThree.setId(R.id.id03);
                        tvThree.setSingleLine();
                        RelativeLayout.LayoutParams layoutPar1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutPar1.addRule(RelativeLayout.BELOW, R.id.id02);
                        layoutPar1.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 2f), 0, 0);
                        relativeLayout.addView(tvThree, layoutPar1);

                    }
                }
                flowLayout.addView(relativeLayout);
            }
        }
    }

    /**
     * MyImageView overload used by the cells built in code; FIT_XY stretches the bitmap to the
     * cell's exact width and height without keeping its aspect ratio.
     */
    private static void setFitXY(MyImageView ivOne) {
        try {
            ivOne.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * ImageView overload used by cells inflated from XML; same FIT_XY stretching, with any
     * exception passed to getException.
     */
    private static void setFitXY(ImageView ivOne) {
        try {
            ivOne.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * 加载三张图片列表
     *
     * @param context
     * @param recommendItem
     */
    public static void mThreeModelItem(LinearLayout layout, RecommendItem recommendItem, final Context context, final Activity activity) {
        if (context == null) {
            return;
        }
        try {
            List<ListItemBean> listData = recommendItem.getItems();
            if (listData == null && listData.size() == 0) {
                return;
            }
            // Three cells share the screen width less 6.5dp. Example: on a 1080-pixel screen where
            // dip2px gives 20 for 6.5dp, each cell is (1080 - 20) / 3 = 353 pixels wide;
            // getAnoHeigh with a 119 by 163 reference gives the height.
            int mW = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 6.5f);
            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 3f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(flowLayout, layoutParams);

            int width = mW / 3;
            int heigh = LayoutScaleUtils.getAnoHeigh(119, 163, width);
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);
                    ViewGroup.LayoutParams flp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    relativeLayout.setLayoutParams(flp);
                    int paddingVertical = DensityUtils.dip2px(context, 5f);
                    relativeLayout.setPadding(0, paddingVertical, 0, paddingVertical);
                    MyImageView ivOne = new MyImageView(context);
                    CommonUtils.setFitXY(ivOne);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(width, heigh);
                    ivOne.setId(R.id.id01);
                    // A null cover throws here, is caught below, and ends the build with earlier
                    // cells kept.
                    if (!listData.get(i).getCover().equals(ivOne.getTag(R.id.show_img))) {
                        CommonUtils.getBitmap(context, ivOne, listData.get(i).getCover(), 0, 0, 0, width, heigh);
                        ivOne.setTag(R.id.show_img, listData.get(i).getCover());
                    }
                    setRecommandEvent(ivOne, listData.get(i), activity);
                    relativeLayout.addView(ivOne, layoutParams1);
                    TextView tvOne = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_thirteen, R.color.bg_333333, listData.get(i).getTitle(), true);
                    tvOne.setId(R.id.id02);
                    tvOne.setSingleLine();
                    CommonUtils.setTextViewSize(tvOne);
                    RelativeLayout.LayoutParams layoutPar = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutPar.addRule(RelativeLayout.BELOW, R.id.id01);
                    layoutPar.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 8f), 0, 0);
                    relativeLayout.addView(tvOne, layoutPar);
                    // Same third-line rule as mTwoModelItem: tag names for comics, the author's
                    // nickname for albums, nothing for other types.
                    if (TYPE_COMIC.equals(listData.get(i).getType())) {
                        List<TagBean> listTagBeans = listData.get(i).getTags();
                        if (listTagBeans != null && listTagBeans.size() > 0) {
                            String tags = "";
                            for (int v = 0; v < listTagBeans.size(); v++) {
                                tags = tags + listTagBeans.get(v).getName() + "   ";
                            }
                            TextView tvThree = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, tags, true);
                            tvThree.setId(R.id.id03);
                            tvThree.setSingleLine();
                            RelativeLayout.LayoutParams layoutPar1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutPar1.addRule(RelativeLayout.BELOW, R.id.id02);
                            layoutPar1.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 2f), 0, 0);
                            tvThree.setVisibility(tags.length() == 0 ? View.GONE : View.VISIBLE);
                            relativeLayout.addView(tvThree, layoutPar1);
                        }
                    } else if (TYPE_ALBUM.equals(listData.get(i).getType())) {
                        Author tb = listData.get(i).getAuthor();
                        if (tb != null) {
                            TextView tvThree = LayoutScaleUtils.gTextView(context, R.dimen.txt_size_eleven, R.color.main_button_no_checked, tb.getNickname(), true);
                            tvThree.setId(R.id.id03);
                            tvThree.setSingleLine();
                            RelativeLayout.LayoutParams layoutPar1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutPar1.addRule(RelativeLayout.BELOW, R.id.id02);
                            layoutPar1.setMargins(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 2f), 0, 0);
                            relativeLayout.addView(tvThree, layoutPar1);
                        }
                    }
                    flowLayout.addView(relativeLayout);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 设置点击
     *
     * @param ivOne
     * @param itemBean
     * @param activity
     */
    public static void setRecommandEvent(View ivOne, final ListItemBean itemBean, final Activity activity) {
        // The item is captured as a final when the listener is bound, so each cover keeps its own
        // bean; the tap is handed to onRecommandItemClick with the activity given at bind time.
        ivOne.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRecommandItemClick(activity, itemBean);
            }
        });
    }

    /**
     * 设置点击
     *
     * @param ivOne
     * @param itemBean
     * @param activity
     */
    public static void setRecommandBookListEvent(View ivOne, final BookBanner itemBean, final Activity activity) {
        // Binds a tap to onRecommandBookListItemClick for one banner, captured when the listener
        // is set.
        ivOne.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                onRecommandBookListItemClick(activity, itemBean);
            }
        });
    }

    /**
     * 设置点击
     *
     * @param ivOne
     * @param itemBean
     * @param activity
     */
    public static void setRecommandCartoonDetailsEvent(View ivOne, final CartoonItemBean itemBean, final Activity activity) {
        // A null item makes the tap do nothing; otherwise the three-argument
        // toCartoonDetailActivity opens the details screen without posting a statistic.
        ivOne.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (itemBean != null) {
                    toCartoonDetailActivity(activity, "" + itemBean.getId(), false);
                }
            }
        });
    }

    /**
     * 跳转详情
     *
     * @param activity
     * @param itemBean
     */
    public static void onRecommandItemClick(Activity activity, ListItemBean itemBean) {
        // A null item or activity does nothing; the type string decides which screen opens, and
        // any exception from the routes is caught below.
        if (itemBean == null || activity == null) {
            return;
        }
        try {
            String tag = itemBean.getType();
            // Comics open the details screen only when a reading-history entry exists for the id
            // and a user is stored; otherwise CommentCartoonDetailsListActivity slides up from the
            // bottom with the id under to_cartoon_id. Either way toTJ then posts a statistic with
            // stat 4.
            if (TYPE_COMIC.equals(tag)) {
                LoginUserBean mLoginUserBean = UserDao.queryUserOne();
                if (ReadHistoryDbUtil.queryReadHistoryOneBean("" + itemBean.getId()) != null && mLoginUserBean != null) {
                    toCartoonDetailActivity(activity, "" + itemBean.getId(), false);
                } else {
                    Intent sigIn = new Intent(activity, CommentCartoonDetailsListActivity.class);
                    sigIn.putExtra("to_cartoon_id", itemBean.getId());
                    activity.startActivity(sigIn);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                }
                toTJ(activity, "" + itemBean.getId(), 4);
            } else if (TYPE_VIP.equals(tag)) {
                toToPayMonthListActivity(activity, "");
            } else if (TYPE_S2019.equals(tag)) {
                toToDissertationActivity(activity, "" + itemBean.getId());
            } else if (TYPE_ALBUM.equals(tag)) {
                toBookListDetailsActivity(activity, itemBean.getId(), "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转详情
     *
     * @param activity
     * @param itemBean
     */
    public static void onRecommandBookListItemClick(Activity activity, BookBanner itemBean) {
        if (itemBean == null || activity == null) {
            return;
        }
        try {
            // The banner's name is passed as the title so the details screen can show it before
            // its data arrives.
            toBookListDetailsActivity(activity, itemBean.getId(), itemBean.getName());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转到我的书币展示页面
     *
     * @param activity
     */
    public static void toMineShowMoneyActivity(final Activity activity, final int topage) {
        if (activity == null) {
            return;
        }
        // UserOnlineChecker decides the branch: the online callback opens the coin screen with the
        // requested tab under to_page, the offline callback opens LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                Intent mineSignToInAnim = new Intent(activity, MineShowMoneyActivity.class);
                mineSignToInAnim.putExtra("to_page", topage);
                activity.startActivity(mineSignToInAnim);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * 跳转到钻石消费明细
     *
     * @param activity
     */
    public static void toMineConsumptionActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Online users get the consumption list with no extras; offline users get LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                activity.startActivity(new Intent(activity, MineConsumptionActivity.class));
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * 跳转到任务页面
     *
     * @param activity
     */
    public static void toMineAllTaskActivity(final Activity activity, final int topage) {
        if (activity == null) {
            return;
        }
        // to_page selects the tab of the task screen; toGetMessagePage passes 1 for a task push
        // whose value is new and 0 for the others.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                Intent mineAllTask = new Intent(activity, MineAllTaskActivity.class);
                mineAllTask.putExtra("to_page", topage);
                activity.startActivity(mineAllTask);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * 显示签到
     *
     * @param activity
     */
    public static void toMineSignToInDialogTwoActivity(final Activity activity) {
        try {
            // The theme check runs before the null check; it reaches toMineThemeDialogActivity,
            // which returns by itself on a null activity.
            isShowTheme(activity);
            if (activity == null) {
                return;
            }
            // Today's ScreenUtils.getDay value is compared as a string with the day saved under
            // setting_sign_in_two, so the sign-in dialog is offered at most once for a given day
            // value. The day is saved only from the online callback, so an offline user is checked
            // again on the next call.
            String time = "" + ScreenUtils.getDay();
            Announcement mBean = SettingDbUtil.queryReadHistoryOneBean("setting_sign_in_two");
            boolean isSignIn = false;
            if (mBean != null) {
                isSignIn = time.equals(mBean.getContent());
            }
            if (!isSignIn) {
                UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        toSignToInDialogActivity(activity);
                        SettingDbUtil.setSettingBean("setting_sign_in_two", time, true);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {

                    }
                });
            }
            // Independent of sign-in: the first run stores the channel name from ChannelUtils
            // under setting_name, and later runs leave that record alone.
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_name");
            if (announcement == null) {
                SettingDbUtil.setSettingBean("setting_name", ChannelUtils.getChannelNameTwo(activity), false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 显示签到
     *
     * @param activity
     */
    public static void toSignToInDialogActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The static isShow flag on MineSignToInDialogActivity stops a second copy opening while
        // one is on screen.
        if (MineSignToInDialogActivity.isShow) {
            return;
        }
        activity.startActivity(new Intent(activity, MineSignToInDialogActivity.class));

    }

    /**
     * 显示主题
     *
     * @param activity
     */
    public static void isShowTheme(Activity activity) {
        // Compares today's getDay value with the record under setting_theme_in. A missing record
        // is created holding today's value while isSignIn stays false, so the very first call
        // still opens the theme dialog; afterwards the dialog opens whenever the stored day
        // differs from today's.
        String time = "" + ScreenUtils.getDay();
        Announcement mBean = SettingDbUtil.queryReadHistoryOneBean("setting_theme_in");
        boolean isSignIn = false;
        if (mBean != null) {
            isSignIn = time.equals(mBean.getContent());
        } else {
            SettingDbUtil.setSettingBean("setting_theme_in", time, true);
        }
        if (!isSignIn) {
            CommonUtils.toMineThemeDialogActivity(activity);
        }
    }

    /**
     * 显示app主题
     *
     * @param activity
     */
    public static void toMineThemeDialogActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineThemeDialogActivity.class));
        // Fade-in and fade-out pair shared by the small dialog screens in this class.
        activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);

    }


    /**
     * 显示app通知权限
     *
     * @param activity
     */
    public static void toNotificationDialogActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, NotificationDialogActivity.class));
        activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);

    }


    /**
     * 日夜间
     *
     * @param activity
     */
    public static void toLightOrDayDialogActivityActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The static isShow flag on LightOrDayDialogActivity keeps a second day/night dialog from
        // stacking on the first.
        if (LightOrDayDialogActivity.isShow) {
            return;
        }
        activity.startActivity(new Intent(activity, LightOrDayDialogActivity.class));
        activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);

    }

    /**
     * 好评语
     *
     * @param activity
     */
    public static void toUserDescriptionAppDialogActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Same static isShow guard, for the rating dialog.
        if (UserDescriptionAppDialogActivity.isShow) {
            return;
        }
        activity.startActivity(new Intent(activity, UserDescriptionAppDialogActivity.class));
        activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);

    }

    /**
     * 显示签到
     *
     * @param activity
     */
    public static void toMineSignToInADDialogActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Only online users see the ad sign-in dialog, faded in; offline users are sent to
        // LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                activity.startActivity(new Intent(activity, MineSignToInADDialogActivity.class));
                activity.overridePendingTransition(R.anim.anim_img_show_in_300, R.anim.anim_view_show_500_out);
                return null;
            }

            @Override
            public void onUserOffline() {
                CommonUtils.toLoginActivity(activity);
            }
        });
    }

    /**
     * 显示所有任务
     *
     * @param activity
     */
    public static void toAllShowTaskDialogActivity(Activity activity, TaskBean taskBean) {
        if (activity == null) {
            return;
        }
        try {
            // AppConfig.ISSHOWTASK set to true suppresses every task dialog routed through this
            // method and the two below.
            if (AppConfig.ISSHOWTASK) {
                return;
            }
            // stat is 1 when the caller's toString contains CartoonReadActivity, which for an
            // activity that does not override toString means its class name, and 0 otherwise. The
            // check has its own try so a failure only leaves stat at 0.
            boolean clipPic = false;
            try {
                clipPic = activity.toString().contains("CartoonReadActivity");
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            Intent intent = new Intent(activity, AllShowTaskDialogActivity.class);
            Bundle mBundle = new Bundle();
            // The TaskBean travels as a Serializable extra under ShowTaskMessageBean, next to
            // stat; this dialog pops in while the other two task dialogs slide up from the bottom.
            mBundle.putSerializable("ShowTaskMessageBean", taskBean);
            mBundle.putInt("stat", clipPic ? 1 : 0);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.popup_in, R.anim.popup_out);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 任务列表
     *
     * @param activity
     */
    public static void toGetAllTaskDialogActivity(Activity activity, TaskBean taskBean) {
        // Same gating and extras as toAllShowTaskDialogActivity, opening GetAllTaskDialogActivity
        // with a slide from the bottom.
        if (activity == null) {
            return;
        }
        try {
            if (AppConfig.ISSHOWTASK) {
                return;
            }
            boolean clipPic = false;
            try {
                clipPic = activity.toString().contains("CartoonReadActivity");
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            Intent intent = new Intent(activity, GetAllTaskDialogActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("ShowTaskMessageBean", taskBean);
            mBundle.putInt("stat", clipPic ? 1 : 0);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 任务页面领取书币
     *
     * @param activity
     */
    public static void toGetAllTaskHasCoinsDialogActivity(Activity activity, TaskBean taskBean) {
        // Same gating and extras again, opening GetAllTaskHasCoinsDialogActivity with a slide from
        // the bottom.
        if (activity == null) {
            return;
        }
        try {
            if (AppConfig.ISSHOWTASK) {
                return;
            }
            boolean clipPic = false;
            try {
                clipPic = activity.toString().contains("CartoonReadActivity");
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            Intent intent = new Intent(activity, GetAllTaskHasCoinsDialogActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("ShowTaskMessageBean", taskBean);
            mBundle.putInt("stat", clipPic ? 1 : 0);
            intent.putExtras(mBundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 跳转到显示章节的列表 ui1
     *
     * @param activity
     */
    public static void toAllShowChapterListActivity(Activity activity, String cartoon_id, int chatperId, boolean is_vip, boolean isBuy, boolean isFrom) {
        // Opens AllShowChapterListTwoActivity; the method below opens AllShowChapterListActivity.
        // Both put the comic id, chapter id, is_vip and belong_vip (from isBuy) and slide the
        // screen up from the bottom.
        if (activity == null) {
            return;
        }
        try {
            Intent sigIn = new Intent(activity, AllShowChapterListTwoActivity.class);
            sigIn.putExtra("to_cartoon_id", cartoon_id);
            sigIn.putExtra("to_chapter_id", chatperId);
            sigIn.putExtra("is_vip", is_vip);
            sigIn.putExtra("belong_vip", isBuy);
            activity.startActivity(sigIn);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 跳转到显示章节的列表 UI2
     *
     * @param activity
     */
    public static void toAllShowChapterListTwoActivity(Activity activity, String cartoon_id, int chatperId, boolean is_vip, boolean isBuy, boolean isFrom) {
        if (activity == null) {
            return;
        }
        try {
            // Opens AllShowChapterListActivity with the same four extras as the method above.
            Intent sigIn = new Intent(activity, AllShowChapterListActivity.class);
            sigIn.putExtra("to_cartoon_id", cartoon_id);
            sigIn.putExtra("to_chapter_id", chatperId);
            sigIn.putExtra("is_vip", is_vip);
            sigIn.putExtra("belong_vip", isBuy);
            activity.startActivity(sigIn);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 首次安装未点击状态下显示此页面
     *
     * @param activity
     */
    public static void toGuidanceActivity(Activity activity, boolean status) {
        if (activity == null) {
            return;
        }
        try {
            // The guidance page opens only when status is false, with the system fade transitions.
            if (!status) {
                activity.startActivity(new Intent(activity, GuidanceActivity.class));
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 首页引导页
     *
     * @param activity
     */
    public static void toGuidanceTwoActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, GuidanceTwoActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 发现分类
     *
     * @param activity
     */
    public static void toDiscoverActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, DiscoverActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转到书单详情
     *
     * @param activity
     */
    public static void toBookListDetailsActivity(Activity activity, int id, String titleStr) {
        if (activity == null) {
            return;
        }
        try {
            // The id and title go under the keys BookListDetailsActivity declares as ID and
            // TITLESTR.
            Intent mIntent = new Intent(activity, BookListDetailsActivity.class);
            mIntent.putExtra(BookListDetailsActivity.ID, id);
            mIntent.putExtra(BookListDetailsActivity.TITLESTR, titleStr);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转到我的书单
     *
     * @param activity
     */
    public static void toMyBookListActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Online users open their own book lists; offline users get LoginActivity.
            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent mIntent = new Intent(activity, MyBookListActivity.class);
                    activity.startActivity(mIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转到详情页收藏书单
     *
     * @param activity
     */
    public static void toCartoonDetailsBookListActivity(Activity activity, int comicId) {
        if (activity == null) {
            return;
        }
        try {
            // Online users pick a book list for comicId on a screen sliding up from the bottom;
            // offline users get LoginActivity.
            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent mIntent = new Intent(activity, CartoonDetailsBookListActivity.class);
                    mIntent.putExtra("to_comic_id", comicId);
                    activity.startActivity(mIntent);
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 创建书单
     *
     * @param activity
     */
    public static void toCreateBookListActivity(Activity activity, boolean from) {
        if (activity == null) {
            return;
        }
        try {
            // Guests, whose is_guest is "1", and offline users are sent to the login dialog rather
            // than LoginActivity; other online users open the create screen with from under the
            // from key.
            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    if (loginUserBean != null && "1".equals(loginUserBean.getIs_guest())) {
                        toLoginDialogActivity(activity, false);
                    } else {
                        Intent mIntent = new Intent(activity, CreateBookListActivity.class);
                        mIntent.putExtra("from", from);
                        activity.startActivity(mIntent);
                    }
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginDialogActivity(activity, false);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 修改书单
     *
     * @param activity
     */
    public static void toUpdateBookListActivity(Activity activity, AlbumBean albumBean) {
        if (activity == null) {
            return;
        }
        try {
            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent mIntent = new Intent(activity, UpdateBookListActivity.class);
                    Bundle mBundle = new Bundle();
                    // The album bean is passed as a Serializable extra under bean; offline users
                    // get LoginActivity instead.
                    mBundle.putSerializable("bean", albumBean);
                    mIntent.putExtras(mBundle);
                    activity.startActivity(mIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 查看激励视频广告
     *
     * @param activity
     */
    public static void toADVideo(Activity activity, int id, String from, int redCoinCount, boolean isBang) {
        // Defaults isforce to false.
        toADVideo(activity, id, from, redCoinCount, isBang, false);
    }

    /**
     * 查看激励视频广告
     *
     * @param activity
     */
    public static void toADVideo(Activity activity, int id, String from, int redCoinCount, boolean isBang, boolean isforce) {
        // Passes every argument straight to toRewardVideoActivity.
        toRewardVideoActivity(activity, id, from, redCoinCount, isBang, isforce);
    }

    /**
     * 查看广告
     *
     * @param activity
     * @param id
     * @param from
     * @param redCoinCount
     */
    public static void toRewardVideoActivity(Activity activity, int id, String from, int redCoinCount, boolean isBang, boolean isforce) {
        // Defaults title and content text to empty strings.
        toRewardVideoActivity(activity, id, from, redCoinCount, isBang, isforce, "", "");
    }

    /**
     * 查看广告
     *
     * @param activity
     * @param id
     * @param from
     * @param redCoinCount 金币数量
     * @param isBang       是否加倍
     * @param isforce      是否强制钻石
     * @param title
     * @param contentStr
     */
    public static void toRewardVideoActivity(final Activity activity, final int id, final String from, final int redCoinCount,
                                             final boolean isBang, final boolean isforce, final String title, final String contentStr) {
        try {
            // RewardVideoActivity.isShow is checked before anything else, so a reward screen
            // already showing blocks another one even for a different id.
            if (RewardVideoActivity.isShow) {
                return;
            }
            if (activity == null) {
                return;
            }

            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent inSigIn = new Intent(activity, RewardVideoActivity.class);
                    inSigIn.putExtra("to_id", id);
                    // The user's API token is sent under to_user_id; loginUserBean is used without
                    // a null check, so a null user reaching the online callback would throw there.
                    inSigIn.putExtra("to_user_id", loginUserBean.getApi_token());
                    inSigIn.putExtra("to_from", from);
                    inSigIn.putExtra("to_coin", redCoinCount);

                    inSigIn.putExtra("to_title", title);
                    inSigIn.putExtra("to_content_str", contentStr);

                    inSigIn.putExtra("is_double", isBang);
                    inSigIn.putExtra("isforce_diamond", isforce);
                    activity.startActivity(inSigIn);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            // Failures are printed directly rather than through getException, so they print in
            // release builds too.
            e.printStackTrace();
        }
    }

    /**
     * 跳转批量下载
     *
     * @param activity
     * @param payMonthListBoolean
     * @param isfree
     * @param isLimitFree
     * @param coinCount
     */
    public static void toBuyChooseCartoonChapterDownActivity(Activity activity, List<ChapterInfo>
            payMonthListBoolean, boolean isfree, boolean isLimitFree, int coinCount) {
        if (activity == null) {
            return;
        }
        try {
            // Shows the 金币不足 toast through showMsg when an activity is given.
            showMsg("金币不足", activity);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转包月详情
     *
     * @param activity
     */
    public static void toToPayMonthListActivity(Activity activity, String comicId) {
        if (activity == null) {
            return;
        }
        try {
            // Opens ShowMainPayMonthActivity, the same screen and extra key that
            // toShowMainPayMonthActivity uses.
            Intent mIntet = new Intent(activity, ShowMainPayMonthActivity.class);
            mIntet.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(mIntet);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转专题页面
     *
     * @param activity
     */
    public static void toToDissertationActivity(Activity activity, String showId) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntet = new Intent(activity, DissertationActivity.class);
            mIntet.putExtra("show_id", showId);
            activity.startActivity(mIntet);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转包月列表
     *
     * @param activity
     */
    public static void toShowMainPayMonthActivity(Activity activity, String comicId) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntet = new Intent(activity, ShowMainPayMonthActivity.class);
            mIntet.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(mIntet);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转包月详情
     *
     * @param activity
     */
    public static void toShowMainPayMonthOneActivity(Activity activity, String cartoonId) {
        if (activity == null) {
            return;
        }
        try {
            // Opens ShowMainPayOneMoneythActivity with the id under the same to_pay_month_comicid
            // key the list screens use.
            Intent mIntet = new Intent(activity, ShowMainPayOneMoneythActivity.class);
            mIntet.putExtra("to_pay_month_comicid", cartoonId);
            activity.startActivity(mIntet);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转包月确认
     *
     * @param activity
     */
    public static void toPayingMonthDialogActivity(Activity activity, CoinProduct coin, String comicId,
                                                   boolean noShowUi, boolean showWxOrZfb) {
        // Defaults requestClose to false.
        toPayingMonthDialogActivity(activity, coin, comicId, false, noShowUi, showWxOrZfb);
    }

    /**
     * 跳转包月确认
     *
     * @param activity
     */
    public static void toPayingMonthDialogActivity(Activity activity, CoinProduct coin, String comicId,
                                                   boolean requestClose, boolean noShowUi, boolean showWxOrZfb) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntet = new Intent(activity, PayingMonthDialogActivity.class);
            // pay_one_to_three_day carries requestClose whatever coin is. Price, title, product id
            // and the two UI flags are added only for a non-null coin, the price as getRmb with 元
            // appended; the comic id is always added.
            mIntet.putExtra("pay_one_to_three_day", requestClose);
            if (coin != null) {
                mIntet.putExtra("pay_money", coin.getRmb() + "元");
                mIntet.putExtra("pay_month", coin.getTitle());
                mIntet.putExtra("show_id", coin.getId());
                mIntet.putExtra("no_show_ui", noShowUi);
                mIntet.putExtra("show_wx_or_zfb", showWxOrZfb);
            }
            mIntet.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(mIntet);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转包月
     *
     * @param activity
     */
    public static void toToPayMonthActivity(Activity activity, String cartoonUrl, String comicId) {
        if (activity == null) {
            return;
        }
        try {
            // Opens the pay-month screen with the cartoon URL and comic id, sliding up from the
            // bottom.
            Intent mIntet = new Intent(activity, ToPayMonthActivity.class);
            mIntet.putExtra("to_cartoon_url", cartoonUrl);
            mIntet.putExtra("to_pay_month_comicid", comicId);
            activity.startActivity(mIntet);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转批次购买
     *
     * @param activity
     */
    public static void toAllNumberBuyChapterActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, AllNumberBuyChapterActivity.class));
            // Uses the shorter show-in/out animations rather than the 300/500 variants of the
            // dialogs.
            activity.overridePendingTransition(R.anim.anim_img_show_in, R.anim.anim_view_show_out);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转目录展示
     *
     * @param activity
     */
    public static void toCartoonBuyDialogActivity(Activity activity, ChapterDetail model, int payType) {
        if (activity == null) {
            return;
        }
        // Started for a result with request code 30, so the caller's onActivityResult gets the
        // outcome under that code; the chapter model and payType travel in a Bundle under
        // CartoonReadBean and CartoonReadBeanStatus.
        Intent inSigIn = new Intent(activity, CartoonBuyDialogActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("CartoonReadBean", model);
        mBundle.putInt("CartoonReadBeanStatus", payType);
        inSigIn.putExtras(mBundle);
        activity.startActivityForResult(inSigIn, 30);
    }

    /**
     * 目录列表
     *
     * @param activity
     */
    public static void toCartoonBuyListDialogActivity(Activity activity, ChapterDetail model, int payType) {
        if (activity == null) {
            return;
        }
        // Same extras as toCartoonBuyDialogActivity, but started without waiting for a result and
        // sliding up from the bottom.
        Intent inSigIn = new Intent(activity, CartoonBuyListDialogActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("CartoonReadBean", model);
        mBundle.putInt("CartoonReadBeanStatus", payType);
        inSigIn.putExtras(mBundle);
        activity.startActivity(inSigIn);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 跳转到支付不会操作
     */
    public static void toPayDialogActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Guests, a null user and offline users all go to the login flow with statusId 1 and full
        // display. A signed-in user whose is_vip is the string "false" gets the VIP purchase
        // dialog; anyone else gets nothing.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                if (loginUserBean != null) {
                    String isGuest = loginUserBean.getIs_guest();
                    if ("1".equals(isGuest)) {
                        toCartoonLastLoginOrLoginDialogActivity(activity, 1, true);
                    } else {
                        String isVip = loginUserBean.getIs_vip();
                        if ("false".equals(isVip)) {
                            toCartoonPayVipDialogActivity(activity, "");
                        }
                    }
                } else {
                    toCartoonLastLoginOrLoginDialogActivity(activity, 1, true);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                toCartoonLastLoginOrLoginDialogActivity(activity, 1, true);
            }
        });
    }

    /**
     * 跳转登录
     *
     * @param activity
     */
    public static void toLoginDialogActivity(final Activity activity, final boolean statusId) {
        if (activity == null) {
            return;
        }
        // Only a guest, a null user, or an offline user reaches the login flow with statusId 0; a
        // signed-in non-guest sees nothing.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                if (loginUserBean != null) {
                    String isGuest = loginUserBean.getIs_guest();
                    if ("1".equals(isGuest)) {
                        toCartoonLastLoginOrLoginDialogActivity(activity, 0, statusId);
                    }
                } else {
                    toCartoonLastLoginOrLoginDialogActivity(activity, 0, statusId);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                toCartoonLastLoginOrLoginDialogActivity(activity, 0, statusId);
            }
        });
    }

    /**
     * 跳转登录
     *
     * @param activity
     */
    public static void toCartoonLastLoginOrLoginDialogActivity(Activity activity, int statusId, boolean statusIdShowFull) {
        // Chooses a dialog from the JSON saved under setting_last_user. No record or empty content
        // opens the plain login dialog. Otherwise the JSON's code must be 0: data.user is then
        // converted to LoginUserBean, a non-null result opens the last-login dialog and null the
        // plain one. Any other code, or a parse failure caught below, opens no dialog. The dialog
        // methods themselves return on a null activity.
        Announcement mAnnouncementLastUser = SettingDbUtil.queryReadHistoryOneBean("setting_last_user");
        if (mAnnouncementLastUser != null && !TextUtils.isEmpty(mAnnouncementLastUser.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(mAnnouncementLastUser.getContent());
                if (jsonObject.optInt("code", -1) == 0) {
                    JSONObject mData = jsonObject.getJSONObject("data");
                    JSONObject mUser = mData.getJSONObject("user");
                    LoginUserBean mLoginUserBean = JsonUtils.convert(mUser, LoginUserBean.class);
                    if (mLoginUserBean == null) {
                        toCartoonLoginDialogActivity(activity, statusId, statusIdShowFull);
                    } else {
                        toCartoonLastLoginDialogActivity(activity, statusId, statusIdShowFull);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        } else {
            toCartoonLoginDialogActivity(activity, statusId, statusIdShowFull);
        }
    }

    /**
     * 跳转上次登录
     *
     * @param activity
     */
    public static void toCartoonLastLoginDialogActivity(Activity activity, int statusId, boolean statusIdShowFull) {
        if (activity == null) {
            return;
        }
        Intent mIntet = new Intent(activity, CartoonLastLoginDialogActivity.class);
        // statusId and statusIdShowFull go under stat_id and stat_show_full; the three login
        // dialogs share these keys and the slide-up transition.
        mIntet.putExtra("stat_id", statusId);
        mIntet.putExtra("stat_show_full", statusIdShowFull);
        activity.startActivity(mIntet);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 跳转手机号登录
     *
     * @param activity
     */
    public static void toCartoonTelLoginDialogActivity(Activity activity, int statusId, boolean statusIdShowFull) {
        if (activity == null) {
            return;
        }
        Intent mIntet = new Intent(activity, CartoonTelLoginDialogActivity.class);
        mIntet.putExtra("stat_id", statusId);
        mIntet.putExtra("stat_show_full", statusIdShowFull);
        activity.startActivity(mIntet);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 跳转登录
     *
     * @param activity
     */
    public static void toCartoonLoginDialogActivity(Activity activity, int statusId, boolean statusIdShowFull) {
        if (activity == null) {
            return;
        }
        Intent mIntet = new Intent(activity, CartoonLoginDialogActivity.class);
        mIntet.putExtra("stat_id", statusId);
        mIntet.putExtra("stat_show_full", statusIdShowFull);
        activity.startActivity(mIntet);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 跳转包月
     *
     * @param activity
     */
    public static void toCartoonPayVipDialogActivity(Activity activity, String comicId) {
        if (activity == null) {
            return;
        }
        Intent mIntet = new Intent(activity, CartoonPayVipDialogActivity.class);
        // The comic id goes under the same to_pay_month_comicid key as the pay-month screens, and
        // the dialog slides up from the bottom.
        mIntet.putExtra("to_pay_month_comicid", comicId);
        activity.startActivity(mIntet);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 跳转到分享好友页面
     *
     * @param activity
     */
    public static void toShareToFriendActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ShareToFriendContentActivity.class));
    }

    /**
     * 跳转到关注微信号页面
     *
     * @param activity
     */
    public static void toConcernWXActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ConcernWXActivity.class));
    }

    /**
     * 跳转到关于我们页面
     *
     * @param activity
     */
    public static void toContactUsActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }

    /**
     * 跳转到用户隐私
     *
     * @param activity
     */
    public static void toUserPrivacyActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The privacy, user and VIP agreements all open in UserH5Activity with an empty title and
        // the bar flag set.
        toUserH5Activity(activity, "", "https://static.comic.example/yinsixieyi.html", true);
    }

    /**
     * 跳转到用户协议
     *
     * @param activity
     */
    public static void toUserAgreementActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        toUserH5Activity(activity, "", "https://static.comic.example/yonghuxieyi.html", true);
    }

    /**
     * 跳转到vip协议
     *
     * @param activity
     */
    public static void toVIPServiceAgreementActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        toUserH5Activity(activity, "", "https://static.comic.example/vipxieyi.html", true);
    }

    /**
     * 跳转到兑换码
     *
     * @param activity
     */
    public static void toRedeemCodeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    /**
     * 跳转到钻石规则
     *
     * @param activity
     */
    public static void toDiamondRuleActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Shows the rule page from AppConfig in UserH5Activity under the title 规则.
        toUserH5Activity(activity, "规则", AppConfig.API_WEB_RELU_TWO_URL, true);
    }

    /**
     * 跳转到书币规则
     *
     * @param activity
     */
    public static void toGoldRuleActivity(Activity activity, int typr) {
        if (activity == null) {
            return;
        }
        // typr 1 picks API_WEB_RELU_ONE_URL; every other value picks API_WEB_RELU_THREE_URL.
        toUserH5Activity(activity, "规则", typr == 1 ? AppConfig.API_WEB_RELU_ONE_URL : AppConfig.API_WEB_RELU_THREE_URL, true);
    }


    /**
     * 跳转详情页面
     */
    public static void toCartoonDetailActivity(Context activity, String comicId, boolean boolmeans) {
        // Treats the id as a comic. This is the only three-argument overload and its first
        // parameter is a Context, so every three-argument call, even with an Activity, lands here
        // and posts no statistic.
        toCartoonDetailActivity(activity, comicId, boolmeans, TYPE_COMIC);
    }

    /**
     * 跳转详情页面
     */
    public static void toCartoonDetailActivity(Context activity, String comicId, boolean boolmeans, String type) {
        // With a Context first argument only comics open anything; any other type does nothing.
        // Java picks the Activity overload with the same parameters whenever the caller's variable
        // is typed Activity, because it is more specific.
        if (activity == null) {
            return;
        }
        try {
            if (TYPE_COMIC.equals(type)) {
                Intent intent = new Intent(activity, CartoonDetailsActivity.class);
                intent.putExtra("to_cartoon_id", comicId);
                intent.putExtra("to_cartoon_show_choose", boolmeans);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 首页判断是否需要显示（如果等于漫画 连载 更多  或者 专题 显示点击跳转）
     */
    public static List<HeadItem> isShowHeads(List<HeadItem> headItems) {
        // Filters in place and returns the same list: entries whose type is not comic, vip, s2019
        // or album are removed. Stepping i back after each removal re-checks the element that
        // moved into the gap. Example: for [comic, x, vip], removing x at index 1 sets i to 0, and
        // the loop then checks vip at index 1. Exceptions are swallowed and the list is returned
        // as it stands.
        try {
            if (headItems != null || headItems.size() > 0) {
                for (int i = 0; i < headItems.size(); i++) {
                    HeadItem mHeadItem = headItems.get(i);
                    if (!TYPE_COMIC.equals(mHeadItem.getType()) && !TYPE_VIP.equals(mHeadItem.getType()) && !TYPE_S2019.equals(mHeadItem.getType()) && !TYPE_ALBUM.equals(mHeadItem.getType())) {
                        headItems.remove(mHeadItem);
                        i--;
                    }
                }
            }
        } catch (Exception e) {

        }
        return headItems;
    }

    /**
     * 首页判断是否需要显示（如果等于漫画 连载 更多  或者 专题 显示点击跳转）
     */
    public static List<BannerItem> isShowSp(List<BannerItem> headItems) {
        // Same in-place filter as isShowHeads, for banner items.
        try {
            if (headItems != null || headItems.size() > 0) {
                for (int i = 0; i < headItems.size(); i++) {
                    BannerItem mHeadItem = headItems.get(i);
                    if (!TYPE_COMIC.equals(mHeadItem.getType()) && !TYPE_VIP.equals(mHeadItem.getType()) && !TYPE_S2019.equals(mHeadItem.getType()) && !TYPE_ALBUM.equals(mHeadItem.getType())) {
                        headItems.remove(mHeadItem);
                        i--;
                    }
                }
            }
        } catch (Exception e) {

        }
        return headItems;
    }

    /**
     * 跳转详情页面
     */
    public static void toCartoonDetailActivity(Activity activity, String comicId, boolean boolmeans, String type) {
        if (activity == null) {
            return;
        }
        try {
            // Entry for callers holding an Activity: forwards with stat 2, so comics opened this
            // way post a statistic tagged 2.
            toCartoonDetailActivity(activity, comicId, boolmeans, type, 2);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 按类型跳转详情页面，漫画类型会带上统计标记
     */
    public static void toCartoonDetailActivity(Activity activity, String comicId, boolean boolmeans, String type, int stat) {
        if (activity == null) {
            return;
        }
        try {
            // Comics open details through the Context overload and then post a statistic with
            // stat. vip opens the pay-month list with no comic id, s2019 passes comicId as the
            // topic id, album parses it as an int.
            if (TYPE_COMIC.equals(type)) {
                toCartoonDetailActivity(activity, comicId, boolmeans);
                toTJ(activity, "" + comicId, stat);
            } else if (TYPE_VIP.equals(type)) {
                toToPayMonthListActivity(activity, "");
            } else if (TYPE_S2019.equals(type)) {
                toToDissertationActivity(activity, comicId);
            } else if (TYPE_ALBUM.equals(type)) {
                // A non-numeric id leaves comic at 0, which still opens book-list details: "12"
                // opens list 12, "abc" opens list 0.
                int comic = 0;
                try {
                    comic = Integer.parseInt(comicId);
                } catch (Exception e) {
                }
                toBookListDetailsActivity(activity, comic, "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 跳转统一页面
     *
     * @param activity
     * @param comicId
     * @param type
     */
    public static void typeToActivity(Activity activity, String comicId, String type) {
        if (activity == null) {
            return;
        }
        try {
            // Same dispatch with the chooser flag off and stat 0.
            toCartoonDetailActivity(activity, comicId, false, type, 0);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转统一统计
     *
     * @param activity
     * @param comicId
     */
    public static void toTJ(Activity activity, String comicId, int stat) {
        if (activity == null) {
            return;
        }
        try {
            // MainPageManager.doPostTongJi does the posting; an exception from it is caught here
            // so a failed post does not break the caller's navigation.
            MainPageManager.getInstance().doPostTongJi(activity, "" + comicId, stat);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 图片加载失败时上报事件
     */
    public static void setFabricEvent(String imgUrl, final GlideException errMsg, Context context) {
        try {
            // Reports only when AppConfig.RELEASE is true, and only with a non-empty URL and an
            // exception to describe.
            if (!AppConfig.RELEASE) {
                return;
            }
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            if (errMsg == null) {
                return;
            }
            String err = "";
            // -1111 marks that no HTTP status was found; it is replaced only when the first
            // cause's first cause is an HttpException. Example: a 404 gives code 404 and err
            // starting "code==404message==", and a status of -1 prints as UNKNOWN.
            int code = -1111;
            try {
                err = "";
                if (errMsg.getCauses().get(0) instanceof GlideException) {
                    GlideException gl = (GlideException) errMsg.getCauses().get(0);
                    if (gl.getCauses().get(0) instanceof HttpException) {
                        HttpException httpException = (HttpException) gl.getCauses().get(0);
                        code = httpException.getStatusCode();
                        String codeStr = code == -1 ? "UNKNOWN" : code + "";
                        String message = httpException.getMessage();
                        err = "code==" + codeStr + "message==" + message;
                    }
                }
                // The first cause's message is appended in every case, so err is non-empty
                // whenever the cause list has an entry. An empty cause list throws on get(0), is
                // caught, and leaves err empty.
                err = err + "err==" + ((Throwable) (errMsg.getCauses().get(0))).getMessage();
            } catch (Exception e) {
                getException(e);
            }
            // With no HTTP status or a 200, messages that mention an input stream are cleared so
            // they are not reported; a failure with a real error status keeps its message.
            if (code == -1111 || code == 200) {
                try {
                    if ("Failed to load resource".equals(err)) {
                        err = "";
                    }
                    if (err.contains("ContentLengthInputStream")) {
                        err = "";
                    }
                    if (err.contains("InputStream")) {
                        err = "";
                    }
                } catch (Exception e) {
                    getException(e);
                }
            }
            // A cleared or empty message sends nothing.
            if (TextUtils.isEmpty(err)) {
                return;
            }
            // URLs not containing http anywhere, such as local paths, are not reported.
            if (!imgUrl.contains("http") && !imgUrl.contains("https")) {
                return;
            }
            // The image_fail event carries the message under errStr and the URL under url before
            // commit.
            new EventBean(context, "image_fail").put("errStr", err).put("url", imgUrl).commit();
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * 显示任务
     *
     * @param context
     * @param coin
     * @param exp
     */
    public static void toTaskDialogActivity(Context context, int coin, int exp) {
        if (context == null) {
            return;
        }
        // Takes a Context so non-activity code can call it; coin and exp go under to_coin and
        // to_exp.
        Intent mIntet = new Intent(context, TaskDialogActivity.class);
        mIntet.putExtra("to_coin", coin);
        mIntet.putExtra("to_exp", exp);
        context.startActivity(mIntet);
    }


    /**
     * 签到书币动画展示
     *
     * @param context
     * @param coin
     */
    public static void toMineSignToInAnimActivity(Context context, int coin) {
        if (context == null) {
            return;
        }
        // The coin amount goes under to_coin for the sign-in animation screen.
        Intent mIntet = new Intent(context, MineSignToInAnimActivity.class);
        mIntet.putExtra("to_coin", coin);
        context.startActivity(mIntet);
    }

    /**
     * 通过h5查看广告
     *
     * @param context
     * @param title
     * @param content
     */
    public static void toADH5InAnimActivity(Context context, String title, String content) {
        if (context == null) {
            return;
        }
        // Title and content text go under title and content for the H5 ad screen.
        Intent mIntet = new Intent(context, ADH5InAnimActivity.class);
        mIntet.putExtra("title", title);
        mIntet.putExtra("content", content);
        context.startActivity(mIntet);
    }


    /**
     * 广告书币动画展示
     *
     * @param context
     * @param coin
     */
    public static void toADInAnimActivity(Context context, int coin, String result, boolean isDouble, int taskId) {
        if (context == null) {
            return;
        }
        // A coin count of 0 opens nothing, so the reward animation appears only for a non-zero
        // amount; result, the double flag and the task id travel with it.
        if (coin == 0) {
            return;
        }
        Intent mIntet = new Intent(context, ADInAnimActivity.class);
        mIntet.putExtra("to_coin", coin);
        mIntet.putExtra("to_content", result);
        mIntet.putExtra("is_double", isDouble);
        mIntet.putExtra("task_id", taskId);
        context.startActivity(mIntet);
    }

    /**
     * 广告领取失败
     *
     * @param activity
     * @param id
     * @param from
     * @param redCoinCount
     */
    public static void toADFailureInAnimActivity(final Activity activity, final int id, final String from, final int redCoinCount, final boolean isBang) {
        // Defaults title and content text to empty strings.
        toADFailureInAnimActivity(activity, id, from, redCoinCount, isBang, "", "");
    }

    /**
     * 广告领取失败
     *
     * @param activity
     * @param id
     * @param from
     * @param redCoinCount
     * @param isBang
     */
    public static void toADFailureInAnimActivity(final Activity activity, final int id, final String from, final int redCoinCount, final boolean isBang, final String title, final String contentStr) {
        try {
            // ADFailureInAnimActivity.isShow stops a second failure screen. The rest mirrors
            // toRewardVideoActivity: online users get the screen with the API token under
            // to_user_id, offline users get LoginActivity, and failures print directly.
            if (ADFailureInAnimActivity.isShow) {
                return;
            }
            if (activity == null) {
                return;
            }

            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent inSigIn = new Intent(activity, ADFailureInAnimActivity.class);
                    inSigIn.putExtra("to_id", id);
                    inSigIn.putExtra("to_user_id", loginUserBean.getApi_token());
                    inSigIn.putExtra("to_from", from);
                    inSigIn.putExtra("to_coin", redCoinCount);
                    inSigIn.putExtra("is_double", isBang);
                    inSigIn.putExtra("to_title", title);
                    inSigIn.putExtra("to_content_str", contentStr);
                    activity.startActivity(inSigIn);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未登录提示弹框
     *
     * @param context
     */
    public static void toNoLoginDialogActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, NoLoginDialogActivity.class));
    }

    /**
     * 剩余vip
     *
     * @param context
     */
    public static void toSurplusVipDialogActivity(Context context, int number) {
        if (context == null) {
            return;
        }
        // number goes under number for the remaining-VIP dialog.
        Intent mIntet = new Intent(context, SurplusVipDialogActivity.class);
        mIntet.putExtra("number", number);
        context.startActivity(mIntet);
    }

    /**
     * 跳转 NoOnePayDialogActivity 弹框
     *
     * @param context
     */
    public static void toNoLoginDialogOneActivity(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, NoOnePayDialogActivity.class));
    }

    /**
     * 更多列表
     *
     * @param context
     * @param ids
     */
    public static void toMainMoreListActivity(Context context, String ids, String names, int showNumber) {
        if (context == null) {
            return;
        }
        // showNumber picks the list screen: 1, 2 and 3 each open their own activity with the same
        // ids, name and showNumber extras; any other value opens nothing.
        if (showNumber == 2) {
            Intent intent = new Intent(context, MainMoreTwoListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        } else if (showNumber == 3) {
            Intent intent = new Intent(context, MainMoreThreeListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        } else if (showNumber == 1) {
            Intent intent = new Intent(context, MainMoreOneListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        }
    }

    /**
     * 书单更多列表
     *
     * @param context
     * @param ids
     */
    public static void toBookListMoreListActivity(Context context, int ids, String names, int showNumber) {
        if (context == null) {
            return;
        }
        // 1, 2 and 3 all open BookListMoreThreeListActivity with showNumber as an extra; ids is an
        // int here, unlike the string ids of toMainMoreListActivity. Other values open nothing.
        if (showNumber == 2) {
            Intent intent = new Intent(context, BookListMoreThreeListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        } else if (showNumber == 3) {
            Intent intent = new Intent(context, BookListMoreThreeListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        } else if (showNumber == 1) {
            Intent intent = new Intent(context, BookListMoreThreeListActivity.class);
            intent.putExtra("ids", ids);
            intent.putExtra("name", names);
            intent.putExtra("showNumber", showNumber);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转充值页面
     *
     * @param activity
     * @param to_page
     */
    public static void toRechargeActivity(Activity activity, int to_page) {
        if (activity == null) {
            return;
        }
        // Defaults the chapter id to the string "0".
        toRechargeActivity(activity, to_page, "0");
    }

    /**
     * 跳转充值页面
     *
     * @param activity
     * @param to_page
     */
    public static void toRechargeActivity(Activity activity, int to_page, String to_chapter_id) {
        if (activity == null) {
            return;
        }
        // The chapter id is sent under chapter_id as the only extra.
        Intent mIntent = new Intent(activity, RechargeActivity.class);
        mIntent.putExtra("chapter_id", to_chapter_id);
        activity.startActivity(mIntent);
    }

    /**
     * 意见列表页面
     *
     * @param activity
     * @param type
     */
    public static void toFeedbackActivity(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // Online users open feedback with type under FeedbackActivity.TYPE; offline users get
        // LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                Intent mIntent = new Intent(activity, FeedbackActivity.class);
                mIntent.putExtra(FeedbackActivity.TYPE, type);
                activity.startActivity(mIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });

    }

    /**
     * 跳转消息界面
     */
    public static void toMineGetAllMessageListActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineGetAllMessageListActivity.class));
    }

    /**
     * 问题列表
     */
    public static void toMineQuestionActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineQuestionListActivity.class));
    }

    /**
     * 跳转到系统消息
     *
     * @param activity
     */
    public static void toMineSystemMessageListActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineSystemMessageListActivity.class));
    }

    /**
     * 跳转到赞我
     *
     * @param activity
     */
    public static void toMinePraiseMessageListActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Online users see who praised them; offline users get LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                Intent mIntent = new Intent(activity, MinePraiseMessageListActivity.class);
                activity.startActivity(mIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * 跳转到对我说
     *
     * @param activity
     */
    public static void toMineToMeMessageListActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Online users see the messages sent to them; offline users get LoginActivity.
        UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                Intent mIntent = new Intent(activity, MineToMeMessageListActivity.class);
                activity.startActivity(mIntent);
                return null;
            }

            @Override
            public void onUserOffline() {
                toLoginActivity(activity);
            }
        });
    }

    /**
     * 软件设置
     */
    public static void toSoftwareSettingActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SoftwareSettingActivity.class));
    }


    /**
     * 微信绑定
     */
    public static void toBindWxActivity(Context activity, String content) {
        if (activity == null) {
            return;
        }
        // content goes under content for the binding screen.
        Intent mBindWxIntent = new Intent(activity, BindWxActivity.class);
        mBindWxIntent.putExtra("content", content);
        activity.startActivity(mBindWxIntent);
    }

    /**
     * 跳转个人内容设置
     *
     * @param activity
     */
    public static void toSettingMineContentActivity(Context activity, boolean isVip) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, SettingMineContentActivity.class);
        // isVip goes under IS_VIP for the content settings screen.
        mIntent.putExtra("IS_VIP", isVip);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转设置名称
     *
     * @param activity
     */
    public static void toSettingMineName(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SettingMineName.class));
    }

    /**
     * 跳转绑定手机
     *
     * @param activity
     */
    public static void toMIneSettingBingMobile(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineSettingBingMobile.class));
    }

    /**
     * 跳转绑定手机
     *
     * @param activity
     */
    public static void toMIneSettingBingTwoMobile(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineSettingBingTwoMobile.class));
    }

    /**
     * 跳转个性签名
     *
     * @param activity
     */
    public static void toMineSettingIdiographActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineSettingIdiographActivity.class));
    }

    /**
     * 跳转已购买记录列表
     *
     * @param activity
     */
    public static void toMineBuyCartoonListActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineBuyCartoonListActivity.class));
    }

    /**
     * 跳转自动购买页面
     *
     * @param activity
     */
    public static void toCancelAutomaticBuyCartoonActivity(Context activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, CancelAutomaticBuyCartoonActivity.class));
    }

    /**
     * 跳转阅读页面
     *
     * @param activity
     */
    public static void toReadingActivity(Context activity, String chapterIds, String comicnumber, boolean is_continue, boolean isGuidance) {
        if (activity == null) {
            return;
        }
        toReadingTwoActivity(activity);
        // is_from is fixed at 0 and is_from_update carries isGuidance; the comic id goes under
        // to_cartoon_id and the chapter ids under to_chapter_id.
        Intent intent = new Intent(activity, CartoonReadActivity.class);
        intent.putExtra("to_cartoon_id", comicnumber);
        intent.putExtra("to_chapter_id", chapterIds);
        intent.putExtra("is_continue", is_continue);
        intent.putExtra("is_from", 0);
        intent.putExtra("is_from_update", isGuidance);
        activity.startActivity(intent);
    }

    /**
     * 批量下载
     *
     * @param activity
     */
    public static void toChooseCartoonChapterDownActivity(Activity activity, String from,
                                                          ChapterDetail cartoonReadBean) {
        // Takes the comic id and name from the chapter model; a null model or comic throws here,
        // as nothing checks them.
        toChooseCartoonChapterDownActivity(activity, "" + cartoonReadBean.getComic().getId(), from,
                cartoonReadBean.getComic().getName());
    }

    /**
     * 批量下载
     *
     * @param activity
     * @param from
     */
    public static void toChooseCartoonChapterDownActivity(Activity activity, String webId, String from,
                                                          String cartoonName) {
        if (activity == null) {
            return;
        }
        // Batch download needs a stored user whose is_vip is anything but the string "false", a
        // null value included; everyone else is sent to the pay-month list with no comic id.
        LoginUserBean mLoginUserBean = UserDao.queryUserOne();
        if (mLoginUserBean != null) {
            String mVip = mLoginUserBean.getIs_vip();
            if (!"false".equals(mVip)) {
                Intent mIntent = new Intent(activity, ChooseCartoonChapterDownActivity.class);
                mIntent.putExtra("to_cartoon_id", webId);
                mIntent.putExtra("to_cartoon_from", from);
                mIntent.putExtra("to_cartoon_name", cartoonName);
                activity.startActivity(mIntent);
            } else {
                toToPayMonthListActivity(activity, "");
            }
        } else {
            toToPayMonthListActivity(activity, "");
        }
    }

    /**
     * 跳转阅读页面
     *
     * @param activity
     */
    public static void toReadingActivity(Context activity, String chapterIds, String comicnumber, boolean is_continue) {
        // Defaults from to 0.
        toReadingActivity(activity, chapterIds, comicnumber, is_continue, 0);
    }

    /**
     * 跳转阅读页面
     *
     * @param activity
     */
    public static void toReadingActivity(Context activity, String chapterIds, String comicnumber, boolean is_continue, int from) {
        if (activity == null) {
            return;
        }
        try {
            toReadingTwoActivity(activity);
            Intent intent = new Intent(activity, CartoonReadActivity.class);
            intent.putExtra("to_cartoon_id", comicnumber);
            intent.putExtra("to_chapter_id", chapterIds);
            intent.putExtra("is_continue", is_continue);
            // is_from carries from. is_from_update is written twice under the same key, and the
            // boolean false put last is the value that travels.
            intent.putExtra("is_from", from);
            intent.putExtra("is_from_update", from);
            intent.putExtra("is_from_update", false);
            activity.startActivity(intent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public static void toReadingTwoActivity(Context activity) {
    }

    /**
     * 登录
     *
     * @param activity
     */
    public static void toLoginActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Target of most offline callbacks in this class; it passes no extras.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 跳转活动页面
     *
     * @param activity
     */
    public static void toSpActivityActivity(Activity activity, boolean resume) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SpActivityActivity.class);
        // resume goes under SpActivityActivity.RESUME.
        intent.putExtra(SpActivityActivity.RESUME, resume);
        activity.startActivity(intent);
    }

    /**
     * 跳转分类页面
     *
     * @param activity
     */
    public static void toClassifyActivity(Activity activity, int isFinish, int payType) {
        // Defaults isactivity to 0; the next overload then adds finishNow 1.
        toClassifyActivity(activity, isFinish, payType, 0);
    }

    /**
     * 跳转分类页面
     *
     * @param activity
     */
    public static void toClassifyActivity(Activity activity, int isFinish, int payType, int isactivity) {
        if (activity == null) {
            return;
        }
        toClassifyActivity(activity, isFinish, payType, isactivity, 1);
    }

    /**
     * 跳转分类页面
     *
     * @param activity
     */
    public static void toClassifyActivity(Activity activity, int isFinish, int payType, int isactivity, int finishNow) {
        if (activity == null) {
            return;
        }
        // The four ints go under ClassifyActivity's END, FREE, FREE_TWO and NEW keys, in that
        // order.
        Intent intent = new Intent(activity, ClassifyActivity.class);
        intent.putExtra(ClassifyActivity.END, isFinish);
        intent.putExtra(ClassifyActivity.FREE, payType);
        intent.putExtra(ClassifyActivity.FREE_TWO, isactivity);
        intent.putExtra(ClassifyActivity.NEW, finishNow);
        activity.startActivity(intent);
    }

    /**
     * 跳转发送评论
     *
     * @param activity
     */
    public static void toPostCommentActivity(Activity activity, int comicId, int chapterId, boolean isReply) {
        if (activity == null) {
            return;
        }
        // Posting needs a stored user; with none the login dialog opens. A stored guest passes,
        // since only a missing user is checked.
        LoginUserBean mLoginUserBean = UserDao.queryUserOne();
        if (mLoginUserBean == null) {
            toLoginDialogActivity(activity, false);
        } else {
            Intent intent = new Intent(activity, PostCommentActivity.class);
            intent.putExtra("comic_id", comicId);
            intent.putExtra("chapter_id", chapterId);
            intent.putExtra("isReply", isReply);
            activity.startActivity(intent);
        }
    }

    /**
     * 显示主页面
     *
     * @param activity
     * @param page
     */
    public static void toMainActivity(Activity activity, int page) {
        if (activity == null) {
            return;
        }
        // to_page picks the main screen's tab; toGetMessagePage uses 1 and 3.
        Intent mIntent = new Intent(activity, MainActivity.class);
        mIntent.putExtra("to_page", page);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转活动页面
     *
     * @param activity
     */
    public static void toSpActivityActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SpActivityActivity.class));
    }

    /**
     * 跳转分享群
     *
     * @param activity
     */
    public static void toShareGZActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, ShareGZActivity.class));
    }

    /**
     * 跳转评论列表
     *
     * @param activity
     */
    public static void toChapterCommentActivity(Activity activity, String cartoon_id, String chapter_id, String cartoonName) {
        if (activity == null) {
            return;
        }
        // Comic id, chapter id and comic name go under to_cartoon_id, to_chapter_id and
        // to_cartoon_name.
        Intent mIntent = new Intent(activity, ChapterCommentActivity.class);
        mIntent.putExtra("to_cartoon_id", cartoon_id);
        mIntent.putExtra("to_chapter_id", chapter_id);
        mIntent.putExtra("to_cartoon_name", cartoonName);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转新闻详情
     *
     * @param activity
     */
    public static void toNewDetailsActivity(Activity activity, String id, boolean isShow) {
        if (activity == null) {
            return;
        }
        // The id goes under intent_extra_id and the loading flag under intent_is_show_load.
        Intent mIntent = new Intent(activity, NewDetailsActivity.class);
        mIntent.putExtra("intent_is_show_load", isShow);
        mIntent.putExtra("intent_extra_id", id);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转详情页面
     *
     * @param activity
     */
    public static void toH5Activity(Activity activity, String title, String url, boolean isShow) {
        if (activity == null) {
            return;
        }
        // H5Activity takes its flag under intent_is_show_load, while the user and bar H5 screens
        // below take theirs under intent_extra_is_show_bar.
        Intent mIntent = new Intent(activity, H5Activity.class);
        mIntent.putExtra("intent_extra_title", title);
        mIntent.putExtra("intent_extra_url", url);
        mIntent.putExtra("intent_is_show_load", isShow);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转兑换提示页面
     *
     * @param activity
     */
    public static void toGetMoneyDialogActivity(Activity activity, String showMsg) {
        if (activity == null) {
            return;
        }
        try {
            // The message to show goes under show_msg.
            Intent mIntent = new Intent(activity, GetMoneyDialogActivity.class);
            mIntent.putExtra("show_msg", showMsg);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 跳转用户详情页面
     *
     * @param activity
     */
    public static void toUserH5Activity(Activity activity, String title, String url, boolean isShow) {
        if (activity == null) {
            return;
        }
        // Used by the agreement and rule pages; the bar flag goes under intent_extra_is_show_bar.
        Intent mIntent = new Intent(activity, UserH5Activity.class);
        mIntent.putExtra("intent_extra_title", title);
        mIntent.putExtra("intent_extra_url", url);
        mIntent.putExtra("intent_extra_is_show_bar", isShow);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转用户详情页面
     *
     * @param activity
     */
    public static void toMineBarH5Activity(Activity activity, String title, String url, boolean isShow) {
        if (activity == null) {
            return;
        }
        // Same three extras as toUserH5Activity, for MineBarH5Activity, which onAllItemClick uses
        // for items with a URL.
        Intent mIntent = new Intent(activity, MineBarH5Activity.class);
        mIntent.putExtra("intent_extra_title", title);
        mIntent.putExtra("intent_extra_url", url);
        mIntent.putExtra("intent_extra_is_show_bar", isShow);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转
     *
     * @param activity
     */
    public static void toMineContentActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineContentActivity.class));
    }

    /**
     * 跳转我的钱包
     *
     * @param activity
     */
    public static void toMineWalletActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MineWalletActivity.class));
    }

    /**
     * 作者作品列表
     *
     * @param activity
     */
    public static void toAuthorProductionListActivity(Activity activity, String id) {
        if (activity == null) {
            return;
        }
        // The author id goes under intent_extra_id.
        Intent mIntent = new Intent(activity, AuthorProductionListActivity.class);
        mIntent.putExtra("intent_extra_id", id);
        activity.startActivity(mIntent);
    }


    /**
     * @param context
     * @param url
     * @param showRound 圆角半径(dp)，为 0 不显示圆角
     * @param roundXY
     * @param imageMark
     */
    public static void getBitmap(Context context, final ImageView view, final String url, final int showRound,
                                 final int roundXY, final int imageMark, final int w, final int h) {
        // Builds RequestOptions from showRound and w and hands them to the four-argument
        // getBitmap, which does the actual load; exceptions and OutOfMemoryError are absorbed.
        try {
            if (showRound > 0) {
                // showRound above 0 means corners of that many dp, the head placeholder and error
                // image, RGB_565 decoding, an override to w by h and centre crop.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(context, showRound));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(w, h)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565);
                // The rounding transform is applied to the options built above, and the decoded
                // resource is what is cached on disk (DiskCacheStrategy.RESOURCE).
                CommonUtils.getBitmap(context, view, url, options.transform(roundedCorners)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                // Without rounding, w 0 means no size override and the loader sizes from the view;
                // any other w overrides to w by h. Both use the loading placeholder, RGB_565 and
                // fit-centre.
                if (w == 0) {
                    CommonUtils.getBitmap(context, view, url, (RequestOptions) new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                } else {
                    CommonUtils.getBitmap(context, view, url, (RequestOptions) new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(w, h)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
    }

    public static void getBitmap(Context context, final ImageView view, final String url, RequestOptions apply) {
        try {
            // AndroidUtils.buildGlideUrl wraps the URL; a null result falls back to loading the
            // raw string.
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(url);
            // Applies the given options, fades the image in with anim_img_show_in and targets
            // view; exceptions and OutOfMemoryError are absorbed below.
            ImageLoader.with(context).asDrawable().load(glideUrl != null ? glideUrl : url).apply(apply).
                    transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(view);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * 点击推送消息跳转到指定页面
     *
     * @param activity
     * @param pushMessage
     */
    public static void toGetMessagePage(final Activity activity, final PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            // Push extras are checked in a fixed order: vip, chapterid, comicid, subscribe, task,
            // sysnotice, and the first non-empty one wins. Most branches open MainActivity on tab
            // 1 first so the target screen sits on top of it. Extras that set none of these keys
            // open nothing; no extras at all open tab 1.
            Map<String, String> mEventParams = pushMessage.getExtra();
            if (mEventParams != null && mEventParams.size() > 0) {
                final String cartoonId = mEventParams.get("comicid");
                final String sourceId = mEventParams.get("chapterid");
                final String gz = mEventParams.get("subscribe");
                final String task = mEventParams.get("task");
                final String sysnotice = mEventParams.get("sysnotice");
                if (!TextUtils.isEmpty(mEventParams.get("vip"))) {
                    toMainActivity(activity, 1);
                    toToPayMonthListActivity(activity, "");
                } else {
                    // A chapter id alone opens the reader; the comic id passed is empty.
                    if (!TextUtils.isEmpty(sourceId)) {
                        toMainActivity(activity, 1);
                        toReadingActivity(activity, sourceId, "", false);
                    } else {
                        if (!TextUtils.isEmpty(cartoonId)) {
                            toMainActivity(activity, 1);
                            toCartoonDetailActivity(activity, cartoonId, false);
                        } else {
                            // A subscribe push chooses the tab from login state: 3 when online, 1
                            // when offline.
                            if (!TextUtils.isEmpty(gz)) {
                                UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                                    @Override
                                    public String onUserOnline(LoginUserBean user) {
                                        toMainActivity(activity, 3);
                                        return null;
                                    }

                                    @Override
                                    public void onUserOffline() {
                                        toMainActivity(activity, 1);
                                    }
                                });
                            } else {
                                // A task push opens tab 1, then for online users the task screen
                                // on tab 1 when the value is new and tab 0 otherwise; offline
                                // users stay on the main screen.
                                if (!TextUtils.isEmpty(task)) {
                                    toMainActivity(activity, 1);
                                    UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                                        @Override
                                        public String onUserOnline(LoginUserBean user) {
                                            if ("new".equals(task)) {
                                                CommonUtils.toMineAllTaskActivity(activity, 1);
                                            } else {
                                                CommonUtils.toMineAllTaskActivity(activity, 0);
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onUserOffline() {
                                        }
                                    });
                                } else {
                                    // The sysnotice value is appended to API_WEB_SYSMESSAGE_URL
                                    // and shown with the push title and the bar flag set.
                                    if (!TextUtils.isEmpty(sysnotice)) {
                                        toMainActivity(activity, 1);
                                        CommonUtils.toUserH5Activity(activity, pushMessage.getTitle(), AppConfig.API_WEB_SYSMESSAGE_URL + sysnotice, true);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                toMainActivity(activity, 1);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 是否有网络
     *
     * @param activity
     * @return 2、wifi网络
     * 1、移动网络
     * 0、没有网络
     */
    public static int isHasNet(Activity activity) {
        // Maps NetworkUtils' type name to a code: "none" gives 0, "3g" gives 1, and any other
        // name, or an exception, leaves 2.
        int mIsNet = 2;
        try {
            String mIsThereNet = NetworkUtils.getNetworkTypeName(activity);
            if (mIsThereNet == "none") {//无网络
                mIsNet = 0;
            } else if (mIsThereNet == "3g") {
                mIsNet = 1;
            } else {
                mIsNet = 2;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return mIsNet;
    }

    /**
     * 是否可以移动下载
     *
     * @param activity
     * @return true 可以下载
     */
    public static boolean isCanMobileNetDown(Activity activity) {
        boolean isNnatrike = true;
        try {
            // The open flag of setting_mobile_net allows downloads on any network; a missing
            // record counts as allowed, matching the true that addSetting writes.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net");
            boolean isWifi = true;
            if (mSetting != null) {
                isWifi = mSetting.getIsOpen();
            }
            // With the flag off, a mobile network (1) or no network (0) refuses the download with
            // a toast naming which; a code of 2 passes.
            if (!isWifi) {
                int stat = isHasNet(activity);
                if (stat == 1 || stat == 0) {
                    try {
                        showMsg(stat == 1 ? "您设置了移动网络不能下载" : "网络出错啦", activity);
                        isNnatrike = false;
                    } catch (Exception e) {
                        getException(e);
                        return false;
                    }
                }
            }
            // The login check runs even after a network refusal, so both toasts can appear; either
            // refusal returns false.
            LoginUserBean mLoginUserBean = UserDao.queryUserOne();
            if (mLoginUserBean == null) {
                showMsg("登录之后才能下载", activity);
                isNnatrike = false;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isNnatrike;
    }


    /**
     * 是否可以移动下载
     *
     * @param activity
     * @return true 可以下载
     */
    public static boolean isCanMobileNetDownTwo(Activity activity) {
        boolean isNnatrike = true;
        try {
            // Same network rule as isCanMobileNetDown but silent and without the login check.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net");
            boolean isWifi = true;
            if (mSetting != null) {
                isWifi = mSetting.getIsOpen();
            }
            if (!isWifi) {
                int stat = isHasNet(activity);
                if (stat == 1 || stat == 0) {
                    return false;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isNnatrike;
    }

    /**
     * 弹幕状态
     *
     * @return
     */
    public static boolean isCan() {
        // Creates setting_bullet_status with true on first use; the result is true on every path.
        try {
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
            if (mSetting == null) {
                SettingDbUtil.setSettingBean("setting_bullet_status", "", true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return true;
    }

    /**
     * 显示Toast系统消息
     *
     * @param showMsg
     * @param activity
     */
    public static void showMsg(String showMsg, Activity activity) {
        // An empty message or a null activity shows nothing.
        if (!TextUtils.isEmpty(showMsg) && activity != null) {
            CommonUtils.showToastMessage(activity, showMsg);
        }
    }

    /**
     * 添加Net状态
     *
     * @return
     */
    public static void addSetting() {
        try {
            // Writes setting_mobile_net with true only when the record is missing, so a value the
            // user set later is kept.
            Announcement mReadHistory = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net");
            if (mReadHistory == null) {
                SettingDbUtil.setSettingBean("setting_mobile_net", "", true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 获取背景路径
     *
     * @param str
     * @return
     */
    public static int getBg(String str) {
        // Maps a category name to its chip drawable; unknown names, null included, get the 恋爱 pink
        // default. mOnePayMonthModelItem passes 包月 for every chip.
        int bg = R.drawable.shape_update_ffcbe3_bg;
        try {
            if ("恋爱".equals(str)) {
                bg = R.drawable.shape_update_ffcbe3_bg;
            } else if ("耽美".equals(str)) {
                bg = R.drawable.shape_update_c0b2ff_bg;
            } else if ("搞笑".equals(str) || "搞笑".equals(str)) {
                bg = R.drawable.shape_update_b8e986_bg;
            } else if ("校园".equals(str)) {
                bg = R.drawable.shape_update_92e3cd_bg;
            } else if ("青春".equals(str)) {
                bg = R.drawable.shape_update_ffa6a6_bg;
            } else if ("都市".equals(str)) {
                bg = R.drawable.shape_update_a6c0ff_bg;
            } else if ("悬疑".equals(str)) {
                bg = R.drawable.shape_update_bebebe_bg;
            } else if ("古风".equals(str)) {
                bg = R.drawable.shape_update_e6ab77_bg;
            } else if ("玄幻".equals(str)) {
                bg = R.drawable.shape_update_96beff_bg;
            } else if ("奇幻".equals(str)) {
                bg = R.drawable.shape_update_9ee3f8_bg;
            } else if ("生活".equals(str)) {
                bg = R.drawable.shape_update_ffb864_bg;
            } else if ("治愈".equals(str)) {
                bg = R.drawable.shape_update_9ee2a1_bg;
            } else if ("百合".equals(str)) {
                bg = R.drawable.shape_update_ffbef8_bg;
            } else if ("真人".equals(str)) {
                bg = R.drawable.shape_update_b6d4e0_bg;
            } else if ("仙侠".equals(str)) {
                bg = R.drawable.shape_update_858fd5_bg;
            } else if ("包月".equals(str)) {
                bg = R.drawable.shape_update_ffd611_bg;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bg;
    }


    /**
     * 对列表进行排序
     */
    public static void sortList(List<DownloadBookBean> vipBooks) {
        try {
            if (vipBooks != null && vipBooks.size() > 0) {
                // Sorts the caller's list in place by ascending getSequence: sequences 3, 1, 2 end
                // as 1, 2, 3. Equal sequences compare as 0, and Collections.sort keeps their
                // original order.
                Collections.sort(vipBooks, new Comparator() {
                    @Override
                    public int compare(Object arg0, Object arg1) {
                        //强制转换为自己封装的数据对象
                        return compareSequence((DownloadBookBean) arg0, (DownloadBookBean) arg1);
                    }

                    /**
                     * 比较两个sequence的大小
                     */
                    public int compareSequence(DownloadBookBean obj1, DownloadBookBean obj2) {
                        if (obj1.getSequence() > obj2.getSequence()) {
                            return 1;
                        } else if (obj1.getSequence() == obj2.getSequence()) {
                            return 0;
                        }
                        return -1;
                    }
                });
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 设置字体
     *
     * @param textView
     */
    public static void setTextViewSize(TextView textView) {
        if (textView != null) {
            try {
                // Sets the default bold typeface; the text size is left unchanged.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 设置字体
     *
     * @param textView
     */
    public static void setClearTextViewSize(TextView textView) {
        if (textView != null) {
            try {
                // Sets the default normal typeface, undoing setTextViewSize.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 获取日夜间状态
     * true 显示是白日
     * false 显示不是白日 夜间
     *
     * @return
     */
    public static boolean isNightOrDay(boolean isChange, TextView mLeft) {
        // With isChange the stored flag of setting_night_or_daytime is inverted and the new value
        // returned: stored true becomes false and false is returned. mLeft then shows btn_day for
        // a false result and btn_night for true. Without isChange the stored flag is returned. A
        // missing record is created as true and true is returned.
        Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
        boolean isTrueDay = true;
        try {
            if (mSetting != null) {
                if (isChange) {
                    isTrueDay = !mSetting.getIsOpen();
                    mSetting.setIsOpen(!mSetting.getIsOpen());
                    SettingDbUtil.updateBean(mSetting);
                    if (mLeft != null) {
                        mLeft.setBackgroundResource(!isTrueDay ? R.drawable.btn_day : R.drawable.btn_night);
                    }
                } else {
                    isTrueDay = mSetting.getIsOpen();
                }
            } else {
                SettingDbUtil.setSettingBean("setting_night_or_daytime", "", true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isTrueDay;
    }


    /**
     * 判断ui状态
     *
     * @return
     */
    public static boolean isNightOrDayStatusOne(boolean isChange) {
        // One-way flag: isChange sets setting_night_or_daytime_status_one to true for good and
        // returns true; otherwise the stored value is returned. A missing record is created as
        // false and false is returned, isChange or not.
        Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime_status_one");
        boolean isTrueDay = false;
        try {
            if (mSetting != null) {
                if (isChange) {
                    isTrueDay = true;
                    mSetting.setIsOpen(true);
                    SettingDbUtil.updateBean(mSetting);
                } else {
                    isTrueDay = mSetting.getIsOpen();
                }
            } else {
                SettingDbUtil.setSettingBean("setting_night_or_daytime_status_one", "", false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isTrueDay;
    }


    /**
     * 判断ui状态
     *
     * @return
     */
    public static boolean isNightOrDayStatus(boolean isChange) {
        // Returns the value of setting_night_or_daytime_status as it was before any flip; isChange
        // then inverts the stored value. A missing record is created with isChange as its flag
        // while the call returns false.
        Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime_status");
        boolean isTrueDay = false;
        try {
            if (mSetting != null) {
                isTrueDay = mSetting.getIsOpen();
                if (isChange) {
                    mSetting.setIsOpen(!isTrueDay);
                    SettingDbUtil.updateBean(mSetting);
                }
            } else {
                SettingDbUtil.setSettingBean("setting_night_or_daytime_status", "", isChange);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isTrueDay;
    }

    /**
     * 打印错误信息
     *
     * @param e
     */
    public static void getException(Exception e) {
        try {
            // Prints only when AppConfig.RELEASE is false, so release builds drop the trace; a
            // null exception prints nothing.
            if (e != null && !AppConfig.RELEASE) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 判断书单 竖边vh
     * true 有
     *
     * @return
     */
    public static boolean savewOrhStatus(boolean isSave) {
        // isSave false returns the flag of setting_w_or_h; isSave true inverts it and returns
        // false. A missing record is created as false and the call returns false.
        try {
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_w_or_h");
            if (mSetting != null) {
                if (!isSave) {
                    return mSetting.getIsOpen();
                } else {
                    mSetting.setIsOpen(!mSetting.getIsOpen());
                    SettingDbUtil.updateBean(mSetting);
                }
            } else {
                SettingDbUtil.setSettingBean("setting_w_or_h", "", false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    /**
     * 判断任务是否有过
     * true 有过
     *
     * @return
     */
    public static boolean savewMineTask(boolean isSave) {
        try {
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_mine_task");
            // isSave true stores today's getDay value and sets the flag; isSave false returns
            // whether the stored content equals today's value. A missing record is created with
            // empty content, which matches no day, so the task reads as not done until a save.
            int day = ScreenUtils.getDay();
            if (mSetting != null) {
                if (!isSave) {
                    return mSetting.getContent().equals("" + day);
                } else {
                    mSetting.setIsOpen(true);
                    mSetting.setContent("" + day);
                    SettingDbUtil.updateBean(mSetting);
                }
            } else {
                SettingDbUtil.setSettingBean("setting_mine_task", "", false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }


    /**
     * 判断赠送书币是否有显示过
     * true 有过
     *
     * @return
     */
    public static boolean savewTaskDialogStatus(boolean isSave) {
        try {
            // One-way: saving sets setting_task_closed_dialog to true, reading returns it; a
            // missing record is created as false and false is returned.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_task_closed_dialog");
            if (mSetting != null) {
                if (!isSave) {
                    return mSetting.getIsOpen();
                } else {
                    mSetting.setIsOpen(true);
                    SettingDbUtil.updateBean(mSetting);
                }
            } else {
                SettingDbUtil.setSettingBean("setting_task_closed_dialog", "", false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    /**
     * 是否显示引导页面
     * true 显示
     * false 不显示
     *
     * @return
     */
    public static boolean isShowGuidanceActivity(boolean isAdd) {
        boolean isNnatrike = false;
        try {
            // True only when both guidance records are open, and the second is read only once the
            // first is. With isAdd and no records, the first call creates the first record and
            // returns false, the second creates the second and returns false, and the third
            // returns true, if nothing else changes the records.
            isNnatrike = isShowGuidanceOneActivity(isAdd);
            if (isNnatrike) {
                isNnatrike = isShowGuidanceTwoActivity(isAdd);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isNnatrike;
    }

    /**
     * 是否显示引导页面
     * true 显示
     * false 不显示
     *
     * @return
     */
    public static boolean isShowGuidanceOneActivity(boolean isAdd) {
        boolean isShow = false;
        try {
            // A missing record reads as false; with isAdd it is created as true for later calls.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_cartoon_is_show");
            if (mSetting != null) {
                isShow = mSetting.getIsOpen();
            } else {
                if (isAdd) {
                    SettingDbUtil.setSettingBean("setting_cartoon_is_show", "", true);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isShow;
    }


    /**
     * 是否显示引导页面
     * true 显示
     * false 不显示
     *
     * @return
     */
    public static boolean isShowGuidanceTwoActivity(boolean isAdd) {
        boolean isShow = false;
        try {
            // Same rule as isShowGuidanceOneActivity, for the setting_cartoon_is_show_three
            // record.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_cartoon_is_show_three");
            if (mSetting != null) {
                isShow = mSetting.getIsOpen();
            } else {
                if (isAdd) {
                    SettingDbUtil.setSettingBean("setting_cartoon_is_show_three", "", true);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isShow;
    }

    /**
     * 记录阅读时间
     *
     * @param isRun      是否累加
     * @param mLoginBean
     * @return 返回阅读时间
     */
    public static int runningService(Activity activity, boolean isRun, LoginUserBean mLoginBean) {
        int readTime = 0;
        try {
            // Keeps a daily reading counter as JSON under setting_running_task with readTime,
            // oldDay, postNumber and postMaxNumber. Each isRun call adds one unit on the same day
            // and writes 1 on a new day; without isRun today's saved count is returned and nothing
            // is written.
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_running_task");
            int day = ScreenUtils.getDay();
            if (mSetting != null) {
                String content = mSetting.getContent();
                JSONObject mData = new JSONObject(content);
                int savedReadTime = mData.optInt("readTime");//已记录的阅读时间
                int oldDay = mData.optInt("oldDay");//上次记录的日期
                int postNumber = mData.optInt("postNumber");//提交次数
                int postMaxNumber = mData.optInt("postMaxNumber");//最大提交次数
                // The whole record is rewritten; postNumber is carried over unchanged and a stored
                // postMaxNumber of 0 is replaced by AppConfig.READ_TIME_NUMBER.
                if (isRun) {
                    Map<String, Integer> map = new HashMap<>();
                    //同一天阅读时间进行叠加
                    map.put("readTime", day == oldDay ? savedReadTime + 1 : 1);

                    map.put("oldDay", day);

                    map.put("postMaxNumber", postMaxNumber == 0 ? AppConfig.READ_TIME_NUMBER : postMaxNumber);

                    map.put("postNumber", postNumber);
                    SettingDbUtil.setSettingBean("setting_running_task", new Gson().toJson(map), true);

                    // The value returned and posted is raised only when the stored day is today's.
                    if (day == oldDay) {
                        readTime = savedReadTime + 1;
                    }

                    // A post goes to CartoonReadManager when readTime is a multiple of ten, or
                    // when its count of whole tens lies above postNumber and at most
                    // postMaxNumber. Example: 20 posts since 20 % 10 is 0; 23 with postNumber 1
                    // and maximum 5 posts since 23 / 10 = 2 lies in that range.
                    int index = readTime % 10;
                    int time = readTime / 10;

                    //最大提交次数为0时使用默认值
                    postMaxNumber = postMaxNumber == 0 ? AppConfig.READ_TIME_NUMBER : postMaxNumber;
                    if (index == 0 || (time <= postMaxNumber && time > postNumber)) {
                        CartoonReadManager.getInstance().doPostReadTime(activity, readTime, day, "", true);
                    }
                } else if (day == oldDay) {//开始读取时间
                    readTime = savedReadTime;
                }
            } else {
                // First use writes a fresh record: 1 unit when isRun and 0 otherwise, today's day,
                // the default maximum and no posts; the returned value stays 0.
                Map<String, Integer> map = new HashMap<>();
                map.put("readTime", isRun ? 1 : 0);
                map.put("oldDay", day);
                map.put("postMaxNumber", AppConfig.READ_TIME_NUMBER);
                map.put("postNumber", 0);
                SettingDbUtil.setSettingBean("setting_running_task", new Gson().toJson(map), true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Logs the computed reading time only outside release builds.
        if (!AppConfig.RELEASE) {
            Log.d("getReadTime==", "" + readTime);
        }
        return readTime;
    }

    /**
     * 判断新任务未领取红点是否之前显示过
     * true 显示
     *
     * @return
     */
    public static boolean savewNewTaskRedRStatus(boolean isSave) {
        // Same toggle pattern as savewOrhStatus, for setting_new_task_status: reading returns the
        // flag, saving inverts it and returns false.
        try {
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_new_task_status");
            if (mSetting != null) {
                if (!isSave) {
                    return mSetting.getIsOpen();
                } else {
                    mSetting.setIsOpen(!mSetting.getIsOpen());
                    SettingDbUtil.updateBean(mSetting);
                }
            } else {
                SettingDbUtil.setSettingBean("setting_new_task_status", "", false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    public static void showToastMessage(final Context mContext, final String message) {
        try {
            // A thread named main is taken as the UI thread; any other name posts the toast
            // through BaseYZKApplication.runOnUiTread.
            String name = "";
            try {
                name = Thread.currentThread().getName();
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            if ("main".equals(name)) {
                // API levels below M and from O upward use a plain Toast; levels from M up to but
                // not including O go through ToastUtil. Both use the application context rather
                // than mContext itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The toast is created with empty text and the message is set afterwards, so
                    // the text shown is exactly the message.
                    Toast toast = Toast.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setText(message);
                    toast.show();
                } else {
                    ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
                }
            } else {
                // The Runnable repeats the same version split on the UI thread, with mContext and
                // message captured as finals.
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Toast toast = Toast.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setText(message);
                            toast.show();
                        } else {
                            ToastUtil.showToast(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录后跳转活动页面
     */
    public static void toLuckyH5Activity(final Activity activity, final String title, final String url, final boolean isShow, final String id) {
        if (activity == null) {
            return;
        }
        try {
            // Online users open LuckyH5Activity with id, title, URL and bar flag; offline users
            // get LoginActivity.
            UserOnlineChecker.checkIfUserOnLine(activity, new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    Intent mIntent = new Intent(activity, LuckyH5Activity.class);
                    mIntent.putExtra("intent_extra_id", id);
                    mIntent.putExtra("intent_extra_title", title);
                    mIntent.putExtra("intent_extra_url", url);
                    mIntent.putExtra("intent_extra_is_show_bar", isShow);
                    activity.startActivity(mIntent);
                    return null;
                }

                @Override
                public void onUserOffline() {
                    toLoginActivity(activity);
                }
            });
        } catch (Exception e) {
            getException(e);
        }
    }

    /**
     * 跳转到发现的所有分类
     *
     * @param activity
     * @param mineLuckyTypeBean
     */
    public static void onAllItemClick(Activity activity, MineLuckyTypeBean mineLuckyTypeBean) {
        if (mineLuckyTypeBean == null || activity == null) {
            return;
        }
        try {
            String tag = mineLuckyTypeBean.getType();
            // A non-empty URL wins over the type and opens MineBarH5Activity with the item's title
            // and back flag. Otherwise the type picks the screen as in onRecommandItemClick,
            // except that comics open details directly, with no history check and no statistic.
            if (!TextUtils.isEmpty(mineLuckyTypeBean.getUrl())) {
                toMineBarH5Activity(activity, mineLuckyTypeBean.getTitle(), mineLuckyTypeBean.getUrl(), mineLuckyTypeBean.isShow_back());
            } else if (TYPE_COMIC.equals(tag)) {
                toCartoonDetailActivity(activity, "" + mineLuckyTypeBean.getId(), false);
            } else if (TYPE_VIP.equals(tag)) {
                toToPayMonthListActivity(activity, "");
            } else if (TYPE_S2019.equals(tag)) {
                toToDissertationActivity(activity, "" + mineLuckyTypeBean.getId());
            } else if (TYPE_ALBUM.equals(tag)) {
                toBookListDetailsActivity(activity, mineLuckyTypeBean.getId(), "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // ---- Community ("universe") screens: routes and helpers ----

    /**
     * Remark names the signed-in user gave other users, by their uid. Filled on a pool thread by
     * UniverseManager.doGetRemarkNameList, read on the main thread by getName.
     */
    public static Map<String, com.ellara.app.loginpage.bean.RemarkNameBean> remarkNameMap =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The name to show for a user: the remark name given to uid when there is one, else the
     * nickname (never null).
     */
    public static String getName(String uid, String nickname) {
        // Example: when uid 42 has the remark name "friend", that is returned; with no entry or an
        // empty remark the nickname is returned, and a null nickname gives "". An empty uid skips
        // the map lookup, which also keeps null keys out of the ConcurrentHashMap.
        try {
            if (!TextUtils.isEmpty(uid)) {
                com.ellara.app.loginpage.bean.RemarkNameBean bean = remarkNameMap.get(uid);
                if (bean != null && !TextUtils.isEmpty(bean.getRemark_name())) {
                    return bean.getRemark_name();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return nickname == null ? "" : nickname;
    }

    /**
     * Stores a remark name just saved for touid; an empty name removes it.
     */
    public static void refreshName(String touid, String name) {
        // touid must parse as an int, because the bean stores it that way; a non-numeric id is
        // caught and nothing is stored. An empty name removes the entry, so getName falls back to
        // the nickname.
        if (TextUtils.isEmpty(touid)) {
            return;
        }
        try {
            if (TextUtils.isEmpty(name)) {
                remarkNameMap.remove(touid);
                return;
            }
            com.ellara.app.loginpage.bean.RemarkNameBean bean = new com.ellara.app.loginpage.bean.RemarkNameBean();
            bean.setTouid(Integer.parseInt(touid));
            bean.setRemark_name(name);
            remarkNameMap.put(touid, bean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 游客判断: true (and the login dialog opens) when nobody or only a guest is signed in, so the
     * caller skips actions that need an account.
     */
    public static boolean isYK(Activity activity) {
        // An exception while reading the user returns false, so the caller goes ahead as for a
        // full account.
        try {
            LoginUserBean user = UserDao.queryUserOne();
            if (user == null || "1".equals(user.getIs_guest())) {
                toLoginDialogActivity(activity, false);
                return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    /**
     * Avatar size in pixels for a size in dp. Screens narrower than 360dp shrink it in proportion.
     * isRoundUp rounds up (a bare avatar); false rounds down, so an avatar inside a frame never
     * outgrows the frame.
     */
    public static int getSmallSize(Activity activity, float dp, boolean isRoundUp) {
        // Example: 40dp at density 2 on a 640-pixel screen is 80 pixels; the screen is 320dp wide,
        // under 360, so 80 × 320 / 360 = 71.1, which rounds up to 72 or down to 71. A screen 360dp
        // or wider keeps 80.
        float density = activity.getResources().getDisplayMetrics().density;
        float px = dp * density;
        float widthDp = ScreenUtils.getScreenWidth(activity) / density;
        // widthDp above 0 keeps a zero or negative width report from shrinking the size to
        // nothing.
        if (widthDp > 0 && widthDp < 360) {
            px = px * widthDp / 360f;
        }
        return isRoundUp ? (int) Math.ceil(px) : (int) Math.floor(px);
    }

    /**
     * Name of the client a post was sent from, or "" when unknown.
     */
    public static String getFromStr(String from) {
        if (TextUtils.isEmpty(from)) {
            return "";
        }
        // Trimmed and lower-cased before matching, so " iPhone " and "2" both give iPhone客户端; an
        // unmatched value is returned as given, untrimmed.
        String key = from.trim().toLowerCase();
        if ("android".equals(key) || "1".equals(key)) {
            return "Android客户端";
        } else if ("ios".equals(key) || "iphone".equals(key) || "2".equals(key)) {
            return "iPhone客户端";
        } else if ("web".equals(key) || "h5".equals(key) || "wap".equals(key) || "3".equals(key)) {
            return "网页版";
        }
        return from;
    }

    /**
     * Shows a drawable through the image loader, replacing a gif that may still be playing there.
     */
    public static void showImg(Activity activity, int resId, ImageView imageView) {
        try {
            // Integer.valueOf makes the loader take resId as a resource id rather than a string
            // model.
            ImageLoader.with(activity).load(Integer.valueOf(resId)).into(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Called once a gif started by loadOneTimeGif has played its loops (or could not be shown).
     */
    public interface GifPlayCallback {
        void gifPlayComplete();
    }

    /**
     * Plays the gif resource resId loopCount times in imageView, then calls back.
     */
    public static void loadOneTimeGif(Activity activity, int resId, final ImageView imageView,
                                      final GifPlayCallback callback, final int loopCount) {
        try {
            // Loads resId as a GifDrawable and caches the decoded resource on disk; the listener
            // reports completion, while the loader still puts the result into imageView.
            ImageLoader.with(activity).asGif().load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(new com.bumptech.glide.request.RequestListener<com.bumptech.glide.load.resource.gif.GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                                    boolean isFirstResource) {
                            // A failed load still completes the callback, posted to the view's
                            // message queue; returning false leaves the target's own failure
                            // handling in place.
                            if (callback != null) {
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.gifPlayComplete();
                                    }
                                });
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model,
                                                       com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target,
                                                       com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // The loop count is set as the resource arrives, before the view
                            // starts it, and the end callback fires when the animation ends;
                            // returning false lets the loader put the drawable into imageView
                            // itself.
                            resource.setLoopCount(loopCount);
                            resource.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(android.graphics.drawable.Drawable drawable) {
                                    if (callback != null) {
                                        callback.gifPlayComplete();
                                    }
                                }
                            });
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shows an animated gif from url (big-image pager).
     */
    public static void getGifBitmap(Activity activity, ImageView imageView, String url) {
        try {
            // Same URL wrapping as the four-argument getBitmap, with the loading image as
            // placeholder and error; exceptions and OutOfMemoryError are absorbed.
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity).asGif().load(glideUrl != null ? glideUrl : url)
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Loads a post image: corners rounded by roundDp (0 for none), cropped to fill the view when
     * centerCrop, else fitted.
     */
    public static void getUniversBitmap(Activity activity, ImageView imageView, String url, int roundDp, boolean centerCrop) {
        try {
            // Base options shared by every post image: loading placeholder and error image,
            // RGB_565 decoding and disk caching of the decoded resource.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // With rounding, the crop or fit and RoundedCorners go into one transform, crop or fit
            // first, so the corners are cut on the final shape; the grids pass 4dp, turned into
            // pixels by dip2px. Without rounding only the crop or fit is set.
            if (roundDp > 0) {
                options = centerCrop
                        ? options.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new RoundedCorners(DensityUtils.dip2px(activity, roundDp)))
                        : options.transform(new com.bumptech.glide.load.resource.bitmap.FitCenter(),
                        new RoundedCorners(DensityUtils.dip2px(activity, roundDp)));
            } else {
                options = centerCrop ? options.centerCrop() : options.fitCenter();
            }
            getBitmap(activity, imageView, url, options);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Comment line "name1回复name2：content" (without the reply part when name2 is empty); each
     * name is coloured and clickable on its own. middle is the word between the names.
     */
    public static void setSpannable(Activity activity, TextView textView, String content,
                                    String name1, int color1, View.OnClickListener click1,
                                    String name2, int color2, View.OnClickListener click2, String middle) {
        try {
            // Built left to right: name1, then middle and name2 only when name2 is non-empty, then
            // content. Example: name1 A, middle 回复, name2 B and content "：hi" give "A回复B：hi" with
            // A and B clickable and the rest plain.
            android.text.SpannableStringBuilder builder = new android.text.SpannableStringBuilder();
            appendClickable(builder, name1, activity.getResources().getColor(color1), click1);
            if (!TextUtils.isEmpty(name2)) {
                builder.append(middle == null ? "" : middle);
                appendClickable(builder, name2, activity.getResources().getColor(color2), click2);
            }
            builder.append(content == null ? "" : content);
            textView.setText(builder);
            // A movement method is needed for ClickableSpan taps to reach the spans; the
            // transparent highlight hides the selection colour a tap would otherwise paint.
            textView.setMovementMethod(com.ellara.app.universepage.views.TouchMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private static void appendClickable(android.text.SpannableStringBuilder builder, String text,
                                        final int color, final View.OnClickListener listener) {
        // Empty text adds nothing and no span.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The span covers exactly the text appended here; SPAN_EXCLUSIVE_EXCLUSIVE keeps later
        // appended text, such as content, out of it.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                // Paints the span in the given colour and removes the default link underline.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Pictures of a post: one picture alone in oneImage, several in a grid of three columns
     * (four pictures in two columns) inside layout. A tap opens the big-image pager.
     */
    public static void mShowUnicerseModelItem(ImageView oneImage, LinearLayout layout, UniverseListBean bean, Activity activity) {
        // Up to nine pictures, and a single picture sized to two thirds of the content width.
        showUniverseImages(oneImage, layout, bean, activity, 9, 2f / 3f);
    }

    /**
     * Pictures of a black-house entry: as mShowUnicerseModelItem, but one row of at most three
     * and a smaller single picture.
     */
    public static void mShowUnicerseXHWModelItem(ImageView oneImage, LinearLayout layout, UniverseListBean bean, Activity activity) {
        // Up to three pictures, and a single picture sized to half the content width.
        showUniverseImages(oneImage, layout, bean, activity, 3, 1f / 2f);
    }

    /**
     * Pictures of a post shown one under another at full width, each at its own aspect ratio.
     */
    public static void mShowUnicerseFeedModelItem(LinearLayout layout, UniverseListBean bean, final Activity activity) {
        try {
            // Clearing first lets the same layout be bound to another post; a missing bean or an
            // empty list hides the layout.
            layout.removeAllViews();
            final List<String> images = bean != null ? bean.getImages() : null;
            if (images == null || images.isEmpty()) {
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.VISIBLE);
            int gap = DensityUtils.dip2px(activity, 4);
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(activity);
                // Adjusted view bounds with full width and wrap-content height let each picture
                // keep its own aspect ratio; pictures after the first sit 4dp below the one
                // before.
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = i == 0 ? 0 : gap;
                layout.addView(imageView, params);
                getUniversBitmap(activity, imageView, images.get(i), 0, false);
                // Each picture opens the pager at its own position with the whole list.
                setShowImagesClick(imageView, activity, images, i);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private static void showUniverseImages(ImageView oneImage, LinearLayout layout, UniverseListBean bean,
                                           final Activity activity, int maxCount, float singleScale) {
        try {
            layout.removeAllViews();
            final List<String> images = bean != null ? bean.getImages() : null;
            // Content width is the screen less 30dp; on a 1080-pixel screen where that is 90
            // pixels, width is 990.
            int width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30);
            if (images == null || images.isEmpty()) {
                layout.setVisibility(View.GONE);
                if (oneImage != null) {
                    oneImage.setVisibility(View.GONE);
                }
                return;
            }
            // One picture with a oneImage view: the grid hides and oneImage becomes a
            // centre-cropped square of width times singleScale, such as 990 × 2/3 = 660 pixels for
            // a post or 495 for a black-house entry. Without oneImage a single picture goes into
            // the grid.
            if (images.size() == 1 && oneImage != null) {
                layout.setVisibility(View.GONE);
                oneImage.setVisibility(View.VISIBLE);
                int size = (int) (width * singleScale);
                ViewGroup.LayoutParams params = oneImage.getLayoutParams();
                if (params != null) {
                    params.width = size;
                    params.height = size;
                    oneImage.setLayoutParams(params);
                }
                oneImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                getUniversBitmap(activity, oneImage, images.get(0), 4, true);
                setShowImagesClick(oneImage, activity, images, 0);
                return;
            }
            if (oneImage != null) {
                oneImage.setVisibility(View.GONE);
            }
            layout.setVisibility(View.VISIBLE);
            // Pictures past maxCount are not drawn, but the pager receives the full list, so
            // swiping reaches them. Four pictures make two columns; any other count makes three.
            int count = Math.min(images.size(), maxCount);
            int columns = count == 4 ? 2 : 3;
            int gap = DensityUtils.dip2px(activity, 4);
            // Cells are a third of the width less two gaps even with two columns: with width 990
            // and a 12-pixel gap each cell is (990 - 24) / 3 = 322 pixels square.
            int cell = (width - gap * 2) / 3;
            LinearLayout row = null;
            for (int i = 0; i < count; i++) {
                // A new row starts at each multiple of columns: five pictures give rows of 3 and
                // 2, four give 2 and 2. Rows after the first get the gap as top margin, and cells
                // after the first in a row get it as left margin.
                if (i % columns == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.topMargin = i == 0 ? 0 : gap;
                    layout.addView(row, rowParams);
                }
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell, cell);
                params.leftMargin = i % columns == 0 ? 0 : gap;
                row.addView(imageView, params);
                getUniversBitmap(activity, imageView, images.get(i), 4, true);
                setShowImagesClick(imageView, activity, images, i);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private static void setShowImagesClick(View view, final Activity activity, final List<String> images, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The list is copied into an ArrayList so it can travel as an extra, with the
                    // tapped picture's position under INTENT_EXTRA_P.
                    Intent intent = new Intent(activity, com.ellara.app.universepage.activity.ShowUniverseListImgActivity.class);
                    intent.putExtra(com.ellara.app.universepage.activity.ShowUniverseListImgActivity.INTENT_EXTRA_URL,
                            new java.util.ArrayList<>(images));
                    intent.putExtra(com.ellara.app.universepage.activity.ShowUniverseListImgActivity.INTENT_EXTRA_P, position);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    /**
     * 投票 PK 引导: true when it has been shown before; otherwise records it and returns false,
     * so the guide shows once.
     */
    public static boolean saveTPStatus() {
        // Any existing record counts as shown, whatever its flag.
        try {
            Announcement mSetting = SettingDbUtil.queryReadHistoryOneBean("setting_universe_tp_guidance");
            if (mSetting != null) {
                return true;
            }
            SettingDbUtil.setSettingBean("setting_universe_tp_guidance", "", true);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    /**
     * PK 投票引导: explains a PK vote once, on the voting screen. There is no guide screen, so it
     * is a dialog over the caller.
     */
    public static void toUniversePostPKGuidanceActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // The dialog's single button only dismisses it; nothing is recorded here.
            final CommonDialog dialog = new CommonDialog(activity, true, true);
            dialog.setTitle("PK投票");
            dialog.setMessage("上传两张图片，写好各自的说明，大家投票选出更喜欢的一方，投票截止后公布结果。");
            dialog.setConfirm("知道了");
            dialog.setOnCinfirmListener4OnlyOneStyle(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 帖子详情
     */
    public static void toUniverseDetilesActivity(Activity activity, String showId) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.UniverseDetilesActivity.class);
            mIntent.putExtra(com.ellara.app.universepage.activity.UniverseDetilesActivity.SHOW_ID, showId);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 评论详情
     */
    public static void toUniverseItemDetilesActivity(Activity activity, String commentId) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.UniverseItemDetilesActivity.class);
            mIntent.putExtra(com.ellara.app.universepage.activity.UniverseItemDetilesActivity.SHOW_ID, commentId);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区个人主页. tag names the screen that opened it, so its follow results can be matched.
     */
    public static void toMimeOrOtherHomePageActivity(Activity activity, LoginUserBean user, UniverseListBean universe, String tag) {
        if (activity == null || user == null) {
            return;
        }
        try {
            // user always goes under BEAN, the post under UNICERSELISTBEAN only when non-null, and
            // tag under GET_TAG.
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.MimeOrOtherHomePageActivity.class);
            mIntent.putExtra(com.ellara.app.universepage.activity.MimeOrOtherHomePageActivity.BEAN, user);
            if (universe != null) {
                mIntent.putExtra(com.ellara.app.universepage.activity.MimeOrOtherHomePageActivity.UNICERSELISTBEAN, universe);
            }
            mIntent.putExtra(com.ellara.app.universepage.activity.MimeOrOtherHomePageActivity.GET_TAG, tag);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区个人主页 from a user id and name only; the page loads the rest.
     */
    public static void toMimeOrOtherHomePageActivity(Activity activity, String uid, String nickname, String tag) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Builds a bare LoginUserBean holding only id and nickname; an empty uid opens nothing,
        // and a null activity is stopped by the overload.
        LoginUserBean user = new LoginUserBean();
        user.setId(uid);
        user.setNickname(nickname);
        toMimeOrOtherHomePageActivity(activity, user, null, tag);
    }

    /**
     * 粉丝 (status 0) / 关注 (status 1) 列表
     */
    public static void toUniverseUserFansActivity(Activity activity, String uid, int status) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.UniverseUserFansActivity.class);
            // uid goes under USER and status under STATUS.
            mIntent.putExtra(com.ellara.app.universepage.activity.UniverseUserFansActivity.USER, uid);
            mIntent.putExtra(com.ellara.app.universepage.activity.UniverseUserFansActivity.STATUS, status);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 发帖类型选择
     */
    public static void toUniverseChoosePostActivity(Activity activity) {
        // isYK runs only for a non-null activity; a guest or missing user gets the login dialog
        // and the screen does not open.
        if (activity == null || isYK(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, com.ellara.app.universepage.activity.UniverseChoosePostActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 发帖
     */
    public static void toPostUniverseActivity(Activity activity) {
        // Same guest gate as toUniverseChoosePostActivity.
        if (activity == null || isYK(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, com.ellara.app.universepage.activity.PostUniverseActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 发起投票
     */
    public static void toPostVotingActivity(Activity activity) {
        // Same guest gate as toUniverseChoosePostActivity.
        if (activity == null || isYK(activity)) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, com.ellara.app.universepage.activity.PostVotingActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区搜索
     */
    public static void toUniverseSearchActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, com.ellara.app.universepage.activity.UniverseSearchActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 社区用户搜索
     */
    public static void toUniverseSearchUserActivity(Activity activity, String keyword) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.UniverseSearchUserActivity.class);
            // The search keyword goes under CONTENT.
            mIntent.putExtra(com.ellara.app.universepage.activity.UniverseSearchUserActivity.CONTENT, keyword);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 主页背景: 全部背景
     */
    public static void toAllUniverseMineBgActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(activity, com.ellara.app.universepage.activity.AllUniverseMineBgActivity.class));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 主页背景: 预览一张
     */
    public static void toAllUniverseShowMineBgActivity(Activity activity, UniverseBgBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.AllUniverseShowMineBgActivity.class);
            // The chosen background bean goes under BEAN; a null bean opens nothing.
            mIntent.putExtra(com.ellara.app.universepage.activity.AllUniverseShowMineBgActivity.BEAN, bean);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 主页背景: 裁剪所选图片
     */
    public static void toMineniverseTailorBgActivity(Activity activity, android.net.Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.MineniverseTailorBgActivity.class);
            // The picked image's Uri goes under URL; a null Uri opens nothing.
            mIntent.putExtra(com.ellara.app.universepage.activity.MineniverseTailorBgActivity.URL, uri);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * PK 投票: 裁剪一方的图片; pkId is the slot the result is for.
     */
    public static void toMineniversePKTailorBgActivity(Activity activity, android.net.Uri uri, int pkId) {
        if (activity == null || uri == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.MineniversePKTailorBgActivity.class);
            mIntent.putExtra(com.ellara.app.universepage.activity.MineniversePKTailorBgActivity.URL, uri);
            // pkId goes under STATUS next to the Uri under URL.
            mIntent.putExtra(com.ellara.app.universepage.activity.MineniversePKTailorBgActivity.STATUS, pkId);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 小黑屋: 某用户的记录
     */
    public static void toMineSmallBlackHouseListActivity(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.MineSmallBlackHouseListActivity.class);
            // The user id goes under UID.
            mIntent.putExtra(com.ellara.app.universepage.activity.MineSmallBlackHouseListActivity.UID, uid);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 小黑屋: 一条记录的详情
     */
    public static void toSmallBlackHouseDetailsActivity(Activity activity, String id) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.SmallBlackHouseDetailsActivity.class);
            // The record id goes under the screen's UID key.
            mIntent.putExtra(com.ellara.app.universepage.activity.SmallBlackHouseDetailsActivity.UID, id);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 设置备注名
     */
    public static void toSetRemarksActivity(Activity activity, String uid, String nickname) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.SetRemarksActivity.class);
            // uid under ID and the current nickname under NAME.
            mIntent.putExtra(com.ellara.app.universepage.activity.SetRemarksActivity.ID, uid);
            mIntent.putExtra(com.ellara.app.universepage.activity.SetRemarksActivity.NAME, nickname);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 查看资料(备注名)
     */
    public static void toShowRemarksActivity(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.universepage.activity.ShowRemarksActivity.class);
            // uid goes under ID.
            mIntent.putExtra(com.ellara.app.universepage.activity.ShowRemarksActivity.ID, uid);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 私信 with user; an open chat screen is reused and switched to this user.
     */
    public static void toMessageReplyActvity(Activity activity, LoginUserBean user) {
        // A guest or missing user is stopped by isYK, which opens the login dialog.
        if (activity == null || user == null || isYK(activity)) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.message.MessageReplyActvity.class);
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.message.MessageReplyActvity.UID, user);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 私信设置
     */
    public static void toMessageListSettingActivity(Activity activity, LoginUserBean user) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.message.MessageListSettingActivity.class);
            // user goes under the screen's TAG key.
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.message.MessageListSettingActivity.TAG, user);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 私信投诉
     */
    public static void toMessageTSActivity(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.message.MessageTSActivity.class);
            // uid goes under UID.
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.message.MessageTSActivity.UID, uid);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 他人勋章
     */
    public static void toOtherMedalActivity(Activity activity, String uid) {
        if (activity == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.OtherMedalActivity.class);
            // uid goes under UID.
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.OtherMedalActivity.UID, uid);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 我的勋章: the signed-in user's medals, on the same medal screen as other users'.
     */
    public static void toMineMedalActivity(Activity activity) {
        // Reads the stored user before looking at activity; with no user LoginActivity is asked to
        // open, which itself returns on a null activity. Otherwise the signed-in user's id goes to
        // the same screen other users' medals use.
        LoginUserBean user = UserDao.queryUserOne();
        if (user == null) {
            toLoginActivity(activity);
            return;
        }
        toOtherMedalActivity(activity, user.getId());
    }

    /**
     * 分享勋章
     */
    public static void toShareMedalActivity(Activity activity, com.ellara.app.mainpage.bean.MedalItem medal) {
        if (activity == null || medal == null) {
            return;
        }
        try {
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.ShareMedalActivity.class);
            // The medal bean goes under BEAN.
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.ShareMedalActivity.BEAN, medal);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 青少年模式密码: isOpen true unlocks (turns the mode off), false sets a password (turns it on).
     */
    public static void toQSNPasswordActivity(Activity activity, boolean isOpen) {
        if (activity == null) {
            return;
        }
        try {
            // isOpen goes under ISOPEN.
            Intent mIntent = new Intent(activity, com.ellara.app.mainpage.activity.mine.QSNPasswordActivity.class);
            mIntent.putExtra(com.ellara.app.mainpage.activity.mine.QSNPasswordActivity.ISOPEN, isOpen);
            activity.startActivity(mIntent);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * A user's medals, four to a row: icon over name.
     */
    public static void mFourMedalModelItem(LinearLayout layout, List<com.ellara.app.mainpage.bean.MedalItem> medals, Activity activity) {
        showFourMedals(layout, medals, activity, false);
    }

    /**
     * The signed-in user's medals of one group, four to a row; tapping one opens its share page.
     */
    public static void mFourOtherMedalModelItem(LinearLayout layout, List<com.ellara.app.mainpage.bean.MedalItem> medals, Activity activity) {
        showFourMedals(layout, medals, activity, true);
    }

    private static void showFourMedals(LinearLayout layout, List<com.ellara.app.mainpage.bean.MedalItem> medals,
                                       final Activity activity, boolean canShare) {
        // Rows are appended to layout without clearing it first; a null layout, list or activity
        // adds nothing.
        if (layout == null || medals == null || activity == null) {
            return;
        }
        try {
            layout.setOrientation(LinearLayout.VERTICAL);
            // Icons are 56dp squares. Each cell has zero width and weight 1, so the four cells of
            // a row share its width equally.
            int iconSize = DensityUtils.dip2px(activity, 56);
            LinearLayout row = null;
            for (int i = 0; i < medals.size(); i++) {
                final com.ellara.app.mainpage.bean.MedalItem medal = medals.get(i);
                if (i % 4 == 0) {
                    row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.topMargin = DensityUtils.dip2px(activity, 12);
                    layout.addView(row, rowParams);
                }
                LinearLayout cell = new LinearLayout(activity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // A null medal still takes its cell, keeping the other medals in their columns but
                // leaving an empty slot.
                if (medal == null) {
                    continue;
                }
                ImageView icon = new ImageView(activity);
                cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                getUniversBitmap(activity, icon, medal.getUrl(), 0, false);
                TextView name = new TextView(activity);
                name.setText(medal.getName());
                name.setTextSize(12);
                name.setTextColor(Color.parseColor("#333333"));
                name.setGravity(Gravity.CENTER);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
                cell.addView(name, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Only mFourOtherMedalModelItem passes canShare, making each cell open that
                // medal's share page.
                if (canShare) {
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toShareMedalActivity(activity, medal);
                        }
                    });
                }
            }
            // The last row is padded with empty cells so its medals keep the column width.
            int rest = medals.size() % 4;
            // Example: six medals give rows of 4 and 2; rest is 2, so two weight-1 spacers
            // complete the last row. A count divisible by four adds none.
            if (row != null && rest != 0) {
                for (int i = rest; i < 4; i++) {
                    row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
