/*
 * Receives WeChat Pay results. onCreate and onNewIntent both pass the launching intent to the SDK,
 * which calls onResp for a pay response. onResp forwards errCode as a broadcast limited to this
 * app, then closes the activity; onReq does nothing.
 */
package com.ellara.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellara.app.mainpage.activity.mine.PayingDialogActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay callback; the SDK hands pay results only to <package>.wxapi.WXPayEntryActivity. The
 * result goes on to the waiting pay dialog as the broadcast its receiver registers.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Uses the app id kept on WXEntryActivity, so both WeChat entry activities register the
        // same id.
        wxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        wxApi.registerApp(WXEntryActivity.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 is paid; the dialogs show any other code as failed.
        Intent intent = new Intent(PayingDialogActivity.ACTION_WECHAT_PAY);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("intent_extra_code_buy", baseResp.errCode);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // setIntent comes first so that getIntent returns the new launch, not the one from
        // onCreate.
        setIntent(paramIntent);
        this.wxApi.handleIntent(getIntent(), this);
    }
}
