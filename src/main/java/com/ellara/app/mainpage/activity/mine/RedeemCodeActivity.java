/*
 * Lets the user submit a redeem code. The submit button rejects empty input and a missing network,
 * then shows a loading state and sends the request through MainPageManager, tagged with NAMESTR.
 * The reply arrives as an ActionResult event on the main thread. On success the screen hides the
 * keyboard, requests the user's page content again and closes.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.ActionResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.manager.MainPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @function 兑换码界面
 */
public class RedeemCodeActivity extends StepActivity {
    /**
     * Passed with the request and compared with ActionResult.getNameStr, so only replies to this
     * screen trigger the success path.
     */
    public final static String NAMESTR = "RedeemCodeActivity";//请求标识
    TextView submitButton;//提交兑换
    EditText codeInput;//兑换码输入框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);//注册事件(必须要有这句)
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_redeem_code);
        // The views are looked up here, before initData attaches the click listener to
        // submitButton.
        submitButton = generateFindViewById(R.id.tv_mine_get_code);
        codeInput = generateFindViewById(R.id.et_redeem_code_str);
    }

    /**
     * @function 初始化控件
     */
    @Override
    protected void initViews() {
        setTitle("兑换码");
    }

    /**
     * @function 初始化数据
     */
    @Override
    protected void initData() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and is rejected.
                String codestr = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(codestr)) {
                    showMsg("请输入有效兑换码！");
                    return;
                }
                if (NetworkUtils.getNetworkTypeName(getActivity()) == "none") {
                    showMsg("没有网络！");
                    return;
                }
                // The loading state ends in onEventMainThread when an ActionResult arrives.
                showLoading("");
                MainPageManager.getInstance().doPostRedeemCode(getActivity(), codestr, NAMESTR);
            }
        });
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initListeners() {

    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void free() {
        clearGlide();
        EventBusHelper.unregister(this);//反注册EventBus
        try {
            if (submitButton != null) {
                // Falls back to this activity when getActivity returns null.
                AndroidUtils.hiddenInputMethod(getActivity()!= null?getActivity():this, submitButton);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * @function 事件：兑换码请求的返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ActionResult event) {
        // Loading is dismissed on every ActionResult event, including replies tagged for other screens.
        dismissLoading();
        if (event == null) {
            return;
        }
        // The message is shown before the tag check, so a reply meant for another screen still
        // shows its text here.
        showMsg(event.getMessage());
        if (!NAMESTR.equals(event.getNameStr())) {
            return;
        }
        if (event.isSuccess()) {
            // The keyboard is hidden before the content refresh and close, and only on success.
            AndroidUtils.hiddenInputMethod(getActivity(), codeInput);
            LoginPageManager.getInstance().doGetMineContent(getActivity());
            closeOpration();
        } else if (!event.isSuccess() && event.getCode() == 401) {
            return;
        }
    }
}
