/*
 * Shows a modal notice screen with the privacy text, links to the user agreement and privacy
 * policy pages, and a confirm button. The static isShow flag is raised in initData and lowered in
 * closeOpration. The screen registers with EventBusHelper in onCreate and unregisters in free.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class UserDescriptionAppDialogActivity  extends StepNoSetBarBgActivity {

    /**
     * Static, so every instance shares it and other classes can read it. It is true from initData
     * until closeOpration runs, including a close forced by low memory.
     */
    public static boolean isShow=false;
    TextView agreementTv,privacyTv;

    String contentText="欢迎您使用星河漫画APP，请您充分阅读并理解《隐私权保护政策》：\n" +
            "1.为了帮您提供流畅的阅读体验，我们会申请存储权限，同时，为了信息推送和安全风控所需，我们会申请系统权限手机设备信息、日志信息\n" +
            "2.我们会努力采取各种技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享您的信息。\n" +
            "3.我们尊重您的选择权，您可以访问、更正、删除您的个人信息并管理您的授权，我们也为您提供注销、投诉渠道";
    private TextView titleTv;
    private TextView infoTv;
    private TextView confirmBtn;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.dialog_user_description_dialog);
    }

    @Override
    protected void initView() {
        agreementTv=findViewById(R.id.tv_one);
        privacyTv=findViewById(R.id.tv_two);
        confirmBtn=findViewById(R.id.btn_confirm);
        infoTv=findViewById(R.id.dialog_info);
        titleTv=findViewById(R.id.dia_title);
        // The notice text comes from the contentText field, not from the layout.
        infoTv.setText(contentText);
        CommonUtils.setTextViewSize(titleTv);
        CommonUtils.setTextViewSize(confirmBtn);

        setBg();
    }

    @Override
    protected void initData() {

        isShow=true;
    }

    @Override
    protected void setListener() {
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               CommonUtils.toUserAgreementActivity(getActivity());
            }
        });
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toUserPrivacyActivity(getActivity());
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm tap only moves on when a user record is found. With none, the tap
                // does nothing and this screen stays open.
                if(UserDao.queryUserOne()!=null){
                    CommonUtils.toMineSignToInDialogTwoActivity(getActivity());
                    closeOpration();
                }
            }
        });
    }





    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        isShow=false;
        clearGlide();
        super.closeOpration();
        // Set after the base close so this exit uses the given out animation with no enter
        // animation (0).
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
