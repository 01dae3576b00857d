/*
 * Turns server outcomes into user feedback and builds signed request URLs. The showMsg overloads
 * take either a status code or a parsed JSON body. They post their work to the UI thread through
 * BaseYZKApplication.runOnUiTread, then choose between a toast, a logout warning dialog or a
 * reward screen. The instance fields warningDialog and lastNetErrorTime are shared by both paths,
 * so one handler throttles network-error toasts and reuses one dialog for all of them. The
 * setTokenUrl overloads append the API token, versions, channel, a timestamp, a timestamp-derived
 * MD5 sign, a push identifier and the device id to a caller-supplied URL.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Abstract, yet every method is implemented, including the empty onAppStart, so a subclass
 * overrides only what it needs.
 */
public abstract class ApiResponseHandler implements AppStartListener {
    /**
     * Created lazily on the first logout warning and reused afterwards; its title and message are
     * set only at creation, so later calls show the first message again.
     */
    PayDialog warningDialog = null;
    /**
     * Epoch seconds of the last network-error report (code -10000); 0 means none has been seen
     * yet, which forces the first toast to show.
     */
    long lastNetErrorTime=0;//上次网络错误提示时间(秒)
    /**
     * Minimum gap in seconds between network-error toasts; the comparison is >=, so an error
     * exactly 5 s after the previous one is shown.
     */
    int netErrorIntervalSeconds=5;

    /**
     * Satisfies AppStartListener without doing any work.
     */
    @Override
    public void onAppStart() {

    }

    /**
     * Maps a status code to feedback. Codes 500–509, the listed page errors and any unlisted code
     * toast only in non-release builds. Code 429 and throttled network errors toast in every
     * build. Code 401 deletes the stored user, posts a pull-success event and shows the logout
     * warning.
     */
    public void showMsg(final Activity activity, final int statuCode) {
        try {
            // Toasts and dialogs are built on the main thread, and posting here keeps reads and
            // writes of the shared fields on that one thread for these callers.
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String strMsg = "";

                        if ((statuCode == 500) ||statuCode == 501|| statuCode == 502|| statuCode == 503|| statuCode == 504||statuCode == 505||statuCode == 506||statuCode == 507||statuCode == 508||statuCode == 509) {
                            strMsg = "服务器错误";
                            // strMsg was just set to a non-empty literal, so in practice only a
                            // null activity or the release flag stops the toast.
                            if(!TextUtils.isEmpty(strMsg)&&activity!=null) {
                                if(!AppConfig.RELEASE){
                                    showMsg(activity,strMsg);
                                }
                            }
                        } else if (statuCode == 404||statuCode == 403||statuCode == 405||statuCode == 406||statuCode == 409) {
                            strMsg = "页面错误";
                            if(!TextUtils.isEmpty(strMsg)&&activity!=null) {
                                if(!AppConfig.RELEASE){
                                    showMsg(activity,strMsg);
                                }
                            }
                        } else if (statuCode == 401) {
                            // The user record is removed before the event is posted, so
                            // synchronous subscribers already see no user. activity.getString
                            // needs a non-null activity, and any exception goes to the catch
                            // below.
                            UserDao.deleteAll();
                            EventBus.getDefault().post(PullEvent.pullSuccess(true,"",null));
                            showWarningDialog(activity, activity.getString(R.string.login_login_confirms_logout));
                        } else {
                            if (statuCode == -10000) {
                                strMsg = "网络出错啦!";
                                boolean showMsg=false;
                                // Example with the 5 s gap: errors at t=100 (first, shown), t=103
                                // (3 s later, hidden) and t=108 (5 s after 103, shown). The stamp
                                // moves on every error, shown or not, so the gap is measured from
                                // the latest error.
                                long nowTime=DateTimeUtils.getNowSecondNumber();
                                if(lastNetErrorTime==0){
                                    showMsg=true;
                                }else{
                                    if(nowTime-lastNetErrorTime>=netErrorIntervalSeconds){
                                        showMsg=true;
                                    }
                                }
                                lastNetErrorTime=nowTime;
                                if(showMsg&&!TextUtils.isEmpty(strMsg)&&activity!=null) {
                                  showMsg(activity,strMsg);
                                }
                            } else {
                                // The rate-limit message is shown in release builds too, unlike
                                // the fallback below.
                                if (statuCode == 429) {
                                    strMsg = "请求速度过快,请稍后再试!";
                                    if(!TextUtils.isEmpty(strMsg)&&activity!=null) {
                                        showMsg(activity,strMsg);
                                    }
                                } else {
                                    // Fallback for any other code: 418, for example, becomes the
                                    // number followed by a fixed suffix, and it shows only outside
                                    // release builds.
                                    strMsg = statuCode + "错误";
                                    if(!TextUtils.isEmpty(strMsg)&&activity!=null) {
                                        if(!AppConfig.RELEASE){
                                            showMsg(activity,strMsg);
                                        }
                                    }
                                }
                            }
                        }

                    }catch (Exception ex){
                        // Failures while building feedback are reported here, on the UI thread.
                        CommonUtils.getException(ex);
                    }
                }
            });
        }catch (Exception ex){
            // This catch only covers failures in posting the runnable.
            CommonUtils.getException(ex);
        }

    }

    /**
     * Any exception from CommonUtils.showToastMessage is swallowed silently, unlike the other
     * catches, which report through CommonUtils.getException.
     */
    public void showMsg(final Activity activity,final String mssage) {
        try{
            CommonUtils.showToastMessage(activity,mssage);
        }catch (Exception ex){
        }
    }

    /**
     * Returns without showing anything when the activity is null or finishing, and leaves the
     * cached dialog untouched.
     */
    private void showWarningDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if(warningDialog ==null){
            warningDialog =new PayDialog(activity);
            warningDialog.setTitle(activity.getString(R.string.txt_warning)).setMessage(msg);
        }
        if (warningDialog !=null) {
            warningDialog.show();
        }
    }


    /**
     * Passes a null token, so the logged-in user's token or the stored visitor token is used.
     */
    public String setTokenUrl(Activity activity,String url){
      return   setTokenUrl(activity,url,null);
    }

    /**
     * Builds the query by plain concatenation, so url must already end where a parameter can
     * start, such as after ? or &. The token comes from the explicit token, then the logged-in
     * user's api_token, then the visitor token saved under setting_you_ke_token; if none exists,
     * no api_token parameter is added. Each optional part has its own try, so a failing lookup
     * drops only that parameter.
     */
    public String setTokenUrl(Activity activity,String url,String token){
        try {
            String paramsToken = "";
            LoginUserBean bean = UserDao.queryUserOne();
            if (TextUtils.isEmpty(token)) {
                if (bean == null || TextUtils.isEmpty(bean.getApi_token())) {
                    try {
                        Announcement beanSetting = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
                        if (beanSetting != null) {
                            if (!TextUtils.isEmpty(beanSetting.getContent())) {
                                paramsToken = "api_token=" + beanSetting.getContent() + "&";
                            }
                        }
                    } catch (Exception ex) {
                        paramsToken = token;
                    }
                } else {
                    paramsToken = "api_token=" + bean.getApi_token() + "&";
                }
            } else {
                paramsToken = "api_token=" + token + "&";
            }

            String appVerion = "";
            try {
                appVerion = "app_ver=" + ChannelUtils.getVersionName(activity) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String buildNum = "";
            try {
                buildNum = "build_num=" + ChannelUtils.getVersionCode(activity) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String systemVerion = "";
            try {
                systemVerion = "os_ver=" + ChannelUtils.getSystemVersion() + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String channel = "";
            try {
                channel = "channel=" + ChannelUtils.getChannelName(activity) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String time = "";
            long timeNumber = 0;
            try {
                timeNumber = DateTimeUtils.getNowSecondNumber();
                time = "time=" + timeNumber + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            // The sign depends only on the timestamp and a fixed suffix, hashed with MD5EncodeTwo
            // and lowercased, and it is skipped when no time was read. It has no trailing &,
            // because every later part begins with its own &.
            String sign = "";
            try {
                if (!TextUtils.isEmpty(time)) {
                    sign = "sign=" + Md5Utils.MD5EncodeTwo(timeNumber + "YOUR_SIGN_SALT").toLowerCase();
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String devicetoken = "";
            try {
                if (!TextUtils.isEmpty(AppConfig.DEVICETOKEN)) {
                    devicetoken = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            // This block assigns rather than appends, so when both identifiers are set only
            // getui_cid reaches the URL.
            try {
                if (!TextUtils.isEmpty(AppConfig.GETUI_CID)) {
                    devicetoken = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }

            // Not in its own try: a failure here falls to the outer catch, which returns the bare
            // url.
            String muid = "&uuid=" + DeviceUtils.getDeviceId(activity);
            // Shape: url +
            // api_token=…&app_ver=…&build_num=…&os_ver=…&channel=…&time=T&sign=…&os=android&apptype=official,
            // then dev_token or getui_cid if present, then &uuid=….
            return url + paramsToken + appVerion + buildNum + systemVerion + channel + time + sign + "&os=android" + "&apptype=official" + devicetoken + "" + muid;
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return  url;
    }

    /**
     * Context variant with no explicit-token argument and the same parameter order. Failures in
     * its visitor-token lookup are swallowed silently, and its sign uses MD5Encode rather than
     * MD5EncodeTwo.
     */
    public String setTokenUrl(Context context,String url){
        try {
            String paramsToken = "";
            LoginUserBean bean = UserDao.queryUserOne();
            if (bean == null || TextUtils.isEmpty(bean.getApi_token())) {
                try {
                    Announcement beanSetting = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
                    if (beanSetting != null) {
                        if (!TextUtils.isEmpty(beanSetting.getContent())) {
                            paramsToken = "api_token=" + beanSetting.getContent() + "&";
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                paramsToken = "api_token=" + bean.getApi_token() + "&";
            }

            String appVerion = "";
            try {
                appVerion = "app_ver=" + ChannelUtils.getVersionName(context) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String buildNum = "";
            try {
                buildNum = "build_num=" + ChannelUtils.getVersionCode(context) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String systemVerion = "";
            try {
                systemVerion = "os_ver=" + ChannelUtils.getSystemVersion() + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String channel = "";
            try {
                channel = "channel=" + ChannelUtils.getChannelName(context) + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String time = "";
            long timeNumber = 0;
            try {
                timeNumber = DateTimeUtils.getNowSecondNumber();
                time = "time=" + timeNumber + "&";
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String sign = "";
            try {
                if (!TextUtils.isEmpty(time)) {
                    sign = "sign=" + Md5Utils.MD5Encode(timeNumber + "YOUR_SIGN_SALT").toLowerCase();
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            String devicetoken = "";
            try {
                if (!TextUtils.isEmpty(AppConfig.DEVICETOKEN)) {
                    devicetoken = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
            try {
                if (!TextUtils.isEmpty(AppConfig.GETUI_CID)) {
                    devicetoken = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }

            String muid = "&uuid=" + DeviceUtils.getDeviceId(context);
            return url + paramsToken + appVerion + buildNum + systemVerion + channel + time + sign + "&os=android" + "&apptype=official" + devicetoken + "" + muid;
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return  url;
    }

    /**
     * Passes isShowMssage=true, so a 401 body also shows the warning dialog.
     */
    public String showMsg(final Activity activity, final JSONObject response) {
   return     showMsg(activity,response,true);
    }


    /**
     * Handles a parsed response body. A missing code defaults to -1 and falls to the generic
     * branch. Code 401 logs out and, if isShowMssage is set, shows the server msg in the warning
     * dialog. Code -10000 shows the throttled network toast, and every other code toasts msg only
     * when the body's showMsg flag is true. Code 0 may also open a task reward screen, and any
     * non-empty ok_alert opens the money dialog.
     */
    public String showMsg(final Activity activity, final JSONObject response, final boolean isShowMssage) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    String strMsg = "";
                    try {
                        if(!AppConfig.RELEASE) {
                            Logger.d(response.toString());
                        }
                    } catch (Exception ex) {
                    }
                    // The toast for 429 and other codes appears only when this flag is true; a
                    // body without it stays silent.
                    boolean isshowdilogError=response.optBoolean("showMsg",false);
                    strMsg = response.optString("msg");
                    int code = response.optInt("code",-1);
                    if (code == 401) {
                        UserDao.deleteAll();
                        EventBus.getDefault().post(PullEvent.pullSuccess(true,"",null));
                        if (isShowMssage) {
                            showWarningDialog(activity, strMsg);
                        }
                    } else {
                        if (code == 429) {
                            if ( isshowdilogError&&!TextUtils.isEmpty(strMsg) && activity != null) {
                                CommonUtils.showToastMessage(activity, strMsg);
                            }
                        } else if (code == -10000) {
                            String msgTest = "网络出错啦!";
                            boolean showMsg = false;
                            // Same throttle as the status-code overload and the same
                            // lastNetErrorTime, so network errors from either path count toward
                            // one 5 s window.
                            long nowTime = DateTimeUtils.getNowSecondNumber();
                            if (lastNetErrorTime == 0) {
                                showMsg = true;
                            } else {
                                if (nowTime - lastNetErrorTime >= netErrorIntervalSeconds) {
                                    showMsg = true;
                                }
                            }
                            lastNetErrorTime = nowTime;
                            if (showMsg && !TextUtils.isEmpty(msgTest) && activity != null) {
                                CommonUtils.showToastMessage(activity, msgTest);
                            }
                        }else{
                            if (isshowdilogError && !TextUtils.isEmpty(strMsg) && activity != null) {
                                CommonUtils.showToastMessage(activity, strMsg);
                            }
                        }
                    }
                    // Code 0 is the only case that inspects the task object; any failure while
                    // parsing or acting on it is reported and skipped.
                    if (code == 0) {
                        try {
                            JSONObject jsonObject = response.optJSONObject("task");
                            TaskBean bean = JsonUtils.convert(jsonObject, TaskBean.class);
                            if (bean != null) {
                                // With take_bonus set, the reward screen opens only when
                                // CommonUtils.savewTaskDialogStatus(false) returns false.
                                if(bean.isTake_bonus()){
                                    boolean isShowDialog=false;
                                    isShowDialog= CommonUtils.savewTaskDialogStatus(isShowDialog);
                                    if(!isShowDialog){
                                        CommonUtils.toADInAnimActivity(activity, bean.getCoin(), bean.getName(), bean.isIs_double(), bean.getId());
                                    }
                                }else{
                                    // Without take_bonus, the reward screen opens for any nonzero
                                    // complete_count, whether or not it equals total.
                                    if(bean.getComplete_count()!=0){
                                        if (bean.getTotal() != 0 && bean.getComplete_count() == bean.getTotal()) {
                                            //任务完成
                                            CommonUtils.toADInAnimActivity(activity, bean.getCoin(), bean.getName(), bean.isIs_double(), bean.getId());
                                        } else {
                                            //任务未全部完成
                                            CommonUtils.toADInAnimActivity(activity, bean.getCoin(), bean.getName(), bean.isIs_double(), bean.getId());
                                        }
                                    }
                                }

                            }
                        } catch (Exception ex) {
                            CommonUtils.getException(ex);
                        }
                    }
                    try {
                        // Checked for every code, including 401 and errors, after the branches
                        // above.
                        String okAlert=response.optString("ok_alert");
                        if(!TextUtils.isEmpty(okAlert)){
                            CommonUtils.toGetMoneyDialogActivity(activity,okAlert);
                        }
                    } catch (Exception ex) {
                        CommonUtils.getException(ex);
                    }
                }
            });

        }catch (Exception ex){
            CommonUtils.getException(ex);
        }
        // Always returns an empty string at once; the feedback runs later on the UI thread.
        return "";
    }
}
