/*
 * Lets the user pay for chapter content with WeChat Pay or Alipay from a dialog-style activity,
 * then shows the outcome and tells other screens through EventBus. initData reads the amounts and
 * ids from the intent. Each pay button asks the server for an order through LoginPageManager. A
 * WeChat order goes to the WeChat SDK, and its result comes back as a broadcast caught by
 * WxPayResultReceiver. An Alipay order is paid on a worker thread, whose result map goes to
 * payHandler on the main thread. Both paths end in showPayState(false) and then showPayResult,
 * which switch the dialog from the chooser to the result panel and set paySuccess and payFailed.
 */
package com.ellara.app.mainpage.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.bytedance.bdtracker.NextChapterResult;
import com.bytedance.bdtracker.ChapterFlagOutcomeResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.CommonDialog;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PullEvent;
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

public class PayingAllNumberChapterDialogActivity extends StepNoSetBarBgActivity {

    /**
     * Used as the log tag and as the source tag of the ChapterFlagOutcomeResult posted on Back.
     */
    public static final String TAG = "PayingDialogActivity";

    /**
     * Intent extra keys read in initData. The status type uses the literal key
     * "CartoonReadBeanStatus" instead of one of these.
     */
    public static final String PAY_MONEY = "pay_money";
    public static final String SHOW_ID = "show_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String SHOW_MONEY = "show_money";
    RelativeLayout dialogLayout;

    /**
     * payMoney is shown in showMoneyText and in the success message. showMoney is the whole-number
     * amount shown in payMoneyText. showId and chapterId go with both order requests.
     */
    String payMoney = "";
    int showMoney = 0;
    int showId = 0;
    String chapterId = "0";
    TextView payMoneyText;
    TextView showMoneyText;
    LinearLayout wxPayLayout;
    LinearLayout aliPayLayout;
    private WxPayResultReceiver payResultReceiver;

    /**
     * Set only by showPayResult. The close button and Back read it to decide whether to post
     * ChapterFlagOutcomeResult.
     */
    boolean paySuccess = false;


    /**
     * Read from the intent with a default of 1 and passed unchanged into every event this dialog
     * posts.
     */
    int statusType;


    /**
     * Shared by both pay buttons, so an accepted WeChat click also blocks an Alipay click for the
     * same interval. 0 means no click has been accepted yet.
     */
    long lastClickTime = 0;
    String extraData = "";


    TextView closeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in free(). The empty NextChapterResult handler below is
        // this activity's only subscriber method.
        EventBusHelper.register(this);
        // Non-release builds point the Alipay SDK at its sandbox before any PayTask is created.
        if (!AppConfig.RELEASE) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dialog_pay);
    }

    private RelativeLayout chooseLayout;
    private RelativeLayout resultLayout;
    private TextView closeButton;
    private TextView contentText;
    private TextView titleText;

    /**
     * true shows the chooser, hides the result panel and clears payFailed. false does the reverse
     * and sets payFailed. The flag is set even if the visibility change throws.
     */
    private void showPayState(boolean flagType) {
        //显示选择的话
        try {
            chooseLayout.setVisibility(flagType ? View.VISIBLE : View.GONE);
            //显示结果
            resultLayout.setVisibility(flagType ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        payFailed = flagType ? false : true;
    }

    private TextView statusText;

    @Override
    protected void initView() {
        titleText = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusText = (TextView) generateFindViewById(R.id.tv_show_status);
        showMoneyText = (TextView) generateFindViewById(R.id.tv_dialog_show_money);
        payMoneyText = (TextView) generateFindViewById(R.id.tv_dialog_pay_money);
        closeText = (TextView) generateFindViewById(R.id.tv_dialog_pay_close);
        wxPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_wx_pay_push);
        aliPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_zfb_pay_push);
        //选择 和结果界面
        chooseLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_choose);
        resultLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);
        closeButton = (TextView) generateFindViewById(R.id.tv_pay_close);
        contentText = (TextView) generateFindViewById(R.id.tv_pay_content);
        CommonUtils.setTextViewSize(titleText);
        dialogLayout = (RelativeLayout) generateFindViewById(R.id.dialog_all);

    }

    /**
     * 是否已显示结果界面
     */
    boolean payFailed = false;

    /**
     * Callers always call showPayState(false) first, so this only fills in a panel that is already
     * visible. Success also records paySuccess and tells listeners right away. Failure only
     * changes the icon and text.
     */
    private void showPayResult(boolean paySuccess) {
        try {
            if (paySuccess) {
                this.paySuccess = true;
                String money = payMoney;
                statusText.setBackgroundResource(R.drawable.icon_tank);
                titleText.setText("充值成功");
                contentText.setText("已成功充值" + money);
                // Posted once for each successful result, at the moment the result arrives, with
                // true and this activity's source tag.
                EventBusHelper.post(NextChapterResult.pullSuccess(statusType, true, "PayingDialogActivity"));
            } else {
                this.paySuccess = false;
                statusText.setBackgroundResource(R.drawable.icon_tank_two);
                titleText.setText("支付失败");
                contentText.setText("支付失败失败失败失败失败");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        // A missing string extra makes payMoney or chapterId null in place of their field
        // defaults. The int extras fall back to 1 for statusType and 0 for the others.
        statusType = getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        chapterId = getIntent().getStringExtra(CHAPTER_ID);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);
        showMoneyText.setText(payMoney);
        // Only whole amounts are shown. For example, showMoney 30 gives "¥ 30.00".
        payMoneyText.setText("¥ " + showMoney + ".00");
        // The dialog always starts on the chooser, with payFailed false.
        showPayState(true);
        payHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
        //注册结果监听器
        payResultReceiver = new WxPayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dmzj.manhua.api.openapi.wechat.getcode.buy");
        // Android 13 added the export flags. RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(payResultReceiver, intentFilter);
        }


    }

    private WeChatLoginShareHelper payHelper;


    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ChapterFlagOutcomeResult is posted only after a successful payment. The dialog
                // closes either way.
                if (PayingAllNumberChapterDialogActivity.this.paySuccess) {
                    EventBusHelper.post(ChapterFlagOutcomeResult.pullSuccess(statusType, paySuccess, "PayingDialogActivity"));
                }
                closeOpration();
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly, without posting any event and without going through
                // closeOpration.
                finish();
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = DateTimeUtils.getNowSecondNumberTwo();
                // 限制点击速率
                if (lastClickTime == 0 || nowTime - 1500L >= lastClickTime) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    //购买的操作
                    startWxPayOrder();
                }

            }
        });
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = DateTimeUtils.getNowSecondNumberTwo();
                // 限制点击速率
                if (lastClickTime == 0 || nowTime - 1500L >= lastClickTime) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    //支付宝支付
                    startAliPayOrder();
                }

            }
        });
    }

    private void startAliPayOrder() {
        // The server replies with JSON. Only code 0 goes on, taking the string in data as the
        // signed order and turning every '+' into '%20' before it reaches payWithAlipay. Any other
        // code, or a parse failure, ends silently apart from the logged exception.
        LoginPageManager.getInstance().doPostZFBPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code", -1) == 0) {
                        String orderInfo = jsonObject.optString("data");
                        if (!AppConfig.RELEASE) {
                            orderInfo.replace("+", "%20");
                        }
                        orderInfo = orderInfo.replace("+", "%20");
                        payWithAlipay(orderInfo);
                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int errCode) throws IOException {
                // HTTP error codes go to showMsg. A transport failure shows the order-failed toast
                // instead.
                showMsg(getActivity(), errCode);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }

    private void startWxPayOrder() {
        // On code 0 the data object is copied field by field into a WeChat PayReq. optString gives
        // an empty string for a missing appid, and that case shows the order-failed toast instead
        // of calling the SDK.
        LoginPageManager.getInstance().doPostWXPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("code", -1) == 0) {
                        JSONObject payInfo = jsonObject.optJSONObject("data");  /////签名数据
                        PayReq payReq = new PayReq();
                        payReq.appId = payInfo.optString("appid");  //应用ID
                        payReq.partnerId = payInfo.optString("partnerid");   //商户号
                        payReq.prepayId = payInfo.optString("prepayid");   //预支付交易会话ID
                        payReq.nonceStr = payInfo.optString("noncestr");   //随机字符串
                        // Read as a long and turned into a string, so a missing timestamp becomes
                        // "0".
                        payReq.timeStamp = payInfo.optLong("timestamp") + "";   //时间戳
                        payReq.packageValue = payInfo.optString("package");   //商家根据财付通文档填写的数据和签名
                        payReq.sign = payInfo.optString("sign");   //签名
                        if (!payReq.appId.isEmpty()) {
                            // sendReq only hands the order to WeChat. The payment result arrives
                            // later as the broadcast handled by WxPayResultReceiver, not in this
                            // callback.
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), payReq.appId);
                            api.sendReq(payReq);
                        } else {
                            CommonUtils.showToastMessage(getActivity(), "获取订单失败");
                        }

                    }
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(Call call, int errCode) throws IOException {
                showMsg(getActivity(), errCode);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterResult event) {


    }


    @Override
    public void free() {
        // Only undoes the EventBus registration. The broadcast receiver is unregistered separately
        // in onDestroy.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销支付结果监听器
        unregisterReceiver(payResultReceiver);
    }

    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_AUTH_RESULT = 2;

    /**
     * Created by the no-argument constructor while the activity is built on the main thread, so it
     * is bound to the main Looper. That is why the Alipay worker thread sends its result here
     * before any view changes.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_ALIPAY_RESULT: {
                        try {
                            @SuppressWarnings("unchecked")
                            AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                            if (payResult == null) {
                                CommonUtils.showToastMessage(PayingAllNumberChapterDialogActivity.this, "支付失败");
                                return;
                            }
                            String resultInfo = payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            String memo = payResult.getMemo();
                            // On the success status the dialog switches to the result panel only
                            // if resultInfo is non-empty and holds the
                            // alipay_trade_app_pay_response object. If it is empty or fails to
                            // parse, the dialog stays on the chooser.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                try {
                                    if (!TextUtils.isEmpty(resultInfo)) {
                                        JSONObject jsonO = new JSONObject(resultInfo);
                                        JSONObject jsonData = jsonO.getJSONObject("alipay_trade_app_pay_response");
                                        String ordderId = jsonData.optString("out_trade_no");
                                        TextUtils.isEmpty(ordderId);
                                        showPayState(false);
                                        showPayResult(true);
                                    }
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                }
                            } else {
                                // 判断resultStatus 为非“9000”则代表可能支付失败
                                showPayState(false);
                                showPayResult(false);
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        break;
                    }
                    case MSG_AUTH_RESULT: {
                        try {
                            @SuppressWarnings("unchecked")
                            AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                            // 判断resultStatus 为9000且result_code
                            // 为200则代表授权成功
                            if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                                CommonUtils.showToastMessage(PayingAllNumberChapterDialogActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));

                            } else {
                                // 其他状态值则为授权失败
                                CommonUtils.showToastMessage(PayingAllNumberChapterDialogActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    };


    /**
     * describe:支付宝支付业务
     */
    private void payWithAlipay(final String orderInfo) {
        // 构造PayTask 对象
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayingAllNumberChapterDialogActivity.this);
                    // payV2 blocks until the Alipay flow ends. That is why it runs on a new thread
                    // and its result map goes back to payHandler as MSG_ALIPAY_RESULT.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = MSG_ALIPAY_RESULT;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                    // If the pay call throws, no message is sent and the dialog stays on the
                    // chooser.
                    CommonUtils.getException(e);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    class WxPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());

            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                // A missing extra reads as -1. Only 0 counts as success; -1, -2 or any other value
                // shows the failure panel.
                int buyStatus = intent.getIntExtra("intent_extra_code_buy", -1);
                if (buyStatus == 0) {
                    //微信支付完成
                    showPayState(false);
                    showPayResult(true);
                } else {
                    showPayState(false);
                    showPayResult(false);
                }

            }
        }

    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first posts NextChapterResult carrying payFailed, which is true once the result
            // panel has been shown, with an empty source. It then posts ChapterFlagOutcomeResult
            // only after a successful payment, closes, and returns true so the default Back
            // handling does not also run.
            EventBusHelper.post(NextChapterResult.pullSuccess(statusType, payFailed, ""));
            if (paySuccess) {
                EventBusHelper.post(ChapterFlagOutcomeResult.pullSuccess(statusType, paySuccess, TAG));
            }
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on the UI thread through the application object. For example, 502 shows the
     * server-error toast and 404 the page-error toast. 410 or 510 fall through to a toast such as
     * "410错误". These toasts appear only in non-release builds and with a non-null activity, but
     * the 401 dialog appears in every build.
     */
    public void showMsg(final Activity activity, final int e) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (e == 500 || e == 501 || e == 502 || e == 503 || e == 504 || e == 505 || e == 506 || e == 507 || e == 508 || e == 509) {
                            String msg = "服务器错误";
                            if (!TextUtils.isEmpty(msg) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, msg);
                            }
                        } else if (e == 404 || e == 403 || e == 405 || e == 406 || e == 409) {
                            String msg = "页面错误";
                            if (!TextUtils.isEmpty(msg) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, msg);
                            }
                        } else if (e == 401) {
                            //清理本地数据
                            UserDao.deleteAll();
                            EventBus.getDefault().post(PullEvent.pullSuccess(true, "", null));
                            final CommonDialog commonDialog = new CommonDialog(activity);
                            commonDialog.setTitle(activity.getString(R.string.txt_warning))
                                    .setMessage(activity.getString(R.string.login_login_confirms_logout))
                                    .setOnCinfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                            // Confirm dismisses the dialog and opens the login
                                            // screen.
                                            CommonUtils.toLoginActivity(activity);
                                        }
                                    })
                                    .setOnCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            String msg = e + "错误";
                            if (!TextUtils.isEmpty(msg) && activity != null && !AppConfig.RELEASE) {
                                CommonUtils.showToastMessage(activity, msg);
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.getException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

    }

}
