/*
 * Shows a one-off theme popup: on start it records today's day in settings, then asks
 * MainPageManager for a theme image and waits for a MineLuckyResult2 event on the main thread. If
 * the reply has no item, the image view is missing, or the item is marked not to show, the dialog
 * closes itself; otherwise the banner is loaded into the image. Tapping the image hands the
 * received item to the shared click router and closes. Every close path in this class goes through
 * closeOpration, which also clears image loads and plays the exit animation.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.bdtracker.MineLuckyTypeBean;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.MineLuckyResult2;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.manager.MainPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineThemeDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "MineThemeDialogActivity";
    ImageView closeButton;
    ImageView themeImageView;
    MineLuckyTypeBean luckyTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_theme_dialog);
    }

    @Override
    protected void setupViews() {
        closeButton = (ImageView) generateFindViewById(R.id.iv_sign_close);
        themeImageView = (ImageView) generateFindViewById(R.id.iv_show_sign_in);
    }

    @Override
    protected void setupData() {
        saveThemeShownDay();
        requestThemeImage();
    }

    // Stores the day on which the theme dialog was shown
    private void saveThemeShownDay() {
        try {
            // One settings record keyed setting_theme_in holds the day; it is created the first
            // time and overwritten afterwards, and any database error is only logged.
            Announcement account = SettingDbUtil.queryReadHistoryOneBean("setting_theme_in");
            String day = ScreenUtils.getDay() + "";
            if (account == null) {
                SettingDbUtil.setSettingBean("setting_theme_in", day, true);
            } else {
                account.setContent(day);
                SettingDbUtil.updateBean(account);
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
       themeImageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               CommonUtils.onAllItemClick(getActivity(), luckyTypeBean);
               closeOpration();
           }
       });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void closeOpration() {
        // Image loads are cleared before the activity finishes; the exit animation is applied
        // after super so it replaces the default transition.
        clearGlide();
        super.closeOpration();
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the popup simply closes.
        closeOpration();
    }

    private void requestThemeImage() {
        MainPageManager.getInstance().doGetMainThemeImg(getActivity(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineLuckyResult2 response) {
        // A null reply is ignored and the dialog stays open; there is no tag check, so any
        // MineLuckyResult2 posted while registered is handled here.
        if (response != null) {
            luckyTypeBean = response.getMineLuckyTypeBean();
            if (luckyTypeBean == null || themeImageView==null) {
                closeOpration();
                return;
            }
            if (luckyTypeBean.isShow()) {
                getBitmap(themeImageView, luckyTypeBean.getBanner());
            } else {
                closeOpration();
                return;
            }
        }
    }
}
