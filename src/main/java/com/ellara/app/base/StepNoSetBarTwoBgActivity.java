/*
 * Abstract activity base that runs a fixed start-up sequence, background tasks with an optional
 * loading dialog, title-bar helpers, Glide image loading and result forwarding to fragments.
 * onCreate calls the subclass hooks initInflater, initData, initListener and initTitle in that
 * order, and getActivity() returns this instance only once onCreate has assigned it. A background
 * task travels as handler messages: addTimeConsumingListener posts it after 300 ms,
 * runTimeConsumingTask runs its work on a new thread and registers it under a numeric ID, and a
 * completion message brings it back to the handler thread for onComplete and dialog hiding.
 * Closing through the back key, onBackPressed or onBack calls free() and finishes, and onDestroy
 * calls free() again.
 */
package com.ellara.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Subclasses implement the five hooks below, and free() may run more than once per instance.
 */
abstract public class StepNoSetBarTwoBgActivity extends BaseActivity {

    /**
     * Message codes for the two handler stages of a task: PREPARED carries the listener in obj,
     * COMPLETE carries the Long task ID in obj, and in both arg1 is 1 when the loading dialog
     * should be hidden afterwards.
     */
    public final static int MSG_WHAT_TIMECONSUMING_PREPARED = -152;
    public final static int MSG_WHAT_TIMECONSUMING_COMPLETE = -153;
    public static final String TAG = "StepActivity";

    /**
     * Set at the start of onDestroy and never cleared; read through isFinished().
     */
    private boolean destroyed = false;
    /**
     * When true, releasing the back key closes the screen via closeOpration and consumes the
     * event; changed with setEnabledefault_keyevent.
     */
    private boolean defaultKeyEventEnabled = true;
    /**
     * Self reference assigned in onCreate; getActivity() returns null until then, so helpers that
     * use it must not run earlier.
     */
    private StepNoSetBarTwoBgActivity activity;

    /**
     * Work unit for addTimeConsumingListener: timeConsumingOpration runs on a fresh background
     * thread, and onComplete runs afterwards on the handler's thread.
     */
    public interface TimeConsumingListener {
        void onComplete();

        void timeConsumingOpration();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity; both task stages are dispatched through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleTimeConsuming(msg);
        }
    };

    /**
     * Pending tasks keyed by ID. Worker threads write it while the handler thread reads and
     * removes, hence a concurrent map; an entry lives from the start of its work until its
     * completion message is handled.
     */
    private Map<Long, TimeConsumingListener> timeConsumingListeners = new ConcurrentHashMap<Long, TimeConsumingListener>();
    /**
     * Task ID source; incrementAndGet makes the first ID 1 and keeps IDs unique across concurrent
     * worker threads.
     */
    private final AtomicLong nextTaskID = new AtomicLong();
    /**
     * Most recent loading dialog; each showDialog call replaces it, so cancelDialog only reaches
     * the latest one.
     */
    private LoadingDialog dialog;

    @Override
    protected void initViews() {
        // Asks the main page manager for data with an empty argument; any exception is reported
        // and swallowed so view setup continues.
        try {
            MainPageManager.getInstance().doGetMainTJ(this,"");
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    protected abstract void initInflater();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initTitle();

    protected abstract void free();

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        // Sliding is bound and extras merged before the subclass hooks, and activity is assigned
        // before them so getActivity() works inside every hook. An exception in any step skips the
        // remaining hooks.
        try {
            bindSlidingLayout();
            activity=this;
            mergeIntentExtras(savedInstanceState);
            initInflater();
            initData();
            initListener();
            initTitle();
        } catch (java.lang.Exception ex) {
            CommonUtils.getException(ex);
        } catch (OutOfMemoryError ex){
            clearGlide();
            closeOpration();
        }


    }


    /**
     * Attaches a SlidingLayout only when enableSliding() is true; because this runs inside
     * onCreate, a subclass turns it off by overriding enableSliding, since setEnableSliding called
     * after onCreate comes too late.
     */
    private void bindSlidingLayout() {
        if (enableSliding()) {
            SlidingLayout slidingLayout = new SlidingLayout(this);
            slidingLayout.bindActivity(this);
        }
    }

    /**
     * Runs only when both a saved state and intent extras exist; the saved values are added to the
     * bundle returned by getExtras.
     */
    private void mergeIntentExtras(Bundle savedInstanceState) {
        if (savedInstanceState != null && getIntent().getExtras() != null) {
            getIntent().getExtras().putAll(savedInstanceState);
        }
    }

    /**
     * Empty click handler for subclasses to override.
     */
    public void onAction(View view) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intent extras are written before super, so entries the framework adds under the same
        // keys take precedence.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 返回传入的Activity，为空时取当前Activity，再为空时取Application的Context.
     */
    public Context getUseContent(Activity context) {
        Context content = context;
        if (context == null) {

            if (getActivity() != null) {
                content = getActivity();
                context = getActivity();
            } else {
                context = null;
                content = null;
            }
        }
        // Null here only when both the argument and the stored activity were null, and the
        // application context is then the fallback.
        if (context == null) {
            return getApplicationContext();
        }
        return content;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super so isFinished() already reports true during teardown;
        // free() runs after super, and may have run earlier through closeOpration.
        destroyed = true;
        super.onDestroy();
        free();
    }

    protected void handleTimeConsuming(Message msg) {
        // Dispatches by message code; any other code is ignored.
        switch (msg.what) {
            case MSG_WHAT_TIMECONSUMING_PREPARED:
                runTimeConsumingTask(
                        (TimeConsumingListener) msg.obj, msg.arg1 == 1);

                break;

            case MSG_WHAT_TIMECONSUMING_COMPLETE:
                completeTimeConsuming(msg);

                break;
        }
    }

    /**
     * Spawns one plain thread per task. On that thread the listener is registered under a new ID
     * just before its work, and the completion message carries the ID back with hideOnComplete
     * copied into arg1.
     */
    private void runTimeConsumingTask(
            final TimeConsumingListener listener, final boolean hideOnComplete) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                long taskID = nextTaskID.incrementAndGet();
                timeConsumingListeners.put(taskID, listener);

                // Runs on the worker thread; view updates belong in onComplete instead.
                listener.timeConsumingOpration();

                Message msg = Message.obtain();
                msg.what = MSG_WHAT_TIMECONSUMING_COMPLETE;
                msg.obj = taskID;
                // Use arg1 as boolean, isHideDialog
                msg.arg1 = hideOnComplete ? 1 : 0;

                handler.sendMessage(msg);
            }
        };

        Thread thd = new Thread(runnable);
        thd.start();
    }

    protected void showLoading(final String msg) {
        // Shows directly when the current thread ID matches getUIThreadId(), otherwise posts to
        // it, so worker threads can call this.
        if (android.os.Process.myTid() == getUIThreadId()) {
            showDialog(msg);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showDialog(msg);
                }
            });
        }

    }

    private void showDialog(String msg) {
        // Skipped while the activity is finishing. Example: msg "Loading" picks NO_CLOSE, while
        // null or "" picks NO_CLOSE_TXT.
        if (!getActivity().isFinishing()) {
            LoadingDialog.Mode lstype;
            if (msg != null && msg.length() > 0) {
                lstype = LoadingDialog.Mode.NO_CLOSE;
            } else {
                lstype = LoadingDialog.Mode.NO_CLOSE_TXT;
            }
            dialog = LoadingDialog.getDector(getActivity(),
                    lstype, msg, null);
            dialog.show();
        }
    }

    protected void hideLoading() {
        // Same thread check as showLoading, so hiding is always done through the UI thread path.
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
     * Does nothing when no dialog was shown or it is already hidden; an exception from cancel is
     * reported and swallowed.
     */
    private void cancelDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }
    }

    /**
     * Looks up the listener by the ID in obj and ignores an ID with no entry. onComplete runs
     * first, then the dialog is hidden if arg1 asks for it, then the entry is removed.
     */
    private void completeTimeConsuming(Message msg) {
        Long taskID = (Long) msg.obj;
        TimeConsumingListener tcl = timeConsumingListeners.get(taskID);

        if (tcl != null) {
            tcl.onComplete();

            // hide dialog
            boolean isHideDialog = msg.arg1 == 1;
            if (isHideDialog) {
                hideLoading();
            }

            timeConsumingListeners.remove(taskID);
        }
    }

    /**
     * All three showActionButton variants make R.id.action_all visible and return it, or return
     * null when the layout lacks that view; the String and resource variants also set its text.
     */
    public TextView showActionButton() {
        TextView actionButton = (TextView) findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        return actionButton;
    }

    public TextView showActionButton(String title) {
        TextView actionButton = (TextView) findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(title);
        }
        return actionButton;
    }

    public TextView showActionButton(int resId) {
        TextView actionButton = (TextView) findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(getActivity().getString(resId));
        }
        return actionButton;
    }


    /**
     * Only swaps the background to the search icon; visibility is left as it was.
     */
    public TextView showActionButtonToSearch() {
        TextView actionButton = (TextView) findViewById(R.id.action_all);
        if (actionButton != null) {
            actionButton.setBackgroundResource(R.drawable.icon_search);
        }
        return actionButton;
    }

    /**
     * INVISIBLE keeps the back view's space in the layout, unlike GONE.
     */
    public void hideBack() {
        View view = findViewById(R.id.back);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public StepNoSetBarTwoBgActivity getActivity() {
        return activity;
    }

    /**
     * Click handler for the back view, taking the same close path as the back key.
     */
    public void onBack(View view) {
        closeOpration();

    }

    public void onSliding(View view) {

    }

    public void setTitle(String name) {
        // Failures here are reported rather than thrown, whereas the int overload below has no
        // such guard.
        try {
            TextView title = (TextView) findViewById(R.id.title);
            if (title != null) {
                title.setText(name);
            }
        } catch (java.lang.Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    public void setTitle(int resId) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            // Resolves the string through getActivity(), so this must run after onCreate assigned
            // it.
            title.setText(getActivity().getString(resId));
        }
    }

    @Override
    public void onBackPressed() {

        // super handles the default back action first, then addBgTwo(false) and closeOpration run;
        // any exception along the way is reported and swallowed.
        try {
            super.onBackPressed();
            addBgTwo(false);
            closeOpration();

        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);

        }
    }

    /**
     * Calls free() before finish(), so subclass resources are released before onDestroy, which
     * calls free() once more.
     */
    public void closeOpration() {
        free();
        getActivity().finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key release is intercepted, and only while default key handling is
        // enabled; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && defaultKeyEventEnabled) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Exceptions from the superclass pause are reported instead of propagated.
        try {
            super.onPause();
        } catch (java.lang.Exception ne) { CommonUtils.getException(ne);
        }


    }

    public boolean isEnabledefault_keyevent() {
        return defaultKeyEventEnabled;
    }

    public void setEnabledefault_keyevent(boolean defaultKeyEventEnabled) {
        this.defaultKeyEventEnabled = defaultKeyEventEnabled;
    }

    /**
     * With loading true the dialog is shown at once, then the PREPARED message is posted 300 ms
     * later with arg1 recording loading so completion hides the dialog. Example: loading false
     * with msg "x" shows nothing and leaves any dialog untouched.
     */
    public void addTimeConsumingListener(final TimeConsumingListener listener,
                                         String msg, final boolean loading) {

        if (loading) {
            showLoading(msg);
        }

        Message mesg = Message.obtain();
        mesg.what = MSG_WHAT_TIMECONSUMING_PREPARED;
        mesg.obj = listener;
        mesg.arg1 = loading ? 1 : 0;

        handler.sendMessageDelayed(mesg, 300);
    }

    /**
     * Convenience overloads: this one passes no message text, and the next one also shows no
     * dialog.
     */
    public void addTimeConsumingListener(final TimeConsumingListener listener,
                                         final boolean loading) {

        addTimeConsumingListener(listener, null, loading);
    }

    public void addTimeConsumingListener(final TimeConsumingListener listener) {

        addTimeConsumingListener(listener, false);
    }

    public boolean isFinished() {
        return destroyed;
    }

    /**
     * Default corner radius in dp for getBitmap(img, url); public and mutable, so a subclass can
     * change it.
     */
    public int IMG_CIRCULAR_BEAD = 20;

    public void getBitmap(final ImageView img, final String url) {
        getBitmap(img, url, IMG_CIRCULAR_BEAD);
    }

    public void getBitmap(final ImageView img, final String url, final int circularbeadint) {
        getBitmap(img, url, circularbeadint, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    /**
     * Feeds skipMemoryCache in every option set built here; returning true in a subclass makes
     * those loads bypass Glide's memory cache.
     */
    public boolean isSkip() {
        return false;
    }


    public void getBitmapTwo(ImageView img, String url) {
        try {
            // Plain fit-center load with no placeholder or error image, decoding as RGB_565 and
            // caching only the decoded resource on disk.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkip())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(img, url, options);
        } catch (java.lang.Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError ex){
            clearGlide();
        }
    }

    public void getBitmap(final ImageView img, final String url, int circularbead, int placeholder, int error_placeholder) {

        try {
            // A positive radius selects the round path: centerCrop, circleCrop, then
            // RoundedCorners with the radius converted from dp to pixels, using the default head
            // image as placeholder and error. Zero or negative selects fitCenter with the loading
            // background image.
            if (circularbead > 0) {
                int dip2px = DensityUtils.dip2px(getActivity(), circularbead);
                RoundedCorners roundedCorners = new RoundedCorners(dip2px);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)//图片加载出来前，显示的图片
                        .error(R.drawable.img_def_head)//图片加载失败后，显示的图片
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                getBitmap(img, url, requestOptions.transform(roundedCorners)
                        .skipMemoryCache(isSkip())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                );
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)//图片加载出来前，显示的图片
                        .error(R.drawable.bg_loading)//图片加载失败后，显示的图片
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(isSkip())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(img, url, options);
            }


        } catch (java.lang.Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError ex){
            clearGlide();
        }

    }

    public void getBitmap(final ImageView img, final String url, RequestOptions options) {

        try {
            // The URL object from the helper is preferred, and the raw string is loaded when the
            // helper returns null.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(getActivity())
                    .asDrawable()
                    .load(null != glideUrl ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener() {
                                  @Override
                                  public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                                      // Reports the failed url and exception; returning false lets
                                      // Glide continue and show the error drawable.
                                      CommonUtils.setFabricEvent(url,e, getActivity());
                                      return false;
                                  }
                                  @Override
                                  public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                                      // handleResourceReady returns false, so Glide still sets the
                                      // drawable on the target and plays the fade-in transition.
                                      return  handleResourceReady((Drawable) o, (Object) o2, (Target<Drawable>)target, dataSource, b);

                                  }

                                  private boolean handleResourceReady(Drawable o, Object o2, Target<Drawable> target, DataSource dataSource, boolean b) {
                                      return false;
                                  }

                              }
                    )
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(img);
        } catch (OutOfMemoryError ex){
            // Caught before Exception because it is an Error; Glide is cleared instead of letting
            // the app crash.
            clearGlide();
        }catch (java.lang.Exception e){
            CommonUtils.getException(e);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            FragmentManager fm = getSupportFragmentManager();

            // Forwards the result to every fragment of the support manager and, through
            // dispatchActivityResult, to all nested child fragments. A null slot is logged with
            // the request code in hex, for example 65537 becomes 0x10001.
            for (int i = 0; i < fm.getFragments().size(); i++) {
                Fragment frag = fm.getFragments().get(i);
                if (frag == null) {
                    Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    dispatchActivityResult(frag, requestCode, resultCode,
                            data);
                }
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }

    }

    /**
     * Recursive and depth first: the fragment itself is called before each non-null child. An
     * exception stops only the branch it occurs in.
     */
    private void dispatchActivityResult(Fragment frag, int requestCode,
                                        int resultCode, Intent data) {

        try {
            frag.onActivityResult(requestCode, resultCode, data);
            List<Fragment> list = frag.getChildFragmentManager().getFragments();
            if (list != null) {
                for (Fragment f : list) {
                    if (f != null) {
                        dispatchActivityResult(f, requestCode, resultCode, data);
                    }
                }
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }

    }

    /**
     * Read during onCreate by bindSlidingLayout through enableSliding().
     */
    private boolean slidingEnabled = true;

    public boolean enableSliding() {
        return slidingEnabled;
    }

    public void setEnableSliding(boolean enable) {
        this.slidingEnabled = enable;
    }

    public boolean isHasNet() {
        // Starts true, so if the network helper throws the screen is treated as online;
        // isHasNet(Activity) below starts false instead.
        boolean isHasNet = true;
        try {
            isHasNet = NetworkUtils.getNetworkTypeName(getActivity()) != "none";

        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }
        return isHasNet;
    }

    public void showMsg(String msg) {
        try {
            // Null or empty messages, or a missing activity, are skipped silently.
            if (!TextUtils.isEmpty(msg) && getActivity() != null) {
                CommonUtils.showToastMessage(getActivity(), msg);
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }
    }


    public int getNameFromUrl(String url) {
        // Takes the last path segment after removing ".jpeg" and parses it as an int. Example:
        // "img/42.jpeg" gives "42" and returns 42, while "img/a.png" fails to parse, is reported,
        // and returns 0.
        String temurl = url.replace(".jpeg", "");
        String[] split = temurl.split("/");
        String fixname = "";
        int fixnum = 0;
        if (split != null && split.length > 0) {
            fixname = split[split.length - 1].toString();
        }
        try {
            fixnum = Integer.parseInt(fixname);
        } catch (NumberFormatException e) {
            CommonUtils.getException(e);
        }
        return fixnum;
    }

    /**
     * Example: decor height 1920 and visible frame bottom 1200 give 720, so this returns true. A
     * difference no larger than the navigation bar does not count.
     */
    public boolean isSoftShowing() {
        int usableHeightNow = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 虚拟键盘的高度 = 布局的高度 - 键盘遮挡后布局的高度
        int i = usableHeightNow - r.bottom;
        // Looks up the platform navigation bar height resource, using 0 when it does not exist.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        return i > navHeight;
    }

    public void setEmpty(int count) {
        try {
            View view_title_empty = generateFindViewById(R.id.layout_empty);
            TextView tv_empty_title = (TextView) generateFindViewById(R.id.tv_empty_title);
            ImageView imageempty = (ImageView) generateFindViewById(R.id.iv_empty);
            if (view_title_empty != null) {
                // A count above 0 hides the empty-state layout, 0 or less shows it; the text and
                // icon are then chosen by isHasNet(Activity), so they update even while the layout
                // is hidden.
                if (count > 0) {
                    view_title_empty.setVisibility(View.GONE);
                } else {
                    view_title_empty.setVisibility(View.VISIBLE);
                }
                if (tv_empty_title != null) {
                    if (isHasNet(getActivity())) {
                        tv_empty_title.setText("这里还没有内容哦");
                        if (imageempty != null) {
                            imageempty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        tv_empty_title.setText("网络出错啦！");
                        if (imageempty != null) {
                            imageempty.setImageResource(R.drawable.icon_no_has_net);
                        }

                    }
                }
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }

    }


    public void noHasMore(RefreshLayout refreshLayout, boolean hasMore) {
        if (refreshLayout != null) {
            // hasMore goes straight to setNoMoreData, so true marks the list as having no more
            // data to load; a null layout is ignored.
            if (hasMore) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }


    }

    public boolean isHasNet(Activity activity) {
        boolean isHasNet = false;
        try {
            isHasNet = NetworkUtils.getNetworkTypeName(activity) != "none";
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }
        return isHasNet;
    }

    /**
     * Static helper for any activity that acts only on Lollipop and later, where the window must
     * draw system bar backgrounds for setStatusBarColor to take effect; it then makes the status
     * bar transparent.
     */
    public static void fullScreen(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT); //设置状态栏颜色
                }
            }
        } catch (java.lang.Exception ne) {
            CommonUtils.getException(ne);
        }

    }


}
