/*
 * Gives fragments the same hook pattern: onCreateView goes through createView to
 * createContentView, and onActivityCreated runs a fixed list of empty hooks. Loading dialogs and
 * toasts are handed to the host StepActivity from getStepActivity, and nothing happens when there
 * is none. Arguments are written into the saved state and merged back in onCreate, as StepActivity
 * does with its extras. The empty-view helpers share showEmptyView and differ only in the text and
 * image they set; the image helpers build Glide options and all end in the RequestOptions
 * overload.
 */
package com.ellara.app.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.NetworkUtils;
import com.ellara.app.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Base of the fragments hosted by StepActivity screens. The view comes from createView (or
 * createContentView); once the activity exists the view, data and listener steps run, each under
 * the names the fragments use; free() runs on destroy.
 */
public abstract class StepFragment extends BaseFragment {

    /**
     * Stays null unless setStepActivity is called, and this class never clears it, so a set
     * activity stays referenced for the fragment's life.
     */
    private StepActivity stepActivity;
    /**
     * Public so a fragment can set it to 0 and make the short getBitmap load plain fit-centred
     * images.
     */
    public int IMG_CIRCULAR_BEAD = 5;

    /**
     * The activity set by the host, or else the fragment's own activity when it is a StepActivity.
     */
    public StepActivity getStepActivity() {
        // getActivity is null before attach and after detach, so this returns null then unless a
        // host set the field.
        if (stepActivity == null && getActivity() instanceof StepActivity) {
            return (StepActivity) getActivity();
        }
        return stepActivity;
    }

    public void setStepActivity(StepActivity stepActivity) {
        this.stepActivity = stepActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state goes back into the arguments, so they read the same after re-creation.
        if (savedInstanceState != null && getArguments() != null) {
            // putAll lets saved values replace arguments with the same key; a fragment created
            // without arguments restores nothing here.
            getArguments().putAll(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses override createView or createContentView; with neither, this returns null and
        // the fragment has no view.
        return createView(inflater, container, savedInstanceState);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * The steps run once the activity exists, in order: views, data, listeners, then the
     * after-load steps.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The hooks run here, after onCreateView, so the view exists and getActivity() is set;
        // this also runs again whenever the view is re-created, for example on return from the
        // back stack, so the hooks must tolerate a second run.
        super.onActivityCreated(savedInstanceState);
        // Unlike StepActivity there are no layout hooks, because the view already came from
        // createView.
        initView();
        initViews();
        bindViews();

        // Data hooks follow the view hooks, so lists found in initView can get adapters in
        // setupList and setupAdapter.
        initData();
        setupList();
        setupAdapter();
        initHelpers();

        // Listeners are bound after the data set-up, as in StepActivity.
        initListener();
        initListeners();
        bindListeners();
        bindClickListeners();

        onReady();
        onLoad();
        onFirstVisible();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initData() {
    }

    protected void setupList() {
    }

    protected void setupAdapter() {
    }

    protected void initHelpers() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void onReady() {
    }

    protected void onLoad() {
    }

    /**
     * Last step: lazy-loading fragments mark themselves prepared here.
     */
    protected void onFirstVisible() {
    }

    /**
     * Releases what the fragment holds; runs after super.onDestroy.
     */
    protected abstract void free();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // free() runs in onDestroy, not when the view is destroyed, so it runs once per fragment
        // even if the view hooks ran several times.
        free();
    }

    /**
     * Every message sent through the default handler (also by the login helpers) goes to each of
     * these hooks.
     */
    @Override
    public void handleMessage3(Message msg) {
        // All three hooks see every message in this order, so each checks msg.what itself.
        handleMessage(msg);
        onMessage(msg);
        handleLoginMessage(msg);
    }

    protected void handleMessage(Message msg) {
    }

    protected void onMessage(Message msg) {
    }

    protected void handleLoginMessage(Message msg) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getArguments() != null) {
            // Copied before super; onCreate merges these back into the arguments.
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    public void showOprationDialogFragment(String mess) {
        // Without a StepActivity host the loading request is dropped silently.
        if (getStepActivity() != null) {
            getStepActivity().showLoading(mess);
        }
    }

    public void cancelOprationDialogFragment() {
        if (getStepActivity() != null) {
            getStepActivity().hideLoading();
        }
    }

    public void showMsg(String msg) {
        // The host activity is the toast's context; with no host, no toast is shown.
        if (!TextUtils.isEmpty(msg) && getStepActivity() != null) {
            CommonUtils.showToastMessage(getStepActivity(), msg);
        }
    }

    public boolean isHasNet(Activity activity) {
        try {
            // Unlike StepActivity.isHasNet(), an error here means no network.
            return !NetworkUtils.NETWORK_TYPE_NONE.equals(NetworkUtils.getNetworkTypeName(activity));
        } catch (Exception e) {
            CommonUtils.getException(e);
            return false;
        }
    }

    /**
     * isClick true disables the view while its request runs; false enables it again.
     */
    public void setEnabled(View view, boolean isClick) {
        if (view != null) {
            view.setEnabled(!isClick);
        }
    }

    public void clearGlide() {
        try {
            if (getActivity() != null) {
                // Called from the image loads on OutOfMemoryError; with no activity attached
                // nothing is cleared.
                Glide.get(getActivity()).clearMemory();
            }
        } catch (OutOfMemoryError e) {
            // Nothing more can be freed here.
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    // Empty views and list ends.

    /**
     * Shows the empty view in viewContainView when size is 0 or less, with the empty or the
     * no-network text and image.
     */
    public void setEmpty(View viewContainView, int size) {
        // A null result means the container is null or has no R.id.layout_empty, and then no text
        // or image is set.
        View emptyView = showEmptyView(viewContainView, size);
        if (emptyView == null) {
            return;
        }
        // The text and image are set whether the view ended up shown or hidden.
        TextView emptyTitle = (TextView) viewContainView.findViewById(R.id.tv_empty_title);
        ImageView emptyImage = (ImageView) viewContainView.findViewById(R.id.iv_empty);
        if (emptyTitle != null) {
            if (isHasNet(getActivity())) {
                emptyTitle.setText("这里还没有内容哦");
                if (emptyImage != null) {
                    emptyImage.setImageResource(R.drawable.icon_show_empty);
                }
            } else {
                // The no-network text here differs from the one StepActivity.setEmpty uses.
                emptyTitle.setText("网络断开了");
                if (emptyImage != null) {
                    emptyImage.setImageResource(R.drawable.icon_no_has_net);
                }
            }
        }
    }

    /**
     * Shows or hides the empty view only; its text and image stay as the layout has them.
     */
    public void setEmptyTwo(View viewContainView, int size) {
        showEmptyView(viewContainView, size);
    }

    /**
     * Keeps the layout's own empty text while online; offline it shows the no-network text and
     * image.
     */
    public void setEmptyThree(View viewContainView, int size) {
        View emptyView = showEmptyView(viewContainView, size);
        // Online, only the visibility changes; offline, the image is set even without a title
        // view, unlike setEmpty.
        if (emptyView == null || isHasNet(getActivity())) {
            return;
        }
        TextView emptyTitle = (TextView) viewContainView.findViewById(R.id.tv_empty_title);
        ImageView emptyImage = (ImageView) viewContainView.findViewById(R.id.iv_empty);
        if (emptyTitle != null) {
            emptyTitle.setText("网络断开了");
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(R.drawable.icon_no_has_net);
        }
    }

    /**
     * setEmpty for pages without a count, e.g. a web page that failed to load.
     */
    public void setEmptyFour(View viewContainView, boolean show) {
        // show true passes size 0, which makes the view visible; false passes 1 and hides it.
        setEmpty(viewContainView, show ? 0 : 1);
    }

    private View showEmptyView(View viewContainView, int size) {
        try {
            // A null container returns null instead of throwing; the catch covers failures in
            // findViewById or setVisibility.
            View emptyView = viewContainView == null ? null : viewContainView.findViewById(R.id.layout_empty);
            if (emptyView != null) {
                // Example: size 0 or -2 shows the empty view, size 5 hides it.
                emptyView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
            }
            return emptyView;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }

    /**
     * true marks the list as fully loaded, false lets it load more again.
     */
    public void noHasMore(RefreshLayout layout, boolean noHasMore) {
        if (layout != null) {
            layout.setNoMoreData(noHasMore);
        }
    }

    /**
     * For lists that may have no paging at all: a fully loaded list also stops offering load-more.
     */
    public void noHasMoreTwo(RefreshLayout layout, boolean noHasMore) {
        if (layout != null) {
            layout.setNoMoreData(noHasMore);
            layout.setEnableLoadMore(!noHasMore);
        }
    }

    // Images.

    public void getBitmap(ImageView loadImage, String url) {
        getBitmap(loadImage, url, IMG_CIRCULAR_BEAD);
    }

    public void getBitmap(ImageView loadImage, String url, int type) {
        getBitmap(loadImage, url, type, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    /**
     * type > 0 gives a circle-cropped head, otherwise a fit-centred image on the loading
     * background. The two drawable arguments are not read.
     */
    public void getBitmap(ImageView loadImage, String url, int type, int erro, int placeholder) {
        // Only the sign of type matters: 5 and 100 give the same circle crop.
        if (type > 0) {
            // Unlike StepActivity these options never call skipMemoryCache, so the memory cache is
            // always used.
            getBitmap(loadImage, url, new RequestOptions()
                    .placeholder(R.drawable.img_def_head)
                    .error(R.drawable.img_def_head)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } else {
            getBitmap(loadImage, url, new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        }
    }

    /**
     * No placeholder or error image, for frames laid over a head image. animated lets a GIF play;
     * otherwise its first frame is shown.
     */
    public void getBitmap(ImageView loadImage, String url, boolean animated) {
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Like the activity's version, but with no isSkip, so the memory cache stays in use here
        // too.
        getBitmap(loadImage, url, animated ? options : options.dontAnimate());
    }

    public void getBitmap(ImageView loadImage, final String url, RequestOptions options) {
        try {
            // The raw url string is loaded when no GlideUrl is built for it.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            // The request is built on getActivity(), so it depends on the fragment being attached.
            ImageLoader.with(getActivity())
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, getActivity());
                            // false lets Glide show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // false lets Glide set the drawable itself, with the fade-in
                            // transition below.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(loadImage);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError clears Glide through clearGlide and the image is skipped.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
