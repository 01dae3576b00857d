/*
 * Shows a four-image guide for following an official account on WeChat. Its button copies the
 * account name to the clipboard and then launches the WeChat app. initView loads the images with
 * ImageLoader, and initListener connects the button to openWeChat. The class keeps no state apart
 * from its view references.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

/**
 * @类的用途:关注微信
 */
public class ConcernWXActivity extends StepActivity {
    TextView followButton;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageFour;
    ImageView imageThree;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_concern_wx);
    }

    @Override
    protected void initView() {
        try{
            // A missing view or a failed load is logged by the catch below, and any images after
            // it stay unloaded.
            setTitle("我的任务");
            followButton = (TextView) generateFindViewById(R.id.tv_mine_concern_wx_gz);
            imageOne = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_one);
            imageTwo = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_two);
            imageThree = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_three);
            imageFour = (ImageView) generateFindViewById(R.id.iv_mine_concern_wx_four);

            ImageLoader.with(this).load(R.drawable.bg_mine_concern_wx_one)
                    .into(imageOne);
            ImageLoader.with(this).load(R.drawable.bg_mine_concern_wx_two)
                    .into(imageTwo);
            ImageLoader.with(this).load(R.drawable.bg_mine_concern_wx_three)
                    .into(imageThree);
            ImageLoader.with(this).load(R.drawable.bg_mine_concern_wx_four)
                    .into(imageFour);

        }catch (Exception e){
            CommonUtils.getException(e);
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeChat();
            }
        });
    }

    @Override
    public void free() {

    }

    private void openWeChat() {
        try {
            // The copy and the toast happen before the launch attempt, so the name is on the
            // clipboard even when the app turns out to be missing.
            copyToClipboard("示例动漫站");
            showMsg("公众号已经复制到剪切板");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component for the app's launcher activity. FLAG_ACTIVITY_NEW_TASK starts
            // it in its own task rather than on top of this screen.
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 复制内容到剪贴板
     */
    private boolean copyToClipboard(String copyStr) {
        try {
            // Returns true once setPrimaryClip returns, and false if any exception is thrown.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
