/*
 * Shows the intent's URL as given in a WebView, with none of the added query parameters, event
 * subscriptions or error placeholder. setupViews configures the WebView settings and a width-based
 * initial scale, sends downloads to outside apps and watches navigation. setupData then reads the
 * extras and starts the single load. Each time a page finishes, the client calls the page's global
 * isApp() function. The back URL calls closeOpration, and the back key walks WebView history until
 * it is empty.
 */
package com.ellara.app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

public class UserH5Activity extends StepActivity implements View.OnClickListener {
     public static  final String TAG = "H5Activity";

     /**
      * Read from INTENT_EXTRA_IS_SHOW_BAR in setupData, where it only decides whether the title
      * layout is shown.
      */
     private  boolean showBar = false ;
    /**
     * 是否显示
     */

    public static final String  INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";
    /**
     * Missing extras fall back to the app name for the title and an empty string for the URL.
     */
    public static final String  INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String  INTENT_EXTRA_URL = "intent_extra_url";
    String title ;
    String url;
    private WebView webView;
    RelativeLayout titleLayout ;
    private WebSettings webSettings =null;
   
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
        // No caching, so every load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);

        //////////////////////////////////////////
        webView.setHorizontalScrollBarEnabled(false);//水平不显示  
        webView.setVerticalScrollBarEnabled(false); //垂直不显示 
        // Scale uses the same strict width thresholds, in pixels: 720 gives 190, 480 gives 140,
        // and 300 or less gives 100.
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

        // Download URLs are passed to any app that can view them, and if none exists the exception
        // is only logged.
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
                // The sentinel URL calls closeOpration, yet super's result is still returned for
                // it like any other URL.
                if ("http://ellara_back/".equals(url)) {
                    closeOpration();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page finish, including pages reached by links, so each page
                // gets its isApp() call.
                webView.loadUrl("javascript:isApp()");
            } 
        }); 
    }

    @Override
    protected void setupData() {
        showBar = getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR,false);//默认不显示
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE)==null?getString(R.string.app_name):getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL)==null?"":getIntent().getStringExtra(INTENT_EXTRA_URL);
        titleLayout.setVisibility(showBar?View.VISIBLE:View.GONE);
        setTitle(title);
        // Loaded exactly as given, with no query parameters added. A missing extra loads the empty
        // string.
        webView.loadUrl(url);
    }

  
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through WebView history until none is left, then the base class handles the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();//返回前一个页面
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Does nothing here: the WebView reference is kept, and no EventBus registration exists to
     * undo.
     */
    @Override
    public void free() {
       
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
}
