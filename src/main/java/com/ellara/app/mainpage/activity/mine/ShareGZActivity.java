/*
 * Static rules page: a fixed drawable is loaded into the image view and the numbered rules text in
 * gz is shown in the text view.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

public class ShareGZActivity extends StepActivity {

    ImageView shareImage;
    TextView contentText;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_share_g_z);
    }

    @Override
    protected void initView() {
        shareImage = (ImageView) generateFindViewById(R.id.iv_share_to_friend);
        contentText = (TextView) generateFindViewById(R.id.tv_share_g_z);
        // gz is an instance field initialiser, so it is already set before any method, including
        // initView, runs.
        contentText.setText(gz);
    }

    @Override
    protected void initData() {
        ImageLoader.with(this).load(R.drawable.bg_share_g_z).into(shareImage);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {

    }
    @Override
    public void free() {
        // 加载图片的回收
        clearGlide();

    }

    /**
     * Five numbered rules separated by "\n", shown exactly as written with no formatting applied.
     */
    public String gz = "1.分享给好友专属的优惠，仅限新用户领用，每位新用户只能领取一次。领取您专属邀请的好友即为您邀请的好友。\n" +
            "2.好友在邀请分享页面完成注册后首次登陆打开应用，您将获得第一笔奖励。当用户在完成全部特殊任务后，您将获得第二笔奖励。\n" +
            "3.邀请好友活动仅关联邀请人与被邀请人两者之间的邀请关系，不会涉及到其他关联的子用户。（例如：用户A邀请了用户B，用户B邀请了用户C，用户A仅会得到用户B的反馈奖励，同用户C的行为无关）\n" +
            "4.受邀用户产生的奖励反馈动作（在邀请页完成注册并登录应用、在应用内完成全部特殊任务）将会记录在邀请记录栏中。\n" +
            "5.通过不正当手段获得的奖励，星河书屋有权裁撤奖励。";
}
