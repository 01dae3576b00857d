/*
 * Shows a rewards screen: a header with a horizontal seven-day sign-in strip, and a ListView of
 * daily tasks below it. initData wires both adapters and calls lazyLoad. lazyLoad requests the
 * task list once the fragment is both loaded and visible. The result arrives as a TaskListResult
 * event, and its name decides whether it replaces the list or marks the clicked task as rewarded.
 * Clicking a task stores it in currentTask and taskPosition, which that later reward event reads.
 * Registration with the event bus happens in onCreate and is undone in free.
 */
package com.ellara.app.mainpage.fragment.benefits;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.BenefitsTaskItem;
import com.bytedance.bdtracker.TaskListResult;
import com.bytedance.bdtracker.SignInDayItem;
import com.bytedance.bdtracker.BenefitsTaskAdapter;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.fragment.benefits.adapter.BenefitsSignAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BenefitsFragment extends StepOnInvisibleFragment implements View.OnClickListener{
    public static final String TAG = "BenefitsFragment";
    RecyclerView signRecyclerView;
    ListView taskListView;
    TextView topThreeText;
    TextView topTwoText;
    TextView topOneText;
    TextView twoOneText;
    TextView twoTwoText;
    TextView twoThreeText;
    TextView twoFourText;
    TextView twoFiveText;
    TextView twoSixText;
    View rootView;
    /**
     * Task last clicked in the list; set by taskClickListener and read when the reward event for
     * it arrives.
     */
    BenefitsTaskItem currentTask;
    private  View headView;
    /**
     * Backing list for the task adapter and the count passed to the empty-state view; it is
     * refilled on each successful task result.
     */
    private List<BenefitsTaskItem> dayTasks = new ArrayList<>();
    private BenefitsTaskAdapter taskAdapter;
    private  List<SignInDayItem> signDays = new ArrayList<>();
    private BenefitsSignAdapter signAdapter;

    /**
     * Every sign-in day opens the same ad activity with fixed arguments; the clicked position is
     * not used.
     */
    BaseRecyclerViewAdapter.ItemClickListener signClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClickListner(View view, int position) {
            CommonUtils.toADInAnimActivity(getActivity(),100,"签到成功",false,0);
        }
    };

    /**
     * Suffix of the event name that marks a reward result; at 0 the expected name is
     * "BenefitsFragment0".
     */
    int pendingIndex = 0;
    /**
     * Adapter index of currentTask; the matching ListView row is one higher because the header
     * takes row 0.
     */
    int taskPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so it is built only once;
        // onDestroyView detaches it so it can be returned again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_cartoon_benefits,null);
        }
       return  rootView;
    }

    @Override
    protected void initViews() {
        // The header is inflated without a parent; resetAdapters attaches it to the task list as a
        // ListView header.
        headView = View.inflate(getActivity(),R.layout.fragment_benefits_head,null);
        signRecyclerView = headView.findViewById(R.id.main_recycler_view);
        signRecyclerView .setOverScrollMode(View.OVER_SCROLL_NEVER);
        taskListView = rootView.findViewById(R.id.lv_content_task);
        taskListView .setOverScrollMode(View.OVER_SCROLL_NEVER);
        taskListView.setVerticalScrollBarEnabled(false);
        taskListView.setFastScrollEnabled(false);
        topThreeText = headView.findViewById(R.id.tv_benefits_top_three);
        topTwoText = headView.findViewById(R.id.tv_benefits_top_two);
        topOneText = headView.findViewById(R.id.tv_benefits_top_one);
        twoOneText = headView.findViewById(R.id.tv_benefits_two_one);
        twoTwoText = headView.findViewById(R.id.tv_benefits_two_two);
        twoThreeText = headView.findViewById(R.id.tv_benefits_two_three);
        twoFourText = headView.findViewById(R.id.tv_benefits_two_four);
        twoFiveText = headView.findViewById(R.id.tv_benefits_two_five);
        twoSixText = headView.findViewById(R.id.tv_benefits_two_six);
        CommonUtils.setTextViewSize(topThreeText);
        CommonUtils.setTextViewSize(topTwoText);
        CommonUtils.setTextViewSize(topOneText);
        CommonUtils.setTextViewSize(twoOneText);
        CommonUtils.setTextViewSize(twoTwoText);
        CommonUtils.setTextViewSize(twoThreeText);
        CommonUtils.setTextViewSize(twoFourText);
        CommonUtils.setTextViewSize(twoFiveText);
        CommonUtils.setTextViewSize(twoSixText);
    }

    @Override
    protected void initData() {

        // Runs before any adapter is set, so the header is added while the ListView has no
        // adapter; setAdapter(null) clears any earlier one first.
        resetAdapters();
        taskAdapter = new BenefitsTaskAdapter(getActivity());
        taskAdapter.setItemListner(taskClickListener);
        taskListView.setAdapter(taskAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL
                ,false);

        signRecyclerView.setLayoutManager(linearLayoutManager);
        signAdapter = new  BenefitsSignAdapter(getActivity(),signDays,  R.layout.item_mine_benefits_sign);
        signAdapter.setOnItemClickListner(signClickListener);
        signRecyclerView.setAdapter(signAdapter);
        // loaded is one of the two flags lazyLoad checks; the request is sent from here only if
        // the fragment is already visible.
        loaded = true;
        lazyLoad();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached root from its old parent lets createContentView hand the same view
        // to a new container without an already-has-parent error.
        if(rootView !=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }



    private BenefitsTaskAdapter.TaskClickListener taskClickListener = new BenefitsTaskAdapter.TaskClickListener() {
    @Override
    public void onClick(BenefitsTaskItem task ,int  index) {
      if(task == null){
          return;
      }
      // Only the last click is kept; a second click before the reward event arrives replaces the
      // task that will be credited.
      currentTask = task;
      taskPosition = index;
      // Switches the adapter into time display and redraws the whole list, not just the clicked
      // row.
      taskAdapter.setShowTime(true);
      taskAdapter.notifyDataSetChanged();
    }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskListResult event) {
        try {
            // The progress dialog is closed for every result, even one for another screen or a
            // null event.
            cancelOprationDialogFragment();
            if(event == null){
                return;
            }
            // A result named exactly TAG is the task list requested by lazyLoad and the login
            // handler; an empty list leaves the current rows untouched.
            if(TAG.equals(event.getNameStr())){
                List<BenefitsTaskItem> taskItems = event.getDayTaskList();
                if(taskItems == null || taskItems.size() == 0){
                    return;
                }
                if(event.isSuccess()){
                    try {
                        if(taskItems !=null && taskItems.size() >0){
                            // Drops at most one item, the first whose task id is 27; if getTask
                            // throws on the way, the exception is swallowed and nothing is
                            // removed.
                            for(int i = 0 ; i <taskItems.size(); i++){
                                if(27==(taskItems.get(i).getTask().getId())){
                                    taskItems.remove(taskItems.get(i));
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                    // dayTasks is cleared and refilled rather than reassigned, and the adapter is
                    // then reloaded from this same list.
                    dayTasks.clear();
                    dayTasks.addAll(taskItems);
                    refreshTaskList(dayTasks);
                }
            }else if((TAG + pendingIndex).equals(event.getNameStr())){
                if(currentTask !=null && currentTask.getTask() !=null){
                    // Credits the clicked task locally with one more completion and the bonus
                    // flag. With taskPosition 2, ListView row 3 is updated, since the header is
                    // row 0.
                    int num = currentTask.getComplete_count() +1;
                    currentTask.setComplete_count(num);
                    currentTask.setTake_bonus(true);
                    taskAdapter.updataView(taskPosition + 1, taskListView, currentTask);
                    CommonUtils.toTaskDialogActivity(getActivity(),currentTask.getTask().getCoin(),currentTask.getTask().getExp());
                }
            }
            updateEmptyState();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    private void refreshTaskList(List<BenefitsTaskItem> taskItems) {
        if(taskItems == null || taskItems.size() ==0){
            return;
        }
        // The sign-in strip is rebuilt from scratch each time the task list refreshes.
        initSignDays();
        taskAdapter.reLoad(taskItems);
        taskAdapter.notifyDataSetChanged();
    }

    boolean loaded2 = false;
    @Override
    public void lazyLoad() {
            if(loaded2){
                return;
            }
            // Both flags must hold: loaded is set in initData and visible by the base class, so an
            // early call before the views exist does nothing.
            if(!loaded || !visible){
            return;
        }
            // Without a network no request is sent, and only the empty state is updated from the
            // tasks already held.
            if(isHasNet(getActivity())){
                LoginPageManager.getInstance().doGetMineTask(getActivity(),"BenefitsFragment",1);
            }
            updateEmptyState();
    }

    @Override
    public void onInvisible() {
        try {
            if(taskAdapter !=null){
                // Stops the adapter's countdowns while the page is hidden.
                taskAdapter.cancelAllTimers();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if(event ==null){
            return;
        }
        // Refetches on any non-null login event, whether or not the page is visible.
        LoginPageManager.getInstance().doGetMineTask(getActivity(),"BenefitsFragment",1);
    }
    private void initSignDays() {
        try {
            signDays.clear();
            // Builds seven days with ids 0 to 6. Only day 0 gets "1" in git_url; the rest get
            // empty strings, and the image URL is empty for all.
            for(int i = 0 ; i < 7 ; i ++){
                SignInDayItem itemSign = new SignInDayItem();
                itemSign.setGit_url( i==0?"1":"");
                itemSign.setId(i);
                itemSign.setImg_url("");
                signDays.add(itemSign);
            }
            signAdapter.updateWithClearTwo(signDays);
            signAdapter.notifyDataSetChanged();
            signRecyclerView.scrollToPosition(0);
            // These header texts are fixed values here, not taken from the server result.
            twoTwoText.setText("1");
            twoFiveText.setText("70");
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    private void resetAdapters() {
        initSignDays();
        try {
            taskListView.setAdapter(null);
            addHeaderOrFooter(taskListView,"headview",headView);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    private void addHeaderOrFooter(ListView listView, String switchTag, View view) {
        switch (switchTag) {
            //如果有头部
            case "headview":
                // The count checks keep the header or footer from being added twice when
                // resetAdapters runs again.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onReady() {

    }

    private void updateEmptyState() {
        try {
            // The empty state is driven only by how many tasks are held, so a failed request
            // leaves the old count in place.
            setEmptyTwo(rootView,dayTasks.size());
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }


}
