/*
 * Runs a live universe search. Each change to the search box's text sends a request tagged with
 * TAG through UniverseManager, and the SearchResultEvent that comes back on the main thread fills
 * a horizontal strip of matching users. The strip is capped to what fits across the screen, with a
 * trailing "more" entry added when results exceed the cap. Tapping a user opens their home page,
 * and tapping the "more" entry hands the current keyword on to the full user list. The activity is
 * registered on the event bus from onCreate until free, and a global layout listener turns changes
 * in the visible window height into SoftKeyboardEvent posts.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.AndroidUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.SoftKeyboardEvent;
import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.SearchResultEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.universepage.adapter.UniverseSearchAdapter;
import com.ellara.app.universepage.fragment.UniverseSearchRecommendFragment;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseSearchActivity extends StepActivity implements BaseRecyclerViewAdapter.ItemClickListener {

    public EditText edit_search_inputer;

    public static final String TAG = "UniverseSearchActivity";
    private List<Fragment> fragments;
    /**
     * Backing list for the user strip: it is cleared and refilled on each non-load-more result,
     * and it may end with the sentinel "more" item.
     */
    private List<LoginUserBean> users = new ArrayList<LoginUserBean>();
    RecyclerView userRecycler;
    UniverseSearchAdapter userAdapter;

    RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate rather than after it.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in free; without it neither SearchResultEvent nor
        // AdapterRefreshEvent reaches this activity.
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_search_universe_page);
    }

    CollapsingToolbarLayout collapsingToolbar;
    ViewPager viewPager;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    TextView lineTwoText;

    @Override
    protected void bindViews() {
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        lineTwoText = (TextView) generateFindViewById(R.id.tv_line_two);
        userRecycler = (RecyclerView) generateFindViewById(R.id.recycler_user);
        edit_search_inputer = (EditText) generateFindViewById(R.id.edit_search_inputer);
        toolbar = (Toolbar) generateFindViewById(R.id.tl_toolbar);
        appBarLayout = (AppBarLayout) generateFindViewById(R.id.abl_appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) generateFindViewById(R.id.main_collapsing);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        userRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The strip's scrolls are not dispatched as nested scrolls to the enclosing layout.
        userRecycler.setNestedScrollingEnabled(false);
    }

    String searchTitle;

    @Override
    protected void initData() {
        try {
            // Counts how many 44dp user cells fit beside 119dp of reserved width, using integer
            // division; for example, a 360dp-wide screen gives (360 − 119) / 44 = 5. If this
            // throws, columnCount stays 0, which later disables the cap.
            int sc = ScreenUtils.getScreenWidth(getActivity());
            columnCount = (sc - DensityUtils.dip2px(getActivity(), 119)) / DensityUtils.dip2px(getActivity(), 44);
        } catch (Exception e) {
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        userRecycler.setLayoutManager(manager);
        userAdapter = new UniverseSearchAdapter(getActivity(), getActivity(), users, R.layout.item_universe_search_user);
        userAdapter.setOnItemClickListner(this);
        userRecycler.setAdapter(userAdapter);

        fragments = new ArrayList<Fragment>();
        UniverseSearchRecommendFragment fragmentTopic = new UniverseSearchRecommendFragment();
        fragmentTopic.setStepActivity(getActivity());

        fragments.add(fragmentTopic);
        // fragments is assigned just above, and the anonymous pager adapter reads it in getCount
        // and getItem, so the adapter must not be attached any earlier.
        viewPager.setAdapter(pagerAdapter);


        AndroidUtils.showInput(getActivity(),edit_search_inputer);
    }

    @Override
    protected void bindListeners() {
        edit_search_inputer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword starts as an empty string, so this comparison always has a non-null
                // receiver; text that is unchanged produces no new request.
                if (keyword.equals(s.toString())) {
                    return;
                }
                keyword = s.toString();
                // Always asks for the first page with load-more off. The last argument, where the
                // user list passes its search type, receives page, which nothing in this class
                // changes from 0.
                UniverseManager.getInstance().doGetSearchUniverse(getActivity(), keyword, 0, false, TAG, page);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        watchSoftKeyboard();
        edit_search_inputer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 0 and 3 are EditorInfo.IME_ACTION_UNSPECIFIED and IME_ACTION_SEARCH. Returning
                // false leaves the editor's default handling in place.
                if (actionId == 0 || actionId == 3) {
                    if (event != null) {
                        AndroidUtils.hiddenInputMethod(getActivity(), edit_search_inputer);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    /**
     * Maximum number of real users shown in the strip; 0 means no cap.
     */
    int columnCount = 0;

    int page = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        try {
            // Results tagged for the full user list arrive as this same event type and are dropped
            // here, so they do not overwrite the strip.
            if (UniverseSearchUserActivity.TAG.equals(event.getNameStr())) {
                return;
            }
            if (event == null) {
                return;
            }
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            if (event.isSuccess()) {
                appBarLayout.setExpanded(true);
                if (!event.isLoadmore()) {
                    users.clear();
                }

                List<LoginUserBean> showUeserCollection = new LinkedList<LoginUserBean>();

                showUeserCollection.addAll(event.getShowUser());


                // With more results than columns, only the first columnCount users are kept and a
                // sentinel is appended at index columnCount. For example, with columnCount 5,
                // eight results yield 5 users plus the sentinel, 6 items in all, while five or
                // fewer results are all shown with no sentinel.
                if (columnCount != 0 && columnCount < showUeserCollection.size()) {
                    for (int i = 0; i <= columnCount; i++) {
                        if (columnCount == i) {
                            LoginUserBean item = new LoginUserBean();
                            // This nickname marks the sentinel item, and onItemClickListner
                            // compares against the same literal, so both must change together.
                            item.setNickname("更多-9999");
                            users.add(item);
                        } else {
                            users.add(showUeserCollection.get(i));
                        }
                    }
                } else {
                    users.addAll(showUeserCollection);
                }

                // The second text line and the strip are both hidden when the list is empty and
                // shown otherwise.
                if (users != null && users.size() > 0) {
                    lineTwoText.setVisibility(View.VISIBLE);
                } else {
                    lineTwoText.setVisibility(View.GONE);
                }

                userAdapter.updateWithClearTwo(users);
                userAdapter.notifyDataSetChanged();
                // Returns to the first cell so a new search is not shown scrolled partway along.
                userRecycler.scrollToPosition(0);

                if (users == null || users.size() == 0) {
                    userRecycler.setVisibility(View.GONE);
                } else {
                    userRecycler.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (userAdapter != null) {
                LoginUserBean item = userAdapter.getItems(position);
                if (item == null) {
                    return;
                }
                // The sentinel opens the full user list for the current keyword; any other item
                // opens that user's home page, passing the id as a string.
                if ("更多-9999".equals(item.getNickname())) {
                    CommonUtils.toUniverseSearchUserActivity(getActivity(), keyword);
                } else {
                    CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), "" + item.getId(), CommonUtils.getName(item.getId(), item.getNickname()), "");
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event == null) {
            return;
        }
        try {
            // This event only redraws the strip; the list contents stay as they are.
            userAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Created during construction, before fragments is assigned, and only reads fragments once the
     * ViewPager queries it after initData attaches it.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * The last text sent as a query, which is also the keyword forwarded when the sentinel is
     * tapped.
     */
    String keyword = "";

    /**
     * 监听软键盘的变化
     */
    private void watchSoftKeyboard() {
        try {
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    //r will be populated with the coordinates of your view that area still visible.
                    titleLayout.getWindowVisibleDisplayFrame(r);

                    // Root view height minus the bottom of the visible frame; for example, a
                    // 2000px root with the visible bottom at 1200 gives 800, which counts as open.
                    int heightDiff = titleLayout.getRootView().getHeight() - r.bottom;
                    if (heightDiff > 200) { // if more than 200, means the keyboard is open
                        // Posts on every layout pass, not only when the state flips, so
                        // subscribers may receive the same state repeatedly.
                        EventBusHelper.post(SoftKeyboardEvent.pullSuccess(true, ""));
                    } else {//软件盘关闭
                        EventBusHelper.post(SoftKeyboardEvent.pullSuccess(false, ""));
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 设置软键盘 回退事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the keyboard shows posts a closed-keyboard event instead of leaving;
            // otherwise closeOpration runs. Returning true consumes the key in both cases.
            if (isSoftShowing()) {
                EventBusHelper.post(SoftKeyboardEvent.pullSuccess(false, ""));
            } else {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }
}
