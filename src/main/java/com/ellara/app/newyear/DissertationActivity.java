/*
 * Shows a list of cartoon items under a header image for the id passed in the intent extra
 * SHOW_ID. initViews finds the views and inflates the header, and initData then attaches the
 * header and adapter and sends a request tagged with TAG. The reply comes back as a NewYearResult
 * event, and onEventMainThread keeps only results carrying that tag before it fills the adapter
 * and styles the header. The scroll listener reads how far the header has moved and uses that to
 * fade the title bar and switch the title text and back icon. Event registration in onCreate is
 * paired with unregistration in free.
 */
package com.ellara.app.newyear;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.NewYearResult;
import com.bytedance.bdtracker.NewYearListAdapter;
import com.bytedance.bdtracker.CartoonBean;
import com.bytedance.bdtracker.CellConfigBean;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.TitleBarFade;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DissertationActivity extends StepActivity {

    /**
     * Intent extra key, read in initData and forwarded unchanged as the id in the data request.
     */
    public static final String SHOW_ID = "show_id";
    /**
     * Sent with the request and compared with the result's name string, so results meant for other
     * screens are ignored.
     */
    public static final String TAG = "DissertationActivity";

    ListView listView;
    ImageView backImage, topImage;

    NewYearListAdapter adapter;
    CellConfigBean configBean;
    private View headView;
    String showId;
    RelativeLayout titleBar;
    private List<CartoonBean> dataList = new ArrayList<>();
    /**
     * Ignores null items; otherwise opens the detail screen with the numeric id turned into a
     * string by concatenating it to "".
     */
    NewYearListAdapter.ItemClickListener itemListener = new NewYearListAdapter.ItemClickListener() {

        @Override
        public void onClick(CartoonBean newYearBean) {
            if (newYearBean == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getActivity(), "" +
                    newYearBean.getId(), false);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber already exists while the
        // base class runs its creation steps; free() undoes it.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dissertaion);
    }

    @Override
    protected void initViews() {
        titleBar = (RelativeLayout) generateFindViewById(R.id.rl_title);
        backImage = (ImageView) generateFindViewById(R.id.back);

        listView = (ListView) generateFindViewById(R.id.lv_content);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

        // Inflated with no parent; it is attached to the list later in addHeadView, after
        // initViews has set listView.
        headView = View.inflate(getActivity(), R.layout.activity_dissertation_head, null);
        topImage = (ImageView) headView.findViewById(R.id.iv_top);


    }

    @Override
    protected void initData() {
        // May be null when the extra is missing; it is passed on to the request as is.
        showId = getIntent().getStringExtra(SHOW_ID);

        // The header must be attached before the real adapter is set, because older ListView
        // versions reject addHeaderView once an adapter is present.
        addHeadView();
        adapter = new NewYearListAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // The reply arrives asynchronously and is handled by onEventMainThread.
        MainPageManager.getInstance().doGetDissertation(getActivity(), TAG, showId);
    }

    @Override
    protected void handleMessage(Message msg) {
    }


    /**
     * 获取列表顶部的滚动距离
     */
    private float getScrollOffset() {
        View c;
        try {
            c = listView.getChildAt(0);
            if (c == null) {
                return 0.0f;
            }
            // Position 0 is the header, so while it is the first child its negative top is the
            // scrolled distance; for example, a top of -60 gives 60. Once the header has left the
            // screen the method returns 0.
            int firstVisiblePositionSub = listView.getFirstVisiblePosition();
            if (firstVisiblePositionSub == 0) {
                return Math.abs((float) c.getTop());
            }
            return 0.0f;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return 0.0f;
        }
    }

    /**
     * Lets the not-at-top branch run only once each time the list leaves the header, not on every
     * scroll callback.
     */
    boolean notAtTop = false;
    /**
     * Records whether the title is showing, so setTitle and the image loads run only when the
     * state changes.
     */
    boolean titleShown = false;

    @Override
    protected void bindScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {

                    // halfHeigh is DensityUtils.dip2px(45f). If that returns 90, the title toggles once the
                    // offset passes 45 (halfHeigh / 2, integer division), and the colour follows
                    // the offset up to 180. Beyond 180 the colour stays fixed at 100.
                    if (isListAtTop()) {//开始部分
                        notAtTop = false;
                        // The fractional part is dropped; all the thresholds below compare whole
                        // pixels.
                        int count = (int) getScrollOffset();
                        int halfHeigh = DensityUtils.dip2px(getActivity(), 45f);
                        if (count <= 2 * halfHeigh) {
                            if (count <= halfHeigh / 2) {
                                if (titleShown == true) {
                                    titleShown = false;
                                    // Hiding the title also reloads the configured back image,
                                    // because showing the title swapped in the default back icon.
                                    setTitle("");
                                    loadBackImage(typeId);
                                }
                            } else {
                                if (titleShown != true) {
                                    setTitle("专题列表");
                                    titleShown = true;
                                    try {
                                        ImageLoader.with(getActivity()).load(R.drawable.icon_back)
                                                .into(backImage);
                                    } catch (Exception e) {
                                        CommonUtils.getException(e);
                                    }
                                }
                            }
                            // Color.parseColor throws IllegalArgumentException on a malformed
                            // string; the outer catch logs it, and the bar keeps its previous
                            // colour.
                            titleBar.setBackgroundColor(Color.parseColor(TitleBarFade.getCurrentColor(count,
                                    "ffffff")));
                        } else {
                            if (titleShown != true) {
                                setTitle("专题列表");
                                titleShown = true;
                                try {
                                    ImageLoader.with(getActivity()).load(R.drawable.icon_back)
                                            .into(backImage);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }
                            titleBar.setBackgroundColor(Color.parseColor(TitleBarFade.getCurrentColor(100,
                                    "ffffff")));
                        }
                    } else {//不是开始部分
                        // Sets the bar fully coloured once and then skips later callbacks until
                        // the header is visible again, when the top branch clears the flag. The
                        // back image is not changed here.
                        if (notAtTop == false) {
                            notAtTop = true;
                            if (titleShown != true) {
                                setTitle("专题列表");
                                titleShown = true;
                            }
                            titleBar.setBackgroundColor(Color.parseColor(TitleBarFade.getCurrentColor(100,
                                    "ffffff")));
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    /**
     * True whenever any part of the header row is visible, even one pixel, so getScrollOffset then
     * measures the header.
     */
    private boolean isListAtTop() {
        try {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can touch views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewYearResult result) {
        if (result == null) {
            return;
        }
        try {
            String tagStr = result.getNameStr();
            if (!TAG.equals(tagStr)) {
                return;
            }
            // Only a failure with code 401 is dropped; other failed results carry on and their
            // data are used.
            if (!result.isSuccess()) {
                if (result.getCode() == 401) {
                    return;
                }
            }
            // Kept in a field because the scroll listener later passes it to loadBackImage; until
            // a result arrives it stays at its default of 1.
            typeId = result.getTypeid();
            configBean = result.getConfigBean();
            refreshHeader(typeId);
            // Appends rather than replaces, so a second matching result adds to the list. A null
            // list throws NullPointerException here, which the catch below logs, and the adapter
            // is then left unchanged.
            dataList.addAll(result.getNewYearBeans());

            adapter.setType(typeId);
            adapter.setConfigBean(configBean);
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    int typeId = 1;

    /**
     * The header styling and the back image sit in separate try blocks, so a bad colour string or
     * image failure in the first does not stop the back image from loading.
     */
    private void refreshHeader(int typeid) {

        try {

            if (configBean != null && !TextUtils.isEmpty(configBean.getTopImg())) {
                // RGB_565 decodes at 2 bytes per pixel instead of 4, and the RESOURCE disk
                // strategy caches the decoded image instead of the source.
                RequestOptions optCoins = new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565).fitCenter()
                        .skipMemoryCache(isSkip()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(topImage, configBean.getTopImg(), optCoins);
            }
            if (configBean != null && !TextUtils.isEmpty(configBean.getBgColor())) {
                listView.setBackgroundColor(Color.parseColor(configBean.getBgColor()));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        try {
            loadBackImage(typeid);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Does nothing until a config with a non-empty back image has arrived; otherwise the view
     * keeps whatever image it already shows.
     */
    private void loadBackImage(int typeid) {
        if (backImage != null && configBean != null) {
            if (!TextUtils.isEmpty(configBean.getBackImg())) {
                getBitmap(backImage, configBean.getBackImg(), false);
            }
        }
    }


    /**
     * 初始化解析头部视图
     */
    private void addHeadView() {
        try {
            // Detaches any adapter first, so the header can be added even if an adapter was set
            // earlier.
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 添加头部或底部
     */
    private void addHeaderOrFooter(ListView view, String tag, View headView) {
        // Adds a view only when none of that kind exists, so repeated calls do not stack
        // duplicates; an unknown tag does nothing.
        switch (tag) {
            case "headview":
                if (view.getHeaderViewsCount() == 0) {
                    view.addHeaderView(headView);
                }
                break;
            case "footview":
                if (view.getFooterViewsCount() == 0) {
                    view.addFooterView(headView);
                }
                break;
            default:
                break;
        }
    }
}
