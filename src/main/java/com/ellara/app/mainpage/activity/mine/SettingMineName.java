/*
 * Lets the stored user change their nickname. initData fills the field from the locally stored
 * user, and the action button checks the input and posts it through LoginPageManager. The result
 * comes back as a LoginResultEvent on the main thread, which clears the loading indicator and
 * closes the page on success. The activity registers with EventBusHelper in onCreate and
 * unregisters in free, so it only receives that event while it is alive.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginResultEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMineName extends StepActivity {

    /**
     * Read from UserDao in initData; when no user is stored it is null and the name field stays
     * empty.
     */
    LoginUserBean loginUser;
    //改名
    //显示姓名
    private EditText nameEdit;
    private TextView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration the LoginResultEvent never reaches onEventMainThread, and the
        // loading indicator shown in onAction would stay up.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_setting_name);
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) generateFindViewById(R.id.et_mine_setting_change_name);
        clearButton = (TextView) generateFindViewById(R.id.tv_mine_setting_change_del);
    }

    @Override
    protected void initData() {
        // 标题
        setTitle(R.string.mine_setting_name);
        // 右侧按钮
        showActionButton(R.string.text_save);
        // 是否需要默认自己的名字
        loginUser = UserDao.queryUserOne();
        if (loginUser != null) {
            nameEdit.setText(loginUser.getNickname());
        }
    }

    @Override
    protected void initListener() {
        // 点击删除内容
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the field; nothing is sent until the action button is pressed.
                nameEdit.setText("");
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onAction(View v) {
        super.onAction(v);

        // nameEdit is assigned in initView, so this guard only returns early if the action fires
        // before the views exist.
        if (nameEdit == null) return;
        // 获取输入的姓名
        final String nickName = nameEdit.getText().toString().trim();
        // Because of trim, input such as "   " becomes empty and is rejected here without any
        // request.
        if (TextUtils.isEmpty(nickName)) {
            showMsg("请输入需要修改的名字");
            return;
        }
        // 输入完成,关闭软键盘
        AndroidUtils.hiddenInputMethod(getActivity(), nameEdit);
        // Both early returns come before showLoading, so a rejected attempt never leaves a spinner
        // up with no request pending.
        if (NetworkUtils.getNetworkTypeName(this) == "none") {
            showMsg("没有网络！");
            return;
        }
        // The request body has a single key, "nickname", holding the trimmed text.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("nickname", nickName);
        // Paired with hideLoading in onEventMainThread, which runs for every LoginResultEvent,
        // including a failed one.
        showLoading("");
        LoginPageManager.getInstance().doPostMineUser(getActivity(), map);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent eventResult) {
        hideLoading();
        if (eventResult != null) {
            // The server message is shown first. On success a second message follows and the page
            // finishes; on failure the page stays open so the user can edit and retry.
            showMsg(eventResult.getMessage());
            // 修改成功，关闭当前页面
            if (eventResult != null && eventResult.isSuccess()) {
                showMsg("修改成功");
                finish();
            }
        }
    }
}
