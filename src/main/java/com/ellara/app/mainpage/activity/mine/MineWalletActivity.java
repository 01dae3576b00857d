/*
 * Shows the user's wallet: coin and diamond balances plus entry rows that each open another screen
 * through CommonUtils. setupData asks LoginPageManager for the user's content, and LoginResult
 * events on the main thread fill the two balance texts. A successful ActionResult, after an online
 * check, sends the same request again so the balances are reloaded. The toolbar action opens the
 * diamond rules screen.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ActionResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginResult;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.publicviews.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineWalletActivity extends StepActivity {

    public static final String TAG = "MineWalletActivity";
    boolean requested = false;
    boolean isVip = false;
    /**
     * Entry rows; each one only opens another screen when tapped, as wired in setupListeners.
     */
    LinearLayout cancelAutoBuyLayout, walletTwoLayout, redeemLayout, showMoneyLayout, buyCartoonLayout, consumptionLayout;
    AlwaysMarqueeTextView titleText;
    TextView rechargeButton, moneyText, diamondText;
    ImageView headBgImage;
    LinearLayout diamondLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in free(); registered before setupData() asks for the balances.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_wallet);
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    protected void setupViews() {
        diamondLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_diamond);
        headBgImage = (ImageView) generateFindViewById(R.id.iv_show_head_bg);
        diamondText = (TextView) generateFindViewById(R.id.tv_mine_diamond);
        moneyText = (TextView) generateFindViewById(R.id.tv_mine_money);
        titleText = (AlwaysMarqueeTextView) generateFindViewById(R.id.tv_mine_wallet_title);
        titleText.setText("我的钱包");
        redeemLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_one);
        walletTwoLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_two);
        showMoneyLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_three);
        buyCartoonLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_four);
        cancelAutoBuyLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_five);//自动购买
        consumptionLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_six);

        rechargeButton = (TextView) generateFindViewById(R.id.btn_mine_buy);
        CommonUtils.setTextViewSize(rechargeButton);
        CommonUtils.setTextViewSize(moneyText);
        CommonUtils.setTextViewSize(diamondText);

        ImageLoader.with(this).load(R.drawable.bg_watlle_invalid_name).into(headBgImage);
        rechargeButton.setText("充值");
    }

    @Override
    protected void setupData() {
        requested = true;
        // The balance texts keep whatever the layout shows until a LoginResult arrives.
        LoginPageManager.getInstance().doGetMineContent(getActivity());
    }

    @Override
    protected void setupListeners() {
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toRechargeActivity(getActivity(), 1);
            }
        });
        cancelAutoBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toCancelAutomaticBuyCartoonActivity(getActivity());
            }
        });


        walletTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this row and the next open the same screen and differ only in the argument,
                // 0 here and 1 below.
                CommonUtils.toMineShowMoneyActivity(getActivity(), 0);
            }
        });
        showMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMineShowMoneyActivity(getActivity(), 1);
            }
        });

        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toRedeemCodeActivity(getActivity());
            }
        });

        buyCartoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMineBuyCartoonListActivity(getActivity());
            }
        });

        consumptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMineConsumptionActivity(getActivity());
            }
        });
    }

    @Override
    public void free() {
        clearGlide();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult response) {
        // Every LoginResult posted while registered is handled, since there is no tag check; its
        // message is shown whether or not it succeeded.
        if (response != null) {
            showMsg(response.getMessage());
            if (response != null && response.isSuccess()) {
                LoginUserBean loginUserBean = response.getLoginUserBean();
                // Balances and the VIP flag are rewritten only on success; a failure leaves the
                // previous numbers on screen.
                isVip = response.isIs_VIP();
                updateBalance(loginUserBean);
            }
        }
    }

    private void updateBalance(LoginUserBean loginUserBean) {
        if (loginUserBean != null) {
            // Numbers become text by concatenation, e.g. a coin value of 120 shows as 120.
            moneyText.setText(loginUserBean.getCoin() + "");
            diamondText.setText(loginUserBean.getDiamond() + "");
        } else {
            // A successful reply without a user bean shows both balances as 0.
            moneyText.setText("0");
            diamondText.setText("0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionResult response) {
        // The loading dialog is hidden for every ActionResult, even a null one or a failure.
        hideLoadingDialog();
        if (response == null) return;
        if (response.isSuccess()) {
            // After a successful action the online check runs first, and only an online user
            // causes a new balance request; the offline branch does nothing.
            UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                    return null;
                }

                @Override
                public void onUserOffline() {

                }
            });
        }
    }

    @Override
    public void onAction(View view) {
        // The base action runs first, then the diamond rule screen opens.
        super.onAction(view);
        CommonUtils.toDiamondRuleActivity(getActivity());
    }
}
