/*
 * A share sheet that reads share content from Intent extras, slides a bottom panel in over a
 * dimmed full-screen window, and sends the content to Weibo, QQ, QZone, or WeChat (chat or
 * moments). Each channel reports back by its own path. Weibo results arrive through onNewIntent or
 * onActivityResult and reach the WbShareCallback methods. QQ and QZone results reach AuthListener
 * callbacks after onActivityResult forwards to qqShareHelper. WeChat results arrive as an EventBus
 * StatusMarkResult. Every result path ends in startExitAnimation, which plays the slide-out and
 * only then finishes through the base class close, with the closing flag blocking a second exit.
 * onClick sets shareTarget before a WeChat share so the later event records the right channel, and
 * EventBus registration in onCreate is undone in free.
 */
package com.ellara.app.mainpage.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.AuthListener;
import com.bytedance.bdtracker.QqLoginShareHelper;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToFriendActivity extends StepNoSetBarBgActivity implements View.OnClickListener, WbShareCallback {

    private RelativeLayout layoutMain; // 最外层布局
    private LinearLayout layoutShare; // 内层布局
    private TextView weiboButton;    // 微博
    private TextView qqButton;   //qq好友
    private TextView wechatFriendsButton;      //微信朋友圈
    private TextView qzoneButton;   //qq空间
    private TextView wechatButton;      //微信
    private TextView backButton; // 退出

    //微博分享实现Sdk
    private WbShareHandler weiboShareHandler;
    /**
     * Created and prepared in initData, and also fed activity results in onActivityResult so QQ
     * and QZone callbacks can fire.
     */
    private QqLoginShareHelper qqShareHelper;
    private WeChatLoginShareHelper weixinShareHelper;

    /**
     * Keys the caller uses to pass share content. initData reads all six into the fields below.
     */
    public static final String INTENT_EXTRA_NAME = "intent_extra_name";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";

    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";  //漫画首页马上观看

    /**
     * getShowUrl replaces every occurrence of WX_MARK with OTHER_MARK in URLs for the Weibo, QQ
     * and QZone channels, while the WeChat channels keep the URL as given.
     */
    public static final String OTHER_MARK = "captcha";
    public static final String WX_MARK = "wechat";

    public static final String INTENT_NOVEL_NAME = "novelinfo";//小说

    public static final String INTENT_NEW_NAME = "article"; //新闻
    public static final String INTENT_CARTOON_NAME = "comicinfo"; //漫画
    public static final String INTENT_SPECIAL_NAME = "zhuanti";
    public static final String INTENT_SETTING_NAME = "setting";
    public static final String INTENT_WEIBO = "weibo";


    /**
     * Channel marks passed to recordShare. The WeChat event path passes WX_MARK for chat
     * (shareTarget 0) and INTENT_WECHAT_FRIENDS for moments (shareTarget 1).
     */
    public static final String INTENT_QQ = "qq"; //QQ
    public static final String INTENT_QZONE = "qzone"; //QQ空间
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends"; //朋友圈
    public static final String INTENT_WECHAT_SNS = "wechat_sns";


//    分享目标的名字
    private String shareName;
    private String shareTitle;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * The empty default is replaced in initData by the text extra, which getStringExtra returns as
     * null when absent, unless shareName is non-empty.
     */
    private String shareText = "";
    private String shareId;
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of the exit animation, so repeated
     * close requests during the slide-out are ignored.
     */
    private boolean closing = false;//是否正在播放退场动画


    @Override
    public void onClick(View v) {
        // layout_share has this listener but no case here, so taps inside the panel are consumed
        // without reaching the background layout and closing the sheet.
        switch (v.getId()) {
            case R.id.layout_main:
                onMainLayoutClick();//返回
                break;

            case R.id.img_share_wei_bo:
                shareToWeibo();
                break;

            case R.id.img_share_qq:
                shareToQQ();
                break;

            case R.id.img_share_zone:
                shareToQZone();
                break;


            case R.id.img_share_we_chat:
                // Must be set before sharing, because onEventMainThread reads it when the WeChat
                // result arrives later to pick the channel mark.
                shareTarget = 0;
                shareToWeChat();
                break;

            case R.id.img_share_we_chat_friend:
                shareTarget = 1;
                shareToWeChatFriends();
                break;


            case R.id.tv_share_back:
                closeOpration();
                break;


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
        // Paired with unregister in free(). Without it, onEventMainThread never receives StatusMarkResult
        // results.
        EventBusHelper.register(this);//注册
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share_to_friend);

        // A failure while adjusting the window is only printed, so the layout still shows with
        // default window attributes.
        try {
//            窗口底部对齐并铺满屏幕
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            // -1 is MATCH_PARENT, so the window fills the screen while the BOTTOM gravity keeps
            // the panel anchored at the bottom edge.
            wl.width = -1;
            wl.height = -1;
            window.setAttributes(wl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {

        layoutMain = (RelativeLayout) generateFindViewById(R.id.layout_main);
        layoutShare = (LinearLayout) generateFindViewById(R.id.layout_share);
        weiboButton = (TextView) generateFindViewById(R.id.img_share_wei_bo);
        qqButton = (TextView) generateFindViewById(R.id.img_share_qq);
        wechatFriendsButton = (TextView) generateFindViewById(R.id.img_share_we_chat_friend);
        qzoneButton = (TextView) generateFindViewById(R.id.img_share_zone);
        wechatButton = (TextView) generateFindViewById(R.id.img_share_we_chat);
        backButton = (TextView) generateFindViewById(R.id.tv_share_back);
    }

    @Override
    protected void initData() {
//        开场动画
        startEnterAnimation();
        shareName = getIntent().getStringExtra(INTENT_EXTRA_NAME);
        shareTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        shareImageUrl = getIntent().getStringExtra(INTENT_EXTRA_IMGURL);
        shareUrl = getIntent().getStringExtra(INTENT_EXTRA_URL);
        shareText = getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // A non-empty name overrides the text extra with a sentence built around the name. A
        // missing or empty name leaves the extra's value, possibly null.
        if (!TextUtils.isEmpty(shareName)){
            shareText = "《"+shareName+"》这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
        }


        // QQ is prepared up front, while the Weibo SDK is installed only when the Weibo button is
        // tapped.
        qqShareHelper = new QqLoginShareHelper(getActivity(), getDefaultHandler());
        qqShareHelper.prepareShare();
        weixinShareHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
    }

    /**
     * Installs the Weibo SDK and creates a fresh WbShareHandler on every call. It must run before
     * share2Weibo, which sends through weiboShareHandler, and any exception is only logged.
     */
    private void registerWeiboSdk() {
        try {
            WbSdk.install(getActivity(),
                    new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://m.example",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 动画入场效果
     */
    private void startEnterAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            //设置动画监听事件
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // The dim background and panel visibility are applied only after the slide-in
                    // finishes, so the panel appears to rise before the screen darkens.
                    layoutMain.setBackgroundResource(R.color.common_half_transparent);
                    layoutShare.setVisibility(View.VISIBLE);
                }

            });
            layoutShare.startAnimation(animation);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 动画退场效果
     */
    private void startExitAnimation() {
        try {
            // Once the exit animation has started, later calls from clicks or share callbacks
            // return here instead of restarting it.
            if (closing) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
            //设置动画监听事件
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    closing = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    closing = false;
                    // Finishes through the base close path, then hides the whole layout so nothing
                    // flashes after the panel has slid out.
                    finishBaseActivity();
                    if (layoutMain != null) {
                        layoutMain.setVisibility(View.GONE);
                    }
                }

            });
            layoutShare.startAnimation(animation);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Overriding the base close means every caller, such as the back button or onLowMemory, gets
     * the slide-out first instead of an immediate finish.
     */
    @Override
    public void closeOpration() {
        startExitAnimation();
    }

    /**
     * 调用父类的退出方法，不播放退场动画
     */
    private void finishBaseActivity() {
        // Calls the superclass directly because calling the overridden closeOpration would start
        // the exit animation again instead of finishing.
        super.closeOpration();
    }

    @Override
    protected void setListeners() {
        layoutMain.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatFriendsButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void free() {
        // Undoes the registration made in onCreate so the activity stops receiving
        // StatusMarkResult events.
        EventBusHelper.unregister(this);//解除注册
    }

    /**
     * 背景点击事件，隐藏当前页面
     */
    private void onMainLayoutClick() {
        startExitAnimation();
    }

    private void shareToWeibo() {
        registerWeiboSdk();
        share2Weibo(getActivity(), shareTitle, shareImageUrl, getShowUrl(shareUrl, false), shareText);
    }


    /**
     * Returns the drawable's bitmap, or null when the drawable is null or not a BitmapDrawable,
     * since the failed cast or null dereference is caught.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return bitmap;
    }

    /**
     * 微博分享
     * @param Url  分享跳转链接
     * @param text 分享文字
     */
    public void share2Weibo(Activity context, String title, String imageUrl, String Url, String text) {
        try {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            WebpageObject webpageObject = new WebpageObject();
            // A new GUID for each share gives every webpage object its own identifier.
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = title;
            webpageObject.description = text;
            // The thumbnail comes from a bundled drawable, so a missing resource throws
            // NotFoundException, which the catch below logs.
            webpageObject.setThumbImage(drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_share_launcher_two)));
            webpageObject.actionUrl = Url;
            webpageObject.defaultText = text;
            weiboMessage.mediaObject = webpageObject;
            // 2. 初始化从第三方到微博的消息请求
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMessage.textObject = textObject;
            // 3. 发送请求消息到微博，唤起微博分享界面
            weiboShareHandler.shareMessage(weiboMessage, false);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }


    private void shareToQQ() {
        // Success records the QQ channel before closing, while error and cancel close without
        // recording.
        qqShareHelper.share2QQ(getActivity(), shareTitle, shareImageUrl, getShowUrl(shareUrl, false), shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                recordShare(INTENT_QQ);
                startExitAnimation();
            }

            @Override
            public void onError(Bundle bundle) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle bundle) {
                startExitAnimation();
            }
        });
    }

    // 0：微信好友，1：微信朋友圈
    int shareTarget = 0;

    private void checkRelease(String mark){
        try {
            boolean release = AppConfig.RELEASE;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    private void shareToWeChatFriends() {
        // Passes true for the moments path, matching shareTarget 1, and no listener, because the
        // result comes back as a StatusMarkResult event.
        weixinShareHelper.share2Weixin(true, getActivity(), shareTitle, shareImageUrl, getShowUrl(shareUrl, true), shareText, null);
    }

    private void shareToQZone() {
        // Mirrors shareToQQ: only onSuccess records the QZone channel, and every outcome closes
        // the sheet.
        qqShareHelper.share2QQZone(getActivity(), shareTitle, shareImageUrl, getShowUrl(shareUrl, false), shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                recordShare(INTENT_QZONE);
                startExitAnimation();
            }

            @Override
            public void onError(Bundle bundle) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle bundle) {
                startExitAnimation();
            }
        });
    }

    private void shareToWeChat() {
        // Passes false for the chat path, matching shareTarget 0. Like the moments path, its
        // result is handled in onEventMainThread.
        weixinShareHelper.share2Weixin(false, getActivity(), shareTitle, shareImageUrl, getShowUrl(shareUrl, true), shareText, null);
    }

    /**
     * Only when isAddUa is false does it rewrite the URL. For example, "…?from=wechat" becomes
     * "…?from=captcha". A null URL throws inside the try, is logged, and null is returned.
     */
    public String getShowUrl(String url, boolean isAddUa) {
        if (!isAddUa) {
            try {
                url = url.replaceAll(WX_MARK, OTHER_MARK);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
        return url;
    }

    /**
     * Weibo can deliver its result by relaunching this activity. The handler is null if the Weibo
     * button was never tapped, so the result is then skipped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
//            微博分享
            super.onNewIntent(intent);
            if (weiboShareHandler != null && intent != null) {
                weiboShareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
//            QQ分享 回调
            if (qqShareHelper != null) {
                qqShareHelper.onActivityResult(requestCode, resultCode, data);
            }

            // The inner try keeps a Weibo handling failure separate, so super.onActivityResult
            // below still runs in every case.
            try {
                //            微博回调
                if (weiboShareHandler != null && data != null) {
                    weiboShareHandler.doResultIntent(data, this);
                }
            } catch (NullPointerException e) {
                CommonUtils.getException(e);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult statusMarkResult) {
        try {
            // Only events with mark 1 are WeChat share results, so other marks leave the sheet
            // open.
            if (statusMarkResult !=null && statusMarkResult.getMark() == 1){
//                 微信回调
                if (statusMarkResult.getStatus() == 0){
                    // For example, shareTarget 1 set by the moments button gives
                    // INTENT_WECHAT_FRIENDS, and 0 gives WX_MARK.
                    recordShare(shareTarget == 0 ? WX_MARK : INTENT_WECHAT_FRIENDS);
                }
                startExitAnimation();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     *  分享成功后的记录处理
     * @param mark 分享渠道
     */
    private void recordShare(String mark) {

        checkRelease(mark);

        // A share id of "-1" makes the method return right after checkRelease.
        if ("-1".equals(shareId)) {
            return;
        }

    }

    @Override
    public void onWbShareSuccess() {
        recordShare(INTENT_WEIBO);
        startExitAnimation();
    }

    @Override
    public void onWbShareCancel() {
        // The cancel and failure callbacks show a toast-style message before closing. Only success
        // is recorded.
        showMsg("取消分享");
        startExitAnimation();
    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");
        startExitAnimation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory dismisses the sheet through the animated close path rather than finishing at
        // once.
        closeOpration();
    }
}
