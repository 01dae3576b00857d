/*
 * Drives a ListView from a mixed list holding RecommendItem sections, NativeExpressADView ads and
 * TTNativeExpressAd ads. getItemViewType picks one of nine view types from each entry's runtime
 * class and, for TTNativeExpressAd, its image mode. getView then inflates the layout for that
 * type, or takes the cached holder back from the recycled view, and binds the entry. Ad views are
 * moved into the row's frame. A dislike removes that ad from the list and refreshes. Download
 * listeners are tracked per holder in a weak map, so callbacks meant for a holder that has since
 * been rebound are ignored.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MainRecommendAdapter extends BaseListAdapter<Object> {
    /**
     * Host activity handed to the ad dislike dialog and to CommonUtils.mShowModelItem. It stays
     * null when one of the two shorter constructors is used.
     */
    Activity activity;
    //推荐
    private static final int TYPE_RECOMMEND = 0;
    /**
     * The type values run from 0 to 8 and must stay below getViewTypeCount, because ListView uses
     * them as indexes for its recycled views.
     */
    private static final int TYPE_NATIVE_EXPRESS = 1;
    private static final int TYPE_DEFAULT = 2;
    private static final int TYPE_AD_LARGE = 3;
    private static final int TYPE_AD_GROUP = 4;
    private static final int TYPE_AD_VIDEO = 5;
    private static final int TYPE_AD_SMALL = 6;
    private static final int TYPE_AD_ICON = 7;
    private static final int TYPE_AD_BANNER = 8;
    /**
     * Only mode 0 allows the alternative button row on recommend sections; see the visibility
     * branch in getView.
     */
    int recommendMode = 0;
    private ItemClickListener itemListener;
    /**
     * 广告在列表中的位置
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * 下载监听
     */
    private Map<ExpressAdHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    public MainRecommendAdapter(Context context) {
        super(context);
    }

    public MainRecommendAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public MainRecommendAdapter(Context context, List<Object> list, Activity activity, int recommendMode) {
        super(context, list);
        this.activity = activity;
        this.recommendMode = recommendMode;
    }

    /**
     * Returns the live map, not a copy. getView writes positions into whatever map this returns,
     * so a map passed to setmAdViewPositionMap receives all later entries.
     */
    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }

    public void setItemListner(ItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so every id after a removed row shifts by one.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // RecommendItem maps to 0 and NativeExpressADView to 1. TTNativeExpressAd is split by
        // image mode, and any other object falls back to the superclass's type.
        if (getDaList().get(position) instanceof RecommendItem) {
            return TYPE_RECOMMEND;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_EXPRESS;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null)
                return TYPE_DEFAULT;
            int adType = ad.getImageMode();
            // Image mode 2 maps to TYPE_AD_GROUP, 3 to VIDEO, 4 to LARGE, 5 to SMALL, 16 to ICON
            // and 15 to BANNER. For example, mode 5 returns 6, while an unlisted mode such as 1
            // returns TYPE_DEFAULT. All seven types share one layout, so the split only keeps
            // recycling within a mode.
            switch (adType) {
                case 2:
                    return TYPE_AD_GROUP;
                case 3:
                    return TYPE_AD_VIDEO;
                case 4:
                    return TYPE_AD_LARGE;
                case 5:
                    return TYPE_AD_SMALL;
                case 16:
                    return TYPE_AD_ICON;
                case 15:
                    return TYPE_AD_BANNER;
                default:
                    return TYPE_DEFAULT;
            }
        }
        return super.getItemViewType(position);
    }


    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, which here is 0 through 8.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only the holder matching this row's type gets assigned; the other two stay null for the
        // whole call.
        RecommendHolder recommendHolder = null;
        ExpressViewHolder awardHolder = null;
        ExpressAdHolder adHolder = null;
        // A new view stores its holder under a tag key chosen by type. ListView hands back only a
        // convertView produced for the same type, so the matching getTag in the else branch finds
        // that holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_NATIVE_EXPRESS:
                    try {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
                        awardHolder = new ExpressViewHolder();
                        awardHolder.frameLayout = convertView.findViewById(R.id.iv_listitem_express);
                        convertView.setTag(R.id.Tag_AD, awardHolder);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    break;
                case TYPE_RECOMMEND:
                    try {
                        recommendHolder = new RecommendHolder();
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_recommend_fragment, parent, false);
                        recommendHolder.posterView = (ImageView) convertView.findViewById(R.id.iv_main_recommend_title);
                        recommendHolder.titleView = (TextView) convertView.findViewById(R.id.tv_main_recommend_title);
                        recommendHolder.moreTextView = (TextView) convertView.findViewById(R.id.tv_main_recommend_more);
                        recommendHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_main_recommend_more);
                        recommendHolder.recentLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_img_recent);
                        recommendHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_btn);
                        recommendHolder.moreButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_more);
                        recommendHolder.refreshButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_refresh);
                        convertView.setTag(R.id.Tag_RECOMMEND, recommendHolder);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    break;
                case TYPE_DEFAULT:
                // All seven TTNativeExpressAd types inflate the same layout and store an
                // ExpressAdHolder under Tag_AD2.
                case TYPE_AD_GROUP:
                case TYPE_AD_VIDEO:
                case TYPE_AD_LARGE:
                case TYPE_AD_SMALL:
                case TYPE_AD_ICON:
                case TYPE_AD_BANNER:
                    try {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
                        adHolder = new ExpressAdHolder();
                        adHolder.frameLayout = convertView.findViewById(R.id.iv_listitem_express);
                        convertView.setTag(R.id.Tag_AD2, adHolder);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    break;

            }

        } else {
            switch (type) {
                case TYPE_RECOMMEND:
                    recommendHolder = (RecommendHolder) convertView.getTag(R.id.Tag_RECOMMEND);
                    break;
                case TYPE_NATIVE_EXPRESS:
                    awardHolder = (ExpressViewHolder) convertView.getTag(R.id.Tag_AD);
                    break;
                case TYPE_DEFAULT:
                case TYPE_AD_GROUP:
                case TYPE_AD_VIDEO:
                case TYPE_AD_LARGE:
                case TYPE_AD_SMALL:
                case TYPE_AD_ICON:
                case TYPE_AD_BANNER:
                    adHolder = (ExpressAdHolder) convertView.getTag(R.id.Tag_AD2);
                    break;
            }
        }
        //根据不同类型的布局填充数据
        if (getDaList() == null) return convertView;
        // Binding reads the list entry at the same position that was used to choose the type, so
        // the casts below match the holder that was prepared.
        Object baseItem = getDaList().get(position);
        switch (type) {
            case TYPE_NATIVE_EXPRESS:
                final NativeExpressADView adView = (NativeExpressADView) baseItem;
                if (awardHolder != null && awardHolder.frameLayout != null) {
                    //先删除上次的广告再添加
                    if (awardHolder.frameLayout.getChildCount() > 0) {
                        // Clears whatever ad the recycled frame showed for its previous position.
                        awardHolder.frameLayout.removeAllViews();
                    }
                    // A View can have only one parent, and addView throws if the child already has
                    // one. The ad is therefore detached from the row that last showed it.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    awardHolder.frameLayout.addView(adView);
                    // Rendering is requested only after the ad view is attached to this row's
                    // frame.
                    adView.render();

                    getmAdViewPositionMap().put(adView, position); // 把每个广告在列表中位置记录下来
                }
                break;
            case TYPE_RECOMMEND:
                try {
                    // The item is captured by the three click listeners below. They are replaced
                    // on every bind, so a recycled row always reports the section it currently
                    // shows.
                    RecommendItem item = (RecommendItem) baseItem;
                    if (item != null) {
                        getBitmapThree(recommendHolder.posterView, item.getIcon(), 0, -1, 0);
                        recommendHolder.titleView.setText(item.getTitle());
                        CommonUtils.setTextViewSize(recommendHolder.titleView);
                        // Emptied before CommonUtils.mShowModelItem refills it, so entries from
                        // the section previously shown in this view do not pile up.
                        recommendHolder.recentLayout.removeAllViews();

                        CommonUtils.mShowModelItem(recommendHolder.recentLayout, item, getContext(), item.getCol_count(), activity);
                    }
                    //查看全部
                    recommendHolder.moreLayout.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The section's column count is passed as the second argument of
                            // toMore.
                            itemListener.toMore(item, item.getCol_count());
                        }
                    });
                    //查看全部
                    recommendHolder.moreButtonLayout.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            itemListener.toMore(item, item.getCol_count());
                        }
                    });
                    //刷新
                    recommendHolder.refreshButtonLayout.setOnClickListener(new OneSecondClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            itemListener.toRefresh(item);
                        }
                    });

                    // Only mode 0 with section id 3 shows the more and refresh button row instead
                    // of the single more link. For example, mode 0 with id 5, or mode 1 with id 3,
                    // shows moreLayout.
                    if (recommendMode == 0) {
                        if (item.getId() == 3) {
                            recommendHolder.buttonLayout.setVisibility(View.VISIBLE);
                            recommendHolder.moreLayout.setVisibility(View.GONE);
                        } else {
                            recommendHolder.buttonLayout.setVisibility(View.GONE);
                            recommendHolder.moreLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recommendHolder.buttonLayout.setVisibility(View.GONE);
                        recommendHolder.moreLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while binding, such as a null subview from a failed inflation,
                    // is logged here. The row is then returned with whatever was bound before the
                    // failure.
                    CommonUtils.getException(e);
                }
                break;
            case TYPE_DEFAULT:
            case TYPE_AD_GROUP:
            case TYPE_AD_VIDEO:
            case TYPE_AD_LARGE:
            case TYPE_AD_SMALL:
            case TYPE_AD_ICON:
            case TYPE_AD_BANNER:
                final TTNativeExpressAd ad = (TTNativeExpressAd) baseItem;
                // Callbacks are registered on the ad before its express view is attached, so each
                // bind re-registers them for this holder.
                bindAdView(convertView, adHolder, ad);
                if (adHolder != null && adHolder.frameLayout != null) {
                    View expressView = ad.getExpressAdView();
                    // The express view is detached from any previous parent before it is attached
                    // to this frame.
                    if (expressView != null) {
                        if (expressView.getParent() != null) {
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        }
                        // Drops any ad the recycled frame still holds before adding this one.
                        adHolder.frameLayout.removeAllViews();
                        adHolder.frameLayout.addView(expressView);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Always registers the dislike handler. A download listener is also added for ads whose
     * interaction type is 4.
     */
    private void bindAdView(View convertView, ExpressAdHolder adHolder, TTNativeExpressAd ad) {
        setDislikeCallback(ad);
        // 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(adHolder, ad);
        }
    }

    private void setDislikeCallback(TTNativeExpressAd ad) {
        // On a dislike selection, the ad object is removed from the list by equality and the view
        // refreshed. The position and value arguments are not used, and cancelling does nothing.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // A null or empty list skips the removal and the refresh.
                if (getDaList() != null && getDaList().size() > 0) {
                    getDaList().remove(ad);
                    MainRecommendAdapter.this.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancel() {
            }
        });
    }


    private void bindDownloadListener(ExpressAdHolder adHolder, TTNativeExpressAd ad) {
        // A fresh listener is built on every bind. The map entry for adHolder always points to the
        // most recent one.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Set on the first onDownloadActive delivered to this listener and never reset
            // afterwards.
            private boolean activeNotified;

            @Override
            public void onIdle() {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
                if (!activeNotified) {
                    activeNotified = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            // 该holder当前绑定的监听是否仍是自己
            private boolean isCurrentListener() {
                // A holder rebound to another download ad maps to a newer listener, so callbacks
                // from the old ad's listener stop here. The map has weak keys, so its entry
                // disappears once the holder is no longer reachable, and this check then fails as
                // well.
                return downloadListeners.get(adHolder) == this;
            }
        };
        // The listener is stored in the map right after being set on the ad. A callback delivered
        // before that put finds the previous entry and returns early.
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(adHolder, downloadListener);
    }

    /**
     * Removes the row at position and refreshes the list. An exception, such as an out-of-range
     * position, is passed to CommonUtils.getException instead of being thrown.
     */
    public void removeADView(int position, NativeExpressADView adView) {
        try {

            if (getDaList() != null && getDaList().size() > 0) {
                getDaList().remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Row-action callbacks. Only toMore and toRefresh are invoked from this class.
     */
    public interface ItemClickListener {
        void toClassify();

        void toRanking();

        void toEnd();

        void toFree();

        void toSearch();

        void toMore(RecommendItem item, int type);

        void toRefresh(RecommendItem item);
    }


    /**
     * Subviews of a recommend section row, stored on the row under Tag_RECOMMEND.
     */
    class RecommendHolder {
        ImageView posterView;
        TextView titleView;
        TextView moreTextView;
        RelativeLayout moreLayout;
        LinearLayout recentLayout;
        LinearLayout buttonLayout, moreButtonLayout, refreshButtonLayout;


    }

    /**
     * Frame hosting a NativeExpressADView, stored under Tag_AD.
     */
    class ExpressViewHolder {
        FrameLayout frameLayout;
    }

    /**
     * Frame for a TTNativeExpressAd express view, stored under Tag_AD2. Instances also serve as
     * the weak keys of downloadListeners.
     */
    class ExpressAdHolder {
        FrameLayout frameLayout;
    }

}
