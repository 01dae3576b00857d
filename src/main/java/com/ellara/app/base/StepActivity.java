/*
 * Gives every screen a fixed onCreate sequence of empty hooks, plus shared helpers for the loading
 * dialog, title bar, empty view, back handling and Glide image loading. onCreate may attach
 * swipe-to-close, merges saved state into the intent extras, paints the status bar, then runs the
 * hooks. onSaveInstanceState writes the extras back, so the round trip keeps them. All
 * loading-dialog names funnel into showLoading and hideLoading, which move the work to the UI
 * thread and keep a single LoadingDialog in the dialog field. Closing paths (back key, back
 * button, onBackPressed, out of memory) go through closeOpration, which calls free() and finish();
 * onDestroy calls free() again.
 */
package com.ellara.app.base;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.UserDao;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.ellara.app.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Base of the app's screens. onCreate runs the screen's steps in a fixed order: preparation,
 * layout, views, data, listeners, then the after-load steps. The screens name the same step in
 * several ways (initLayout, initContentView, setContentLayout, setupLayout() ...), so each name is an empty
 * hook here and a screen overrides the ones it uses; free() is the one every screen writes.
 */
public abstract class StepActivity extends BaseActivity {

    /**
     * Log tag for the warning about a null fragment slot in onActivityResult.
     */
    public static final String TAG = "StepActivity";

    /**
     * Default corner radius in dp of the two-argument getBitmap.
     */
    public int IMG_CIRCULAR_BEAD = 20;

    /**
     * Starts true and is read only in onKeyUp.
     */
    private boolean defaultKeyEventEnabled = true;
    /**
     * Starts true and is read through enableSliding, which a subclass can override instead of
     * calling setEnableSliding.
     */
    private boolean slidingEnabled = true;
    /**
     * The one dialog this screen owns; showDialog cancels it before replacing it, so this screen
     * shows at most one at a time.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity requires super.onCreate; calling it first means the base set-up is done before
        // sliding, the status bar or any hook touches the window.
        super.onCreate(savedInstanceState);
        try {
            // SlidingLayout is bound before any layout hook runs, i.e. before the screen calls
            // setContentView.
            if (enableSliding()) {
                new SlidingLayout(this).bindActivity(this);
            }
            // Restored state is merged into the extras (getExtras() is only a copy), so the steps
            // read the same extras after re-creation.
            if (savedInstanceState != null && getIntent().getExtras() != null) {
                // When the intent had no extras at all, the saved state is not merged, so a screen
                // opened without extras also reads none after re-creation.
                getIntent().putExtras(savedInstanceState);
            }
            // The colour is set before the layout hooks, so a screen that wants another status bar
            // (for example through fullScreen) sets it in a later hook and wins.
            setBarBg();
            runSteps();
        } catch (Exception ex) {
            // An exception from any hook is only passed to CommonUtils.getException; the screen is
            // not finished and keeps whatever the earlier steps built.
            CommonUtils.getException(ex);
        } catch (OutOfMemoryError ex) {
            // clearGlide runs first, then closeOpration frees and finishes the screen.
            clearGlide();
            closeOpration();
        }
    }

    /**
     * The steps in order. An exception in one skips the rest.
     */
    private void runSteps() {
        // These run before the layout hooks, so no view lookups belong here.
        beforeInit();
        onPrepare();
        prepareData();
        initExtra();

        // Every layout name runs, so a screen that overrides two of them, say initLayout and
        // setupLayout, gets both, in this order.
        initLayout();
        initContentView();
        setContentLayout();
        setLayoutView();
        setLayout();
        setupWindow();
        initWindow();
        setupContentView();
        initInflater();
        setupLayout();
        beforeInitView();

        // View hooks follow all layout hooks, so findViewById here sees the content view set
        // above.
        initView();
        initViews();
        bindViews();
        findViews();
        setupViews();
        setupListView();

        // Data hooks run after the views exist, so adapters can be attached to the lists found
        // above.
        initData();
        initData2();
        setupData();
        loadData();
        initAdapter();

        // Listeners are bound after the first data set-up, so that set-up does not pass through
        // them.
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        setListener();
        initEvents();
        bindScrollListener();
        setupListeners();

        // onRefresh runs last, so a screen that loads there finds every view, adapter and listener
        // in place.
        initTitle();
        onDataReady();
        onDataLoaded();
        onPostLoad();
        initOther();
        onRefresh();
    }

    // Preparation, before the layout is set.
    protected void beforeInit() {
    }

    protected void onPrepare() {
    }

    protected void prepareData() {
    }

    protected void initExtra() {
    }

    // Layout: setContentView and window set-up.
    protected void initLayout() {
    }

    protected void initContentView() {
    }

    protected void setContentLayout() {
    }

    protected void setLayoutView() {
    }

    protected void setLayout() {
    }

    protected void setupWindow() {
    }

    protected void initWindow() {
    }

    protected void setupContentView() {
    }

    protected void initInflater() {
    }

    protected void setupLayout() {
    }

    protected void beforeInitView() {
    }

    // Views: findViewById and view set-up.
    protected void initView() {
    }

    @Override
    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void findViews() {
    }

    protected void setupViews() {
    }

    protected void setupListView() {
    }

    // Data: extras, adapters, first requests.
    protected void initData() {
    }

    protected void initData2() {
    }

    protected void setupData() {
    }

    protected void loadData() {
    }

    protected void initAdapter() {
    }

    // Listeners.
    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void setListener() {
    }

    protected void initEvents() {
    }

    protected void bindScrollListener() {
    }

    protected void setupListeners() {
    }

    // After the steps above.
    protected void initTitle() {
    }

    protected void onDataReady() {
    }

    protected void onDataLoaded() {
    }

    protected void onPostLoad() {
    }

    protected void initOther() {
    }

    protected void onRefresh() {
    }

    /**
     * Releases what the screen holds (EventBus registration, timers, receivers). Runs from
     * closeOpration and again from onDestroy, so it must tolerate a second call.
     */
    protected abstract void free();

    /**
     * Every message sent through the default handler goes to each of these hooks.
     */
    @Override
    public void handleMessage2(Message msg) {
        // Each hook is given the same Message, in this order, whatever its what value; a hook that
        // handles only some messages has to check msg.what itself.
        handleMessage(msg);
        onHandlerMessage(msg);
        onMessageReceived(msg);
        onHandleMessage(msg);
        handleCustomMessage(msg);
        handleMessage5(msg);
    }

    protected void handleMessage(Message msg) {
    }

    protected void onHandlerMessage(Message msg) {
    }

    protected void onMessageReceived(Message msg) {
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void handleCustomMessage(Message msg) {
    }

    protected void handleMessage5(Message msg) {
    }

    /**
     * White status bar with dark icons, over the screen's title bar.
     */
    public void setBarBg() {
        try {
            // setStatusBarColor needs API 21 and only takes effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; on API 21 and 22 the bar
                // turns white but the icons keep their default colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = window.getDecorView();
                    // OR-ing keeps the visibility flags already set on the decor view.
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Gives anonymous inner classes and fragments the screen typed as StepActivity.
     */
    public StepActivity getActivity() {
        return this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The extras go into the saved state, so onCreate finds them again after re-creation.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        // Extras are added before super, so any key the superclass writes afterwards under the
        // same name replaces the extra's value.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        free();
    }

    // Loading dialog. Every name below shows or hides the same dialog.

    protected void showLoading(final String msg) {
        // Dialogs are shown on the UI thread; other threads post the call.
        if (android.os.Process.myTid() == getUIThreadId()) {
            showDialog(msg);
        } else {
            // Off the UI thread the call is queued with post, so showLoading returns before the
            // dialog appears.
            post(new Runnable() {
                @Override
                public void run() {
                    showDialog(msg);
                }
            });
        }
    }

    /**
     * Hiding when nothing is shown does nothing, because cancelDialog checks the dialog first.
     */
    protected void hideLoading() {
        if (android.os.Process.myTid() == getUIThreadId()) {
            cancelDialog();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            });
        }
    }

    /**
     * The aliases below only forward, so dialog behaviour is changed in showLoading, hideLoading,
     * showDialog and cancelDialog.
     */
    protected void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    protected void showProgress(String msg) {
        showLoading(msg);
    }

    public void showOprationDialog(String msg) {
        showLoading(msg);
    }

    public void showOperationDialog(String msg) {
        showLoading(msg);
    }

    protected void hideLoadingDialog() {
        hideLoading();
    }

    protected void dismissLoading() {
        hideLoading();
    }

    protected void dismissProgress() {
        hideLoading();
    }

    protected void closeLoading() {
        hideLoading();
    }

    public void hideOprationDialog() {
        hideLoading();
    }

    public void dismissOprationDialog() {
        hideLoading();
    }

    public void cancelOperationDialog() {
        hideLoading();
    }

    private void showDialog(String msg) {
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // request is dropped.
        if (isFinishing()) {
            return;
        }
        // A message shows it with text; without one, the dialog shows only its spinner.
        LoadingDialog.Mode type = TextUtils.isEmpty(msg) ? LoadingDialog.Mode.NO_CLOSE_TXT : LoadingDialog.Mode.NO_CLOSE;
        // Cancelling before the field is replaced means a second showLoading replaces the first
        // dialog instead of stacking a new one over it.
        cancelDialog();
        dialog = LoadingDialog.getDector(this, type, msg, null);
        dialog.show();
    }

    private void cancelDialog() {
        try {
            // The field is null before the first show and is not cleared after a cancel; isShowing
            // keeps a second cancel from acting.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        } catch (Exception e) {
            // A failed cancel is logged and the dialog stays in the field.
            CommonUtils.getException(e);
        }
    }

    // Title bar.

    public void setTitle(String name) {
        // A layout without R.id.title gives null here, and the title is skipped without error.
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText(name);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Resolves to setTitle(String) above, so a resource title goes to the title bar view, not
        // to the window title.
        setTitle(getString(resId));
    }

    public void setTitle(String name, int textSizeSp) {
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText(name);
            // COMPLEX_UNIT_SP makes the size follow the user's font-scale setting.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
    }

    /**
     * The title in the larger 18sp size of the list screens.
     */
    public void setTitleAddSize(String name) {
        setTitle(name, 18);
    }

    public TextView showActionButton() {
        // Null when the layout has no R.id.action_all, so callers check the returned view before
        // using it.
        TextView actionButton = findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        return actionButton;
    }

    public TextView showActionButton(String title) {
        TextView actionButton = showActionButton();
        if (actionButton != null) {
            actionButton.setText(title);
        }
        return actionButton;
    }

    public TextView showActionButton(int resId) {
        return showActionButton(getString(resId));
    }

    public TextView showActionButtonToSearch() {
        TextView actionButton = findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            // The search icon is set as the background, so any text on the button draws over it.
            actionButton.setBackgroundResource(R.drawable.icon_search);
        }
        return actionButton;
    }

    public void hideBack() {
        View view = findViewById(R.id.back);
        if (view != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click handler of the title bar's action button (android:onClick="onAction").
     */
    public void onAction(View view) {
    }

    /**
     * Click handler of the title bar's back button (android:onClick="onBack").
     */
    public void onBack(View view) {
        // Same path as the back key: free() and then finish().
        closeOpration();
    }

    // Closing.

    public void closeOpration() {
        // free() runs before finish(), so resources are released before onDestroy, which calls
        // free() a second time.
        free();
        finish();
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed goes first; closeOpration then frees and finishes, so free()
            // runs here even if super does not finish.
            super.onBackPressed();
            addBgTwo(false);
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only back key-up is taken over; returning true skips super.onKeyUp, whose Activity
        // default would call onBackPressed and close a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && defaultKeyEventEnabled) {
            closeOpration();
            return true;
        }
        // With the flag off, back key-up falls to super, which normally calls onBackPressed, and
        // that also ends in closeOpration.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Whether the back key closes the screen through closeOpration.
     */
    public void setEnabledefault_keyevent(boolean defaultKeyEventEnabled) {
        this.defaultKeyEventEnabled = defaultKeyEventEnabled;
    }

    /**
     * Swipe-right-to-close. Read once in onCreate, so screens switch it off before super.onCreate.
     */
    public boolean enableSliding() {
        return slidingEnabled;
    }

    public void setEnableSliding(boolean enable) {
        this.slidingEnabled = enable;
    }

    /**
     * Results also reach every fragment and their child fragments, for fragments that started the
     * request through their activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // getFragments lists only top-level fragments; dispatchActivityResult walks each one's
            // children itself.
            FragmentManager fm = getSupportFragmentManager();
            for (Fragment frag : fm.getFragments()) {
                if (frag == null) {
                    // A null slot is only logged, with the request code in hex.
                    Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    dispatchActivityResult(frag, requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Depth-first: a fragment gets the result before its children. Each level has its own try, so
     * an exception in one fragment skips only that fragment's subtree and its siblings still get
     * the result.
     */
    private void dispatchActivityResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        try {
            frag.onActivityResult(requestCode, resultCode, data);
            List<Fragment> children = frag.getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child != null) {
                    dispatchActivityResult(child, requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // Messages and state.

    public void showMsg(String msg) {
        try {
            // Empty or null text shows no toast.
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToastMessage(this, msg);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * On an error this one reports a network, isHasNet(Activity) reports none.
     */
    public boolean isHasNet() {
        try {
            // Any type name other than NETWORK_TYPE_NONE counts as connected.
            return !NetworkUtils.NETWORK_TYPE_NONE.equals(NetworkUtils.getNetworkTypeName(this));
        } catch (Exception e) {
            CommonUtils.getException(e);
            return true;
        }
    }

    public boolean isHasNet(Activity activity) {
        try {
            return !NetworkUtils.NETWORK_TYPE_NONE.equals(NetworkUtils.getNetworkTypeName(activity));
        } catch (Exception e) {
            CommonUtils.getException(e);
            return false;
        }
    }

    /**
     * True while the visible frame ends above the window by more than the navigation bar, i.e. the
     * soft keyboard is up.
     */
    public boolean isSoftShowing() {
        // The decor height is the full window; frame.bottom is where the visible area ends.
        int windowHeight = getWindow().getDecorView().getHeight();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // navigation_bar_height is looked up as a framework dimen; when it is missing the gap only
        // has to exceed 0. Example: window 2000px, visible frame ending at 1150, nav bar 120 gives
        // a gap of 850 > 120, so the keyboard counts as up; with no keyboard the gap is 120 or 0.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        return windowHeight - frame.bottom > navHeight;
    }

    /**
     * isClick true disables the view while its request runs; false enables it again.
     */
    public void setEnabled(View view, boolean isClick) {
        if (view != null) {
            view.setEnabled(!isClick);
        }
    }

    /**
     * Shows the layout's empty view when count is 0 or less, with the empty or the no-network text.
     * A tap on it goes to setEmptyClick.
     */
    public void setEmpty(int count) {
        try {
            View emptyView = findViewById(R.id.layout_empty);
            if (emptyView == null) {
                return;
            }
            // Example: count 3 hides the view, while count 0 or -1 shows it; the text below is set
            // in both cases.
            emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            // setOnClickListener replaces the previous listener, so repeated calls do not stack
            // taps.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEmptyClick();
                }
            });
            TextView emptyTitle = findViewById(R.id.tv_empty_title);
            ImageView emptyImage = findViewById(R.id.iv_empty);
            // The image is only updated when the title view exists; a layout with an image but no
            // title keeps its own image.
            if (emptyTitle != null) {
                // isHasNet(this) reports no network when the check throws, so an error shows the
                // no-network text and image.
                if (isHasNet(this)) {
                    emptyTitle.setText("这里还没有内容哦");
                    if (emptyImage != null) {
                        emptyImage.setImageResource(R.drawable.icon_show_empty);
                    }
                } else {
                    emptyTitle.setText("网络出错啦！");
                    if (emptyImage != null) {
                        emptyImage.setImageResource(R.drawable.icon_no_has_net);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void setEmptys(boolean show) {
        // show true passes 0, which makes the empty view visible; false passes 1 and hides it.
        setEmpty(show ? 0 : 1);
    }

    /**
     * A tap on the empty view; screens that can reload do it here.
     */
    public void setEmptyClick() {
    }

    /**
     * true marks the list as fully loaded, false lets it load more again.
     */
    public void noHasMore(RefreshLayout refreshLayout, boolean noMore) {
        if (refreshLayout != null) {
            // Only the no-more flag changes; load-more stays enabled, unlike
            // StepFragment.noHasMoreTwo.
            refreshLayout.setNoMoreData(noMore);
        }
    }

    // Images.

    public boolean isSkip() {
        // Fed to skipMemoryCache for the image loads; false keeps Glide's memory cache in use, and
        // a screen can override this to bypass it.
        return false;
    }

    public void getBitmap(ImageView img, String url) {
        // IMG_CIRCULAR_BEAD is 20 unless a screen changes it, so the default load is a head image
        // with 20dp corners.
        getBitmap(img, url, IMG_CIRCULAR_BEAD);
    }

    public void getBitmap(ImageView img, String url, int circularBead) {
        getBitmap(img, url, circularBead, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    /**
     * circularBead > 0 gives a head image with corners of that many dp; otherwise a fit-centred
     * image on the loading background. The two drawable arguments are not read: heads and images
     * have their own placeholders.
     */
    public void getBitmap(ImageView img, String url, int circularBead, int placeholder, int errorPlaceholder) {
        // Passing 0 for height and width means no override, so Glide sizes the image to the view.
        getBitmap(img, url, circularBead, placeholder, errorPlaceholder, 0, 0);
    }

    /**
     * As above, decoded at width x height when both are positive.
     */
    public void getBitmap(ImageView img, String url, int circularBead, int placeholder, int errorPlaceholder, int height, int width) {
        try {
            RequestOptions options;
            // The radius is converted from dp to pixels with DensityUtils.dip2px, so the corners
            // look the same across screen densities.
            if (circularBead > 0) {
                options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new RoundedCorners(DensityUtils.dip2px(this, circularBead)));
            } else {
                // Non-head images are fit inside the view without cropping; both branches decode
                // as RGB_565, 2 bytes a pixel instead of 4, which drops transparency.
                options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter();
            }
            if (width > 0 && height > 0) {
                // The signature takes height before width while override takes width first; the
                // override is added after the branch, so it applies to rounded and fit-centred
                // options alike.
                options = options.override(width, height);
            }
            // DiskCacheStrategy.RESOURCE caches the transformed result, so the same url loaded
            // with other corners is decoded again.
            getBitmap(img, url, options.skipMemoryCache(isSkip()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (OutOfMemoryError e) {
            // The image is simply not loaded when memory runs out; clearGlide is called and
            // nothing is rethrown.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * No placeholder or error image, for frames laid over a head image. animated lets a GIF play;
     * otherwise its first frame is shown.
     */
    public void getBitmap(ImageView img, String url, boolean animated) {
        // Honours isSkip like the other overloads, but adds no corners and no placeholders.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter()
                .skipMemoryCache(isSkip())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        getBitmap(img, url, animated ? options : options.dontAnimate());
    }

    public void getBitmap(ImageView img, final String url, RequestOptions options) {
        try {
            // The raw url string is loaded when no GlideUrl is built for it.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(this)
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, StepActivity.this);
                            // false lets Glide show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // false leaves it to Glide to set the drawable on the view with the
                            // transition below.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(img);
        } catch (OutOfMemoryError e) {
            // As above, an OutOfMemoryError during the load clears Glide and the image is skipped.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Clears the status bar colour so the screen draws under it.
     */
    public static void fullScreen(Activity activity) {
        // Static, so screens that do not extend StepActivity can use it; below API 21 nothing
        // happens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /** After a login: tells the open screens (they listen for LoginUserEvent) to redraw for the stored user. */
    protected void refreshLoginState() {
        // With no stored user no event is posted.
        LoginUserBean user = UserDao.queryUserOne();
        if (user != null) {
            EventBusHelper.post(LoginUserEvent.pullSuccess(true, "", user));
        }
    }
}
