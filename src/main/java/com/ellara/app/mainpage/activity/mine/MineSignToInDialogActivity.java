/*
 * Shows the seven-day sign-in panel and submits today's sign-in. setupData sets the static isShow
 * flag and calls loadSignInfo, whose success callback parses the reply and runs bindSignData on
 * the UI thread. bindSignData closes at once if today is already signed. Otherwise it fills each
 * day slot through renderDay and records the date. A day icon's click passes through selectDay, so
 * only today's unsigned slot reaches postSign. On success, postSign closes this screen and calls
 * CommonUtils.toADInAnimActivity with the returned coin and is_double values.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.SignInInfo;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的签到信息
 */
public class MineSignToInDialogActivity extends StepNoSetBarBgActivity {


    TextView benefitText1, benefitText2, benefitText3, benefitText4, benefitText5, benefitText6, signHintOne, signHintTwo,
            dayOneCoin,dayTwoCoin,dayThreeCoin,dayFourCoin,dayFiveCoin,daySixCoin;
    ImageView dayOneDoubleIcon,dayTwoDoubleIcon,dayThreeDoubleIcon,dayFourDoubleIcon,dayFiveDoubleIcon,daySixDoubleIcon;
    ImageView sevenDayChestIcon, closeButton, signInImage;
    RelativeLayout mainLayout, dialogContentLayout;
    /**
     * Coin value of the slot accepted by selectDay; it stays 0 until a valid click.
     */
    int selectedCoin = 0;
    /**
     * When true, closeOpration only hides dialogContentLayout instead of closing the screen.
     */
    boolean isSubPanelShown = false;
    /**
     * Static, so it is shared by all instances. It is true from setupData() until closeOpration reaches
     * its closing branch.
     */
    public static boolean isShow = false;
    public static final String TAG = "MineSignToInDialogActivity";
    /**
     * Starts empty and is replaced by the server's list in bindSignData. Indexes 0 to 6 are the
     * seven days, and selectDay refuses any list whose size is not 7.
     */
    List<Integer> signCoins = new LinkedList<>();
    /**
     * Zero-based slot of today in signCoins, taken from SignInInfo.getDay().
     */
    int currentDay = 0;
    //今日是否已经完成签到
    int todaySign;
    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_sign_in_dialog);
    }

    @Override
    protected void setupViews() {
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        benefitText1 = (TextView) generateFindViewById(R.id.tv_benefits_two_one);
        benefitText2 = (TextView) generateFindViewById(R.id.tv_benefits_two_two);
        benefitText3 = (TextView) generateFindViewById(R.id.tv_benefits_two_three);
        benefitText4 = (TextView) generateFindViewById(R.id.tv_benefits_two_four);
        benefitText5 = (TextView) generateFindViewById(R.id.tv_benefits_two_five);
        benefitText6 = (TextView) generateFindViewById(R.id.tv_benefits_two_six);

        CommonUtils.setTextViewSize(benefitText1);
        CommonUtils.setTextViewSize(benefitText2);
        CommonUtils.setTextViewSize(benefitText3);
        CommonUtils.setTextViewSize(benefitText4);
        CommonUtils.setTextViewSize(benefitText5);
        CommonUtils.setTextViewSize(benefitText6);

        dayOneCoin=(TextView)generateFindViewById(R.id.tv_mine_one_day_cion);
        dayTwoCoin=(TextView)generateFindViewById(R.id.tv_mine_two_day_cion);
        dayThreeCoin=(TextView)generateFindViewById(R.id.tv_mine_three_day_cion);
        dayFourCoin=(TextView)generateFindViewById(R.id.tv_mine_four_day_cion);
        dayFiveCoin=(TextView)generateFindViewById(R.id.tv_mine_five_day_cion);
        daySixCoin=(TextView)generateFindViewById(R.id.tv_mine_six_day_cion);


        CommonUtils.setTextViewSize(dayOneCoin);
        CommonUtils.setTextViewSize(dayTwoCoin);
        CommonUtils.setTextViewSize(dayThreeCoin);
        CommonUtils.setTextViewSize(dayFourCoin);
        CommonUtils.setTextViewSize(dayFiveCoin);
        CommonUtils.setTextViewSize(daySixCoin);

        dayOneDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_one_day_fanbei);
        dayTwoDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_two_day_fanbei);
        dayThreeDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_three_day_fanbei);
        dayFourDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_four_day_fanbei);
        dayFiveDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_five_day_fanbei);
        daySixDoubleIcon=(ImageView)generateFindViewById(R.id.iv_mine_six_day_fanbei);


        sevenDayChestIcon = (ImageView) generateFindViewById(R.id.iv_mine_seven_day_baoxiang);
        signHintTwo = (TextView) generateFindViewById(R.id.tv_mine_sign_bm_two);
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        dialogContentLayout = (RelativeLayout) generateFindViewById(R.id.rl_y_d_c);

        closeButton = (ImageView) generateFindViewById(R.id.iv_sign_close);
        signHintOne = (TextView) generateFindViewById(R.id.tv_mine_sign_bm_one);
        signInImage = (ImageView) generateFindViewById(R.id.iv_show_sign_in);

        CommonUtils.setTextViewSize(signHintOne);
        CommonUtils.setTextViewSize(signHintTwo);


        ImageLoader
                .with(this)
                .load(R.drawable.bg_sign_new)
                .into(signInImage);

    }
    /**
     * 选择符合的时间
     */
    private boolean selectDay(int day) {
        // Accepts a click only when the list has exactly seven entries, todaySign is 0 and day
        // equals currentDay. Example: with currentDay 3 and todaySign 0, day 3 is accepted and day
        // 6 is rejected, even though the chest icon is always visible.
        try {
            if (null == signCoins || signCoins.size() != 7) {
                return false;
            }
            if (todaySign != 0) {
                return false;
            }
            if (currentDay != day) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        try {
            selectedCoin = signCoins.get(day);
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    protected void setupData() {
        isShow = true;
        loadSignInfo();

    }


    /**
     * Stores ScreenUtils.getDay() as text under "setting_sign_in_two". The first time it inserts the
     * setting; after that it updates it. Only reached from bindSignData when today is not yet
     * signed.
     */
    private void recordSignDate() {
        try {
            Announcement settingBean = SettingDbUtil.queryReadHistoryOneBean("setting_sign_in_two");
            String today = ScreenUtils.getDay() + "";
            if (settingBean == null) {
                SettingDbUtil.setSettingBean("setting_sign_in_two", today, true);
            } else {
                settingBean.setContent(today);
                SettingDbUtil.updateBean(settingBean);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Styles one slot from currentDay and todaySign. textView is null only for day 6, and the
     * day-6 branches never touch it. While unsigned, today's slot gets an animated GIF. Earlier
     * days get bg_dddddd_round with bg_all_9b9b9b text; later days get bg_f3c659_round with white
     * text. Any exception, such as an index past the list, is only printed.
     */
    private void renderDay(int day, ImageView imageView, TextView textView) {
        try{
            //如果是当前签到天
            if (currentDay==day){
                //最后一天
                if (day == 6) {
                    // bindSignData returns before rendering when todaySign is 1, so this else runs
                    // only for other nonzero values.
                    if (todaySign == 0) {
                        ImageLoader
                                .with(getActivity())
                                .asGif()
                                .load(R.drawable.bg_sign_baoxiang)
                                .into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                    }else{
                        ImageLoader
                                .with(getActivity())
                                .load(R.drawable.cion_benfeits_baoxiang_two)
                                .into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (todaySign==0){
                        ImageLoader.with(getActivity())
                                .asGif()
                                .load(R.drawable.bg_sgin_today_two)
                                .into(imageView);
                        textView.setBackgroundResource(0);
                        textView.setText(""+String.valueOf(signCoins.get(day)));
                        imageView.setVisibility(View.VISIBLE);
                    }else{
                        textView.setText(""+String.valueOf(signCoins.get(day)));
                        imageView.setVisibility(View.GONE);
                    }
                }
                // Only today's slot changes this label, and only when today is index 5, so the
                // next slot is the last one.
                if (day==5){
                    benefitText4.setText("明天最高可得");
                }
            }else{
                //最后一天
                if (day == 6) {
                    ImageLoader
                            .with(getActivity())
                            .load(R.drawable.cion_benfeits_baoxiang)
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    //其他天：之前的置灰，之后的高亮
                    imageView.setVisibility(View.GONE);
                    textView.setBackgroundResource(day < currentDay ? R.drawable.bg_dddddd_round : R.drawable.bg_f3c659_round);
                    textView.setTextColor(day < currentDay ? getResources().getColor(R.color.bg_all_9b9b9b) : getResources().getColor(R.color.white));
                    textView.setText(""+String.valueOf(signCoins.get(day)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 绑定签到信息
     */
    private void bindSignData(SignInInfo signInfo, boolean showSuccess) {
        // A null signInfo leaves every view unchanged.
        if (null != signInfo) {
            if (signInfo.isBonus_extra()) {
                showMsg("您已连续签到7天");
            }
            todaySign = signInfo.getToday_sign();
            currentDay = signInfo.getDay();
            signCoins = signInfo.getSign_info();
            // Example: currentDay 2 with todaySign 0 shows 2; once today is signed, the sum adds
            // one.
            benefitText2.setText(""+(currentDay+todaySign));
            // Already signed today: the screen closes before mainLayout is made visible, so the
            // panel never shows and the date is not recorded.
            if (todaySign==1){
                closeOpration();
                return;
            }
            mainLayout.setVisibility(View.VISIBLE);
            //处理签到点
            if (null != signCoins && signCoins.size() > 0) {
                // Shows the next slot's coin value, doubled unless the next slot is index 6.
                // Example: currentDay 2 with coins 10, 20, 30, 40, ... shows 40 * 2 = 80. For
                // currentDay 6, % 7 wraps to index 0.
                if (((currentDay + 1)) == 6) {
                    benefitText5.setText(""+String.valueOf(signCoins.get((currentDay + 1) % 7)));
                } else {
                    benefitText5.setText(""+signCoins.get((currentDay + 1) % 7) * 2);
                }

                // Each index 0 to 6 is matched to its own icon and text pair; entries past index 6
                // get no view.
                for (int i = 0; i < signCoins.size(); i++) {
                    if (i == 0) {
                        renderDay(i,dayOneDoubleIcon,dayOneCoin);

                    } else if (i == 1) {
                        renderDay(i,dayTwoDoubleIcon,dayTwoCoin);
                    } else if (i == 2) {
                        renderDay(i,dayThreeDoubleIcon,dayThreeCoin);
                    } else if (i == 3) {
                        renderDay(i,dayFourDoubleIcon,dayFourCoin);
                    } else if (i == 4) {
                        renderDay(i,dayFiveDoubleIcon,dayFiveCoin);
                    } else if (i == 5) {
                        renderDay(i,daySixDoubleIcon,daySixCoin);
                    } else if (i == 6) {
                        renderDay(i,sevenDayChestIcon,null);
                    }
                }

            }
            // Runs whenever the unsigned path is reached, even with a null or empty list.
            recordSignDate();

        }
    }

    /**
     * Returns msg only when showMsg is true. {"showMsg":false,"msg":"x"} gives "", and a reply
     * without showMsg counts as false.
     */
    private String parseMessage(JSONObject object) {
        try {
            boolean showMsg = object.optBoolean("showMsg", false);
            String msg = object.optString("msg");
            if (!showMsg) return "";
            return msg;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return "";
    }

    public void onToSign(View v) {
    }

    @Override
    protected void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
        // Each day icon passes its own index to selectDay; only a true result sends the sign
        // request.
        dayOneDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(0);
                if (d) postSign();
            }
        });
        dayTwoDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(1);
                if (d) postSign();
            }
        });
        dayThreeDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(2);
                if (d) postSign();
            }
        });
        dayFourDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(3);
                if (d) postSign();
            }
        });
        dayFiveDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(4);
                if (d) postSign();
            }
        });
        daySixDoubleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(5);
                if (d) postSign();
            }
        });
        // The chest icon is visible on every day, but selectDay rejects it unless currentDay is 6.
        sevenDayChestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean d = selectDay(6);
                if (d) postSign();

            }
        });
    }


    @Override
    public void free() {
        clearGlide();
        try {
            // Runs after clearGlide and passes "MainActivity"; any exception here is only logged.
            MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(),"MainActivity");
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void closeOpration() {
        // Two-stage close: with the sub panel shown, one call only hides dialogContentLayout and
        // clears the flag. The next call takes the else branch.
        if (isSubPanelShown) {
            dialogContentLayout.setVisibility(View.GONE);
            isSubPanelShown = false;
        } else {
            // The static flag drops to false before the base close runs.
            isShow = false;
            clearGlide();
            super.closeOpration();
            // Sets no enter animation and anim_view_show_500_out as the exit transition.
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    @Override
    protected void onHandlerMessage(Message msg) {

    }
    /**
     * 获取签到信息
     */
    private void loadSignInfo() {
        // Both failure callbacks go to hideLoadingDialog(). Only a code of 0 with a data object reaches
        // bindSignData.
        LoginPageManager.getInstance().doGetMineSign(getActivity(), new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // Parsing happens inside the callback; every view change is posted through
                    // runOnUiTread.
                    String res = response.body().string();
                    JSONObject object = new JSONObject(res);
                    int code = object.optInt("code", -1);
                    String msg = parseMessage(object);
                    showMsg(msg);
                    // A nonzero code still shows the message but binds nothing; a body that fails
                    // to parse is only logged.
                    if (code == 0) {
                        JSONObject dataObj = object.optJSONObject("data");
                        // A null data object goes straight to JsonUtils.convert, and its result
                        // goes to bindSignData, which ignores null.
                        final SignInInfo signInfo = JsonUtils.convert(dataObj, SignInInfo.class);
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions from binding, such as a coin list shorter than
                                    // the next index, are dropped here without logging.
                                    bindSignData(signInfo, true);
                                } catch (Exception e) {

                                }
                            }

                        });

                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }


            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                hideLoadingDialog();
            }

            @Override
            public void failed(Call call, IOException e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Sends today's sign-in. Both failure callbacks only hide the loading dialog, leaving the
     * panel open for another click.
     */
    private void postSign() {
        LoginPageManager.getInstance().doPostMineSign(getActivity(), new OkhttpHelper.HttpCallback() {

            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String res = response.body().string();
                    JSONObject object = new JSONObject(res);
                    int code = object.optInt("code", -1);
                    String msg = parseMessage(object);
                    showMsg(msg);
                    if (code == 0) {
                        final JSONObject dataObj = object.optJSONObject("data");
                        // closeOpration runs first, and toADInAnimActivity is called afterwards
                        // from the same runnable.
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                //关闭当前的activity
                                closeOpration();
                                try {
                                    // Defaults to 0 coins and is_double true when the fields are
                                    // absent. A null data object throws here and is logged, so
                                    // toADInAnimActivity is not called even though closeOpration
                                    // has already run.
                                    int coin=dataObj.optInt("coin",0);
                                    boolean is_double=dataObj.optBoolean("is_double",true);
                                    CommonUtils.toADInAnimActivity(getActivity(),coin,"签到成功",is_double,0);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }
                        });

                    }
                } catch (IOException e) {
                    CommonUtils.getException(e);
                } catch (JSONException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }


            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                hideLoadingDialog();
            }

            @Override
            public void failed(Call call, IOException e) {
                hideLoadingDialog();
            }
        });
    }
}
