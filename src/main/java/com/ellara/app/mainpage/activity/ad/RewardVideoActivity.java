/*
 * Shows one rewarded video ad, then sends the user to a result screen that depends on where the
 * request came from. initData reads the caller's intent extras, builds the reward name, tip and a
 * JSON extra string, then chooses an ad slot from the cached "setting_show_ad_status" config. The
 * slot goes either to the bytedance SDK (requestRewardVideo) or to AdLoader.loadGDTAd (loadAd).
 * SDK callbacks and EventBus StatusResult2 events set isShowAD and pendingClose, which
 * closeOpration reads to route the user. The static isShow and oldShowTypeCSJ flags carry state
 * beyond one instance.
 */
package com.ellara.app.mainpage.activity.ad;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.SimpleResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.StatusResult2;
import com.bytedance.bdtracker.ExpressAdInfo;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdFailureRecord;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 福利视频，激励视频
 */

public class RewardVideoActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "RewardVideoActivity";

    /**
     * Static flag set true in initData and cleared in closeOpration, so other code can tell
     * whether this screen is active.
     */
    public static boolean isShow = false;
    ImageView getLoadView, closeView;
    /**
     * Key of the reward-video entry list inside the "data" object of the cached ad config.
     */
    public static final String REWARD_VIDEO_TAG = "reward_video3";

    /**
     * Static, so it survives across instances. In loadFixedAdConfig it flips each time a
     * multi-entry config is used, which alternates between the "chuanshanjia" and "guangdiantong"
     * entries on successive openings.
     */
    public static boolean oldShowTypeCSJ;

    /**
     * Intent extra keys read in initData; callers must use the same constants when starting this
     * activity.
     */
    public static final String TO_COIN = "to_coin";
    public static final String TO_USER_ID = "to_user_id";
    // ID区分是哪个模块
    public static final String TO_ID = "to_id";
    // title
    public static final String TO_TITLE = "to_title";
    public static final String TO_CONTENT_STR = "to_content_str";
    public static final String TO_CONTENT = "to_content";
    //提现 福利视频同步
    public static final String TO_FROM = "to_from";
    //是否是翻倍
    public static final String IS_DOUBLE = "is_double";
    /**
     * Read as a boolean and sent to the server as "force_diamond" = "1" or "0", only when the
     * caller is CartoonBuyDialogActivity.
     */
    public static final String ISFORCE_DIAMOND = "isforce_diamond";

    /**
     * Copied from the intent in initData and passed back out when closeOpration starts the
     * follow-up screen.
     */
    String userId;
    int coin;
    String title = "", contentStr = "";
    int checkId = 0;
    String from;
    boolean isDouble;
    boolean forceDiamond;
    /**
     * Reward label passed to the ad slot; closeOpration also checks it for "底层页阅读", which is set
     * only for CartoonBuyDialogActivity callers.
     */
    String rewardName = "";
    /**
     * JSON form of extraParams, attached to both ad paths so the reward carries the caller's
     * context.
     */
    String mediaExtra = "";
    /**
     * Tip text forwarded to the result screens; empty for most callers, "签到成功" for a doubled
     * sign-in, and the raw from value for unrecognised callers.
     */
    String rewardTip = "";

    /**
     * User ids, not error codes: showErrorMsg compares each one, as a string, with the logged-in
     * user's id.
     */
    List<Integer> toastErrorCodes = new LinkedList<>();

    /**
     * Created just before a bytedance request and set to null in closeOpration.
     */
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;//穿山甲

    /**
     * Cleared and refilled in initData, then serialised into mediaExtra.
     */
    Map<String, String> extraParams = new HashMap<>();

    /**
     * Starts true, so if no config entry matches, the bytedance path runs with the default slot id
     * and a null adItem.
     */
    boolean isCsj = true;
    /**
     * Stays 0 until onVideoComplete; onAdClose treats 0 as "never completed".
     */
    long videoCompleteTime = 0;
    // 下载提示
    private boolean downloadTipShown = false;
    /**
     * Decides in closeOpration between the failure screen (false) and the reward screen (true).
     * onVideoComplete, onRewardVerify and status 2 set it; status 6 clears it.
     */
    public boolean isShowAD = false;
    /**
     * Set by status 5 or 6; a later status 3 closes the screen only when this is true.
     */
    boolean pendingClose = false;
    /**
     * Set when the SDK reports a click on the video bar.
     */
    boolean adBarClicked = false;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Paired with the unregister in free; without it, onEventMainThread never receives
        // StatusResult2 events.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ad_video_show);
    }

    @Override
    protected void initViews() {
        getLoadView = (ImageView) generateFindViewById(R.id.iv_get_load);
        closeView = (ImageView) generateFindViewById(R.id.tv_show_close);
    }

    @Override
    protected void initData() {
        // Runs on every initData call and appends to the list, so the three ids are added again
        // each time.
        fillToastErrorCodes();
        isShow = true;
        coin = getIntent().getIntExtra(TO_COIN, 0);
        checkId = getIntent().getIntExtra(TO_ID, 0);
        title = getIntent().getStringExtra(TO_TITLE);
        contentStr = getIntent().getStringExtra(TO_CONTENT_STR);
        userId = getIntent().getStringExtra(TO_USER_ID);
        from = getIntent().getStringExtra(TO_FROM);
        isDouble = getIntent().getBooleanExtra(IS_DOUBLE, false);
        forceDiamond = getIntent().getBooleanExtra(ISFORCE_DIAMOND, false);
        // Cleared first so keys from an earlier initData call do not leak into mediaExtra.
        extraParams.clear();
        // from picks the server-side parameters. For example, from "提现" with TO_ID 42 gives
        // extraParams {"tixianid":"42"} and rewardName "提现".
        if ("提现".equals(from)) {
            rewardName = "提现";
            rewardTip = "";
            extraParams.put("tixianid", checkId + "");
        } else if ("碎片".equals(from)) {
            rewardName = "碎片";
            rewardTip = "";
        } else if ("CartoonBuyDialogActivity".equals(from)) {
            rewardName = "底层页阅读";
            extraParams.put("chapterid", checkId + "");
            extraParams.put("force_diamond", forceDiamond ? "1" : "0");
            rewardTip = "";
        } else if ("MineSignToInADDialogActivity".equals(from)) {
            rewardName = "福利视频";
            if (isDouble) {
                rewardTip = "签到成功";
            } else {
                rewardTip = "";
            }
            extraParams.put("is_sign", "1");
            extraParams.put("name", "福利视频");
        } else if ("福利视频".equals(from)) {
            rewardName = "福利视频";
            rewardTip = "";
            extraParams.put("coin", coin + "");
            extraParams.put("name", "福利视频");
        } else {
            rewardName = "福利视频";
            rewardTip = from;
            extraParams.put("taskid", checkId + "");
        }
        // Must come after the branch above, because every later request reads the finished
        // mediaExtra string.
        mediaExtra = new Gson().toJson(extraParams);
        // Withdrawal and fragment callers use the alternating selection; every other caller uses
        // the error-count based selection.
        if ("提现".equals(from) || "碎片".equals(from)) {
            loadFixedAdConfig();
        } else {
            loadRandomAdConfig();
        }


    }

    /**
     * Hard-coded ids that showErrorMsg uses to decide who sees raw load errors.
     */
    private void fillToastErrorCodes() {
        toastErrorCodes.add(11228);
        toastErrorCodes.add(12040);
        toastErrorCodes.add(16725);
    }

    /**
     * Picks a slot for "提现"/"碎片" callers. One entry is used by its platform. With several entries,
     * the first entry of the platform opposite to oldShowTypeCSJ is taken and the flag flips. If
     * parsing fails or nothing matches, the default id and the current isCsj stay.
     */
    private void loadFixedAdConfig() {
        String ad_id = "929529959";
        String platform_id = "";
        ExpressAdInfo adItem = null;
        // Cached config stored as text; a null row leaves the defaults in place.
        Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
        if (announcement != null) {
            try {
                String temp = announcement.getContent();
                JSONObject jsonObject = new JSONObject(temp);
                // Only a "code" of 0 counts as valid; a missing code reads as -1 and skips the
                // config.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    if (jsonObjectData != null) {
                        try {
                            //只有一条 看类型
                            List<ExpressAdInfo> adList = JsonUtils.convertList(jsonObjectData.optJSONArray(REWARD_VIDEO_TAG), ExpressAdInfo.class);
                            // A single entry with a platform other than the two known names
                            // changes nothing, so the default slot is used.
                            if ((adList != null) && (adList.size() == 1)) {
                                ExpressAdInfo adItemBean = adList.get(0);
                                if ((adItemBean != null) && "chuanshanjia".equals(adItemBean.getPlatform())) {
                                    ad_id = adItemBean.getAd_id();
                                    isCsj = true;
                                    adItem = adItemBean;
                                } else if ((adItemBean != null) && "guangdiantong".equals(adItemBean.getPlatform())) {
                                    ad_id = adItemBean.getAd_id();
                                    platform_id = adItemBean.getPlatform_id();
                                    adItem = adItemBean;
                                    isCsj = false;
                                }
                            } else if ((adList != null) && (adList.size() > 1)) {
                                //多条
                                for (int a = 0; a < adList.size(); a++) {
                                    ExpressAdInfo adItemBean = adList.get(a);
                                    if (adItemBean == null) {
                                        continue;
                                    }
                                    //不显示穿山甲
                                    if (oldShowTypeCSJ) {
                                        // Last time was bytedance, so take the first
                                        // "guangdiantong" entry. If none exists, the loop ends
                                        // without a change and the flag stays true.
                                        if ("guangdiantong".equals(adItemBean.getPlatform())) {
                                            ad_id = adItemBean.getAd_id();
                                            platform_id = adItemBean.getPlatform_id();
                                            adItem = adItemBean;
                                            isCsj = false;
                                            oldShowTypeCSJ = false;
                                            break;
                                        }
                                    } else {
                                        if ("chuanshanjia".equals(adItemBean.getPlatform())) {
                                            ad_id = adItemBean.getAd_id();
                                            adItem = adItemBean;
                                            isCsj = true;
                                            oldShowTypeCSJ = true;
                                            break;
                                        }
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

        // The loading view is shown after the request starts; a synchronous failure could close
        // the screen before this call.
        if (isCsj) {
            adNative = AdSdkHelper.get().createAdNative(getActivity());
            requestRewardVideo(ad_id, 1, adItem);
            showOrHideGetLoad(true);
        } else {
            loadAd(platform_id, ad_id, adItem);
            showOrHideGetLoad(true);
        }
    }

    /**
     * Picks a slot for all other callers. With several entries it counts daily uses in
     * "setting_show_ad_numbers". While the count stays within maxNumber, the first "chuanshanjia"
     * entry wins; after that, a random entry is used.
     */
    private void loadRandomAdConfig() {
        String ad_id = "920818718";
        String platform_id = "";
        Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
        ExpressAdInfo adItem = null;
        if (announcement != null) {
            try {
                String temp = announcement.getContent();
                JSONObject jsonObject = new JSONObject(temp);
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    if (jsonObjectData != null) {
                        try {
                            //只有一条 看类型
                            List<ExpressAdInfo> adList = JsonUtils.convertList(jsonObjectData.optJSONArray(REWARD_VIDEO_TAG), ExpressAdInfo.class);
                            if ((adList != null) && (adList.size() == 1)) {
                                ExpressAdInfo adItemBean = adList.get(0);
                                if ((adItemBean != null) && "chuanshanjia".equals(adItemBean.getPlatform())) {
                                    ad_id = adItemBean.getAd_id();
                                    isCsj = true;
                                    adItem = adItemBean;
                                } else if ((adItemBean != null) && "guangdiantong".equals(adItemBean.getPlatform())) {
                                    ad_id = adItemBean.getAd_id();
                                    platform_id = adItemBean.getPlatform_id();
                                    adItem = adItemBean;
                                    isCsj = false;
                                }
                            } else if ((adList != null) && (adList.size() > 1)) {
                                //多条
                                //处理错误次数
                                boolean temp2 = true;
                                // When this row is missing or unreadable, temp2 stays true and the
                                // first bytedance entry is used.
                                Announcement announcementTemp = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_numbers");
                                if (announcementTemp != null) {
                                    try {
                                        String tempStr = announcementTemp.getContent();
                                        JSONObject jsonObject2 = new JSONObject(tempStr);
                                        int maxNumber = jsonObject2.optInt("maxNumber");
                                        int number = jsonObject2.optInt("number");
                                        int day = jsonObject2.optInt("day");
                                        int newDay = ScreenUtils.getDay();
                                        // A new day resets the stored count to 1 and keeps
                                        // maxNumber, so the first call of the day always takes the
                                        // bytedance branch.
                                        if (day != newDay) {
                                            //存储
                                            Map<String, Integer> maps = new HashMap<>();
                                            maps.put("number", 1);
                                            maps.put("maxNumber", maxNumber);
                                            maps.put("day", newDay);
                                            String temp_content = new Gson().toJson(maps);
                                            SettingDbUtil.setSettingBean("setting_show_ad_numbers", temp_content, true);
                                        } else if (number <= maxNumber) {
                                            //存储
                                            Map<String, Integer> maps = new HashMap<>();
                                            // For example, with maxNumber 3 and stored number 3,
                                            // this stores 4 and still takes the first bytedance
                                            // entry. The next call sees 4 > 3 and picks at random.
                                            maps.put("number", number + 1);
                                            maps.put("day", newDay);
                                            maps.put("maxNumber", maxNumber);
                                            String temp_content = new Gson().toJson(maps);
                                            SettingDbUtil.setSettingBean("setting_show_ad_numbers", temp_content, true);
                                        } else if (number > maxNumber) {
                                            // Nothing is written here, so once over the limit
                                            // every later call that day keeps choosing at random.
                                            temp2 = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Random choice across all entries; an entry with an unknown
                                // platform leaves the default id and the current isCsj.
                                if (!temp2) {
                                    //随机
                                    Random random = new Random();
                                    // nextInt(size) gives an index from 0 to size-1; size is at
                                    // least 2 in this branch.
                                    int pos = random.nextInt(adList.size());
                                    ExpressAdInfo adItemBean = adList.get(pos);
                                    if ((adItemBean != null) && "chuanshanjia".equals(adItemBean.getPlatform())) {
                                        ad_id = adItemBean.getAd_id();
                                        isCsj = true;
                                        adItem = adItemBean;
                                    } else if ((adItemBean != null) && "guangdiantong".equals(adItemBean.getPlatform())) {
                                        ad_id = adItemBean.getAd_id();
                                        platform_id = adItemBean.getPlatform_id();
                                        adItem = adItemBean;
                                        isCsj = false;
                                    }
                                } else {
                                    //取第一条穿山甲
                                    for (int a = 0; a < adList.size(); a++) {
                                        // Entries of other platforms are skipped; if there is no
                                        // bytedance entry, the defaults stay.
                                        ExpressAdInfo adItemBean1 = adList.get(a);
                                        if ((adItemBean1 != null) && "chuanshanjia".equals(adItemBean1.getPlatform())) {
                                            ad_id = adItemBean1.getAd_id();
                                            adItem = adItemBean1;
                                            isCsj = true;
                                            break;
                                        }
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
        if (isCsj) {
            adNative = AdSdkHelper.get().createAdNative(getActivity());
            requestRewardVideo(ad_id, 1, adItem);
            showOrHideGetLoad(true);
        } else {
            loadAd(platform_id, ad_id, adItem);
            showOrHideGetLoad(true);
        }
    }

    /**
     * Builds the reward extras and hands the request to AdLoader. The result comes back through
     * StatusResult2 events, not through a callback here.
     */
    private void loadAd(String appId, String posId, ExpressAdInfo adItemBean) {
        // ConcurrentSkipListMap keeps the keys in sorted order and rejects null values.
        // reward_name and extra are never null here, because both fields start as "" and are only
        // reassigned from literals or Gson output.
        final Map<String, String> extras = new ConcurrentSkipListMap<>();
        extras.put("reward_name", rewardName);
        extras.put("reward_amount", coin + "");
        extras.put("extra", mediaExtra);
        // TextUtils.isEmpty is true for both null and "", so a config entry without ids falls back
        // to the built-in app and position ids.
        AdLoader.loadGDTAd(TextUtils.isEmpty(appId) == true ? "1109853644" : appId,
                TextUtils.isEmpty(posId) == true ? "9080498473539078" : posId, this, false, extras, adItemBean);
    }


    @Override
    protected void setListeners() {
        // A manual close runs the same routing as an ad close, so the current isShowAD decides
        // which screen follows.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void free() {
        // Undoes the registration from onCreate so the bus no longer holds this activity.
        EventBusHelper.unregister(this);
    }

    /**
     * Loads a bytedance rewarded video for codeId and shows it as soon as it loads. orientation is
     * 1 at every call here. adItem may be null, which selects the non-express slot and is passed
     * on to the status reports.
     */
    private void requestRewardVideo(final String codeId, final int orientation, final ExpressAdInfo adItem) {
        //设置广告参数
        AdSlot adSlot = null;
        // Express entries need setExpressViewAcceptedSize; the others use setImageAcceptedSize,
        // both 1080x1920.
        if ((adItem != null) && adItem.isExpress()) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setRewardName(rewardName)  //奖励的名称
                    .setRewardAmount(coin)  //奖励的数量
                    .setUserID(userId)//用户id,必传参数
                    .setOrientation(orientation)//设置横竖屏
                    .setMediaExtra(mediaExtra)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName(rewardName)  //奖励的名称
                    .setRewardAmount(coin)  //奖励的数量
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID(userId)//用户id,必传参数
                    .setOrientation(orientation)//设置横竖屏
                    .setMediaExtra(mediaExtra)
                    .build();
        }
        // "qingqiu" is reported before the load starts; "tianchong" and "baoguang" follow, after
        // show and after reward verification.
        AdLoader.postADStatus(getActivity(), adItem, "qingqiu");
        // Both callbacks depend on adNative being set; it is created just before every call to
        // this method.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                //加载激励视频失败
                closeOpration();
                // Runs after closeOpration, which already started the failure screen, so the toast
                // appears over that screen.
                showErrorMsg(code, message);
            }

            @Override
            public void onRewardVideoCached() {
                //视频缓存成功即可调起播放
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                // Listeners are attached before showRewardVideoAd below, so no close or reward
                // event can be missed.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Only records the click; nothing in this class reads the flag.
                        adBarClicked = true;
                    }

                    @Override
                    public void onAdClose() {
                        try {
                        // Uses the same clock as onVideoComplete, so the difference is in the
                        // units that helper returns.
                        long currentTime = DateTimeUtils.getNowSecondNumberTwo();
                            if (videoCompleteTime != 0) {
                                // A close that arrives within 800 DateTimeUtils.getNowSecondNumberTwo()
                                // units of onVideoComplete pauses this thread for the gap measured
                                // so far before closing. A videoCompleteTime of 0 means the video
                                // never completed, so the close runs at once.
                                if ((currentTime - videoCompleteTime) < 800) {
                                    try {
                                        Thread.sleep((currentTime - videoCompleteTime));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Runs in every case; an exception from the timing code is caught, so
                            // the close still happens.
                            closeOpration();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completing the video alone is enough to route to the reward screen, even
                        // without onRewardVerify.
                        videoCompleteTime = DateTimeUtils.getNowSecondNumberTwo();
                        isShowAD = true;
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName) {
                        // Marks the ad as watched and reports "baoguang" for this adItem.
                        isShowAD = true;
                        AdLoader.postADStatus(getActivity(), adItem, "baoguang");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {//设置下载的监听
                    @Override
                    public void onIdle() {
                        downloadTipShown = false;//用户取消下载的时候，会onIdle,在此设置可以再次重新下载
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Shows the active-download message once; onIdle clears the flag so a
                        // restarted download shows it again.
                        if (!downloadTipShown) {
                            downloadTipShown = true;
                            showMsg("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        showMsg("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        showMsg("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        showMsg("下载完成，点击下载区域安装");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        showMsg("安装完成，点击下载区域打开");
                    }
                });
                //加载成功，进行展示,注意sdk不拉起任何activity的时候获取的activity是广告本身的
                if (rewardVideoAd != null) {
                    // Hides the loading view only after the ad has been asked to show.
                    rewardVideoAd.showRewardVideoAd(RewardVideoActivity.this);
                    showOrHideGetLoad(false);
                } else {
                    closeOpration();
                }
                // Reported after both the show and the close branches.
                AdLoader.postADStatus(getActivity(), adItem, "tianchong");
            }
        });
    }

    /**
     * true makes the close button visible; false clears its image and hides it. Nothing changes
     * while getLoadView is null.
     */
    public void showOrHideGetLoad(boolean isShow) {
        try {
            if (getLoadView != null) {
                if (isShow) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    // Image resource 0 removes the drawable before the view is hidden.
                    closeView.setImageResource(0);
                    closeView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends the flow: clears isShow, drops the SDK objects and updates the failure record. Then it
     * finishes with a fade-out and starts either the failure screen (isShowAD false) or the reward
     * screen chosen by from/rewardName. It can run more than once, for example from onAdClose and
     * a status event.
     */
    @Override
    public void closeOpration() {
        isShow = false;
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
        if (adNative != null) {
            adNative = null;
        }
        // Runs before routing, while isCsj still holds the platform of this attempt.
        recordAdShowResult();
        // Failure path: this screen finishes first, then the failure screen gets every intent
        // value so it can retry the same request.
        if (!isShowAD) {
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
            CommonUtils.toADFailureInAnimActivity(getActivity(), checkId, from, coin, isDouble, title, rewardTip);
            return;
        }

        // Fragment and withdrawal callers go to the H5 screen with the original title and content.
        if ("碎片".equals(from)) {
            CommonUtils.toADH5InAnimActivity(getActivity(), title, contentStr);
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        } else if ("提现".equals(from)) {
            CommonUtils.toADH5InAnimActivity(getActivity(), title, contentStr);
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        } else if ("底层页阅读".equals(rewardName)) {
            // Chapter readers get a success result over EventBus instead of a new screen, so
            // whoever listens for SimpleResult unlocks the chapter.
            EventBusHelper.post(SimpleResult.pullSuccess(true, ""));
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        } else {
            // Default reward screen, which gets the coin amount, tip, double flag and id.
            CommonUtils.toADInAnimActivity(getActivity(), coin, rewardTip, isDouble, checkId);
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        }
    }

    /**
     * Rewrites "SETTING_SHOW_AD_ERROR" only when that row already exists. Exceptions, for example
     * from unparseable content, are caught and printed.
     */
    private void recordAdShowResult() {
        try {
            //记录失败数目
            Announcement announcementTemp = SettingDbUtil.queryReadHistoryOneBean("SETTING_SHOW_AD_ERROR");
            Map<String, Integer> maps = new HashMap<>();
            int newDay = ScreenUtils.getDay();
            if (announcementTemp != null) {
                // bytedance attempt: writes today's day and gdtShowNumber 0, and number 0 only
                // when the stored day differs.
                if (isCsj) {
                    AdFailureRecord adErrorBean = new Gson().fromJson(announcementTemp.getContent(), AdFailureRecord.class);
                    maps.put("day", newDay);
                    if (adErrorBean.day != newDay) {
                        maps.put("number", 0);
                    }
                    maps.put("gdtShowNumber", 0);
                    String temp_content = new Gson().toJson(maps);
                    announcementTemp.setContent(temp_content);
                    SettingDbUtil.updateBean(announcementTemp);
                } else {
                    // "guangdiantong" attempt: number restarts at 1 on a new day or keeps its
                    // stored value. gdtShowNumber goes up by one, for example stored 2 becomes 3.
                    AdFailureRecord adErrorBean = new Gson().fromJson(announcementTemp.getContent(), AdFailureRecord.class);
                    maps.put("day", newDay);
                    if (adErrorBean.day != newDay) {
                        maps.put("number", 1);
                    } else {
                        maps.put("number", adErrorBean.getNumber());
                    }
                    maps.put("gdtShowNumber", adErrorBean.getGdtShowNumber() + 1);
                    String temp_content = new Gson().toJson(maps);
                    announcementTemp.setContent(temp_content);
                    SettingDbUtil.updateBean(announcementTemp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频加载失败时，对指定用户提示错误信息
     */
    private void showErrorMsg(int code, String errMsg) {
        // Any exception, such as a user with a null id, is swallowed so a failed load never
        // crashes here.
        try {
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null) {
                for (int a = 0; a < toastErrorCodes.size(); a++) {
                    // Compares the user id string with each listed id; a match toasts the raw code
                    // and message.
                    if (loginUserBean.getId().equals(toastErrorCodes.get(a) + "")) {
                        Toast.makeText(getActivity(), "code==" + code + "message==" + errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the main thread with priority 4, so it is delivered ahead of lower-priority
     * subscribers of the same event.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusResult2 event) {
        if (event == null) {
            return;
        }
        // Status codes: 1 hides loading, 2 marks the ad as watched, 3 closes only if a close is
        // pending, 4 closes now, 5 marks a pending close, 6 marks not watched plus a pending
        // close. Other values are ignored.
        if (event.getStatus() == 1) {
            showOrHideGetLoad(false);
        } else if (event.getStatus() == 2) {
            isShowAD = true;
        } else if (event.getStatus() == 3) {
            // Without an earlier 5 or 6, status 3 does nothing.
            if (pendingClose) {
                closeOpration();
            }
        } else if (event.getStatus() == 4) {
            closeOpration();
        } else if (event.getStatus() == 5) {
            // Keeps isShowAD as it is, so the later close routes by whatever state the ad reached.
            pendingClose = true;
        } else if (event.getStatus() == 6) {
            // Forces the failure route for the close that a later status 3 triggers.
            isShowAD = false;
            pendingClose = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
