/*
 * Connects the comic reader screen's controls to reading behaviour. setListener attaches click,
 * scroll, touch, page-change and seek-bar listeners to views held as public fields of a
 * CartoonReadActivity, and each listener reads and writes that activity's state: currentModel,
 * loadingFlag, isShowListview, the image list and the adapters. Every chapter change goes through
 * getAllContent, with 1 and the previous chapter id or 2 and the next chapter id, and loadingFlag
 * is cleared first so one gesture sends one request. The helper keeps seek-bar state across a drag
 * (start, seeking, stop) and a static seconds stamp that times an ad window when the list reaches
 * the end of a chapter. setListener must run after the activity's views and helpers are assigned,
 * because each registration dereferences them directly.
 */
package com.bytedance.bdtracker;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SeekBar;

import com.ellara.app.R;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one activity reference plus per-helper seek and ad-window flags. The only static state is
 * time, which every instance shares.
 */
public class ReadModelBtnListenerHelper {

    public static final String TAG = "ReadModelBtnListenerHelper";
    //记录上一次的时间
    public static long time = 0;

    /**
     * Set once a next-chapter request has gone out at the bottom of the list and the ad window is
     * still open. While it is true, further bottom hits inside the window send no new request. It
     * is cleared when the window expires, or when the request is sent on the path that skips the
     * window check.
     */
    boolean adPending = false;
    /**
     * Reference given at construction. showMsg, getVipLevel and the VIP check in the pager touch
     * listener read this field. The listeners themselves use the activity passed to setListener,
     * and onTouchUp reads both side by side.
     */
    private CartoonReadActivity activity;

    public ReadModelBtnListenerHelper(CartoonReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Target page within the current chapter: the seek bar's progress minus one, so progress 1
     * maps to page 0. onSeeking writes it and stop-tracking reads it.
     */
    int seekIndex = 0;
    /**
     * List index of the current chapter's first page. Start-tracking computes it as currentModel's
     * list index minus its offset within the chapter, and it is reset to 0 after each jump.
     */
    int seekOffset = 0;
    /**
     * Page count of the current chapter, taken from getSize() or, when that is 0, from the read
     * bean's image list; written at start-tracking.
     */
    int seekTotal = 0;
    //是否显示了第一次滑条漫的提示内容
    public boolean isShowMsgIng = false;
    /**
     * Shows msg as a toast through CommonUtils. Null or empty text and a null helper activity are
     * ignored. Any exception raised while showing is printed, not passed back to the listener that
     * called it.
     */
    public void showMsg(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (activity == null) {
                return;
            }
            CommonUtils.showToastMessage(activity, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag that getNumber resets; the bottom-of-list ad branches also set it to false when the ad
     * window ends.
     */
    public boolean isShow = false;

    /**
     * Resets isShow to false and returns that value. The scroll listener uses the result to choose
     * between timing an ad window and loading the next chapter straight away.
     */
    public boolean getNumber() {
        isShow = false;
        return isShow;
    }


    /**
     * 设置footer底部按钮设置模式的监听事件
     */
    public void setListener(final CartoonReadActivity activity) {
        // Registers every listener in one pass, and a null activity leaves all views without
        // listeners. The outer try only covers the registration calls. An exception thrown later
        // inside a callback is handled by that callback's own catch, or not at all where it has
        // none.
        if (activity == null) {
            return;
        }
        try {
            // Setting a click listener makes the left menu container clickable, so it consumes
            // taps even though the handler body is empty.
            activity.llLeftMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Passes the comic id as a string to CommonUtils.toToPayMonthListActivity, or an empty
            // string when cartoonReadBean is not loaded.
            activity.tvZanTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comicId = "";
                    if (activity.cartoonReadBean != null) {
                        comicId = "" + activity.cartoonReadBean.getComicid();
                    }
                    CommonUtils.toToPayMonthListActivity(activity, comicId);
                }
            });
            // Toggles the read-mode panel: GONE becomes VISIBLE, and any other state, including
            // INVISIBLE, becomes GONE.
            activity.llFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.llReadMode == null) {
                        return;
                    }
                    if (activity.llReadMode.getVisibility() == View.GONE) {
                        activity.llReadMode.setVisibility(View.VISIBLE);
                    } else {
                        activity.llReadMode.setVisibility(View.GONE);
                    }
                }
            });

            // Switches portrait to landscape and forces list (scroll) reading. Taps arrive through
            // HalfSecondClickListener's onMultiClick, not onClick.
            activity.tvSpeedLabel.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        // Reads the current configuration orientation, so the switch only happens
                        // when the screen is in portrait now. A tap in landscape falls through
                        // with no change at all, including no status save.
                        Configuration mConfiguration = activity.getResources().getConfiguration();
                        int ori = mConfiguration.orientation; //获取屏幕方向
                        if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            activity.isShowListview = true;
                            activity.verReadModel(true);
                            //横屏滚动
                            if (activity.isShowListview && activity.listAdapter != null) {
                                // Marks the adapter for the landscape layout, sets guidance and
                                // the clear-DM flag, then notifies so the rows redraw with those
                                // flags.
                                activity.listAdapter.setShowH(true);
                                // BaseDanmaku data is filled from dmMapByChapter only when the adapter
                                // has none, so data already present is kept.
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.dmMapByChapter);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                // The top panel gets the move animation and the mid panel the add
                                // animation, then the chapter buttons and settings menu are shown.
                                // rlMidPanel's click runs the reverse of this pair.
                                MenuAnimationUtils.moveBottomAnimation(activity.llTopPanel, activity);
                                activity.tvPrevChapter.setVisibility(View.VISIBLE);
                                activity.tvNextChapter.setVisibility(View.VISIBLE);
                                MenuAnimationUtils.addBottomAnimation(activity.llMidPanel, activity);
                                activity.rlSettingMenu.setVisibility(View.VISIBLE);
                            }
                            // Records the orientation status with true. All four orientation
                            // buttons pass true, whichever way they turn the screen.
                            CommonUtils.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Same portrait-to-landscape switch as tvSpeedLabel, step for step. Keep the two in
            // step when changing either.
            activity.tvPageMode.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        Configuration mConfiguration = activity.getResources().getConfiguration();
                        int ori = mConfiguration.orientation; //获取屏幕方向
                        if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            activity.isShowListview = true;
                            activity.verReadModel(true);
                            //横屏滚动
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(true);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.dmMapByChapter);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                MenuAnimationUtils.moveBottomAnimation(activity.llTopPanel, activity);
                                activity.tvPrevChapter.setVisibility(View.VISIBLE);
                                activity.tvNextChapter.setVisibility(View.VISIBLE);
                                MenuAnimationUtils.addBottomAnimation(activity.llMidPanel, activity);
                                activity.rlSettingMenu.setVisibility(View.VISIBLE);
                            }
                            CommonUtils.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Switches landscape back to portrait. Unlike the landscape path, it neither sets
            // isShowListview nor calls verReadModel, so the current reading mode is kept. The
            // adapter steps run only when list mode was already on.
            activity.tvSpeedValue.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        Configuration mConfiguration = activity.getResources().getConfiguration();
                        int ori = mConfiguration.orientation; //获取屏幕方向
                        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                // setShowH(false) undoes the landscape layout flag that the
                                // portrait-to-landscape buttons set to true; notify is issued
                                // again after the panels and buttons change.
                                activity.listAdapter.setShowH(false);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.dmMapByChapter);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(true);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                MenuAnimationUtils.moveBottomAnimation(activity.llTopPanel, activity);
                                MenuAnimationUtils.addBottomAnimation(activity.llMidPanel, activity);
                                activity.rlSettingMenu.setVisibility(View.VISIBLE);
                                activity.tvPrevChapter.setVisibility(View.VISIBLE);
                                activity.tvNextChapter.setVisibility(View.VISIBLE);
                                activity.listAdapter.getNotifyDataSetChanged();
                            }
                            CommonUtils.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Same landscape-to-portrait switch as tvSpeedValue, step for step. Keep the two in
            // step when changing either.
            activity.tvReadMode.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        Configuration mConfiguration = activity.getResources().getConfiguration();
                        int ori = mConfiguration.orientation; //获取屏幕方向
                        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (activity.isShowListview && activity.listAdapter != null) {
                                activity.listAdapter.setShowH(false);
                                if (activity.listAdapter.getShowDmData() == null || activity.listAdapter.getShowDmData().size() == 0) {
                                    activity.listAdapter.setShowDmData(activity.dmMapByChapter);
                                }
                                activity.isShowGuidance = true;
                                activity.listAdapter.setShowGuidance(true);
                                activity.listAdapter.setClearDM(true);
                                activity.listAdapter.getNotifyDataSetChanged();
                                MenuAnimationUtils.moveBottomAnimation(activity.llTopPanel, activity);
                                MenuAnimationUtils.addBottomAnimation(activity.llMidPanel, activity);
                                activity.rlSettingMenu.setVisibility(View.VISIBLE);
                                activity.tvPrevChapter.setVisibility(View.VISIBLE);
                                activity.tvNextChapter.setVisibility(View.VISIBLE);
                                activity.listAdapter.getNotifyDataSetChanged();
                            }
                            CommonUtils.savewOrhStatus(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the bottom menu and refreshes the page number, but only when the current
            // chapter has at least one page. The count is getSize(), falling back to the read
            // bean's image count when getSize() is 0. For example, a size of 0 with 24 images
            // gives 24, and the menu opens.
            activity.tvNextChapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int s = activity.currentModel.getSize();
                        if (s == 0) {
                            s = activity.currentModel.getReadBean().getImages().size();
                        }
                        int totle = s;
                        if (activity.currentModel == null || totle <= 0) {
                            return;
                        }
                        // The brightness panel gets the move animation and the bottom menu the
                        // head-add animation. The scroll and page-change listeners reverse this by
                        // hiding llLeftMenu and running moveHeadAnimation on rlBottomMenu.
                        MenuAnimationUtils.moveBottomAnimation(activity.rlBrightness, activity);
                        activity.llLeftMenu.setVisibility(View.VISIBLE);
                        MenuAnimationUtils.addHeadAnimation(activity.rlBottomMenu, activity);
                        activity.setPageNumber();
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });

            // Opens chapter comments after restoring orientation. Ids come from the most specific
            // source available: first the current page's read bean, then cartoonReadBean, then the
            // activity's bookId and chapterId with an empty name.
            activity.rlLeftPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.restoreOrientation();
                    if (activity.cartoonReadBean != null) {
                        if (activity.currentModel != null && activity.currentModel.getReadBean() != null) {
                            CommonUtils.toChapterCommentActivity(activity, "" + activity.currentModel.getReadBean().getComicid(), "" + activity.currentModel.getReadBean().getId(), activity.currentModel.getReadBean().getName());
                        } else {
                            CommonUtils.toChapterCommentActivity(activity, "" + activity.cartoonReadBean.getComicid(), "" + activity.cartoonReadBean.getId(), activity.cartoonReadBean.getName());
                        }
                    } else {
                        CommonUtils.toChapterCommentActivity(activity, activity.bookId, activity.chapterId, "");
                    }
                }
            });
            //设置亮度滚动条的监听事件
            setLightSeekBarListener(activity);
            //设置页码滚动条的监听事件
            setPageNumberSeekBarListener(activity);

            // On a tap, finishes any pending scroll step, then forwards the tap stored earlier in
            // mTapPacker when the tap time is not earlier than the stored time (a difference of 0
            // or more). The view, start and end are taken from mTapPacker; the x and y of this tap
            // are not passed on.
            activity.zoomListView.setOnZoomListViewTapListener(new ZoomListView.OnZoomTapListener() {
                @Override
                public void onViewTap(View view, float x, float y, long time) {
                    activity.zoomListView.computeScroll();
                    if (activity.mTapPacker != null) {
                        long timeTmp = time - activity.mTapPacker.time;
                        if (timeTmp == 0 || timeTmp > 0) {
                            activity.verOnImageTaped(activity.mTapPacker.view, activity.mTapPacker.start, activity.mTapPacker.end, null);
                        }
                    }
                }
            });
            // Loads the next chapter from the seek menu, and does nothing when the next id is -1.
            // insertEndBookTwo answers through ChapterLoadListener. Index 0 means the returned
            // pages are ready and replace the whole list. Any other index falls back to a full
            // getAllContent(2, ...) when loadingFlag allows it.
            activity.llSeekMenu.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {
                        final CartoonReadActivity act = activity;
                        if (act.currentModel.getReadBean().getNext_chapterid() == -1) {
                            return;
                        }
                        act.readHelper.insertEndBookTwo(act.cartoonReadImgBeanList, act.currentModel, new ReadModelHelper2.ChapterLoadListener() {
                            @Override
                            public void onLoadFinish(List<ChapterImage> readModelBeans, int index, String title) {
                                if (readModelBeans == null || readModelBeans.size() == 0) {
                                    return;
                                }
                                // On the index 0 path, the list is refilled with only the returned
                                // pages and nextChapterFlag goes back to 0. The active view, list
                                // or pager, is reloaded and moved to position 0. currentModel
                                // becomes the first returned page, so the stat name, title and
                                // page number all match it.
                                if (index == 0) {
                                    //清除信息
                                    act.cartoonReadImgBeanList.clear();
                                    act.cartoonReadImgBeanList.addAll(readModelBeans);
                                    act.nextChapterFlag = 0;
                                    if (act.isShowListview) {
                                        act.listAdapter.reLoad(act.cartoonReadImgBeanList);
                                        act.isShowGuidance = true;
                                        act.listAdapter.setShowGuidance(true);
                                        act.listAdapter.getNotifyDataSetChanged();
                                        act.zoomListView.setSelection(index);
                                    } else {
                                        // The pager path replaces the adapter data, notifies, and
                                        // jumps to index 0 without animation.
                                        act.pagerAdapter.setData(act.cartoonReadImgBeanList);
                                        act.pagerAdapter.notifyDataSetChanged();
                                        act.viewPager.setCurrentItem(index, false);
                                    }
                                    act.currentModel = readModelBeans.get(0);
                                    if (act != null) {
                                        act.tvStatName.setText(act.getStatName(act.currentModel));
                                    }
                                    act.setTitle(title);
                                    act.setPageNumber();
                                } else if (act.loadingFlag) {
                                    act.loadingFlag = false;
                                    act.nextChapterFlag = 2;
                                    act.getAllContent(2, "" + act.currentModel.getReadBean().getNext_chapterid());
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //返回上一话
            activity.llRightMenu.setOnClickListener(new HalfSecondClickListener() {
                // Mirror of the seek-menu handler for the previous chapter: it checks
                // getPrev_chapterid, calls insertHeadBookTwo, and on fallback sets nextChapterFlag
                // 1 and calls getAllContent(1, ...). Unlike the forward path, a missing previous
                // chapter shows a toast.
                @Override
                public void onMultiClick(View v) {
                    //获取上一页漫画内容
                    try {
                        final CartoonReadActivity act = activity;
                        if (act.currentModel.getReadBean().getPrev_chapterid() == -1) {
                            showMsg("没有上一话了");
                            return;
                        }
                        act.readHelper.insertHeadBookTwo(act.cartoonReadImgBeanList, act.currentModel, new ReadModelHelper2.ChapterLoadListener() {
                            @Override
                            public void onLoadFinish(List<ChapterImage> readModelBeans, int index, String title) {
                                if (readModelBeans == null || readModelBeans.size() == 0) {
                                    return;
                                }
                                if (index == 0) {
                                    //清除信息
                                    act.cartoonReadImgBeanList.clear();
                                    act.cartoonReadImgBeanList.addAll(readModelBeans);
                                    act.nextChapterFlag = 0;
                                    if (act.isShowListview) {
                                        act.listAdapter.reLoad(act.cartoonReadImgBeanList);
                                        act.isShowGuidance = true;
                                        act.listAdapter.setShowGuidance(true);
                                        act.listAdapter.getNotifyDataSetChanged();
                                        act.zoomListView.setSelection(index);
                                    } else {
                                        act.pagerAdapter.setData(act.cartoonReadImgBeanList);
                                        act.pagerAdapter.notifyDataSetChanged();
                                        act.viewPager.setCurrentItem(index, false);
                                    }
                                    act.currentModel = readModelBeans.get(0);
                                    if (act != null) {
                                        act.tvStatName.setText(act.getStatName(act.currentModel));
                                    }
                                    act.setTitle(title);
                                    act.setPageNumber();
                                } else if (act.loadingFlag) {
                                    act.loadingFlag = false;
                                    act.nextChapterFlag = 1;
                                    act.getAllContent(1, "" + act.currentModel.getReadBean().getPrev_chapterid());
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //listview滚动监听
            activity.zoomListView.setOnScrollListener(new PreloadScrollListener(activity.zoomListView, activity) {
                // Runs on every scroll-state change. Touch-scroll and fling stop DM on all loaded
                // items. Idle restarts DM, records the first visible page and checks both list
                // edges for chapter loading. After the state checks, every state change also hides
                // the keyboard, closes open menus and refreshes DM content.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState, int l) {
                    try {
                        final CartoonReadActivity act = activity;
                        // 弹幕静止状态
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                            // Both moving states do the same thing: the adapter is marked not
                            // idle, DM is stopped, and every model in readHelper's list is passed
                            // to updataStopItem.
                            if (act != null) {
                                act.listAdapter.setIs_idle(false);
                                act.listAdapter.setStopDM(true);
                                act.listAdapter.updataStopItem(act.readHelper.getReadModels());
                            }
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            if (act != null) {
                                act.listAdapter.setIs_idle(false);
                                act.listAdapter.setStopDM(true);
                                act.listAdapter.updataStopItem(act.readHelper.getReadModels());
                            }
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            int first = activity.zoomListView.getFirstVisiblePosition();
                            int last = activity.zoomListView.getLastVisiblePosition();
                            // The first visible position picks the page model from readHelper's
                            // list. An out-of-range position throws, and the catch at the end of
                            // this method handles it, skipping the rest of the idle work and the
                            // keyboard and menu steps.
                            ChapterImage model = activity.readHelper.getReadModels().get(first);
                            // 弹幕静止状态
                            if (act != null) {
                                act.listAdapter.setIs_idle(true);
                                act.listAdapter.setStopDM(false);
                                act.listAdapter.updataStopItem(act.readHelper.getReadModels());
                            }
                            //处理无效值
                            activity.horInvalidValues(model);
                            // lastModel keeps the page last seen at rest, after horInvalidValues
                            // has processed it.
                            activity.lastModel = model;
                            //判断是不是滚动到了边界
                            if (first == 0) {
                                // Top edge: position 0 is visible and its view starts exactly at
                                // the list's top, so the list cannot scroll further up. The
                                // previous chapter is requested, or a toast is shown when there is
                                // none.
                                View firstChild = activity.zoomListView.getChildAt(0);
                                if (firstChild != null && firstChild.getTop() == 0) {
                                    //滚动到头部了，说明是上一话
                                    if (model.getReadBean().getPrev_chapterid() == -1) {
                                        showMsg("没有上一话了");
                                        return;
                                    }
                                    // The top check is already true at this point, so loadingFlag
                                    // alone decides whether a request may still be sent.
                                    if (activity.loadingFlag && firstChild.getTop() == 0) {
                                        activity.loadingFlag = false;
                                        activity.getAllContent(1, "" + model.getReadBean().getPrev_chapterid());
                                    }
                                }
                            } else if (activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > 0 && last == activity.cartoonReadImgBeanList.size() - 1) {
                                //滚动到底部了，说明是下一话
                                int childCount = activity.zoomListView.getChildCount();
                                // Bottom edge: the last adapter position is visible and the last
                                // child's bottom equals the list height. lastIndex stores that
                                // child's top, and loadingAd stops repeat triggers while an ad is
                                // loading.
                                View lastChild = activity.zoomListView.getChildAt(childCount - 1);
                                if (lastChild != null && lastChild.getBottom() == activity.zoomListView.getHeight()) {
                                    activity.lastIndex = lastChild.getTop();
                                    if (activity.loadingAd) {
                                        //防止短时间内进行多次触发
                                        return;
                                    }
                                    // Page model at the last visible position. Without a model or
                                    // read bean there is no chapter link to follow, so nothing
                                    // loads.
                                    ChapterImage lastModel = activity.readHelper.getReadModels().get(last);
                                    if (lastModel == null) {
                                        return;
                                    }
                                    if (lastModel.getReadBean() == null) {
                                        return;
                                    }
                                    // Final chapter, so no next request is sent. If getNumber() is
                                    // true, the first bottom hit stamps time. While fewer than
                                    // AppConfig.AD_LOCKED_TIME seconds have passed, the list is
                                    // told to add an ad. Once that time is reached, the ad flag is
                                    // turned off and time returns to 0 for the next window.
                                    if (lastModel.getReadBean().getNext_chapterid() == -1) {
                                        if (getNumber()) {
                                            long unixLong = DateTimeUtils.getNowSecondNumber();
                                            // time is static and counts seconds from DateTimeUtils. A
                                            // value of 0 means no window has started, and the
                                            // first bottom hit opens one.
                                            if (ReadModelBtnListenerHelper.time == 0) {
                                                ReadModelBtnListenerHelper.time = unixLong;
                                            }
                                            // Example, if AD_LOCKED_TIME were 30: a first hit at
                                            // second 1000 stamps 1000. A hit at 1020 gives 20 < 30
                                            // and keeps the ad. A hit at 1030 gives 30, which ends
                                            // the window and resets time.
                                            if (unixLong - ReadModelBtnListenerHelper.time < AppConfig.AD_LOCKED_TIME) {
                                                activity.zoomListView.setAddAD(true, unixLong);
                                                return;
                                            }
                                            isShow = false;
                                            activity.zoomListView.setAddAD(false, unixLong);
                                            ReadModelBtnListenerHelper.time = 0;
                                        }
                                        return;
                                    }

                                    // When the adapter's ad type matches this value and
                                    // ChapterImageAdapter.isAddIng is set, the next-chapter request is
                                    // held back.
                                    if ("guangdiantong".equals(activity.listAdapter.getAdType()) && ChapterImageAdapter.isAddIng) {
                                        return;
                                    }

                                    // A next chapter exists. When getNumber() is false, the
                                    // request goes straight out. When it is true, the first bottom
                                    // hit sends the request while adPending is still false and
                                    // then opens the ad window. Later hits inside the window skip
                                    // the request, because adPending is true. The first hit after
                                    // the window closes clears adPending, the ad flag, time,
                                    // isShow and isShowMsgIng.
                                    if (activity.loadingFlag) {
                                        if (getNumber()) {
                                            long unixLong = DateTimeUtils.getNowSecondNumber();
                                            if (ReadModelBtnListenerHelper.time == 0) {
                                                ReadModelBtnListenerHelper.time = unixLong;
                                            }
                                            if (!adPending) {
                                                activity.loadingFlag = false;
                                                activity.getAllContent(2, "" + lastModel.getReadBean().getNext_chapterid());
                                            }
                                            if (unixLong - ReadModelBtnListenerHelper.time < AppConfig.AD_LOCKED_TIME) {
                                                adPending = true;
                                                activity.zoomListView.setAddAD(true, unixLong);
                                                // isShowMsgIng only records that the window has
                                                // started; no message is shown here.
                                                if (!isShowMsgIng) {
                                                    //默认不显示提示语
                                                    isShowMsgIng = true;
                                                }
                                                return;
                                            }
                                            adPending = false;
                                            activity.zoomListView.setAddAD(false, unixLong);
                                            ReadModelBtnListenerHelper.time = 0;
                                            isShow = false;
                                            isShowMsgIng = false;
                                        } else {
                                            adPending = false;
                                            activity.loadingFlag = false;
                                            activity.getAllContent(2, "" + lastModel.getReadBean().getNext_chapterid());
                                        }
                                    }

                                }
                            }
                            // Stamped on every idle state, whether or not an edge was hit.
                            activity.lastTapTime = System.currentTimeMillis();
                        }
                        //关闭软件盘
                        if (activity.etComment != null) {
                            // Runs for every state change, not only idle, so any scroll hides the
                            // comment input's keyboard.
                            AndroidUtils.hiddenInputMethod(activity, activity.etComment);
                        }
                        //隐藏顶部框
                        if (!activity.isFirst && (activity.rlSettingMenu != null && activity.rlSettingMenu.getVisibility() == View.VISIBLE)) {
                            // If the settings menu is open and isFirst is false, scrolling closes
                            // it through isShowOrHide(true). Otherwise an open left menu is
                            // hidden, and the bottom menu gets the head-move animation.
                            activity.isShowOrHide(true);
                        } else if (activity.llLeftMenu.getVisibility() == View.VISIBLE) {
                            activity.llLeftMenu.setVisibility(View.GONE);
                            MenuAnimationUtils.moveHeadAnimation(activity.rlBottomMenu, activity);
                        }
                        // DM content is refreshed after every state change, including touch-scroll
                        // and fling.
                        activity.setDMContent();
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }


                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                }

                // Gives PreloadScrollListener the adapter read from the activity at call time, so
                // an adapter assigned later is picked up.
                @Override
                public BaseListAdapter<?> getAdapter() {
                    return activity.listAdapter;
                }
            });

            // Returns from the settings layout to reading. It reverses the panel animations the
            // orientation buttons run, hides the chapter buttons and settings menu, reapplies
            // brightness, and refreshes scrolling for the current mode.
            activity.rlMidPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuAnimationUtils.addBottomAnimation(activity.llTopPanel, activity);
                    MenuAnimationUtils.moveBottomAnimation(activity.llMidPanel, activity);
                    activity.rlSettingMenu.setVisibility(View.GONE);
                    activity.tvPrevChapter.setVisibility(View.GONE);
                    activity.tvNextChapter.setVisibility(View.GONE);
                    activity.setLight();
                    //刷新阅读模式
                    activity.refreshScroll(activity.isShowListview);
                }
            });

            // Switches to list (scroll) reading in either orientation.
            activity.tv_read_img_roll_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.isShowListview = true;
                    activity.verReadModel(true);
                }
            });

            // Switches to page-flip reading. A toast refuses it in landscape, and another refuses
            // it when is_long is set.
            activity.tv_read_img_left_or_right_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                        showMsg("横屏不能翻页");
                        return;
                    }
                    if (!activity.is_long) {
                        activity.isShowListview = false;
                        activity.verReadModel(true);
                    } else {
                        showMsg("条漫不能翻页");
                    }
                }
            });

            // Previous-chapter button: it loads from cartoonReadBean rather than from the page in
            // view, and shows a toast when there is no previous chapter.
            activity.tv_read_img_old_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    if (activity.cartoonReadBean.getPrev_chapterid() == -1) {
                        showMsg("没有上一话了");
                        return;
                    }
                    activity.getAllContent(1, "" + activity.cartoonReadBean.getPrev_chapterid());
                }
            });

            // Next-chapter button: it uses the same cartoonReadBean lookup, but a missing next
            // chapter returns without a message.
            activity.tv_read_img_next_chapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    if (activity.cartoonReadBean.getNext_chapterid() == -1) {
                        return;
                    }
                    activity.getAllContent(2, "" + activity.cartoonReadBean.getNext_chapterid());
                }
            });

            //处理手势冲突---------------------------------------------------------------start
            activity.viewPager.setOnViewPagerTouchEventListener(new HackyViewPager.OnViewPagerTouchEventListener() {
                @Override
                public void onTouchDown(MotionEvent event) {
                    // Stores where the finger went down. onTouchUp compares the up X against downX
                    // to decide the swipe direction.
                    activity.downX = event.getX();
                    activity.downY = event.getY();
                }

                @Override
                public void onTouchUp(MotionEvent event) {
                    // Decides whether a pager swipe should load another chapter. A left swipe of
                    // more than 10 pixels (downX minus up X) on the last page, or any release on a
                    // TAIL page, goes forward. A right swipe of more than 10 pixels on a HEAD page
                    // goes back. lastY holds the up event's X, and exceptions are dropped
                    // silently.
                    try {
                        activity.lastY = event.getX();
                        CartoonReadActivity helperActivity = ReadModelBtnListenerHelper.this.activity;
                        // Which page counts as last depends on the helper's own activity's VIP
                        // flag. For VIP it is offset size-1; otherwise it is size-2 and also
                        // requires currentModelTwo. With 10 models, a VIP reader is last at offset
                        // 9 and others at offset 8.
                        boolean isLast = false;
                        if (helperActivity != null && helperActivity.isVip) {
                            isLast = activity.currentModel != null && activity.readHelper != null && activity.readHelper.getReadModels() != null && activity.readHelper.getReadModels().size() - 1 == activity.currentModel.getOffset();
                        } else {
                            isLast = (activity.currentModelTwo != null && activity.currentModel != null && activity.readHelper != null && activity.readHelper.getReadModels() != null && activity.readHelper.getReadModels().size() - 2 == activity.currentModel.getOffset());
                        }
                        // && binds tighter than ||, so a TAIL page enters this branch even without
                        // a swipe or isLast.
                        if ((isLast) && (activity.downX - activity.lastY > 10) || (activity.currentModel != null && activity.currentModel.getnType() == ChapterImage.BookType.TAIL)) {
                            if (helperActivity != null && helperActivity.isVip) {
                                // The VIP path loads the next chapter only from a TAIL page that
                                // has a read bean.
                                if (activity.currentModel.getReadBean() != null && activity.currentModel.getnType() == ChapterImage.BookType.TAIL) {
                                    if (activity.currentModel.getReadBean().getNext_chapterid() == -1) {
                                        showMsg("没有下一话了");
                                        return;
                                    }
                                    if (activity.loadingFlag) {
                                        activity.loadingFlag = false;
                                        activity.getAllContent(2, "" + activity.currentModel.getReadBean().getNext_chapterid());
                                    }
                                }
                            } else {
                                // The non-VIP path loads forward only when currentModelTwo's name
                                // equals the fixed string checked here.
                                if (activity.currentModel.getReadBean() != null && "百度".equals(activity.currentModelTwo.getName())) {
                                    if (activity.currentModel.getReadBean().getNext_chapterid() == -1) {
                                        showMsg("没有下一话了");
                                        return;
                                    }
                                    if (activity.loadingFlag) {
                                        activity.loadingFlag = false;
                                        activity.getAllContent(2, "" + activity.currentModel.getReadBean().getNext_chapterid());
                                    }
                                }
                            }
                        } else if (activity.currentModel != null && activity.currentModel.getnType() == ChapterImage.BookType.HEAD) {
                            //滚动到头部了，说明是上一话
                            if (activity.lastY - activity.downX > 10) {
                                // Previous chapter from a HEAD page after a right swipe; a missing
                                // chapter gives a toast.
                                if (activity.currentModel.getReadBean().getPrev_chapterid() == -1) {
                                    showMsg("没有上一话了");
                                    return;
                                }
                                if (activity.loadingFlag) {
                                    activity.loadingFlag = false;
                                    activity.getAllContent(1, "" + activity.currentModel.getReadBean().getPrev_chapterid());
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
            //处理手势冲突---------------------------------------------------------------end

            activity.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On each page change, closes open menus, records vpIndex, refreshes progress
                    // from the selected page model and resets DM. For an ad page, it sets tvZan's
                    // background to R.drawable.ico_zan when tvZan exists. Otherwise it pushes
                    // isCollect into the pager adapter and redraws. In both cases it then clears
                    // adChanged and needRefresh.
                    try {
                        if (activity.readHelper == null) {
                            return;
                        }
                        //隐藏顶部框
                        if (!activity.isFirst && (activity.rlSettingMenu != null && activity.rlSettingMenu.getVisibility() == View.VISIBLE)) {
                            activity.isShowOrHide(true);
                        } else if (activity.llLeftMenu.getVisibility() == View.VISIBLE) {
                            activity.llLeftMenu.setVisibility(View.GONE);
                            MenuAnimationUtils.moveHeadAnimation(activity.rlBottomMenu, activity);
                        }
                        activity.vpIndex = position;
                        //当前度条数据刷新
                        ChapterImage model = activity.readHelper.getReadModels().get(position);
                        activity.refreshProgressInfo(model);
                        //设置水平滚动阅读时弹幕内容重置
                        activity.setDMContent();
                        if (model.isAd()) {
                            if (activity.pagerAdapter != null) {
                                if (activity.tvZan != null) {
                                    activity.tvZan.setBackgroundResource(R.drawable.ico_zan);
                                } else {
                                    activity.pagerAdapter.setCollent(activity.isCollect);
                                    activity.pagerAdapter.notifyDataSetChanged();
                                }
                                activity.adChanged = false;
                                activity.needRefresh = false;
                            }
                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //返回上一页
            activity.llBackPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back button: restores orientation, returns early without cartoonReadBean,
                    // and otherwise sets freeFlag and isBackDetails. When pauseFlag is set or
                    // fromId is not 1, it opens the comic's detail page and sets pauseFlag.
                    // Otherwise it calls closeOpration.
                    activity.restoreOrientation();
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    activity.freeFlag = true;
                    if (activity.pauseFlag || activity.fromId != 1) {
                        CartoonReadActivity.isBackDetails = true;
                        activity.pauseFlag = true;
                        //跳转到详情页
                        CommonUtils.toCartoonDetailActivity(activity, activity.cartoonReadBean.getComicid() + "", false);
                    } else {
                        CartoonReadActivity.isBackDetails = true;
                        activity.closeOpration();
                    }
                }
            });
            //收藏
            activity.llMidPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles collection of the current comic. Without a stored user, it restores
                    // orientation and opens login. Otherwise it shows the operation dialog, sets
                    // adChanged, and posts delete when isCollect is true or add when it is false,
                    // each with its own tag.
                    if (UserDao.queryUserOne() == null) {
                        activity.restoreOrientation();
                        //跳转到登录界面
                        CommonUtils.toLoginActivity(activity);
                        return;
                    }
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    activity.showOprationDialog("");
                    List<Integer> arrayLists = new ArrayList<Integer>();
                    arrayLists.add(activity.cartoonReadBean.getComicid());
                    activity.adChanged = true;
                    if (activity.isCollect) {
                        MainPageManager.getInstance().doPostMainCollectDel(activity, arrayLists, "CartoonReadActivity" + "del");
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(activity, arrayLists, "CartoonReadActivity" + "add");
                    }
                }
            });

            activity.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same collect toggle as llMidPanel but without the operation dialog.
                    // Afterwards it hides llFollowBar through the read-model button helper.
                    if (UserDao.queryUserOne() == null) {
                        activity.restoreOrientation();
                        //跳转到登录界面
                        CommonUtils.toLoginActivity(activity);
                        return;
                    }
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    List<Integer> arrayLists = new ArrayList<Integer>();
                    arrayLists.add(activity.cartoonReadBean.getComicid());
                    activity.adChanged = true;
                    if (activity.isCollect) {
                        MainPageManager.getInstance().doPostMainCollectDel(activity, arrayLists, "CartoonReadActivity" + "del");
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(activity, arrayLists, "CartoonReadActivity" + "add");
                    }
                    activity.getReadModelBtnHelper().setViewGone(activity.llFollowBar);
                }
            });

            activity.tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts a comment. setHelper is called before readHelper is used, as in the
                    // other save handlers. chapterId is synced to the page in view when it is
                    // empty or different, so a comment goes to the chapter on screen. The colour
                    // id falls back to 0 when colorItem is null.
                    activity.setHelper();
                    try {
                        if (activity.currentModel != null) {
                            if (activity.currentModel.getReadBean() != null) {
                                if (TextUtils.isEmpty(activity.chapterId) || !activity.chapterId.equals("" + activity.currentModel.getReadBean().getId())) {
                                    activity.chapterId = "" + activity.currentModel.getReadBean().getId();
                                }
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    if (UserDao.queryUserOne() == null) {
                        activity.restoreOrientation();
                        //跳转到登录界面
                        CommonUtils.toLoginActivity(activity);
                    } else {
                        activity.readHelper.postComment(activity.etComment, activity.chapterId, (activity.colorItem != null ? activity.colorItem.getId() : 0));
                    }

                }
            });
            activity.tvPageIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the status through readHelper.saveBulletStatusTwo for the loaded
                    // comic, passing tvPageIndicator and null as the last argument.
                    try {
                        if (activity.cartoonReadBean == null) {
                            return;
                        }
                        activity.setHelper();
                        activity.readHelper.saveBulletStatusTwo(activity, activity.cartoonReadBean, activity.tvPageIndicator, null);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
            activity.tvToPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the to-page setting from tvToPage through readHelper, only when
                    // cartoonReadBean is loaded.
                    if (activity.cartoonReadBean == null) {
                        return;
                    }
                    activity.setHelper();
                    activity.readHelper.saveToPage(activity.tvToPage);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 设置亮度滚动条的监听事件
     */
    public void setLightSeekBarListener(final CartoonReadActivity activity) {
        try {
            // Brightness seek bar: each progress change is stored in pageCount and applied at
            // once, with vpPosition as the third argument. On release, the saved value is
            // pageCount*100/vpPosition in integer math. For example, 128 with vpPosition 255 gives
            // 50.
            activity.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    activity.pageCount = progress;
                    AndroidUtils.changeAppBrightness(activity, progress, activity.vpPosition);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    activity.setHelper();
                    activity.readHelper.saveLight(activity.pageCount * 100 / activity.vpPosition);
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 设置页码滚动条的监听事件
     */
    public void setPageNumberSeekBarListener(final CartoonReadActivity activity) {
        try {
            // Both page seek bars share seekIndex, seekOffset and seekTotal. The callbacks run in
            // the order start-tracking, seeking, stop-tracking, which fills the fields before the
            // jump.
            activity.indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    if (seekParams != null) {
                        // Progress is 1-based, so progress 1 selects page 0 of the chapter.
                        seekIndex = seekParams.progress - 1;
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        if (activity.cartoonReadImgBeanList == null || activity.cartoonReadImgBeanList.size() <= 0) {
                            return;
                        }
                        // seekOffset becomes the list index of the chapter's first page:
                        // currentModel's list position minus its offset within the chapter. If
                        // currentModel sits at list index 12 with offset_local 3, seekOffset is 9.
                        int offset_local = activity.currentModel.getOffset_local();
                        seekTotal = activity.currentModel.getSize();
                        if (seekTotal == 0) {
                            seekTotal = activity.currentModel.getReadBean().getImages().size();
                        }
                        // Matching uses equals. If no entry matches, seekOffset keeps its value,
                        // which stop-tracking has reset to 0.
                        for (int i = 0; i < activity.cartoonReadImgBeanList.size(); i++) {
                            if (activity.cartoonReadImgBeanList.get(i).equals(activity.currentModel)) {
                                seekOffset = i - offset_local;
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        // Jumps to seekIndex + seekOffset in whichever view is active and makes
                        // that page current. Continuing the example, progress 5 gives seekIndex 4
                        // and a target list index of 4 + 9 = 13.
                        if (activity.isShowListview) {
                            if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.zoomListView.setSelection(seekIndex + seekOffset);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + seekOffset);
                            }
                        } else {
                            if (activity.viewPager != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.viewPager.setCurrentItem((seekIndex + seekOffset), false);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + seekOffset);
                            }
                        }
                        // Reset after each jump, so the next drag starts from 0 unless
                        // start-tracking finds currentModel again.
                        seekOffset = 0;
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
            // Second page seek bar with the same three handlers. It writes the same helper fields,
            // so a drag on either bar overwrites the other's values.
            activity.indicatorSeekBarTwo.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    if (seekParams != null) {
                        seekIndex = seekParams.progress - 1;
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        if (activity.cartoonReadImgBeanList == null || activity.cartoonReadImgBeanList.size() <= 0) {
                            return;
                        }
                        int offset_local = activity.currentModel.getOffset_local();
                        seekTotal = activity.currentModel.getSize();
                        if (seekTotal == 0) {
                            seekTotal = activity.currentModel.getReadBean().getImages().size();
                        }
                        for (int i = 0; i < activity.cartoonReadImgBeanList.size(); i++) {
                            if (activity.cartoonReadImgBeanList.get(i).equals(activity.currentModel)) {
                                seekOffset = i - offset_local;
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    try {
                        if (activity.isShowListview) {
                            if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.zoomListView.setSelection(seekIndex + seekOffset);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + seekOffset);
                            }
                        } else {
                            if (activity.viewPager != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > seekIndex) {
                                activity.viewPager.setCurrentItem((seekIndex + seekOffset), false);
                                activity.currentModel = activity.cartoonReadImgBeanList.get(seekIndex + seekOffset);
                            }
                        }
                        seekOffset = 0;
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private int getVipLevel() {
        // Returns 1 when the helper's activity is VIP and 2 otherwise, including when the helper
        // has no activity.
        return activity != null && activity.isVip ? 1 : 2;
    }

    int lastOffset = 0;
    JSONObject extraJson = null;
}
