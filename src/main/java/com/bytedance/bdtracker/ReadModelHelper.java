/*
 * Helper for the cartoon reading screen that holds much of its view wiring, theming, history
 * saving, chapter loading and key handling, mostly by reading and writing fields of the
 * CartoonReadActivity it is given. initData is the startup path: it reads the launch extras, picks
 * list or pager mode and requests the first chapter. getAllContent then either rebuilds that
 * chapter from a downloaded copy and calls refreshAll, or asks CartoonReadManager to fetch it.
 * refreshAll hands the chapter to ReadModelHelper2 to load, prepend or append pages, then updates
 * the adapters, the current page and the buy dialog. findViews must fill the activity's view
 * fields before setNightBG, setColor and the other view methods dereference them. A Handler tick
 * started by bindService and stopped by unBindService tries to report reading time once a minute,
 * and small instance flags guard repeated fade animations, the one-time next chapter preload and
 * timer binding.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.adapter.MainCartoonReadColorListAdapter;
import com.ellara.app.mainpage.manager.CartoonReadManager;
import com.ellara.app.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.app.mainpage.view.DanmakuViewTwo;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views touched here must be used from the UI thread, per Android's rule, and runningHandler posts
 * to the looper of whichever thread constructs this object.
 */
public class ReadModelHelper {
    public static final String TAG = "ReadModelBtnHelper";

    /**
     * Static, so the 2500 ms throttle in toPage is shared by every instance of this helper for the
     * life of the process; it starts at 0, so the first pull event always passes the check.
     */
    private static long lastPullTime;

    /**
     * Kept from the last showOrHideGetLoad(true) call so that a later hide call can stop the same
     * frame animation; it stays null until a show call gets that far.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Set when setViewVisible starts a fade-in. The next call that finds the view not GONE, or
     * finds this flag set, clears the flag instead of animating, so back-to-back calls alternate
     * between animating and resetting.
     */
    boolean viewShowing = false;

    /**
     * Counterpart of viewShowing for setViewGone: set when a fade-out starts and cleared by the
     * next call that does not animate.
     */
    boolean viewHiding = false;

    /**
     * True once bindService has run its scheduling step, whether or not the runnable was actually
     * posted; only unBindService resets it, so repeated bindService calls do nothing in between.
     */
    boolean timerBound = false;

    /**
     * Screen this helper was built for. Several methods take their own activity parameter that
     * shadows this field and act on that object instead.
     */
    private CartoonReadActivity activity;
    /**
     * Stores the screen used by showMsg, isHasNet, saveHistory, the read-time tick and the fade
     * animations.
     */
    public ReadModelHelper(CartoonReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the reading position of currentModel's chapter in the local history table and, for a
     * logged-in user, also sends it to the server. goodbean is the existing row: when it is null a
     * new row is inserted; otherwise the passed object is changed in place and updated, so the
     * caller's object sees the new values. Chapters whose read bean says they cannot be read are
     * not recorded.
     */
    public void saveHistory(LoginUserBean loginUser, ChapterImage currentModel, ReadHistory goodbean) {
        try {
            // Without chapter data there is nothing to record, so the method returns before
            // touching the database.
            if (currentModel == null || currentModel.getReadBean() == null) {
                return;
            }
            if (!currentModel.getReadBean().isCan_read()) {
                return;
            }
            // New row: cover and last update chapter name are written as empty strings, and uid
            // and token fall back to empty strings when no user is logged in.
            if (goodbean == null) {
                ReadHistory newbean = new ReadHistory();
                newbean.setBookid(currentModel.getReadBean().getComicid());
                newbean.setRead_ime("" + DateTimeUtils.getNowSecondNumber());
                newbean.setShow_time(DateTimeUtils.getNowSecondNumber());
                newbean.setChapter_id(currentModel.getReadBean().getId());
                newbean.setChapter_name(currentModel.getReadBean().getName());
                newbean.setSequence(currentModel.getReadBean().getSequence());
                newbean.setCover("");
                newbean.setLast_update_chapter_name("");
                if (currentModel.getReadBean().getComic() != null) {
                    newbean.setBook_name(currentModel.getReadBean().getComic().getName());
                }
                // The read page is the page offset within the chapter, the same value that goes to
                // the server as index below.
                newbean.setRead_page(currentModel.getOffset_local());
                newbean.setUid(loginUser != null ? loginUser.getId() : "");
                newbean.setToken(loginUser != null ? loginUser.getApi_token() : "");
                newbean.setOnline(0);
                ReadHistoryDbUtil.insertReadHistoryBean(newbean);
                // Point goodbean at the inserted row so that the server request below carries the
                // same bean on both paths.
                goodbean = newbean;
            } else {
                // Same set of fields as the insert path, applied to the caller's existing row
                // before it is updated.
                goodbean.setBookid(currentModel.getReadBean().getComicid());
                goodbean.setRead_ime("" + DateTimeUtils.getNowSecondNumber());
                goodbean.setShow_time(DateTimeUtils.getNowSecondNumber());
                goodbean.setChapter_id(currentModel.getReadBean().getId());
                goodbean.setChapter_name(currentModel.getReadBean().getName());
                goodbean.setSequence(currentModel.getReadBean().getSequence());
                goodbean.setCover("");
                goodbean.setLast_update_chapter_name("");
                if (currentModel.getReadBean().getComic() != null) {
                    goodbean.setBook_name(currentModel.getReadBean().getComic().getName());
                }
                goodbean.setRead_page(currentModel.getOffset_local());
                goodbean.setUid(loginUser != null ? loginUser.getId() : "");
                goodbean.setToken(loginUser != null ? loginUser.getApi_token() : "");
                goodbean.setOnline(0);
                ReadHistoryDbUtil.updateReadHistoryBean(goodbean);
            }
            // Only logged-in users sync to the server. The body is a JSON object keyed by chapter
            // id; for chapter 42 read at page 7 it looks like
            // {"42":{"comicid":...,"read_time":"...","index":7}}, and the request tag becomes
            // "CartoonReadActivity42".
            if (loginUser != null) {
                JSONObject historyContent = new JSONObject();
                historyContent.put("comicid", currentModel.getReadBean().getComicid());
                // read_time comes from a fresh clock call, so it can differ slightly from the
                // value stored in the row above.
                historyContent.put("read_time", "" + DateTimeUtils.getNowSecondNumber());
                historyContent.put("index", currentModel.getOffset_local());
                JSONObject addHistory = new JSONObject();
                addHistory.put("" + currentModel.getReadBean().getId(), historyContent);
                CartoonReadManager.getInstance().doPostMainHistoryAdd(activity, goodbean, addHistory.toString(), "CartoonReadActivity" + currentModel.getReadBean().getId());
            }
        } catch (Exception e) {
            // Any failure, including a JSON error, goes to CommonUtils.getException and the method
            // returns quietly; by then the local row may already have been inserted or updated.
            CommonUtils.getException(e);
        }
    }

    /**
     * Shows a toast only for non-empty text and only while this helper has a screen; null or empty
     * strings are ignored.
     */
    public void showMsg(String str) {
        if (!TextUtils.isEmpty(str) && activity != null) {
            CommonUtils.showToastMessage(activity, str);
        }
    }

    /**
     * Returns false when there is no screen to query. Otherwise isNet starts true and is cleared
     * only in the "none" check, so an exception from NetworkUtils leaves the result as having
     * network.
     */
    public boolean isHasNet() {
        if (activity == null) {
            return false;
        }
        boolean isNet = true;
        try {
            String networkState = NetworkUtils.getNetworkTypeName(activity);
            if (networkState == "none") {
                isNet = false;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isNet;
    }

    /**
     * Picks one of four collect icons: the theme flag from CommonUtils.isNightOrDay(false, null)
     * selects the icon pair and isCollect selects within it. The view's background is replaced,
     * not its image.
     */
    public void refreshCollect(boolean isCollect, TextView tv_read_img_collect_img) {
        try {
            boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
            int res;
            if (isNightOrDay) {
                res = isCollect ? R.drawable.icon_read_collect_ture : R.drawable.icon_read_collect_flase;
            } else {
                res = isCollect ? R.drawable.icon_read_collect_flase_yes_three : R.drawable.icon_read_collect_flase_three;
            }
            tv_read_img_collect_img.setBackgroundResource(res);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shows the chapter's comment count, formatted by NumberFormatUtils, when it is above zero and
     * hides the badge otherwise; a null chapter or read bean counts as zero, so the badge is
     * hidden.
     */
    public void setNumber(TextView tvNumber, ChapterImage chapterImage) {
        if (tvNumber != null) {
            try {
                int number = 0;
                if (chapterImage != null && chapterImage.getReadBean() != null) {
                    number = chapterImage.getReadBean().getComment_count();
                }
                if (number > 0) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(NumberFormatUtils.getNumberStr(number));
                } else {
                    tvNumber.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Opens the chapter list screen for the comic. The highlighted chapter is the one being read
     * when currentModel has a read bean, otherwise the detail's own id. is_pay reflects whether
     * the user is VIP and need_pay whether the comic belongs to VIP. An empty cartoonid falls back
     * to the detail's comic id.
     */
    public void onAction(ChapterDetail goodbeans, ChapterImage currentModel, String cartoonid) {
        if (goodbeans == null) {
            return;
        }
        int chapterID = 0;
        boolean is_pay = false;
        boolean need_pay = false;

        String cartoondId = cartoonid;
        if (goodbeans != null) {
            if (currentModel != null && currentModel.getReadBean() != null) {
                chapterID = currentModel.getReadBean().getId();
            } else {
                chapterID = goodbeans.getId();
            }
            if (goodbeans.getUser() != null && goodbeans.getUser().isIs_vip()) {
                is_pay = true;
            }
            if (goodbeans.getComic() != null && goodbeans.getComic().isBelong_vip()) {
                need_pay = true;
            }
            if (TextUtils.isEmpty(cartoonid)) {
                cartoondId = "" + goodbeans.getComicid();
            }
        }
        // The landscape flag is the only argument that differs between the two calls; it is true
        // only when the current configuration is landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            CommonUtils.toAllShowChapterListActivity(activity, cartoondId, chapterID, is_pay, need_pay, true);
        } else {
            CommonUtils.toAllShowChapterListActivity(activity, cartoondId, chapterID, is_pay, need_pay, false);
        }
    }


    /**
     * Shares the chapter, choosing ShareHelper or ShareWriteBgHelper by the theme flag. Both get
     * the same arguments, with the chapter name passed both as title and as chapter name and the
     * comic name last. Returns without sharing when the detail or its comic is missing.
     */
    public void Onshare(ChapterDetail goodbeans) {
        try {
            if (goodbeans == null || goodbeans.getComic() == null) {
                return;
            }
            boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
            if (isNightOrDay) {
                ShareHelper.share("" + goodbeans.getComicid(), activity, goodbeans.getName(), goodbeans.getCover(), goodbeans.getId(), goodbeans.getName(), false, goodbeans.getComic().getName());
            } else {
                ShareWriteBgHelper.share("" + goodbeans.getComicid(), activity, goodbeans.getName(), goodbeans.getCover(), goodbeans.getId(), goodbeans.getName(), false, goodbeans.getComic().getName());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Toggles the reading menus, with isShowing as the current state. When it is false the bottom
     * bar becomes visible with the head-in animation, the marks and the right menu are shown, and
     * the top status bar turns INVISIBLE; when it is true everything is reversed and the top
     * status bar comes back.
     */
    public void isShowOrHide(boolean isShowing, RelativeLayout llBottomBar, RelativeLayout relBottomBar, TextView showmark, TextView showmark2, LinearLayout rlTopBar, LinearLayout llRightMenu) {
        try {
            if (!isShowing) {
                llBottomBar.setVisibility(View.VISIBLE);
                MenuAnimationUtils.addHeadAnimation(relBottomBar, activity);
            } else {
                llBottomBar.setVisibility(View.GONE);
                MenuAnimationUtils.moveHeadAnimation(relBottomBar, activity);
            }

            showmark.setVisibility(isShowing ? View.GONE : View.VISIBLE);
            showmark2.setVisibility(isShowing ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the status bar's space in the layout while the
            // menus are open.
            rlTopBar.setVisibility(isShowing ? View.VISIBLE : View.INVISIBLE);
            llRightMenu.setVisibility(isShowing ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Configures both page seek bars for the current chapter. The page count is
     * currentModel.getSize(), falling back to the number of images when that is 0; with no pages
     * the bars are left untouched. The range is 1..size and progress is the page offset. Both bars
     * are kept in sync, but only one is visible, chosen by the theme flag.
     */
    public void setPageNumber(ChapterImage currentModel, IndicatorSeekBar adSeekBar, IndicatorSeekBar adSeekBarTwo) {
        try {
            int size = currentModel.getSize();
            if (size == 0) {
                size = currentModel.getReadBean().getImages().size();
            }
            if (size > 0) {
                boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
                String name = currentModel.getReadBean().getName();

                // The indicator text is the chapter name, a newline, then the literal ${PROGRESS}
                // token and the total; for a chapter named "Ch 3" with 20 pages the format string
                // is "Ch 3\n${PROGRESS}/20".
                adSeekBar.setIndicatorTextFormat(name + "\n" + "${PROGRESS}/" + size);
                adSeekBar.setMax(size);
                adSeekBar.setMin(1f);
                adSeekBar.setProgress(currentModel.getOffset_local());

                adSeekBarTwo.setIndicatorTextFormat(name + "\n" + "${PROGRESS}/" + size);
                adSeekBarTwo.setMax(size);
                adSeekBarTwo.setMin(1f);
                adSeekBarTwo.setProgress(currentModel.getOffset_local());

                adSeekBar.setVisibility(isNightOrDay ? View.VISIBLE : View.GONE);
                adSeekBarTwo.setVisibility(!isNightOrDay ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Returns the saved page to resume at, or 0. The history row is looked up by comic id only
     * when isContinue is set. Its page is used when chapterId equals the stored chapter id, or
     * equals the intent's to_chapter_id when the stored id text is empty. Assigning helper changes
     * only the local parameter, since Java passes references by value. chapterId must be non-null
     * for the comparison.
     */
    public int getHis(boolean isContinue, ReadHistory helper, String cartoonid, String chapterId) {
        if (isContinue) {
            helper = ReadHistoryDbUtil.queryReadHistoryOneBean(cartoonid);
            if (helper != null && chapterId.equals(TextUtils.isEmpty("" + helper.getChapter_id()) ? activity.getIntent().getStringExtra("to_chapter_id") : "" + helper.getChapter_id())) {
                return helper.getRead_page();
            }
        }
        return 0;
    }

    /**
     * Decides whether reading time should still be reported today. The setting_running_task row
     * holds JSON with oldDay, postNumber and postMaxNumber, and reporting stops only when oldDay
     * equals ScreenUtils.getDay() and postNumber is positive and at least postMaxNumber. Example:
     * on day 14, {oldDay:14, postNumber:3, postMaxNumber:3} gives false, while the same counts
     * under oldDay 13 give true. A missing row or bad JSON leaves the result true.
     */
    public boolean isShowReadTime() {
        boolean isShow = true;
        try {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_running_task");
            int day = ScreenUtils.getDay();
            if (announcement != null) {
                String content = announcement.getContent();
                JSONObject jsonObject = new JSONObject(content);
                int oldDay = jsonObject.optInt("oldDay");
                int postNumber = jsonObject.optInt("postNumber");
                // optInt returns 0 for an absent key, so a row without postMaxNumber stops
                // reporting as soon as postNumber reaches 1 on the same day.
                int postMaxNumber = jsonObject.optInt("postMaxNumber");
                if (oldDay > 0 && oldDay == day) {
                    if (postNumber > 0 && postNumber >= postMaxNumber) {
                        isShow = false;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return isShow;
    }

    /**
     * Starts the reading-time service only for a logged-in user and only when
     * NotificationHelper.isAppAlive reports status 1 for the given package; any other status skips
     * this tick without retrying.
     */
    public void postReadTime(Activity activity, String packgeName) {
        try {
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null) {
                int statu = NotificationHelper.isAppAlive(activity, packgeName);
                if (statu == 1) {
                    CommonUtils.runningService(activity, true, loginUserBean);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Fades a GONE view in with anim_view_show_in. Visibility is set to VISIBLE right after
     * startAnimation, so the view takes part in layout while the animation plays; the listener
     * only detaches the animation at its end. See viewShowing for how repeated calls behave.
     */
    public void setViewVisible(final View view) {
        try {
            if ((view.getVisibility() == View.GONE) && !viewShowing) {
                viewShowing = true;
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_view_show_in);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Detaches the finished animation from the view once it ends.
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
                view.setVisibility(View.VISIBLE);
            } else {
                viewShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of setViewVisible: fades a VISIBLE view out with anim_view_show_out and sets it GONE
     * right after starting the animation. A view that is not VISIBLE, or a call made while
     * viewHiding is set, only clears viewHiding.
     */
    public void setViewGone(final View view) {
        try {
            if (!viewHiding && (view.getVisibility() == View.VISIBLE)) {
                viewHiding = true;
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_view_show_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(anim);
                view.setVisibility(View.GONE);
            } else {
                viewHiding = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the helper, so it posts to the looper of the constructing thread; bindService
     * and unBindService schedule the runnable on it and remove it from it.
     */
    public Handler runningHandler = new Handler();

    /**
     * Reading-time tick: reports through postReadTime and then reposts itself every
     * readTimeInterval ms, so once started it keeps running until unBindService removes it. It
     * reads readTimeInterval only when it runs, by which time the later field initialiser has
     * already run.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (runningHandler != null) {
                    postReadTime(activity, activity.getPackageName());
                    runningHandler.postDelayed(this, readTimeInterval);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    };

    /**
     * Stops the tick by removing any pending runnable and clears timerBound so that the next
     * bindService can schedule again.
     */
    public void unBindService() {
        try {
            if (runningHandler != null && runnable != null) {
                runningHandler.removeCallbacks(runnable);
            }
            timerBound = false;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Tick period in milliseconds: 1 * 60 * 1000 = 60000, one minute, used both for the first
     * delay and for every repost.
     */
    int readTimeInterval = 1 * 60 * 1000;

    /**
     * Schedules the first tick one interval from now if isShowReadTime allows reporting today.
     * timerBound is set even when reporting is not allowed, so a later bindService does nothing
     * until unBindService has been called and the daily check can run again.
     */
    public void bindService() {
        try {
            if (!timerBound) {
                if (runningHandler != null && runnable != null) {
                    boolean isShow = isShowReadTime();
                    if (isShow) {
                        runningHandler.postDelayed(runnable, readTimeInterval);
                    }
                    timerBound = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Seconds left on the follow bar countdown in setTask. It is an instance field that only
     * setTask decrements and nothing in this class resets, so a second countdown continues from
     * the value the first one left.
     */
    int countDownSeconds = 19;

    /**
     * Runs a 19000 ms countdown with 1000 ms ticks that shows tvFollow near its end and hides it
     * when finished. If isShowing was true when the timer was created, the first tick cancels the
     * timer and hides the bar. Otherwise each tick decrements countDownSeconds, and the bar fades
     * in on the tick that brings it from 19 to 5, which is the 14th tick.
     */
    public void setTask(final boolean isShowing, final LinearLayout tvFollow) {
        try {
            new CountDownTimer(19000, 1000) {
                @Override
                public void onTick(long l) {
                    if (isShowing) {
                        cancel();
                        setViewGone(tvFollow);
                    } else {
                        countDownSeconds--;
                        if (countDownSeconds == 5) {
                            setViewVisible(tvFollow);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Hides the bar when the full 19 s have elapsed; if it is already hidden,
                    // setViewGone only clears viewHiding.
                    setViewGone(tvFollow);
                    cancel();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether to start the follow/download bar for this chapter and returns the new shown
     * flag. Once hashisShowing is true, or when there is no detail or no logged-in user, it
     * returns the flag unchanged. If the menus are showing or the chapter cannot be read, the bar
     * fades out and false is returned. Otherwise both buttons get theme backgrounds, the countdown
     * starts and true is returned so later calls skip this work.
     */
    public boolean setGZisShowOrHide(ChapterDetail goodbeans, boolean hashisShowing, LoginUserBean loginUserBean, boolean isShowing, TextView tvFollow, TextView tvDownload, LinearLayout llFollowBar) {
        if (goodbeans == null) {
            return hashisShowing;
        }
        if (hashisShowing) {
            return hashisShowing;
        }
        if (loginUserBean == null) {
            return hashisShowing;
        }
        try {
            if (isShowing || hashisShowing || !goodbeans.isCan_read()) {
                setViewGone(llFollowBar);
                return hashisShowing;
            } else {
                hashisShowing = true;
                boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
                int resLeft = isNightOrDay ? R.drawable.shape_bg_left_4_fafafa : R.drawable.shape_bg_left_4_363636;
                int resRight = isNightOrDay ? R.drawable.shape_bg_right_4_ffd61 : R.drawable.shape_bg_right_4_e89b00;
                tvFollow.setBackgroundResource(resLeft);
                tvDownload.setBackgroundResource(resRight);
                setTask(isShowing, llFollowBar);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashisShowing;
    }

    /**
     * Adds the text just posted as a bullet comment to the in-memory map used by the danmaku views
     * and returns the same map. The outer key is an id taken from currentModel and the inner key
     * is "p" plus the page offset, so a comment on page 3 lands under "p3". Each entry is a
     * LinkedList of CommentBean with an empty created_at and the model's color.
     */
    public Map<Integer, Map<String, List<CommentBean>>> getShowDmData(ShowModelResult currentModel, String content, Map<Integer, Map<String, List<CommentBean>>> showDmData) {
        Map<String, List<CommentBean>> mData;
        CommentBean bean;
        try {
            if (showDmData != null && showDmData.size() != 0) {
                List<CommentBean> mList;
                mData = showDmData.get(currentModel.getShowModel().getReadBean().getId());
                if (mData != null && mData.size() != 0) {
                    mList = mData.get("p" + currentModel.getShowModel().getOffset_local());
                    if (mList != null && mList.size() != 0) {
                        bean = new CommentBean();
                        bean.setContent(content);
                        bean.setCreated_at("");
                        bean.setColor(currentModel.getColor());
                        bean.setPageidx(currentModel.getShowModel().getOffset_local());
                        mList.add(bean);
                        mData.put("p" + currentModel.getPageidx(), mList);
                        showDmData.put(currentModel.getId(), mData);
                    } else {
                        mList = new LinkedList<>();
                        bean = new CommentBean();
                        bean.setContent(content);
                        bean.setCreated_at("");
                        bean.setColor(currentModel.getColor());
                        bean.setPageidx(currentModel.getShowModel().getOffset_local());
                        mList.add(bean);
                        mData.put("p" + currentModel.getShowModel().getOffset_local(), mList);
                        showDmData.put(currentModel.getId(), mData);
                    }
                } else {
                    // The chapter has no page map yet, so a map and a list are created together
                    // before the bean is added.
                    mData = new HashMap<>();
                    mList = new LinkedList<>();
                    bean = new CommentBean();
                    bean.setContent(content);
                    bean.setCreated_at("");
                    bean.setColor(currentModel.getColor());
                    bean.setPageidx(currentModel.getShowModel().getOffset_local());
                    mList.add(bean);
                    mData.put("p" + currentModel.getShowModel().getOffset_local(), mList);
                    showDmData.put(currentModel.getId(), mData);
                }
            } else {
                // An empty top-level map takes the same creation path, and the new chapter entry
                // is added to the map that was passed in.
                mData = new HashMap<>();
                List<CommentBean> mList = new LinkedList<>();
                bean = new CommentBean();
                bean.setContent(content);
                bean.setCreated_at("");
                bean.setColor(currentModel.getColor());
                bean.setPageidx(currentModel.getShowModel().getOffset_local());
                mList.add(bean);
                mData.put("p" + currentModel.getShowModel().getOffset_local(), mList);
                showDmData.put(currentModel.getId(), mData);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return showDmData;
    }


    /**
     * Updates a comment's like button after a like or unlike request. result.getNameStr() tells
     * which request finished: it is compared with the add and delete tags built from the comment
     * author's nickname. Only a successful result with a comment bean changes anything, a null
     * textView skips the update, and resources come from the activity parameter.
     */
    public void refreshZan(final CartoonCommentResult result, TextView textView, Activity activity) {
        try {
            if (result.isSuccess()) {
                final CommentBean2 bean = result.getCartoonDetailCommentListItemBean();
                if (bean == null) {
                    return;
                }
                String name = "CartoonDetailsTwoActivityCommentLikeAdd" + bean.getNickname();
                String nameTwo = "CartoonDetailsTwoActivityCommentLikeDel" + bean.getNickname();
                if (name.equals(result.getNameStr())) {
                    if (textView != null) {
                        bean.setLiked(true);
                        Drawable drawable = activity.getResources().getDrawable(bean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        textView.setCompoundDrawablePadding(5);
                        // The bean's like_count is not changed here, so the label shows the stored
                        // count plus one; with like_count 9 it shows the formatted form of 10.
                        textView.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_count() + 1));
                    }
                } else if (nameTwo.equals(result.getNameStr())) {
                    if (textView != null) {
                        bean.setLiked(false);
                        Drawable drawable = activity.getResources().getDrawable(bean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        textView.setCompoundDrawablePadding(5);
                        // After an unlike, the stored count is shown as it is.
                        textView.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_count()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Set once refreshAll's first load has requested the next chapter, so later initial loads
     * through this helper do not preload again.
     */
    boolean chaptersPreloaded = false;

    /**
     * Eight palette entries built on the first setColor call and reused afterwards; when the list
     * is non-empty, setColor takes activity.colorAdapter to exist already.
     */
    List<ReadColorBean> colorList = new LinkedList<>();

    /**
     * Fills the horizontal color palette. The first call builds entries with ids 1 to 8, each
     * holding three icon ids and a color resource, installs a new adapter on the activity with the
     * activity as click listener, and sets it on view. Later calls only update the adapter's day
     * and VIP flags and redraw. isNight is passed to setDay as given.
     */
    public void setColor(RecyclerView view, CartoonReadActivity activity, boolean isNight) {
        LoginUserBean loginUser = UserDao.queryUserOne();
        boolean showVipLogo = false;
        if (loginUser != null) {
            // Only the exact text "false" clears the flag; null or any other value, such as "0",
            // shows the VIP logo. With no user logged in the logo is off.
            showVipLogo = !("false".equals(loginUser.getIs_vip()));
        }
        if (colorList != null && colorList.size() > 0) {
            activity.colorAdapter.setDay(isNight);
            activity.colorAdapter.setVip(showVipLogo);
            activity.colorAdapter.notifyDataSetChanged();
        } else {
            // The loop runs i = 1..8 and every value matches one branch, so the placeholder value
            // 1 is always replaced.
            for (int i = 1; i < 9; i++) {
                ReadColorBean bean = new ReadColorBean();
                bean.setId(i);
                bean.setChoose(false);
                int goodId = 1;
                int dayId = 1;
                int noVipId = 1;
                int color = 1;
                if (i == 1) {
                    goodId = R.drawable.icon_light_color_one;
                    dayId = R.drawable.icon_day_color_one;
                    noVipId = R.drawable.icon_no_vip_color_one;
                    color = R.color.task_text;
                } else if (i == 2) {
                    goodId = R.drawable.icon_light_color_two;
                    dayId = R.drawable.icon_day_color_two;
                    noVipId = R.drawable.icon_no_vip_color_two;
                    color = R.color.bg_ff9819;
                } else if (i == 3) {
                    goodId = R.drawable.icon_light_color_three;
                    dayId = R.drawable.icon_day_color_three;
                    noVipId = R.drawable.icon_no_vip_color_three;
                    color = R.color.bg_ffd611;
                } else if (i == 4) {
                    goodId = R.drawable.icon_light_color_four;
                    dayId = R.drawable.icon_day_color_four;
                    noVipId = R.drawable.icon_no_vip_color_four;
                    color = R.color.bg_8edf38;
                } else if (i == 5) {
                    goodId = R.drawable.icon_light_color_five;
                    dayId = R.drawable.icon_day_color_five;
                    noVipId = R.drawable.icon_no_vip_color_five;
                    color = R.color.bg_48dbba;
                } else if (i == 6) {
                    goodId = R.drawable.icon_light_color_six;
                    dayId = R.drawable.icon_day_color_six;
                    noVipId = R.drawable.icon_no_vip_color_six;
                    color = R.color.bg_497eef;
                } else if (i == 7) {
                    goodId = R.drawable.icon_light_color_seven;
                    dayId = R.drawable.icon_day_color_seven;
                    noVipId = R.drawable.icon_no_vip_color_seven;
                    color = R.color.bg_6c34c5;
                } else if (i == 8) {
                    goodId = R.drawable.icon_light_color_eight;
                    dayId = R.drawable.icon_day_color_eight;
                    noVipId = R.drawable.icon_no_vip_color_eight;
                    color = R.color.bg_222222;
                }
                bean.setDayImg(goodId);
                bean.setLightImg(dayId);
                bean.setNoVipImg(noVipId);
                bean.setColor(color);
                colorList.add(bean);
            }

            // Layout manager and adapter are set only on this first call; later calls do not touch
            // view at all, only the adapter held by the activity.
            view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

            activity.colorAdapter = new MainCartoonReadColorListAdapter(activity, colorList, R.layout.item_main_cartoon_read_color);
            activity.colorAdapter.setOnItemClickListner(activity);
            activity.colorAdapter.setDay(isNight);
            activity.colorAdapter.setVip(showVipLogo);
            view.setAdapter(activity.colorAdapter);
        }
    }

    /**
     * Restyles the four read-mode buttons and their labels. isShowListview chooses between the
     * scrolling list and the paged mode, and isPortrait between portrait and landscape; each icon
     * is picked from its flag and the theme flag. The label of the active choice gets his_text and
     * the other label gets the theme's dark or gray color. The danmaku view is hidden in list
     * mode.
     */
    public void refreshScroll(CartoonReadActivity activity, boolean isShowListview, boolean isVip, boolean isPortrait, TextView readBtn, TextView scrollBtn, TextView rollPageBtn, TextView autoPageBtn, TextView readText, TextView scrollText, TextView rollPageText, TextView autoPageText, DanmakuViewTwo danmakuView) {
        try {
            boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
            int readResId = R.drawable.icon_scroll_page_true;
            if (isNightOrDay) {
                readResId = isShowListview ? R.drawable.icon_scroll_page_true : R.drawable.icon_scroll_page_flase;
            } else {
                readResId = isShowListview ? R.drawable.icon_scroll_page_true : R.drawable.icon_scroll_page_flase_two;
            }
            readBtn.setBackgroundResource(readResId);

            int scrollResId = R.drawable.icon_landscape_page_true;
            if (isNightOrDay) {
                scrollResId = isShowListview ? R.drawable.icon_landscape_page_false : R.drawable.icon_landscape_page_true;
            } else {
                scrollResId = isShowListview ? R.drawable.icon_landscape_page_false_two : R.drawable.icon_landscape_page_true;
            }
            scrollBtn.setBackgroundResource(scrollResId);

            int rollPageResId = R.drawable.icon_scroll_shuping_true;
            if (isNightOrDay) {
                rollPageResId = isPortrait ? R.drawable.icon_scroll_shuping_flase_two : R.drawable.icon_scroll_shuping_true;
            } else {
                rollPageResId = isPortrait ? R.drawable.icon_scroll_shuping_flase : R.drawable.icon_scroll_shuping_true;
            }
            rollPageBtn.setBackgroundResource(rollPageResId);

            int autoPageResId = R.drawable.icon_landscape_hengping_true;
            if (isNightOrDay) {
                autoPageResId = !isPortrait ? R.drawable.icon_landscape_hengping_flase_two : R.drawable.icon_landscape_hengping_true;
            } else {
                autoPageResId = !isPortrait ? R.drawable.icon_landscape_hengping_flase : R.drawable.icon_landscape_hengping_true;
            }
            autoPageBtn.setBackgroundResource(autoPageResId);
            int goodTextId = R.color.his_text;
            if (isNightOrDay) {
                goodTextId = isShowListview ? R.color.his_text : R.color.bg_333333;
                readText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = !isShowListview ? R.color.his_text : R.color.bg_333333;
                scrollText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = isPortrait ? R.color.his_text : R.color.bg_333333;
                rollPageText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = !isPortrait ? R.color.his_text : R.color.bg_333333;
                autoPageText.setTextColor(activity.getResources().getColor(goodTextId));
            } else {
                goodTextId = isShowListview ? R.color.his_text : R.color.comm_gray_lower;
                readText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = !isShowListview ? R.color.his_text : R.color.comm_gray_lower;
                scrollText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = isPortrait ? R.color.his_text : R.color.comm_gray_lower;
                rollPageText.setTextColor(activity.getResources().getColor(goodTextId));
                goodTextId = !isPortrait ? R.color.his_text : R.color.comm_gray_lower;
                autoPageText.setTextColor(activity.getResources().getColor(goodTextId));
            }

            // Only non-VIP users have the list/pager choice saved here, in the
            // setting_look_cartoon_manner row, which is created with an empty content when it does
            // not exist yet.
            if (!isVip) {
                Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_look_cartoon_manner");
                if (announcement != null) {
                    announcement.setIsOpen(isShowListview);
                    SettingDbUtil.updateBean(announcement);
                } else {
                    SettingDbUtil.setSettingBean("setting_look_cartoon_manner", "", isShowListview);
                }
            }
            danmakuView.setVisibility(isShowListview ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or stops the anim_get_load frame animation on ivLoading. Showing sets the drawable,
     * keeps it in loadingAnimation and starts it, then makes the view visible even if the cast or
     * start failed. Hiding stops the kept animation if it is running and clears the image with
     * resource 0, but leaves the view's visibility as it was.
     */
    public void showOrHideGetLoad(boolean isShow, final ImageView ivLoading) {
        if (ivLoading == null) {
            return;
        }
        try {
            if (isShow) {
                try {
                    ivLoading.setImageResource(R.drawable.anim_get_load);
                    loadingAnimation = (AnimationDrawable) ivLoading.getDrawable();
                    loadingAnimation.start();
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

                ivLoading.setVisibility(View.VISIBLE);
            } else {
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
                ivLoading.setImageResource(0);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Moves one step forward when ispage is true, back otherwise. In list mode the list scrolls by
     * half the screen height over 300 ms, for example by 960 px on a 1920 px tall screen. In pager
     * mode the move goes through readHelper.verOnNext or verOnPrevious with the current page list.
     */
    public void toPage(boolean ispage, boolean isShowListview, CartoonReadActivity activity, ZoomListView zoomListView, ReadModelHelper2 readHelper, HackyViewPager viewPager, List<ChapterImage> cartoonReadImgBeanList) {
        try {
            if (isShowListview) {
                int displayHeight = ScreenUtils.getScreenHeight(activity) / 2;
                zoomListView.smoothScrollBy(ispage ? displayHeight : -displayHeight, 300);
                View view = zoomListView.getChildAt(0);
                // A pull event is recorded when the first visible child sits exactly at the top
                // and either the current chapter is unknown or its previous chapter id is not -1.
                // The check uses the list's layout as it is at the moment of the call.
                if (view != null && view.getTop() == 0 && (readHelper.getCurrentModel() == null || readHelper.getCurrentModel().getReadBean() == null || readHelper.getCurrentModel().getReadBean().getPrev_chapterid() != -1)) {
                    long now = System.currentTimeMillis();
                    // Throttle shared through the static lastPullTime: after an event at 8000 ms,
                    // a call at 10000 ms (2000 ms later) is dropped, while one at 10500 ms posts
                    // and becomes the new reference.
                    if (now - lastPullTime >= 2500) {
                        lastPullTime = now;
                        EventBusHelper.post(StatRecord.pullSuccess(0));
                    }
                }
            } else {
                if (ispage) {
                    readHelper.verOnNext(viewPager, cartoonReadImgBeanList);
                } else {
                    readHelper.verOnPrevious(viewPager, cartoonReadImgBeanList);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Handles the back and volume keys for the reader and returns true when it consumed the key.
     * On a back key press it closes the innermost open layer in this order: side panel; settings
     * menu, bringing the bottom bar back; seek menu, restoring the top bar, top panel and marks;
     * top panel, through isShowOrHide(true). With nothing open it calls closeOpration.
     */
    public boolean onKeyDown(CartoonReadActivity activity, int keyCode, KeyEvent event, LinearLayout llSidePanel, LinearLayout rlSettingMenu, RelativeLayout relBottomBar, LinearLayout llSeekMenu, RelativeLayout relToppBar, RelativeLayout llTopPanel, TextView showmark, TextView showmark2) {
        boolean flag = false;
        try {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                flag = true;
                if (llSidePanel != null && llSidePanel.getVisibility() == View.VISIBLE) {
                    llSidePanel.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && rlSettingMenu != null && rlSettingMenu.getVisibility() == View.VISIBLE) {
                    rlSettingMenu.setVisibility(View.GONE);
                    MenuAnimationUtils.addBottomAnimation(relBottomBar, activity);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llSeekMenu != null && llSeekMenu.getVisibility() == View.VISIBLE) {
                    MenuAnimationUtils.moveBottomAnimation(llSeekMenu, activity);
                    MenuAnimationUtils.addBottomAnimation(relToppBar, activity);
                    llTopPanel.setVisibility(View.VISIBLE);
                    showmark.setVisibility(View.VISIBLE);
                    showmark2.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llTopPanel != null && llTopPanel.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.closeOpration();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            // An exception while handling back reports the key as not consumed and skips the
            // volume section.
            return false;
        }


        // volume keys turn the page
        try {
            // Volume down pages forward through activity.toPage(true) and volume up pages back
            // through toPage(false), and either one marks the key consumed. Unlike the back
            // section, this part does not check event.getAction().
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && rlSettingMenu != null && rlSettingMenu.getVisibility() == View.VISIBLE) {
                    MenuAnimationUtils.addBottomAnimation(relBottomBar, activity);
                    rlSettingMenu.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llSeekMenu != null && llSeekMenu.getVisibility() == View.VISIBLE) {
                    MenuAnimationUtils.moveBottomAnimation(llSeekMenu, activity);
                    MenuAnimationUtils.addBottomAnimation(relToppBar, activity);
                    llTopPanel.setVisibility(View.VISIBLE);
                    showmark.setVisibility(View.VISIBLE);
                    showmark2.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llTopPanel != null && llTopPanel.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.toPage(true);
                }
                flag = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK && rlSettingMenu != null && rlSettingMenu.getVisibility() == View.VISIBLE) {
                    MenuAnimationUtils.addBottomAnimation(relBottomBar, activity);
                    rlSettingMenu.setVisibility(View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llSeekMenu != null && llSeekMenu.getVisibility() == View.VISIBLE) {
                    MenuAnimationUtils.moveBottomAnimation(llSeekMenu, activity);
                    MenuAnimationUtils.addBottomAnimation(relToppBar, activity);
                    llTopPanel.setVisibility(View.VISIBLE);
                    showmark.setVisibility(View.VISIBLE);
                    showmark2.setVisibility(View.VISIBLE);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && llTopPanel != null && llTopPanel.getVisibility() == View.VISIBLE) {
                    activity.isShowOrHide(true);
                } else {
                    activity.toPage(false);
                }
                flag = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return flag;
    }

    /**
     * Applies a freshly loaded chapter held in activity.cartoonReadBean. which selects how pages
     * reach ReadModelHelper2: 0 calls initParams, 1 insertHeadBook and any other value
     * appendTailBook. Each callback copies the resulting list into activity.cartoonReadImgBeanList
     * and refreshes the adapter for the current mode. Shared steps then update collect state and
     * comment count, fetch bullets if enabled, show the status bars on the first readable load and
     * open the buy dialog for a locked chapter.
     */
    public void refreshAll(final int which, final CartoonReadActivity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (activity.cartoonReadBean != null) {
                activity.setHelper(which);
                // A long chapter switches a reader in pager mode to list mode; this method never
                // switches back from list to pager.
                activity.is_long = activity.cartoonReadBean.isIs_long();
                if (!activity.isShowListview && activity.is_long) {
                    activity.isShowListview = activity.cartoonReadBean.isIs_long();
                    activity.refreshScroll(activity.isShowListview);
                    activity.verReadModel(true);
                }
                // Clearing is_pause_id on a readable chapter lets the pause toggle below start
                // fresh at the next locked chapter.
                if (activity.cartoonReadBean.isCan_read()) {
                    activity.is_pause_id = "";
                    activity.setTitle(activity.cartoonReadBean.getName());
                }
                activity.isCollect = activity.cartoonReadBean.isIs_subscribe();
                activity.refreshCollect(activity.isCollect);
                activity.setNumber();
                if (which == 0) {
                    activity.readHelper.initParams(activity.cartoonReadBean, new ReadModelHelper2.ReadModelsListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImage> list, int position) {
                            // Empty results leave the current list and adapters untouched.
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            activity.cartoonReadImgBeanList.clear();
                            activity.cartoonReadImgBeanList.addAll(list);

                            if (activity.isShowListview) {
                                activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                activity.listAdapter.setCollent(activity.isCollect);
                                activity.listAdapter.setShowGuidance(activity.isShowGuidance);
                                activity.listAdapter.getNotifyDataSetChanged();
                                // Resume happens once: isContinue is cleared, and the history
                                // offset is applied only when the list is long enough. For
                                // example, historyOffset 12 needs at least 13 pages; with fewer,
                                // currentModel keeps its previous value.
                                if (activity.isContinue && activity.historyOffset != 0) {
                                    activity.isContinue = false;
                                    if (activity.zoomListView != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > activity.historyOffset) {
                                        activity.zoomListView.setSelection(activity.historyOffset);
                                        activity.currentModel = activity.cartoonReadImgBeanList.get(activity.historyOffset);
                                    }
                                } else {
                                    // Without a resume, reading starts at the first page.
                                    activity.currentModel = list.get(0);
                                    activity.zoomListView.setSelection(0);
                                }
                            } else {
                                activity.pagerAdapter.setData(activity.cartoonReadImgBeanList);
                                activity.pagerAdapter.setCollent(activity.isCollect);
                                activity.pagerAdapter.notifyDataSetChanged();
                                if (activity.isContinue && activity.historyOffset != 0) {
                                    activity.isContinue = false;
                                    if (activity.viewPager != null && activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > activity.historyOffset) {
                                        activity.viewPager.setCurrentItem(activity.historyOffset, false);
                                        activity.currentModel = activity.cartoonReadImgBeanList.get(activity.historyOffset);
                                    }
                                } else {
                                    activity.currentModel = list.get(0);
                                    activity.viewPager.setCurrentItem(0, false);
                                }
                            }
                            activity.setNumber();
                            activity.readHelper.setCurrentModel(activity.currentModel);
                            activity.setDMContent();
                            // One-time preload: on the first load that yields exactly two pages
                            // and has a next chapter id other than -1, the next chapter is
                            // requested with which 2, so its result goes through the tail branch.
                            // loadingFlag is cleared before the request.
                            if (!chaptersPreloaded && list != null && list.size() == 2 && activity.currentModel != null && activity.currentModel.getReadBean() != null && activity.currentModel.getReadBean().getNext_chapterid() != -1) {
                                activity.loadingFlag = false;
                                chaptersPreloaded = true;
                                activity.getAllContent(2, "" + activity.currentModel.getReadBean().getNext_chapterid());
                            }
                        }
                    });
                } else if (which == 1) {
                    activity.readHelper.insertHeadBook(activity.cartoonReadBean, new ReadModelHelper2.ReadModelsListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImage> list, int position) {
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            // nextChapterFlag 1 marks a pending second-stage head insert: the flag
                            // is reset to 0, and insertHeadBookTwo receives the existing list and
                            // currentModel instead of the list being replaced here.
                            if (activity.nextChapterFlag != 1) {
                                activity.cartoonReadImgBeanList.clear();
                                activity.cartoonReadImgBeanList.addAll(list);

                                if (activity.isShowListview) {
                                    activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                    activity.isShowGuidance = true;
                                    activity.listAdapter.setShowGuidance(true);
                                    activity.listAdapter.setShowDmData(null);
                                    activity.listAdapter.getNotifyDataSetChanged();

                                    // In list mode the selection moves one past position when the
                                    // list has room: with 30 pages and position 10 it selects 11,
                                    // while with 11 pages it stays at 10.
                                    int positions = position;
                                    if (activity.cartoonReadImgBeanList != null && activity.cartoonReadImgBeanList.size() > position + 1) {
                                        positions = position + 1;
                                    }

                                    activity.zoomListView.setSelection(positions);
                                } else {
                                    activity.pagerAdapter.setData(activity.cartoonReadImgBeanList);
                                    activity.pagerAdapter.notifyDataSetChanged();
                                    activity.viewPager.setCurrentItem(position, false);
                                }
                            } else {
                                activity.nextChapterFlag = 0;
                                activity.readHelper.insertHeadBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper2.ChapterLoadListener() {
                                    @Override
                                    public void onLoadFinish(List<ChapterImage> list, int position, String showTitle) {
                                        if (list == null || list.size() == 0) {
                                            return;
                                        }
                                        // Only a returned position of 0 is applied; any other
                                        // position leaves the list, title and current page as they
                                        // were.
                                        if (position == 0) {
                                            activity.cartoonReadImgBeanList.clear();
                                            activity.cartoonReadImgBeanList.addAll(list);
                                            if (activity.isShowListview) {
                                                activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                                activity.isShowGuidance = true;
                                                activity.listAdapter.setShowGuidance(true);
                                                activity.listAdapter.getNotifyDataSetChanged();
                                                activity.zoomListView.setSelection(position);
                                            } else {
                                                activity.pagerAdapter.setData(activity.cartoonReadImgBeanList);
                                                activity.pagerAdapter.notifyDataSetChanged();
                                                activity.viewPager.setCurrentItem(position, false);
                                            }
                                            activity.currentModel = list.get(0);

                                            if (activity != null) {
                                                activity.tvStatName.setText(activity.getStatName(activity.currentModel));
                                            }

                                            activity.setTitle(showTitle);
                                            activity.setPageNumber();
                                        }
                                    }
                                });
                            }

                        }
                    });
                } else {
                    // Pause toggle for a chapter that cannot be read. The first locked chapter
                    // sets is_pause true and remembers its id; seeing the same id again sets
                    // is_pause false; a different id replaces the remembered id and sets is_pause
                    // true. For ids 7, 7, 9 is_pause goes true, false, true.
                    if (!activity.cartoonReadBean.isCan_read()) {
                        if (TextUtils.isEmpty(activity.is_pause_id)) {
                            activity.is_pause_id = "" + activity.cartoonReadBean.getId();
                            activity.is_pause = true;
                        } else {
                            if (activity.is_pause_id.equals("" + activity.cartoonReadBean.getId())) {
                                activity.is_pause = false;
                            } else {
                                activity.is_pause_id = "" + activity.cartoonReadBean.getId();
                                activity.is_pause = true;
                            }
                        }
                    }
                    activity.readHelper.appendTailBook(activity.cartoonReadBean, new ReadModelHelper2.ReadModelsListener() {
                        @Override
                        public void onLoadFinish(List<ChapterImage> list, int position) {
                            try {
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                // nextChapterFlag 2 marks a pending second-stage tail insert,
                                // handled like the head case but through insertEndBookTwo with the
                                // existing list and currentModel.
                                if (activity.nextChapterFlag != 2) {
                                    activity.cartoonReadImgBeanList.clear();
                                    activity.cartoonReadImgBeanList.addAll(list);
                                    if (activity.isShowListview) {
                                        activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                        activity.isShowGuidance = true;
                                        activity.listAdapter.setShowGuidance(true);
                                        activity.listAdapter.setRefrehsAD(0);
                                        activity.listAdapter.getNotifyDataSetChanged();
                                    } else {
                                        activity.pagerAdapter.setData(activity.cartoonReadImgBeanList);
                                        activity.pagerAdapter.notifyDataSetChanged();
                                        // In pager mode a pending nextChapterLoaded moves the
                                        // target page one further and is consumed, so position 5
                                        // becomes 6 once.
                                        if (activity.nextChapterLoaded) {
                                            position++;
                                            activity.nextChapterLoaded = false;
                                        }

                                        activity.viewPager.setCurrentItem(position, false);
                                    }
                                } else {
                                    activity.nextChapterFlag = 0;
                                    activity.readHelper.insertEndBookTwo(activity.cartoonReadImgBeanList, activity.currentModel, new ReadModelHelper2.ChapterLoadListener() {
                                        @Override
                                        public void onLoadFinish(List<ChapterImage> list, int position, String showTitle) {
                                            if (list == null || list.size() == 0) {
                                                return;
                                            }
                                            if (position == 0) {
                                                activity.cartoonReadImgBeanList.clear();
                                                activity.cartoonReadImgBeanList.addAll(list);
                                                if (activity.isShowListview) {
                                                    activity.listAdapter.reLoad(activity.cartoonReadImgBeanList);
                                                    activity.isShowGuidance = true;
                                                    activity.listAdapter.setShowGuidance(true);
                                                    activity.listAdapter.getNotifyDataSetChanged();
                                                    activity.zoomListView.setSelection(position);
                                                } else {
                                                    activity.pagerAdapter.setData(activity.cartoonReadImgBeanList);
                                                    activity.pagerAdapter.notifyDataSetChanged();
                                                    activity.viewPager.setCurrentItem(position, false);
                                                }
                                                activity.currentModel = list.get(0);
                                                if (activity != null) {
                                                    activity.tvStatName.setText(activity.getStatName(activity.currentModel));
                                                }

                                                activity.setTitle(showTitle);
                                                activity.setPageNumber();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                        }
                    });
                }
                // Bullet comments for this chapter are requested only when the
                // setting_bullet_status row exists and is open; a missing row means none are
                // fetched.
                Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
                if (announcement != null) {
                    if (announcement.getIsOpen()) {
                        CartoonReadManager.getInstance().doGetBulletList(activity, "" + activity.cartoonReadBean.getId(), "CartoonReadActivity");
                    }
                }


                // The clock, page count, battery, top bar, settings menu and chapter buttons are
                // made visible only while isFirst is still set and the chapter is readable.
                if (activity.isFirst) {
                    if (activity.cartoonReadBean.isCan_read()) {
                        activity.setMark(activity.cartoonReadBean.getName());
                        activity.tvClock.setText(DateTimeUtils.prettyTime());
                        activity.tvPagesLeft.setVisibility(View.VISIBLE);
                        activity.tvBattery.setVisibility(View.VISIBLE);
                        activity.rlTopBar.setVisibility(View.VISIBLE);
                        activity.rlSettingMenu.setVisibility(View.VISIBLE);
                        activity.tvPrevChapter.setVisibility(View.VISIBLE);
                        activity.tvNextChapter.setVisibility(View.VISIBLE);
                    }
                }

                // A locked chapter opens the buy dialog only while loadingAd is false. This class
                // never clears loadingAd, so later locked chapters skip the dialog here. Chapters
                // that need a charge also set adLoaded.
                if (!activity.cartoonReadBean.isCan_read()) {
                    if (!activity.loadingAd) {
                        activity.loadingAd = true;
                        if (activity.cartoonReadBean.isNeed_charge()) {
                            activity.adLoaded = true;
                        }
                        CommonUtils.toCartoonBuyDialogActivity(activity, activity.cartoonReadBean, which);
                        // is_pause is reset after the dialog opens, overriding the toggle above
                        // for this chapter.
                        activity.is_pause = false;
                    }
                } else {
                    // isFirst is cleared only by a readable chapter, so the first-load setup above
                    // can still run after a locked one.
                    activity.isFirst = false;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Applies the day/night theme to the reader chrome. It reads the theme flag once, looks up
     * several views by id and restyles them along with many activity view fields. It then reuses
     * refreshCollect, refreshScroll, saveToPageStatus, setPageNumber and setColor so the collect
     * icon, mode buttons, page bars and palette follow the same theme. The activity's view fields
     * must already be filled by findViews; the first null field throws, and the rest of the theme
     * is skipped.
     */
    public void setNightBG(CartoonReadActivity activity) {
        try {
            boolean isNightOrDay = CommonUtils.isNightOrDay(false, null);
            activity.rlBottomMenu = (RelativeLayout) activity.generateFindViewById(R.id.layout_navigationbar);
            activity.rlBottomMenu.setBackgroundResource(isNightOrDay ? R.color.white : R.color.bg_E6363636);
            // tvPrevChapter is bound to the theme toggle button here, and initData attaches its
            // click listener only after this call.
            activity.tvPrevChapter = (TextView) activity.generateFindViewById(R.id.tv_show_night_or_day);
            activity.tvPrevChapter.setBackgroundResource(isNightOrDay ? R.drawable.btn_night : R.drawable.btn_day);
            activity.tvNextChapter = (TextView) activity.generateFindViewById(R.id.tv_show_jindu);
            activity.tvNextChapter.setBackgroundResource(isNightOrDay ? R.drawable.btn_jindu : R.drawable.btn_jindutwo);

            TextView back = (TextView) activity.generateFindViewById(R.id.back);
            back.setBackgroundResource(isNightOrDay ? R.drawable.icon_back_read : R.drawable.icon_back);

            TextView tv_bottom_share = (TextView) activity.generateFindViewById(R.id.tv_bottom_share);
            tv_bottom_share.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_share_two : R.drawable.icon_read_img_share);

            TextView tv_bottom_dowm = (TextView) activity.generateFindViewById(R.id.tv_bottom_dowm);
            tv_bottom_dowm.setBackgroundResource(isNightOrDay ? R.drawable.ico_bottom_download : R.drawable.ico_bottom_other_download);


            // The title id comes from the cbxlib library's R class, not the app's.
            TextView title = (TextView) activity.generateFindViewById(com.cbx.cbxlib.R.id.title);
            title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            activity.llBottomBar.setBackgroundResource(isNightOrDay ? R.color.bg_CCffffff : R.color.bg_363636);

            activity.tvBattery.setBackgroundResource(isNightOrDay ? R.drawable.icon_battery : R.drawable.icon_battery_twp);
            activity.tvStatName.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvNetState.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvClock.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));
            activity.tvPagesLeft.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));

            activity.tvPageIndicator.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));
            activity.tvPageIndicator.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);

            activity.tvPageProgress.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_666666) : activity.getResources().getColor(R.color.white));

            activity.rlSettingMenu.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);
            activity.etComment.setBackgroundResource(isNightOrDay ? R.drawable.shape_post_comment_bg : R.drawable.shape_post_comment_two_bg);

            activity.tvGuideLeft.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_collect.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_set.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));

            activity.tvGuideRight.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));
            activity.tv_read_img_share.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.main_button_no_checked));


            // 5 dp converted to pixels by DensityUtils, used as the gap between each menu label
            // and the icon drawn above it.
            int gap = DensityUtils.dip2px(activity, 5);
            Drawable drawable = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_comment_two : R.drawable.icon_read_img_comment_three);
            activity.tvGuideLeft.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            activity.tvGuideLeft.setCompoundDrawablePadding(gap);

            drawable = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_details : R.drawable.icon_read_img_details_three);
            activity.tv_read_img_share.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            activity.tv_read_img_share.setCompoundDrawablePadding(gap);

            drawable = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_set : R.drawable.tv_read_img_set_three);
            activity.tv_read_img_set.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            activity.tv_read_img_set.setCompoundDrawablePadding(gap);

            drawable = activity.getResources().getDrawable(isNightOrDay ? R.drawable.icon_read_img_choose_chapter : R.drawable.icon_read_img_choose_chapter_three);
            activity.tvGuideRight.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            activity.tvGuideRight.setCompoundDrawablePadding(gap);

            activity.tvNumber.setBackgroundResource(isNightOrDay ? R.drawable.shape_number_ffd611_bg : R.drawable.shape_number_e89b00_bg);
            activity.refreshCollect(activity.isCollect);
            activity.llTopPanel.setBackgroundResource(isNightOrDay ? R.color.white : R.color.bg_363636);
            TextView tv_set_light_title = (TextView) activity.generateFindViewById(R.id.tv_set_light_title);
            tv_set_light_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            TextView tv_set_roll_title = (TextView) activity.generateFindViewById(R.id.tv_set_roll_title);
            tv_set_roll_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            activity.tvAutoPlay.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            TextView tv_set_to_page_title = (TextView) activity.generateFindViewById(R.id.tv_set_to_page_title);
            tv_set_to_page_title.setTextColor(isNightOrDay ? activity.getResources().getColor(R.color.bg_333333) : activity.getResources().getColor(R.color.comm_gray_lower));

            activity.refreshScroll(activity.isShowListview);
            activity.readHelper.saveToPageStatus(activity.tvToPage);

            ImageView iv_light_left = (ImageView) activity.generateFindViewById(R.id.iv_light_left);
            iv_light_left.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_del_light : R.drawable.icon_read_img_del_light_two);
            ImageView iv_light_right = (ImageView) activity.generateFindViewById(R.id.iv_light_right);
            iv_light_right.setBackgroundResource(isNightOrDay ? R.drawable.icon_read_img_add_light : R.drawable.icon_read_img_add_light_two);

            activity.seekBar.setProgressDrawable(isNightOrDay ? activity.getResources().getDrawable(R.drawable.po_seekbar) : activity.getResources().getDrawable(R.drawable.po_seekbar_two));
            activity.seekBar.setThumb(isNightOrDay ? activity.getResources().getDrawable(R.drawable.icon_read_img_light) : activity.getResources().getDrawable(R.drawable.icon_read_img_light_two));
            activity.llLeftMenu.setBackgroundResource(isNightOrDay ? R.color.update_tab_button : R.color.bg_363636);
            activity.ivShareIcon.setBackgroundResource(isNightOrDay ? R.drawable.ico_next : R.drawable.ico_next_two);
            activity.ivCollectIcon.setBackgroundResource(isNightOrDay ? R.drawable.ico_last : R.drawable.ico_last_two);
            activity.setPageNumber();


            activity.tvFollow.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_left_4_fafafa : R.drawable.shape_bg_left_4_363636);
            activity.tvDownload.setBackgroundResource(isNightOrDay ? R.drawable.shape_bg_right_4_ffd61 : R.drawable.shape_bg_right_4_e89b00);

            activity.tvCommentEntry.setBackgroundResource(isNightOrDay ? R.drawable.icon_tiaosepan_day : R.drawable.icon_tiaosepan_light);
            activity.llReadMode.setBackgroundResource(isNightOrDay ? R.color.bg_book_rack_tab_line : R.color.bg_232323);

            // rvComments is the palette RecyclerView bound in findViews; setColor installs the
            // adapter on it only on its first call.
            setColor(activity.rvComments, activity, isNightOrDay);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Binds the follow bar and its two buttons; findViews calls this first, and setNightBG later
     * restyles tvFollow and tvDownload.
     */
    public void setGZ(CartoonReadActivity activity) {
        try {
            activity.llFollowBar = (LinearLayout) activity.generateFindViewById(R.id.ll_show_bottom_gz);
            activity.tvFollow = (TextView) activity.generateFindViewById(R.id.tv_show_gz_content);
            activity.tvDownload = (TextView) activity.generateFindViewById(R.id.tv_show_gz_btn);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Binds the reader's view fields on the activity and sets the initial list and pager options.
     * It must run before setNightBG, refreshAll and the other methods that read these fields. The
     * lookups share one outer catch, so a failure leaves every later field unset.
     */
    public void findViews(CartoonReadActivity activity) {
        try {
            activity.showActionButton();
            setGZ(activity);
            activity.tvPageProgress = (TextView) activity.generateFindViewById(R.id.tv_show_page_number);

            activity.tvReadMode = (TextView) activity.generateFindViewById(R.id.tv_read_img_h_img);
            activity.tvPageMode = (TextView) activity.generateFindViewById(R.id.tv_read_img_w_img);

            activity.tvAutoPlay = (TextView) activity.generateFindViewById(R.id.tv_set_w_or_h_title);

            activity.tvSpeedValue = (TextView) activity.generateFindViewById(R.id.tv_read_img_h);
            activity.tvSpeedLabel = (TextView) activity.generateFindViewById(R.id.tv_read_img_w);

            activity.rlBrightness = (RelativeLayout) activity.generateFindViewById(R.id.rl_show_all_layer);

            activity.indicatorSeekBar = (IndicatorSeekBar) activity.generateFindViewById(R.id.seekbar_number);
            activity.indicatorSeekBarTwo = (IndicatorSeekBar) activity.generateFindViewById(R.id.seekbar_number_two);
            activity.ivShareIcon = (ImageView) activity.generateFindViewById(R.id.iv_number_right);
            activity.ivCollectIcon = (ImageView) activity.generateFindViewById(R.id.iv_number_left);
            activity.llRightMenu = (LinearLayout) activity.generateFindViewById(R.id.ll_iv_number_left);
            activity.llSeekMenu = (LinearLayout) activity.generateFindViewById(R.id.ll_iv_number_right);

            activity.llLeftMenu = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_three_layer);
            activity.tvGuideRight = (TextView) activity.generateFindViewById(R.id.action_all);
            activity.tvGuideLeft = (TextView) activity.generateFindViewById(R.id.tv_read_img_comment_show_img);

            activity.rlSettingMenu = (RelativeLayout) activity.generateFindViewById(R.id.rl_read_img_one_layer_two);
            activity.ivLoading = (ImageView) activity.generateFindViewById(R.id.iv_get_load);
            activity.tvNumber = (TextView) activity.generateFindViewById(R.id.tv_show_number);
            activity.tvPageCounter = (TextView) activity.generateFindViewById(R.id.tv_read_h);

            activity.flContainer = (FrameLayout) activity.generateFindViewById(R.id.layout_main);

            activity.zoomListView = (ZoomListView) activity.generateFindViewById(R.id.v_listview);
            activity.zoomListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            activity.zoomListView.setVerticalScrollBarEnabled(false);
            activity.zoomListView.setFastScrollEnabled(false);

            activity.llBottomBar = (LinearLayout) activity.generateFindViewById(R.id.ll_show_mark);
            activity.batteryProgress = (ProgressBar) activity.generateFindViewById(R.id.pgb_battery);

            activity.rlTopBar = (RelativeLayout) activity.generateFindViewById(R.id.rl_show_battery_img_s);
            activity.tvBattery = (TextView) activity.generateFindViewById(R.id.tv_show_battery_img_s);
            activity.tvPagesLeft = (TextView) activity.generateFindViewById(R.id.tv_show_battery_s);
            activity.tvStatName = (TextView) activity.generateFindViewById(R.id.tv_show_title_s);
            activity.tvClock = (TextView) activity.generateFindViewById(R.id.tv_show_time_s);
            activity.tvNetState = (TextView) activity.generateFindViewById(R.id.tv_show_net_s);
            activity.tvTitle = (TextView) activity.generateFindViewById(R.id.page_navigation);

            activity.viewPager = (HackyViewPager) activity.generateFindViewById(R.id.pager);

            activity.rlCenterPanel = (RelativeLayout) activity.generateFindViewById(R.id.ll_all_base_read_layer);

            activity.rlMidPanel = (RelativeLayout) activity.generateFindViewById(R.id.rl_read_img_one_layer);
            activity.llTopPanel = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_two_layer);

            activity.tv_read_img_roll_mark = (TextView) activity.generateFindViewById(R.id.tv_read_img_roll_mark);
            activity.tv_tv_read_img_roll_mark_img = (TextView) activity.generateFindViewById(R.id.tv_tv_read_img_roll_mark_img);

            activity.tv_read_img_left_or_right_mark_img = (TextView) activity.generateFindViewById(R.id.tv_read_img_left_or_right_mark_img);
            activity.tv_read_img_left_or_right_mark = (TextView) activity.generateFindViewById(R.id.tv_read_img_left_or_right_mark);

            activity.tv_read_img_set = (TextView) activity.generateFindViewById(R.id.tv_read_img_set);

            activity.llSidePanel = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_set);

            activity.txtcenter_menu = (TextView) activity.generateFindViewById(R.id.txtcenter_menu);

            activity.txtright_main = (TextView) activity.generateFindViewById(R.id.txtright_main);
            activity.txtleft_main = (TextView) activity.generateFindViewById(R.id.txtleft_main);

            activity.seekBar = (SeekBar) activity.generateFindViewById(R.id.seekbar_light);

            activity.tv_read_img_old_chapter = (ImageView) activity.generateFindViewById(R.id.tv_read_img_old_chapter);
            activity.tv_read_img_next_chapter = (ImageView) activity.generateFindViewById(R.id.tv_read_img_next_chapter);

            activity.tv_read_img_share = (TextView) activity.generateFindViewById(R.id.tv_read_img_share);
            activity.llBackPanel = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_share);

            activity.tv_read_img_collect = (TextView) activity.generateFindViewById(R.id.tv_read_img_collect);
            activity.tv_read_img_collect_img = (TextView) activity.generateFindViewById(R.id.tv_read_img_collect_img);
            activity.llMidPanel = (LinearLayout) activity.generateFindViewById(R.id.ll_read_img_collect);

            activity.rlLeftPanel = (RelativeLayout) activity.generateFindViewById(R.id.ll_read_img_comment_show_number);
            activity.tvCommentCount = (TextView) activity.generateFindViewById(R.id.tv_cartoon_post_comment);
            CommonUtils.setTextViewSize(activity.tvCommentCount);

            activity.etComment = (EditText) activity.generateFindViewById(R.id.et_cartoon_post_comment);
            activity.tvPageIndicator = (TextView) activity.generateFindViewById(R.id.tv_layer_bullet_screen);
            activity.tvToPage = (TextView) activity.generateFindViewById(R.id.tv_to_page);

            activity.danmakuView = (DanmakuViewTwo) activity.generateFindViewById(R.id.danmaku_view);
            activity.danmakuViewPost = (DanmakuViewTwo) activity.generateFindViewById(R.id.danmaku_view_add_post);

            activity.rlRightPanel = (RelativeLayout) activity.generateFindViewById(R.id.rl_bar_bottom);
            activity.zoomListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            activity.vTopMask = activity.generateFindViewById(R.id.layer_light_cover);
            activity.viewPager.setPageMargin(0);
            // Keeps two pages on each side of the current one alive in the pager.
            activity.viewPager.setOffscreenPageLimit(2);


            // A failure in the menu setup or network check is caught here so that the remaining
            // view lookups below still run.
            try {
                if (activity.rlSettingMenu != null) {
                    activity.isShowOrHide(false);
                }

                // State 0 from NetworkUtils.getNetworkState shows the no-network toast through
                // showMsg, which uses this helper's own activity field rather than the parameter.
                if (NetworkUtils.getNetworkState(activity) == 0 && activity.rlCenterPanel != null) {
                    showMsg("无网络");
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            // List flings slow down three times faster than the platform default friction; the
            // default of 0.015 becomes 0.045.
            float defaultThreshold = ViewConfiguration.getScrollFriction();
            activity.zoomListView.setFriction(defaultThreshold * 3);



            activity.tvZanTop = (TextView) activity.generateFindViewById(R.id.tv_to_show_vip);
            activity.llReadMode = (LinearLayout) activity.generateFindViewById(R.id.ll_main_color);
            activity.tvCommentEntry = (TextView) activity.generateFindViewById(R.id.tv_cartoon_post_color_btn);
            activity.llFooter = (LinearLayout) activity.generateFindViewById(R.id.ll_cartoon_post_color_btn);

            activity.rvComments = (RecyclerView) activity.generateFindViewById(R.id.main_recycler_view_color);
            activity.rvComments.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Loads a chapter's pages, preferring a downloaded copy. With a download record whose chapter
     * file exists in either download folder, the chapter detail is rebuilt from the record and
     * refreshAll(which) applies it. Otherwise CartoonReadManager fetches it: by book id through
     * doGetChapterImgTwo when needLoadHistory is set, by chapter id through doGetChapterImg
     * otherwise.
     */
    public void getAllContent(int which, String chapterId, CartoonReadActivity activity) {
        try {
            DownloadBookBean bookBean = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean(chapterId);
            if (bookBean != null) {
                // A local record hides the loading animation first, even if the files later turn
                // out to be absent.
                activity.showOrHideGetLoad(false);
                if (FileUtils.fileIsExists(bookBean.getChapter_id() + "", AppConfig.DOWNFILE()) || FileUtils.fileIsExists(bookBean.getChapter_id() + "", AppConfig.DOWNFILETWO())) {
                    // Reuses the existing detail object when there is one, overwriting only the
                    // fields set below.
                    if (activity.cartoonReadBean == null) {
                        activity.cartoonReadBean = new ChapterDetail();
                    }
                    activity.cartoonReadBean.setIs_long(bookBean.getIs_long());
                    activity.cartoonReadBean.setComicid(bookBean.getBookid());
                    activity.cartoonReadBean.setId(bookBean.getChapter_id());
                    activity.cartoonReadBean.setCover(bookBean.getBook_img());
                    activity.cartoonReadBean.setCan_read(true);
                    List<ChapterImage> imglist = new ArrayList<>();
                    List<String> imgUrlList = bookBean.getUrls();
                    List<String> widthList = bookBean.getW();
                    List<String> heightList = bookBean.getH();
                    if (imgUrlList != null && imgUrlList.size() > 0) {
                        // Urls, widths and heights are parallel lists read at the same index. A
                        // width or height that is not a number skips that page. Any other failure,
                        // such as a shorter width or height list, requests the chapter from the
                        // network from inside the loop, once for each failing page.
                        for (int i = 0; i < imgUrlList.size(); i++) {
                            try {
                                ChapterImage bean = new ChapterImage();
                                bean.setName(imgUrlList.get(i));
                                bean.setIndex(activity.getNameFromUrl(imgUrlList.get(i)));
                                bean.setHeight(Integer.parseInt(heightList.get(i)));
                                bean.setWidth(Integer.parseInt(widthList.get(i)));
                                imglist.add(bean);
                            } catch (NumberFormatException e) {
                                CommonUtils.getException(e);
                            } catch (Exception e) {
                                if (activity.needLoadHistory) {
                                    CartoonReadManager.getInstance().doGetChapterImgTwo(activity, which, activity.bookId, "CartoonReadActivity", activity.isFirst);
                                } else {
                                    CartoonReadManager.getInstance().doGetChapterImg(activity, which, chapterId, "CartoonReadActivity", activity.isFirst);
                                }
                            }
                        }
                        // Sorted by ChapterImage's natural ordering, so the page order does not
                        // depend on the order of the urls in the record.
                        Collections.sort(imglist);
                        activity.cartoonReadBean.setImages(imglist);
                        activity.cartoonReadBean.setBook_name(bookBean.getBook_name());
                        activity.cartoonReadBean.setName(bookBean.getChapter_name());
                        activity.cartoonReadBean.setSequence(bookBean.getSequence());

                        activity.cartoonReadBean.setNext_chapterid(bookBean.getNext_chapterid());
                        activity.cartoonReadBean.setPrev_chapterid(bookBean.getPrev_chapterid());
                        refreshAll(which, activity);
                        // loadingFlag is set only after refreshAll has applied the local chapter.
                        activity.loadingFlag = true;
                    } else {
                        // A record with no urls falls back to the network; the loader is shown
                        // only during the first load.
                        if (activity.isFirst) {
                            activity.showOrHideGetLoad(true);
                        }

                        if (activity.needLoadHistory) {
                            CartoonReadManager.getInstance().doGetChapterImgTwo(activity, which, activity.bookId, "CartoonReadActivity", activity.isFirst);
                        } else {
                            CartoonReadManager.getInstance().doGetChapterImg(activity, which, chapterId, "CartoonReadActivity", activity.isFirst);
                        }
                    }
                } else {
                    // The chapter file is not in either folder: the record is deleted,
                    // showOprationDialog is called with an empty message, and the chapter is
                    // fetched by chapter id whatever needLoadHistory says.
                    DownCartoonDbHelper.deleteDownBean(bookBean);

                    activity.showOprationDialog("");
                    CartoonReadManager.getInstance().doGetChapterImg(activity, which, chapterId, "CartoonReadActivity", activity.isFirst);
                }
            } else {
                // No download record: the same network choice as above, with the loader shown only
                // during the first load.
                if (activity.isFirst) {
                    activity.showOrHideGetLoad(true);
                }

                if (activity.needLoadHistory) {
                    CartoonReadManager.getInstance().doGetChapterImgTwo(activity, which, activity.bookId, "CartoonReadActivity", activity.isFirst);
                } else {
                    CartoonReadManager.getInstance().doGetChapterImg(activity, which, chapterId, "CartoonReadActivity", activity.isFirst);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sets up the brightness bar. vpPosition is the bar's maximum and becomes 255 when it is 0.
     * The current brightness comes from AndroidUtils.getSystemBrightnessTwo on that scale, and the
     * app's own brightness is set to it only when the system is not in automatic brightness mode.
     */
    public void setLight(CartoonReadActivity activity) {
        try {
            if (activity.seekBar != null) {
                if (activity.vpPosition == 0) {
                    activity.vpPosition = 255;
                }

                activity.seekBar.setMax(activity.vpPosition);
                int curBrightness = AndroidUtils.getSystemBrightnessTwo(activity, activity.vpPosition);
                activity.seekBar.setProgress(curBrightness);
                if (!AndroidUtils.isAutoBrightness(activity)) {
                    AndroidUtils.changeAppBrightness(activity, curBrightness, activity.vpPosition);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Startup sequence for the reader, to run after findViews because it reads view fields. It
     * reads the launch extras, seeds the overlap and line-limit maps, records a read event, loads
     * the user, chooses list or pager mode and requests the first chapter with which 0. Then it
     * sets brightness, guidance and the theme. All steps share one outer catch, so a failure skips
     * the rest.
     */
    public void initData(CartoonReadActivity activity) {
        try {
            activity.exitRequested = false;
            activity.setEnabledefault_keyevent(false);
            // is_from_update makes chapter loading go by book id through doGetChapterImgTwo; it is
            // forced off below when no user is logged in.
            activity.needLoadHistory = activity.getIntent().getBooleanExtra("is_from_update", false);
            activity.fromId = activity.getIntent().getIntExtra("is_from", 0);
            activity.isContinue = activity.getIntent().getBooleanExtra("is_continue", false);

            // Keys 1 and 4 start as true in both overlap maps, and key 1 gets line limits 3 and 1,
            // all seeded before setDM and setDMAddPost run below.
            activity.preventOverlap.put(1, true);
            activity.preventOverlap.put(4, true);
            activity.preventOverlapPost.put(1, true);
            activity.preventOverlapPost.put(4, true);
            activity.bookId = activity.getIntent().getStringExtra("to_cartoon_id");
            activity.chapterId = activity.getIntent().getStringExtra("to_chapter_id");
            new EventBean(activity, "read").put("comicid", "" + activity.bookId).put("chapterid", "" + activity.chapterId).commit();
            activity.maxLines.put(1, 3);
            activity.maxLinesPost.put(1, 1);
            activity.loginUser = UserDao.queryUserOne();

            if (activity.loginUser == null) {
                activity.needLoadHistory = false;
            }

            // The saved history position is loaded only on the chapter-id path; when loading goes
            // by book id, this history lookup is skipped.
            if (!activity.needLoadHistory) {
                activity.getHis();
            }

            activity.setHelper();
            activity.isShowGuidance = CommonUtils.isShowGuidanceActivity(false);
            activity.readHelper.saveBulletStatus(activity.tvPageIndicator, null);

            activity.setDM();
            activity.setDMAddPost();

            activity.isHigh = activity.readHelper.isHigh();
            activity.isShowListview = activity.readHelper.isShowListview();

            // savedStatus forces list mode. When a list adapter exists it also locks the screen to
            // landscape and calls setShowH(true) on the adapter.
            if (activity.savedStatus) {
                activity.isShowListview = true;
            }

            activity.verReadModel(activity.isShowListview);

            if (activity.savedStatus && activity.listAdapter != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.listAdapter.setShowH(true);
                activity.listAdapter.getNotifyDataSetChanged();
            }

            // Requests the starting chapter named by the intent's to_chapter_id, with which 0 for
            // an initial load.
            activity.getAllContent(0, activity.chapterId);
            activity.readHelper.saveToPageStatus(activity.tvToPage);

            setLight(activity);
            CommonUtils.toGuidanceActivity(activity, activity.isShowGuidance);
            try {
                setNightBG(activity);
                // tvPrevChapter is the theme button bound in setNightBG. Its click calls
                // CommonUtils.isNightOrDay with true and the button, records the state through
                // addBgStatus, then reapplies the whole theme and the comment box background.
                activity.tvPrevChapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.isNightOrDay(true, activity.tvPrevChapter);
                        activity.addBgStatus();
                        setNightBG(activity);
                        activity.setETBgTwo();
                    }
                });
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
