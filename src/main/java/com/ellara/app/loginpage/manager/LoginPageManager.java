/*
 * Wraps the app's account endpoints (guest, phone and third-party login, captcha, profile and
 * binding updates, logout) along with coin, message, task, unread, sign, share, update and payment
 * calls. Most handlers read the body, take code (-1 when absent) and the showMsg text, and on code
 * 0 convert data into a bean, sync UserDao and post a success event. Other codes and most
 * transport errors post a failure event, while a parse exception posts none. Every login success
 * runs the same chain: store the user, post the event, show any bonus, upload local read history,
 * send read time and bind the push alias. Pay, sign, recharge and update methods pass the caller's
 * callback straight through.
 */
package com.ellara.app.loginpage.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdtracker.BenefitsTaskItem;
import com.bytedance.bdtracker.CoinItem;
import com.bytedance.bdtracker.MineToMeMessageBaseBean;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SystemMessageBean;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.TaskListResult;
import com.bytedance.bdtracker.MineShowCoinResult;
import com.bytedance.bdtracker.SystemMessageListResult;
import com.bytedance.bdtracker.MineToMeMessageResult;
import com.bytedance.bdtracker.WeChatToken;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ApiResponseHandler;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.EventBean;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UrlBuilder;
import com.bytedance.bdtracker.UserInfoBean;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.SmsCodeResult;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.UserResult;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.mine.ShowLoginDialogActivity;
import com.ellara.app.mainpage.manager.CartoonReadManager;
import com.ellara.app.publichttp.OkhttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account, message, task and payment requests for the user pages. Every request is queued on the
 * application thread pool, and results come back as bus events rather than return values. Login
 * and profile results go through EventBus.getDefault(); list, task and unread results go through
 * EventBusHelper.post. A subscriber has to listen on the bus its event is posted to.
 */
public class LoginPageManager extends ApiResponseHandler {

    /**
     * Shared handle written only by the constructor, with no lazy creation anywhere in this class.
     * It stays null until a LoginPageManager has been built, and each later construction silently
     * replaces the previous one.
     */
    private static LoginPageManager instance;
    private static final String logTag = "LoginPageManager";

    /**
     * Returns whatever the most recent constructor call stored. A caller that runs before any
     * instance exists gets null back and must check for it, because nothing here builds one on
     * demand.
     */
    public static LoginPageManager getInstance() {
        return instance;
    }

    /**
     * Registers this object as the shared instance. The assignment is unconditional, so the newest
     * object always wins, and an older reference held elsewhere keeps working but is no longer
     * what getInstance returns.
     */
    public LoginPageManager() {
        instance = this;
    }

    /**
     * Gates debug output. URLs are logged through Logger.d and success or failure markers through
     * Log.i only when AppConfig.RELEASE is false. trackRegister reads the same flag directly but
     * the other way round: it records its event only in release builds.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * Guest login entry. The URL is AppConfig.API_YK_LOGIN with a trailing question mark, passed
     * through the inherited setTokenUrl before the overload below sends it. The same "base + ?"
     * then setTokenUrl pattern is used for every app endpoint in this class.
     */
    public void doYKLoginPost(Activity activity) {
        String url = AppConfig.API_YK_LOGIN + "?";
        String tmpUrl = setTokenUrl(activity, url);
        doYKLoginPost(activity, tmpUrl);
    }

    /**
     * Takes a prepared URL so a caller can supply its own. The form carries only the two push
     * identifiers. Unlike phone and third-party login, its LoginUserEvent results go through
     * EventBusHelper.post, not EventBus.getDefault(). It also neither records a register event nor
     * calls saveLastUser, and it saves the token as a separate setting row instead.
     */
    public void doYKLoginPost(Activity activity, String tmpUrl) {
        if (!isRelease()) {
            Logger.d(tmpUrl);
        }
        // ConcurrentSkipListMap.put throws NullPointerException on a null value, and these puts
        // run on the caller's thread before anything is queued. A null AppConfig.DEVICETOKEN or
        // GETUI_CID therefore makes this method throw instead of posting a failure event. The map
        // also keeps its keys in sorted order.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("push_token", AppConfig.DEVICETOKEN);
        params.put("getui_cid", AppConfig.GETUI_CID);

        // The pool task only starts the asynchronous post. Nothing in these callbacks switches
        // threads except showBonusDialog, which hands its activity start to the UI thread.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, tmpUrl, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            // body().string() reads the whole response in one go and can only be
                            // consumed once, so the text is kept in result and parsed from there.
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            // A body with no numeric code yields -1 and falls into the failure
                            // branch. showMsg runs for every parsed body before the branch, and
                            // its return value is the text carried by both the success and the
                            // failure event.
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                // getJSONObject throws JSONException when data, or data.user
                                // below, is missing or not an object. The catch only hands it to
                                // CommonUtils.getException, so such a reply posts no event and
                                // subscribers hear nothing.
                                JSONObject jsonObject = _jsonObject.getJSONObject("data");
                                String api_token = jsonObject.optString("api_token");
                                JSONObject jsonObject3 = jsonObject.getJSONObject("user");
                                // If conversion yields null, a blank bean still receives the token
                                // and status "1". The stored row and the posted event therefore
                                // carry a user holding the new api_token in every case that
                                // reaches this point.
                                LoginUserBean user = JsonUtils.convert(jsonObject3, LoginUserBean.class);
                                if (user == null) {
                                    user = new LoginUserBean();
                                }
                                user.setApi_token(api_token);
                                user.setStatus("1");
                                // The row is written before the event is posted and before the
                                // history upload. setHistory and setBindAlias read the token and
                                // id from this same bean, not back from the store.
                                UserDao.insertUser(user);
                                EventBusHelper.post(LoginUserEvent.pullSuccess(true, tips, user));
                                // Receives the raw user JSON rather than the bean, because the
                                // bonus amounts are read from the JSON object and are not taken
                                // from LoginUserBean.
                                showBonusDialog(activity, jsonObject3);
                                // setHistory uploads the locally stored reading history. On server
                                // success it stamps those rows with this user's token and id; if
                                // no rows exist, it sends nothing.
                                setHistory(activity, user);
                                postReadTime(activity);
                                getToFirstActivity(jsonObject3, activity);
                                try {
                                    // The guest token is also kept as a setting row. An existing
                                    // "setting_you_ke_token" row gets its content replaced,
                                    // otherwise a new row is created. Exceptions here are
                                    // swallowed, so the alias is still bound afterwards. rmYKToken
                                    // later blanks this row's content without deleting it, which
                                    // is why this branch can update in place.
                                    Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
                                    if (bean != null) {
                                        bean.setContent(user.getApi_token());
                                        SettingDbUtil.updateBean(bean);
                                    } else {
                                        SettingDbUtil.setSettingBean("setting_you_ke_token", user.getApi_token(),
                                                false);
                                    }
                                } catch (Exception e) {

                                }
                                // Alias binding comes last. Any PushManager exception is caught
                                // inside setBindAlias, so it cannot undo the login steps already
                                // done above.
                                setBindAlias(user, activity);
                            } else {
                                // A non-zero code posts only the showMsg text. No user row is
                                // written and no settings change.
                                EventBusHelper.post(LoginUserEvent.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        // An HTTP status failure first lets showMsg report the status code and
                        // then posts a fixed failure text. The IO failure path below posts the
                        // same fixed text without calling showMsg.
                        showMsg(activity, statusCode);
                        EventBusHelper.post(LoginUserEvent.pullFale("登录失败"));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBusHelper.post(LoginUserEvent.pullFale("登录失败"));
                    }
                });
            }
        });
    }

    /**
     * Binds the push alias to the user's id turned into text, so an id of "42" becomes alias "42".
     * A null user does nothing. Any exception from PushManager is printed and dropped so that it
     * never reaches the login callback.
     */
    public void setBindAlias(LoginUserBean user, Activity activity) {
        if (user != null) {
            try {
                String alisa = user.getId() + "";
                PushManager.getInstance().bindAlias(activity, alisa);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /********
     * 手机登录
     ******/
    public void doLoginPost(Activity activity, String phone, String capthca) {
        // Phone login entry. It builds the URL the same way as the guest path but from
        // AppConfig.API_LOGIN. The phone and captcha strings are passed through untouched to
        // become form fields.
        String url = AppConfig.API_LOGIN + "?";
        String tmpUrl = setTokenUrl(activity, url);
        doLoginPost(activity, phone, capthca, tmpUrl);
    }

    /**
     * Beyond the guest flow's steps, this path records a register event on a first login and saves
     * the raw response as the last user with platform 0. It posts every outcome, success or
     * failure, on EventBus.getDefault().
     */
    public void doLoginPost(Activity activity, String phone, String capthca, String tmpUrl) {
        if (!isRelease()) {
            Logger.d(tmpUrl);
        }
        // A null phone or captcha makes put throw NullPointerException here, on the caller's
        // thread, before the request is queued, so no failure event follows.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("phone", phone);
        params.put("captcha", capthca);
        params.put("push_token", AppConfig.DEVICETOKEN);
        params.put("getui_cid", AppConfig.GETUI_CID);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, tmpUrl, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject = _jsonObject.getJSONObject("data");
                                String api_token = jsonObject.optString("api_token");
                                JSONObject jsonObject3 = jsonObject.getJSONObject("user");
                                LoginUserBean user = JsonUtils.convert(jsonObject3, LoginUserBean.class);
                                if (user == null) {
                                    user = new LoginUserBean();
                                }
                                user.setApi_token(api_token);
                                user.setStatus("1");
                                UserDao.insertUser(user);
                                EventBus.getDefault().post(LoginUserEvent.pullSuccess(true, tips, user));
                                // A missing or non-boolean is_first reads as false, so
                                // trackRegister records nothing for it.
                                boolean isFirst = jsonObject3.optBoolean("is_first");
                                trackRegister(user, "phone", isFirst, activity);
                                showBonusDialog(activity, jsonObject3);

                                setHistory(activity, user);
                                postReadTime(activity);
                                getToFirstActivity(jsonObject3, activity);
                                setBindAlias(user, activity);
                                // Runs last in the chain. An exception in any earlier step of this
                                // block skips it, while saveLastUser catches its own failures
                                // internally.
                                saveLastUser(result, 0);
                            } else {
                                EventBus.getDefault().post(LoginUserEvent.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBus.getDefault().post(LoginUserEvent.pullFale("登录失败"));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBus.getDefault().post(LoginUserEvent.pullFale("登录失败"));
                    }
                });
            }
        });
    }

    /**
     * Keeps the last successful login. Phone login passes type 0 and doOtherLoginPost passes its
     * own type; the guest path never calls this, so a guest login leaves the previous value in
     * place.
     */
    private void saveLastUser(String result, int type) {
        try {
            // The raw response body is kept whole under "setting_last_user", not just the user
            // object. Whatever reads it back gets the full login response. The platform row stores
            // the type as decimal text, so 2 becomes "2". Any exception skips the remaining writes
            // and goes to CommonUtils.getException.
            Announcement user = SettingDbUtil.queryReadHistoryOneBean("setting_last_user");
            if (user != null) {
                user.setContent(result);
                SettingDbUtil.updateBean(user);
            } else {
                SettingDbUtil.setSettingBean("setting_last_user", result, true);
            }
            Announcement user2 = SettingDbUtil.queryReadHistoryOneBean("setting_last_user_platforms_bg");
            if (user2 != null) {
                user2.setContent(type + "");
                SettingDbUtil.updateBean(user2);
            } else {
                SettingDbUtil.setSettingBean("setting_last_user_platforms_bg", type + "", true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * The read-time post uses today's value from ScreenUtils.getDay() and is sent right after each login's
     * history upload.
     */
    private void postReadTime(Activity activity) {
        int day = ScreenUtils.getDay();
        // Today's day number comes from ScreenUtils.getDay(). The remaining arguments are fixed at
        // 0, an empty string and false for every login path that calls this.
        CartoonReadManager.getInstance().doPostReadTime(activity, 0, day, "", false);
    }


    /**
     * This exchanges an authorization code for an access token. A response is written through
     * WeChatToken.writeAccessToken only when it contains "access_token". Error bodies and HTTP error
     * statuses post nothing, while a transport failure posts the login failure event.
     */
    public void doPostAccessToken(String code, Activity activity) {
        // A null code makes this put throw NullPointerException on the caller's thread before
        // anything is queued. The other two values are fixed text, so only the code argument can
        // cause it.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "");
        params.put("code", code);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Goes to the WeChat OAuth address directly rather than to an AppConfig URL, and
                // skips setTokenUrl, so none of the app's own query data is added to this request.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, "https://api.weixin.qq.com/sns/oauth2/access_token", params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject jo = new JSONObject(result);
                            if (jo.has("access_token")) {
                                WeChatToken.writeAccessToken(activity, jo);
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
                    public void onFailed(Call call, int statusCode) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBus.getDefault().post(LoginUserEvent.pullFale("登录失败"));
                    }
                });
            }
        });

    }

    /**
     * Requests a captcha for phone. type 1 targets AppConfig.API_CAPTCHA and every other value
     * targets AppConfig.API_BIND_CAPTCHA. The phone goes into the path before the question mark:
     * phone "123" with type 1 gives API_CAPTCHA + "123?" before setTokenUrl. No form body is sent,
     * and the URL is built inside the pool task.
     */
    public void doCaptcha(Activity activity, String phone, int type) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, setTokenUrl(activity,
                        type == 1 ? AppConfig.API_CAPTCHA + phone + "?" : AppConfig.API_BIND_CAPTCHA + phone + "?")
                        , null, new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                if (!isRelease()) {
                                    Log.i(logTag, "success");
                                }
                                try {
                                    String result = response.body().string();
                                    JSONObject _jsonObject = new JSONObject(result);
                                    int code = _jsonObject.optInt("code", -1);
                                    String tips = showMsg(activity, _jsonObject);
                                    if (code == 0) {
                                        JSONObject jsonObject1 = _jsonObject.getJSONObject("data");

                                        // The captcha echoed in data is passed on to the success
                                        // event. If the field is absent, optString supplies an
                                        // empty string and the event is still a success.
                                        String captchs = jsonObject1.optString("captcha");
                                        EventBus.getDefault().post(SmsCodeResult.pullSuccess(true, tips, captchs));
                                    } else {
                                        EventBus.getDefault().post(SmsCodeResult.pullFale(tips));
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
                            public void onFailed(Call call, int statusCode) throws IOException {
                                showMsg(activity, statusCode);
                                // Both transport failures post the same fixed text as
                                // SmsCodeResult on the default bus, so a subscriber cannot tell a
                                // status error from an IO error by the event alone.
                                EventBus.getDefault().post(SmsCodeResult.pullFale("获取验证码失败"));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                if (!isRelease()) {
                                    Log.i(logTag, "failed");
                                }
                                EventBus.getDefault().post(SmsCodeResult.pullFale("获取验证码失败"));
                            }
                        });
            }
        });
    }

    /**
     * Fetches the profile and syncs it into UserDao. The third argument is given to the
     * three-argument setTokenUrl and, when non-empty, is also written as the user's api_token. The
     * shorter overloads pass null, and type defaults to "all". The type is only echoed into the
     * result event.
     */
    public void doGetMineContent(Activity activity, String type, String url) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String tmpUrl = setTokenUrl(activity, AppConfig.API_GET_MINE_CONTENT + "?", url);

                if (!isRelease()) {
                    Logger.d(tmpUrl);
                }

                // Uses getDataAsynFromNetTwo, like doUnreadCount and checkVersionInfo, while the
                // list fetches below use getDataAsynFromNet.
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, tmpUrl, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject3 = _jsonObject.getJSONObject("data");
                                LoginUserBean user = JsonUtils.convert(jsonObject3, LoginUserBean.class);
                                // next_exp, is_vip and vip_expired_at are read from data itself,
                                // next to the bean conversion. Absent fields read as 0, false and
                                // an empty string.
                                int next_exp = jsonObject3.optInt("next_exp");
                                boolean is_vip = jsonObject3.optBoolean("is_vip");
                                String vip_expired_at = jsonObject3.optString("vip_expired_at");
                                // A null conversion skips the database update, but the success
                                // event is still posted with a null user, so subscribers must
                                // allow for that.
                                if(user != null) {
                                    if (!TextUtils.isEmpty(url)) user.setApi_token(url); // quick re-login keeps its token
                                    user.setStatus("1");
                                    UserDao.updateUser(user);
                                }
                                // Posted through EventBusHelper.post as LoginResult. The profile
                                // update methods instead post LoginResultEvent on the default bus,
                                // so the two event types arrive on different buses.
                                EventBusHelper.post(LoginResult.pullSuccess(true, tips, user,next_exp,is_vip,vip_expired_at, type));
                            } else {
                                EventBusHelper.post(LoginResult.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        // Failure events here carry getEmptyText's result instead of a fixed
                        // message. Only showMsg, called just before, reports the status code.
                        EventBusHelper.post(LoginResult.pullFale(getEmptyText(activity)));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBusHelper.post(LoginResult.pullFale(getEmptyText(activity)));
                    }
                });
            }
        });
    }

    /**
     * Supplies the text of failure events raised by transport errors in the profile, list, task
     * and unread requests. Login and profile-update failures use fixed messages instead.
     */
    private String getEmptyText(Activity activity) {
        return "";
    }

    public void doGetMineContent(Activity activity, String type) {
        doGetMineContent(activity, type, null);
    }

    /**
     * Shortest form: type "all" and no token. The converted user's api_token is left as the
     * response gave it before UserDao.updateUser runs.
     */
    public void doGetMineContent(Activity activity) {
        doGetMineContent(activity, "all");
    }


    /**
     * Logs out on the server and clears local state. The user row is deleted on every outcome:
     * success, HTTP failure or IO failure. Read history, the PullEvent and the running-task reset
     * happen only in success, and success does not check the response code.
     */
    public void doLoginOut(Activity activity, LoginUserBean user) {
        // The outer try covers only the submission to the pool, such as a rejected task. Errors
        // raised later inside the callbacks are not caught by it.
        try {
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The double-brace HashMap accepts null values, unlike the
                    // ConcurrentSkipListMap used by the other posts, so an unset push identifier
                    // does not stop logout before the request is sent.
                    OkhttpHelper.getInstance().postDataAsynToNet(activity, setTokenUrl(activity, AppConfig.API_LOGOUT + "?"), new HashMap<String, String>() {{
                        put("push_token", AppConfig.DEVICETOKEN);
                        put("getui_cid", AppConfig.GETUI_CID);
                    }}, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            try {
                                // Deletion runs before the history wipe and the event. An
                                // exception in any of these steps skips the rest, including the
                                // running-task reset, and is only printed.
                                UserDao.deleteUser(user);
                                ReadHistoryDbUtil.deleteAllReadHistoryBean();
                                // An empty PullEvent success on the default bus is the only notice
                                // of logout. The failure callbacks post nothing.
                                EventBus.getDefault().post(PullEvent.pullSuccess(true, "", null));
                                int day = ScreenUtils.getDay();
                                // The running-task counters are reset: readTime and postNumber
                                // become 0, oldDay becomes today from ScreenUtils.getDay(), and
                                // postMaxNumber becomes rb.READ_TIME_NUMBER. The map is stored as
                                // JSON under "setting_running_task".
                                Map<String, Object> map = new HashMap<>();
                                map.put("readTime", 0);
                                map.put("oldDay", day);
                                map.put("postMaxNumber", AppConfig.READ_TIME_NUMBER);
                                map.put("postNumber", 0);
                                Gson gson = new Gson();
                                SettingDbUtil.setSettingBean("setting_running_task", gson.toJson(map), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Call call, int statusCode) throws IOException {
                            // Local deletion happens even when the server call fails, so the
                            // device drops the user whatever the server answered.
                            UserDao.deleteUser(user);
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            UserDao.deleteUser(user);

                        }
                    });

                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getToFirstActivity(JSONObject jsonObject3, Activity activity) {
        if (activity != null && jsonObject3 != null) {
            jsonObject3.optBoolean("is_first");
            jsonObject3.optString("bonus");
        }
    }

    /**
     * 其他登录
     ***/
    public void doOtherLoginPost(Activity activity, String account, String token,
                                 String accessToken, int type, String auth_code) {
        // Third-party login. type 1 sends auth_code as code to API_LOGIN_WECHAT. Type 2 sends
        // openid and accesstoken to API_LOGIN_QQ, and any other type sends the same pair to
        // API_LOGIN_WEIBO. The same type later picks the platform label for the register event and
        // is stored by saveLastUser, so a QQ login stores "2".
        try {
            // This map also rejects null values. Here the put calls sit inside the try, so a null
            // code, openid, access token or push id ends in CommonUtils.getException and no login event is
            // posted.
            Map<String, String> params = new ConcurrentSkipListMap<>();
            if (type == 1) {
                params.put("code", auth_code);
            } else {
                params.put("openid", token);
                params.put("accesstoken", accessToken);
            }
            params.put("push_token", AppConfig.DEVICETOKEN);
            params.put("getui_cid", AppConfig.GETUI_CID);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,
                            type == 1 ? setTokenUrl(activity, AppConfig.API_LOGIN_WECHAT + "?") :
                                    type == 2 ? setTokenUrl(activity, AppConfig.API_LOGIN_QQ + "?") :
                                            setTokenUrl(activity, AppConfig.API_LOGIN_WEIBO + "?"),
                            params, new OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    if (!isRelease()) {
                                        Log.i(logTag, "success");
                                    }

                                    try {
                                        String result = response.body().string();
                                        JSONObject _jsonObject = new JSONObject(result);
                                        int code = _jsonObject.optInt("code", -1);
                                        String tips = showMsg(activity, _jsonObject);
                                        if (code == 0) {
                                            JSONObject jsonObject = _jsonObject.getJSONObject("data");
                                            String api_token = jsonObject.optString("api_token");
                                            JSONObject jsonObject3 = jsonObject.getJSONObject("user");
                                            LoginUserBean user = JsonUtils.convert(jsonObject3, LoginUserBean.class);
                                            if(user == null){
                                                user = new LoginUserBean();
                                            }
                                            user.setApi_token(api_token);
                                            user.setStatus("1");
                                            UserDao.insertUser(user);
                                            EventBus.getDefault().post(LoginUserEvent.pullSuccess(true, tips, user));

                                            // The initial value is always overwritten by the
                                            // three-way split below, which mirrors the URL choice,
                                            // so any type other than 1 or 2 reports "weibo".
                                            String platform = "wechat";

                                            if (type == 1) {
                                                platform = "wechat";
                                            } else if (type == 2) {
                                                platform = "qq";
                                            } else {
                                                platform = "weibo";
                                            }
                                            boolean isFirst = jsonObject3.optBoolean("is_first");
                                            trackRegister(user, platform, isFirst, activity);
                                            showBonusDialog(activity, jsonObject3);
                                            // Only a first login whose user has an empty phone
                                            // calls CommonUtils.toMIneSettingBingTwoMobile. Its
                                            // exceptions are caught so the history, read-time,
                                            // alias and last-user steps still run.
                                            if (isFirst) {
                                                try {
                                                    if (TextUtils.isEmpty(user.getPhone())) {
                                                        CommonUtils.toMIneSettingBingTwoMobile(activity);
                                                    }
                                                } catch (Exception e) {
                                                    CommonUtils.getException(e);
                                                }
                                            }
                                            setHistory(activity, user);
                                            postReadTime(activity);

                                            getToFirstActivity(jsonObject3, activity);
                                            setBindAlias(user, activity);
                                            // Stores the caller's type unchanged. With type 3, or
                                            // any other value outside 1 and 2, the weibo branch
                                            // was taken and that exact number is saved.
                                            saveLastUser(result, type);
                                        } else {
                                            EventBus.getDefault().post(LoginUserEvent.pullFale(tips));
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
                                public void onFailed(Call call, int statusCode) throws IOException {

                                    showMsg(activity, statusCode);
                                    EventBus.getDefault().post(LoginUserEvent.pullFale("登录失败"));
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    if (!isRelease()) {
                                        Log.i(logTag, "failed");
                                    }
                                    EventBus.getDefault().post(LoginUserEvent.pullFale("登录失败"));
                                }
                            });
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /*****
     * post file etc
     ****/
    public void doPostPhoto(Activity activity, File file, Map<String, String> params) {
        // Updates the profile. With a file, the request goes through OkhttpHelper.uploadFile with
        // the file under field "photo" plus params. With a null file, the same params are posted
        // as a form to the same URL. Both branches parse the reply the same way and post
        // LoginResultEvent on the default bus.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_PHOTO + "?");
                if (file != null) {
                    OkhttpHelper.getInstance().uploadFile(url, file, "photo", params, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if (!isRelease()) {
                                Log.i(logTag, "success");
                            }
                            try {
                                String result = response.body().string();
                                JSONObject _jsonObject = new JSONObject(result);
                                int code = _jsonObject.optInt("code", -1);
                                String tips = showMsg(activity, _jsonObject);
                                if (code == 0) {
                                    JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                    LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                    // A null conversion skips UserDao.updateUser, but the success
                                    // event still goes out with a null user.
                                    if (user != null) {
                                        UserDao.updateUser(user);
                                    }
                                    EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                                } else {
                                    EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                        public void onFailed(Call call, int statusCode) throws IOException {
                            showMsg(activity, statusCode);
                            // Profile updates report transport failures with one fixed text. This
                            // differs from the fetches above, which use getEmptyText.
                            EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            if (!isRelease()) {
                                Log.i(logTag, "failed");
                            }
                            EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                        }
                    });
                } else {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if (!isRelease()) {
                                Log.i(logTag, "success");
                            }
                            try {
                                String result = response.body().string();
                                JSONObject _jsonObject = new JSONObject(result);
                                int code = _jsonObject.optInt("code", -1);
                                String tips = showMsg(activity, _jsonObject);
                                if (code == 0) {
                                    JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                    LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                    if (user != null) {
                                        UserDao.updateUser(user);
                                    }
                                    EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                                } else {
                                    EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                        public void onFailed(Call call, int statusCode) throws IOException {
                            showMsg(activity, statusCode);
                            EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            if (!isRelease()) {
                                Log.i(logTag, "failed");
                            }
                            EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                        }
                    });
                }


            }
        });
    }

    /**
     * Posts profile fields to the same AppConfig.API_POST_PHOTO endpoint as the file-less branch
     * of doPostPhoto. Its handling matches that branch exactly, without the file check.
     */
    public void doPostMineUser(Activity activity, Map<String, String> params) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_PHOTO + "?");

                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                if (user != null) {
                                    UserDao.updateUser(user);
                                }
                                EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                            } else {
                                EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                    }
                });

            }
        });
    }

    /**
     * Posts the caller's params to AppConfig.API_POST_MINE_TEL and treats the reply as an updated
     * user. Unlike doPostMineWX and doPostMineQQ, success here leaves the stored guest token
     * untouched.
     */
    public void doPostMineTel(Activity activity, Map<String, String> params) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_MINE_TEL + "?");

                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                if (user != null) {
                                    UserDao.updateUser(user);
                                }
                                EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                            } else {
                                EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                    }
                });

            }
        });
    }

    /**
     * Blanks the stored guest token instead of deleting its row, so a later guest login finds the
     * row and updates it in place. It does nothing when the row is absent, and every exception is
     * swallowed.
     */
    public void rmYKToken() {
        try {
            Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
            if (bean != null) {
                bean.setContent("");
                SettingDbUtil.updateBean(bean);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds via AppConfig.API_POST_MINE_WX. On success the user row is updated, then the guest
     * token is blanked, and only then is the event posted. rmYKToken therefore has already run
     * when the success event goes out.
     */
    public void doPostMineWX(Activity activity, Map<String, String> params) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_POST_MINE_WX + "?");

                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(logTag, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                if (user != null) {
                                    UserDao.updateUser(user);
                                }
                                rmYKToken();
                                EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                            } else {
                                EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(logTag, "failed");
                        }
                        EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                    }
                });

            }
        });
    }

    /**
     * Starts ShowLoginDialogActivity when the user JSON holds a bonus object. A null object or an
     * absent or non-object bonus does nothing. The start goes through runOnUiTread because this is
     * called from a network callback. Missing counts default to 0, so {"coin":50} gives extras
     * diamond 0, coin 50, ticket 0.
     */
    private void showBonusDialog(final Activity activity, JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            final JSONObject bonus = object.optJSONObject("bonus");
            if (bonus != null) {
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int diamond = bonus.optInt("diamond", 0);
                            int coin = bonus.optInt("coin", 0);
                            int ticket = bonus.optInt("ticket", 0);
                            Intent intent = new Intent(activity, ShowLoginDialogActivity.class);
                            intent.putExtra("diamond", diamond);
                            intent.putExtra("coin", coin);
                            intent.putExtra("ticket", ticket);
                            // A null activity makes this throw inside the UI-thread task. That
                            // exception is caught just below and only handed to
                            // CommonUtils.getException.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                });

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Records a "register" EventBean only in release builds, and only for a first login with a
     * non-null user. Debug builds and returning users record nothing. EventBean errors are caught
     * so they cannot interrupt the login chain that called this.
     */
    private void trackRegister(LoginUserBean user, String platform, boolean isFirst, Activity activity) {
        if (user == null) {
            return;
        }
        try {
            if (!AppConfig.RELEASE) {
                return;
            }
            if (isFirst) {
                EventBean eventBean = new EventBean(activity, "register");
                eventBean.commit();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * isQQ true selects AppConfig.API_POST_MINE_QQ and false selects API_POST_MINE_WB. Otherwise
     * it matches doPostMineWX, including blanking the guest token before the success event.
     */
    public void doPostMineQQ(boolean isQQ, Activity activity, Map<String, String> params) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity,
                        isQQ ? setTokenUrl(activity, AppConfig.API_POST_MINE_QQ + "?") :
                                setTokenUrl(activity, AppConfig.API_POST_MINE_WB + "?")
                        , params, new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                if (!isRelease()) {
                                    Log.i(logTag, "success");
                                }
                                try {
                                    String result = response.body().string();
                                    JSONObject _jsonObject = new JSONObject(result);
                                    int code = _jsonObject.optInt("code", -1);
                                    String tips = showMsg(activity, _jsonObject);
                                    if (code == 0) {
                                        JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                        LoginUserBean user = JsonUtils.convert(jsonObject1, LoginUserBean.class);
                                        if (user != null) {
                                            UserDao.updateUser(user);
                                        }
                                        rmYKToken();
                                        EventBus.getDefault().post(LoginResultEvent.pullSuccess(true, tips, user));

                                    } else {
                                        EventBus.getDefault().post(LoginResultEvent.pullFale(tips));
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
                            public void onFailed(Call call, int statusCode) throws IOException {
                                showMsg(activity, statusCode);
                                EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));

                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                if (!isRelease()) {
                                    Log.i(logTag, "failed");
                                }
                                EventBus.getDefault().post(LoginResultEvent.pullFale("修改失败"));
                            }
                        });

            }
        });
    }

    /****
     * get show coin etc.
     ****/

    public void doGetMineShowMoneyList(Activity activity, boolean isRefrsh, int way, int offset, String tag) {
        // way becomes part of the path before the question mark, and offset is multiplied by 10
        // before get_equal_url adds it under "&offset". For example, way 2 and offset 3 give
        // API_MINE_SHOW_MONEY_LIST + "2?" and the offset text "30". The URL is built on the
        // caller's thread.
        String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_MONEY_LIST + way + "?");
        String urlTwo = UrlBuilder.get_equal_url(url, "&offset", 10 * offset + "");
        doGetMineShowMoneyList(activity, isRefrsh, urlTwo, null, tag, way);
    }

    /**
     * Results go through EventBusHelper.post as MineShowCoinResult. isRefrsh, way and tag are
     * echoed back so a subscriber can match each answer to the load that asked for it.
     */
    public void doGetMineShowMoneyList(Activity activity, boolean isRefrsh, String url,
                                       OkhttpHelper.HttpCallback httpCallback, String tag, int way) {

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                // optJSONObject returns null when data is missing, and the optInt
                                // after it then throws NullPointerException. The generic catch
                                // only logs it, so no event is posted. A missing value reads as 0.
                                JSONObject jsonObject = _jsonObject.optJSONObject("data");
                                int show_value = jsonObject.optInt("value", 0);
                                List<CoinItem> list = JsonUtils.convertList(jsonObject.optJSONArray("list"), CoinItem.class);

                                EventBusHelper.post(MineShowCoinResult.pullSuccess(isRefrsh, true, tips, list, way, tag, show_value));
                            } else {
                                EventBusHelper.post(MineShowCoinResult.pullFale(isRefrsh, tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(MineShowCoinResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // IO failures skip showMsg and post the failure at once, with getEmptyText
                        // and the caller's tag.
                        EventBusHelper.post(MineShowCoinResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }
                });

            }
        });
    }

    /***
     * 系统消息 etc.
     ****/

    public void doGetMineSystemMessage(Activity activity, boolean isRefrsh, int offset, String tag) {
        // Uses the same paging rule as the coin list: offset 2 is sent as "20" under "&offset".
        // The URL is built on the caller's thread before queueing.
        String urlTwo = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_SYSTEM_MESSAGE_COMMENT + "?"), "&offset", 10 * offset + "");

        doGetMineSystemMessage(activity, isRefrsh, urlTwo, null, tag);
    }

    public void doGetMineSystemMessage(Activity activity, boolean isRefrsh, String url,
                                       OkhttpHelper.HttpCallback httpCallback, String tag) {

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                // Here data must be a JSON array. getJSONArray throws on an object
                                // or a missing key, and that path ends in the catch with no event.
                                List<SystemMessageBean> list = JsonUtils.convertList(_jsonObject.getJSONArray("data"), SystemMessageBean.class);

                                EventBusHelper.post(SystemMessageListResult.pullSuccess(isRefrsh, true, tips, list,tag));
                            } else {
                                EventBusHelper.post(SystemMessageListResult.pullFale(isRefrsh, tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(SystemMessageListResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(SystemMessageListResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }
                });

            }
        });
    }

    /*****
     * to me message
     *******/

    public void doGetMineToMeMessage(Activity activity, boolean isRefrsh, int offset, String tag) {
        // Same paging rule: offset 0 is sent as "0" and offset 1 as "10". The results are
        // MineToMeMessageResult events marked with tag.
        String urlTwo = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_TO_ME_MESSAGE_COMMENT + "?"), "&offset", 10 * offset + "");

        doGetMineToMeMessage(activity, isRefrsh, urlTwo, null, tag);
    }

    public void doGetMineToMeMessage(Activity activity, boolean isRefrsh, String url,
                                     OkhttpHelper.HttpCallback httpCallback, String tag) {

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                // Replies-to-me and praise-of-me both answer with MineToMeMessageBaseBean and MineToMeMessageResult
                                // events, so tag is what separates them for a subscriber.
                                MineToMeMessageBaseBean user = JsonUtils.convert(jsonObject1, MineToMeMessageBaseBean.class);

                                EventBusHelper.post(MineToMeMessageResult.pullSuccess(isRefrsh, true, tips,
                                        user, tag));
                            } else {
                                EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }
                });

            }
        });
    }


    /*****
     * to me praise message
     *******/

    public void doGetMinePraiseMeMessage(Activity activity, boolean isRefrsh, int offset, String tag) {
        // Same as doGetMineToMeMessage in every step except the endpoint,
        // AppConfig.API_MINE_TO_ME_MESSAGE_LIKE.
        String urlTwo = UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_TO_ME_MESSAGE_LIKE + "?"), "&offset", 10 * offset + "");
        doGetMinePraiseMeMessage(activity, isRefrsh, urlTwo, null, tag);
    }

    public void doGetMinePraiseMeMessage(Activity activity, boolean isRefrsh, String url,
                                         OkhttpHelper.HttpCallback httpCallback, String tag) {

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                MineToMeMessageBaseBean user = JsonUtils.convert(jsonObject1, MineToMeMessageBaseBean.class);

                                EventBusHelper.post(MineToMeMessageResult.pullSuccess(isRefrsh, true, tips, user, tag));
                            } else {
                                EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineToMeMessageResult.pullFale(isRefrsh, getEmptyText(activity), tag));
                    }
                });

            }
        });
    }

    /****
     * get mine task
     ****/
    public void doGetMineTask(Activity activity, String tag, int type_taskid) {
        // type_taskid becomes a path segment: 3 gives API_MY_TASK + "/3?" before setTokenUrl. The
        // results are TaskListResult events on EventBusHelper, marked with tag.
        String url = setTokenUrl(activity, AppConfig.API_MY_TASK + "/" + type_taskid + "?");
        doGetMineTask(activity, url, null, tag);
    }

    public void doGetMineTask(Activity activity, String url, OkhttpHelper.HttpCallback httpCallback
            , String tag) {

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                // optJSONArray returns null instead of throwing when data is
                                // missing or is not an array, so this step never throws for that
                                // reason.
                                JSONArray jsonObject1 = _jsonObject.optJSONArray("data");
                                JSONArray jsonObject2 = _jsonObject.optJSONArray("data");

                                List<BenefitsTaskItem> lists1 = JsonUtils.convertList(jsonObject1, BenefitsTaskItem.class);
                                List<BenefitsTaskItem> lists2 = JsonUtils.convertList(jsonObject2, BenefitsTaskItem.class);


                                EventBusHelper.post(TaskListResult.pullSuccess(true, tips
                                        , tag, lists1, lists2));
                            } else {
                                EventBusHelper.post(TaskListResult.pullFale(tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(TaskListResult.pullFale(getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(TaskListResult.pullFale(getEmptyText(activity), tag));
                    }
                });

            }
        });
    }

    /*****
     * post mine task
     ****/

    public void doPostMineTask(Activity activity, int taskid, String tag) {
        // Marks a task done by posting its id to API_MY_TASK without the path segment that the
        // fetch uses. taskid 7 is sent as the form value "7".
        String url = setTokenUrl(activity, AppConfig.API_MY_TASK + "?");
        doPostMineTask(activity, taskid, url, null, tag);
    }

    public void doPostMineTask(Activity activity, int taskid, String url,
                               OkhttpHelper.HttpCallback httpCallback, String tag) {

        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("taskid", taskid + "");

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {
                                // Success needs both code 0 and data true. Absent or false data
                                // posts the failure event with the server's tips. The success
                                // event carries null lists, so it confirms the action but holds no
                                // task data.
                                boolean doSuccess = _jsonObject.optBoolean("data", false);
                                if (doSuccess) {
                                    EventBusHelper.post(TaskListResult.pullSuccess(true, tips
                                            , tag, null, null));
                                } else {
                                    EventBusHelper.post(TaskListResult.pullFale(tips, tag));
                                }
                            } else {
                                EventBusHelper.post(TaskListResult.pullFale(tips, tag));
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
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                        EventBusHelper.post(TaskListResult.pullFale(getEmptyText(activity), tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(TaskListResult.pullFale(getEmptyText(activity), tag));
                    }
                });

            }
        });
    }

    /*****
     * get mine unreadcount
     ****/

    public void doUnreadCount(Activity activity) {
        // Fetches count data into a UserInfoBean and posts UserResult through EventBusHelper. The
        // URL is built on the caller's thread.
        String url = setTokenUrl(activity, AppConfig.API_MY_UNREADCOUNT + "?");
        doUnreadCount(activity, url, null);
    }

    public void doUnreadCount(Activity activity, String url, OkhttpHelper.HttpCallback httpCallback) {
        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject _jsonObject = new JSONObject(result);
                            int code = _jsonObject.optInt("code", -1);
                            String tips = showMsg(activity, _jsonObject);
                            if (code == 0) {

                                JSONObject jsonObject1 = _jsonObject.getJSONObject("data");
                                UserInfoBean list = JsonUtils.convert(jsonObject1, UserInfoBean.class);

                                EventBusHelper.post(UserResult.pullSuccess(true, tips, list));
                            } else {
                                EventBusHelper.post(UserResult.pullFale(tips));
                            }
                        } catch (IOException e) {
                            CommonUtils.getException(e);
                        } catch (JSONException e) {
                            CommonUtils.getException(e);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }

                    // An HTTP status failure here only runs showMsg and posts no UserResult, while
                    // an IO failure posts the failure event with getEmptyText.
                    @Override
                    public void onFailed(Call call, int statusCode) throws IOException {
                        showMsg(activity, statusCode);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UserResult.pullFale(getEmptyText(activity)));
                    }
                });

            }
        });
    }




    //pay

    public void doPostZFBPay(Activity activity, int chargeID, String bookId,
                             OkhttpHelper.HttpCallback httpCallback) {
        // Builds the URL and form on the caller's thread and hands the caller's callback to
        // OkhttpHelper unchanged, so reading the reply is the caller's job. chargeID 12 is sent as
        // "12", bookId goes under chapterid, and type is "1". bookId is not checked for emptiness,
        // unlike the VIP variants.
        String url = setTokenUrl(activity, AppConfig.API_ALIPAY + "?");
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("chargeid", "" + chargeID);
        params.put("chapterid", "" + bookId);
        params.put("type", "1");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, httpCallback);
            }
        });
    }


    /**
     * isTmp selects AppConfig.API_VIP_ALIPAY_TMP over API_VIP_ALIPAY. A null or empty bookId is
     * sent as comicid "0", so the key is always present.
     */
    public void doPostVipZFBPay(Activity activity, int chargeID,
                                OkhttpHelper.HttpCallback httpCallback, String bookId, boolean isTmp) {
        String url = setTokenUrl(activity, (isTmp ? AppConfig.API_VIP_ALIPAY_TMP : AppConfig.API_VIP_ALIPAY) + "?");
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("chargeid", "" + chargeID);
        params.put("type", "1");
        params.put("comicid", TextUtils.isEmpty(bookId) ? "0" : bookId);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, httpCallback);
            }
        });
    }

    /**
     * A plain GET of AppConfig.API_CHARGE_CONFIG. The caller's callback receives the raw response
     * without any parsing here.
     */
    public void doGetRecharge(Activity activity, OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, AppConfig.API_CHARGE_CONFIG + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, httpCallback);
            }
        });
    }


    /**
     * Mirrors doPostVipZFBPay against the WeChat constants with type "0". isTmp chooses
     * API_VIP_WECHAT_TMP, and an empty bookId again becomes comicid "0".
     */
    public void doPostWXPayTwo(Activity activity, int chargeID, OkhttpHelper.HttpCallback httpCallback, String bookId, boolean isTmp) {
        String url = setTokenUrl(activity, (isTmp ? AppConfig.API_VIP_WECHAT_TMP : AppConfig.API_VIP_WECHAT) + "?");

        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("chargeid", "" + chargeID);
        params.put("type", "0");
        params.put("comicid", TextUtils.isEmpty(bookId) ? "0" : bookId);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, httpCallback);
            }
        });
    }

    /**
     * Mirrors doPostZFBPay with AppConfig.API_WECHAT, chapterId as chapterid, and type "0".
     */
    public void doPostWXPay(Activity activity, int chargeID, String chapterId, OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, AppConfig.API_WECHAT + "?");

        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("chargeid", "" + chargeID);
        params.put("chapterid", "" + chapterId);
        params.put("type", "0");

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, httpCallback);
            }
        });
    }


    /**
     * A GET on AppConfig.API_MY_SIGN. doPostMineSign below uses the same URL with a POST and no
     * form body.
     */
    public void doGetMineSign(Activity activity, OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, AppConfig.API_MY_SIGN + "?");

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, httpCallback);
            }
        });
    }

    /**
     * Sends a null params map, so only the query data added by setTokenUrl goes with the POST.
     */
    public void doPostMineSign(Activity activity, OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, AppConfig.API_MY_SIGN + "?");

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, null, httpCallback);
            }
        });
    }

    /**
     * Reports a share for the given id. The reply is only passed to showMsg with false and no
     * event is posted. Status and IO failures do nothing. The outer try catches setup errors, such
     * as ConcurrentSkipListMap.put rejecting a null id.
     */
    public void doPostShareOnSuccess(Activity activity, String id, OkhttpHelper.HttpCallback httpCallback) {
        try {
            String url = setTokenUrl(activity, AppConfig.API_MY_SHARE_SUCCESS + "?");
            if (!isRelease()) {
                Logger.d(url);
            }
            Map<String, String> params = new ConcurrentSkipListMap<>();
            params.put("comicid", id);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            try {
                                String result = response.body().string();
                                JSONObject _jsonObject = new JSONObject(result);
                                showMsg(activity, _jsonObject, false);
                            } catch (IOException e) {
                                CommonUtils.getException(e);
                            } catch (JSONException e) {
                                CommonUtils.getException(e);
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onFailed(Call call, int statusCode) throws IOException {

                        }

                        @Override
                        public void failed(Call call, IOException e) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getDataAsynFromNetTwo and passes the raw response to the caller's callback. The URL is
     * logged only in debug builds.
     */
    public void checkVersionInfo(Activity activity, OkhttpHelper.HttpCallback httpCallback) {
        String url = setTokenUrl(activity, AppConfig.API_APP_UPDATE + "?");

        if (!isRelease()) {
            Logger.d(url);
        }

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, httpCallback);
            }
        });
    }


    /**
     * All rows returned by ReadHistoryDbUtil.queryReadHistoryOneBean(0) are folded into one object keyed by
     * chapter id. For example, a row with chapter 123, book 45 and page 6 becomes
     * {"123":{"comicid":"45","read_time":"…","index":"6"}}. JSONObject.put replaces an existing
     * key, so two rows with the same chapter id leave only the later one in the upload.
     */
    public void setHistory(final Activity activity, final LoginUserBean user) {

        // Runs on the calling thread up to queueing the upload, and every login success callback
        // calls it. Any exception, including one from JSONObject.put, is printed and the upload is
        // skipped.
        try {
            List<ReadHistory> list = ReadHistoryDbUtil.queryReadHistoryOneBean(0);
            if (list == null || list.size() <= 0) {
                return;
            }
            // Checked after the query, so a null user still costs one database read but sends
            // nothing.
            if (user == null) {
                return;
            }
            JSONObject param = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                ReadHistory bean = list.get(i);
                // Null rows are skipped here and again when the rows are stamped, so a null entry
                // never breaks the upload or the later write-back.
                if (bean == null) {
                    continue;
                }
                JSONObject params = new JSONObject();
                params.put("comicid", "" + bean.getBookid());
                params.put("read_time", "" + bean.getShow_time());
                params.put("index", "" + bean.getRead_page());
                param.put("" + bean.getChapter_id(), params);
            }
            if (param == null || param.length() <= 0) {
                return;
            }
            // The whole list is passed on, including rows whose JSON entry was replaced by a later
            // row with the same chapter. After a successful upload every one of them is stamped.
            postReadHistory(activity, list, param, user);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the folded history as one form field, history_info, holding the JSON text. On code 0
     * every non-null row is marked online 1 and stamped with the user's token and id, then the
     * list is written back in one call. Non-zero codes, status failures and IO failures leave the
     * rows unchanged.
     */
    private void postReadHistory(final Activity activity, final List<ReadHistory> list, JSONObject param, final LoginUserBean user) {


        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("history_info", param.toString());

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, setTokenUrl(activity, AppConfig.API_MAIN_BOOK_RACK_HISTORY_ADD + "?"),
                        params, new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String result = response.body().string();
                                    JSONObject object = new JSONObject(result);
                                    int code = object.optInt("code", -1);
                                    if (code == 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ReadHistory bean = list.get(i);
                                            if (bean != null) {
                                                bean.setOnline(1);
                                                // An empty string is used when user is null.
                                                // setHistory has already returned for a null user,
                                                // so in practice the user's own values are written.
                                                bean.setToken(user != null ? user.getApi_token() : "");
                                                bean.setUid(user != null ? user.getId() : "");
                                            }
                                        }
                                        ReadHistoryDbUtil.updateReadHistoryList(list);
                                    }
                                } catch (JSONException e) {
                                    CommonUtils.getException(e);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFailed(Call call, int statusCode) throws IOException {

                            }

                            @Override
                            public void failed(Call call, IOException e) {
                            }
                        });

            }
        });

    }

}
