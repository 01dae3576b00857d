/*
 * Shows a pay dialog where the user settles an order for showId and chapterId through WeChat Pay
 * or Alipay, then switches to a result panel. initData reads the amounts and ids from the
 * launching Intent, fills the choose panel and registers a receiver for the WeChat result
 * broadcast. A click on a pay option posts an order request. The server reply either sends a
 * WeChat PayReq or runs an Alipay PayTask on a worker thread whose result comes back through
 * payHandler. Both routes end in switchPayView(false) and showPayResult, which set the
 * chooseHidden and paySuccess flags that the close view and back key read to decide which EventBus
 * results to post before closing.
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

public class PayingDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "PayingDialogActivity";

    /**
     * Message.what value that startAliPay's worker thread uses to hand the Alipay result map to
     * payHandler.
     */
    private static final int MSG_ALIPAY_RESULT = 1;

    /**
     * Message.what value that payHandler treats as an Alipay auth result, checking both the status
     * and the result code.
     */
    private static final int MSG_AUTH_RESULT = 2;

    @Override
    protected void handleMessage5(Message msg) {

    }

    /**
     * Intent extra keys read in initData: PAY_MONEY and CHAPTER_ID are Strings, SHOW_MONEY and
     * SHOW_ID are ints that default to 0 when absent.
     */
    public static final String PAY_MONEY = "pay_money";

    public static final String CHAPTER_ID = "chapter_id";

    public static final String SHOW_MONEY = "shoCARTOONREADBEAN_STATUSw_money";

    public static final String SHOW_ID = "show_id";

    /** The broadcast that carries WeChat's pay result (WXPayEntryActivity) to the waiting pay dialogs. */
    public static final String ACTION_WECHAT_PAY = "com.dmzj.manhua.api.openapi.wechat.getcode.buy";

    /**
     * Built in initData around the activity's default handler.
     */
    private WeChatLoginShareHelper requestHelper;


    TextView closeButton;

    TextView payMoneyView;

    TextView showMoneyView;

    LinearLayout wxPayLayout;

    LinearLayout zfbPayLayout;


    /**
     * Registered in initData and unregistered without a check in onDestroy, so initData must have
     * run before the activity is destroyed.
     */
    private PayReceiver payReceiver;


    /**
     * These defaults only last until initData; getStringExtra returns null for a missing extra, so
     * payMoney and chapterId can end up null.
     */
    String payMoney = "";

    int showMoney = 0;
    int showId = 0;
    String chapterId = "0";

    /**
     * Comes from the "CartoonReadBeanStatus" extra, defaulting to 1, and is passed unchanged in
     * every NextChapterResult and ChapterFlagOutcomeResult this dialog posts.
     */
    int readBeanStatus;


    private RelativeLayout chooseLayout;

    private RelativeLayout showLayout;

    private TextView closeView;

    private TextView titleView;

    private TextView contentView;

    private TextView statusView;

    RelativeLayout dialogLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Paired with EventBusHelper.unregister in free(); registration lets onEventMainThread
        // receive NextChapterResult events.
        EventBusHelper.register(this);
        // In non-release builds the Alipay SDK is switched to its sandbox environment, and this
        // must happen before startAliPay creates any PayTask.
        if (!AppConfig.RELEASE){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }


        // Stretches the window to full width while its height wraps the content, so the activity
        // shows as a strip instead of a full screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dialog_pay);
    }


    /**
     * 切换支付区域的显示
     */
    private void switchPayView(boolean isSelectPay) {


        // Exactly one panel is visible at a time: true shows the pay-option panel, false shows the
        // result panel.
        try {
            chooseLayout.setVisibility(isSelectPay ? View.VISIBLE : View.GONE);

            showLayout.setVisibility(isSelectPay ? View.GONE : View.VISIBLE);



        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Set outside the try, so the flag follows the request even if a view lookup failed;
        // onKeyUp reports it as "a result is showing".
        chooseHidden = !isSelectPay;
    }

    @Override
    protected void initViews() {

        // Views are looked up once here, and every later method assumes they exist; switchPayView
        // and showPayResult catch any exception a missing view would cause.
        titleView = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusView = (TextView) generateFindViewById(R.id.tv_show_status);


        showMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_show_money);

        payMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_pay_money);

        closeButton = (TextView) generateFindViewById(R.id.tv_dialog_pay_close);

        wxPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_wx_pay_push);

        zfbPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_zfb_pay_push);


        chooseLayout = (RelativeLayout) generateFindViewById(
                R.id.rl_pay_dialog_choose);

        showLayout = (RelativeLayout) generateFindViewById(
                R.id.rl_pay_dialog_show);


        closeView = (TextView) generateFindViewById(R.id.tv_pay_close);

        contentView = (TextView) generateFindViewById(R.id.tv_pay_content);

        CommonUtils.setTextViewSize(titleView);

        dialogLayout = (RelativeLayout) generateFindViewById(R.id.dialog_all);
    }

    boolean paySuccess = false;

    /**
     * Fills the result panel and records the outcome in paySuccess, which the close view and back
     * key later read; the caller must already have switched panels with switchPayView(false).
     */
    private void showPayResult(boolean payResult) {
        try {

            if (payResult) {
                paySuccess = true;
                statusView.setBackgroundResource(R.drawable.icon_tank);
                titleView.setText("充值成功");
                contentView.setText("已成功充值" + payMoney);

                // A success posts NextChapterResult right away with true. Closing afterwards may
                // post a second NextChapterResult from onKeyUp plus a ChapterFlagOutcomeResult.
                EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus, true, TAG));



            } else {

                // Reset on failure, so a later failure shown after an earlier success stops close
                // actions from reporting a paid outcome.
                paySuccess = false;
                statusView.setBackgroundResource(R.drawable.icon_tank_two);
                titleView.setText("支付失败");
                contentView.setText("支付失败失败失败失败失败");


            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        readBeanStatus=getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        chapterId = getIntent().getStringExtra(CHAPTER_ID);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);

        // The String payMoney goes into showMoneyView, while the int showMoney is formatted into
        // payMoneyView; for example showMoney 6 displays "¥ 6.00".
        showMoneyView.setText(payMoney);
        payMoneyView.setText("¥ " + showMoney + ".00");

        // Every dialog opens on the pay-option panel.
        switchPayView(true);


        requestHelper = new WeChatLoginShareHelper(getActivity(),
                getDefaultHandler());

        payReceiver = new PayReceiver();

        // The filter matches only ACTION_WECHAT_PAY, so PayReceiver sees only the WeChat result
        // broadcast.
        IntentFilter intent = new IntentFilter();
        intent.addAction(ACTION_WECHAT_PAY);
        getActivity().registerReceiver(payReceiver, intent);
    }

    @Override
    protected void initListeners() {

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ChapterFlagOutcomeResult is posted only after a confirmed success; a failed or
                // never-finished payment closes silently.
                if (paySuccess) {
                    EventBusHelper.post(ChapterFlagOutcomeResult.pullSuccess(readBeanStatus, paySuccess, TAG));
                }
                closeOpration();

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the close view and the back key, this button finishes without posting any
                // result event.
                finish();
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // lastClickTime is shared by both pay options, so a click on either one blocks
                // both for the next 1500 clock units.
                long current = DateTimeUtils.getNowSecondNumberTwo();
                // 1.5 秒内的重复点击不处理
                if (!(lastClickTime == 0 || current - 1500 >= lastClickTime)) {
                    return;
                }
                lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                requestWxPay();
            }
        });
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long current = DateTimeUtils.getNowSecondNumberTwo();
                // Worked case: after a click at 10000, a click at 11000 gives 9500, which is less
                // than 10000, so it is ignored; a click at 11500 gives exactly 10000 and passes.
                if (!(lastClickTime == 0 || current - 1500 >= lastClickTime)) {
                    return;
                }
                // The clock is read again here instead of reusing current, so the window starts
                // after the check.
                lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                requestAliPay();
            }
        });

    }

    /**
     * 0 means no pay click yet, and the check always lets that first click through.
     */
    long lastClickTime = 0;


    private void requestAliPay() {

        // Posts the order for showId and chapterId. On code 0 the "data" string is the order info
        // handed to the Alipay SDK.
        LoginPageManager.getInstance().doPostZFBPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    JSONObject jsonData = new JSONObject(json);
                    // A missing code reads as -1. Every code other than 0 ends here without a
                    // message and leaves the choose panel showing.
                    int code = jsonData.optInt("code", -1);
                    if (code == 0) {
                        String order = jsonData.optString("data");
                        if (!AppConfig.RELEASE) {
                            order.replace("+", "%20");
                        }
                        // Every '+' in the order string becomes "%20" before it reaches the SDK;
                        // for example "a+b" becomes "a%20b".
                        order = order.replace("+", "%20");
                        startAliPay(order);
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
            public void onFailed(Call call, int code) throws IOException {
                // HTTP error statuses go to showMsg(Activity, int), which maps them to a message,
                // or to a forced logout for 401.
                showMsg(getActivity(), code);

            }

            @Override
            public void failed(Call call, IOException e) {
                // Network-level failure, where no HTTP status exists.
                showMsg("下单失败");
            }
        });


    }

    private void requestWxPay() {

        LoginPageManager.getInstance().doPostWXPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    JSONObject jsonData = new JSONObject(json);
                    int code = jsonData.optInt("code", -1);
                    if (code == 0) {
                        // The "data" object supplies the fields of WeChat's PayReq. If it is
                        // absent, jsonObject is null, and the resulting exception is caught below
                        // without any message.
                        JSONObject jsonObject = jsonData.optJSONObject("data");

                        PayReq req = new PayReq();
                        req.appId = jsonObject.optString("appid");
                        req.partnerId = jsonObject.optString("partnerid");
                        req.prepayId = jsonObject.optString("prepayid");
                        req.nonceStr = jsonObject.optString("noncestr");
                        // The timestamp is read as a long and turned into a decimal string; an
                        // absent value becomes "0".
                        req.timeStamp = jsonObject.optLong("timestamp") + "";
                        req.packageValue = jsonObject.optString("package");
                        req.sign = jsonObject.optString("sign");

                        // optString returns an empty string for a missing key, so an empty appId
                        // means the reply carried no appid.
                        if (!req.appId.isEmpty()) {
                            // sendReq only hands off to WeChat; the outcome comes back later as an
                            // ACTION_WECHAT_PAY broadcast to PayReceiver.
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), req.appId);
                            api.sendReq(req);
                        } else {
                            showMsg("获取订单失败");
                        }
                    }
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                showMsg(getActivity(), code);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }



    /**
     * 注销 EventBus
     */
    @Override
    public void free() {
        // Pairs with the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    // 接受广播:通知支付完成(主要是微信支付)
    class PayReceiver extends BroadcastReceiver {
        /**
         * The "intent_extra_code_buy" extra equal to 0 counts as success. Any other value,
         * including the -1 default for a missing extra, counts as failure. Both cases switch to
         * the result panel first.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());
            // The literal equals ACTION_WECHAT_PAY, the same action the receiver was registered
            // for.
            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                if (intent.getIntExtra("intent_extra_code_buy", -1) == 0) {
                    // 支付成功
                    switchPayView(false);

                    showPayResult(true);
                } else {
                    // 支付未成功
                    switchPayView(false);

                    showPayResult(false);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in initData.
        unregisterReceiver(payReceiver);
    }

    /**
     * 支付宝支付业务
     */
    private void startAliPay(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument
        // asks the SDK to show its own loading UI.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayingDialogActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = MSG_ALIPAY_RESULT;
                    msg.obj = result;
                    // Hands the result map to payHandler, whose handleMessage runs on the thread
                    // that created it.
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    String placeholder = "";
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case MSG_ALIPAY_RESULT: {

                        try {
                            AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj);
                            if (payResult == null) {
                                showMsg("支付失败");
                                return;
                            }
                            /**
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */
                            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                            // Only the status "9000" is treated as success; any other status takes
                            // the failure branch.
                            String resultStatus = payResult.getResultStatus();
                            payResult.getMemo();

                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                try {
                                    // On success the panel switches only when resultInfo is
                                    // non-empty and parses with an "alipay_trade_app_pay_response"
                                    // object. An empty resultInfo or a parse error leaves the
                                    // choose panel showing, with no message.
                                    if(!TextUtils.isEmpty(resultInfo)){
                                        JSONObject jsonObject = new JSONObject(resultInfo);
                                        JSONObject object = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                                        String out_trade_no = object.optString("out_trade_no");
                                        switchPayView(false);

                                        showPayResult(true);
                                    }

                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                }

                            } else {
                                // 判断resultStatus 为非"9000"则代表支付失败
                                switchPayView(false);


                                // Every non-"9000" status, a cancelled payment included, shows the
                                // failure panel.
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
                            String resultStatus = authResult.getResultStatus();

                            // 判断resultStatus 为“9000”且result_code
                            // 为“200”则代表授权成功
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                // Both the "9000" status and the "200" result code must match;
                                // either one failing gives the failure message.
                                showMsg("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                            } else {
                                // 其他状态值则为授权失败
                                showMsg("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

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
     * 选择支付区域是否已隐藏
     */
    boolean chooseHidden = false;





    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        // Back is always consumed here. First NextChapterResult carries chooseHidden, which is
        // true once a result panel is showing. Then the flag outcome is posted only if payment
        // succeeded, and the dialog closes.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            //如果chooseHidden为true的话，说明当前处于支付完成之后的页面。
            EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus, chooseHidden, ""));

            if (paySuccess) {
                EventBusHelper.post(ChapterFlagOutcomeResult.pullSuccess(readBeanStatus, paySuccess, TAG));
            }
            closeOpration();
            return true;
        }

        return super.onKeyUp(paramInt, paramKeyEvent);
    }


    /**
     * Runs on the UI thread through the application. Codes 500–509 give "服务器错误", and 403, 404,
     * 405, 406 and 409 give "页面错误". Code 401 forces logout, and anything else gives "<code>错误",
     * for example 400 gives "400错误". Only the 401 branch runs in release builds.
     */
    public void showMsg(final Activity activity, final int code) {
        try {

            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (code == 500 || code == 501 || code == 502 || code == 503 || code == 504 || code == 505 || code == 506 || code == 507 || code == 508 || code == 509) {
                            // Messages show only when an activity was passed and the build is not
                            // a release.
                            if (!TextUtils.isEmpty("服务器错误") && activity != null && !AppConfig.RELEASE) {
                                showMsg("服务器错误");
                            }
                        } else if (code == 404 || code == 403 || code == 405 || code == 406 || code == 409) {
                            if (!TextUtils.isEmpty("页面错误") && activity != null && !AppConfig.RELEASE) {
                                showMsg("页面错误");
                            }
                        } else if (code == 401) {
                            //执行退出登录操作
                            UserDao.deleteAll();
                            EventBus.getDefault().post(PullEvent.pullSuccess(true, "", null));

                            //退出登录 再进行调到登录界面
                            final CommonDialog dialog = new CommonDialog(activity);
                            dialog.setTitle(activity.getString(R.string.txt_warning)).setMessage(activity.getString(R.string.login_login_confirms_logout)).setOnCinfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Confirming sends the user to the login screen, while
                                    // cancelling only dismisses the dialog.
                                    CommonUtils.toLoginActivity(activity);
                                }
                            }).setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            String errorMsg = code + "错误";
                            if (!TextUtils.isEmpty(errorMsg) && activity != null && !AppConfig.RELEASE) {
                                showMsg(errorMsg);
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


    /**
     * Subscribed on the main thread and receives this dialog's own NextChapterResult posts too,
     * but takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterResult event) {


    }




}
