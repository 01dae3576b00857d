/*
 * Shows one author's comics in a three-column grid under a header with the author's name,
 * description, count, avatar and background, plus a title bar that turns opaque once the list is
 * scrolled near the banner's bottom. initData reads the author id, sets up the grid and adapter,
 * computes bannerHeight and requests the work list from MainPageManager. The result comes back
 * through the event bus to onEventMainThread, which refills comics and then rebuilds the header.
 * Loading the background through getBitmap(ImageView, String) crops a strip of that bitmap into
 * the bar's background, and the scroll listener toggles the bar by comparing the estimated offset
 * with bannerHeight.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bytedance.bdtracker.ComicInfo;
import com.bytedance.bdtracker.AuthorListResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AuthorDetail;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerAddHeadViewAdapter;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.adapter.AuthorProductionListAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorProductionListActivity extends StepActivity {
    /**
     * Intent extra key for the author id that initData reads and passes to the work list request.
     */
    public static final String INTENT_EXTRA_ID = "intent_extra_id";
    RecyclerView recyclerView;
    TextView titleBackground;
    TextView showName;
    ImageView barBackground;
    ImageView backButton;
    AuthorProductionListAdapter adapter;
    String authorId;

    /**
     * Shared between onEventMainThread, which clears and refills it on each successful result, and
     * itemText, which shows its size as the count.
     */
    private List<ComicInfo> comics = new ArrayList<>();
    int screenWidth = 0;
    /**
     * Stays 0 until initData runs; with 0 the scroll listener always keeps the bar transparent.
     */
    int bannerHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onEventMainThread receives the work list result only while this activity is registered;
        // free undoes this registration.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_author_production_list);
    }

    @Override
    protected void initViews() {
        showName = (TextView) generateFindViewById(R.id.tv_show_name);
        backButton = (ImageView) generateFindViewById(R.id.tv_back_other);
        titleBackground = (TextView) generateFindViewById(R.id.tv_show_title_bg);
        recyclerView = (RecyclerView) generateFindViewById(R.id.author_recycler_view);
        barBackground = (ImageView) generateFindViewById(R.id.tv_bar_bg);

        // Disables the edge glow at both ends of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ((ImageView) generateFindViewById(R.id.tv_back_other)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes through closeOpration, the same call setBarBackground
                // makes when cropping runs out of memory.
                closeOpration();
            }
        });
    }

    @Override
    protected void initData() {
        authorId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AuthorProductionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setContext(getActivity());

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // bannerHeight is the scroll threshold and the bottom edge of the strip setBarBackground
        // cuts from the background bitmap.
        bannerHeight = LayoutScaleUtils.getAnoHeigh(375, 174, screenWidth);
        // The list arrives asynchronously as an AuthorListResult handled in onEventMainThread.
        MainPageManager.getInstance().doGetAuthorWorkList(getActivity(), "StepActivity", authorId);
    }

    /**
     * Inflates a fresh header on each call and replaces the adapter's header; with a null detail
     * the header is still set, just left unfilled.
     */
    private void addAuthorHeader(RecyclerView mRecyclerView, AuthorDetail authorDetail) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_author_production_head_item, mRecyclerView, false);
        if (authorDetail != null) {
            TextView showTitle = (TextView) headerView.findViewById(R.id.tv_show_title);
            CommonUtils.setTextViewSize(showTitle);
            TextView itemText = (TextView) headerView.findViewById(R.id.tv_author_head_name);
            itemText(authorDetail, headerView, itemText);
        }
        adapter.setHeaderView(headerView);
    }

    /**
     * Fills both the header and the bar's showName with the author's name; this must run after
     * comics is filled, because the count uses its size.
     */
    private void itemText(AuthorDetail authorDetail, View headerView, TextView itemText) {
        itemText.setText(authorDetail.getName());
        showName.setText(authorDetail.getName());
        CommonUtils.setTextViewSize(itemText);
        TextView itemTexts = (TextView) headerView.findViewById(R.id.tv_author_head_name_two);
        itemTexts.setText(authorDetail.getDescription());

        TextView showNumber = (TextView) headerView.findViewById(R.id.tv_show_number);
        // The count is shown only for a non-empty list, e.g. 12 comics give "(共12部)".
        if (comics != null && comics.size() > 0) {
            String count = "(共" + comics.size() + "部)";
            showNumber.setText(count);
        }

        ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_author_head_img);
        // The URL is stored as a view tag and the image reloads only when the URL differs; a
        // freshly inflated header has no tag, so the first call always loads.
        if (!authorDetail.getAvatar().equals(imageView.getTag(R.id.show_img_two))) {
            getBitmap(imageView, authorDetail.getAvatar(), 60, 0, 0);
            imageView.setTag(R.id.show_img_two, authorDetail.getAvatar());
        }

        ImageView imageView2 = (ImageView) headerView.findViewById(R.id.iv_show_author_bg);
        if (!authorDetail.getBgimage().equals(imageView2.getTag(R.id.show_img))) {
            // This overload's ready callback also feeds the bitmap to setBarBackground.
            getBitmap(imageView2, authorDetail.getBgimage());
            imageView2.setTag(R.id.show_img, authorDetail.getBgimage());
        }
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerAddHeadViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object bean) {
                // Any failure while opening the detail page is printed and the click is dropped.
                try {
                    if (bean == null) {
                        return;
                    }
                    // The header and any other non-ComicInfo bean are ignored.
                    if (bean instanceof ComicInfo) {
                        ComicInfo authorProduction = (ComicInfo) bean;
                        // The id is concatenated with "" to pass it as a String.
                        CommonUtils.toCartoonDetailActivity(getActivity(), authorProduction.getId()+"", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    int height = getScrollOffset();
                    // Example: with bannerHeight 400 and dip2px(50) returning 150, offsets below
                    // 250 keep the bar transparent and hide the title, and 250 or more make it
                    // opaque and show the name.
                    if (bannerHeight == 0 || height < bannerHeight - dip2px(50)) {
                        if (barBackground != null && barBackground.getBackground() != null) {
                            barBackground.getBackground().setAlpha(0);
                        }
                        titleBackground.setVisibility(View.GONE);
                        showName.setVisibility(View.GONE);
                        // The back icon is reloaded on every scroll event to match the bar state.
                        ImageLoader.with(getActivity()).load(R.drawable.ico_other_author_back).into(backButton);
                    } else {

                        if (barBackground != null && barBackground.getBackground() != null) {
                            barBackground.getBackground().setAlpha(255);
                        }
                        titleBackground.setVisibility(View.VISIBLE);
                        showName.setVisibility(View.VISIBLE);
                        ImageLoader.with(getActivity()).load(R.drawable.icon_detail_back).into(backButton);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    /**
     * Estimates the scrolled distance as (first visible position + 1) × first child height − that
     * child's decorated bottom; e.g. position 6, height 200 and bottom 120 give 7 × 200 − 120 =
     * 1280. Any exception, such as no child in an empty list, yields 0.
     */
    private int getScrollOffset() {
        try {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            final View firstVisibleChild = recyclerView.getChildAt(0);
            final int firstChildPosition = layoutManager.findFirstVisibleItemPosition();
            final int childFullHeight = firstVisibleChild.getHeight();
            int firstChildEndOffset = layoutManager.getDecoratedBottom(firstVisibleChild); // accounts for decoration
            int offset = (firstChildPosition + 1) * childFullHeight - firstChildEndOffset; // total
            return offset;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void free() {
        // Releases image loads, then stops receiving events.
        clearGlide();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthorListResult event) {
        // A missing or failed result leaves the current list and header unchanged.
        if (event == null || !event.isSuccess()) {
            return;
        }
        if (event.getMainAuthorListBaseBean() == null) {
            return;
        }
        // Clearing first means a new result replaces the list instead of appending to it.
        comics.clear();
        comics.addAll(event.getMainAuthorListBaseBean().getComics());
        adapter.updateWithClear(comics);
        adapter.notifyDataSetChanged();
        // Built after comics is refilled so the header's count matches the new list.
        addAuthorHeader(recyclerView, event.getMainAuthorListBaseBean().getAuthor());
    }

    private void setBarBackground(Bitmap bitmap) {
        try {
            // Cuts a full-width strip 48dp tall whose bottom edge is at bannerHeight; e.g.
            // bannerHeight 400 with dip2px(48) returning 144 takes rows 256 to 399. A bitmap
            // shorter than bannerHeight makes createBitmap throw, and the Exception branch catches
            // it.
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, bannerHeight - dip2px(48), bitmap.getWidth(), dip2px(48));
            if (bitmap1 != null) {
                barBackground.setBackground(new BitmapDrawable(bitmap1));
                // Starts transparent so the bar is only revealed by the scroll listener.
                barBackground.getBackground().setAlpha(0);
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while cropping closes the activity.
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void getBitmap(ImageView mImgItem, String url) {
        try {
            // RGB_565 uses 2 bytes per pixel instead of 4, and RESOURCE caches the transformed
            // image on disk; whether the memory cache is skipped depends on isSkip().
            RequestOptions simpleOptions = new RequestOptions().placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_mine_author_top)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkip())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(mImgItem, url, simpleOptions);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }

    @Override
    public void getBitmap(final ImageView mImgItem, final String url, RequestOptions requestOptions) {
        try {
            // Falls back to the raw URL when buildGlideUrl returns null.
            Object result = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(getActivity())
                    .asBitmap()
                    .load(result == null ? url : result)
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return onLoadResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, getActivity());
                            // Returning false lets Glide still show the error drawable on the
                            // target.
                            return false;
                        }

                        public boolean onLoadResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            setBarBackground(resource);
                            // Returning false lets Glide still deliver the bitmap to the ImageView
                            // with the fade-in transition after the bar strip is cut.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(mImgItem);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
