/*
 * Shows a diamond recharge screen: a server request fills in the balance, an optional banner and a
 * grid of recharge packages, and the recommended package is preselected. initData reads the
 * chapter id and chapter status from the launching intent and calls loadRecharge. The network
 * callback moves all view changes onto the main thread through the application object. The buy
 * button checks that the user is online and not a guest, then opens PayingDialogActivity with the
 * chosen package, chapter id and status. Payment results come back as EventBus events, and leaving
 * the screen posts a NextChapterResult carrying the chapter status and whether payment succeeded.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.NextChapterResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.RechargeAdapter;
import com.bytedance.bdtracker.RechargeItem;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.view.MyGridView;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 充值界面
 */
public class RechargeActivity extends StepActivity {
    /**
     * Sent as the message of the NextChapterResult posted on exit, so receivers can tell which
     * screen sent it.
     */
    public static String TAG = "RechargeActivity";//日志标记
    /**
     * Read from the launching intent in initData and forwarded unchanged to PayingDialogActivity,
     * together with CARTOONREADBEAN_STATUS.
     */
    public final static String CHAPTER_ID = "chapter_id";//章节id，传给支付界面使用
    public final static String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";//章节状态的传递键

    /**
     * Stays 1 when the launcher passes no status extra, and is sent back in the exit
     * NextChapterResult.
     */
    int readBeanStatus = 1;//章节状态，默认1
    ImageView bannerImage;//充值的顶部图片
    TextView numberText;//我的钻石
    TextView buyButton;//购买按钮
    TextView explainText;//说明文案

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the three @Subscribe handlers below; free() unregisters it.
        EventBusHelper.register(this);//注册事件(必须要有这句)
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_recharge);
        setTitle(getString(R.string.main_recharge_title));
    }

    MyGridView rechargeGrid;

    /**
     * @function 初始化控件
     */
    @Override
    protected void initViews() {
        bannerImage = generateFindViewById(R.id.iv_recharge_top);
        rechargeGrid = generateFindViewById(R.id.gv_recharge);
        numberText = generateFindViewById(R.id.tv_mine_recharge_number);
        buyButton = generateFindViewById(R.id.btn_mine_buy);
        explainText = generateFindViewById(R.id.tv_buy_explain_content);

        CommonUtils.setTextViewSize(buyButton);
        rechargeGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rechargeGrid.setVerticalScrollBarEnabled(false);
        rechargeGrid.setFastScrollEnabled(false);
    }

    String explainContent = "1.亲爱的读者你好，进入付费章节后需要充值进行正版阅读哦；与人民币兑换比例为：1元 = 100钻石；\n" +
            "\n2.未完结的作品，本漫画平台会持续更新，一定要继续收藏\n" +
            "\n3.一旦您在漫画平台购买收费服务成功后，漫画平台将即时收取费用，并不提供退费服务\n" +
            "\n4.若充值遇到任何问题，可咨询客服QQ：100000001";

    int diamond = 0;
    /**
     * getStringExtra returns null when the extra is absent, so this default is replaced by null in
     * that case, and that value is forwarded to the payment screen.
     */
    String chapterId = "0";
    /**
     * @function 初始化数据
     */
    @Override
    protected void initData() {
        chapterId = getIntent().getStringExtra(CHAPTER_ID);
        readBeanStatus = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);
        setEnabledefault_keyevent(false);
        explainText.setText(explainContent);
        // First load of packages and balance; a LoginUserEvent triggers the same load again.
        loadRecharge();
    }

    private void loadRecharge() {
        LoginPageManager.getInstance().doGetRecharge(getActivity(), new OkhttpHelper.RequestCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // The body is read on the callback's thread, and only the UI updates below are
                    // posted to the main thread.
                    String string = response.body().string();
                    final JSONObject json = new JSONObject(string);
                    // Only code 0 is acted on. Any other code, or a missing one (read as -1),
                    // leaves the screen unchanged.
                    if (json.optInt("code", -1) == 0) {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject data = json.optJSONObject("data");
                                diamond = data.optInt("diamond", 0);
                                // Kept in a field because every later selection change passes it
                                // to the adapter again.
                                firstCharge = data.optBoolean("first_charge", false);
                                String banner_img = data.optString("banner_img");
                                // optString yields an empty string for a missing key, so a missing
                                // or empty banner_img hides the image.
                                if (TextUtils.isEmpty(banner_img)) {
                                    bannerImage.setVisibility(View.GONE);
                                } else {
                                    bannerImage.setVisibility(View.VISIBLE);
                                    getBitmap(bannerImage, banner_img, 0);
                                }
                                numberText.setText("" + diamond);
                                // items starts as an empty list, so the first successful load
                                // builds the adapter. Later loads, such as after a login event,
                                // keep the existing packages and only refresh the balance and the
                                // first-charge flag.
                                if (items == null || items.size() == 0) {
                                    try {
                                        JSONArray items1 = data.optJSONArray("items");
                                        items = JsonUtils.convertList(items1, RechargeItem.class);
                                        rechargeAdapter = new RechargeAdapter(getActivity(), items);
                                        rechargeAdapter.setFirst(firstCharge);
                                        rechargeAdapter.setItemListner(itemListener);
                                        rechargeGrid.setAdapter(rechargeAdapter);
                                        selectRecommended();
                                    } catch (Exception e) {
                                        CommonUtils.getException(e);
                                    }
                                } else {
                                    rechargeAdapter.setFirst(firstCharge);
                                    rechargeAdapter.notifyDataSetChanged();
                                }
                            }
                        });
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
            public void failed(Call call, IOException e) {

            }

            @Override
            public void onFailed(Call call, int statusCode) throws IOException {

            }
        });
    }

    private List<RechargeItem> items = new LinkedList<>();
    private RechargeAdapter rechargeAdapter;
    private RechargeItem selectedItem;
    /**
     * Stays 0 when no package has is_recommend equal to 1, so the first package is selected by
     * default.
     */
    int recommendIndex = 0;
    boolean firstCharge = false;

    /**
     * Takes the first package with is_recommend equal to 1; for flags [0,1,1] the loop breaks at
     * index 1. The preselection is applied only when there are at least three packages. With
     * fewer, selectedItem stays null, and the buy button sends the user to login until a package
     * is tapped.
     */
    private void selectRecommended() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    if (items.get(i).getIs_recommend() == 1) {
                        recommendIndex = i;
                        break;
                    }
                }
            }
        }
        if (items != null && items.size() >= 3) {
            selectedItem = items.get(recommendIndex);
            rechargeAdapter.changeState(recommendIndex, firstCharge);
        }
    }

    RechargeAdapter.RechargeClickListener itemListener = new RechargeAdapter.RechargeClickListener() {
        @Override
        public void Click(RechargeItem bean, int currindex) {
            // The highlight moves even when bean is null, but selectedItem then keeps the previous
            // package.
            rechargeAdapter.changeState(currindex, firstCharge);
            if (bean != null) {
                selectedItem = bean;
            }
        }
    };

    /**
     * Becomes true only through a NextChapterResult from PayingDialogActivity, and is reported
     * back when leaving the screen.
     */
    boolean paySuccess = false;

    /**
     * 初始化事件
     */
    @Override
    protected void initListeners() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {

                            @Override
                            public String onUserOnline(LoginUserBean userData) {
                                // A guest account (is_guest "1") or no selected package goes to
                                // the login screen instead of payment.
                                if (selectedItem == null || "1".equals(userData.getIs_guest())){
                                    CommonUtils.toLoginActivity(getActivity());//找不到用户信息走登录
                                }else {
                                    Intent intent = new Intent(getActivity(), PayingDialogActivity.class);
                                    // The label is built from the package's diamond count, e.g.
                                    // 600 gives "购买600钻". The extra keys are used exactly as
                                    // written, so PayingDialogActivity must read the same strings.
                                    intent.putExtra("pay_money", "购买"+selectedItem.getDiamond()+"钻");
                                    intent.putExtra("shoCARTOONREADBEAN_STATUSw_money", selectedItem.getRmb());
                                    intent.putExtra("show_id", selectedItem.getId());
                                    intent.putExtra(CHAPTER_ID, chapterId);
                                    intent.putExtra(CARTOONREADBEAN_STATUS, readBeanStatus);
                                    startActivity(intent);
                                }
                                return null;
                            }

                            @Override
                            public void onUserOffline() {
                                CommonUtils.toLoginActivity(getActivity());//找不到用户信息走登录
                            }
                        }
                );

            }
        });
    }



    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate, so this screen stops receiving events once
        // freed.
        EventBusHelper.unregister(this);//反注册EventBus
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true below keeps the default back handling from also running, so the
            // result is posted once before closing.
            EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus,paySuccess,TAG));
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 标题栏返回事件
     */
    @Override
    public void onBack(View v) {
        // Posts the same result as the hardware back key, so both ways out report the status and
        // payment outcome alike.
        EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus,paySuccess,TAG));
        closeOpration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PullEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NextChapterResult event) {

        if (event != null) {
            // The exit event this screen posts is tagged with TAG, so the check skips it. Only
            // results from PayingDialogActivity change paySuccess.
            if ("PayingDialogActivity".equals(event.getMessage())) {
                paySuccess = event.isSuccess();
                if (paySuccess) {
                    // A failed payment leaves the screen open so another package can be chosen.
                    closeOpration();
                }
            }
        }
    }

    /**
     * 收到事件后重新加载充值数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        // Reloads the balance after a login change. Because items is already filled, the package
        // list itself is not rebuilt.
        loadRecharge();
    }



}
