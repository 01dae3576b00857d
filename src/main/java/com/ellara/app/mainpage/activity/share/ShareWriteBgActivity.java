/*
 * Runs a share panel that slides up from the bottom, takes title, image URL, link, text and an id
 * from the launching Intent, and hands them to a Weibo, QQ, QZone or WeChat share helper. QQ and
 * QZone report back through AuthListener callbacks, Weibo through WbShareCallback once a result
 * Intent is forwarded, and WeChat through a StatusMarkResult event, using shareTarget to tell the
 * two WeChat targets apart. Each handled outcome ends in slideOut, which finishes the activity
 * when its animation ends. A successful share goes through onShareSuccess, which either reports
 * the id to the server, posts a local event, or does nothing.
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

/************************************************
 * 分享弹框
 ************************************************/
public class ShareWriteBgActivity extends StepNoSetBarBgActivity implements View.OnClickListener, WbShareCallback {

    /**
     * Extra keys read once in initData; the id extra later decides in onShareSuccess whether and
     * how a successful share is reported.
     */
    public static final String INTENT_EXTRA_NAME = "intent_extra_name";
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";//分享任务相关id

    public static final String INTENT_NEW_NAME = "article";//新闻
    public static final String INTENT_CARTOON_NAME = "comicinfo";//漫画
    public static final String INTENT_SPECIAL_NAME = "zhuanti";//专题
    public static final String INTENT_NOVEL_NAME = "novelinfo";//小说
    public static final String INTENT_SETTING_NAME = "setting";//设置
    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";//漫画界面返回的分享


    /**
     * Channel tags passed to onShareSuccess by the QQ, QZone and Weibo callbacks; the WeChat event
     * path passes literal "wechat" and "wechat_friends" strings instead.
     */
    public static final String INTENT_QZONE = "qzone";
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends";
    public static final String INTENT_WECHAT_SNS = "wechat_sns";
    public static final String INTENT_WEIBO = "weibo";
    public static final String INTENT_QQ = "qq";





    /**********************************************
     * 变量相关定义
     **********************************************/
    private String shareId;
    private String shareName;
    private String shareTitle;
    private String shareImageUrl;
    private String shareUrl;
    private String shareText="";
    /**
     * Set when the exit animation starts and cleared when it ends, so slideOut ignores repeat
     * calls while the panel is already leaving.
     */
    private boolean isAnimating=false ;
    /**
     * Read later in onEventMainThread, because the WeChat result arrives as a bus event that does
     * not say which target was used.
     */
    int shareTarget = 0;//0: img_share_we_chat，1: img_share_we_chat_friend
    /**********************************************
     * 控件
     **********************************************/
    private RelativeLayout rootLayout;
    private LinearLayout shareLayout;

    private TextView titleView;
    private TextView weiboView;
    private TextView qqView;
    private TextView wechatFriendsView;
    private TextView qzoneView;
    private TextView wechatView;
    private TextView backView;
    private QqLoginShareHelper qqShareHelper;
    private WeChatLoginShareHelper weixinShareHelper;

    /**
     * Stays null until the first Weibo tap creates it, so onNewIntent and onActivityResult check
     * for null before forwarding result Intents.
     */
    private WbShareHandler weiboShareHandler;

    /************************************************
     * 点击事件
     ************************************************/
    @Override
    public void onClick(View v) {
        // Any click id not listed, including the panel's own id, falls to default and does
        // nothing.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.img_share_wei_bo:
                shareToWeibo();
                break;
            case R.id.img_share_qq:
                shareToQQ();
                break;
            case R.id.img_share_zone:
                shareToQZone();
                break;
            case R.id.img_share_we_chat_friend:
                // Must be set before the share starts so that the later StatusMarkResult reports
                // the right channel.
                shareTarget=1;
                shareToWeChatFriends();
                break;
            case R.id.img_share_we_chat:
                shareTarget=0;
                shareToWeChat();
                break;
            case R.id.tv_share_back:
                closeOpration();
                break;

            case R.id.layout_main:
                onBackgroundClick();
                break;
            default:
                break;
        }
    }


    @Override
    public void noShiPei() {
        super.noShiPei();
        // Turns the adaptation flag off after the base behaviour only when
        // CommonUtils.savewOrhStatus(false) returns true.
        if( CommonUtils.savewOrhStatus(false)){
            setShiPei(false);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
        // This registration is paired with EventBusHelper.unregister in free().
        EventBusHelper.register(this);
        setAddBg(false);
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.activity_share_two);
        try {
            // Anchors the window at the bottom and stretches it to full width and height so the
            // dimmed root layout can cover the screen. A failure here is only printed, and the
            // content view stays set.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width =  WindowManager.LayoutParams.MATCH_PARENT;
            params.height =  WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_share_title);
        rootLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        shareLayout = (LinearLayout) generateFindViewById(R.id.layout_share);
        weiboView = (TextView) generateFindViewById(R.id.img_share_wei_bo);
        qqView = (TextView) generateFindViewById(R.id.img_share_qq);
        wechatFriendsView = (TextView) generateFindViewById(R.id.img_share_we_chat_friend);
        qzoneView = (TextView) generateFindViewById(R.id.img_share_zone);
        wechatView = (TextView) generateFindViewById(R.id.img_share_we_chat);
        backView = (TextView) generateFindViewById(R.id.tv_share_back);
    }

    @Override
    protected void initData() {
        // slideIn starts the animation on shareLayout and sets a listener that uses rootLayout, so
        // both views must already be found in initViews.
        slideIn();
        shareName = getIntent().getStringExtra(INTENT_EXTRA_NAME);
        shareTitle= getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        shareImageUrl= getIntent().getStringExtra(INTENT_EXTRA_IMGURL);
        shareUrl= getIntent().getStringExtra(INTENT_EXTRA_URL);
        shareText= getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // For "book_list", a title "X" becomes "大家都在看的书单：X" and a text "Y" becomes "创建者：Y". For
        // any other non-empty name "Z", the text extra is thrown away and replaced by the sentence
        // quoting 《Z》. When the name is empty, the text extra is kept as given.
        if("book_list".equals(shareName)){
            shareTitle = "大家都在看的书单："+shareTitle;
            if(!TextUtils.isEmpty(shareText))
                shareText = "创建者："+shareText;
        }else {
            if (!TextUtils.isEmpty(shareName))
                shareText = "《" + shareName + "》这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
        }

        // Both helpers get the base default handler. The QQ helper is prepared here, before any
        // tap, so later QQ and QZone shares can use it right away.
        qqShareHelper = new QqLoginShareHelper(getActivity(), getDefaultHandler());
        qqShareHelper.prepareShare();
        weixinShareHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());

    }

    private void initWeiboSdk() {
        try {
            // Called on every Weibo tap, so the SDK is installed again and weiboShareHandler is
            // replaced each time. Any failure is only logged, which leaves the handler at its
            // earlier value.
            WbSdk.install(getActivity(), new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY"
                    , "https://m.comicapp.example",
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write"));

            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        }catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void slideIn() {

        try {
            Animation slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dim background and visible panel are set only after the slide-in
                    // finishes, so the screen does not darken before the panel arrives.
                    rootLayout.setBackgroundResource(R.color.common_half_transparent);
                    shareLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            shareLayout.startAnimation(slideInAnimation);
        }catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void slideOut() {
        try {
        // Every close path goes through here, including background taps, the back button, share
        // results and low memory, so this check stops an exit animation from being started on top
        // of a running one.
        if (isAnimating)
            return;

        Animation slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Finishes through the base close method rather than closeOpration, because
                // closeOpration is overridden to call slideOut and would start the animation
                // again.
                finishWithoutAnimation();
                if(rootLayout!=null) {
                    rootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shareLayout.startAnimation(slideOutAnimation);
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /***
     * 动画关闭
     */
    @Override
    public void closeOpration() {
        // Any base-class code that calls closeOpration now gets the animated exit instead of an
        // immediate finish.
        slideOut();
    }

    /***
     * 没有动画关闭Activity
     */
    private void finishWithoutAnimation() {
        // Calls the base implementation directly and skips the animated override in this class.
        super.closeOpration();
    }

    @Override
    protected void initListeners() {
        rootLayout.setOnClickListener(this);
        // Giving the panel a listener makes it clickable, so taps on its empty area stop there and
        // reach the default branch instead of falling through to the background and closing the
        // panel.
        shareLayout.setOnClickListener(this);

        weiboView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        wechatFriendsView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    private void onBackgroundClick() {
        slideOut();
    }


    private void shareToWeibo() {
        initWeiboSdk();
        share2Weibo(getActivity(),shareTitle, shareImageUrl, shareUrl, shareText);

    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
             // A drawable that is not a BitmapDrawable, or a null drawable, throws inside the try,
             // so the method logs the error and returns null.
             bitmap = ((BitmapDrawable) drawable).getBitmap();

        }catch (Exception e) {
            CommonUtils.getException(e);
        }
        return bitmap;
    }

    public void share2Weibo(Activity activity, String title, String imgUrl, String actionUrl, String text) {
        /**
         * 微博分享
         */
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            WebpageObject mediaObject = new WebpageObject();
            // A fresh GUID is generated for every share, so repeated shares of the same link are
            // not given the same identity.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = text;

            Bitmap bmp = drawableToBitmap(activity.getResources().getDrawable(R.drawable.ic_share_launcher_two));
            // 设置缩略图
            mediaObject.setThumbImage(bmp);

            mediaObject.actionUrl = actionUrl;
            mediaObject.defaultText = text;

            weiboMessage.mediaObject = mediaObject;




            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMessage.textObject = textObject;
            weiboShareHandler.shareMessage(weiboMessage, false);
        }catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }


    private void shareToQQ() {
        // Every outcome (success, error, cancel) closes the panel, but only success is reported.
        // The callbacks fire only if onActivityResult passes the QQ result on to the helper.
        qqShareHelper.share2QQ(getActivity(), shareTitle, shareImageUrl, shareUrl, shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle values) {
                //分享成功
                onShareSuccess(INTENT_QQ);

                slideOut();
            }

            @Override
            public void onError(Bundle error) {
                //分享失败
                slideOut();

            }

            @Override
            public void onCancel(Bundle value) {
                //取消分享
                slideOut();
            }

        });
    }

    private void checkRelease(String tag){
        try {
            if (!AppConfig.RELEASE) {

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void shareToWeChatFriends() {

        // No listener is passed here; the outcome comes back later as a StatusMarkResult on the
        // event bus.
        weixinShareHelper.share2Weixin(true, getActivity(), shareTitle, shareImageUrl, shareUrl, shareText,null);

    }

    private void shareToQZone() {

        qqShareHelper.share2QQZone(getActivity(), shareTitle, shareImageUrl, shareUrl, shareText, new AuthListener() {
            @Override
            public void onSuccess(Bundle values) {
                //分享成功
                onShareSuccess(INTENT_QZONE);

                slideOut();

            }

            @Override
            public void onError(Bundle error) {
                //分享失败
                slideOut();

            }

            @Override
            public void onCancel(Bundle value) {
                //取消分享
                slideOut();

            }

        });

    }

    private void shareToWeChat() {

        weixinShareHelper.share2Weixin(false, getActivity(), shareTitle, shareImageUrl, shareUrl, shareText,null);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {

            super.onNewIntent(intent);

            // 接收微博客户端分享的数据
            if (weiboShareHandler != null && intent != null) {
                // A Weibo result that arrives as a new Intent is handed to the handler with this
                // activity as callback, which leads to one of the onWbShare methods.
                weiboShareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
        // QQ results must be forwarded here for the AuthListener callbacks in shareToQQ and shareToQZone to
        // fire. The same data is also offered to the Weibo handler, and super still runs
        // afterwards.
        if (qqShareHelper != null) {
            qqShareHelper.onActivityResult(requestCode, resultCode, data);
        }
        try {
            // 接收微博客户端分享的数据
            if (weiboShareHandler != null && data != null) {
                weiboShareHandler.doResultIntent(data, this);
            }
        } catch (NullPointerException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        } catch (Exception e){
            CommonUtils.getException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult result) {
        try {
            if (result != null) {
                // Only events with mark 1 are handled. Status 0 counts as success and is reported;
                // any other status still closes the panel without reporting.
                if (result.getMark() == 1) {
                    if (result.getStatus() == 0) {
                        onShareSuccess(shareTarget == 0 ? "wechat" : "wechat_friends");
                    }

                    slideOut();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onShareSuccess(String from){
        checkRelease(from);

        // Book-list shares and id "-1" report nothing. Id "-2" only posts
        // ShowFlagResult.pullSuccess(true) on the default bus. Any other id is sent to the server
        // with the channel tag. Because the id is compared with shareId.equals, the id extra has
        // to be present for this branch to be reached.
        if("book_list".equals(shareName)){
            return;
        }else if(shareId.equals("-1")){
            return;
        }else if(shareId.equals("-2")){
            EventBus.getDefault().post(ShowFlagResult.pullSuccess(true));
            return;
        }
        // Reports the shared id to the server; the callbacks take no action on either the response
        // or the failure.
        LoginPageManager.getInstance().doPostShareOnSuccess(getActivity(), shareId, new OkhttpHelper.HttpCallback() {
            @Override
            public void failed(Call call, IOException e) {

            }

            @Override
            public void success(Call call, Response response) throws IOException {

            }

            @Override
            public void onFailed(Call call, int what) throws IOException {

            }
        });
    }

    /**
     * 微博回调接口
     */

    @Override
    public void onWbShareSuccess() {
        onShareSuccess(INTENT_WEIBO);
        slideOut();
    }

    @Override
    public void onWbShareCancel() {
        // Weibo cancel and failure show a short message before closing, while QQ and QZone close
        // silently.
        showMsg("取消分享");
        slideOut();

    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");

        slideOut();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Under memory pressure the panel closes through the same animated path as a normal
        // dismiss.
        closeOpration();
    }
}
