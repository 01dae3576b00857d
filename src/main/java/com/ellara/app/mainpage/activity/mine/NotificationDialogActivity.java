/*
 * Asks the user to turn on notifications. It shows an image and a name line and records in
 * settings that the prompt was shown today. The user can then open the notification settings or
 * dismiss the prompt. The record is written in initView as soon as the views are found, so the
 * showing counts even if the user never taps. Both buttons close through the overridden
 * closeOpration, which adds the exit animation.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotificationPermission;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class NotificationDialogActivity extends StepNoSetBarBgActivity {

    LinearLayout cancelButton;
    TextView goText;
    ImageView bgView;
    TextView nameText;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dialog_notification_dialog);
    }

    @Override
    protected void initView() {
        bgView = (ImageView) generateFindViewById(R.id.iv_show_bg);
        cancelButton = (LinearLayout) generateFindViewById(R.id.btn_cancel);
        nameText = (TextView) generateFindViewById(R.id.tv_show_name);
        // Applies the shared text-size adjustment to the name line before anything else reads it.
        CommonUtils.setTextViewSize(nameText);
        goText = (TextView) generateFindViewById(R.id.tv_go);
        try {
            ImageLoader.with(getActivity()).load(R.drawable.notification_img).into(bgView);
            // Saves true under SETTING_MAIN_NOTIFICATION keyed by the current date formatted as
            // yyyy-MM-dd. A failure in the image load or in this save is only printed, so the
            // dialog still shows.
            SettingDbUtil.setSettingBean("SETTING_MAIN_NOTIFICATION", DateTimeUtils.formatDate_yyyy_MM_dd(DateTimeUtils.getNowSecondNumberTwo()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system notification settings, then closes the prompt in the same
                // click.
                NotificationPermission.gotoSet(getActivity());
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        clearGlide();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Set right after the base close so that this finish uses no enter animation and
        // anim_view_show_500_out as the exit.
        overridePendingTransition(0, R.anim.anim_view_show_500_out);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
