/*
 * Adapts one mixed list for a ListView, where each element is a MainUpdateBaseBean content row, a
 * NativeExpressADView ad or a TTNativeExpressAd ad. getItemViewType maps each element's class, and
 * for TTNativeExpressAd its image mode, to one of nine view types. getView then reuses or inflates
 * a row, keeping its holder under a tag key chosen by type, and binds the element into it. Shared
 * state: the base class's list, the width and height computed in the Activity constructor, a map
 * of NativeExpressADView positions, and a weak map from ad holders to their newest download
 * listener. The dislike callback and removeADView shrink the list and refresh; updataView patches
 * one visible row in place.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Row adapter that also listens for rows moving to the ListView scrap heap; the element class
 * alone decides which holder and layout a row gets.
 */
@SuppressWarnings("all")
public class RecommendAdapter extends BaseListAdapter<Object> implements AbsListView.RecyclerListener {
    /**
     * View type ids must stay in 0..getViewTypeCount()-1, because ListView uses them to index its
     * recycle bins; the seven TTNativeExpressAd types share one layout but still recycle
     * separately.
     */
    private static final int TYPE_RECOMMEND = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_AD_DEFAULT = 2;
    private static final int TYPE_AD_IMAGE_MODE_4 = 3;

    private static final int TYPE_AD_IMAGE_MODE_2 = 4;
    private static final int TYPE_AD_IMAGE_MODE_3 = 5;
    private static final int TYPE_AD_IMAGE_MODE_5 = 6;
    private static final int TYPE_AD_IMAGE_MODE_16 = 7;
    private static final int TYPE_AD_IMAGE_MODE_15 = 8;


    /**
     * Receiver of row clicks; the detail and image click handlers check it for null before calling
     * it.
     */
    private ItemListener itemListener;

    /**
     * Held only for callers through getmData/setmData; getView reads its elements from
     * getDaList(), not from this list.
     */
    private List<TTNativeExpressAd> ads = new LinkedList<>();
    /**
     * Stays 0 unless the Activity constructor computed it; getView skips resizing the cover image
     * while this or imageHeight is 0.
     */
    int screenWidth = 0;
    int imageHeight = 0;
    /**
     * Filled by getView with the last position at which each NativeExpressADView was bound;
     * nothing in this adapter removes entries.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();//广点通


    public List<TTNativeExpressAd> getmData() {
        return ads;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.ads = mData;
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    //当一个view不需要显示在屏幕时调用
    @Override
    public void onMovedToScrapHeap(View view) {
        // Reads the view's untagged tag; only a RecommendHolder with an express container has that
        // container emptied, and any failure, such as a failed cast, is logged rather than thrown.
        if (view != null) {
            try {
                RecommendHolder holder = (RecommendHolder) view.getTag();
                if (holder != null && holder.expressContainer != null) {
                    holder.expressContainer.removeAllViews();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Callbacks fired from a content row: opening the reader from the cover image, opening details
     * from the detail area, and liking, which also passes the row position.
     */
    public interface ItemListener {
        void toReadActivity(MainUpdateBaseBean bean);

        void onClick(MainUpdateBaseBean bean);

        void onPraise(MainUpdateBaseBean bean, int position);
    }

    /**
     * Leaves activity, screenWidth and imageHeight unset, so rows keep the image size from the
     * layout.
     */
    public RecommendAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    /**
     * Stores the Activity used by the dislike callbacks and sizes the cover image from the screen
     * width; if sizing throws, both sizes stay 0 and the layout size is kept.
     */
    public RecommendAdapter(Context context, Activity activity) {
        super(context);
        try {
            this.activity = activity;
            screenWidth = ScreenUtils.getScreenWidth(context);
            imageHeight = LayoutScaleUtils.getAnoHeigh(720, 404, screenWidth);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Replaces any earlier listener; click handlers created later read this field when they fire,
     * not when the row was bound.
     */
    public void setItemListner(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Order of checks: content bean, then NativeExpressADView, then TTNativeExpressAd by image
     * mode, with unlisted modes grouped as TYPE_AD_DEFAULT; an element of any other class, or a
     * null element, falls through to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof MainUpdateBaseBean) {
            return TYPE_RECOMMEND;
        }
        if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_AD;
        }

        // Example: a TTNativeExpressAd whose getImageMode() returns 16 gets type 7
        // (TYPE_AD_IMAGE_MODE_16), while mode 7 matches no branch and gets type 2
        // (TYPE_AD_DEFAULT).
        if (getDaList().get(position) instanceof TTNativeExpressAd) {

            TTNativeExpressAd expressAd = (TTNativeExpressAd) getDaList().get(position);
            if (expressAd == null) {
                return TYPE_AD_DEFAULT;
            }

            if (expressAd.getImageMode() == 2) {
                return TYPE_AD_IMAGE_MODE_2;
            }
            if (expressAd.getImageMode() == 3) {
                return TYPE_AD_IMAGE_MODE_3;
            }
            if (expressAd.getImageMode() == 4) {
                return TYPE_AD_IMAGE_MODE_4;
            }
            if (expressAd.getImageMode() == 5) {
                return TYPE_AD_IMAGE_MODE_5;
            }
            if (expressAd.getImageMode() == 16) {
                return TYPE_AD_IMAGE_MODE_16;
            }
            if (expressAd.getImageMode() == 15) {
                return TYPE_AD_IMAGE_MODE_15;
            }


            return TYPE_AD_DEFAULT;
        }
        return super.getItemViewType(position);
    }

    /**
     * Must be greater than the largest type id (8) so every id maps to a valid recycle bin.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    /**
     * Works in two passes: it first takes a holder from the recycled view, or inflates a new row
     * and attaches a holder, then binds the element at position. Errors inside each branch are
     * logged and the row is returned as it stands.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RecommendHolder holder = null;
        ExpressHolder expressHolder = null;
        ExpressAdHolder expressAdHolder = null;
        try {
            final int type = getItemViewType(position);

            // ListView only offers a recycled view of the same type, so the tag key chosen here
            // matches the key that stored the holder when the row was inflated.
            if (view != null) {
                switch (type) {
                    case TYPE_RECOMMEND:
                        holder = (RecommendHolder) view.getTag(R.id.Tag_RECOMMEND);
                        break;
                    case TYPE_AD:
                        expressHolder = (ExpressHolder) view.getTag(R.id.Tag_AD);
                        break;

                    case TYPE_AD_DEFAULT:
                    case TYPE_AD_IMAGE_MODE_2:
                    case TYPE_AD_IMAGE_MODE_3:
                    case TYPE_AD_IMAGE_MODE_4:
                    case TYPE_AD_IMAGE_MODE_5:
                    case TYPE_AD_IMAGE_MODE_16:
                    case TYPE_AD_IMAGE_MODE_15:
                        expressAdHolder = (ExpressAdHolder) view.getTag(R.id.Tag_AD2);
                        break;
                }
            }
            // A holder is created only when a new view is inflated; a reused row keeps the holder
            // and the child views it already found.
            switch (type) {
                case TYPE_RECOMMEND:
                    if (view == null) {
                        try {
                            // Inflated without a parent, so the root's layout parameters come from
                            // the ListView rather than from the layout file.
                            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_update, null);
                            holder = new RecommendHolder();
                            holder.layout = view.findViewById(R.id.ll_update_show);
                            holder.expressContainer = view.findViewById(R.id.express_container);
                            holder.statusImg = view.findViewById(R.id.iv_update_status);
                            holder.praiseIcon = view.findViewById(R.id.tv_update_praise_icon);
                            holder.praiseCount = view.findViewById(R.id.tv_update_praise);
                            holder.praiseLayout = view.findViewById(R.id.ll_update_praise);
                            holder.cartoonName = view.findViewById(R.id.tv_cartoon_name);
                            holder.cartoonTell = view.findViewById(R.id.tv_cartoon_tell);
                            holder.userName = view.findViewById(R.id.tv_user_name);
                            holder.allTell = view.findViewById(R.id.tv_cartoon_all_tell);
                            holder.imgShow = view.findViewById(R.id.iv_update_img_show);
                            holder.markLayout = view.findViewById(R.id.ll_cartoon_add_mark);
                            holder.detailLayout = view.findViewById(R.id.rl_to_detail);
                            try {
                                // Forces the cover image to screenWidth by imageHeight once per
                                // inflated row; a reused row keeps the size it was given here.
                                if (screenWidth != 0 && imageHeight != 0) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgShow.getLayoutParams();
                                    if (params != null) {
                                        params.height = imageHeight;
                                        params.width = screenWidth;
                                        holder.imgShow.setLayoutParams(params);
                                    }
                                }
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                            // Stored under a key rather than with setTag(Object), so the plain tag
                            // slot that onMovedToScrapHeap reads is not written here.
                            view.setTag(R.id.Tag_RECOMMEND, holder);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    }
                    break;
                case TYPE_AD:
                    if (view == null) {
                        try {
                            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
                            expressHolder = new ExpressHolder();
                            expressHolder.container =  view.findViewById(R.id.iv_listitem_express);
                            view.setTag(R.id.Tag_AD, expressHolder);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                    break;

                case TYPE_AD_IMAGE_MODE_2:
                case TYPE_AD_IMAGE_MODE_3:
                case TYPE_AD_IMAGE_MODE_5:
                case TYPE_AD_IMAGE_MODE_16:
                case TYPE_AD_IMAGE_MODE_15:
                case TYPE_AD_IMAGE_MODE_4:
                case TYPE_AD_DEFAULT:
                    if (view == null) {
                        try {
                            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
                            expressAdHolder = new ExpressAdHolder();
                            expressAdHolder.container = view.findViewById(R.id.iv_listitem_express);
                            view.setTag(R.id.Tag_AD2, expressAdHolder);
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                    }
                    break;
            }
            // With no list there is nothing to bind, so the freshly inflated or reused row is
            // returned empty.
            if (getDaList() == null) {
                return view;
            }
            Object object = getDaList().get(position);
            switch (type) {
                case TYPE_RECOMMEND:
                    try {

                        final MainUpdateBaseBean mainUpdate = (MainUpdateBaseBean) object;
                        if (mainUpdate == null) {
                            return view;
                        }

                        // A bean whose first chapter id is -1 keeps its place in the list, but the
                        // row hides all of its content and returns early.
                        if (mainUpdate == null || mainUpdate.getFirst_chapterid() == -1) {
                            holder.layout.setVisibility(View.GONE);
                            holder.expressContainer.setVisibility(View.GONE);
                            return view;
                        }
                        holder.layout.setVisibility(View.VISIBLE);
                        holder.expressContainer.setVisibility(View.GONE);
                        final ChapterInfo chapterInfo = mainUpdate.getChapter();
                        final ComicBean comicBean = mainUpdate.getComic();
                        UserInfo userInfo = mainUpdate.getAuthor();
                        if (userInfo != null) {
                            holder.userName.setText(userInfo.getNickname());
                        }
                        if (comicBean != null) {
                            holder.cartoonName.setText(comicBean.getTitle());
                            if (TextUtils.isEmpty(comicBean.getStatus_img())) {
                                holder.statusImg.setVisibility(View.GONE);
                            } else {
                                holder.statusImg.setVisibility(View.VISIBLE);
                                // The status image URL last loaded into this ImageView is cached
                                // in a tag, so rebinding the same comic skips the load, while a
                                // recycled row with a different URL reloads it.
                                if (!comicBean.getStatus_img().equals(holder.statusImg.getTag(R.id.show_img_two))) {
                                    getBitmapTwo(holder.statusImg, comicBean.getStatus_img(), 0, 0, 0, screenWidth, imageHeight);
                                    holder.statusImg.setTag(R.id.show_img_two, comicBean.getStatus_img());
                                }
                            }
                        }
                        if (chapterInfo != null) {
                            try {
                                // Same per-view URL cache as the status image, keyed by
                                // R.id.show_img for the chapter cover.
                                if (!chapterInfo.getCover().equals(holder.imgShow.getTag(R.id.show_img))) {
                                    getBitmap(holder.imgShow, chapterInfo.getCover(), 0, 0, screenWidth, imageHeight);
                                    holder.imgShow.setTag(R.id.show_img, chapterInfo.getCover());
                                }

                                holder.cartoonTell.setText(chapterInfo.getTitle());
                                CommonUtils.setTextViewSize(holder.cartoonName);
                                String votNumStr = "";
                                if (chapterInfo.getLike_count() <= 10000) {
                                    votNumStr += "" + chapterInfo.getLike_count();
                                } else {
                                    votNumStr += (chapterInfo.getLike_count() / 10000) + "万";

                                }
                                // Shows the raw like count; updataView later overwrites it, adding
                                // 1 while the chapter is liked.
                                holder.praiseCount.setText("" + chapterInfo.getLike_count());
                                // The liked state comes from PraiseUtils keyed by the chapter id
                                // as a string, and it chooses the icon, background and text colour
                                // together so they stay consistent.
                                boolean isPraise = PraiseUtils.isPraise(chapterInfo.getId() + "", false);
                                holder.praiseIcon.setBackgroundResource(isPraise ? R.drawable.icon_choose_is_praise_two : R.drawable.icon_update_praise_two);
                                holder.praiseLayout.setBackgroundResource(isPraise ? R.drawable.shape_update_praise_bg : R.drawable.shape_praise_bg);
                                holder.praiseCount.setTextColor(isPraise ? getContext().getResources().getColor(R.color.comm_gray_b3) : getContext().getResources().getColor(R.color.bg_white));
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        // New listeners are attached on every bind and capture this row's bean and
                        // position, so a recycled row reports its current item rather than the one
                        // it first showed.
                        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemListener != null && mainUpdate != null) {
                                    itemListener.onClick(mainUpdate);
                                }
                            }
                        });
                        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemListener.onPraise(mainUpdate, position);
                            }
                        });

                        holder.imgShow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemListener != null && mainUpdate != null) {
                                    itemListener.toReadActivity(mainUpdate);
                                }
                            }
                        });
                        // Tag chips are removed before re-adding; reusing the holder's pooled
                        // views avoids inflating new chips each time the row is bound.
                        holder.markLayout.removeAllViews();
                        if (comicBean != null) {
                            List<TagBean> tagBeans = comicBean.getTags();
                            // 标签view不够时补足
                            if (tagBeans != null && tagBeans.size() > 0 && holder.markViews.size() < tagBeans.size()) {
                                // The pool only grows: with 2 pooled views and 5 tags, 3 views are
                                // created; a later comic with 1 tag uses only the first pooled
                                // view.
                                int otherSize = tagBeans.size() - holder.markViews.size();
                                for (int i = 0; i < otherSize; i++) {
                                    holder.markViews.add(createMarkView());
                                }
                            }
                            // Relies on the pool having at least as many views as there are tags,
                            // which the growth step above guarantees.
                            addMarkTags(tagBeans, position, holder.markLayout, holder.markViews);
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    return view;
                case TYPE_AD:
                    try {
                        // A View can have only one parent, so the ad view is detached from any
                        // earlier row before being added here; otherwise addView would throw.
                        NativeExpressADView adView = (NativeExpressADView) object;
                        if (expressHolder == null || expressHolder.container == null) {
                            return view;
                        }
                        if (expressHolder.container.getChildCount() > 0) {
                            expressHolder.container.removeAllViews();
                        }
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        expressHolder.container.addView(adView);
                        adView.render();
                        // Records where this ad view was last bound; the entry is updated each
                        // time the same view is rebound at a new position.
                        getmAdViewPositionMap().put(adView, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
                case TYPE_AD_IMAGE_MODE_2:
                case TYPE_AD_IMAGE_MODE_3:
                case TYPE_AD_IMAGE_MODE_5:
                case TYPE_AD_IMAGE_MODE_16:
                case TYPE_AD_IMAGE_MODE_15:
                case TYPE_AD_IMAGE_MODE_4:
                case TYPE_AD_DEFAULT:
                    try {
                        TTNativeExpressAd ttAd = (TTNativeExpressAd) object;
                        // Dislike and download listeners are registered on the ad on every bind,
                        // before the holder check, so they are re-registered even if the row
                        // cannot show the ad.
                        bindExpressAd(view, expressAdHolder, ttAd);
                        if (expressAdHolder == null || expressAdHolder.container == null)
                            return view;

                        // An ad that returns no express view leaves the row's container with
                        // whatever it already held.
                        View expressAdView = ttAd.getExpressAdView();
                        if (expressAdView == null) {
                            return view;
                        }

                        // 广告view不在当前容器时才添加
                        if (expressAdView != null && expressAdView.getParent() != expressAdHolder.container) {
                            // The container is emptied before adding, so a recycled row drops the
                            // previous ad's view. An ad view still held by another row is detached
                            // from it first.
                            if (expressAdView.getParent() != null) {
                                ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                            }
                            expressAdHolder.container.removeAllViews();
                            expressAdHolder.container.addView(expressAdView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return view;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return view;
    }

    /**
     * Adds one pooled view per tag in list order; it reads markViews by tag index, so it needs at
     * least as many views as tags.
     */
    private void addMarkTags(List<TagBean> tagsBeans, int position, LinearLayout parentLayout, List<View> markViews) {
        if (tagsBeans == null || tagsBeans.size() == 0) {
            return;
        }
        for (int i = 0, count = tagsBeans.size(); i < count; i++) {
            parentLayout.addView(bindMarkItem(markViews.get(i), tagsBeans.get(i)));
        }
    }

    /**
     * A null tag hides the chip's inner layout and leaves its text as it was; a null pooled view
     * is returned as null.
     */
    private View bindMarkItem(View view, TagBean tagsBean) {
        if (view == null) {
            return view;
        }
        LinearLayout layout = view.findViewById(R.id.ll_update_add_mark_item);
        TextView nameView = view.findViewById(R.id.tv_cartoon_mark);
        if (tagsBean == null) {
            layout.setVisibility(View.GONE);
            return view;
        }
        nameView.setText(tagsBean.getName());
        // The chip background is chosen by CommonUtils from the tag name, so a given name always
        // gets the same background.
        nameView.setBackgroundResource(CommonUtils.getBg(tagsBean.getName()));
        return view;
    }

    /**
     * Inflated without a parent; each view is added to the mark layout later by addMarkTags.
     */
    private View createMarkView() {
        return View.inflate(getContext(), R.layout.item_main_update_add_mark, null);
    }

    /**
     * Updates the like display of one row without notifyDataSetChanged, and only while that row is
     * on screen.
     */
    public void updataView(int position, ListView listView, ChapterInfo chapterInfo, boolean isPraise) {
        try {
            if (getContext() == null) return;
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // Positions outside the visible range have no child view; they show the new state the
            // next time getView binds them.
            if (position < firstVisiblePosition || position > lastVisiblePosition)
                return;
            // ListView children are indexed from the first visible row: with position 12 and first
            // visible 10, the row is child 2.
            View wantedView = listView.getChildAt(position - firstVisiblePosition);
            RecommendAdapter.RecommendHolder holder1 = (RecommendHolder) wantedView.getTag(R.id.Tag_RECOMMEND);
            holder1.praiseIcon.setBackgroundResource(isPraise ? R.drawable.icon_choose_is_praise_two : R.drawable.icon_update_praise_two);
            // The count shown is the stored count plus 1 while liked: a stored count of 57 shows
            // 58 when liked and 57 otherwise.
            holder1.praiseCount.setText(isPraise ? (chapterInfo.getLike_count() + 1 + "") : chapterInfo.getLike_count() + "");
            holder1.praiseLayout.setBackgroundResource(isPraise ? R.drawable.shape_update_praise_bg : R.drawable.shape_praise_bg);
            holder1.praiseCount.setTextColor(isPraise ? getContext().getResources().getColor(R.color.comm_gray_b3) : getContext().getResources().getColor(R.color.bg_white));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 移除广告
     */
    public void removeADView(int position, NativeExpressADView nativeExpressADView) {
        // Removes the element by index and refreshes the whole list; an empty list is left alone,
        // and an index out of range throws, which is logged.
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
     * Holder for NativeExpressADView rows, stored under R.id.Tag_AD.
     */
    static class ExpressHolder {
        FrameLayout container;
    }

    /**
     * Holder for TTNativeExpressAd rows, stored under R.id.Tag_AD2; instances also key
     * downloadListeners.
     */
    static class ExpressAdHolder {
        FrameLayout container;
    }

    /**
     * Child views of a content row, found once at inflation; markViews is the pool of tag chip
     * views, reused across binds and grown as needed.
     */
    @SuppressWarnings("all")
    class RecommendHolder {
        LinearLayout layout;
        FrameLayout expressContainer;
        private ImageView statusImg;
        private TextView praiseIcon;
        private TextView praiseCount;
        private LinearLayout praiseLayout;
        private TextView cartoonName;
        private TextView cartoonTell;
        private TextView userName;
        private TextView allTell;
        private ImageView imgShow;
        private LinearLayout markLayout;
        private RelativeLayout detailLayout;
        public List<View> markViews = new ArrayList<>();
    }

    /**
     * Set only by the Activity constructor; passed to each ad's dislike callback.
     */
    private Activity activity;
    /**
     * Keyed weakly by holder, mapping each holder to the listener from its latest bind so older
     * listeners can tell they are stale.
     */
    private Map<ExpressAdHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Called on every bind of a TTNativeExpressAd row; download listeners are registered only for
     * the interaction type checked below.
     */
    private void bindExpressAd(View convertView, ExpressAdHolder holder, TTNativeExpressAd ad) {
        bindDislikeCallback(ad);
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(holder, ad);
        }
    }

    /**
     * Replaces any dislike callback the ad already has; choosing a reason removes this ad object
     * from the list by equality, not by position, so it still works after earlier rows were
     * removed.
     */
    private void bindDislikeCallback(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (getDaList() != null && getDaList().size() > 0) {
                    getDaList().remove(ad);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Each bind creates a new listener, registers it on the ad and makes it the holder's current
     * one, replacing the listener from the holder's previous bind.
     */
    private void bindDownloadListener(ExpressAdHolder holder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Set on the first download progress event for this listener only; nothing else reads
            // it.
            private boolean started = false;

            @Override
            public void onIdle() {
                if (!isCurrentHolder()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentHolder()) {
                    return;
                }
                if (!started) {
                    started = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentHolder()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentHolder()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentHolder()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentHolder()) {
                    return;
                }
            }


            // True only for the listener from the holder's latest bind; a listener left on an ad
            // that has since moved to another row sees a different entry and returns early.
            private boolean isCurrentHolder() {
                return downloadListeners.get(holder) == this;
            }
        };
        // Registration order: the ad receives the listener before the map marks it as current for
        // this holder.
        ad.setDownloadListener(downloadListener); // 注册下载监听器
        downloadListeners.put(holder, downloadListener);
    }

}
