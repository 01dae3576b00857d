/*
 * Blocking screen shown when the allowed usage time has run out. Guest accounts (is_guest "1")
 * leave it at once; other users can only open the password screen or quit the app. A successful
 * PasswordEvent that reports isPasswork closes it through closeOpration and exit. The back key
 * asks for a second press within two seconds before it ends the process.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.EventBusHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.PasswordEvent;

/**
 * 可用时间已用完页面
 */
public class QSNNoHasTimeActivity extends StepActivity {

    TextView passwordText;
    ImageView qsnImage;
    TextView nameText;
    /**
     * Holds only this activity, added in initData; exit finishes it and clears the list.
     */
    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Static flags: isShow is true while the screen is up, and closed is set just before the back
     * key ends the process.
     */
    public static boolean isShow;
    public static boolean closed;
    /**
     * Time in seconds of the last back press that showed the hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle params) {
        super.onCreate(params);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qsn_no_time);
    }


    @Override
    protected void initView() {
        try {
            passwordText = generateFindViewById(R.id.tv_to_password);
            qsnImage = generateFindViewById(R.id.iv_qsn);
            nameText = generateFindViewById(R.id.tv_qsn_name);
            CommonUtils.setTextViewSize(nameText);
            ImageLoader.with(getActivity()).load(Integer.valueOf(R.drawable.pic_qsn_no_time)).into(qsnImage);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        try {

            activities.add(this);
            isShow = true;
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null && "1".equals(loginUserBean.getIs_guest())) {
                // Guest users are not kept on this screen: the event subscription is released and
                // the screen finishes at once.
                free();
                isShow = false;
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initListener() {
        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toQSNPasswordActivity(getActivity(), true);
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // isShow is cleared before exit finishes the tracked activities.
        isShow = false;
        exit();
    }


    public void exit() {
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PasswordEvent event) {
        if (event != null) {
            if (event.isSuccess() && event.isPasswork()) {
                closeOpration();
            }
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at second 100 shows the hint and stores 100. A press at 102 gives
            // 2, which is not greater than 2, so the process exits; a press at 103 instead shows
            // the hint again.
            long currentTime = DateTimeUtils.getNowSecondNumber();
            if (currentTime - lastBackTime > 2) {
                CommonUtils.showToastMessage(getActivity(), getActivity().getString(R.string.index_hint));
                lastBackTime = currentTime;
            } else {
                closed = true;
                System.exit(0);
            }
            // The back key is always consumed here, so the base class never handles it.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


}
