/*
 * Shows a full-screen, centered dialog offering a monthly payment, with a close button, a
 * buy-month button and a preview image loaded from a URL passed in the launching intent. Buy-month
 * checks whether the user is online: online users go to the month payment list for the comic id
 * from the intent, others go to login. The close button, a purchase, low memory, a failed
 * button-image load and a successful LoginUserEvent all end in closeOpration, which unregisters
 * from the event bus, finishes with the theme's close animation and clears Glide.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToPayMonthActivity extends StepNoSetBarBgActivity {
    @Override
    public void noShiPei() {
        super.noShiPei();
    }

    /**
     * Intent extra key for the preview image URL read in initData.
     */
    public static final String TO_CARTOON_URL = "to_cartoon_url";
    public static final String TAG = "AllShowChapterListActivity";
    ImageView closeView, payMonthView, detailView, showPayOneView;
    RelativeLayout mainLayout;
    String cartoonUrl;
    /**
     * Animation resources read from the theme in setupWindow and replayed by
     * overridePendingTransition on close; they stay 0 if the lookup fails, and 0 means no
     * animation.
     */
    protected int closeEnterAnimRes, closeExitAnimRes;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Paired with EventBusHelper.unregister in free(), which every close path reaches through
        // closeOpration.
        EventBusHelper.register(this);
    }


    @Override
    protected void setupWindow() {
        setContentView(R.layout.activity_to_pay_month_dialog);
        try {
            // Two-step theme lookup: first the window animation style resource, then the activity
            // close enter/exit animations inside that style; getResourceId falls back to 0 when an
            // attribute is missing.
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
            int windowAnimationStyleResId = a.getResourceId(0, 0);
            a.recycle();
            a = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                    new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
            closeEnterAnimRes = a.getResourceId(0, 0);
            closeExitAnimRes = a.getResourceId(1, 0);
            a.recycle();
            //设置窗口宽高
            getWindow().setGravity(Gravity.CENTER);
            // Stretching the window to fill the parent makes this dialog layout cover the whole
            // screen.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
            layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
            getWindow().setAttributes(layoutParams);

        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initViews() {
        payMonthView = (ImageView) generateFindViewById(R.id.iv_to_pay_month);
        detailView = (ImageView) generateFindViewById(R.id.iv_to_detail);
        closeView = (ImageView) generateFindViewById(R.id.iv_close);
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        showPayOneView = (ImageView) generateFindViewById(R.id.iv_show_pay_one);


        // If loading either button image throws, the screen closes at once.
        try {
            ImageLoader.with(ToPayMonthActivity.this).load(R.drawable.ico_pay_close).into(closeView);
            ImageLoader.with(ToPayMonthActivity.this).load(R.drawable.btn_buy_month).into(payMonthView);
        } catch (Exception e) {
            CommonUtils.getException(e);
            closeOpration();
        }

    }

    @Override
    public void getBitmap(ImageView imageView, String url, int width, int height, int res) {
        try {
            // The width, height and res arguments are ignored; every image is decoded at a fixed
            // 338 x 423 dp in RGB_565, scaled with fitCenter, with memory and disk caching both
            // off to limit memory use.
            RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).override(DensityUtils.dip2px(getActivity(), 338), DensityUtils.dip2px(getActivity(), 423)).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

            getBitmap(imageView, url, options);
        } catch (OutOfMemoryError e) {
            // Out of memory while loading clears Glide rather than crashing; the image view is
            // left unfilled.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        cartoonUrl = getIntent().getStringExtra(TO_CARTOON_URL);
        comicId = getIntent().getStringExtra("to_pay_month_comicid");
        // The zero size arguments have no effect because the override above fixes the size.
        getBitmap(showPayOneView, cartoonUrl, 0, 0, 0);
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        payMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        // Opens the month payment list for the intent's comic id, then closes this
                        // dialog so it does not stay behind it.
                        CommonUtils.toToPayMonthListActivity(getActivity(), comicId);
                        closeOpration();
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        // The dialog stays open here; a successful LoginUserEvent later closes it
                        // through onEventMainThread.
                        CommonUtils.toLoginActivity(getActivity());
                    }
                });

            }
        });
    }


    boolean closed = false;

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        try {
            // Clearing the background releases its drawable before the activity finishes.
            if (mainLayout != null)
                mainLayout.setBackgroundResource(0);
            free();
            finish();
            // Must follow finish() so the close animations from setupWindow replace the default
            // transition.
            overridePendingTransition(closeEnterAnimRes, closeExitAnimRes);
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    /**
     * Comic id from the launching intent, passed on to the month payment list; it may be null if
     * the extra is absent.
     */
    String comicId;


    // Closes the dialog once a successful result event arrives
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if (event != null && event.isSuccess()) {
            closeOpration();
        }
    }
}
