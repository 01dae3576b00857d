/*
 * Lets the user switch between the light and dark display modes from a dialog. Opening it sets the
 * static isShow flag and calls CommonUtils.isNightOrDayStatusOne(true). Cancel calls
 * isNightOrDayStatus(false). Confirm flips the isOpen value of the stored setting_night_or_daytime
 * record, saves it, applies it with addBg and calls isNightOrDayStatus(true). Every exit goes
 * through closeOpration, which clears isShow and plays the anim_view_show_500_out exit animation;
 * low memory also closes the dialog this way.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

/**
 * Description:弹窗页面
 */
public class LightOrDayDialogActivity extends StepNoSetBarBgActivity {

    ImageView topImage;
    private TextView title, dialogInfo, confirmButton,cancelButton;
    /**
     * Static, so other code can tell whether this dialog is open; it is set in initData and
     * cleared in closeOpration.
     */
    public static boolean isShow=false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_day_dialog);
    }

    @Override
    protected void initView() {
        this.topImage= (ImageView) findViewById(R.id.iv_show_sign_in);
        dialogInfo = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        title = (TextView) findViewById(R.id.dia_title);

        CommonUtils.setTextViewSize(title);
        CommonUtils.setTextViewSize(confirmButton);
        CommonUtils.setTextViewSize(cancelButton);
        try {
            // Load errors are swallowed, so a failed image leaves the rest of the dialog usable.
            ImageLoader.with(getActivity()).load(Integer.valueOf(R.drawable.bg_light_or_day_top)).into(this.topImage);
        }catch (Exception e){}
    }

    @Override
    protected void initData() {
        // Paired with the reset in closeOpration; if the screen ends some other way, the flag
        // stays true.
        isShow=true;
        CommonUtils.isNightOrDayStatusOne(true);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CommonUtils.isNightOrDayStatus(false);
                    closeOpration();
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no setting record exists, nothing is toggled or saved and the dialog just
                    // closes.
                    Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
                    if (bean != null) {
                        // Negates the stored flag: isOpen true becomes false, is saved with
                        // updateBean, and addBg receives false.
                        bean.setIsOpen(!bean.getIsOpen());
                        SettingDbUtil.updateBean(bean);
                        addBg(bean.getIsOpen());
                        CommonUtils.isNightOrDayStatus(true);
                    }
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
                // Placed outside the try, so the dialog closes even when the query or update
                // throws.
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
        // isShow is cleared only after the superclass close has run.
        isShow=false;
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Ends the dialog on low memory through the same path as the buttons, so isShow is cleared
        // here as well.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

}
