/*
 * Fills a ListView with cartoon chapters delivered as CartoonDetailResult events on the event bus.
 * The fragment registers for events in onCreate and stays subscribed until free() is called.
 * createView inflates the layout once and returns the same root after that, initView finds the
 * list, and initData attaches an adapter over the shared chapters list. Incoming events update
 * that one list and refresh the adapter once it exists, so chapters received before initData still
 * appear when the adapter is built.
 */
package com.ellara.app.mainpage.fragment.details.cartoon;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.bytedance.bdtracker.ChapterChooseAdapter;
import com.bytedance.bdtracker.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.CartoonDetailResult;

/**
 * Chapter list for a cartoon detail page. It is filled only by CartoonDetailResult posts whose name
 * equals FRAGMENT_NAME_STR.
 */
public class CartoonDetailChooseFragment extends StepOnInvisibleFragment {
    public static String FRAGMENT_NAME_STR = "cartoon_detail_choose_fragment";
    View rootView;
    private List<ChapterInfo> chapters = new ArrayList<>();
    private ChapterChooseAdapter adapter;
    // Set once the adapter is attached; loading is for a load in flight.
    private boolean ready;
    private boolean loading;
    ListView chapterListView;

    @Override
    public void onInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received from here until free() unregisters.
        EventBusHelper.register(this);
    }

    @Override
    public void lazyLoad() {
        if (!ready || loading) {
            return;
        }
    }

    /**
     * Exceptions from setEmpty are printed and swallowed, so a failure in the empty view does not
     * stop the event handler after the list has been updated.
     */
    private void updateEmptyState() {
        try {
            setEmpty(rootView, chapters.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached and returned again on later calls, which only works because
        // onDestroyView detaches it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_cartoon_detail_choose,
                    null);

        }
        return rootView;
    }

    @Override
    protected void initView() {
        chapterListView = (ListView) rootView.findViewById(R.id.lv_content);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new ChapterChooseAdapter(getActivity());
        adapter.setItemListner(itemListener);
        // The adapter starts with whatever chapters events have already added, so data that
        // arrived while adapter was null is shown.
        adapter.reLoad(chapters);
        chapterListView.setAdapter(adapter);
        ready = true;
        lazyLoad();
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view that still has a parent cannot be added to a new container, so detaching here
            // lets the cached root be reused.
            parent.removeView(rootView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult event) {
        if (null == event) {
            return;
        }
        // Results for other screens share this event type and are filtered out by name.
        if (!FRAGMENT_NAME_STR.equals(event.getNameStr())) {
            return;
        }
        // A successful result replaces the list, and any other result appends to it: with 3
        // chapters held, a successful event carrying 5 leaves 5, and an unsuccessful one leaves 8.
        if (event.isSuccess()) {
            chapters.clear();
        }
        chapters.addAll(event.getMainCartoonDetailBaseBean().getChapters());
        // The adapter is null until initData runs, so only the list is updated before then.
        if (adapter != null) {
            adapter.reLoad(chapters);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private ChapterChooseAdapter.ChapterActionListener itemListener = new ChapterChooseAdapter.ChapterActionListener() {
        @Override
        public void Click(ChapterInfo bean, int position) {
        }

        @Override
        public void Like(ChapterInfo bean, int position) {
        }
    };
}
