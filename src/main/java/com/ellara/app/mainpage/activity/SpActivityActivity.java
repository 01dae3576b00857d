/*
 * Runs the splash as a small state machine driven by ad callbacks and three delayed runnables.
 * setupData shows a cached image if there is one, arms a four-second fallback and starts the ad
 * load. Every callback then lands in onNoAd (image countdown or exit), onAdFilled (six-second cap)
 * or goNext (exit). Each of these first clears all pending timers, and the jumped flag lets the
 * exit happen at most once, so late or repeated callbacks do nothing. A tap on an ad defers the
 * exit until the user comes back to this screen.
 */
package com.ellara.app.mainpage.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.BannerItem;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.WelcomeDbUtil;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;
import java.util.Random;

/**
 * The splash and the app's launcher. It asks AdLoader for the splash ad ("splashv2"); while the ad
 * SDK answers, a splash image cached from the ad server (WELCOME_BEAN) is shown if there is one,
 * and it stays for a short countdown when no ad fills. Then it goes on to MainActivity, or, with
 * RESUME (the app came back from the background, see BaseYZKApplication), simply closes and
 * uncovers the screen the user left. It also refreshes the stored ad configs for later loads.
 */
public class SpActivityActivity extends StepNoSetBarBgActivity {

    /**
     * Passed to both config requests in setupData.
     */
    public static final String TAG = "SpActivityActivity";
    /**
     * Extra: true when shown over a running app after a return from the background.
     */
    public static final String RESUME = "resume";

    /**
     * Longest wait for the ad SDKs to answer; some failure paths of AdLoader give no callback.
     */
    private static final long AD_WAIT_MILLIS = 4000;
    /**
     * Longest time a filled ad may stay if its SDK never reports it closed.
     */
    private static final long AD_SHOW_MILLIS = 6000;
    /**
     * Seconds a cached splash image stays when no ad fills.
     */
    private static final int IMAGE_SECONDS = 3;

    FrameLayout adContainer;
    ImageView spImage;
    TextView skipView;
    TextView appNameView;

    boolean resume = false;
    boolean jumped = false;
    boolean adClicked = false;
    int secondsLeft = IMAGE_SECONDS;
    BannerItem welcomeItem;

    {
        // Instance initializer: runs while the object is constructed, before onCreate.
        setEnableSliding(false);
    }

    /**
     * Fallback for loads that never call back: once AD_WAIT_MILLIS pass, it is handled exactly
     * like a failed load.
     */
    private final Runnable adWaitOver = new Runnable() {
        @Override
        public void run() {
            onNoAd();
        }
    };

    /**
     * Caps how long a filled ad stays; an ad click removes it, so a user on the ad's page is not
     * pulled away.
     */
    private final Runnable goNextRunnable = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Decrements before testing, so with IMAGE_SECONDS 3 the label shows 2 after one
            // second and 1 after two, and goNext runs at the third tick, three seconds after
            // onNoAd started it.
            secondsLeft--;
            if (secondsLeft <= 0) {
                goNext();
                return;
            }
            skipView.setText("跳过 " + secondsLeft);
            postDelayed(this, 1000);
        }
    };

    @Override
    protected void beforeInit() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_sp_activity);
    }

    @Override
    protected void setupViews() {
        adContainer = (FrameLayout) generateFindViewById(R.id.fl_sp_ad);
        spImage = (ImageView) generateFindViewById(R.id.iv_sp_img);
        skipView = (TextView) generateFindViewById(R.id.tv_sp_skip);
        appNameView = (TextView) generateFindViewById(R.id.tv_sp_app_name);
    }

    @Override
    protected void setupData() {
        // Defaults to false, so a normal launch goes on to MainActivity.
        resume = getIntent().getBooleanExtra(RESUME, false);
        // The launcher icon tapped while the app already runs: its task just comes to the front.
        if (!resume && isRelaunch()) {
            // Returns before any ad load or timer is set, so nothing else runs on this instance.
            finish();
            return;
        }
        appNameView.setText(R.string.app_name);
        // Wrapped so that a failure while refreshing configs is only logged and the splash still
        // proceeds.
        try {
            // Refreshes the stored ad config that AdLoader reads (setting_show_ad_status) and the
            // static ad switch (sp_ad_status); this load still uses what an earlier start stored.
            MainPageManager.getInstance().doGetAllADStatus(getActivity(), TAG);
            MainPageManager.getInstance().doGetMainADStatus(getActivity(), TAG);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Shown before the load starts so the image is visible while the ad SDK is still
        // answering.
        showWelcomeImage();
        // Posted before loadAd: if the loader calls back at once, that callback's clearTimers
        // already finds and removes this fallback.
        postDelayed(adWaitOver, AD_WAIT_MILLIS);
        AdLoader.loadAd(AdLoader.SP_ACTIVITY, adContainer, getActivity(), adCallback, null, null, false, null, 0);
    }

    @Override
    protected void setupListeners() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        spImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWelcomeItem();
            }
        });
    }

    /**
     * True only when this instance is not its task's root and was started by a launcher
     * MAIN/LAUNCHER intent; a null intent gives false, and so does a start that makes this
     * activity the root of a new task.
     */
    private boolean isRelaunch() {
        Intent intent = getIntent();
        return !isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * One of the cached splash images whose type a tap can open (comic, vip, special, album).
     */
    private void showWelcomeImage() {
        try {
            // An empty result, before or after CommonUtils.isShowSp filters the list, leaves
            // welcomeItem null, so a failed load later exits without a countdown.
            List<BannerItem> items = WelcomeDbUtil.queryLikeBean();
            if (items == null || items.isEmpty()) {
                return;
            }
            items = CommonUtils.isShowSp(items);
            if (items == null || items.isEmpty()) {
                return;
            }
            // Picks uniformly: with three items, nextInt(3) yields 0, 1 or 2.
            BannerItem item = items.get(new Random().nextInt(items.size()));
            if (item == null || TextUtils.isEmpty(item.getImg_url())) {
                return;
            }
            // Set only once an image URL is known, so a non-null welcomeItem always means an image
            // was requested.
            welcomeItem = item;
            spImage.setVisibility(View.VISIBLE);
            getBitmap(spImage, item.getImg_url(), 0);
        } catch (Exception e) {
            // Any error here is logged, and the splash runs on without an image.
            CommonUtils.getException(e);
        }
    }

    /**
     * No ad: the cached image gets its countdown, otherwise the splash ends now.
     */
    private void onNoAd() {
        // Several callbacks (failed, onFailed, onError, onTimeout and the fallback) can each
        // arrive. After the exit they do nothing, but a second call before the exit restarts the
        // countdown at IMAGE_SECONDS.
        if (jumped || isFinishing()) {
            return;
        }
        clearTimers();
        if (welcomeItem == null) {
            goNext();
            return;
        }
        // A loader may report a fill and then fail the same attempt.
        spImage.setVisibility(View.VISIBLE);
        secondsLeft = IMAGE_SECONDS;
        skipView.setText("跳过 " + secondsLeft);
        skipView.setVisibility(View.VISIBLE);
        postDelayed(countdown, 1000);
    }

    private void onAdFilled() {
        if (jumped || isFinishing()) {
            return;
        }
        // Removes the fallback and any running countdown before arming the show cap.
        clearTimers();
        // The SDK's view brings its own skip button and countdown.
        skipView.setVisibility(View.GONE);
        spImage.setVisibility(View.GONE);
        postDelayed(goNextRunnable, AD_SHOW_MILLIS);
    }

    private void openWelcomeItem() {
        if (welcomeItem == null || jumped || isFinishing()) {
            return;
        }
        // Marked before navigating so that the ad callbacks and timers still arriving become
        // no-ops.
        jumped = true;
        clearTimers();
        // At launch the home screen is requested before the detail screen; on resume only the
        // detail screen is opened.
        if (!resume) {
            CommonUtils.toMainActivity(getActivity(), MainActivity.TO_SHOW_PAGE);
        }
        CommonUtils.toCartoonDetailActivity(getActivity(), welcomeItem.getId(), false, welcomeItem.getType());
        closeOpration();
    }

    /**
     * Ends the splash once: to the home screen at launch, back to the left screen on resume.
     */
    private void goNext() {
        // A late SDK callback after the user backed out of the splash must not open the app.
        if (jumped || isFinishing()) {
            return;
        }
        jumped = true;
        clearTimers();
        if (!resume) {
            CommonUtils.toMainActivity(getActivity(), MainActivity.TO_SHOW_PAGE);
        }
        closeOpration();
    }

    /**
     * Called at every state change, so at most one of the three runnables stays pending.
     */
    private void clearTimers() {
        getDefaultHandler().removeCallbacks(adWaitOver);
        getDefaultHandler().removeCallbacks(goNextRunnable);
        getDefaultHandler().removeCallbacks(countdown);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the page a tapped ad opened.
        if (adClicked) {
            // Runs only after an ad click; the first onResume at startup sees adClicked false and
            // does nothing.
            goNext();
        }
    }

    /**
     * Maps the loader's callbacks: a fill goes to onAdFilled, the four failure kinds go to onNoAd
     * and a closed ad goes to goNext, while the feed, preload and show notices are ignored.
     */
    private final AdLoader.AdCallback adCallback = new AdLoader.AdCallback() {
        @Override
        public void success(View view, String platform, List<NativeExpressADView> nativeExpressADViews) {
            onAdFilled();
        }

        @Override
        public void failed() {
            onNoAd();
        }

        @Override
        public void closed(NativeExpressADView nativeExpressADView) {
            goNext();
        }

        @Override
        public void onmTTAdNative(TTNativeExpressAd ttAdNative) {
        }

        @Override
        public void onFailed() {
            onNoAd();
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onPrestrainCSJFeed(List<TTNativeExpressAd> ttNativeExpressAdList) {
        }

        @Override
        public void onPrestrainBDFeed(List<NativeResponse> nativeResponseList) {
        }

        @Override
        public void onError() {
            onNoAd();
        }

        @Override
        public void onTimeout() {
            onNoAd();
        }

        @Override
        public void onAdClicked() {
            adClicked = true;
            // The splash now ends when the user comes back from the ad's page (onResume).
            getDefaultHandler().removeCallbacks(goNextRunnable);
        }

        @Override
        public void onPrestrainGDTFeed(List<NativeExpressADView> gdtAdView) {
        }
    };

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {
        // Drops any pending timer so that none fires once this hook has run.
        clearTimers();
    }
}
