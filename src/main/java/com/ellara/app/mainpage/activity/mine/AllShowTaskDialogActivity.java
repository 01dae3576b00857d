/*
 * Shows a short-lived banner at the top of the screen with a task's progress. onCreate turns the
 * window into a full-width strip that is only as tall as its content, is pinned to the top and
 * does not take focus. initContentView then binds the views, fills the title and the "done X/Y"
 * text from the TaskBean passed in the intent, and starts a two-second timer. When the timer ends,
 * closeOpration clears the shared AppConfig.ISSHOWTASK flag that initContentView set, finishes
 * with the popup_out exit animation and releases images. Low memory takes the same close path
 * early.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.TaskBean;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class AllShowTaskDialogActivity extends StepNoSetBarBgActivity {
    TextView msgBgView;
    RelativeLayout layoutMain;
    TextView titleView, contentView,barView;
    /**
     * Intent extra key for the Serializable TaskBean. A missing extra leaves title and content as
     * the layout defines them. A value of another type throws inside the try below, and the catch
     * logs it.
     */
    public final static String SHOWTASKMESSAGEBEAN = "ShowTaskMessageBean";
    TaskBean taskBean;
    boolean statusSaved = false;




    @Override
    public void noShiPei() {
        super.noShiPei();
        // Runs after the base class's version. The result of savewOrhStatus(false) is kept in
        // statusSaved, and setShiPei(false) is called only when that result is true.
        statusSaved = CommonUtils.savewOrhStatus(false);
        if (statusSaved) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 顶部弹出，不抢占焦点
            Window window = getWindow();
            // FLAG_NOT_FOCUSABLE leaves focus and key input with the window behind, so the banner
            // appears without interrupting what the user is doing.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // With the decor padding set to zero, MATCH_PARENT lets the strip span the full screen
            // width. WRAP_CONTENT and Gravity.TOP keep it at its content height, pinned to the
            // top.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
            setAddBg(false);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_all_show_task_dialog);
        // Set here and cleared only in free(), so the flag is true for as long as this banner is
        // alive.
        AppConfig.ISSHOWTASK = true;
        msgBgView = (TextView) generateFindViewById(R.id.tv_msg_bg);
        barView = (TextView) generateFindViewById(R.id.tv_show_bar);
        layoutMain = (RelativeLayout) generateFindViewById(R.id.layout_main);
        titleView = (TextView) generateFindViewById(R.id.tv_show_task_title);
        contentView = (TextView) generateFindViewById(R.id.tv_show_task_content);
        try{
            taskBean = (TaskBean) getIntent()
                    .getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if (taskBean != null) {
                titleView.setText(taskBean.getName());
                // The text is built from the bean's two counts; for example, complete_count 3 and
                // total 10 give "完成3/10".
                contentView.setText("完成"+taskBean.getComplete_count()+"/"+taskBean.getTotal());
                // The background view is hidden when isNightOrDay(false, null) returns true and
                // shown otherwise.
                if (CommonUtils.isNightOrDay(false, null)) {
                    msgBgView.setVisibility(View.GONE);
                } else {
                    msgBgView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        // A 2000 ms countdown with no work on each tick. onFinish calls closeOpration, so the
        // banner dismisses itself about two seconds after initContentView, with no user action.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                closeOpration();


            }
        };
        timer.start();
    }

    /**
     * @Description 显示动画效果
     */
    private void startPopupAnimation() {
        try{
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    layoutMain.setVisibility(View.VISIBLE);
                }
            });
            layoutMain.startAnimation(animation);

        }catch (Exception e ){
            CommonUtils.getException(e);
        }

    }





    @Override
    public void free() {
        AppConfig.ISSHOWTASK = false;
    }

    @Override
    public void closeOpration() {
        // free() runs first, so ISSHOWTASK is already false when the activity finishes.
        // overridePendingTransition must come after finish() to replace the default exit animation
        // with popup_out.
        free();
        finish();
        overridePendingTransition(0, R.anim.popup_out);
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes through the same method, so the shared flag is still reset.
        closeOpration();
    }



    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }
}
