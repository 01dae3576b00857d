/*
 * Shows a result dialog that reports the coins a task earned and loads a "bonus" ad into adLayout.
 * If the ad fails in any way, it shows the cover of a random comic from a stored setting instead.
 * A countdown hides the close icon at first, and closeOpration refuses to close while that icon is
 * hidden unless the user has tapped the double-reward text. The activity registers with EventBus
 * so the LoginResult handler can fill in the user's total coins and a chapter count once initData
 * asks LoginPageManager for account content.
 */
package com.ellara.app.mainpage.activity.ad;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.ComicSummary;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ADInAnimActivity extends StepNoSetBarBgActivity {


    /**
     * Container the ad loader draws into; showImg hides it when the comic cover takes its place.
     */
    FrameLayout adLayout;
    TextView coinText, taskNameText,timeText, allCoinText, toLookAdText, chapterNumberText;
    ImageView topImage, closedImage, chapterImage;
    int coin = 0;
    int taskId;
    /**
     * isCountdown starts true, so initData takes the countdown branch unless something changes the
     * field first.
     */
    boolean isDouble, isCountdown = true;
    String content;
    /**
     * Set when the double-reward text is tapped; it lets closeOpration close before the countdown
     * ends.
     */
    boolean   isAdClicked=false;
    public static final String COIN = "to_coin";
    public static final String TASK_ID = "task_id";
    public static final String IS_DOUBLE = "is_double";
    public static final String CONTENT = "to_content";
    /**
     * SIGN_HINT is swapped for a fixed tag before opening the video, and CARTOON_HINT is hidden
     * from the task name.
     */
    public static final String SIGN_HINT = "签到成功";
    public static final String CARTOON_HINT = "底层页解锁";
    public static final String SHARE_HINT = "分享成功";
    private TTAdNative adNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with EventBusHelper.unregister in free(). The @Subscribe handler below relies on this
        // registration.
        EventBusHelper.register(this);
        // Registration happens before super.onCreate, so the subscriber is already in place for
        // anything the base onCreate triggers.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_ad_zoom);

    }

    @Override
    protected void initViews() {
        try {
            chapterImage = generateFindViewById(R.id.iv_ad_anim_ad_chapter);
            adLayout = generateFindViewById(R.id.fl_ad_anim_ad);
            topImage = generateFindViewById(R.id.iv_ad_anim_top);
            closedImage = generateFindViewById(R.id.iv_ad_anim_closed);
            chapterNumberText = generateFindViewById(R.id.tv_ad_anim_chapter_number);
            allCoinText = generateFindViewById(R.id.tv_ad_anim_all_coin);
            toLookAdText = generateFindViewById(R.id.tv_to_look_ad);
            coinText = generateFindViewById(R.id.tv_sing_anim_coin);
            taskNameText = generateFindViewById(R.id.tv_sing_anim_task_name);
            timeText = generateFindViewById(R.id.tv_ad_anim_time);
            ImageLoader.with(getActivity()).load(R.drawable.bg_sign_anim_top).into(topImage);
        } catch (Exception e) {
        }
    }


    @Override
    protected void initData() {
        try {
            // Created first because loadBonusAd, called at the end of this method, passes it to
            // AdLoader.
            adNative = AdSdkHelper.get().createAdNative(getActivity());
            isDouble = getIntent().getBooleanExtra(IS_DOUBLE, false);
            coin = getIntent().getIntExtra(COIN, 0);
            taskId = getIntent().getIntExtra(TASK_ID, 0);
            content = getIntent().getStringExtra(CONTENT);
            // For example, coin 20 shows "恭喜获得20金币".
            coinText.setText("恭喜获得" + coin + "金币");
            // Content equal to CARTOON_HINT shows an empty task name, and any other content is
            // shown as is.
            taskNameText.setText(!CARTOON_HINT.equals(content) ? content : "");
            CommonUtils.setTextViewSize(coinText);
            CommonUtils.setTextViewSize(taskNameText);
            // Either non-empty content or a positive coin count makes the coin line visible. With
            // neither, it keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(content)) {
                coinText.setVisibility(View.VISIBLE);
            }
            if (coin > 0) {
                coinText.setVisibility(View.VISIBLE);
            }
            // The double-reward text appears only when the intent sets is_double.
            if (isDouble) {
                toLookAdText.setVisibility(View.VISIBLE);
            }
            if (isCountdown) {
                closedImage.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                startCountdown();
            } else {
                closedImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
            }
            // Requests account content; the LoginResult subscriber below updates the coin views
            // when such an event arrives.
            LoginPageManager.getInstance().doGetMineContent(getActivity());
            loadBonusAd();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void loadBonusAd() {
        // Loads the "bonus" slot into adLayout. Each failure path (failed, onTimeout, onError,
        // onFailed) falls back to showImg, and the other callbacks do nothing.
        AdLoader.loadAd("bonus", adLayout, getActivity(), new AdLoader.AdCallback() {
            @Override
            public void failed() {
                showImg();
            }

            @Override
            public void closed(NativeExpressADView ad) {

            }

            @Override
            public void success(View view, String type, List<NativeExpressADView> trackViews) {

            }

            @Override
            public void onPrestrainBDFeed(List<NativeResponse> list) {

            }

            @Override
            public void onPrestrainGDTFeed(List<NativeExpressADView> list) {

            }

            @Override
            public void onPrestrainCSJFeed(List<TTNativeExpressAd> list) {

            }

            @Override
            public void onTimeout() {
                showImg();
            }

            @Override
            public void onError() {
                showImg();
            }

            @Override
            public void onmTTAdNative(TTNativeExpressAd ad) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onFailed() {
                showImg();
            }
        }, null, null, true, adNative, 326, null, 3, true);
    }

    @Override
    protected void initListeners() {
        chapterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comic stays null until showImg picks one, so taps before then do nothing.
                if (comic != null) {
                    CommonUtils.toCartoonDetailActivity(getActivity(), "" + comic.getId(), false);
                }
            }
        });
        toLookAdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before closeOpration so the countdown guard lets this close go through.
                isAdClicked=true;
                if (SIGN_HINT.equals(content)) {
                    // The sign-in hint is replaced by this tag before it is passed on to the video
                    // screen.
                    content = "MineSignToInADDialogActivity";
                }
                CommonUtils.toADVideo(getActivity(), taskId, content, coin, false);
                closeOpration();
            }
        });
        closedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    private void recordFanBeiTime() {
        try {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_fan_bei_time");
            if (announcement == null) {
                // Stored only when absent, so it keeps the first time in seconds since the epoch
                // and later calls leave it unchanged.
                SettingDbUtil.setSettingBean("setting_show_ad_fan_bei_time", System.currentTimeMillis() / 1000 + "", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void free() {
        try {
            EventBusHelper.unregister(this);
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Goes through the countdown guard too, so under memory pressure the screen stays open
        // until the close icon shows or the ad text is tapped.
        closeOpration();
    }

    /**
     * The timer runs for countdownSeconds × 1000 = 5000 ms with 1000 ms ticks, while
     * remainingSeconds drives the text shown.
     */
    int countdownSeconds =5;

    private int remainingSeconds =4;

    private void startCountdown() {
        new CountDownTimer(countdownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With remainingSeconds at 4, the ticks show 3, 2 and 1. The fourth tick, about 3
                // s in, decrements to 0, and the check below then shows the close icon and cancels
                // the timer.
                if (remainingSeconds > 0) {
                    updateCountdown(); // 更新显示的倒计时
                }
                if ( remainingSeconds==0) {
                    closedImage.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Only reached if the ticks never bring remainingSeconds to 0, because cancel()
                // stops onFinish from running.
                closedImage.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
            }
        }.start();
    }

    private void updateCountdown() {
        // When timeText is null the counter does not decrement, so the zero check in onTick never
        // fires and only onFinish reveals the close icon.
        if (timeText != null) {
            remainingSeconds--;
            timeText.setText(remainingSeconds + "");
        }
    }

    @Override
    public void closeOpration() {
        // 倒计时未结束且未去看广告时不允许关闭
        if(!isAdClicked&&closedImage!=null&&closedImage.getVisibility()!=View.VISIBLE){
            return;
        }
        // The guard above passes once the close icon is visible (after the countdown or onFinish)
        // or after the ad text was tapped.
        super.closeOpration();
    }

    /**
     * The comic whose cover showImg displayed; the chapter image click opens its detail page.
     */
    ComicSummary comic;

    public void showImg() {
        try {
            // Returns early when the views did not bind, because the ad callbacks can still call
            // this method.
            if (chapterImage == null) {
                return;
            }
            JSONObject jsondata = null;
            // Expects JSON like {"code":0,"data":{"comics":[...]}}. Any other code, a missing data
            // object or an empty list leaves the ad container as it is.
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
            if (announcement != null) {
                try {
                    String content = announcement.getContent();
                    JSONObject object = new JSONObject(content);
                    int code = object.optInt("code", -1);
                    if (code == 0) {
                        jsondata = object.optJSONObject("data");
                    }
                    if (jsondata != null) {
                        List<ComicSummary> list = JsonUtils.convertList(jsondata.optJSONArray("comics"), ComicSummary.class);
                        if (list != null && list.size() > 0) {
                            Random random = new Random();
                            // Picks an index in [0, size); for example, 3 comics give 0, 1 or 2.
                            int index = random.nextInt(list.size());
                            comic = list.get(index);
                            if (comic != null) {
                                getBitmap(chapterImage, comic.getCover(), 0);
                                chapterImage.setVisibility(View.VISIBLE);
                                // The cover replaces the ad area, so only one of the two is
                                // visible.
                                adLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }

    }


    /**
     * Delivered on the main thread so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult result) {
        if (result != null) {
            // The message is shown whether or not the result succeeded, but the coin views change
            // only on success.
            showMsg(result.getMessage());
            if (result != null && result.isSuccess()) {
                LoginUserBean loginUserBean = result.getLoginUserBean();
                if (loginUserBean != null) {
                    allCoinText.setText(loginUserBean.getCoin() + "");
                    // Integer division: 100 coins gives 2 and shows "畅读2话", while anything under
                    // 49 gives 0 and hides the line.
                    int number = loginUserBean.getCoin() / 49;
                    chapterNumberText.setText("畅读" + number + "话");
                    chapterNumberText.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
                }
            }

        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }
}
