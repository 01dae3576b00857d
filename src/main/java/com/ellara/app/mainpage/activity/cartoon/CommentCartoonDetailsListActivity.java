/*
 * Shows a comic preview in a full-screen list: a header with the comic's name, heat, description,
 * stamp image, tags and a VIP prompt, then the chapter images, then a footer with a collect toggle
 * and a next-chapter button. onCreate registers with EventBus, and initListener reads the comic
 * id, builds the list around a placeholder row and requests the preview. The CartoonReadResult
 * subscriber fills the header and list and then calls loadAds, whose callbacks insert ads into the
 * shared dataList. Collect add/delete replies come back as IntegerListResult or IdListResult,
 * matched by a tag that embeds the comic id. Closing, pull-to-refresh, next chapter and low memory
 * all go through closeOpration, which destroys ads before exiting.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.bdtracker.AdCartoonListAdapter;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.CartoonReadResult;
import com.bytedance.bdtracker.ChapterDetailView;
import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.IdListResult;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.IntegerListResult;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.OneSecondClickListener;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.TagBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarTwoBgActivity;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publicviews.GifImageView;
import com.ellara.app.refreshheader.ClassicssNotHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentCartoonDetailsListActivity extends StepNoSetBarTwoBgActivity {
    /**
     * Intent extra key for the comic id. initListener reads it with a default of 0.
     */
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    /**
     * Prefix for the collect-add request tag. Appending cartoonId lets
     * onEventMainThread(IntegerListResult) ignore replies meant for other screens.
     */
    public static final String CARTOONDETAILSTWOACTIVITYADD = "CartoonDetailsTwoActivityAdd";
    /**
     * Prefix for the collect-delete request tag, matched the same way in
     * onEventMainThread(IdListResult).
     */
    public static final String CARTOONDETAILSTWOACTIVITYDEL = "CartoonDetailsTwoActivityDel";
    private AdCartoonListAdapter adapter;
    /**
     * First visible list position from the last onScroll call. onMenu ignores taps while it is 0,
     * meaning the header row is at the top.
     */
    private int lastFirstVisibleItem = 0;
    /**
     * GDT ad views handed over by onPrestrainGDTFeed. closeOpration destroys each of them.
     */
    private List<NativeExpressADView> adViews;
    /**
     * Created in initListener and passed to AdLoader.loadAd.
     */
    private TTAdNative adNative;
    ListView listView;
    LinearLayout collectLayout;
    TextView collectText;
    TextView nextChapterText;
    private View headView;
    private View footView;
    private ImageView closeImage;
    private TextView titleText;
    //顶部漫画名称
    private TextView cartoonNameText;
    //热度
    private TextView hotNumberText;
    //漫画描述
    private TextView contentText;
    private TextView actionAllText;
    private TextView showCollectText;
    //添加的签的容器
    LinearLayout addStatLayout;

    /**
     * Comic id from the intent, or 0 when the extra is missing. It is also embedded in every
     * request tag.
     */
    int cartoonId;
    /**
     * Last successful preview data. onToVipList reads the comic id from it.
     */
    ChapterDetailView readBean;

    RefreshLayout refreshLayout;

    //    头部
    RelativeLayout titleLayout;
    RelativeLayout mainLayout;

    //    免费状态
    ImageView freeImage;
    //    买vip
    LinearLayout vipTitleLayout;
    TextView vipContentText;

    GifImageView payMonthGif;

    //列表的监听
    AdCartoonListAdapter.ItemClickListener itemClickListener = new AdCartoonListAdapter.ItemClickListener() {
        @Override
        public void Click(ChapterImage img) {
            try {
                onMenu();
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

        @Override
        public void otherClick() {
            CommonUtils.toCartoonDetailActivity(getActivity(), cartoonId + "", false);
            closeOpration();
        }

    };

    //第一次显示的
    boolean hasShownGuidance = false;
    //    true 向上滑动
    boolean isScrollUp = false;
    //    已经显示过引导了
    boolean guidanceShown = false;
    //判断漫画是否收藏
    boolean isCollected = false;


    /**
     * Backs the adapter. Index 0 holds the header item (the placeholder ChapterImage until data
     * arrives, then readBean), followed by the chapter images. Ads are inserted at adPosition,
     * which starts at 0.
     */
    List<Object> dataList = new LinkedList<>();
    //下一章节，最后一章节小于0
    int nextChapterId = 0;
    //广告插入的位置
    int adPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first so the window exists before its flags are changed.
        super.onCreate(savedInstanceState);
        try {
            // Full screen is applied only when neither notch check reports a notch. closeOpration
            // clears the flag again on exit.
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        // Registration here is paired with EventBusHelper.unregister in free(), so the subscribers
        // below receive results only while registered.
        EventBusHelper.register(this);
    }



    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_comment_cartoon_details_list);

    }

    @Override
    protected void initData() {
        // Only looks up views here. The inflated header and footer are attached later by
        // bindSlidingLayout in initListener.
        mainLayout = (RelativeLayout) generateFindViewById(R.id.rl_main);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        actionAllText = (TextView) generateFindViewById(R.id.action_all);
        titleText = (TextView) generateFindViewById(R.id.title);
        listView = (ListView) generateFindViewById(R.id.lv_content);

        // Inflated with no parent so it can be passed to ListView.addFooterView.
        footView = View.inflate(getActivity(), R.layout.activity_comment_show_list_foot, null);
        collectText = footView.findViewById(R.id.tv_item_collect);
        nextChapterText = footView.findViewById(R.id.tv_next_chapter);
        showCollectText = footView.findViewById(R.id.tv_show_collect);
        collectLayout = footView.findViewById(R.id.ll_list_collect);

        // Inflated with no parent so it can be passed to ListView.addHeaderView.
        headView = View.inflate(getActivity(), R.layout.activity_comment_show_list_head, null);
        closeImage = headView.findViewById(R.id.iv_close);
        cartoonNameText = headView.findViewById(R.id.tv_cartoon_name);
        hotNumberText = headView.findViewById(R.id.tv_hot_number);
        contentText = headView.findViewById(R.id.tv_content);

//        添加的标识
        addStatLayout = headView.findViewById(R.id.ll_add_stat);

//        vip标识
        freeImage = headView.findViewById(R.id.iv_show_free);
        //        买vip
        vipTitleLayout = headView.findViewById(R.id.layout_head_vip_title);
        vipContentText = headView.findViewById(R.id.tv_show_vip_content);

        payMonthGif = headView.findViewById(R.id.iv_pay_month_gif);
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableLoadMore(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉越界滚动效果
        listView.setVerticalScrollBarEnabled(false);//去掉竖向滚动条
        listView.setFastScrollEnabled(false);

        actionAllText.setText("全集");
        payMonthGif.setGifResource(R.drawable.icon_post_gif);


    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (payMonthGif != null) {
                payMonthGif.pause();//控制动画停止播放
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (payMonthGif != null) {
                payMonthGif.playOver();//控制动画开始播放
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initListener() {
        try {


            adNative = AdSdkHelper.get().createAdNative(getActivity());
            cartoonId = getIntent().getIntExtra(TO_CARTOON_ID, 0);
            /**编辑样式*/
            int maxyOffset = dip2px(getActivity(), 60);
            refreshLayout.setRefreshHeader(new ClassicssNotHeader(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT,
                    maxyOffset == 0 ? 100 : maxyOffset);
            refreshLayout.setReboundDuration(0);//回弹动画时长（毫秒）
            refreshLayout.setHeaderTriggerRate(0.2f);//触发刷新距离与头部高度的比率
            refreshLayout.setEnableOverScrollBounce(false);
            // Returns 0 for every input fraction, which works together with the zero rebound
            // duration set above.
            refreshLayout.setReboundInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float v) {
                    return 0;
                }
            });


            bindSlidingLayout();

            // Set after bindSlidingLayout, so the list wraps this adapter with the header and
            // footer already in place.
            adapter = new AdCartoonListAdapter(getActivity(), getActivity(), listView);
            adapter.setItemListner(itemClickListener);
            listView.setAdapter(adapter);

            // Placeholder row with width 0 and an empty name. The CartoonReadResult handler clears
            // dataList and replaces it.
            ChapterImage chapterImage = new ChapterImage();
            chapterImage.setWidth(0);
            chapterImage.setName("");

            dataList.add(chapterImage);
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            showLoading("");

            // The tag "StepActivity" plus the id identifies this request. The screen is filled by
            // the CartoonReadResult subscriber.
            MainPageManager.getInstance().doGetMainCartoonPreviewDetail(getActivity(), cartoonId + "", "StepActivity" + cartoonId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击屏幕的操作
     */
    public void onMenu() {
        // Does nothing while the first visible position is 0, so the title bar is never toggled
        // over the header. Otherwise it flips between VISIBLE and GONE.
        try {
            if (lastFirstVisibleItem == 0) {
                return;
            }
            if (titleLayout == null) {
                return;
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void bindSlidingLayout() {
        try {

            // The adapter is cleared before the header and footer are added.
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headView);
            addHeaderOrFooter(listView, "footview", footView);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Adds the view only when the list has no header (or footer) yet, so repeated calls never
     * stack duplicates. A string other than the two keys does nothing.
     */
    private void addHeaderOrFooter(ListView listView, String string, View view) {
        switch (string) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }

                break;
            case "footview":

                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
        }
    }


    @Override
    protected void initTitle() {
        //收藏 不收藏
        collectLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                try {
                    //                判断是否登录，已经登录
                    if (UserDao.queryUserOne() == null) {
                        CommonUtils.toLoginActivity(getActivity());
                        return;
                    }
                    showLoading("");
                    // A one-element list holding this comic's id. This local variable shadows the
                    // dataList field.
                    List<Integer> dataList = new ArrayList<>();
                    dataList.add(cartoonId);
                    // Chooses delete or add from the current state. The reply handlers flip
                    // isCollected only on success.
                    if (isCollected) {

                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(), dataList, CARTOONDETAILSTWOACTIVITYDEL + cartoonId);
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), dataList, CARTOONDETAILSTWOACTIVITYADD + cartoonId);

                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        //下一章节
        nextChapterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A next id of -1 makes the button do nothing.
                if (nextChapterId == -1)
                    return;
                CommonUtils.toReadingActivity(getActivity(), nextChapterId + "", cartoonId + "", false, 0);
                // Closes this screen after starting the reader, so the reader replaces it.
                closeOpration();
            }
        });

        //关闭
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });

        // Pulling down past the header closes the screen rather than reloading.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                closeOpration();
            }
        });


        //滚动时控制标题栏显示
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Top offset of the first child at the last point where a direction was recorded.
            private int lastTop = 0;
            // Minimum movement in pixels, within the same first row, before a direction change
            // counts. It is 0 if the lookup fails.
            private int touchSlop = getTouchSlop();


            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                try {
                    // Any non-idle scroll state hides a visible title bar. onScroll may show it
                    // again.
                    if (i != SCROLL_STATE_IDLE) {
                        if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                try {
                    // With no children yet there is no offset to compare, so nothing changes.
                    if (listView.getChildAt(0) == null) {
                        return;
                    }
                    //                滚动变量
                    int top = listView.getChildAt(0).getTop();

                    // When the first row changes, the direction comes from the index. For example,
                    // going from 3 to 4 sets isScrollUp false, and going from 4 to 3 sets it true.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        if

                        (firstVisibleItem

                                > lastFirstVisibleItem) {
//                        向下滑动
                            isScrollUp = false;
                        } else

                        {//                        向上滑动
                            isScrollUp = true;

                        }

                        lastTop = top;
                    }// 为了过滤掉那些手指颤抖引起的 scroll
                    else if (Math.abs

                            (top - lastTop) > touchSlop) {
                        // Within the same first row, only changes larger than touchSlop count. For
                        // example, with touchSlop 24, lastTop -100 and top -130, the difference of
                        // 30 exceeds 24 and top is smaller, so isScrollUp becomes false.
                        if (top > lastTop) {
                            isScrollUp = true;
                        } else if (top < lastTop) {
                            isScrollUp = false;
                        }
                        lastTop = top;

                    }
                    // Saved for the next call and for onMenu's check.
                    lastFirstVisibleItem = firstVisibleItem;
                    // The title bar stays hidden while the header row is the first visible row.
                    if

                    (firstVisibleItem

                            == 0) {
                        if (titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                        }
                    } else if (!hasShownGuidance && firstVisibleItem == 1 && titleLayout != null && titleLayout.getVisibility() == View.GONE) {
                        // The first time row 1 reaches the top with the title hidden, the title is
                        // shown once per activity instance. The guidance screen is also started
                        // when isShowGuidanceActivity returns false.
                        titleLayout.setVisibility(View.VISIBLE);

//                    第一次掀开显示
                        hasShownGuidance = true;
                        if (!isShowGuidanceActivity()) {
//                        是否首次
                            CommonUtils.toGuidanceTwoActivity(getActivity());
                            guidanceShown = true;
                        }
                    } else if (firstVisibleItem == 1) {
                        // Shows the title when row 1 sits within 15px of the top. Math.abs makes
                        // the lower bound hold for any value.
                        int scrollDistance = Math.abs(top);
                        if (scrollDistance < 15 && scrollDistance >= 0) {

                            if (titleLayout != null) {
                                titleLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Any upward scroll past the header reveals a hidden title bar.
                    if (firstVisibleItem != 0 && isScrollUp && titleLayout != null && titleLayout.getVisibility() == View.GONE) {
                        titleLayout.setVisibility(View.VISIBLE);
                    }



                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });


    }

    /**
     * Scaled touch slop for this display. It returns 0 when the lookup throws, so then any offset
     * change counts as movement.
     */
    private int getTouchSlop() {
        try {
            return ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return 0;
    }

    /**
     * Sets the footer label and icon from the collected flag. The flag itself is owned by the
     * callers.
     */
    private void updateCollectState(boolean flag) {
        showCollectText.setText((flag ? "已收藏" : "收藏"));
        collectText.setBackgroundResource(flag ? R.drawable.icon_is_collect : R.drawable.icon_collect);
    }

    ;

    ///添加订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult result) {
        hideLoading();
        if (result == null) {
            return;
        }

        // Results are broadcast, and the name tag, which carries the comic id, keeps only add
        // requests for this comic.
        if (!(CARTOONDETAILSTWOACTIVITYADD + cartoonId).equals(result.getNameStr())) {
            return;
        }

        // Only success changes the state. On any failure, including 401, the collected flag and
        // footer stay as they were.
        if (result.isSuccess()) {
            isCollected = true;
            updateCollectState(isCollected);
        } else if (!result.isSuccess() && result.getCode() == 401) {
            return;
        }
    }

    ///取消订阅
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdListResult idResult) {
        // The loading view is hidden before any filtering, the same as in the add handler.
        hideLoading();
        if (idResult == null) {
            return;
        }
        // Only delete requests for this comic are handled. Other IdListResult events still hide
        // the loading.
        if (!(CARTOONDETAILSTWOACTIVITYDEL + cartoonId).equals(idResult.getNameStr())) {
            return;
        }
        // Success means the delete went through, so the footer switches back to the uncollected
        // state. Failures leave it as it was.
        if (idResult.isSuccess()) {
            isCollected = false;
            updateCollectState(isCollected);
        } else if (!idResult.isSuccess() && idResult.getCode() == 401) {
            return;
        }


    }

    @Override
    public void closeOpration() {
        try {


            if (mainLayout != null) {
                // The background is made transparent so the exit animation does not show the
                // activity's background behind the sliding content.
                mainLayout.setBackgroundResource(R.color.transparent);
            }
            if (adapter != null) {


                if (adapter.getDaList() != null) {
                    for (int i = 0; i < adapter.getDaList().size(); i++) {
                        if (adapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                            TTNativeExpressAd mTTAd = (TTNativeExpressAd) adapter.getDaList().get(i);
                            if (mTTAd != null) {
                                mTTAd.destroy();
                            }
                        }
                    }
                }

                if (adapter.getmAdViewPositionMap() != null) {
                    adapter.getmAdViewPositionMap().clear();
                }
                // Ad callbacks that check adapter != null do nothing after this point.
                adapter = null;
            }
            if (adViews != null) {
                for (NativeExpressADView nativeExpressADView : adViews) {
                    nativeExpressADView.destroy();
                }
            }
            super.closeOpration();
            overridePendingTransition(0, R.anim.slide_out_bottom);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    //获取漫画章节
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonReadResult cartoonReadResult) {
        // A null event returns before hideLoading, so the loading view stays up.
        if (cartoonReadResult == null) {
            return;
        }

        hideLoading();
        if (cartoonReadResult.isSuccess()) {
            readBean = cartoonReadResult.getCartoonReadBean();
            if (readBean == null)
                return;

            // Collect state comes from the server's subscription flag, which overwrites any local
            // toggle.
            isCollected = readBean.isIs_subscribe();

            updateCollectState(isCollected);
            if (readBean.getComic() != null) {

                if (TextUtils.isEmpty(readBean.getComic().getStamp_img())) {
                    freeImage.setVisibility(View.GONE);
                } else {

                    freeImage.setVisibility(View.VISIBLE);
                    // The view tag under R.id.show_img_two holds the last stamp URL loaded, so the
                    // same image is not reloaded when the data is refreshed.
                    if (!readBean.getComic().getStamp_img().
                            equals(freeImage.getTag(R.id.show_img_two))) {
                        getBitmapTwo(freeImage, readBean.getComic().getStamp_img());
                        freeImage.setTag(R.id.show_img_two, readBean.getComic().getStamp_img());
                    }

                }

                // A non-empty speaker string shows the VIP row with that text. An empty one hides
                // the row.
                if (TextUtils.isEmpty(readBean.getSpeaker())) {
                    vipTitleLayout.setVisibility(View.GONE);
                } else {
                    vipTitleLayout.setVisibility(View.VISIBLE);
                    vipContentText.setText(readBean.getSpeaker());
                }

                cartoonNameText.setText(readBean.getComic().getName());
                CommonUtils.setTextViewSize(cartoonNameText);
                contentText.setText(readBean.getComic().getDescription());
                // The raw heat count is formatted by NumberFormatUtils before display.
                hotNumberText.setText("" +
                        NumberFormatUtils.getNumberStr(
                                readBean.getComic().getHot()));

            }
            List<TagBean> tagBeans = readBean.getTags();
            if (tagBeans != null && tagBeans.size() > 0) {
                // childrens is a pool of tag views that grows to the tag count. For example, with
                // 2 pooled views and 5 tags, 3 more are inflated, and then the first 5 are bound
                // and added.
                if (childrens.size() < tagBeans.size()) {
                    int sub = tagBeans.size() - childrens.size();
                    for (int i = 0; i < sub; i++) {
                        childrens.add(createMarkView());
                    }
                }


                for (int i = 0; i < tagBeans.size(); i++) {
                    addStatLayout.addView(bindMarkView(childrens.get(i), tagBeans.get(i)));
                }
            }

            if (readBean.getChapter() != null) {

                // Read by the next-chapter button, which does nothing for -1.
                nextChapterId = readBean.getChapter().getNext_chapterid();
                titleText.setText(readBean.getChapter().getName());

                // Removes the placeholder. readBean becomes index 0 (the header item), followed by
                // the chapter images in server order.
                dataList.clear();
                dataList.add(readBean);
                dataList.addAll(readBean.getChapter().getImages());

                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
                // Ads are requested only after the real list exists, so adPosition indexes into
                // actual data.
                loadAds();
            }
        } else if (!cartoonReadResult.isSuccess() && cartoonReadResult.getCode() == 401) {
//            不登录
            hideLoading();

            // A 401 reply does nothing more than hide the loading view, leaving the placeholder
            // list in place.
            return;
        }
    }


    /**
     * 加载章节图片标识
     *
     * @param showImage     显示的图片id
     * @param isFreeCurrent 是否免费
     */
    private void loadStampImage(ImageView showImage, int isFreeCurrent) {
        // Maps a status code to a stamp: 0, 1, 2 and 4 show a bundled drawable, and 3 hides the
        // view. Any other value leaves the view unchanged, and an exception closes the screen.
        try {
            if (isFreeCurrent == 0) {//限时免费
                showImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(R.drawable.ico_xianshimianfei_one).into(showImage);
            } else if (isFreeCurrent == 1) {//会员限免
                showImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(R.drawable.ico_vipxianmian_one).into(showImage);
            } else if (isFreeCurrent == 2) {//日更免费
                showImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(R.drawable.ico_rigengmianfei_one).into(showImage);
            } else if (isFreeCurrent == 3) {//暂时不显示
                showImage.setVisibility(View.GONE);
            } else if (isFreeCurrent == 4) {
                showImage.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(R.drawable.ico_rigeng_one).into(showImage);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            closeOpration();
        }
    }

    /**
     * 添加的标识
     */
    public List<View> childrens = new ArrayList<>();

    private View createMarkView() {
        // Inflated with no parent. The CartoonReadResult handler binds it and adds it to
        // addStatLayout.
        return View.inflate(getActivity(), R.layout.item_main_update_add_mark, null);
    }

    /**
     * 专属图标 和更新显示
     */
    private View bindMarkView(View view, TagBean updateBean) {
        // A null view is returned as is. A null tag hides the item's container. Otherwise the text
        // is set to the tag name, and the background is picked from that same name by
        // CommonUtils.getBg.
        if (view == null) {
            return view;
        }
        LinearLayout line = (LinearLayout) view.findViewById(R.id.ll_update_add_mark_item);
        TextView tags = (TextView) view.findViewById(R.id.tv_cartoon_mark);
        if (updateBean == null) {
            line.setVisibility(View.GONE);
            return view;
        }

        tags.setText(updateBean.getName());
        tags.setBackgroundResource(CommonUtils.getBg(updateBean.getName()));
        return view;
    }


    @Override
    public void onAction(View view) {
        // Opens the full comic detail screen for this id and closes this preview.
        super.onAction(view);
        CommonUtils.toCartoonDetailActivity(getActivity(), cartoonId + "", false);
        closeOpration();
    }

    @Override
    public void onLowMemory() {
        // Closes the screen under memory pressure, which also destroys the loaded ads.
        super.onLowMemory();
        closeOpration();
    }

    /**
     * 打开包月会员列表
     */
    public void onToVipList(View view) {
        // Falls back to an empty id when the preview has not loaded, so the pay-month list still
        // opens.
        String mangaid = "";
        try {
            if (readBean != null && readBean.getComic() != null) {
                mangaid = readBean.getComic().getId() + "";
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        CommonUtils.toToPayMonthListActivity(getActivity(), mangaid);
    }

    //判断是否加载引导页
    public boolean isShowGuidanceActivity() {
        // On the first call, no record exists, so the flag is stored as true and false is
        // returned, which lets the guidance start. Later calls return the stored flag.
        boolean isShowTwo = false;

        try {
            Announcement readHistoryChapter = SettingDbUtil.queryReadHistoryOneBean("setting_cartoon_is_show_two");
            if (readHistoryChapter != null) {
                isShowTwo = readHistoryChapter.getIsOpen();
            } else {
                SettingDbUtil.setSettingBean("setting_cartoon_is_show_two", "", true);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return isShowTwo;
    }


    @Override
    protected void handleMessage2(Message msg) {

    }

    @Override
    public Resources getResources() {
        // setSP runs on every resource lookup, before the base resources are returned.
        setSP();
        return super.getResources();
    }

    /**
     * Requests ads for the "chapter_cartoon_details_list" slot. The callbacks insert them into
     * dataList and refresh the adapter, which must already hold the chapter data.
     */
    private void loadAds() {
        try {


            AdLoader.loadAd("chapter_cartoon_details_list", null, getActivity(), new AdLoader.AdCallback() {
                @Override
                public void success(View view, String id, List<NativeExpressADView> adViews) {
                    // The adapter is null after closeOpration, so late successes are ignored.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failed() {

                }

                @Override
                public void closed(NativeExpressADView view) {

                    try {
                        if (adapter != null) {
                            // Looks up the position recorded when the ad was inserted, then
                            // removes that view from the adapter.
                            int index2 = adapter.getmAdViewPositionMap().get(view);
                            adapter.removeADView(index2, view);
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                }

                @Override
                public void onPrestrainGDTFeed(List<NativeExpressADView> adViews) {
                    try {
                        // Kept so closeOpration can destroy these views.
                        CommentCartoonDetailsListActivity.this.adViews = adViews;
                        for (int index = 0; index < CommentCartoonDetailsListActivity.this.adViews.size(); index++) {
                            NativeExpressADView ad = adViews.get(index);
                            if (adapter != null && ad != null) {
                                int dataSize = adapter.getDaList().size();
                                int pos2 = adPosition;
                                // An ad is inserted only when adPosition is within the adapter
                                // list. For example, with size 5 and adPosition 0, 0 <= 4 passes.
                                // Every ad goes in at the same index, so later ads end up ahead of
                                // earlier ones.
                                if (pos2 > dataSize - 1) {
                                    continue;

                                }
                                dataList.add(pos2, ad);
                                adapter.reLoads(dataList);
                                // The recorded position is what closed() later uses to remove the
                                // ad.
                                adapter.getmAdViewPositionMap().put(ad, pos2);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                @Override
                public void onPrestrainBDFeed(List<NativeResponse> bdNativeResponseAdList) {

                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onPrestrainCSJFeed(List<TTNativeExpressAd> mTTAdList) {
                    try {
                        if (adapter != null) {
                            // Only the first CSJ ad is used. It is inserted at adPosition under
                            // the same bounds check as the GDT ads.
                            if (mTTAdList != null && mTTAdList.size() > 0) {
                                int dataSize = adapter.getDaList().size();
                                if (adPosition <= dataSize - 1) {
                                    dataList.add(adPosition, mTTAdList.get(0));
                                    adapter.reLoads(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                }


                @Override
                public void onmTTAdNative(TTNativeExpressAd mTTAd) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onTimeout() {
                }
            }, null, null, true, adNative, 0, null,1);


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
