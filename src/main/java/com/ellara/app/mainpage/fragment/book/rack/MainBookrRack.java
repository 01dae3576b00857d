/*
 * Hosts a one-page ViewPager holding BookRackFragment under a header with titles and edit toggles,
 * and relays edit mode over EventBus. The pager is built lazily: initData marks the fragment
 * loaded and calls lazyLoad, which builds the pager only when it is both loaded and visible, and
 * pagerSetup stops it from being built twice. Tapping the book-rack edit layout flips editMode,
 * swaps the icon and posts a ShowNameResult named MARK_BOOKRACKFRAGMENT. A ShowNameResult named
 * MARK_BOOKRACKFRAGMENTBACK sets editMode and the icon from the event, so the header follows the
 * state the child reports.
 */
package com.ellara.app.mainpage.fragment.book.rack;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.LoginPageEvent;
import com.bytedance.bdtracker.AliasNameResult;
import com.bytedance.bdtracker.ShowNameResult;
import com.ellara.app.R;
import com.ellara.app.base.StepFragment;
import com.ellara.app.base.StepOnInvisibleFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBookrRack extends StepOnInvisibleFragment {


    /**
     * Names carried by ShowNameResult events. The plain names go to a child page and the BACK
     * names come back from it; DownFragment, for example, matches MARK_DOWNFRAGMENT and posts
     * MARK_DOWNFRAGMENTBACK.
     */
    public static final String MARK_BOOKRACKFRAGMENT = "BookRackFragment";


    public static final String MARK_BOOKRACKFRAGMENTBACK = "BookRackFragmentBack";

    public static final String MARK_DOWNFRAGMENT = "DownFragment";


    public static final String MARK_DOWNFRAGMENTBACK = "DownFragmentBack";


    public static final String MARK_DISCOVERFRAGMENT = "DiscoverFragment";


    public static final String MARK_DISCOVERFRAGMENTBACK = "DiscoverFragmentBack";


    /**
     * Inflated once and reused; onDestroyView detaches it so createView can return it again.
     */
    View rootView;
    private RadioButton downTitle, bookRackTitle;
    private ViewPager viewPager;
    private BookRackPagerAdapter pagerAdapter;
    /**
     * 发现 或则 我的书架的  编辑图标
     */
    private ImageView bookRackEditIcon;
    private ImageView downEditIcon;
    private LinearLayout bookRackEditLayout;
    private LinearLayout downEditLayout;
    /**
     * 我的书架是否在编辑状态,true为编辑，false正常
     */
    private boolean editMode = false;
    private boolean downEditMode = false;

    private boolean pagerReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in free().
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflation throws, the exception is logged and null is returned as the view.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_discover_or_bookrack, null);
            }
            return rootView;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }

    @Override
    protected void initView() {
        downTitle = (RadioButton) rootView.findViewById(R.id.rb_down_title);
        bookRackTitle = (RadioButton) rootView.findViewById(R.id.rb_book_rack_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_discover_or_book_rack);
        downEditIcon = (ImageView) rootView.findViewById(R.id.iv_discover_or_down_edit);
        bookRackEditIcon = (ImageView) rootView.findViewById(R.id.iv_discover_or_book_rack_edit);
        bookRackEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_discover_or_book_rack_edit);
        downEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_discover_or_down_edit);


    }

    @Override
    protected void initData() {
        // 懒加载
        loaded = true;
        // Having just set loaded, this builds the pager only if the fragment is also visible;
        // otherwise the pager waits for a later lazyLoad call.
        lazyLoad();
    }

    /**
     * Highlights the book-rack title and attaches an adapter built on the child fragment manager,
     * so the pages belong to this fragment. It then sets pagerSetup so that lazyLoad does not
     * repeat the setup.
     */
    private void initPager() {
        // 默认选中我的书架
        CommonUtils.setTextViewSize(bookRackTitle);
        pagerAdapter = new BookRackPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerSetup = true;
    }

    /**
     * Becomes true once the pager has its adapter; lazyLoad returns early from then on.
     */
    boolean pagerSetup = false;

    @Override
    protected void initListener() {
        bookRackEditLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the local edit flag, swaps the icon to match, and tells the book-rack page
                // the new state through EventBus.
                editMode = !editMode;
                updateEditIcon(bookRackEditIcon, editMode);
                EventBusHelper.post(ShowNameResult.pullSuccess(editMode, MainBookrRack.MARK_BOOKRACKFRAGMENT));
            }
        });
    }

    /**
     * 对编辑图标进行处理
     */
    private void updateEditIcon(ImageView editIcon, boolean editMode) {
        // Shows the quit icon while editing and the edit icon otherwise.
        editIcon.setImageResource(editMode ? R.drawable.ico_history_quit : R.drawable.icon_history_edit);
    }


    /**
     * 对标题进行处理
     */
    private void updateTitleStyles(boolean five, boolean six, boolean four) {
        // The first flag shows the book-rack edit layout and emphasises its title. The third flag
        // shows the down edit layout. When only the second flag is set, both titles are cleared;
        // when neither of the first two is set, the down title is emphasised.
        try {

            bookRackEditLayout.setVisibility(five ? View.VISIBLE : View.GONE);
            downEditLayout.setVisibility(four ? View.VISIBLE : View.GONE);
            if (five) {
                CommonUtils.setTextViewSize(bookRackTitle);
                CommonUtils.setClearTextViewSize(downTitle);
            } else if (six) {
                CommonUtils.setClearTextViewSize(bookRackTitle);
                CommonUtils.setClearTextViewSize(downTitle);
            } else {
                CommonUtils.setTextViewSize(downTitle);
                CommonUtils.setClearTextViewSize(bookRackTitle);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Supplies a single page: position 0 creates a new BookRackFragment and gives it this
     * fragment's step activity. Since getCount is 1, ViewPager asks only for position 0.
     */
    class BookRackPagerAdapter extends FragmentStatePagerAdapter {

        public BookRackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            StepFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new BookRackFragment();
                    fragment.setStepActivity(getStepActivity());
                    break;

                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void lazyLoad() {
        // Builds the pager at most once, and only after the view is loaded and the fragment is
        // visible.
        if (pagerSetup) {
            return;
        }
        if (!loaded || !visible) {
            return;
        }
        initPager();
    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    protected void onMessage(Message msg) {

    }

    /**
     * 控制删除，编辑（显示隐藏选中删除按钮）状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNameResult event) {
        if (event == null) {
            return;
        }
        boolean isedit = event.isShow();
        // Only the BACK name from the book-rack page updates editMode and the icon, which keeps
        // the header in step with the child.
        if (MainBookrRack.MARK_BOOKRACKFRAGMENTBACK.equals(event.getName())) {
            editMode = isedit;
            updateEditIcon(bookRackEditIcon, editMode);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginPageEvent event) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliasNameResult event) {

    }


}
