/*
 * Shows a bottom sheet of share targets over a half-transparent background and sends the title,
 * image URL, link and text from the launching intent to Weibo, QQ, QZone or WeChat. initData reads
 * the extras, rewrites the title and text for book lists or named items, and builds the QQ and
 * WeChat helpers. Weibo is set up only when its button is pressed. Results come back three ways:
 * AuthListener callbacks for QQ and QZone, WbShareCallback methods fed from onNewIntent and
 * onActivityResult for Weibo, and a StatusMarkResult event for WeChat. Every handled outcome
 * starts the exit animation, and that animation's end closes the activity.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ShowFlagResult;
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
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener and Weibo share callback, so button presses and Weibo
 * results end in the same exit path.
 */
public class ShareActivity extends StepNoSetBarBgActivity implements View.OnClickListener, WbShareCallback {
    /**
     * These are the extra keys a caller sets on the launching intent; initData reads the six
     * INTENT_EXTRA_* keys.
     */
    public static final String INTENT_EXTRA_NAME = "intent_extra_name";
    public static final String INTENT_NEW_NAME = "article";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";
    public static final String INTENT_CARTOON_NAME = "comicinfo";
    public static final String INTENT_NOVEL_NAME = "novelinfo";
    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";
    public static final String INTENT_SPECIAL_NAME = "zhuanti";
    public static final String INTENT_SETTING_NAME = "setting";
    /**
     * Of the name values, this is the only one checked here. It changes the title and text
     * prefixes and stops the share from being reported to the server.
     */
    public static final String INTENT_BOOK_LIST = "book_list";
    /**
     * These platform values match the literal tags that the result handlers pass to
     * onShareSuccess: "weibo", "qq", "qzone", "wechat" and "wechat_friends".
     */
    public static final String INTENT_WEIBO = "weibo";
    public static final String INTENT_QQ = "qq";
    public static final String INTENT_QZONE = "qzone";
    public static final String INTENT_WECHAT_SNS = "wechat_sns";
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends";
    private RelativeLayout mainLayout;
    private LinearLayout shareLayout;
    private TextView weiboView;
    private TextView qqView;
    private TextView weChatFriendView;
    private TextView qzoneView;
    private TextView weChatView;
    private TextView backView;
    private TextView titleView;
    private QqLoginShareHelper qqShareHelper;
    private WeChatLoginShareHelper weixinShareHelper;
    private String shareName;
    private String shareTitle;
    private String shareImgUrl;
    private String shareUrl;
    /**
     * initData overwrites this initial empty value with the intent extra, so it is null afterwards
     * when the caller set no text.
     */
    private String shareText = "";
    private String shareId;
    /**
     * Built by initShareSdk on each Weibo tap and null before the first one, which is why both
     * result handlers check it before use.
     */
    private WbShareHandler weiboShareHandler;
    /**
     * True from the start to the end of the exit animation; while it is set, startExitAnimation
     * returns early, so late callbacks or extra taps do not restart the slide-out.
     */
    private boolean exiting = false;

    /**
     * 0 for the img_share_we_chat button and 1 for the friends button. It starts at 0 and is read
     * only when the WeChat result event arrives.
     */
    int shareChannel = 0;

    @Override
    public void onClick(View view) {
        // The sheet layout is registered as clickable but has no case here, so taps on the sheet's
        // own background are consumed and do not reach layout_main, which would close the screen.
        switch (view.getId()) {
            case R.id.layout_main:
                onLayoutMainClick();
                break;
            case R.id.img_share_we_chat_friend:
                // This is set before sharing because the WeChat result arrives later as an StatusMarkResult
                // event, not through a callback.
                shareChannel = 1;
                shareToWeChatFriends();
                break;
            // The QQ, QZone and Weibo buttons leave shareChannel alone because their callbacks
            // name the platform directly.
            case R.id.img_share_qq:
                shareToQq();
                break;
            case R.id.img_share_we_chat:
                shareChannel = 0;
                shareToWeChat();
                break;
            case R.id.img_share_wei_bo:
                shareToWeibo();
                break;
            case R.id.img_share_zone:
                shareToQZone();
                break;
            case R.id.tv_share_back:
                closeOpration();
                break;
        }
    }

    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
        // This is paired with EventBusHelper.unregister in free().
        EventBusHelper.register(this);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share);
        // The window is stretched to full screen and anchored to the bottom, so the dimmed
        // mainLayout covers everything behind the sheet. Any failure is only logged.
        try {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams ll = getWindow().getAttributes();
            ll.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(ll);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void initViews() {
        try {
            titleView = (TextView) generateFindViewById(R.id.tv_share_title);
            mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
            shareLayout = (LinearLayout) findViewById(R.id.layout_share);
            weiboView = (TextView) findViewById(R.id.img_share_wei_bo);
            qqView = (TextView) findViewById(R.id.img_share_qq);
            weChatFriendView = (TextView) findViewById(R.id.img_share_we_chat_friend);
            qzoneView = (TextView) findViewById(R.id.img_share_zone);
            weChatView = (TextView) findViewById(R.id.img_share_we_chat);
            backView = (TextView) findViewById(R.id.tv_share_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initData() {
        // The slide-in starts before the extras are read; the sheet becomes visible and the
        // background is dimmed only in the animation's end listener.
        startEnterAnimation();
        shareName = getIntent().getStringExtra(INTENT_EXTRA_NAME);
        shareTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        shareImgUrl = getIntent().getStringExtra(INTENT_EXTRA_IMGURL);
        shareUrl = getIntent().getStringExtra(INTENT_EXTRA_URL);
        shareText = getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // Example: for a book list with title "X" and text "Y", the title becomes "大家都在看的书单：X" and
        // the text becomes "创建者：Y". An empty text is left untouched. Any other non-empty name,
        // such as "comicinfo", replaces the caller's text with a fixed recommendation sentence
        // that quotes the name in 《》.
        if (INTENT_BOOK_LIST.equals(shareName)) {
            shareTitle = "大家都在看的书单：" + shareTitle;
            if (!TextUtils.isEmpty(shareText)) {
                shareText = "创建者：" + shareText;
            }
        } else if (!TextUtils.isEmpty(shareName)) {
            shareText = "《" + shareName + "》这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
        }
        // Both helpers are bound to this activity and its default handler. The QQ helper is also
        // prepared here, while Weibo setup waits for its button.
        qqShareHelper = new QqLoginShareHelper(getActivity(), getDefaultHandler());
        qqShareHelper.prepareShare();
        weixinShareHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
    }

    /**
     * Runs on every Weibo tap: each tap installs the SDK again and replaces weiboShareHandler with
     * a freshly registered handler. If an exception is thrown before the assignment, the previous
     * handler, or null, stays in place and the error is logged.
     */
    private void initShareSdk() {
        try {
            AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://m.app.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            WbSdk.install(getActivity(), authInfo);
            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * When the slide-in ends, only the sheet's visibility and the background colour change.
     * Exceptions, for example from a missing view, are logged instead of crashing the screen.
     */
    private void startEnterAnimation() {
        try {
            Animation animationEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            animationEnter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shareLayout.setVisibility(View.VISIBLE);
                    mainLayout.setBackgroundResource(R.color.common_half_transparent);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareLayout.startAnimation(animationEnter);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Every close path comes here. The end listener finishes through the base closeOpration via
     * finishClose and then hides mainLayout.
     */
    private void startExitAnimation() {
        try {
            if (exiting)
                return;
            Animation animationExit = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
            animationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    exiting = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    exiting = false;
                    finishClose();
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareLayout.startAnimation(animationExit);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Overridden so any caller of the base close gets the slide-out first. finishClose calls the
     * base version directly, which avoids looping back into this override when the animation ends.
     */
    @Override
    public void closeOpration() {
        startExitAnimation();
    }

    private void finishClose() {
        super.closeOpration();
    }

    @Override
    protected void initListeners() {
        mainLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weChatFriendView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        weChatView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    private void onLayoutMainClick() {
        startExitAnimation();
    }

    private void shareToWeibo() {
        initShareSdk();
        share2Weibo(getActivity(), shareTitle, shareImgUrl, shareUrl, shareText);
    }

    /**
     * Works only for a BitmapDrawable. Another drawable type makes the cast throw, and a null
     * drawable makes getBitmap throw; both are logged and return null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }

    /**
     * Builds a message carrying both a web-page card and plain text. The description fills the
     * card body, the default text and the text object, and the thumbnail comes from a bundled
     * drawable. It requires initShareSdk to have set weiboShareHandler, and only
     * Resources.NotFoundException is caught here.
     */
    public void share2Weibo(Activity activity, String title, String imgUrl, String actionUrl, String description) {
        try {
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            WebpageObject mediaObject = new WebpageObject();
            // A new GUID gives each shared card its own identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;
            Bitmap bitmap = drawableToBitmap(activity.getResources().getDrawable(R.drawable.ic_share_launcher_two));
            mediaObject.setThumbImage(bitmap);
            mediaObject.actionUrl = actionUrl;
            mediaObject.defaultText = description;
            weiboMultiMessage.mediaObject = mediaObject;
            TextObject textObject = new TextObject();
            textObject.text = description;
            weiboMultiMessage.textObject = textObject;
            // The outcome comes back through doResultIntent in onNewIntent or onActivityResult,
            // which calls onWbShareSuccess, onWbShareCancel or onWbShareFail.
            weiboShareHandler.shareMessage(weiboMultiMessage, false);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Only success reports the share, tagged "qq". Error and cancel just close the sheet, with no
     * message, unlike the Weibo cancel and fail handlers.
     */
    private void shareToQq() {
        qqShareHelper.share2QQ(getActivity(), shareTitle, shareImgUrl, shareUrl, shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle data) {
                onShareSuccess("qq");
                startExitAnimation();
            }

            @Override
            public void onError(Bundle data) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle data) {
                startExitAnimation();
            }
        });
    }

    // Reads the release flag; the value is not used.
    private void checkReleaseMode(String type) {
        try {
            final boolean isRelease = AppConfig.RELEASE;

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The callback is null; the outcome comes back through the StatusMarkResult event handled in
     * onEventMainThread.
     */
    private void shareToWeChatFriends() {
        weixinShareHelper.share2Weixin(true, getActivity(), shareTitle, shareImgUrl, shareUrl, shareText, null);
    }

    /**
     * Mirrors shareToQq with the "qzone" tag: only success is reported, and every outcome closes
     * the sheet.
     */
    private void shareToQZone() {
        qqShareHelper.share2QQZone(getActivity(), shareTitle, shareImgUrl, shareUrl, shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle data) {
                onShareSuccess("qzone");
                startExitAnimation();
            }

            @Override
            public void onError(Bundle data) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle data) {
                startExitAnimation();
            }
        });
    }

    /**
     * Passes false where the friends button passes true. shareChannel was set to 0 beforehand, so
     * the later result event maps to "wechat".
     */
    private void shareToWeChat() {
        weixinShareHelper.share2Weixin(false, getActivity(), shareTitle, shareImgUrl, shareUrl, shareText, null);
    }

    /**
     * Weibo can return its result as a new intent to this running activity. It is handed over only
     * once a Weibo handler exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            if (weiboShareHandler != null && intent != null)
                weiboShareHandler.doResultIntent(intent, this);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (qqShareHelper != null)
                qqShareHelper.onActivityResult(requestCode, resultCode, data);
            try {
                if (weiboShareHandler != null && data != null)
                    weiboShareHandler.doResultIntent(data, this);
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

    // WeChat share result; mark 1 identifies this share, status 0 means success.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult event) {
        try {
            // Events with another mark are ignored and leave the sheet open. A mark-1 event closes
            // the sheet whatever its status, but only status 0 is reported.
            if (event != null && event.getMark() == 1) {
                if (event.getStatus() == 0) {
                    // Example: after the friends button, shareChannel is 1, so a status-0 event
                    // reports "wechat_friends".
                    onShareSuccess(shareChannel == 0 ? "wechat" : "wechat_friends");
                }
                startExitAnimation();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Unregistering from the event bus happens in free, not here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onShareSuccess(String platform) {
        // Id "-2" only posts an event; book lists and id "-1" are not reported to the server.
        if (shareId.equals("-2")) {
            EventBus.getDefault().post(ShowFlagResult.pullSuccess(true));
            return;
        }
        checkReleaseMode(platform);
        if (INTENT_BOOK_LIST.equals(shareName)) {
            return;
        } else if (shareId.equals("-1")) {
            return;
        }
        // All three callback methods are empty, so the server's answer, success or failure,
        // changes nothing on this screen and is not retried.
        LoginPageManager.getInstance().doPostShareOnSuccess(getActivity(), shareId, new OkhttpHelper.HttpCallback() {
            @Override
            public void onFailed(Call call, int statusCode) throws IOException {

            }

            @Override
            public void success(Call call, Response response) throws IOException {

            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        onShareSuccess("weibo");
        startExitAnimation();
    }

    @Override
    public void onWbShareCancel() {
        // The Weibo cancel and fail handlers show a short message ("取消分享" for cancel, "分享失败" for
        // failure) before the slide-out starts.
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
        closeOpration();
    }
}
