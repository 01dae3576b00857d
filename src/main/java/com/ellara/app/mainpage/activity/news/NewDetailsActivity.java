/*
 * Shows one news item. initData asks MainPageManager for the detail of the id passed in the
 * intent, tagged with TAG. When the matching UpdateResult arrives, the EventBus handler fills the
 * title, the publish time and the WebView. The WebView is set up in initView, hands downloads to
 * outside apps, and takes the back key for its own history before the activity does. The loaded
 * detail is kept in detailBean, which Onshare reads to share the item.
 */
package com.ellara.app.mainpage.activity.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.UpdateBaseBean;
import com.bytedance.bdtracker.UpdateResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.MainPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDetailsActivity extends StepActivity implements View.OnClickListener {


    public final static String INTENT_ID = "intent_extra_id";
    public static final String INTENT_IS_SHOW_LOAD = "intent_is_show_load";

    public static final String TAG = "NewDetailsActivity";

    TextView webNameTv, postTimeTv;
    UpdateBaseBean detailBean;
    RelativeLayout titleLayout;
    String newsId;
    private WebView webView;
    private WebSettings webSettings = null;
    private boolean showLoading = false;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // Registering before super.onCreate puts the subscriber in place first, so a result posted
        // while the base onCreate runs can still be received.
        EventBusHelper.register(this);
        super.onCreate(arg0);
    }

    @Override
    protected void setLayout() {
        /** 设置布局 */
        setContentView(R.layout.activity_h5_new_detail);
        /** 初始化标题 */
        setTitle("新闻资讯");
    }

    @Override
    protected void initView() {
        postTimeTv = (TextView) generateFindViewById(R.id.tv_new_post_time);
        webNameTv = (TextView) generateFindViewById(R.id.tv_new_web_name);
        webView = (WebView) generateFindViewById(R.id.webview);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        setEnabledefault_keyevent(false);


        webSettings = webView.getSettings();
        // 设置JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 将图片调整到适合webView大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Resources referenced by the content, such as images, are fetched without using the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // getDimension returns pixels as a float, already scaled for the screen. The cast drops
        // the fraction, e.g. 42.7 becomes 42, and that number becomes the default font size.
        int fontSize = (int) (this.getResources().getDimension(R.dimen.txt_size_sixteen_pt));
        webSettings.setDefaultFontSize(fontSize);


        //  隐藏相关webview默认的滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        //下载链接交给外部应用打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // ACTION_VIEW lets whichever app handles the URL take the download. If none is
                // installed, the ActivityNotFoundException is only logged and the page stays.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    NewDetailsActivity.this.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.getException(e);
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
        // 辅助WebView设置处理关于页面跳转,页面请求等操作
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigating to this fixed URL closes the screen. The super call still decides
                // whether the WebView loads it.
                if ("http://comic-back.example".equals(url)) {
                    NewDetailsActivity.this.closeOpration();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面加载完成后
                super.onPageFinished(view, url);

            }
        });
        // On API 19 and up, text autosizing replaces the SINGLE_COLUMN algorithm set above. Older
        // versions use NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");


    }

    @Override
    protected void initData() {
        // Loading of the body defaults to on when the extra is missing. When it is false, only the
        // title and time are shown.
        showLoading = getIntent().getBooleanExtra(INTENT_IS_SHOW_LOAD, true);
        newsId = getIntent().getStringExtra(INTENT_ID);
        MainPageManager.getInstance().doGetNewDetail(getActivity(), newsId, TAG);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        try {
            // The back key first steps back through pages opened inside the WebView. The activity
            // handles it only when there is no history or an exception was logged.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return super.onKeyUp(keyCode, event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //订阅，并threadMode = ThreadMode.MAIN，订阅再ui线程
    public void onEventMainThread(UpdateResult mEntity) {

        if (mEntity == null) {
            return;
        }
        try {
            // Results for other screens share this event type, so only ones tagged with this
            // screen's TAG are used.
            if (!TAG.equals(mEntity.getNameStr())) {
                return;
            }
            if (mEntity.getMainUpdateBaseBeans() == null) {
                return;
            }

            if (mEntity.isSuccess()) {
                detailBean = mEntity.getMainUpdateBaseBeans();
                if (detailBean != null) {
                    webNameTv.setText(detailBean.getTitle());
                    postTimeTv.setText(detailBean.getPublish_at());
                    if (showLoading) {
                        // The CSS goes into the header and the server content follows. For
                        // example, content "<p>x</p>" gives
                        // <html><header><style>…</style></header><p>x</p></html>. The null base
                        // URL leaves relative links in it with no site to resolve against.
                        String html = "<html><header>" + cssStyle + "</header>" + detailBean.getContent() + "</html>";
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();

    }

    /**
     * Makes images fill the width with their aspect ratio kept, removes the side and top margins,
     * sets 1.5 line spacing and wraps long words.
     */
    String cssStyle = "<style type=\"text/css\"> img {width:100%;height:auto;}" +
            "body {margin-right:0px;margin-left:0px;margin-top:0px;line-height:1.5;word-wrap:break-word;}</style>";

    public void Onshare(View view) {
        try {
            // Nothing is shared until a successful result has filled detailBean.
            if (detailBean == null) {
                return;
            }
            // The id is passed both as text and as is, and the title three times, together with a
            // fixed icon image address.
            ShareHelper.shareTwo(
                    detailBean.getId() + "",
                    getActivity(),
                    detailBean.getTitle(),
                    "https://static.comic-images.example/icon/app/app_icon_40_v2.png",
                    detailBean.getId(),
                    detailBean.getTitle(),
                    false,
                    detailBean.getTitle()
            );
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }

        }
    }
}
