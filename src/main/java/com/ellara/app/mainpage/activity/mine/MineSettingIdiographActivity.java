/*
 * Edits the user's signature. The field is prefilled from the locally stored user, a watcher keeps
 * a count label and cuts input to 40 characters, and the action button submits the trimmed text
 * through LoginPageManager.doPostMineUser. The reply arrives as a LoginResultEvent over EventBus,
 * registered in onCreate and unregistered in free, and on success the screen finishes.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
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

/**
 * 个性签名界面
 */
public class MineSettingIdiographActivity extends StepActivity {
    public static final String NAMESTR = "MineSettingIdiographActivity";
    private EditText signatureEdit;
    LoginUserBean user;
    private TextView countView;
    /**
     * The counter label and the trimming watcher both use this limit, so changing it changes both.
     */
    private int maxLength = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_setting_idiograph);
        setTitle(R.string.mine_setting_personalized_signature);
        showActionButton(R.string.txt_save);
    }

    @Override
    protected void initViews() {
        showActionButton();
        signatureEdit = (EditText) generateFindViewById(R.id.et_push_comment);
        countView = (TextView) generateFindViewById(R.id.tv_show_number);
        countView.setText("0/" + maxLength);
        // When no stored user exists, the field stays empty.
        user = UserDao.queryUserOne();
        if (user != null) {
            signatureEdit.setText(user.getSignature());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        signatureEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the text seen after each change; afterTextChanged compares its length
                // against maxLength to decide whether to trim.
                previousText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int number = s.length();
                    // The counter shows the full length including any excess, e.g. 41/40; the
                    // setText in the trim below re-enters this watcher and updates it to 40/40.
                    countView.setText(number + "/" + maxLength);

                    selectionStart = signatureEdit.getSelectionStart();
                    selectionEnd = signatureEdit.getSelectionEnd();
                    // Over the limit, the characters over it before the cursor are removed. For
                    // example, with 41 characters and the cursor at 41, index 40 is deleted,
                    // leaving 40.
                    if (previousText.length() > maxLength) {
                        int excess = s.length() - maxLength;
                        s.delete(selectionStart - excess, selectionEnd);
                        int tempSelection = selectionStart - excess;
                        // setText re-enters this watcher, but by then the length is back at
                        // maxLength, so the trim branch is not taken again. The cursor is then put
                        // back where the deleted run began.
                        signatureEdit.setText(s);
                        signatureEdit.setSelection(tempSelection);
                    }
                } catch (StackOverflowError e1) {
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        try {
            if (signatureEdit != null) {
                // Hides the keyboard for the signature field when the screen is freed, using this
                // activity when getActivity returns null; any failure goes to
                // CommonUtils.getException.
                AndroidUtils.hiddenInputMethod(getActivity() != null ? getActivity() : this, signatureEdit);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onAction(View view) {
        submitSignature();
    }

    /**
     * 提交签名
     */
    private void submitSignature() {
        // Leading and trailing spaces are trimmed before sending, so a signature made only of
        // spaces counts as empty and is rejected.
        String signature = signatureEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            showMsg("请输入签名内容！");
            return;
        }
        AndroidUtils.hiddenInputMethod(getActivity(), signatureEdit);
        if (NetworkUtils.getNetworkTypeName(this) == "none") {
            showMsg("没有网络！");
            return;
        }
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("signature", signature);
        // The spinner stays until the LoginResultEvent handler dismisses it.
        showProgress("");
        LoginPageManager.getInstance().doPostMineUser(getActivity(), params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginResultEvent resultEvent) {
        // Any LoginResultEvent posted while this screen is registered lands here, whatever request
        // it answers. The server message always shows; success adds a confirmation and finishes
        // the activity.
        dismissProgress();
        if (resultEvent != null) {
            showMsg(resultEvent.getMessage());
            if (resultEvent != null && resultEvent.isSuccess()) {
                showMsg("修改成功");
                finish();
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
