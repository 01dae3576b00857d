/*
 * Receives WeChat SDK callbacks in an Activity, turns each response into a StatusMarkResult posted
 * through EventBusHelper, shows a toast and closes itself. Both onCreate and onNewIntent pass the
 * delivering intent to the SDK's handleIntent with this activity as the handler, so results arrive
 * in onResp. Login responses can carry an auth code; every other response type is handled as a
 * share result.
 */
package com.ellara.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ellara.app.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信 ID
     */
    public static final String APP_ID = "WECHAT_APP_ID";
    /**
     * 微信密钥
     */
    public static final String APP_SECRET = "";

    /**
     * Set in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The false argument turns off the SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        wxApi.registerApp(APP_ID);
        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // type 1: auth response
            if (baseResp.getType() == 1) {
                //授权
                int resString = R.string.errcode_deny;
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // The first argument is 0 for success, 1 for denial or error and 2 for
                        // cancel; the last is 0 throughout the login branch.
                        EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 0));

                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        EventBusHelper.post(StatusMarkResult.pullSuccess(2, "", "", 0));
                        resString = R.string.errcode_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        if (baseResp instanceof SendAuth.Resp) {
                            SendAuth.Resp wXreAuth = (SendAuth.Resp) baseResp;
                            // If no code is present, nothing is posted and only the success text
                            // is shown.
                            if (wXreAuth != null && wXreAuth.code != null) {

                                // For example, an ERR_OK SendAuth.Resp with code "abc" posts
                                // pullSuccess(0, "abc", "", 0) and toasts errcode_logging.
                                EventBusHelper.post(StatusMarkResult.pullSuccess(0, wXreAuth.code, "", 0));
                                resString = R.string.errcode_logging;
                            } else {
                                resString = R.string.errcode_success;
                            }
                        } else {
                            resString = R.string.errcode_success;
                        }

                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                    // ERR_COMM and any code not listed share the same failure status.
                    default:
                        EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 0));
                        resString = R.string.errcode_unknown;
                        break;
                }

                CommonUtils.showToastMessage(this, getResources().getString(resString));
                // Finishing right after the toast returns the user to the screen that started the
                // WeChat request.
                finish();

            } else {
                //分享
                Log.d("shareA", "0");
                // Same status mapping as the login branch, but the last argument is 1 and no auth
                // code is ever passed.
                int resString = R.string.errcode_deny;
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 1));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        EventBusHelper.post(StatusMarkResult.pullSuccess(2, "", "", 1));
                        resString = R.string.errcode_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // Kept in its own try so a failure while logging cannot stop the success
                        // event below.
                        try {

                            if (baseResp instanceof SendMessageToWX.Resp) {
                                Log.d("shareA", ((SendMessageToWX.Resp) baseResp).toString());
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                        EventBusHelper.post(StatusMarkResult.pullSuccess(0, "", "", 1));
                        resString = R.string.errcode_success;
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                    default:
                        EventBusHelper.post(StatusMarkResult.pullSuccess(1, "", "", 1));
                        resString = R.string.errcode_unknown;
                        break;
                }

                CommonUtils.showToastMessage(this, getResources().getString(resString));
                finish();
            }


        } catch (Resources.NotFoundException e) {
            // Only a missing string resource is caught here and passed to
            // CommonUtils.getException.
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // Without setIntent, getIntent would still return the first launch intent and the old
        // response would be handled again.
        setIntent(paramIntent);
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
