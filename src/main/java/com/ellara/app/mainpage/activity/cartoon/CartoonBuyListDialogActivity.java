/*
 * A full-screen purchase dialog for a chapter that shows the chapter's sequence, name and diamond
 * price and the user's balance, and lets the user pick a recharge package before paying. initData
 * reads the chapter from the intent and then starts the recharge request. The request's success
 * path runs on the UI thread: it updates the balance, builds the package grid on first load, and
 * preselects the recommended package. A grid tap replaces selectedItem, which the buy button turns
 * into an intent for the paying screen once the user is confirmed online and not a guest. The
 * activity subscribes to EventBus in onCreate, unsubscribes in free, and closes when a successful
 * chapter flag event arrives.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterDetail;
import com.bytedance.bdtracker.ChapterFlagOutcomeResult;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.RechargeAdapter;
import com.bytedance.bdtracker.RechargeItem;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.mine.PayingDialogActivity;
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
 * 续充dialog
 */
public class CartoonBuyListDialogActivity extends StepNoSetBarBgActivity {

    /**
     * Intent extra keys: the first carries a serializable ChapterDetail and the second an int
     * status, which defaults to 1 and is passed on to the paying screen unchanged.
     */
    public static final String CARTOONREADBEAN = "CartoonReadBean";
    public static final String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";

    TextView tv_two_to_number;
    TextView tv_two_to_number_number;
    TextView tv_login;
    MyGridView gv_recharge;
    TextView tv_two_name;
    TextView tv_two_number;
    ChapterDetail cartoonBean;
    private RechargeAdapter adapter;
    private RechargeItem selectedItem;

    /**
     * Starts empty so that the first successful recharge response takes the branch that builds the
     * adapter, and later responses only refresh that adapter.
     */
    private List<RechargeItem> items = new LinkedList<RechargeItem>();
    int status = 1;
    /**
     * Balance from the recharge response; its text replaces the balance shown earlier from the
     * chapter's own assets.
     */
    int diamond = 0;
    String chapterId = "0";
    boolean first_charge = false;
    /**
     * Position of the first item flagged as recommended; it stays 0 when no item has the flag.
     */
    int recommendIndex= 0;

    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);

        try {
            // The fullscreen flag is set only on screens that neither notch check reports. Any
            // exception from these checks is logged and not rethrown, so the dialog still opens.
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());

        // Needed for the two @Subscribe handlers below; it is paired with the unregister call in
        // free.
        EventBusHelper.register(this);


    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_cartoon_buy_list);
    }

    @Override
    protected void initViews() {
        tv_two_to_number = (TextView) generateFindViewById(R.id.tv_two_to_number);
        tv_two_to_number_number = (TextView) generateFindViewById(R.id.tv_two_to_number_number);
        tv_login = (TextView) generateFindViewById(R.id.tv_login);
        gv_recharge = (MyGridView) generateFindViewById(R.id.gv_recharge);
        tv_two_name = (TextView) generateFindViewById(R.id.tv_two_name);
        tv_two_number = (TextView) generateFindViewById(R.id.tv_two_number);

        CommonUtils.setTextViewSize(tv_two_name);
        CommonUtils.setTextViewSize(tv_login);
        CommonUtils.setTextViewSize(tv_two_to_number);


        gv_recharge.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv_recharge.setVerticalScrollBarEnabled(false);
        gv_recharge.setFastScrollEnabled(false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        // The caller must supply the ChapterDetail extra, because the next lines dereference it
        // without a null check.
        cartoonBean = (ChapterDetail) getIntent().getSerializableExtra(CARTOONREADBEAN);
        status = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);

        tv_two_name.setText(cartoonBean.getSequence() + " " + cartoonBean.getName());
        tv_two_number.setText(cartoonBean.getPrice() + "钻石");

        // Starts the asynchronous fetch first, then shows the balance from the chapter's assets as
        // a placeholder. For example, with null assets the text reads "0钻石" until a successful
        // response overwrites it with the server value.
        bindSlidingLayout();
        int diamonds = 0;
        if(cartoonBean.getAssets()!=null){
            diamonds = cartoonBean.getAssets().getDiamond();
        }
        tv_two_to_number_number.setText(diamonds + "钻石");
    }

    @Override
    protected void initListeners() {

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //验证是否登录
                UserOnlineChecker.checkIfUserOnLine(getActivity(),
                        new UserOnlineChecker.UserOnlineCallback() {
                            @Override
                            public String onUserOnline(LoginUserBean loginUserBean) {
                                // With no package selected yet, or a guest account whose is_guest
                                // is "1", the user is sent to the login dialog instead of the
                                // paying screen; the callback's String return is always null here.
                                if (selectedItem == null || "1".equals(loginUserBean.getIs_guest())) {
                                    CommonUtils.toLoginDialogActivity(getActivity(), true);
                                    return null;
                                }
                                //去PayingDialogActivity
                                Intent intent = new Intent(getActivity(), PayingDialogActivity.class);
                                intent.putExtra("pay_money", "购买" + selectedItem.getDiamond() + "钻");
                                intent.putExtra("shoCARTOONREADBEAN_STATUSw_money", selectedItem.getRmb());
                                intent.putExtra("show_id", selectedItem.getId());
                                intent.putExtra("chapter_id", chapterId);
                                intent.putExtra(CARTOONREADBEAN_STATUS, status);
                                startActivity(intent);
                                return null;
                            }

                            @Override
                            public void onUserOffline() {
                                CommonUtils.toPayDialogActivity(getActivity());
                            }
                        });

            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Fetches recharge packages, reading the body on the HTTP callback thread and posting all view
     * work to the UI thread. Only code 0 is acted on; other codes, onFailed and failed leave the
     * dialog as it is, with no message.
     */
    private void bindSlidingLayout() {

        LoginPageManager.getInstance().doGetRecharge(getActivity(), new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {

                    // The body string is read once here and parsed into objectAll, which the
                    // posted Runnable later reads.
                    String responseBody = response.body().string();
                    final JSONObject objectAll = new JSONObject(responseBody);
                    int code = objectAll.optInt("code", -1);
                    if (code == 0) {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject object = objectAll.optJSONObject("data");
                                diamond = object.optInt("diamond", 0);
                                first_charge = object.optBoolean("first_charge", false);
                                tv_two_to_number_number.setText(diamond + "钻石");
                                // On first load, the list and adapter are created from the "items"
                                // array. On any later load, only the first_charge flag is pushed
                                // to the existing adapter, and the list is kept.
                                if (items == null || items.size() == 0) {

                                    try {
                                        JSONArray items_obj = object.optJSONArray("items");
                                        // A malformed items array is caught below, which leaves
                                        // the grid without an adapter and with nothing
                                        // preselected.
                                        items = JsonUtils.convertList(items_obj, RechargeItem.class);
                                        adapter = new RechargeAdapter(getActivity(), items);
                                        adapter.setFirst(first_charge);
                                        adapter.setItemListner(itemClickListener);
                                        gv_recharge.setAdapter(adapter);
                                        // Runs only after setAdapter, because cancelDialog calls
                                        // adapter.changeState.
                                        cancelDialog();
                                    } catch (Exception e) {
                                        CommonUtils.getException(e);
                                    }
                                } else {
                                    adapter.setFirst(first_charge);
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        });
                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e1) {
                    CommonUtils.getException(e1);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int errorNo) throws IOException {
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }


    /**
     * A successful chapter flag result closes this dialog; a null or failed result leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult event) {
        if (event == null || !event.isSuccess()) {

        } else {
            closeOpration();
        }
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Replaces the default exit transition with no enter animation and a slide out toward the
        // bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so it takes the same close path as onBack
        // instead of the default finish.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Lets the adapter update the highlight for the tapped position, passing first_charge. A null
     * item keeps the previous selection, so the buy button still uses the old package.
     */
    RechargeAdapter.RechargeClickListener itemClickListener = new RechargeAdapter.RechargeClickListener() {

        @Override
        public void Click(RechargeItem selectedItem, int position) {
            adapter.changeState(position, first_charge);
            if (selectedItem != null) {
                CartoonBuyListDialogActivity.this.selectedItem = selectedItem;
            }
        }
    };


    /**
     * Finds the first recommended item, skipping null entries. For example, is_recommend values
     * [0, 0, 1, 0] give recommendIndex 2. A package is preselected only when there are at least 3
     * items; with fewer, nothing is selected until a tap, and the buy button goes to the login
     * dialog.
     */
    private void cancelDialog() {
       if(items!=null && items.size()>0){
           for(int i =0;i<items.size();i++){
               if(items.get(i)!=null){
                   if(items.get(i).getIs_recommend()==1){
                       recommendIndex =i;
                       break;
                   }
               }
           }
       }
        if(items!=null && items.size()>=3){

            selectedItem = items.get(recommendIndex);

            adapter.changeState(recommendIndex, first_charge);
        }

    }

    /**
     * Priority 4 makes EventBus deliver this event to this subscriber before lower-priority
     * subscribers on the same posting thread. A successful outcome closes the dialog in the same
     * way as the handler above.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagOutcomeResult event) {
        if (event == null || !event.isSuccess()) {

        } else {
            closeOpration();
        }
    }
}
