/*
 * Lists the user's own universe backgrounds in a grid and opens one when tapped. initData attaches
 * the adapter and requests the list through UniverseManager. The UniverseBgListEvent handler then
 * appends the beans to bgList, hands the list to the adapter and updates the empty state. A tap on
 * a cell opens the show screen for that bean, and a successful BgUpdateEvent closes this screen.
 * free unregisters from the bus and clears Glide.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.UniverseBgBean;

import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.UniverseBgListEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.UniverseBgAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseMineBgActivity extends StepNoSlidingActivity {

    public static final String TAG="AllUniverseMineBgActivity";
    GridView bgGridView;
    TextView backView;
    TextView titleView;
    UniverseBgAdapter adapter;
    /**
     * Beans accumulate across list events: the handler only appends, so a second event adds its
     * beans after the earlier ones instead of replacing them.
     */
    List<UniverseBgBean> bgList=new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_universe_get_update_bg);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initViews() {
        bgGridView = (GridView) generateFindViewById(R.id.gv_all_bg);
        backView = (TextView) generateFindViewById(R.id.back);
        titleView = (TextView) generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(backView);
        CommonUtils.setTextViewSize(titleView);
        bgGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgGridView.setVerticalScrollBarEnabled(false);
        bgGridView.setFastScrollEnabled(false);
    }

    @Override
    protected void initListeners() {
 }

    @Override
    protected void initData() {
        adapter=new UniverseBgAdapter(getActivity());
        // The click listener is set before the adapter is attached to the grid, so the first cells
        // drawn already report taps.
        adapter.setItemListner(itemClickListener);
        bgGridView.setAdapter(adapter);
        // TAG is passed to the request, but onEventMainThread(UniverseBgListEvent) does not check
        // it.
        UniverseManager.getInstance().doGetAllUniverseMineBg(getActivity(),TAG);
    }


    @Override
    public void free() {
       EventBusHelper.unregister(this);
        clearGlide();
    }



    /**
     * Runs on the main thread because it touches the adapter and views; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UniverseBgListEvent event) {
        if(event!=null){
            bgList.addAll(event.getUnicerseMineBgBeanBeans());
            adapter.reLoads(bgList);
            adapter.notifyDataSetChanged();
            // The empty state is driven by the accumulated size, so it shows only while no event
            // has yet added any beans.
            setEmptyState();
        }
    }


    private void setEmptyState(){
        try {
            // Wrapped so that an exception from setEmpty is reported through CommonUtils instead of
            // crashing the event handler.
            setEmpty(bgList.size());
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Every registered screen with this handler gets the same event, so a successful update posted
     * from the show screen closes this list as well; failed or null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BgUpdateEvent event) {
        if(event!=null&&event.isSuccess()){
            closeOpration();
        }
    }


    /**
     * A null item is ignored; otherwise the chosen bean is passed on to open the show screen.
     */
    UniverseBgAdapter.OnItemClickListener itemClickListener = new UniverseBgAdapter.OnItemClickListener() {
        @Override
        public void Click(UniverseBgBean item) {
            if(item!=null){
                CommonUtils.toAllUniverseShowMineBgActivity(getActivity(),item);
            }

        }
    };
}
