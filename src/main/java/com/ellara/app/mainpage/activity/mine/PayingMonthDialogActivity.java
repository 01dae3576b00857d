/*
 * Runs a dialog-style activity that places a paid subscription order with the server, hands the
 * returned order to either the Alipay SDK or the WeChat SDK, and then swaps to a panel showing
 * success or failure. initData reads the order parameters from the intent and registers a
 * broadcast receiver for the WeChat outcome. When NO_SHOW_UI is set it hides the dialog and starts
 * the chosen payment at once; otherwise the two payment rows start it on click. Alipay runs
 * PayTask.payV2 on a worker thread and posts the result map to the handler as message 1, while the
 * WeChat result arrives later through WxBuyReceiver. Both routes end in switchPanel(false) plus
 * showPayResult. A single lastPayClickTime field throttles payment starts from every entry point.
 */
package com.ellara.app.mainpage.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bytedance.bdtracker.AlipayAuthResult;
import com.bytedance.bdtracker.AlipayPayResult;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.CommonDialog;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the app's base activity, which calls the overridden setContentLayout, initViews,
 * initData, initListeners and free hooks, so view lookups and listeners live in those hooks rather
 * than in onCreate.
 */
public class PayingMonthDialogActivity extends StepNoSetBarBgActivity {
    private TextView titleView;
    private TextView statusView;
    /**
     * payMoney is shown as the price text, and payMonth is inserted into the success message; both
     * come straight from intent extras and may be null if the caller omits them.
     */
    String payMoney = "", payMonth = "";
    TextView showMoneyView;
    TextView payMoneyView;
    TextView closeButton;
    /**
     * Clickable rows on the choose panel; each starts its own payment route through the shared
     * throttle.
     */
    LinearLayout wxPushLayout, zfbPushLayout;
    public static final String TAG = "PayingDialogActivity";
    public static final String SHOW_WX_OR_ZFB = "show_wx_or_zfb";
    public static final String PAY_MONEY = "pay_money";
    public static final String PAY_MONTH = "pay_month";
    public static final String SHOW_MONEY = "show_money";
    public static final String SHOW_ID = "show_id";
    public static final String NO_SHOW_UI = "no_show_ui";
    /**
     * Intent key whose boolean value is forwarded unchanged to both server order requests.
     */
    public static final String PAY_ONE_TO_THREE_DAY = "pay_one_to_three_day";
    /**
     * noShowUi hides the dialog until a result is ready and starts payment without a click;
     * showWxOrZfb then picks the route, true for startWxPay and false for startZfbPay.
     */
    private boolean noShowUi, showWxOrZfb;
    private String comicId;
    RelativeLayout dialogLayout;
    int showMoney = 0;
    /**
     * showId is the product id sent with both order requests; it defaults to 0 when the extra is
     * missing.
     */
    int showId = 0;
    /**
     * Kept in step by switchPanel: true while the result panel is visible, and passed along in the
     * event posted on the back key.
     */
    boolean resultShown = false;
    /**
     * Set only by showPayResult; the back key posts a ChapterFlagResult only when this is true.
     */
    boolean paySuccess = false;
    /**
     * Defaults to 1 when the caller gives no value, and is echoed back in every ChapterFlagResult
     * this activity posts.
     */
    int readBeanStatus;
    boolean payOneToThreeDay = false;
    private PayingMonthDialogActivity.WxBuyReceiver wxBuyReceiver;
    private WeChatLoginShareHelper payChecker;
    /**
     * Time of the last accepted payment start, 0 meaning none yet. A new start is accepted only
     * when now - 1500 >= this value: with a last start at 10000, a tap at 11000 gives 9500 and is
     * ignored, while a tap at 11500 gives 10000 and goes through.
     */
    long lastPayClickTime = 0;
    private RelativeLayout chooseLayout, resultLayout;
    private TextView closeView, contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in free().
        EventBusHelper.register(this);
        // Non-release builds switch the Alipay SDK to its sandbox environment before any PayTask
        // is created, so test orders never reach the live service.
        if (!AppConfig.RELEASE) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // Makes the window span the full screen width while its height follows the content, giving
        // the dialog look.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dialog_pay_two);
    }

    /**
     * Shows exactly one of the two panels. resultShown is updated after the try block, so it still
     * changes even if a view lookup failed and threw.
     */
    private void switchPanel(boolean showChoose) {
        try {
            chooseLayout.setVisibility(showChoose ? View.VISIBLE : View.GONE);
            resultLayout.setVisibility(!showChoose ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        resultShown = !showChoose;
    }

    @Override
    protected void initViews() {
        // The views found here are used later by initData, initListeners and showPayResult, which
        // all assume these lookups succeeded.
        titleView = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusView = (TextView) generateFindViewById(R.id.tv_show_status);

        showMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_show_money);
        payMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_pay_money);

        closeButton = (TextView) generateFindViewById(R.id.tv_dialog_pay_close);

        wxPushLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_wx_pay_push);
        zfbPushLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_zfb_pay_push);

        chooseLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_choose);
        resultLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);

        closeView = (TextView) generateFindViewById(R.id.tv_pay_close);
        contentView = (TextView) generateFindViewById(R.id.tv_pay_content);

        CommonUtils.setTextViewSize(titleView);
        dialogLayout = (RelativeLayout) generateFindViewById(R.id.dialog_all);

    }

    /**
     * Fills the result panel for either outcome. Only the success branch posts a
     * ChapterFlagResult, tagged with TAG and true. Exceptions are passed to
     * CommonUtils.getException, so a missing view does not crash the payment flow.
     */
    private void showPayResult(boolean success) {
        try {
            if (success) {
                paySuccess = true;
                statusView.setBackgroundResource(R.drawable.icon_tank_vip);
                titleView.setText("开通成功");
                contentView.setText("已开通" + payMonth + "礼包");
                EventBusHelper.post(ChapterFlagResult.pullSuccess(readBeanStatus, true, TAG));
            } else {
                paySuccess = false;
                statusView.setBackgroundResource(R.drawable.icon_tank_vip_no);
                titleView.setText("开通失败");
                contentView.setText("开通失败，请重新尝试");
            }
            // In the no-UI mode the dialog was hidden in initData, so it is made visible only now,
            // once there is a result to show.
            if (noShowUi) {
                dialogLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {

        // Every flag and value below is read once here; later payment starts reuse these fields
        // rather than reading the intent again.
        noShowUi = getIntent().getBooleanExtra(NO_SHOW_UI, false);
        showWxOrZfb = getIntent().getBooleanExtra(SHOW_WX_OR_ZFB, false);

        payOneToThreeDay = getIntent().getBooleanExtra(PAY_ONE_TO_THREE_DAY, false);

        comicId = getIntent().getStringExtra("to_pay_month_comicid");

        readBeanStatus = getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);

        payMonth = getIntent().getStringExtra(PAY_MONTH);

        // showMoneyView gets the price but is hidden at once; the visible price is payMoneyView,
        // with a currency prefix added.
        showMoneyView.setText(payMoney);
        showMoneyView.setVisibility(View.GONE);

        payMoneyView.setText("¥ " + payMoney);

        // Every launch begins on the choose panel, whatever the mode.
        switchPanel(true);
        // payChecker is used only to test whether the WeChat app is installed before sending a
        // WeChat request.
        payChecker = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
        wxBuyReceiver = new PayingMonthDialogActivity.WxBuyReceiver();
        IntentFilter intentFilterbuy = new IntentFilter();
        // The receiver reacts only to this action; WxBuyReceiver checks the same string again
        // before reading the result code.
        intentFilterbuy.addAction("com.dmzj.manhua.api.openapi.wechat.getcode.buy");
        getActivity().registerReceiver(wxBuyReceiver, intentFilterbuy);

        // Auto-start path. On a fresh instance lastPayClickTime is still 0, so the throttle check
        // lets the first start through.
        if (noShowUi) {
            dialogLayout.setVisibility(View.GONE);
            if (showWxOrZfb) {
                long time = DateTimeUtils.getNowSecondNumberTwo();
                if (lastPayClickTime == 0 || time - 1500 >= lastPayClickTime) {
                    lastPayClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    startWxPay();
                }
            } else {
                long time = DateTimeUtils.getNowSecondNumberTwo();
                if (lastPayClickTime == 0 || time - 1500 >= lastPayClickTime) {
                    lastPayClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    startZfbPay();
                }
            }
        }
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so results
     * posted from the Alipay worker thread are handled where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the raw result map from PayTask.payV2, sent by startAliPay.
                case 1: {
                    try {
                        @SuppressWarnings("unchecked")
                        AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                        if (payResult == null) {
                            CommonUtils.showToastMessage(PayingMonthDialogActivity.this, "支付失败");
                        } else {
                            String result = payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            String memo = payResult.getMemo();
                            // On the success status, the result string must parse as JSON holding
                            // an alipay_trade_app_pay_response object. getJSONObject throws if
                            // that key is absent, and the catch below then leaves the choose panel
                            // in place.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                try {
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject json_content = null;
                                        json_content = new JSONObject(result);
                                        JSONObject jsonObject = json_content.getJSONObject("alipay_trade_app_pay_response");
                                        if (jsonObject != null) {
                                            jsonObject.optString("out_trade_no");
                                            switchPanel(false);
                                            showPayResult(true);

                                        }
                                    }
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                }
                            } else {
                                // Any status other than the success one, including a cancel, moves
                                // to the result panel with the failure text.
                                switchPanel(false);
                                showPayResult(false);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    break;
                }
                // Message 2 handles an authorization result map; success needs both the status and
                // the result code shown, and either way a toast shows the auth code.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        CommonUtils.showToastMessage(getActivity(), "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        CommonUtils.showToastMessage(getActivity(), "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult event) {


    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Unregisters the receiver that initData registered; the two calls must stay paired or the
     * receiver outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxBuyReceiver);
    }

    @Override
    protected void initListeners() {
        // The result panel closes through closeOpration, while the choose panel's close button
        // simply finishes the activity.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both rows share lastPayClickTime, so a tap on the other method inside the throttle
        // window is ignored as well.
        wxPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = DateTimeUtils.getNowSecondNumberTwo();
                if (lastPayClickTime == 0 || time - 1500 >= lastPayClickTime) {
                    lastPayClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    startWxPay();
                }
            }
        });
        zfbPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = DateTimeUtils.getNowSecondNumberTwo();
                if (lastPayClickTime == 0 || time - 1500 >= lastPayClickTime) {
                    lastPayClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    startZfbPay();
                }

            }
        });

    }

    /**
     * Asks the server for an order with showId, comicId and payOneToThreeDay. On code 0, data
     * holds the order string for the Alipay SDK. Any other code closes the activity only in no-UI
     * mode; otherwise the choose panel stays open with no message.
     */
    private void startZfbPay() {
        LoginPageManager.getInstance().doPostVipZFBPay(
                getActivity(),
                showId,
                new OkhttpHelper.HttpCallback() {
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(result);
                            // A body without a numeric code reads as -1 and takes the non-success
                            // branch.
                            int codeId = jsonObject.optInt("code", -1);
                            if (codeId == 0) {
                                String url = jsonObject.optString("data");
                                if (!AppConfig.RELEASE) {
                                    url.replace("+", "%20");
                                }
                                // Every '+' in the order string is rewritten as '%20' before it is
                                // handed to the SDK; for example "a+b" becomes "a%20b".
                                url = url.replace("+", "%20");
                                startAliPay(url);
                            } else {
                                if (noShowUi) {
                                    closeOpration();
                                }
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    // onFailed receives an HTTP status, and showMsg maps it to a toast, or to a
                    // logout dialog for 401.
                    public void onFailed(Call call, final int code) throws IOException {
                        showMsg(getActivity(), code);

                    }

                    public void failed(Call call, IOException e) {
                        showMsg("下单失败");
                    }
                },
                comicId, payOneToThreeDay);

    }

    /**
     * Asks the server for a WeChat order and copies the fields of data into a PayReq. The
     * timestamp is read as a long and turned back into a string, so a missing value becomes "0".
     * Sending the request only opens WeChat; the outcome arrives later through WxBuyReceiver.
     */
    private void startWxPay() {
        LoginPageManager.getInstance().doPostWXPayTwo(
                getActivity(),
                showId,
                new OkhttpHelper.HttpCallback() {
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = null;
                            jsonObject = new JSONObject(result);
                            int codeId = jsonObject.optInt("code", -1);
                            if (codeId == 0) {
                                JSONObject jsonObject_content = jsonObject.optJSONObject("data");
                                PayReq request = new PayReq();
                                request.appId = jsonObject_content.optString("appid");
                                request.partnerId = jsonObject_content.optString("partnerid");
                                request.prepayId = jsonObject_content.optString("prepayid");
                                request.nonceStr = jsonObject_content.optString("noncestr");
                                request.timeStamp = jsonObject_content.optLong("timestamp") + "";
                                request.packageValue = jsonObject_content.optString("package");
                                request.sign = jsonObject_content.optString("sign");
                                // An empty appid means no usable order came back, so a toast is
                                // shown, and in no-UI mode the activity closes, since the user has
                                // no dialog to dismiss.
                                if (!request.appId.isEmpty()) {
                                    // The API object is created with the appid from this order
                                    // rather than a fixed one, and only after the WeChat app is
                                    // confirmed to be installed.
                                    if (payChecker.isWeChatAppInstalled(getActivity())) {
                                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), request.appId);
                                        api.sendReq(request);
                                    } else {
                                        showMsg("请您先安装微信客户端");
                                        if (noShowUi) {
                                            closeOpration();
                                        }

                                    }

                                } else {
                                    CommonUtils.showToastMessage(getActivity(), "获取订单失败");
                                    if (noShowUi) {
                                        closeOpration();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {

                        }
                    }

                    public void onFailed(Call call, final int code) throws IOException {
                        showMsg(getActivity(), code);

                    }

                    public void failed(Call call, IOException e) {
                        showMsg("下单失败");
                    }
                },
                comicId, payOneToThreeDay);

    }

    @Override
    protected void handleCustomMessage(Message msg) {


    }

    /**
     * Turns the WeChat result broadcast into the result panel. Only BaseResp.ErrCode.ERR_OK counts
     * as success; any other code, including -1 when the extra is missing, shows failure.
     */
    class WxBuyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());
            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                int codeBuy = intent.getIntExtra("intent_extra_code_buy", -1);
                if (codeBuy == BaseResp.ErrCode.ERR_OK) {
                    switchPanel(false);
                    showPayResult(true);
                } else {
                    switchPanel(false);
                    showPayResult(false);
                }
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the user finishes in the Alipay screen, so it runs on a new
     * thread. The result reaches the UI only through the handler message, never directly.
     */
    private void startAliPay(final String url) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {

                    PayTask alipay = new PayTask(PayingMonthDialogActivity.this);
                    // The true argument asks the SDK to show its own loading view while the
                    // payment starts.
                    Map<String, String> result = alipay.payV2(url, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The back key never reaches super. If payment succeeded, a ChapterFlagResult is posted first,
     * carrying resultShown and an empty tag, and then closeOpration runs, so back and the close
     * view end the same way.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 将侦听扩展，消费掉【返回键】事件
                if (paySuccess) {
                    EventBusHelper.post(ChapterFlagResult.pullSuccess(readBeanStatus, resultShown, ""));
                }
                closeOpration();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps an HTTP failure code to user feedback on the UI thread through the application's
     * runOnUiTread. Codes 500 to 509 give a server-error toast; 403, 404, 405, 406 and 409 give a
     * page-error toast. Both toasts appear only in non-release builds.
     */
    public void showMsg(
            final Activity activity,
            final int code) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (code == 500 || code == 501 || code == 502 || code == 503 || code == 504 || code == 505
                                || code == 506 || code == 507 || code == 508 || code == 509) {
                            String info = "服务器错误";
                            if (!TextUtils.isEmpty(info) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, info);
                            }
                        } else if (code == 404 || code == 403 || code == 405 || code == 406 || code == 409) {
                            String info = "页面错误";
                            if (!TextUtils.isEmpty(info) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, info);
                            }
                        } else if (code == 401) {
                            UserDao.deleteAll();
                            EventBus.getDefault().post(PullEvent.pullSuccess(true, "", null));
                            final CommonDialog commonDialog = new CommonDialog(activity);
                            commonDialog.setTitle(activity.getString(com.ellara.app.R.string.txt_warning))
                                    .setMessage(activity.getString(com.ellara.app.R.string.login_login_confirms_logout))
                                    .setOnCinfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                            CommonUtils.toLoginActivity(activity);
                                        }
                                    }).setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Any other code is shown with the code in front, so 418 becomes
                            // "418错误", again only outside release builds.
                            String info = code + "错误";
                            if (!TextUtils.isEmpty(info) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, info);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);

                    }

                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
