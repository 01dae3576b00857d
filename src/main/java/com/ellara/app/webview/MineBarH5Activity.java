/*
 * Shows one web page in a WebView, loading the intent's URL with a query string added: login
 * token, app and OS version, channel, a timestamp signature, push id and device id. A
 * WebViewClient watches navigation. A fixed back URL calls closeOpration, other URLs may be handed
 * to SchemeRouter, and load results show or hide an empty/error placeholder. The instance
 * registers with EventBus in onCreate and unregisters in free. A successful login event reloads
 * the page with a freshly signed URL, and the tokenRefreshing flag stops the next onResume from
 * reloading over that load. currentUrl records the last page so the back key can walk WebView
 * history.
 */
package com.ellara.app.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.BindCloseEvent;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.SchemeRouter;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBarH5Activity extends StepNoSlidingActivity implements View.OnClickListener {
    public static final String TAG = "MineBarH5Activity";
    /**
     * Read from INTENT_EXTRA_IS_SHOW_BAR in setupData, where it only decides whether titleLayout
     * is visible.
     */
    private  boolean showBar = false ;
    /**
     * 是否显示
     */

    public static final String  INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";
    public static final String  INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String  INTENT_EXTRA_URL = "intent_extra_url";
    String title ;
    /**
     * The bare URL from the intent, without the added parameters. setupData and the login handler
     * rebuild the signed URL from it, and the back key compares against it.
     */
    String url;
    private WebView webView;
    RelativeLayout titleLayout ;
    private WebSettings webSettings=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in free(). Without it the @Subscribe methods never receive
        // LoginUserEvent or BindCloseEvent.
        EventBusHelper.register(this);
    }

    /**
     * Stays true until the first onResume, so the load started in setupData is not reloaded
     * straight away.
     */
    boolean firstLoad = true;
    /**
     * Last URL loaded or navigated to. Only its part before '?' is used, by the back key.
     */
    String currentUrl = "";
    /**
     * Set when a login event starts a new signed load, so the following onResume skips its reload.
     * Navigation and onResume clear it.
     */
    boolean tokenRefreshing = false;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_h5);
    }

    @Override
    protected void setupViews() {
        webView = (WebView) generateFindViewById( R.id.webview);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        setEnabledefault_keyevent(false);
        //支持javascript
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //是否可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Every load and reload goes to the network, so the reload in onResume always fetches
        // fresh content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        //////////////////////////////////////////
        webView.setHorizontalScrollBarEnabled(false);//水平不显示  
        webView.setVerticalScrollBarEnabled(false); //垂直不显示 
        // Initial scale is picked from the display width in pixels with strict comparisons: 720
        // gives 190, 480 gives 140, and exactly 300 falls through to 100.
        try {
            int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            if (width > 650) {
                webView.setInitialScale(190);
            } else if (width > 520) {
                webView.setInitialScale(160);
            } else if (width > 450) {
                webView.setInitialScale(140);
            } else if (width > 300) {
                webView.setInitialScale(120);
            } else {
                webView.setInitialScale(100);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

        // Downloads are not handled in the WebView. The URL goes to any app that can view it
        // through ACTION_VIEW, and if none exists the exception is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.getException(e);
                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The sentinel URL calls closeOpration but then still falls through: it updates
                // currentUrl and returns super's result.
                if ("http://ellara_back/".equals(url)) {
                    closeOpration();
                }else{
                    // Returning true stops the WebView from loading the URL, and leaves currentUrl
                    // and tokenRefreshing unchanged.
                    if(SchemeRouter.accessAppComponet(url,getActivity())){
                        return true;
                    }
                }
                // A navigation inside the page clears the login flag, so the next onResume reloads
                // as usual.
                tokenRefreshing = false;
                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                showEmpty(false);
            }
            // On API 23 and up, the super call here forwards main-frame errors to the legacy
            // overload below. That overload returns early on those versions, so each error reaches
            // showEmpty only through this method.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showEmpty(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) return;
                showEmpty(true);
            } 
        }); 
    }

    /**
     * Wraps setEmptyFour so a failure while updating the placeholder is logged and never reaches
     * the WebView callbacks.
     */
    private void showEmpty(boolean isShow){
        try{
            setEmptyFour(isShow);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * The placeholder layout is first made visible. With network and isShow false it is hidden
     * again; with network and isShow true it shows the loading text. Without network it shows the
     * disconnected message whatever isShow is, so a page finishing offline leaves the placeholder
     * up. If the title view is missing, the layout stays visible unchanged.
     */
    public void setEmptyFour(final boolean isShow) {
        try {
            View view = generateFindViewById(R.id.layout_empty);
            TextView tv_empty_title = (TextView) generateFindViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) generateFindViewById(R.id.iv_empty);
            TextView tv_to_login = (TextView) generateFindViewById(R.id.tv_to_login);
            tv_to_login.setVisibility(View.GONE);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                if (tv_empty_title != null) {
                    if (isHasNet(getActivity())) {
                        if(!isShow){
                            view.setVisibility(View.GONE);
                        }else{
                            if (iv_empty != null) {
                                iv_empty.setImageResource(R.drawable.icon_show_adding);
                            }
                            tv_empty_title.setText("页面加载中...");
                            tv_empty_title.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                        }
                    } else {
                        tv_empty_title.setTextColor(getActivity().getResources().getColor(R.color.main_button_no_checked));
                        tv_empty_title.setText("网络断开了");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void setupData() {
        showBar = getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR,false);//默认不显示
        // getStringExtra is called a second time only when the first call returned non-null.
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE)==null?getString(R.string.app_name):getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL)==null?"":getIntent().getStringExtra(INTENT_EXTRA_URL);
        titleLayout.setVisibility(showBar?View.VISIBLE:View.GONE);
        setTitle(title);
        // Offline, nothing is loaded and currentUrl stays empty, so the back key then never steps
        // through history.
        if (isHasNet(getActivity())) {
            webView.loadUrl(setTokenUrl(getActivity(), url + "?"));
            // Records the bare URL, not the signed one, so the back-key comparison starts from the
            // entry page.
            currentUrl = url;
        } else {
            showEmpty(true);
        }
    }

    @Override
    public void free() {
        // Drops the WebView reference and unregisters from EventBus, balancing the register in
        // onCreate.
        if(webView!=null){
            webView = null;
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String urlEnd = "";
            try{
                if(!TextUtils.isEmpty(currentUrl)){
                    urlEnd = currentUrl.split("\\?")[0];
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            // Going back stops once the current page is the entry URL. This also covers the
            // re-signed load after login, which shares that base, so the key then falls to the
            // default handling even when history remains.
            if (webView.canGoBack() && !url.equals(urlEnd)){
                webView.goBack();//返回前一个页面
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onHandlerMessage(Message msg) {

    }
    @Override
    protected void setupListeners() {
       
    }
    @Override
    public void onClick(View v) {
       
        
    }
    /**
     * 拼接各种标识符和token进入链接
     *
     * @param urlOld 原链接
     * @return 拼接好的链接
     */
    public String setTokenUrl(Activity mContext, String urlOld) {
        String url = urlOld;
        try {
            // Each piece is either empty or "key=value&", so a failed lookup just drops its
            // parameter. push and uuid instead start with "&" because they follow sign, which has
            // no trailing separator.
            String tokenString = "";//有用户时
            String build_num = "";//应用编辑
            String channel = "";//渠道
            String sign = "";//签名
            String sign_old = "YOUR_SIGN_SALT";//加密
            String time = "";//秒级时间戳
            //////////////////////////用户token////////////////////////////////////////////
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            // A logged-in user's token is used first. Otherwise the cached "setting_you_ke_token"
            // setting is read, and any failure there is ignored, leaving no api_token.
            if (loginUserBean != null && !TextUtils.isEmpty(loginUserBean.getApi_token())) {
                tokenString = "api_token=" + loginUserBean.getApi_token() + "&";
            }else{
                try{
                    //从历史缓存中读取token
                    Announcement setting = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
                    if(setting!=null){
                        if(!TextUtils.isEmpty(setting.getContent())){
                            tokenString = "api_token=" + setting.getContent() + "&";
                        }
                    }
                }catch (Exception e){

                }
            }
            ///////////////////////////app版本//////////////////////////////////////////
            String app_ver ="";
            try{
                app_ver = "app_ver=" + ChannelUtils.getVersionName(mContext) + "&";
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////应用编辑//////////////////////////////////////////
            try{
                build_num = "build_num=" + ChannelUtils.getVersionCode(mContext) + "&";
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////系统////////////////////////////////////////
            String os_ver ="";
            try{
                os_ver = "os_ver=" + ChannelUtils.getSystemVersion() + "&";
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////渠道////////////////////////////////////////
            try{
                channel = "channel=" + ChannelUtils.getChannelName(mContext) + "&";
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////签名////////////////////////////////////////
            try{
                // The signature is the seconds value joined with the fixed suffix, passed through
                // Md5Utils.MD5EncodeTwo and lowercased. For time 1000 it is
                // sign=lowercase(MD5EncodeTwo("1000"+suffix)).
                String intTime = "";
                try {
                    intTime = DateTimeUtils.getNowSecondNumber()+"";
                } catch (Exception e1) {
                    CommonUtils.getException(e1);
                }
                // Without a timestamp, neither time nor sign is added, and the sign_old initial
                // value is not used.
                if(!TextUtils.isEmpty(intTime)){
                    time = "time=" + intTime + "&";
                    sign_old = intTime + "YOUR_SIGN_SALT";
                    sign = "sign=" + Md5Utils.MD5EncodeTwo(sign_old).toLowerCase();
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////推送id////////////////////////////////////////
            String push = "";
            try{
                if(!TextUtils.isEmpty(AppConfig.DEVICETOKEN)){
                    push = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////个推ID////////////////////////////////////////
            try{
                if(!TextUtils.isEmpty(AppConfig.GETUI_CID)){
                    push = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
            ///////////////////////////uuid设备////////////////////////////////////////
            String uuid ="&uuid=" + DeviceUtils.getDeviceId(mContext);
            ///////////////////////////////////////////////////////////////////////
            url = new StringBuilder().append(url).append(tokenString).append(app_ver).append(build_num).append(os_ver).append(channel)
                    .append(time).append(sign).append("&os=android").append(push).append("").append(uuid)
                    .toString();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Holds the assembled string, or the unchanged urlOld when the outer block failed.
        return url;
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Every resume except the first reloads the page. The reload is skipped when a login
            // event has just started a signed load, for example after returning from a login
            // screen. Both flags are then reset.
            if(!firstLoad){
                if(!tokenRefreshing){
                   webView.reload();
                }
            }
            firstLoad = false;
            tokenRefreshing = false;
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent user) {
        // The loading dialog is hidden for every login event, including a null or failed one.
        hideLoadingDialog();
        if (user != null) {
            showMsg(user.getMessage());
            if (user != null && user.isSuccess()) {
               
                // Set before loadUrl so the onResume that follows a return from login does not
                // reload over this fresh page.
                tokenRefreshing = true;
                //重新获取Token
                webView.loadUrl(setTokenUrl(getActivity(), url + "?"));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindCloseEvent user) {
        try{
            closeOpration();
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
}
