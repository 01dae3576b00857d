/*
 * Shows the youth-mode status screen. It reads from the launching intent whether the mode is on,
 * then sets the status badge, its background and the button label to match. A tap on the button
 * opens the password screen. The activity registers on the EventBus in onCreate and unregisters in
 * free; while it is registered, a successful password event closes it through closeOpration.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.bytedance.bdtracker.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.PasswordEvent;

public class QSNOpenOrClosedActivity extends StepActivity {
    /**
     * Intent extra key for the current on/off state; it has the same value as
     * QSNPasswordActivity.ISOPEN.
     */
    public static String ISOPEN = "is_open";
    TextView titleView;
    TextView contentView;
    TextView buttonView;
    TextView statusView;
    boolean isOpen = false;

    /**
     * Both states show this same text; only the button label, the status text and the badge
     * background differ.
     */
    String youthModeTip = "开启青少年模式后，将自动为您开启时间锁，单日使用时间不超过60分钟，晚上22：00点至早上6：00点无法使用星河动漫\n" +
            "\n" +
            "开启青少年模式，需先设置独立密码，如忘记密码可通过申诉重置密码\n" +
            "\n" +
            "青少年模式为星河动漫促进青少年成长所推出的模式，我们将在产品功能及内容方面进行优化";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qsn_open_or_closed);
    }

    @Override
    protected void initView() {
        titleView=(TextView) generateFindViewById(R.id.tv_qsn_title);
        statusView=(TextView) generateFindViewById(R.id.tv_qsn_status);
        contentView=(TextView) generateFindViewById(R.id.tv_qsn_content);
        buttonView=(TextView) generateFindViewById(R.id.tv_btn);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(buttonView);
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is absent, so a launch without it shows the not-enabled
        // state.
        isOpen=getIntent().getBooleanExtra(ISOPEN,false);
        if(isOpen){
            buttonView.setText("关闭青少年模式");
            contentView.setText(youthModeTip);
            statusView.setText("已开启");
            statusView.setBackgroundResource(R.drawable.shape_e89b00_4_bg);
        }else{
            buttonView.setText("开启青少年模式");
            contentView.setText(youthModeTip);
            statusView.setText("未开启");
            statusView.setBackgroundResource(R.drawable.shape_999999_4_bg);
        }
    }

    @Override
    protected void initListener() {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入
                CommonUtils.toQSNPasswordActivity(getActivity(),isOpen);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    // This method will be called when a PasswordEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordEvent event){
        // Both success and isPasswork are required; a failed or non-password event leaves this
        // screen open.
        if(event!=null&&event.isSuccess()&&event.isPasswork()){
            closeOpration();
        }
    }
}
