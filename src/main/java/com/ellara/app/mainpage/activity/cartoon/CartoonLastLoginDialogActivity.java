/*
 * A full-screen dialog that offers to sign in again as the last account used on the device.
 * initData rebuilds that account's nickname, avatar and badge from two records stored in settings,
 * and keeps its api token. The login button shows a spinner and requests the user's content with
 * that token; the resulting LoginResult event decides whether to simply close, signal a successful
 * chapter flag, or open the VIP payment dialog. The other-login button opens the regular login
 * dialog with the same options. A half-transparent backdrop is applied 300 ms after setup, and the
 * static isShowBg flag records whether the backdrop is up.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 上次登录dialog
 */
public class CartoonLastLoginDialogActivity extends StepNoSetBarBgActivity {
    /**
     * Intent extra keys. stat_show_full (boolean, default true) controls fullscreen and is
     * forwarded to the other-login dialog. stat_id (int, default 1) selects what happens after
     * login; 0 means close only.
     */
    public static final String STAT_SHOW_FULL = "stat_show_full";
    public static final String STAT_ID = "stat_id";
    RelativeLayout dia_all;
    TextView tv_title;
    TextView tv_other_login;
    TextView tv_login;
    TextView tv_last_show_name;
    TextView tv_last_name;
    TextView tv_back;
    ImageView iv_head;
    ImageView iv_head_is_vip;
    boolean showFull = true;
    int statId = 1;
    /**
     * Taken from the stored last user. It stays empty when no stored record parses into a user,
     * and that empty token is still sent by the login button.
     */
    String apiToken = "";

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
            // The fullscreen flag is applied only when fullscreen was requested and neither notch
            // check reports a notch; exceptions are logged and the dialog still opens.
            showFull = getIntent().getBooleanExtra(STAT_SHOW_FULL, true);
            if (showFull) {
                if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        fullScreen(getActivity());

        // Needed for the two @Subscribe handlers; it is paired with unregister in free.
        EventBusHelper.register(this);


    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_cartoon_pay_last_login);
    }

    @Override
    protected void initViews() {
        dia_all = (RelativeLayout) generateFindViewById(R.id.dia_all);
        tv_title = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(tv_title);
        tv_other_login = (TextView) generateFindViewById(R.id.tv_other_login);
        tv_login = (TextView) generateFindViewById(R.id.tv_login);
        tv_last_show_name = (TextView) generateFindViewById(R.id.tv_last_show_name);
        tv_last_name = (TextView) generateFindViewById(R.id.tv_last_name);
        tv_back = (TextView) generateFindViewById(R.id.tv_back);
        iv_head = (ImageView) generateFindViewById(R.id.iv_head);
        iv_head_is_vip = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        CommonUtils.setTextViewSize(tv_last_show_name);
        CommonUtils.setTextViewSize(tv_login);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        statId = getIntent().getIntExtra(STAT_ID, 1);

        // The stored record must be a full login response: code 0 with data.user. Any other shape,
        // or a parse error, leaves the name and avatar views at their layout defaults.
        Announcement history = SettingDbUtil.queryReadHistoryOneBean("setting_last_user");
        if (history != null && !TextUtils.isEmpty(history.getContent())) {

            try {
                JSONObject user = new JSONObject(history.getContent());
                int code = user.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = user.getJSONObject("data");
                    LoginUserBean userBean = JsonUtils.convert(data.getJSONObject("user"), LoginUserBean.class);
                    if (userBean != null) {
                        tv_last_name.setText("最近使用" + userBean.getNickname() + "登录");
                        tv_last_show_name.setText(userBean.getNickname());
                        // The avatar URL is stored as a view tag under R.id.show_img_two, so the
                        // same URL is not loaded twice; the tag is updated after each new load.
                        if (userBean.getAvatar() != null && !userBean.getAvatar().equals(iv_head.getTag(R.id.show_img_two))) {
                            getBitmap(iv_head, userBean.getAvatar(), 60, 0, 0);
                            iv_head.setTag(R.id.show_img_two, userBean.getAvatar());
                        }
                        // Is_vip is compared as a string, so any value other than exactly "false",
                        // including null, shows the badge.
                        boolean isVip = true;
                        if ("false".equals(userBean.getIs_vip())) {
                            isVip = false;
                        }
                        iv_head_is_vip.setVisibility(isVip ? View.VISIBLE : View.GONE);
                        apiToken = userBean.getApi_token();
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

        // This second record overrides the badge decided above. "0" hides it, "1" and "3" show
        // img_share_weixin_sm, and "2" shows img_qq_sm. Any other value keeps the VIP choice, and
        // a missing record hides the badge even for a VIP.
        Announcement historyBean = SettingDbUtil.queryReadHistoryOneBean("setting_last_user_platforms_bg");
        if (historyBean != null) {
            String content = historyBean.getContent();
            if ("0".equals(content)) {
                iv_head_is_vip.setVisibility(View.GONE);
            } else if ("1".equals(content)) {
                iv_head_is_vip.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.img_share_weixin_sm)).into(iv_head_is_vip);
            } else if ("2".equals(content)) {
                iv_head_is_vip.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.img_qq_sm)).into(iv_head_is_vip);
            } else if ("3".equals(content)) {
                iv_head_is_vip.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.img_share_weixin_sm)).into(iv_head_is_vip);
            }
        } else {
            iv_head_is_vip.setVisibility(View.GONE);
        }

        // The backdrop colour is posted with a 300L delay rather than applied at once.
        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                dia_all.setBackgroundResource(R.color.common_half_transparent);
            }
        }, 300L);

        // Static, so the state is shared by every instance and is visible outside this activity.
        // It is set true here and reset to false in closeOpration.
        isShowBg = true;

    }

    @Override
    protected void initListeners() {

        tv_other_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the same statId and showFull, so the next dialog behaves the same way
                // after login.
                CommonUtils.toCartoonLoginDialogActivity(getActivity(), statId, showFull);
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner stays up until the LoginResult handler below receives an event and
                // hides it.
                showLoading("");
                LoginPageManager.getInstance().doGetMineContent(getActivity(), "all", apiToken);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    /**
     * Hides the loading spinner on any result; beyond that it
     * acts only on a successful result that carries a user, and statId 0 just closes. Otherwise a
     * VIP (anything but "false") posts a successful ChapterFlagResult with -1, and a non-VIP is
     * sent to the VIP payment dialog. Either way this dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult event) {
        hideLoading();
        if (event != null && event.isSuccess() && event.getLoginUserBean() != null) {
            refreshLoginState();

            if (statId == 0) {

                closeOpration();
            } else {
                if (!"false".equals(event.getLoginUserBean().getIs_vip())) {
                    EventBusHelper.post(ChapterFlagResult.pullSuccess(-1, true, "StepActivity"));
                    closeOpration();
                } else {
                    CommonUtils.toCartoonPayVipDialogActivity(getActivity(), "");
                    closeOpration();
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult event) {
        // Closes when another screen, or this one after a VIP login, posts a successful chapter
        // flag; failures are ignored.
        if (event == null || !event.isSuccess()) {

        } else {
            closeOpration();
        }
    }

    public static boolean isShowBg = false;

    @Override
    public void closeOpration() {

        // The backdrop is cleared and the flag reset before the base close and the slide-out
        // animation run.
        dia_all.setBackgroundResource(0);
        isShowBg = false;
        super.closeOpration();

        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is consumed on key up, so it goes through the same close path, clearing the
        // backdrop and isShowBg.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeOpration();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

}
