/*
 * Base fragment for screens hosted by a StepNoSlidingActivity. It drives a fixed lifecycle:
 * subclasses build their view in createView, then initView, initData and initListener run in that
 * order once the activity exists, and free runs on destroy. Arguments are kept across recreation
 * by copying them into the saved state and merging them back in onCreate. It also offers shared
 * helpers for Glide image loading, toasts, operation dialogs, empty-state views and SmartRefresh
 * load-more switches.
 */
package com.ellara.app.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AppConfig;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;

public abstract class StepNoSlidingFragment extends BaseFragment {
    /**
     * Must be injected through setStepActivity; until then the dialog and toast helpers do
     * nothing.
     */
    private StepNoSlidingActivity stepActivity;
    /**
     * Default crop type for the short getBitmap overloads; any value above zero selects the
     * circular-crop branch.
     */
    public int IMG_CIRCULAR_BEAD = 5;

    public StepNoSlidingActivity getStepActivity() {
        return stepActivity;
    }

    public void setStepActivity(StepNoSlidingActivity stepActivity) {
        this.stepActivity = stepActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Merges state saved by onSaveInstanceState back into the arguments, so values written
        // there at runtime survive recreation; when the fragment has no arguments the saved bundle
        // is ignored.
        if (savedInstanceState != null && getArguments() != null) {
            getArguments().putAll(savedInstanceState);
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Subclasses supply the layout; onCreateView does nothing else.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views come from createView, so initView can find them; data and listeners are then
        // set up against initialized views.
        initView();
        initData();
        initListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        free();
    }


    /**
     * Creates an empty arguments bundle on demand, so callers can store values that
     * onSaveInstanceState will then persist.
     */
    public Bundle getArgumentsExtra() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (getArguments() != null) {
            // Arguments are copied into the saved state before super runs, and onCreate restores
            // them.
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!AppConfig.RELEASE) {

        } else {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void showOprationDialogFragment(String mess) {
        // Skipped silently when no host activity was injected.
        if (getStepActivity() != null)
            getStepActivity().showOperationDialog(mess);

    }

    public void cancelOprationDialogFragment() {
        if (getStepActivity() != null)
            getStepActivity().cancelOperationDialog();
    }

    public void getBitmap(ImageView loadImage, String url) {
        // With the default value 5, this ends in the circular-crop branch: a centre crop, then a
        // circle crop, with the default head image as placeholder and as error image.
        getBitmap(loadImage, url, IMG_CIRCULAR_BEAD);
    }


    public void getBitmap(ImageView loadImage, String url, int IMG_CIRCULAR_BEAD) {
        getBitmap(loadImage, url, IMG_CIRCULAR_BEAD, R.drawable.ic_launcher, R.drawable.ic_launcher);

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void free();


    /**
     * type only selects between two option sets: above zero gives a circular avatar with the head
     * drawable, while zero or less gives a fit-centre image with the loading drawable. Both decode
     * as RGB_565 and cache the transformed resource on disk.
     */
    public void getBitmap(ImageView loadImage, String url, int type, int erro, int placeholder) {
        try {
            if (type > 0) {//需要裁剪
                getBitmap(loadImage, url, new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            } else {
                getBitmap(loadImage, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }

    }


    public void getBitmap(ImageView loadImage, String url, RequestOptions options) {
        try {
            // buildGlideUrl may return null, and in that case the raw url string is passed to
            // Glide instead.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            Object targetUrl = glideUrl == null ? url : glideUrl;
            ImageLoader.with(getActivity())
                    .asDrawable()
                    .load(targetUrl)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable on the target and run
                            // the fade-in transition as usual.
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Failures are reported with the url and the Glide exception;
                            // returning false lets Glide show the error drawable.
                            CommonUtils.setFabricEvent(url, e, getActivity());
                            return false;
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(loadImage);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Always false, so every request may use the memory cache.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }

    public void showMsg(String msg) {
        // Empty or null messages are dropped, and so are messages sent while no host activity is
        // set.
        if (!TextUtils.isEmpty(msg) && getStepActivity() != null) {
            CommonUtils.showToastMessage(getStepActivity(), msg);
        }
    }


    /**
     * Returns false when the network type lookup throws, so an error counts as offline.
     */
    public boolean isHasNet(Activity act) {
        boolean b = false;
        try {
            if (NetworkUtils.getNetworkTypeName(act) == "none") {
            } else {
                b = true;
            }
        } catch (Exception e) {
            b = false;
            CommonUtils.getException(e);
        }
        return b;
    }

    /**
     * Expects viewContainView to include the shared empty layout; if that layout is missing
     * nothing changes. A size of 0 shows it and any positive count hides it.
     */
    public void setEmpty(View viewContainView, int size) {
        try {
            View layout_empty = viewContainView.findViewById(R.id.layout_empty);
            TextView tv_empty_title = (TextView) viewContainView.findViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) viewContainView.findViewById(R.id.iv_empty);
            if (layout_empty != null) {
                if (size > 0) {
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (tv_empty_title != null) {
                    // The title and icon show the no-content variant when the device is online and
                    // the network-disconnected variant otherwise. This is set even when the layout
                    // is hidden.
                    if (isHasNet(getActivity())) {
                        tv_empty_title.setText("这里还没有内容哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        tv_empty_title.setText("网络断开了");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * 设置是否加载完所有数据
     *
     * @param layout
     * @param noHasMore
     */
    public void noHasMore(RefreshLayout layout, boolean noHasMore) {
        // A null layout is ignored; otherwise the flag goes straight to setNoMoreData.
        if (layout != null) {
            if (noHasMore) {
                layout.setNoMoreData(noHasMore);
            } else {
                layout.setNoMoreData(noHasMore);
            }
        }
    }

    /**
     * Unlike noHasMore, this switches gestures on or off. true shows a "no more" toast and turns
     * off over-scroll, load-more and refresh, while false turns over-scroll and load-more back on.
     * Pull-to-refresh stays off in both cases.
     */
    public void noHasMore1(RefreshLayout layout, boolean noHasMore) {
        if (layout != null) {
            if (noHasMore) {
                showMsg("没有更多了");
                layout.setEnableOverScrollDrag(false);
                layout.setEnableLoadMore(false);
                layout.setEnableRefresh(false);
            } else {
                layout.setEnableOverScrollDrag(true);
                layout.setEnableLoadMore(true);
                layout.setEnableRefresh(false);
            }
        }
    }
}
