/*
 * Shows the signed-in user's VIP status, level, experience progress and avatar, plus two
 * promotional icons that lead to the payment list and the task screen. initData checks whether the
 * user is online. If so, it loads the header background and calls doGetMineContent; if not,
 * bindUserInfo(null, …) blanks the fields. onResume repeats the same request. Each answer arrives
 * as a LoginResult event on the main thread and, when it succeeds, is passed to bindUserInfo.
 * Image views keep the address they last loaded in a view tag, so binding the same data again
 * skips reloading the picture.
 */
package com.ellara.app.mainpage.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.LevelDrawableMapper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginResult;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des VIP信息
 */
public class MineContentActivity extends StepActivity {
    TextView contentText, nameText, daysText, levelText, vipBadgeText, saleText, noVipTitle;
    /**
     * vipOneIcon and vipTwoIcon are both images filled by bindUserInfo and buttons wired in
     * initListener.
     */
    ImageView avatarView, expLevelIcon, nextExpLevelIcon, vipOneIcon, vipTwoIcon, headBg, headVipIcon;
    ProgressBar expProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free().
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_content);
    }

    @Override
    protected void initView() {
        daysText = (TextView) generateFindViewById(R.id.tv_mine_day);
        nameText = (TextView) generateFindViewById(R.id.tv_mine_name);
        headBg = (ImageView) generateFindViewById(R.id.iv_to_pay_month_head_bg);
        saleText = (TextView) generateFindViewById(R.id.tv_two);
        vipBadgeText = (TextView) generateFindViewById(R.id.tv_three);
        vipOneIcon = (ImageView) generateFindViewById(R.id.iv_show_vip_one);
        vipTwoIcon = (ImageView) generateFindViewById(R.id.iv_show_vip_two);
        noVipTitle = (TextView) generateFindViewById(R.id.tv_no_vip_title);
        levelText = (TextView) generateFindViewById(R.id.tv_level);
        avatarView = (ImageView) generateFindViewById(R.id.iv_head);
        contentText = (TextView) generateFindViewById(R.id.tv_mine_content);
        expLevelIcon = (ImageView) generateFindViewById(R.id.tv_exp);
        nextExpLevelIcon = (ImageView) generateFindViewById(R.id.tv_next_exp);
        expProgress = (ProgressBar) generateFindViewById(R.id.pgb_battery);
        headVipIcon = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        CommonUtils.setTextViewSize(noVipTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the views are rebound after returning from the screens the
        // two icons open.
        LoginPageManager.getInstance().doGetMineContent(getActivity());
    }

    @Override
    protected void initData() {
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean mLoginUserBean) {
                // A null bean from the checker leaves the screen unchanged.
                if (mLoginUserBean != null) {
                    try {
                        ImageLoader.with(getActivity()).load(Integer.valueOf(R.drawable.bg_pay_month_head)).into(headBg);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                // Offline: blanks the texts, hides the expiry and VIP marks and shows the default
                // avatar.
                bindUserInfo(null, 0, false, "");
            }
        });
    }

    @Override
    protected void initListener() {
        vipOneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only to non-VIP users after a bind; opens the monthly payment list.
                CommonUtils.toToPayMonthListActivity(getActivity(), "");
            }
        });
        vipTwoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only when the level is 0 or below; opens the task screen at page 0, the
                // daily tasks.
                CommonUtils.toMineAllTaskActivity(getActivity(), 0);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        // Releases the event-bus registration and the image loader's cache when the screen is
        // freed.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * VIP信息
     */
    private void bindUserInfo(LoginUserBean loginUserBean, int next_exp, boolean is_VIP, String vip_expired_at) {
        try {
            if (loginUserBean != null) {
                // vip_expired_at is inserted exactly as received from the LoginResult.
                daysText.setText("您的VIP将于 " + vip_expired_at + "到期");
                nameText.setText(loginUserBean.getNickname());
                try {
                    // A level above 0 picks the highlighted level icon. Each of these three
                    // drawable blocks has its own catch, so one failing resource does not stop the
                    // others.
                    Drawable drawableLevel = getActivity().getResources().getDrawable(loginUserBean.getLvl() > 0 ? R.drawable.ico_show_level : R.drawable.icon_level);
                    levelText.setCompoundDrawablesWithIntrinsicBounds(null, drawableLevel, null, null);
                    levelText.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 15.0F));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                try {
                    Drawable drawableSale = getActivity().getResources().getDrawable(is_VIP ? R.drawable.ico_sale_show : R.drawable.ico_sale);
                    saleText.setCompoundDrawablesWithIntrinsicBounds(null, drawableSale, null, null);
                    saleText.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 15.0F));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                try {
                    Drawable drawableVip = getActivity().getResources().getDrawable(is_VIP ? R.drawable.ico_show_vip_bg : R.drawable.ico_vip_bg);
                    vipBadgeText.setCompoundDrawablesWithIntrinsicBounds(null, drawableVip, null, null);
                    vipBadgeText.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 15.0F));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Current and next level badges come from LevelDrawableMapper for lvl and lvl + 1.
                expLevelIcon.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(loginUserBean.getLvl()));
                nextExpLevelIcon.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(loginUserBean.getLvl() + 1));

                // For example, exp 30 and next_exp 100 give the text 30/100 and a bar at 30 of
                // 100. When next_exp is 0 or less the text still shows it, but the bar keeps its
                // previous max and progress, which also avoids a zero max.
                contentText.setText("经验值  " + loginUserBean.getExp() + "/" + next_exp);
                if (next_exp > 0) {
                    expProgress.setMax(next_exp);
                    expProgress.setProgress(loginUserBean.getExp());
                }
                // Compares the avatar address with the tag from the last load, so the same address
                // is requested once per view; the tag is updated after the request starts.
                if (!loginUserBean.getAvatar().equals(avatarView.getTag(R.id.show_img))) {
                    getBitmap(avatarView, loginUserBean.getAvatar(), 60, 0, 0);
                    avatarView.setTag(R.id.show_img, loginUserBean.getAvatar());
                }
                if (vipTwoIcon != null) {
                    vipTwoIcon.setVisibility(loginUserBean.getLvl() > 0 ? View.GONE : View.VISIBLE);
                }
                if (vipOneIcon != null) {
                    vipOneIcon.setVisibility(is_VIP ? View.GONE : View.VISIBLE);
                }
                // The promo image for the VIP icon is looked up in settings only while that icon
                // is visible, and it is reloaded only when the stored content differs from the
                // view's show_img_two tag.
                if (!is_VIP) {
                    Announcement _Announcement = SettingDbUtil.queryReadHistoryOneBean("setting_main_img_two");
                    if (_Announcement != null && !TextUtils.isEmpty(_Announcement.getContent())) {
                        if (!_Announcement.getContent().equals(vipOneIcon.getTag(R.id.show_img_two))) {
                            getBitmap(vipOneIcon, _Announcement.getContent());
                            vipOneIcon.setTag(R.id.show_img_two, _Announcement.getContent());
                        }
                    }
                }
                // Same lookup for the task icon under another settings key, done only while the
                // level is 0 or below.
                if (loginUserBean.getLvl() <= 0) {
                    Announcement _Announcement = SettingDbUtil.queryReadHistoryOneBean("setting_main_img_three");
                    if (_Announcement != null && !TextUtils.isEmpty(_Announcement.getContent())) {
                        if (!_Announcement.getContent().equals(vipTwoIcon.getTag(R.id.show_img_two))) {
                            getBitmap(vipTwoIcon, _Announcement.getContent());
                            vipTwoIcon.setTag(R.id.show_img_two, _Announcement.getContent());
                        }
                    }
                }
            } else {
                // Offline path: the avatar falls back to a fixed default image, guarded by the
                // same tag check as the online path.
                daysText.setVisibility(View.GONE);
                nameText.setText("");
                headVipIcon.setVisibility(View.GONE);
                contentText.setText("");
                if (!"https://avatar.comics-cdn.example/default.png-s60".equals(avatarView.getTag(R.id.show_img))) {
                    getBitmap(avatarView, "https://avatar.comics-cdn.example/default.png-s60", 60, 0, 0);
                    avatarView.setTag(R.id.show_img, "https://avatar.comics-cdn.example/default.png-s60");
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Replaces the two-argument loader with a request that decodes in RGB_565, fits the image to
     * the centre, keeps the memory cache and stores the transformed resource on disk, then passes
     * it to the three-argument getBitmap.
     */
    @Override
    public void getBitmap(ImageView _ImageView, String image_cover) {
        try {
            RequestOptions requestOptions = new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565).
                    fitCenter().
                    skipMemoryCache(false).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(_ImageView, image_cover, requestOptions);
        } catch (OutOfMemoryError e) {
            // Running out of memory clears the image loader's caches instead of letting the error
            // escape.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult mLoginResult) {
        if (mLoginResult != null) {
            // The message is shown for every non-null result, whether it succeeded or not; only a
            // success rebinds the views.
            showMsg(mLoginResult.getMessage());
            if (mLoginResult != null && mLoginResult.isSuccess()) {
                bindUserInfo(mLoginResult.getLoginUserBean(), mLoginResult.getNext_exp(),
                        mLoginResult.isIs_VIP(), mLoginResult.getVip_expired_at());
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes this screen.
        closeOpration();
    }

}
