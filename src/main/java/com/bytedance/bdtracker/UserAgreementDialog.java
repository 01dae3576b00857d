/*
 * Builds a dialog that shows a fixed agreement text, two text links that open the user agreement
 * and privacy screens through CommonUtils, and a confirm button whose handler the caller supplies.
 * The constructor performs all view setup, so getInstance returns a ready dialog.
 * setOnCinfirmListener returns the dialog, so it can be chained before show.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;

public class UserAgreementDialog extends KeyDownDialog {

    TextView tvOne;
    TextView tvTwo;

    private TextView tvInfo;
    private TextView tvTitle;
    private TextView btnConfirm;
    /**
     * Field initializers run before the constructor body, so this text is set when initView reads
     * it.
     */
    String agreementText = "欢迎您使用示例阅读APP，请您充分阅读并理解《隐私权保护政策》：\n" +
            "1.为了帮您提供流畅的阅读体验，我们会申请存储权限，同时，为了信息推送和安全风控所需，我们会申请系统权限手机设备信息、日志信息\n" +
            "2.我们会努力采取各种技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享您的信息。\n" +
            "3.我们尊重您的选择权，您可以访问、更正、删除您的个人信息并管理您的授权，我们也为您提供注销、投诉渠道";

    public UserAgreementDialog(Activity context) {
        super(context, R.style.half_transbac);
        initView();
    }

    /**
     * The layout from getLayoutId must contain every id looked up here.
     */
    protected void initView() {
        setContentView(getLayoutId());

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        tvInfo = (TextView) findViewById(R.id.dialog_info);
        tvTitle = (TextView) findViewById(R.id.dia_title);
        tvInfo.setText(agreementText);
        CommonUtils.setTextViewSize(tvTitle);
        CommonUtils.setTextViewSize(btnConfirm);

        bindListeners();
        setBg();
    }

    private void bindListeners() {
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUserAgreementActivity(getActivity());
            }
        });
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUserPrivacyActivity(getActivity());
            }
        });
    }

    public static UserAgreementDialog getInstance(Activity context) {
        return new UserAgreementDialog(context);
    }

    @Override
    public void show() {
        super.show();
        // Window animations are set after super.show(), once the dialog's window is in use.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    /**
     * Until this is called, the confirm button has no click handler.
     */
    public UserAgreementDialog setOnCinfirmListener(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
        return this;
    }

    protected int getLayoutId() {
        return R.layout.dialog_user_description_dialog;
    }
}
