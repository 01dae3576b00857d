/*
 * Shows the rewards task page in a WebView. initData reads the stored user and calls lazyLoad.
 * Once the fragment is loaded and visible, lazyLoad loads the task URL with query parameters from
 * setTokenUrl the first time and plainly reloads after that. Login and pull events clear
 * tokenLoaded, so the next load rebuilds the URL. The WebViewClient routes app links, records the
 * last URL and toggles the empty state, and onBackPressed uses that URL to decide whether to step
 * back in web history.
 */
package com.ellara.app.mainpage.fragment.benefits;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.BenefitsFragmentSelectListener;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.SchemeRouter;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BenefitsWebViewFragment extends StepOnInvisibleFragment implements View.OnClickListener{
    public static final String TAG = "BenefitsWebViewFragment";
    View rootView;
    /**
     * Stored user read in initData and replaced by login events; lazyLoad loads nothing while it
     * is null.
     */
    LoginUserBean loginUser;
    private WebView webView;
    private WebSettings webSettings = null;
    String taskUrl = com.ellara.app.publichttp.OkhttpHelper.toBackend("https://m.comicapp.example/ji/task");
    /**
     * Last URL the page navigated to by itself; onBackPressed compares it, without its query, to
     * taskUrl.
     */
    String currentUrl = "";
    /**
     * False means the next visible load must build a fresh parameterised URL; true means a plain
     * reload is enough.
     */
    boolean  tokenLoaded = false;
    /**
     * Set by lazyLoad and cleared in onInvisible; back presses are only handled while it is true.
     */
    boolean pageVisible = false;
    private BenefitsFragmentSelectListener hostCallback;
    @Override
    public void onStart() {
        super.onStart();
        // Passes this fragment to the host's onSelectedFragment on every start, not only the
        // first.
        if(hostCallback != null){
            hostCallback.onSelectedFragment(this);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // hostCallback is only set when the host activity implements BenefitsFragmentSelectListener.
        if(getActivity() instanceof BenefitsFragmentSelectListener){
            hostCallback = (BenefitsFragmentSelectListener)getActivity();
        }
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_cartoon_benefits_webview,null);
        }
        return  rootView;
    }
    @Override
    protected void initViews() {
        webView = rootView.findViewById(R.id.webview);
        webView.setBackgroundColor(0); // 设置背景色
        // Both the color and the background alpha are cleared so the layout behind the WebView
        // shows through.
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Pages are always fetched from the network, so each reload gets fresh task state.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        try {


            WindowManager wm = (WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE);

            // Picks an initial zoom from the display width in pixels: 720 is over 650 and gives
            // 190, 480 gives 140, and exactly 300 falls through to 100.
            int scale = wm.getDefaultDisplay().getWidth();

            if (scale > 650) {
                webView.setInitialScale(190);
            } else if (scale > 520) {
                webView.setInitialScale(160);
            } else if (scale > 450) {
                webView.setInitialScale(140);
            } else if (scale > 300) {
                webView.setInitialScale(120);
            } else {
                webView.setInitialScale(100);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are not handled in the WebView; the URL goes to whichever app
                    // handles a view intent, and if none does the exception is only logged.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    CommonUtils.getException(ae);
                } catch (Exception e) {
                    CommonUtils.getException(e);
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
                // Links the router handles are consumed, so they never load in the page or change
                // currentUrl.
                if(SchemeRouter.accessAppComponet(url,getActivity())){
                    return true;
                }
                currentUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the empty state that lazyLoad sets before loading.
                updateEmptyState(false);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On API 23 and later this is the error path; the base implementation also
                // forwards main-frame errors to the older callback below.
                updateEmptyState(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Acting only below API 23 keeps one error from being handled twice on newer
                // devices.
                if (Build.VERSION.SDK_INT >= 23) {
                    //高版本重写了
                } else {
                    updateEmptyState(true);
                }
            }
        });
    }
    @Override
    protected void initData() {
        loginUser = UserDao.queryUserOne();
        loaded = true;
        lazyLoad();
        // currentUrl starts as the task page URL until the page navigates elsewhere.
        currentUrl = taskUrl;
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root lets createContentView give it to the next container.
        if(rootView !=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }
    @Override
    protected void handleMessage(Message msg) {

    }
    @Override
    protected void onReady() {

    }

    @Override
    public void lazyLoad() {

        try {
            if(!loaded || !visible){
                return;
            }
            pageVisible = true;
            // The empty state is shown first and cleared by onPageFinished; without a user or
            // network it stays shown and the WebView is left as it was.
            updateEmptyState(true);
            if(loginUser !=null && isHasNet(getActivity())){
                webView.setVisibility(View.VISIBLE);
                if(!tokenLoaded){
                    // The trailing "?" starts the query that setTokenUrl appends to; tokenLoaded
                    // is set only after loadUrl returns.
                    webView.loadUrl(setTokenUrl(getActivity(),taskUrl + "?"));
                    tokenLoaded = true;
                }else {
                    // Later visible loads, including each onResume, reload whatever page is
                    // showing rather than the task URL.
                    webView.reload();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInvisible() {
        pageVisible = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if(event ==null){
            return;
        }
        // A new login replaces the stored user and forces the next load to carry the new token.
        loginUser = event.getLoginUserBean();
        tokenLoaded = false;
        lazyLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if(event ==null){
            return;
        }
        if(event.isSuccess()){
            // Only a successful pull forces a parameterised reload; a failed one changes nothing.
            tokenLoaded = false;
            lazyLoad();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls lazyLoad, which returns at once unless the fragment is loaded and
        // visible.
        lazyLoad();
    }

    /**
     * 处理手机按键
     */
    public boolean onBackPressed() {
        String currentPageStr = "";
        try {
            if(!TextUtils.isEmpty(currentUrl)){
                // Drops the query so only the page address is compared: "a/task?x=1" becomes
                // "a/task".
                currentPageStr = currentUrl.split("\\?")[0];
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
        // Steps back only while visible, with history to go back to, and away from the task page
        // itself; true tells the caller the press was consumed.
        if(pageVisible ==true && webView.canGoBack() && !taskUrl.equals(currentPageStr)){
            webView.goBack();
            return  true;
        }
        return false;
    }


    private void updateEmptyState(boolean type) {
        try {
            setEmptyFour(rootView,type);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult event) {
        if(event ==null){
            return;
        }
        if(event.isSuccess()){
            int type = event.getNumber();
            // Only successful events with number TWO pass these checks.
            if(type !=RefreshCountResult.TWO){
                return;
            }

        }
    }

    /**
     * 设置taken值
     */
    public String setTokenUrl(Activity activity, String url) {
        try {
            String token = "";
            // A local lookup shadows the field, so the newest stored user is used even if the
            // field is stale.
            LoginUserBean loginUser = UserDao.queryUserOne();
            // The token comes from the logged-in user's api_token, or else from the stored setting
            // under that key; with neither, no api_token part is added.
            if (loginUser !=null && !TextUtils.isEmpty(loginUser.getApi_token())) {
                token = "api_token=" + loginUser.getApi_token() + "&";
            } else {
                try {
                    Announcement pullOpt = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
                    if(pullOpt !=null){
                        if(!TextUtils.isEmpty(pullOpt.getContent())){
                            token = "api_token=" + pullOpt.getContent() + "&";
                        }
                    }
                } catch (Exception e) {

                }
            }
            String app_ver = "";
            try {
                // Each part ends in "&" so plain concatenation forms the query, and a part whose
                // lookup throws is left out as an empty string.
                app_ver = "app_ver=" + ChannelUtils.getVersionName(activity) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String build_num = "";
            try {
                build_num = "build_num=" + ChannelUtils.getVersionCode(activity) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String os_ver = "";
            try {
                os_ver = "os_ver=" + ChannelUtils.getSystemVersion() + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String channel = "";
            try {
                channel = "channel=" + ChannelUtils.getChannelName(activity) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String time_str = "";
            long now = 0;
            try {
                now = DateTimeUtils.getNowSecondNumber();
                time_str = "time=" + now + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String sign = "";
            try {
                // The sign is only added when the time part succeeded. It is the lowercased
                // Md5Utils.MD5EncodeTwo of the same seconds value followed by a fixed suffix, so it
                // matches the time parameter sent.
                if (!TextUtils.isEmpty(time_str)) {
                    String sign_no = now + "<sign-salt>";
                    sign = "sign=" + (Md5Utils.MD5EncodeTwo(sign_no)).toLowerCase();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String tuisong_token = "";
            try {
                if (!TextUtils.isEmpty(AppConfig.DEVICETOKEN)) {
                    // The push fields begin with "&" instead of ending with one, since they follow
                    // the sign part, which has no trailing separator.
                    tuisong_token = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String getui_cid_str = "";
            try {
                if (!TextUtils.isEmpty(AppConfig.GETUI_CID)) {
                    getui_cid_str = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String uuid_str = "";
            // This part has no try of its own; if the device id lookup throws, the outer catch
            // returns the url argument unchanged, because url is only reassigned at the end.
            uuid_str = "&uuid=" + DeviceUtils.getDeviceId(activity);
            // With a user token and time 1000 the result reads like url +
            // "api_token=T&app_ver=…&build_num=…&os_ver=…&channel=…&time=1000&sign=…&os=android&apptype=official&uuid=…",
            // with dev_token and getui_cid added only when set.
            url = url + token + app_ver + build_num + os_ver + channel + time_str + sign + "&os=android" + "&apptype=official" + tuisong_token + getui_cid_str + uuid_str;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return url;
    }







}
