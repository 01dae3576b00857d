/*
 * Same WebView shell as H5Activity, plus EventBus handling: the activity is registered in onCreate
 * and unregistered in free, and it handles ShowFlagResult after a share and SimpleCodeResult from
 * the share-back request. loadPage is the single place that adds the token to the URL, used for
 * the first load, for retries and for the reload after a reward. Every navigation is offered to
 * SchemeRouter before the WebView loads it.
 */
package com.ellara.app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.SchemeRouter;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.ShowFlagResult;
import com.bytedance.bdtracker.SimpleCodeResult;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.mainpage.manager.MainPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lucky-draw activity page (CommonUtils.toLuckyH5Activity, logged-in users only). The page is
 * opened with the user's token so the server knows whose draws it shows. Sharing it from the title
 * bar goes through ShareHelper.shareLucky; a completed share is reported with the activity id
 * (doPostLuckyShareBack), which earns another draw, and the page is reloaded to show it.
 */
public class LuckyH5Activity extends StepNoSlidingActivity {
    public static final String TAG = "LuckyH5Activity";

    public static final String INTENT_EXTRA_ID = "intent_extra_id";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";

    /**
     * Sent with the share-back request; when it is empty a completed share is ignored.
     */
    String luckyId;
    String title;
    String url;
    /**
     * Defaults to false, so the title bar stays hidden unless the opener asks for it.
     */
    boolean showBar = false;
    private WebView webView;
    private boolean loadFailed = false;
    RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events reach the two onEventMainThread methods only between this call and free.
        EventBusHelper.register(this);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_lucky_h5);
    }

    @Override
    protected void setupViews() {
        webView = (WebView) generateFindViewById(R.id.webview);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        setEnabledefault_keyevent(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets the page's script open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The closing URL is checked before SchemeRouter, so it always closes the page.
                if ("http://ellara_back/".equals(url)) {
                    closeOpration();
                    return true;
                }
                // Prize links into the app (comic, chapter, task ...) open the app's screens.
                if (SchemeRouter.accessAppComponet(url, getActivity())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Unlike H5Activity there is no loading dialog; only the empty view changes.
                if (!loadFailed) {
                    setEmpty(1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                setEmpty(0);
            }
        });
    }

    @Override
    protected void setupData() {
        luckyId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        showBar = getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR, false);
        titleLayout.setVisibility(showBar ? View.VISIBLE : View.GONE);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        if (!TextUtils.isEmpty(url)) {
            // The share button appears only when there is a page URL to share.
            showActionButton("分享");
        }
        loadPage();
    }

    private void loadPage() {
        // A missing URL or no network shows the empty view; a tap on it calls setEmptyClick, which
        // comes back here.
        if (TextUtils.isEmpty(url) || !isHasNet(getActivity())) {
            setEmpty(0);
            return;
        }
        // The URL goes to setTokenUrl ending in a separator: "/draw" becomes "/draw?", and
        // "/draw?a=1" becomes "/draw?a=1&".
        String separator = url.contains("?") ? "&" : "?";
        webView.loadUrl(MainPageManager.getInstance().setTokenUrl(getActivity(), url + separator));
    }

    @Override
    public void setEmptyClick() {
        // The retry does not check the network itself; loadPage does, and shows the empty view
        // again when offline.
        setEmpty(1);
        loadPage();
    }

    /**
     * The title bar's share button (android:onClick="onAction"). The shared link is the page's own
     * URL, without the user's token.
     */
    @Override
    public void onAction(View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String shareTitle = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
        ShareHelper.shareLucky(getActivity(), shareTitle, "", url, shareTitle);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back walks the page history before leaving, as in H5Activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The share screens post this after a successful share of a lucky page (share id "-2").
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowFlagResult result) {
        // Acted on only when isShow is true and the page has an activity id.
        if (result == null || !result.isShow() || TextUtils.isEmpty(luckyId)) {
            return;
        }
        try {
            // TAG is passed as the request's name, which is how the SimpleCodeResult below is
            // recognised.
            MainPageManager.getInstance().doPostLuckyShareBack(getActivity(), luckyId, TAG);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleCodeResult result) {
        // Results named anything other than TAG are ignored, and a failed share-back leaves the
        // page as it is.
        if (result == null || !TAG.equals(result.getNameStr())) {
            return;
        }
        if (result.isSuccess()) {
            // The page shows the draws left, so it is reloaded with the one just earned.
            loadPage();
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {
        // Unregistering ends event delivery, so no later result reloads the page after teardown.
        EventBusHelper.unregister(this);
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
