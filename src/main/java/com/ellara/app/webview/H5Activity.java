/*
 * Shows one web page in a WebView under a title bar, through the StepActivity hooks: setupLayout
 * inflates the layout, setupViews configures the WebView and its callbacks, and setupData reads
 * the intent and starts the load. Page callbacks switch the empty view with setEmpty. loadFailed
 * keeps an error visible through the onPageFinished that still follows it. Tapping the empty view
 * retries, and Back first steps back through the page history.
 */
package com.ellara.app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

/**
 * A plain web page (user agreement, privacy policy ...) under a title bar, opened by
 * CommonUtils.toH5Activity with a title, a URL and whether to show the loading dialog.
 */
public class H5Activity extends StepActivity {
    public static final String TAG = "H5Activity";

    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_IS_SHOW_LOAD = "intent_is_show_load";

    String title;
    String url;
    boolean showLoad = false;
    /**
     * Set by onReceivedError and cleared when the next page starts, so it describes only the
     * current load.
     */
    boolean loadFailed = false;
    private WebView webView;
    RelativeLayout titleLayout;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_h5);
    }

    @Override
    protected void setupViews() {
        webView = (WebView) generateFindViewById(R.id.webview);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        setEnabledefault_keyevent(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages are never served from cache, so nothing shows offline; setupData and setEmptyClick
        // check isHasNet before loading.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads are handed to whatever app views the URL; when none exists the
                    // failure is only logged.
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
                // The page closes the activity by navigating to this fixed URL; returning true
                // keeps the WebView from trying to load it.
                if ("http://ellara_back/".equals(url)) {
                    closeOpration();
                    return true;
                }
                // The default answer is false, so every other URL loads inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                if (showLoad) {
                    // The loading dialog appears only when the opener asked for it; both
                    // onPageFinished and onReceivedError hide it.
                    showLoadingDialog("");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
                if (!loadFailed) {
                    // After an error onPageFinished still runs; skipping setEmpty(1) then keeps
                    // the state set by onReceivedError.
                    setEmpty(1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                hideLoadingDialog();
                // Marks the page as failed so the onPageFinished that follows leaves the empty
                // view showing.
                setEmpty(0);
            }
        });
    }

    @Override
    protected void setupData() {
        showLoad = getIntent().getBooleanExtra(INTENT_IS_SHOW_LOAD, false);
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        titleLayout.setVisibility(View.VISIBLE);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        // With no URL or no network nothing is loaded and the empty view shows; a tap on it goes
        // to setEmptyClick.
        if (TextUtils.isEmpty(url)) {
            setEmpty(0);
            return;
        }
        if (!isHasNet(getActivity())) {
            setEmpty(0);
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void setEmptyClick() {
        // The empty view doubles as "tap to retry".
        if (webView != null && !TextUtils.isEmpty(url) && isHasNet(getActivity())) {
            setEmpty(1);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back walks the page's own history first; only on the first page does the key reach the
        // base activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {
        hideLoadingDialog();
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
