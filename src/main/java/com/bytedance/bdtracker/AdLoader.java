/*
 * Loads third-party ads into a caller-supplied FrameLayout and shows them there. The platform and
 * ad type come from cached server settings, and when one config fails the next one in a list is
 * tried. loadAd reads the settings, applies a version gate and a VIP gate, and picks the config
 * list for the requested slot. It then hands the head of that list to dispatchByPlatform, which
 * removes the entry and routes it to a loader for that platform and ad type. Loaders post request,
 * fill and exposure stages through postADStatus and report results through AdCallback. On many
 * failures they call loadAd again with the shortened list. Static fields hold state shared by
 * every caller: the parsed settings, a consecutive-error counter that stops retries, load
 * timestamps that throttle requests, and caches of preloaded and already-shown ad views. A
 * separate path loads rewarded videos, shows them, reports rewards and signals progress through
 * EventBus events.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cbx.cbxlib.ad.SplashAD;
import com.cbx.cbxlib.ad.SplashADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the caches, load timestamps and error counter below are shared by all
 * callers and outlive any single Activity that passed them views.
 */
public class AdLoader {


    /**
     * Stage values sent as the stage field of postADStatus: TYPE_AD_GET just before a request,
     * TYPE_AD_SHOW when an ad is filled or placed, and TYPE_AD_EXPOSURE from exposure callbacks of
     * the SDKs (and at splash time-over for TYPE_CSJ).
     */
    public static final String TYPE_AD_GET = "qingqiu";
    public static final String TYPE_AD_SHOW = "tianchong";
    public static final String TYPE_AD_EXPOSURE = "baoguang";
    /**
     * Platform names compared with ExpressAdInfo.getPlatform() in dispatchByPlatform; the same
     * strings go back to AdCallback.success to say which platform filled the slot.
     */
    public static final String TYPE_CSJ = "chuanshanjia";
    public static final String TYPE_GDT = "guangdiantong";
    public static final String TYPE_BD = "baidu";
    public static final String TYPE_CBX = "hongtu";

    /**
     * Ad type names compared with ExpressAdInfo.getAd_type() by the per-platform dispatchers;
     * TYPE_KP selects the splash loaders, and TYPE_NATIVE is the only type the TYPE_GDT native
     * loaders and TYPE_BD accept.
     */
    public static final String TYPE_KP = "splash";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_FEED = "feed";

    /**
     * Slot identifiers passed to loadAd as type. The values of SP_ACTIVITY, CHAPTER_BONUS and
     * CHAPTER_BOTTOM are also keys of config arrays inside jsonObject; the remaining ones only
     * select a branch in loadAd.
     */
    public static final String SP_ACTIVITY = "splashv2";
    public static final String CHAPTER_UPDATE = "chapter_update";
    public static final String CHAPTER_DETAILS_TWO = "chapter_details_two";
    public static final String CHAPTER_BONUS = "bonus";
    public static final String CHAPTER_BONUS_TWO = "bonus_two";
    public static final String CHAPTER_BOTTOM = "chapter_bottomv3";
    public static final String CHAPTER_BOTTOM_LANDSCAPE = "chapter_bottom_landscape";
    public static final String CHAPTER_CARTOON_DETAIL_LIST = "chapter_cartoondetaillist";
    public static final String CHAPTER_CARTOON_DETAILS_LIST = "chapter_cartoon_details_list";
    public static final String TAG = "ADBeanUtils=";
    public static final boolean isTest = false;
    /**
     * Extra fields sent with the reward report. They are overwritten on every loadGDTAd call and
     * read later by onReward, so the preload that follows a close, which passes null, clears them
     * until the next call supplies new ones.
     */
    static Map<String, String> extraParams;

    /**
     * Parsed data object of the ad settings record, filled lazily by loadAd and reused afterwards.
     * While it is still null, only SP_ACTIVITY requests go ahead, and they use a built-in splash
     * config.
     */
    public static JSONObject jsonObject;
    /**
     * Number of consecutive request errors that led to a retry. refershErrorNumber raises or
     * clears it, and isGetAd stops further retries once it reaches 3.
     */
    static int errorCount=0;
    /**
     * Preloaded TYPE_CSJ express ads not yet shown; loadCsjExpressAd takes the head of this list
     * before it considers a new request.
     */
    private static List<TTNativeExpressAd> prestrainCsjAds = new LinkedList<>();
    /**
     * TYPE_CSJ express ads already handed to a layout; they are destroyed at the start of the next
     * loadCsjExpressAd call or by rmPrestrain.
     */
    private static List<TTNativeExpressAd> usedCsjAds = new LinkedList<>();
    /**
     * Screen width from ScreenUtils, read on first use and then cached. Zero means not read yet,
     * and while it is zero the loaders fall back to fixed widths (600 for banners, 400 for feeds).
     */
    private static int screenWidth = 0;
    /**
     * Time of the last TYPE_CSJ banner request, taken from DateTimeUtils.getNowSecondNumber; 0
     * means no banner has been requested yet.
     */
    private static long lastBannerLoadTime=0;
    /**
     * Time of the last single TYPE_CSJ feed request, used by loadCsjFeed to refuse a new one
     * within 3 seconds.
     */
    static long lastLoadTime=0;
    /**
     * Time of the last TYPE_BD feed request, used by loadBaiduFeed to reuse cached responses
     * instead of reloading within 5 seconds.
     */
    static long lastBaiduLoadTime=0;
    /**
     * Most recently created NativeExpressAD loader. The three TYPE_GDT native loaders all assign
     * it, so each new request replaces the previous reference.
     */
    private static NativeExpressAD nativeExpressAd;
    /**
     * Express view last taken by loadGdtExpress. A new load destroys it first, unless the slot is
     * CHAPTER_BONUS_TWO.
     */
    public static NativeExpressADView nativeExpressADView;
    /**
     * Current rewarded video, kept so a later loadGDTAd call can show an already loaded, unexpired
     * video instead of requesting a new one.
     */
    public static RewardVideoAD rewardVideoAD;
    /**
     * Responses from the latest successful TYPE_BD feed load; the list is cleared and refilled on
     * each load, and one entry is picked from it at random.
     */
    static List<NativeResponse> baiduFeedAds = new LinkedList<>();
    /**
     * Key of the config array in jsonObject that CHAPTER_BONUS_TWO slots read.
     */
    public static final String INDEX_FEED = "index_feed";

    /**
     * Preloaded TYPE_GDT express views not yet shown; loadGdtFeed takes them from the head of the
     * list.
     */
    private static List<NativeExpressADView> prestrainGdtViews = new LinkedList<>();
    /**
     * TYPE_GDT views already placed in a layout; they are destroyed at the start of the next
     * loadGdtFeed call or by rmPrestrain.
     */
    private static List<NativeExpressADView> usedGdtViews = new LinkedList<>();

    /**
     * 广告回调
     */
    public interface AdCallback {
        /**
         * @param nativeExpressADViews 预缓存广点通广告
         */
        void success(View view, String platform, List<NativeExpressADView> nativeExpressADViews);

        /**
         * Used by the feed, banner and express loaders when loading, rendering or throttling ends
         * without an ad. The TYPE_CSJ and TYPE_CBX splash loaders and the gates in loadAd report
         * onError instead.
         */
        void failed();

        /**
         * Fired when a splash is skipped, runs out or is dismissed (always with null), and by
         * loadGdtFeedPrestrain with the closed view.
         */
        void closed(NativeExpressADView nativeExpressADView);

        /**
         * Hands the rendered TYPE_CSJ ad from loadCsjFeed to the caller right after success, so
         * the caller can keep or destroy the ad object.
         */
        void onmTTAdNative(TTNativeExpressAd ttAdNative);
        void onFailed();

        /**
         * Fired by the three splash loaders once their splash is presented or shown.
         */
        void onAdShow();
        /**
         * Receives the whole list from loadCsjFeedPrestrain after rendering has been started for
         * its ads; none of these views is added to a layout by this class.
         */
        void onPrestrainCSJFeed(List<TTNativeExpressAd> ttNativeExpressAdList);
        /**
         * Receives the responses from loadBaiduPrestrain, and only when that list is non-empty.
         */
        void onPrestrainBDFeed(List<NativeResponse> nativeResponseList);
        /**
         * Reported when the version or VIP gate blocks ads, when a slot type has no config source,
         * when a platform cannot serve the ad type, and by the TYPE_CSJ and TYPE_CBX splash
         * loaders when no fallback config remains.
         */
        void onError();
        /**
         * Forwarded from the TYPE_CSJ splash timeout; no fallback config is tried in that case.
         */
        void onTimeout();
        /**
         * Only splash clicks are forwarded here; feed and banner click callbacks in this class are
         * empty.
         */
        void onAdClicked();

        /**
         * Receives the whole list loaded by loadGdtFeedPrestrain; rendering and placing the views
         * are left to the caller.
         */
        void onPrestrainGDTFeed(List<NativeExpressADView> gdtAdView);
    }
    /**
     * Shortcut for a request with no config list and a count of 1; loadAd then builds the list
     * from jsonObject or from a built-in config.
     */
    public static void loadAd(String type, FrameLayout frameLayout, Activity activity, AdCallback callback,
                              TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text,boolean isPrestrain,TTAdNative ttAdNative,int width) {
        loadAd(type,frameLayout,activity,callback,includeFootLoadingProgressBar,tt_ad_text,isPrestrain,ttAdNative,width
        ,null,1);
    }
    /**
     * Same as the full overload with isExpress false. The fallback paths of the non-express
     * loaders re-enter loadAd through this form, so a retry never switches to the express paths.
     */
    public static void loadAd(String type, FrameLayout frameLayout, Activity activity, AdCallback callback,
                              TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text,boolean isPrestrain,TTAdNative ttAdNative,int width,
                              List<ExpressAdInfo> adConfigs ,int count) {
        loadAd( type,  frameLayout,  activity,  callback,
                includeFootLoadingProgressBar,  tt_ad_text, isPrestrain, ttAdNative, width,
                  adConfigs , count,false);
    }
    /**
     * Entry point and re-entry point of the fallback chain. A non-empty adConfigs means an earlier
     * attempt failed, and its head is the next config to try; null or empty makes this method fill
     * the list from jsonObject for the slot. A non-zero width overrides the screen width as the
     * requested express view width. count is the number of ads asked for by the preload and
     * express loaders.
     */
    public static void loadAd(String type, FrameLayout frameLayout, Activity activity, AdCallback callback,
                              TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text,boolean isPrestrain,TTAdNative ttAdNative,int width,
                              List<ExpressAdInfo> adConfigs ,int count,boolean isExpress) {
        // Without a layout or an Activity nothing can be shown, so the call is dropped silently
        // unless it is a preload or a slot type that works without a layout.
        if ((frameLayout == null || activity == null) && !isPrestrain && !isNoFrameLayout(type)) {
            return;
        }
        // Settings are read from the local record setting_show_ad_status only while jsonObject is
        // still null, and only its data object is kept. A missing record, a non-zero code or
        // unparsable content leaves jsonObject null, so the lookup repeats on the next call.
        if (jsonObject == null) {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_show_ad_status");
            if (announcement != null) {
                try {
                    String content = announcement.getContent();
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("code", -1) == 0) {
                        jsonObject = object.optJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without settings only the splash slot continues, and it reaches the built-in TYPE_CSJ
        // config further down.
        if (jsonObject == null && !SP_ACTIVITY.equals(type)) {
            return;
        }
        LoginUserBean loginUserBean = UserDao.queryUserOne();
        // A missing user counts as non-VIP. Any is_vip value except the exact string "false"
        // counts as VIP, including null and "true".
        boolean isVip = loginUserBean == null ? false : !"false".equals(loginUserBean.getIs_vip());
        if (jsonObject != null) {
            // The config block value overwrites the global AppConfig.VERSIONNAME on every call
            // that has settings, so later gate checks see the newest value.
            AdShowLimit adShowLimit = JsonUtils.convert(jsonObject.optJSONObject("config"), AdShowLimit.class);
            if (adShowLimit != null) {
                AppConfig.VERSIONNAME = adShowLimit.getBlock();
            }
        }
        String version = AppConfig.APP_VERSION(activity) ;
        boolean canShowAd = true;
        // Ads are switched off when the blocked version equals this app's version; an empty block
        // value leaves ads on.
        if (!TextUtils.isEmpty(AppConfig.VERSIONNAME)) {
            if (AppConfig.VERSIONNAME.equals(version)) {
                canShowAd = false;
            }
        }
        // When blocked, the caller gets onError and the layout is emptied and hidden, before any
        // slot type is examined.
        if (!canShowAd) {
            if (callback != null) {
                callback.onError();
            }
            hideLayout(frameLayout);
            return;
        }
        {
            // Splash slots always use a 1080x1920 size, which is stamped onto whichever config is
            // tried next, whether it comes from the caller's list or from the splashv2 array.
            if (SP_ACTIVITY.equals(type)) {
                // A non-empty list means this is a fallback retry. Its head is the next config,
                // and dispatchByPlatform removes it before loading.
                if (adConfigs != null && adConfigs.size() >0){
                    ExpressAdInfo expressAdInfo = adConfigs.get(0);
                    expressAdInfo.setWidth(1080);
                    expressAdInfo.setHeight(1920);
                    dispatchByPlatform(expressAdInfo,type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative,  width,adConfigs, count,isExpress);

                }else {
                    if (jsonObject != null) {
                        List<ExpressAdInfo> list = JsonUtils.convertList(jsonObject.optJSONArray("splashv2"), ExpressAdInfo.class);
                        if (list != null && list.size() > 0) {
                            // The first call may pass null, so a list is created here and then
                            // travels with the retries. Each retry removes the config it tries:
                            // [A, B] becomes [B] while A loads and [] while B loads, and a failure
                            // of B then ends the chain.
                            if (adConfigs == null){
                                adConfigs = new ArrayList<>();
                            }
                            adConfigs.clear();
                            adConfigs.addAll(list);
                            ExpressAdInfo expressAdInfo = list.get(0);
                            if (expressAdInfo != null) {
                                expressAdInfo.setWidth(1080);
                                expressAdInfo.setHeight(1920);
                                dispatchByPlatform(expressAdInfo,type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative,  width,adConfigs, count,isExpress);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    } else {
                        // With no settings, a fixed TYPE_CSJ splash config is used. It is not in
                        // adConfigs, so when the list is empty, a failure of this config ends the
                        // chain with onError.
                        ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                        expressAdInfo.setPlatform(TYPE_CSJ);
                        expressAdInfo.setAd_type(TYPE_KP);
                        expressAdInfo.setWidth(1080);
                        expressAdInfo.setHeight(1920);
                        expressAdInfo.setPlatform_id("");
                        expressAdInfo.setAd_native_type("template");
                        expressAdInfo.setAd_id("YOUR_CSJ_SPLASH_CODE_ID");
                        dispatchByPlatform(expressAdInfo,type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative,  width,adConfigs, count,isExpress);
                    }
                }

            }else if (CHAPTER_BONUS.equals(type)){
                // CHAPTER_BONUS slots take 640x320 configs from the bonus array and use the same
                // retry handling as the splash branch. These slots, like the splash, update and
                // details-list slots, are not subject to the VIP gate.
                if (adConfigs != null && adConfigs.size() >0){
                    ExpressAdInfo expressAdInfo = adConfigs.get(0);
                    expressAdInfo.setWidth(640);
                    expressAdInfo.setHeight(320);
                    dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);

                }else {
                    if (jsonObject != null) {
                        try {
                            List<ExpressAdInfo> list = JsonUtils.convertList(jsonObject.optJSONArray(CHAPTER_BONUS), ExpressAdInfo.class);
                            if (list != null && list.size() > 0) {
                                if (adConfigs == null){
                                    adConfigs = new ArrayList<>();
                                }
                                adConfigs.clear();
                                adConfigs.addAll(list);
                                ExpressAdInfo expressAdInfo = list.get(0);
                                if (expressAdInfo != null) {
                                    expressAdInfo.setWidth(640);
                                    expressAdInfo.setHeight(320);
                                    dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                        expressAdInfo.setPlatform(TYPE_CSJ);
                        expressAdInfo.setWidth(640);
                        expressAdInfo.setHeight(320);
                        expressAdInfo.setPlatform_id("");
                        expressAdInfo.setAd_type(TYPE_FEED);
                        expressAdInfo.setAd_id("YOUR_CSJ_BONUS_CODE_ID");
                        dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                    }
                }
            }else if (CHAPTER_BONUS_TWO.equals(type)){
                // CHAPTER_BONUS_TWO reads its configs from the INDEX_FEED array rather than from
                // an array of its own name.
                if (adConfigs != null && adConfigs.size() >0){
                    ExpressAdInfo expressAdInfo = adConfigs.get(0);
                    expressAdInfo.setWidth(640);
                    expressAdInfo.setHeight(320);
                    dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);

                }else {
                    if (jsonObject != null) {
                        try {
                            List<ExpressAdInfo> list = JsonUtils.convertList(jsonObject.optJSONArray(INDEX_FEED), ExpressAdInfo.class);
                            if (list != null && list.size() > 0) {
                                if (adConfigs == null){
                                    adConfigs = new ArrayList<>();
                                }
                                adConfigs.clear();
                                adConfigs.addAll(list);
                                ExpressAdInfo expressAdInfo = list.get(0);
                                if (expressAdInfo != null) {
                                    expressAdInfo.setWidth(640);
                                    expressAdInfo.setHeight(320);
                                    dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                        expressAdInfo.setPlatform(TYPE_CSJ);
                        expressAdInfo.setWidth(640);
                        expressAdInfo.setHeight(320);
                        expressAdInfo.setPlatform_id("");
                        expressAdInfo.setAd_type(TYPE_FEED);
                        expressAdInfo.setAd_id("YOUR_CSJ_BONUS_CODE_ID");
                        dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                    }
                }
            }
            else if (CHAPTER_UPDATE.equals(type)){
                // CHAPTER_UPDATE and CHAPTER_CARTOON_DETAILS_LIST ignore settings and any passed
                // list and build a fixed 640x320 TYPE_CSJ feed config. That config is not in
                // adConfigs, so removeAd leaves the list as it was.
                ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                expressAdInfo.setPlatform(TYPE_CSJ);
                expressAdInfo.setAd_type(TYPE_FEED);
                expressAdInfo.setAd_native_type("template");
                expressAdInfo.setPlatform_id("YOUR_CSJ_UPDATE_APP_ID");
                expressAdInfo.setAd_id("YOUR_CSJ_UPDATE_CODE_ID");
                expressAdInfo.setWidth(640);
                expressAdInfo.setHeight(320);
                dispatchByPlatform( expressAdInfo,  type,  frameLayout,  activity,  callback,
                        includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width
                        ,  adConfigs,  count, isExpress);
            }else if (CHAPTER_CARTOON_DETAILS_LIST.equals(type)){
                ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                expressAdInfo.setPlatform(TYPE_CSJ);
                expressAdInfo.setAd_type(TYPE_FEED);
                expressAdInfo.setAd_native_type("template");
                expressAdInfo.setPlatform_id("YOUR_CSJ_DETAILS_LIST_APP_ID");
                expressAdInfo.setAd_id("YOUR_CSJ_DETAILS_LIST_CODE_ID");
                expressAdInfo.setWidth(640);
                expressAdInfo.setHeight(320);
                dispatchByPlatform( expressAdInfo,  type,  frameLayout,  activity,  callback,
                        includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width
                        ,  adConfigs,  count, isExpress);
            } else {
                // VIP users get onError and a hidden layout for every slot type handled below this
                // point; slot types handled above still load for them.
                if (isVip) {
                    if (callback != null) {
                        callback.onError();
                    }
                    hideLayout(frameLayout);
                } else {
                    // CHAPTER_DETAILS_TWO uses a fixed 600x150 TYPE_CSJ banner config, which
                    // dispatchCsjByType routes to loadCsjBanner.
                    if (CHAPTER_DETAILS_TWO.equals(type)) {
                        ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                        expressAdInfo.setPlatform(TYPE_CSJ);
                        expressAdInfo.setAd_type(TYPE_BANNER);
                        expressAdInfo.setAd_native_type("template");
                        expressAdInfo.setPlatform_id("YOUR_CSJ_DETAILS_TWO_APP_ID");
                        expressAdInfo.setAd_id("YOUR_CSJ_DETAILS_TWO_CODE_ID");
                        expressAdInfo.setWidth(600);
                        expressAdInfo.setHeight(150);
                        dispatchByPlatform( expressAdInfo,  type,  frameLayout,  activity,  callback,
                                includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width
                                ,  adConfigs,  count, isExpress);

                    }else if (CHAPTER_BOTTOM.equals(type)|| CHAPTER_CARTOON_DETAIL_LIST.equals(type)|| CHAPTER_BOTTOM_LANDSCAPE.equals(type)){
                        if (adConfigs != null && adConfigs.size() >0){
                            ExpressAdInfo expressAdInfo = adConfigs.get(0);
                            expressAdInfo.setWidth(640);
                            expressAdInfo.setHeight(320);
                            dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);

                        }else {
                            if (jsonObject != null) {
                                try {
                                    List<ExpressAdInfo> list = JsonUtils.convertList(jsonObject.optJSONArray(CHAPTER_BOTTOM), ExpressAdInfo.class);
                                    if (list != null && list.size() > 0) {
                                        if (adConfigs == null){
                                            adConfigs = new ArrayList<>();
                                        }
                                        adConfigs.clear();
                                        adConfigs.addAll(list);
                                        ExpressAdInfo expressAdInfo = list.get(0);
                                        if (expressAdInfo != null) {
                                            expressAdInfo.setWidth(640);
                                            expressAdInfo.setHeight(320);
                                            dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ExpressAdInfo expressAdInfo = new ExpressAdInfo();
                                expressAdInfo.setPlatform("guangdiantong");
                                expressAdInfo.setAd_type(TYPE_NATIVE);
                                expressAdInfo.setAd_native_type("template");
                                expressAdInfo.setPlatform_id("YOUR_GDT_APP_ID");
                                expressAdInfo.setAd_id("YOUR_GDT_NATIVE_POS_ID");
                                expressAdInfo.setWidth(640);
                                expressAdInfo.setHeight(320);
                                dispatchByPlatform(expressAdInfo, type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, isPrestrain, ttAdNative, width, adConfigs, count, isExpress);
                            }

                        }

                    }else {
                        // Any other slot type has no config source and reports onError without
                        // touching the layout.
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                }
            }
        }

    }
    /**
     * Slot types that may load with no FrameLayout. Only CHAPTER_BONUS_TWO qualifies, and the same
     * type is also spared the destroy of the previous view in loadGdtExpress.
     */
    public static boolean isNoFrameLayout(String type){
        return CHAPTER_BONUS_TWO.equals(type);
    }
    /**
     * Routes one config to its platform's dispatcher after removing it from adConfigs. A platform
     * string matching none of the four names ends the request with no callback at all.
     */
    private static void dispatchByPlatform(ExpressAdInfo expressAdInfo, String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text, boolean isPrestrain, TTAdNative ttAdNative, int width, List<ExpressAdInfo> adConfigs, int count, boolean isExpress) {
        // A missing config or layout stops the request here, unless the slot works without a
        // layout or this is a preload.
        if (expressAdInfo == null || frameLayout == null) {
            if (isNoFrameLayout(type) || isPrestrain){
            }else {
                return;
            }
        }

        // Removing the config before loading is what moves the fallback chain forward: when this
        // attempt fails, the retry's loadAd finds the next entry at index 0.
        removeAd(expressAdInfo, adConfigs);
        if ("chuanshanjia".equals(expressAdInfo.getPlatform())) {
            dispatchCsjByType( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width,  adConfigs,  count,  isExpress);
        } else if (TYPE_GDT.equals(expressAdInfo.getPlatform())) {

            dispatchGdtByType(  expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width,  adConfigs,  count, isExpress);
        } else if (TYPE_CBX.equals(expressAdInfo.getPlatform())) {
            dispatchAdByType(  expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);
        }  else if (TYPE_BD.equals(expressAdInfo.getPlatform())) {

            dispatchNonCsjByType( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);
        }
    }
    /**
     * TYPE_CSJ serves banner, feed and splash configs. Native configs fail with onError, and
     * unknown ad types do nothing. Feed configs use the cached express path when isExpress is set;
     * otherwise they use the single-ad loader, or the multi-ad preloader for preloads.
     */
    private static void dispatchCsjByType(ExpressAdInfo expressAdInfo, String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text, boolean isPrestrain, TTAdNative ttAdNative, int width, List<ExpressAdInfo> adConfigs, int count, boolean isExpress) {
        if (expressAdInfo != null) {
            if (TYPE_BANNER.equals(expressAdInfo.getAd_type())) {

                loadCsjBanner( expressAdInfo, type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar, isPrestrain,  adConfigs,  count);
            } else if (TYPE_FEED.equals(expressAdInfo.getAd_type())) {

                if (isExpress ){
                    loadCsjExpressAd( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  isPrestrain,  ttAdNative,  width,  adConfigs,  count,  isExpress);

                }else {

                    if (! isPrestrain) {
                        loadCsjFeed( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar, isPrestrain,  ttAdNative,  width,  adConfigs,  count);
                    }else {
                        loadCsjFeedPrestrain( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar, isPrestrain,  ttAdNative,  width,  adConfigs,  count);
                    }
                }
            } else if (TYPE_NATIVE.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_KP.equals(expressAdInfo.getAd_type())) {
                loadCsjSplash( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  adConfigs,  count);
            }

        }
    }
    /**
     * Shows a TYPE_CBX splash directly in frameLayout. Constructing SplashAD starts the request,
     * with 3000 as its final argument. A null frameLayout makes setVisibility throw, and that
     * exception is only logged.
     */
    private static void loadCbxSplash( ExpressAdInfo expressAdInfo,String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text, List<ExpressAdInfo> adConfigs, int count) {
        try {
            frameLayout.setVisibility(View.VISIBLE);
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            new SplashAD(activity, frameLayout, expressAdInfo.getAd_id(), new SplashADListener() {
                @Override
                public void onADPresent() {
                    // Success, onAdShow and the fill stage are all reported only when a callback
                    // exists; without one the splash still shows.
                    if (callback != null){
                        callback.success(null,TYPE_CBX,null);
                        callback.onAdShow();
                        postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                    }
                }

                @Override
                public void onADExposure() {
                    postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                }

                @Override
                public void onNoAD(String s) {
                    // On no fill, the next config is tried if any remain, otherwise onError is
                    // reported; either way the SDK message then goes to showDebugToast.
                    if (adConfigs != null && adConfigs.size() > 0) {
                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, false, null, 0, adConfigs, count);
                    } else {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                    showDebugToast(activity, s);

                }

                @Override
                public void onADDismissed() {
                    if (callback != null){
                        callback.closed(null);
                    }
                }

                @Override
                public void onADClick() {
                    if (callback != null){
                        callback.onAdClicked();
                    }
                }
            }, 3000L);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * TYPE_BD serves only the native ad type, either as a shown feed or as a preload; banner, feed
     * and splash configs report onError and hide the layout.
     */
    private static void dispatchNonCsjByType(ExpressAdInfo expressAdInfo, String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text, boolean isPrestrain, TTAdNative ttAdNative, int width, List<ExpressAdInfo> adConfigs, int count) {
        if (expressAdInfo != null) {
            if (TYPE_BANNER.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_FEED.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_NATIVE.equals(expressAdInfo.getAd_type())) {
                if (!isPrestrain){
                    loadBaiduFeed( expressAdInfo,  type,  frameLayout,  activity,  callback,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);

                }else {
                    loadBaiduPrestrain( expressAdInfo,  type,  frameLayout,  activity,  callback,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);
                }
            } else if (TYPE_KP.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            }

        }
    }
    /**
     * TYPE_CBX serves only splash configs; banner, feed and native configs report onError and hide
     * the layout.
     */
    private static void dispatchAdByType(ExpressAdInfo expressAdInfo, String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, LinearLayout tt_ad_text, boolean isPrestrain, TTAdNative ttAdNative, int width, List<ExpressAdInfo> adConfigs, int count) {
        if (expressAdInfo != null) {
            if (TYPE_BANNER.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_FEED.equals(expressAdInfo.getAd_type())) {

                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_NATIVE.equals(expressAdInfo.getAd_type())) {

                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_KP.equals(expressAdInfo.getAd_type())) {
                loadCbxSplash( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  adConfigs,  count);
            }

        }
    }
    /**
     * Requests one TYPE_CSJ banner sized to the cached screen width and renders it into
     * frameLayout, resizing the layout to keep the banner's aspect ratio.
     */
    private static void loadCsjBanner(ExpressAdInfo expressAdInfo, String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, boolean isPrestrain ,final List<ExpressAdInfo> adConfigs , final int count) {
        try {
            long currentSecondNumber = DateTimeUtils.getNowSecondNumber();
            // A banner request within 5 seconds of the previous one is dropped without any
            // callback, so the layout keeps whatever it already shows.
            if (lastBannerLoadTime != 0) {
                if (currentSecondNumber - lastBannerLoadTime < 5) {
                    return;
                }
            }
            // The timestamp is recorded before the request is made, so a failed request still
            // starts the 5-second window.
            lastBannerLoadTime=currentSecondNumber;
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            // Height 0 in the accepted size leaves the height to the template; the width falls
            // back to 600 until the screen width is known.
            AdSdkHelper.get().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(expressAdInfo.getAd_id())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(screenWidth != 0 ? screenWidth : 600, 0) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(expressAdInfo.getWidth(), expressAdInfo.getHeight())//这个参数设置即可，不影响模板广告的size
                    .build(), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A request error tries the next config only while isGetAd allows it, and each
                    // such retry adds one to errorCount. From 0, the third consecutive retry sets
                    // it to 3, and a fourth error falls through to failed.
                    if (adConfigs != null && adConfigs.size() > 0 && isGetAd()) {
                        refershErrorNumber(1);
                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, 0, adConfigs, count);
                    } else {
                        hideLayout(frameLayout);
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty load result ends here with no callback and no retry.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    TTNativeExpressAd mTTAd = ads.get(0);
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type1) {

                        }

                        @Override
                        public void onAdShow(View view, int type1) {
                            postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                            // A shown banner clears errorCount, so the retry budget starts over.
                            refershErrorNumber(0);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // Render failures try the next config whenever one remains, without
                            // consulting isGetAd.
                            if (adConfigs != null && adConfigs.size() > 0) {
                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, 0, adConfigs, count);
                            } else {
                                hideLayout(frameLayout);
                                if (callback != null) {
                                    callback.failed();
                                }
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //返回view的宽高 单位 dp
                            if (frameLayout.getChildCount() > 0) {
                                frameLayout.removeAllViews();
                            }
                            // Scales the layout to full screen width and keeps the rendered aspect
                            // ratio. For example, screenWidth 1080 with a 600x150 render gives a
                            // height of 1080*150/600 = 270. Skipped when any of the three values
                            // is 0.
                            if (screenWidth != 0 && height != 0 && width != 0) {
                                frameLayout.getLayoutParams().width = screenWidth;
                                frameLayout.getLayoutParams().height = (int) (screenWidth * height / width);
                            }

                            frameLayout.addView(view);
                            frameLayout.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                callback.success(view, TYPE_CSJ, null);
                            }
                            postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                        }

                    });
                    // The dislike handler and interaction listener are attached before render(),
                    // which reports back through onRenderSuccess or onRenderFail.
                    bindDislike(activity, mTTAd, frameLayout);
                    mTTAd.render();
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * 设置广告的不喜欢回调
     */
    private static void bindDislike(Activity activity, TTNativeExpressAd ad, FrameLayout frameLayout) {
        try {
            // Picking a dislike reason empties and hides the layout, while cancelling keeps the
            // ad. Exceptions while binding are swallowed.
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    hideLayout(frameLayout);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {

        }
    }
    /**
     * Loads one TYPE_CSJ express feed ad and renders it into frameLayout, then hands the ad object
     * to the caller through onmTTAdNative.
     */
    private static void loadCsjFeed(final ExpressAdInfo expressAdInfo, final String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, boolean isPrestrain, TTAdNative manager, int width, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            // A feed cannot be shown without a layout, so the call fails at once; hideLayout
            // ignores the null.
            if (frameLayout == null) {
                if (callback != null) {
                    callback.failed();
                }
                hideLayout(frameLayout);
                return;
            }
            long currentSecondNumber = DateTimeUtils.getNowSecondNumber();
            // Requests closer than 3 seconds apart fail immediately and hide the layout, whereas
            // throttled banners are dropped silently.
            if (lastLoadTime != 0) {
                if (currentSecondNumber - lastLoadTime < 3) {
                    if (callback != null) {
                        callback.failed();
                    }
                    hideLayout(frameLayout);
                    return;
                }
            }
            lastLoadTime=currentSecondNumber;
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            // A TTAdNative supplied by the caller is reused; otherwise one is created for this
            // Activity. Fallback retries pass null, so they always create their own.
            TTAdNative adNative = manager == null ? AdSdkHelper.get().createAdNative(activity) : manager;
            if (adNative == null) {
                hideLayout(frameLayout);
                if (callback != null) {
                    callback.failed();
                }
                return;
            }
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            // Requested width is the explicit width if non-zero, else the screen width, else 400.
            // For example, width 0 with screenWidth 1080 gives 1080, while width 350 gives 350.
            int width1 = screenWidth != 0 ? screenWidth : 400;
            width1 = width != 0 ? width : width1;
            adNative.loadNativeExpressAd(
                    new AdSlot.Builder()
                            .setCodeId(expressAdInfo.getAd_id()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(width1, 0)//期望模板广告view的size,单位dp
                            .setImageAcceptedSize(expressAdInfo.getWidth(), expressAdInfo.getHeight())//这个参数设置即可，不影响模板广告的size
                            .build(), new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // Only request errors use up the retry budget; empty results and
                            // render failures below retry whenever configs remain.
                            if (adConfigs != null && adConfigs.size() > 0) {
                                if (isGetAd()) {
                                    refershErrorNumber(1);
                                    loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                } else {
                                    hideLayout(frameLayout);
                                    if (callback != null) {
                                        callback.failed();
                                    }
                                }
                            } else {
                                hideLayout(frameLayout);
                                if (callback != null) {
                                    callback.failed();
                                }
                            }
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            try {
                                if (ads == null || ads.size() == 0) {
                                    if (adConfigs != null && adConfigs.size() > 0) {
                                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                    } else {
                                        hideLayout(frameLayout);
                                        if (callback != null) {
                                            callback.failed();
                                        }
                                    }
                                    return;
                                }
                                final TTNativeExpressAd mTTAd = ads.get(0);
                                if (mTTAd == null) {
                                    if (adConfigs != null && adConfigs.size() > 0) {
                                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                    } else {
                                        hideLayout(frameLayout);
                                        if (callback != null) {
                                            callback.failed();
                                        }
                                    }
                                    return;
                                }
                                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type1) {
                                    }

                                    @Override
                                    public void onAdShow(View view, int type1) {
                                        postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        try {
                                            if (adConfigs != null && adConfigs.size() > 0) {
                                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                            } else {
                                                hideLayout(frameLayout);
                                                if (callback != null) {
                                                    callback.failed();
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float viewWidth, float viewHeight) {
                                        try {
                                            //返回view的宽高 单位 dp
                                            if (frameLayout != null) {
                                                if (frameLayout.getChildCount() > 0) {
                                                    frameLayout.removeAllViews();
                                                }
                                                frameLayout.setVisibility(View.VISIBLE);
                                                frameLayout.addView(view);
                                                if (callback != null) {
                                                    // success carries no view here because the rendered
                                                    // view is already inside frameLayout; the ad object
                                                    // follows through onmTTAdNative.
                                                    callback.success(null, TYPE_CSJ, null);
                                                    callback.onmTTAdNative(mTTAd);
                                                }
                                            }
                                            postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);

                                        } catch (Exception e) {
                                            CommonUtils.getException(e);
                                            if (adConfigs != null && adConfigs.size() > 0) {
                                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                            } else {
                                                hideLayout(frameLayout);
                                                if (callback != null) {
                                                    callback.failed();
                                                }
                                            }
                                        }

                                    }

                                });
                                mTTAd.render();
                                // errorCount is cleared as soon as render() has been started,
                                // before the render result arrives.
                                refershErrorNumber(0);
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                                if (callback != null) {
                                    callback.failed();
                                }
                                hideLayout(frameLayout);
                            }

                        }
                    });
        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null) {
                callback.failed();
            }
            hideLayout(frameLayout);
        }
    }

    /**
     * Destroys and drops every non-null ad in the four cache lists. Null entries are skipped and
     * stay in the lists.
     */
    public static void rmPrestrain() {
        try {
            if (prestrainCsjAds != null  && prestrainCsjAds.size() > 0){
                for (int i = 0; i < prestrainCsjAds.size(); i++) {
                    TTNativeExpressAd ttNativeExpressAd = prestrainCsjAds.get(i);
                    if (ttNativeExpressAd != null ){
                        ttNativeExpressAd.destroy();
                        // Removing at i shifts the next element into slot i, so i is stepped back
                        // to visit it on the next pass.
                        prestrainCsjAds.remove(i);
                        i--;
                    }
                }
            }
            if (usedCsjAds != null && usedCsjAds.size() >0){
                for (int i = 0; i < usedCsjAds.size(); i++) {
                    TTNativeExpressAd ttNativeExpressAd = usedCsjAds.get(i);
                    if (ttNativeExpressAd != null ){
                        ttNativeExpressAd.destroy();
                        usedCsjAds.remove(i);
                        i--;
                    }
                }
            }
            if (usedGdtViews != null && usedGdtViews.size() >0){
                for (int i = 0; i < usedGdtViews.size(); i++) {
                    NativeExpressADView gdtAdView = usedGdtViews.get(i);
                    if (gdtAdView != null){
                        gdtAdView.destroy();
                        usedGdtViews.remove(i);
                        i--;
                    }
                }
            }
            if (prestrainGdtViews != null && prestrainGdtViews.size() > 0){
                for (int i = 0; i < prestrainGdtViews.size(); i++) {
                    NativeExpressADView gdtAdView = prestrainGdtViews.get(i);
                    if (gdtAdView !=null){
                        gdtAdView.destroy();
                        prestrainGdtViews.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shows TYPE_CSJ express ads from a batch. A request asks for count ads, shows the first and
     * keeps the rest in prestrainCsjAds, and later calls show cached ads without a request. With
     * count 3, the first call requests, shows one and caches two; the next two calls each show a
     * cached ad; the fourth requests again.
     */
    private static void loadCsjExpressAd(final ExpressAdInfo expressAdInfo, final String type, final FrameLayout frameLayout, final Activity activity, final AdCallback callback, final TextView includeFootLoadingProgressBar, final boolean isPrestrain, final TTAdNative manager, final int width, final List<ExpressAdInfo> adConfigs, final int count, final boolean isExpress) {
        try {
            try {
                // Ads shown by earlier calls are destroyed before a new one is shown, so the
                // previous view in the caller's layout stops working once this runs.
                if (usedCsjAds != null  && usedCsjAds.size() > 0){
                    for (int i = 0; i < usedCsjAds.size(); i++) {
                        TTNativeExpressAd ttNativeExpressAd = usedCsjAds.get(i);
                        if (ttNativeExpressAd != null){
                            ttNativeExpressAd.destroy();
                            usedCsjAds.remove(i);
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            if (prestrainCsjAds != null  && prestrainCsjAds.size() > 0){
                // The cached path runs on the UI thread and returns without posting a request
                // stage, since no request is made.
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        TTNativeExpressAd mTTAd = prestrainCsjAds.get(0);
                        if (mTTAd == null) {
                            if (adConfigs != null && adConfigs.size() > 0) {
                                // Retries pass isExpress through the 12-argument overload, so the
                                // next config is routed to the express paths again.
                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                            } else {
                                if (callback != null){
                                    callback.failed();
                                }
                            }
                            return;
                        }
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type1) {
                            }

                            @Override
                            public void onAdShow(View view, int type1) {
                                postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                try {
                                    if (adConfigs != null && adConfigs.size() > 0) {
                                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                                    } else {
                                        if (callback != null ){
                                            callback.failed();
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                                if (frameLayout != null) {
                                    if (frameLayout.getChildCount() > 0) {
                                        frameLayout.removeAllViews();
                                    }
                                    frameLayout.setVisibility(View.VISIBLE);
                                    frameLayout.addView(view);
                                }
                                if (callback != null){
                                    callback.success(view,TYPE_CSJ,null);
                                }
                            }

                        });
                        mTTAd.render();
                        // The shown ad moves from the cache to usedCsjAds, so the next call
                        // destroys it.
                        prestrainCsjAds.remove(0);
                        usedCsjAds.add(mTTAd);
                    }
                });
                return;
            }
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            TTAdNative adNative = manager == null ? AdSdkHelper.get().createAdNative(activity) : manager;
            if (adNative == null) {
                if (callback != null){
                    callback.failed();
                }
                return;
            }
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            int width1 = screenWidth != 0 ? screenWidth : 400;
            width1 = width != 0 ? width : width1;
            adNative.loadNativeExpressAd(
                    new AdSlot.Builder()
                            .setCodeId(expressAdInfo.getAd_id()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(count)
                            .setExpressViewAcceptedSize(width1, 0)//期望模板广告view的size,单位dp
                            .setImageAcceptedSize(expressAdInfo.getWidth(), expressAdInfo.getHeight())//这个参数设置即可，不影响模板广告的size
                            .build(), new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            if (adConfigs != null && adConfigs.size() > 0) {
                                if (isGetAd()) {
                                    refershErrorNumber(1);
                                    loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                                } else {
                                    if (callback != null){
                                        callback.failed();
                                    }
                                }
                            } else {
                                if (callback != null){
                                    callback.failed();
                                }
                            }
                            // showDebugToast shows the error message only for the listed user ids;
                            // for everyone else nothing appears.
                            showDebugToast(activity, message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                            try {
                                // The loaded batch is handled on the UI thread, where the first
                                // view is added to frameLayout and the cache lists are updated.
                                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ads == null || ads.size() == 0) {
                                            if (adConfigs != null && adConfigs.size() > 0) {
                                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                                            } else {
                                                if (callback != null){
                                                    callback.failed();
                                                }
                                            }
                                            return;
                                        }
                                        TTNativeExpressAd mTTAd = ads.get(0);
                                        if (mTTAd == null) {
                                            if (adConfigs != null && adConfigs.size() > 0) {
                                                loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                                            } else {
                                                if (callback != null){
                                                    callback.failed();
                                                }
                                            }
                                            return;
                                        }
                                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                            @Override
                                            public void onAdClicked(View view, int type1) {
                                            }

                                            @Override
                                            public void onAdShow(View view, int type1) {
                                                postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                                            }

                                            @Override
                                            public void onRenderFail(View view, String msg, int code) {
                                                try {
                                                    if (adConfigs != null && adConfigs.size() > 0) {
                                                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count,isExpress);
                                                    } else {
                                                        if (callback != null){
                                                            callback.failed();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                            @Override
                                            public void onRenderSuccess(View view, float width, float height) {
                                                postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                                                if (frameLayout != null) {
                                                    if (frameLayout.getChildCount() > 0) {
                                                        frameLayout.removeAllViews();
                                                    }
                                                    frameLayout.setVisibility(View.VISIBLE);
                                                    frameLayout.addView(view);
                                                }
                                                if (callback != null){
                                                    callback.success(view,TYPE_CSJ,null);
                                                }
                                            }

                                        });
                                        mTTAd.render();
                                        refershErrorNumber(0);
                                        // The returned batch itself becomes the cache; its head,
                                        // now shown, is removed from it and tracked in usedCsjAds.
                                        prestrainCsjAds = ads;
                                        prestrainCsjAds.remove(0);
                                        usedCsjAds.add(mTTAd);
                                    }
                                });

                            } catch (Exception e) {
                                CommonUtils.getException(e);
                                if (callback != null){
                                    callback.failed();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null){
                callback.failed();
            }
        }
    }

    /**
     * Any non-zero argument adds exactly one to errorCount, so refershErrorNumber(5) raises 2 to
     * 3; zero resets it. Loaders pass 1 just before a retry after a request error, and 0 after a
     * successful load or show.
     */
    public static void refershErrorNumber(int number) {
        if (number != 0){
            errorCount++;
        } else {
            errorCount = number ;
        }
    }

    /**
     * True while fewer than 3 counted errors have happened in a row; loaders check it before
     * retrying after a request error and before some render-failure retries.
     */
    public static boolean isGetAd() {
        boolean isGet = true;
        if (errorCount < 3) {
            isGet = true;
        } else {
            isGet = false;
        }
        return isGet;
    }

    /**
     * Preloads count TYPE_CSJ express ads for the caller. Each ad gets listeners and starts
     * rendering, and the whole list then goes to onPrestrainCSJFeed. No view is added to a layout
     * here, and success fires once per successful render, with no view.
     */
    private static void loadCsjFeedPrestrain(final ExpressAdInfo expressAdInfo, final String type, FrameLayout frameLayout, Activity activity, AdCallback callback, TextView includeFootLoadingProgressBar, boolean isPrestrain, TTAdNative manager, final int width, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            TTAdNative adNative = manager == null ? AdSdkHelper.get().createAdNative(activity) : manager;
            if (adNative == null) {
                if (callback != null){
                    callback.failed();
                }
                return;
            }
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            int width1 = screenWidth != 0 ? screenWidth : 400;
            width1 = width != 0 ? width : width1;
            adNative.loadNativeExpressAd(
                    new AdSlot.Builder()
                            .setCodeId(expressAdInfo.getAd_id()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(count)
                            .setExpressViewAcceptedSize(width1, 0)//期望模板广告view的size,单位dp
                            .setImageAcceptedSize(expressAdInfo.getWidth(), expressAdInfo.getHeight())//这个参数设置即可，不影响模板广告的size
                            .build(), new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            if (adConfigs != null && adConfigs.size() > 0) {
                                if (isGetAd()) {
                                    refershErrorNumber(1);
                                    loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                } else {
                                    if (callback != null){
                                        callback.failed();
                                    }
                                }
                            } else {
                                if (callback != null){
                                    callback.failed();
                                }
                            }
                            showDebugToast(activity, message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            try {
                                if (ads == null || ads.size() == 0) {
                                    if (adConfigs != null && adConfigs.size() > 0) {
                                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                    } else {
                                        if (callback != null){
                                            callback.failed();
                                        }
                                    }
                                    return;
                                }
                                // The loop stops at the first null entry; ads after it are not
                                // rendered but remain in the list handed to the caller.
                                for (TTNativeExpressAd ad : ads) {
                                    if (ad == null) {
                                        break;
                                    }
                                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, int type1) {
                                        }

                                        @Override
                                        public void onAdShow(View view, int type1) {
                                            postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                                        }

                                        @Override
                                        public void onRenderFail(View view, String msg, int code) {
                                            try {
                                                if (adConfigs != null && adConfigs.size() > 0) {
                                                    loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, null, isPrestrain, null, width, adConfigs, count);
                                                } else {
                                                    if (callback != null){
                                                        callback.failed();
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onRenderSuccess(View view, float width, float height) {
                                            postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                                            if (callback != null){
                                                callback.success(null,TYPE_CSJ,null);
                                            }
                                        }

                                    });
                                    ad.render();
                                }
                                if (callback != null) {
                                    callback.onPrestrainCSJFeed(ads);
                                }
                                refershErrorNumber(0);

                            } catch (Exception e) {
                                CommonUtils.getException(e);
                                if (callback != null){
                                    callback.failed();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null){
                callback.failed();
            }
        }
    }

    /**
     * Loads a TYPE_CSJ splash at 1080x1920, with 3000 passed as the load timeout argument, and
     * places its view in frameLayout.
     */
    private static void loadCsjSplash( final ExpressAdInfo expressAdInfo, final String type, final FrameLayout frameLayout, final Activity activity, final AdCallback callback, final TextView includeFootLoadingProgressBar, final LinearLayout tt_ad_text, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            TTAdManager adSdkHelper = AdSdkHelper.get();
            TTAdNative adNative = adSdkHelper.createAdNative(activity);
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(expressAdInfo.getAd_id()) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            //加载开屏广告
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int errCode, String errMsg) {
                    // Load errors move to the next config with isPrestrain false and width 0,
                    // without any errorCount limit.
                    if (adConfigs != null && adConfigs.size() > 0) {
                            loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, false, null, 0, adConfigs, count);
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    showDebugToast(activity, errMsg);
                }

                @MainThread
                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // success is reported as soon as the load callback fires, before the ad and
                    // its view are checked, so a fallback or onError may still follow it.
                    if (callback != null) {
                        callback.success(null, TYPE_CSJ, null);
                    }
                    if (ad == null) {
                        if (adConfigs != null && adConfigs.size() > 0) {
                            loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, false, null, 0, adConfigs, count);
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                        return;
                    }
                    //获取SplashView
                    View view = ad.getSplashView();
                    if (view == null) {
                        if (adConfigs != null && adConfigs.size() > 0) {
                            loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, false, null, 0, adConfigs, count);
                        } else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                        return;
                    }
                    // The splash view replaces anything already in frameLayout, and the fill stage
                    // is posted once it is added.
                    frameLayout.setVisibility(View.VISIBLE);

                    if (frameLayout.getChildCount() > 0) {
                        frameLayout.removeAllViews();
                    }
                    frameLayout.addView(view);
                    postADStatus(activity, expressAdInfo, TYPE_AD_SHOW);
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (callback != null) {
                                callback.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (callback != null) {
                                callback.onAdShow();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            // Skipping and running out both close the splash, but only running out
                            // posts the exposure stage.
                            if (callback != null) {
                                callback.closed(null);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (callback != null) {
                                callback.closed(null);
                            }
                            postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                        }
                    });
                }
            }, 3000);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Drops the chosen config with List.remove(Object), which matches by equals. A config built
     * inside loadAd is not in the list, so the list stays unchanged.
     */
    private static void removeAd( ExpressAdInfo expressAdInfo,  List<ExpressAdInfo> adConfigs ) {
        if (adConfigs != null && adConfigs.size() > 0) {
            adConfigs.remove(expressAdInfo);
        }
    }
    /**
     * TYPE_GDT serves native configs through three loaders and splash configs through
     * loadGdtSplash; banner and feed configs report onError and hide the layout. isExpress selects
     * loadGdtFeed with its view cache; otherwise preloads use loadGdtFeedPrestrain and normal
     * loads use loadGdtExpress.
     */
    private static void dispatchGdtByType( ExpressAdInfo expressAdInfo,  String type,  FrameLayout frameLayout,  Activity activity,  AdCallback callback,
                                             TextView includeFootLoadingProgressBar,  LinearLayout tt_ad_text,  boolean isPrestrain,  TTAdNative ttAdNative, int width
                                             ,  List<ExpressAdInfo> adConfigs,  int count , boolean isExpress) {
        if (expressAdInfo != null) {
            if (TYPE_BANNER.equals(expressAdInfo.getAd_type())) {

                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_FEED.equals(expressAdInfo.getAd_type())) {
                if (callback != null) {
                    callback.onError();
                }
                hideLayout(frameLayout);
            } else if (TYPE_NATIVE.equals(expressAdInfo.getAd_type())) {
                if (isExpress){
                    loadGdtFeed( expressAdInfo,  type,  frameLayout,  activity,  callback,  isPrestrain,  ttAdNative,  width,  adConfigs,  count,isExpress);
                } else {
                    if (!isPrestrain) {
                        loadGdtExpress( expressAdInfo,  type,  frameLayout,  activity,  callback,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);

                    } else {
                        loadGdtFeedPrestrain( expressAdInfo,  type,  frameLayout,  activity,  callback,  isPrestrain,  ttAdNative,  width,  adConfigs,  count);
                    }
                }
            } else if (TYPE_KP.equals(expressAdInfo.getAd_type())) {
                loadGdtSplash( expressAdInfo,  type,  frameLayout,  activity,  callback,  includeFootLoadingProgressBar,  tt_ad_text,  adConfigs,  count);
            }

        }
    }
    /**
     * Shows one TYPE_GDT express view per call. A cache hit is placed directly; a miss loads count
     * views on the thread pool, shows the first and caches the rest. success receives the shown
     * view and the remaining cache, so with count 3 the first success carries two spare views.
     */
    private static void loadGdtFeed(final ExpressAdInfo expressAdInfo, final String type, final FrameLayout frameLayout, final Activity activity, final AdCallback callback,
                                      boolean isPrestrain, final TTAdNative manager, final int width, final List<ExpressAdInfo> adConfigs, final int count, final boolean isExpress) {
        try {
            try {
                if (usedGdtViews != null && usedGdtViews.size() > 0) {
                    for (int i = 0; i < usedGdtViews.size(); i++) {
                        NativeExpressADView gdtAdView = usedGdtViews.get(i);
                        if (gdtAdView != null ){
                            gdtAdView.destroy();
                            usedGdtViews.remove(i);
                            i--;
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            if (prestrainGdtViews != null && prestrainGdtViews.size() > 0){
                // With cached views but no layout, the call ends quietly and the cache is kept
                // intact.
                if (frameLayout == null){
                    return;
                }
                NativeExpressADView mAdView = prestrainGdtViews.get(0);
                // A cached view may still be attached to an earlier parent, and an Android View
                // can have only one parent, so it is detached before addView.
                try {
                    if (mAdView.getParent() != null) {
                        ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    }
                } catch (Exception e) {
                }
                if (frameLayout.getVisibility() != View.VISIBLE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                frameLayout.addView(mAdView);
                mAdView.render();
                prestrainGdtViews.remove(0);
                usedGdtViews.add(mAdView);

                // The fill stage is posted only when a callback exists.
                if (callback != null){
                    callback.success(mAdView,TYPE_GDT,prestrainGdtViews);
                    postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);
                }
                return;
            }
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            // Creating the loader and calling loadAD happen on the app's thread pool; results come
            // back through onADLoaded, which switches to the UI thread before touching views.
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    nativeExpressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), expressAdInfo.getPlatform_id(), expressAdInfo.getAd_id(),
                            new NativeExpressAD.NativeExpressADListener() {
                                @Override
                                public void onADLoaded(List<NativeExpressADView> adList) {
                                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The new list replaces the cache before frameLayout
                                            // is checked, so with no layout the whole batch stays
                                            // cached for the next call.
                                            prestrainGdtViews = adList;
                                            refershErrorNumber(0);
                                            if (frameLayout == null){
                                                return;
                                            }
                                            NativeExpressADView mAdView = adList.get(0);
                                            mAdView.render();
                                            prestrainGdtViews.remove(0);
                                            usedGdtViews.add(mAdView);
                                            if (frameLayout.getVisibility() != View.VISIBLE) {
                                                frameLayout.setVisibility(View.VISIBLE);
                                            }
                                            if (frameLayout.getChildCount() > 0) {
                                                frameLayout.removeAllViews();
                                            }
                                            frameLayout.addView(mAdView);
                                            // Runs on the UI thread after the view is shown.
                                            if (callback != null){
                                                callback.success(mAdView,TYPE_GDT,prestrainGdtViews);
                                                postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onRenderFail(NativeExpressADView adView) {
                                    try {

                                        // Render failures retry only while isGetAd allows,
                                        // counting each retry; no-fill retries whenever configs
                                        // remain. Both keep isExpress, so the next config also
                                        // uses the express paths.
                                        if (adConfigs != null && adConfigs.size() > 0 && isGetAd()) {
                                            refershErrorNumber(1);
                                            loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count,isExpress);
                                        } else {
                                            hideLayout(frameLayout);
                                            if (callback != null) {
                                                callback.failed();
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onADExposure(NativeExpressADView adView) {
                                    postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                                }

                                @Override
                                public void onRenderSuccess(NativeExpressADView adView) {
                                    if (frameLayout == null){
                                        return;
                                    }
                                    if (frameLayout.getVisibility() != View.VISIBLE) {
                                        frameLayout.setVisibility(View.VISIBLE);
                                    }

                                }

                                @Override
                                public void onADClicked(NativeExpressADView adView) {

                                }

                                @Override
                                public void onADClosed(NativeExpressADView adView) {
                                    try {
                                        hideLayout(frameLayout);
                                        // A closed view that is still cached moves to
                                        // usedGdtViews, so the next call destroys it instead of
                                        // showing it again.
                                        if (prestrainGdtViews != null && prestrainGdtViews.size() > 0){
                                            prestrainGdtViews.remove(adView);
                                            usedGdtViews.add(adView);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onADLeftApplication(NativeExpressADView adView) {

                                }

                                @Override
                                public void onADOpenOverlay(NativeExpressADView adView) {

                                }

                                @Override
                                public void onADCloseOverlay(NativeExpressADView adView) {

                                }

                                @Override
                                public void onNoAD(AdError adError) {
                                    try {
                                        if (adConfigs != null && adConfigs.size() > 0) {
                                            loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count,isExpress);
                                        } else {
                                            hideLayout(frameLayout);
                                            if (callback != null) {
                                                callback.failed();
                                            }
                                        }
                                    } catch (Exception e) {
                                        CommonUtils.getException(e);
                                    }

                                }
                            });

                    // loadAD(count) asks for count views; the batch arrives in onADLoaded, and a
                    // failure arrives in onNoAD.
                    nativeExpressAd.loadAD(count);
                }
            });


        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null){
                callback.failed();
            }
        }
    }
    /**
     * Loads count TYPE_GDT views and passes them to the caller through onPrestrainGDTFeed without
     * rendering or placing them; closing one of them is reported through closed(adView).
     */
    private static void loadGdtFeedPrestrain(final ExpressAdInfo expressAdInfo, final String type, FrameLayout frameLayout, final Activity activity, final AdCallback callback, final boolean isPrestrain, final TTAdNative manager, final int width, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            nativeExpressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), expressAdInfo.getPlatform_id(), expressAdInfo.getAd_id(),
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            refershErrorNumber(0);
                            if (callback != null){
                                callback.onPrestrainGDTFeed(adList);
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            try {

                                if (adConfigs != null && adConfigs.size() > 0 && isGetAd()) {
                                    refershErrorNumber(1);
                                    loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count);
                                } else {
                                    hideLayout(frameLayout);
                                    if (callback != null) {
                                        callback.failed();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            if (callback != null) {
                                callback.closed(adView);
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (adConfigs != null && adConfigs.size() > 0) {
                                loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count);
                            } else {
                                hideLayout(frameLayout);
                                if (callback != null) {
                                    callback.failed();
                                }
                            }

                        }
                    });

            nativeExpressAd.loadAD(count);
        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null) {
                callback.failed();
            }
        }
    }

    /**
     * Loads TYPE_GDT views and either places the first one in frameLayout or, for preloads, only
     * stores it. Either way the first view of the batch ends up in the static nativeExpressADView.
     */
    private static void loadGdtExpress(final ExpressAdInfo expressAdInfo, final String type, final FrameLayout frameLayout, final Activity activity, final AdCallback callback, final boolean isPrestrain, final TTAdNative manager, final int width, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            postADStatus(activity, expressAdInfo, TYPE_AD_GET);
            nativeExpressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), expressAdInfo.getPlatform_id(), expressAdInfo.getAd_id(),
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            refershErrorNumber(0);

                            // The previously stored view is destroyed before the new batch is
                            // used, except for CHAPTER_BONUS_TWO slots, whose stored view is kept.
                            if (!CHAPTER_BONUS_TWO.equals(type) && nativeExpressADView != null ){
                                nativeExpressADView.destroy();
                                nativeExpressADView = null;
                            }
                            if ( !isPrestrain ){
                                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (frameLayout == null){
                                            return;
                                        }
                                        nativeExpressADView = adList.get(0);
                                        nativeExpressADView.render();
                                        if (frameLayout.getVisibility() != View.VISIBLE) {
                                            frameLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (frameLayout.getChildCount() > 0) {
                                            frameLayout.removeAllViews();
                                        }
                                        frameLayout.addView(nativeExpressADView);
                                    }
                                });
                                // success runs right after placement is posted to the UI thread,
                                // so its view argument is nativeExpressADView as it stands at that
                                // moment; adList carries the whole batch.
                                if (callback != null){
                                    callback.success(nativeExpressADView,TYPE_GDT,adList);
                                    postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);
                                }
                            }else {
                                nativeExpressADView = adList.get(0);
                                if (callback != null){
                                    callback.success(nativeExpressADView,TYPE_GDT,adList);
                                }

                            }


                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            try {
                                // In preload mode, failures never fall back to another config;
                                // they hide the layout and report failed.
                                if (!isPrestrain) {

                                    if (adConfigs != null && adConfigs.size() > 0 && isGetAd()) {
                                        refershErrorNumber(1);
                                        loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count);
                                    } else {
                                        hideLayout(frameLayout);
                                        if (callback != null) {
                                            callback.failed();
                                        }
                                    }
                                } else {
                                    hideLayout(frameLayout);
                                    if (callback != null) {
                                        callback.failed();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            postADStatus(activity, expressAdInfo, TYPE_AD_EXPOSURE);
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            if (!isPrestrain) {
                                if (frameLayout == null){
                                    return;
                                }
                                frameLayout.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onADClicked(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            // Closing hides the layout only for shown ads; preloaded views are
                            // left to the caller.
                            if (! isPrestrain) {
                                hideLayout(frameLayout);
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (! isPrestrain) {
                                if (adConfigs != null && adConfigs.size() > 0) {
                                    loadAd(type, frameLayout, activity, callback, null, null, isPrestrain, manager, width, adConfigs, count);
                                } else {
                                    hideLayout(frameLayout);
                                    if (callback != null) {
                                        callback.failed();
                                    }
                                }
                            } else {
                                hideLayout(frameLayout);
                                if (callback != null) {
                                    callback.failed();
                                }
                            }

                        }
                    });

            nativeExpressAd.loadAD(count);
        } catch (Exception e) {
            CommonUtils.getException(e);
            if (callback != null) {
                callback.failed();
            }
        }
    }
    /**
     * Empties a slot and sets it to GONE so it takes no space. Null is ignored, and exceptions are
     * logged rather than thrown.
     */
    private static void hideLayout(FrameLayout frameLayout) {
        if (frameLayout!= null) {
            try {
                if (frameLayout.getChildCount()>0){
                    frameLayout.removeAllViews();
                }
                frameLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }
    /**
     * Shows a TYPE_GDT rewarded video. An unshown rewardVideoAD that is not close to expiry is
     * reused; otherwise a new one is loaded, and isLoad true only preloads. Progress goes out as
     * StatusResult2 events: 1 when this code shows the video, 2 on the SDK's show, 3 on close, 4
     * on error, and 5 or 6 from the reward report.
     */
    public static void loadGDTAd(String appId, String posId, Activity activity , boolean isLoad, Map<String, String> params, final ExpressAdInfo expressAdInfo) {
        try {
            extraParams = params;
            RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
                @Override
                public void onADLoad() {

                }

                @Override
                public void onVideoCached() {
                    // A freshly cached video is shown at once only for a show request; a preload
                    // leaves it in rewardVideoAD for a later call.
                    if (! isLoad){
                        try {
                            if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {//判断防止重复展示
                                long delta = 1000;//给广告过期时间留出的缓冲,单位ms
                                // The video is shown only if at least one second remains before
                                // its expiry timestamp.
                                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                                    rewardVideoAD.showAD();
                                    EventBus.getDefault().post(StatusResult2.pullSuccess(1));
                                    postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                }

                @Override
                public void onADShow() {
                    EventBus.getDefault().post(StatusResult2.pullSuccess(2));
                }

                @Override
                public void onADExpose() {
                    postADStatus(activity,expressAdInfo,TYPE_AD_EXPOSURE);
                }

                @Override
                public void onReward() {//验证奖励
                    reportGdtReward(activity, extraParams);
                }

                @Override
                public void onADClick() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {
                    EventBus.getDefault().post(StatusResult2.pullSuccess(3));
                    // After a close the next video is preloaded with isLoad true; its null params
                    // also clear extraParams until the next show request supplies them.
                    loadGDTAd(appId, posId, activity, true, null,expressAdInfo);
                }

                @Override
                public void onError(AdError adError) {
                    EventBus.getDefault().post(StatusResult2.pullSuccess(4));
                }

            };
            // isShow records whether an existing video was shown; when it was, no new request is
            // made.
            boolean isShow = false;
            if (!isLoad) {
                if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {//判断防止重复展示
                    // A reused video needs more than 10 minutes left. For example, elapsedRealtime
                    // 100000 with expiry 800000 gives 100000 < 200000, so it is shown; otherwise a
                    // new load starts.
                    long delta = 600000;//给广告过期时间留出的缓冲,单位ms
                    if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                        rewardVideoAD.showAD();
                        EventBus.getDefault().post(StatusResult2.pullSuccess(1));
                        isShow = true;
                    }
                }
            }
            if (!isShow) {
                postADStatus(activity, expressAdInfo, TYPE_AD_GET);
                // Empty ids fall back to the built-in app and position ids.
                rewardVideoAD = new RewardVideoAD(activity, TextUtils.isEmpty(appId) ? "YOUR_GDT_APP_ID" : appId,
                        TextUtils.isEmpty(posId) ? "YOUR_GDT_REWARD_POS_ID" : posId, rewardVideoADListener);
                rewardVideoAD.loadAD();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the reward claim with the given fields and turns the reply into an event: code 0 posts
     * 5, while any other code, a parse error, an HTTP status failure or an I/O failure posts 6.
     */
    private static void reportGdtReward(Activity activity, Map<String,String> map) {
        MainPageManager.getInstance().doPostGDTJLSP(activity, map, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("code",-1)==0) {
                        EventBus.getDefault().post(StatusResult2.pullSuccess(5));
                    } else {
                        EventBus.getDefault().post(StatusResult2.pullSuccess(6));
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                    EventBus.getDefault().post(StatusResult2.pullSuccess(6));
                }
            }

            @Override
            public void onFailed(Call call, int statusCode) throws IOException {
                EventBus.getDefault().post(StatusResult2.pullSuccess(6));
            }

            @Override
            public void failed(Call call, IOException e) {
                EventBus.getDefault().post(StatusResult2.pullSuccess(6));
            }
        });
    }

    /**
     * 上报广告状态（请求、填充、曝光）
     */
    public static void postADStatus( Activity activity,ExpressAdInfo expressAdInfo,String stage) {
        // Fire-and-forget stage report for configs whose isReport() is true; the reply is ignored.
        // ConcurrentSkipListMap rejects null values, so a null platform_id or ad_id makes put
        // throw NullPointerException into the calling loader.
        if (expressAdInfo != null && expressAdInfo.isReport()) {
            Map<String, String> map = new ConcurrentSkipListMap<>();
            map.put("platform_id", expressAdInfo.getPlatform_id());
            map.put("ad_id", expressAdInfo.getAd_id());
            map.put("stage", stage);
            MainPageManager.getInstance().doPostADStatus(activity, map, new OkhttpHelper.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {

                }

                @Override
                public void onFailed(Call call, int statusCode) throws IOException {

                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });
        }
    }
    /**
     * Loads TYPE_BD feed responses and hands a non-empty list to onPrestrainBDFeed without showing
     * anything; an empty list gets no callback.
     */
    private static void loadBaiduPrestrain( ExpressAdInfo expressAdInfo, String type,  FrameLayout frameLayout,  Activity activity,  AdCallback callback ,
                                              boolean isPrestrain,  TTAdNative ttAdNative, int width ,  List<ExpressAdInfo> adConfigs,  int count) {

        try {
            postADStatus(activity,expressAdInfo,TYPE_AD_GET);
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, expressAdInfo.getAd_id());
            baiduNativeManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    if (list != null && list.size() >0){
                        if (callback != null){
                            callback.onPrestrainBDFeed(list);
                        }
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    if (adConfigs != null && adConfigs.size() > 0) {
                        loadAd(type, frameLayout, activity, callback, null, null,isPrestrain, ttAdNative, width, adConfigs, count);
                    } else {
                        hideLayout(frameLayout);
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {
                    hideLayout(frameLayout);
                    if (callback != null) {
                        callback.failed();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads TYPE_BD feed responses, caches them in baiduFeedAds, and shows one picked at random in
     * a FeedNativeView inside frameLayout.
     */
    private static void loadBaiduFeed( ExpressAdInfo expressAdInfo, String type,  FrameLayout frameLayout,  Activity activity,  AdCallback callback ,
                                         boolean isPrestrain,  TTAdNative ttAdNative, int width ,  List<ExpressAdInfo> adConfigs,  int count) {

        try {
            long currentSecondNumber = DateTimeUtils.getNowSecondNumber();
            // Within 5 seconds of the last request, and with cached responses present, the call
            // reports success with no view and leaves the layout as it is.
            if (currentSecondNumber - lastBaiduLoadTime < 5 && baiduFeedAds != null && baiduFeedAds.size() >0){
                if (callback != null) {
                    callback.success(null,TYPE_BD,null);
                }
                return;
            }
            // The timestamp is updated before the request, so even a failed load starts the
            // 5-second window; the window only short-circuits while the cache is non-empty.
            lastBaiduLoadTime = currentSecondNumber;
            postADStatus(activity,expressAdInfo,TYPE_AD_GET);
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, expressAdInfo.getAd_id());
            baiduNativeManager.loadFeedAd(null, new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    if (list != null && list.size() >0){
                        baiduFeedAds.clear();
                        baiduFeedAds.addAll(list);
                        if (frameLayout.getChildCount() > 0){
                            frameLayout.removeAllViews();
                        }
                        FeedNativeView mFeedNativeView = new FeedNativeView(activity);

                        if (mFeedNativeView.getParent() != null) {
                            ((ViewGroup) mFeedNativeView.getParent()).removeView(mFeedNativeView);
                        }
                        // Random.nextInt(size) gives an index from 0 to size-1, so three cached
                        // responses give 0, 1 or 2.
                        int k = new Random().nextInt(baiduFeedAds.size());
                        final NativeResponse adData = baiduFeedAds.get(k);
                        mFeedNativeView.setAdData((XAdNativeResponse) adData);
                        frameLayout.addView(mFeedNativeView);
                        postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);

                        // Impressions are tracked on the whole frameLayout; when the SDK reports
                        // exposure, the layout is made visible and the exposure stage is posted.
                        adData.registerViewForInteraction(frameLayout, new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onAdClick() {

                            }

                            @Override
                            public void onADExposed() {
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                    postADStatus(activity,expressAdInfo,TYPE_AD_EXPOSURE);
                                }
                            }

                            @Override
                            public void onADStatusChanged() {

                            }
                        });
                        if (callback != null) {
                            callback.success(mFeedNativeView,TYPE_BD,null);
                        }
                        // Taps on the view are forwarded to the chosen response, so the SDK
                        // handles the click.
                        mFeedNativeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adData.handleClick(mFeedNativeView);
                            }
                        });
                    }
                }

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    if (adConfigs != null && adConfigs.size() > 0) {
                        loadAd(type, frameLayout, activity, callback, null, null,isPrestrain, ttAdNative, width, adConfigs, count);
                    } else {
                        hideLayout(frameLayout);
                        if (callback != null) {
                            callback.failed();
                        }
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                @Override
                public void onVideoDownloadFailed() {
                    hideLayout(frameLayout);
                    if (callback != null) {
                        callback.failed();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a TYPE_GDT splash through fetchAndShowIn(frameLayout); the constructor gets no
     * container and 0 as its last argument.
     */
    private static void loadGdtSplash( final ExpressAdInfo expressAdInfo, final String type, final FrameLayout frameLayout, final Activity activity, final AdCallback callback, final TextView includeFootLoadingProgressBar, final LinearLayout tt_ad_text, final List<ExpressAdInfo> adConfigs, final int count) {
        try {
            frameLayout.setVisibility(View.VISIBLE);
            postADStatus(activity,expressAdInfo,TYPE_AD_GET);
            com.qq.e.ads.splash.SplashAD splashAD = new com.qq.e.ads.splash.SplashAD(activity, null, expressAdInfo.platform_id, expressAdInfo.ad_id, new com.qq.e.ads.splash.SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (callback != null){
                        callback.closed(null);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // With no configs left, a no-fill closes the splash through closed(null)
                    // rather than reporting onError.
                    if (adConfigs != null && adConfigs.size() > 0) {
                        loadAd(type, frameLayout, activity, callback, includeFootLoadingProgressBar, tt_ad_text, false, null, 0, adConfigs, count);
                    } else{
                        if (callback != null){
                            callback.closed(null);
                        }
                    }
                }

                @Override
                public void onADPresent() {
                    if (callback != null){
                        callback.success(null,TYPE_GDT,null);
                        callback.onAdShow();
                        postADStatus(activity,expressAdInfo,TYPE_AD_SHOW);
                    }
                }

                @Override
                public void onADClicked() {
                    if (callback != null){
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onADExposure() {
                    postADStatus(activity,expressAdInfo,TYPE_AD_EXPOSURE);
                }
            }, 0);
            splashAD.fetchAndShowIn(frameLayout);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // 仅对指定用户弹出广告错误信息
    private static void showDebugToast(Activity activity, String adError) {
        // Shows the SDK error text as a toast only when the logged-in user's id string equals one
        // of the listed numbers written as text, for example "12040". Other users, a missing user
        // and any exception produce nothing.
        try {
            List<Integer> ids = new LinkedList<>();
            ids.add(11228);
            ids.add(12040);
            ids.add(16725);
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null) {
                for (int i = 0; i < ids.size(); i++) {
                    if (loginUserBean.getId().equals(ids.get(i) + "")) {
                        CommonUtils.showToastMessage(activity, adError);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
