/*
 * Shows reward tasks with a name, a reward line, a note and an action button whose text,
 * background and colour show the task's claim state. bindButtonState derives that state from
 * take_bonus, complete_count and the task total. It is shared between getView and updataView.
 * updataView refreshes just the button of one visible row and writes the new item into the list. A
 * tap on the button is passed, with the item and position, to the OnTaskClickListener set through
 * setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class TaskAdapter extends BaseListAdapter<BenefitsTaskItem> {

    public void setItemListner(TaskAdapter.OnTaskClickListener listner) {
        this.listener = listner;
    }

    private OnTaskClickListener listener;

    public TaskAdapter(Context context, List<BenefitsTaskItem> da) {
        super(context, da);
    }

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_task, null);
        }
        TaskViewHolder mHolder = getViewHolder(convertView);

        List<BenefitsTaskItem> da = getDaList();
        if (da == null) {
            return convertView;
        }
        BenefitsTaskItem item = da.get(position);
        // A null item, or an item with no Task, returns the row without rebinding it.
        if (item == null) {
            return convertView;
        }
        Task task = item.getTask();
        if (task == null){
            return convertView;
        }
        mHolder.nameView.setText(task.getName());
        CommonUtils.setTextViewSize(mHolder.nameView );
        // For example, coin 10 and exp 5 show "金币+10 经验+5".
        mHolder.rewardView.setText("金币+" + task.getCoin() + " 经验+" + task.getExp());

        bindButtonState(mHolder,item);

        mHolder.noteView.setText(task.getNote());
        //点击
        mHolder.actionButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                listener.onClick(item,position);
            }
        });


        return convertView ;
    }

    /**
     * 绑定按钮
     * @param mHolder
     * @param item
     */
    private void bindButtonState(TaskViewHolder mHolder, BenefitsTaskItem item) {
        // The checks run in a fixed order: claimed first, then complete, then in progress. A task
        // whose bonus is taken shows 已领取 even if its count is below the total.
        if (item.getTask() != null){
            // Task 36 shows only claimed or claimable, never a count.
            if (item.getTask().getId() != 36){// id 为 36 的任务不显示进度
                if (item.isTake_bonus()){
                    mHolder.actionButton.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                    mHolder.actionButton.setText("已领取");
                    mHolder.actionButton.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));

                }else if (item.getComplete_count() >= item.getTask().getTotal()){
                    mHolder.actionButton.setText("领取");
                    mHolder.actionButton.setBackgroundResource(R.drawable.shape_login_button_bg);
                    mHolder.actionButton.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                }else {
                    mHolder.actionButton.setBackgroundResource(R.drawable.shape_item_white_aaa);
                    mHolder.actionButton.setText(item.getComplete_count()+"/"+item.getTask().getTotal());
                    mHolder.actionButton.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
                }
            }else{
                if (item.isTake_bonus()){
                    mHolder.actionButton.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                    mHolder.actionButton.setText("已领取");
                    mHolder.actionButton.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));

                }else {
                    mHolder.actionButton.setText("领取");
                    mHolder.actionButton.setBackgroundResource(R.drawable.shape_login_button_bg);
                    mHolder.actionButton.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                }
            }

        }
    }


    private TaskViewHolder getViewHolder (View convertView){

        // The tag holds the holder built on the first bind, which updataView also reads back.
        TaskViewHolder mHolder = (TaskViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new TaskViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class TaskViewHolder{
        private TextView noteView;
        private TextView nameView;
        private TextView rewardView;
        private TextView actionButton;


        TaskViewHolder (View convertView) {
            noteView = (TextView) convertView.findViewById(R.id.tv_iten_task_msg);
            nameView = (TextView) convertView.findViewById(R.id.tv_iten_task_name);
            rewardView = (TextView) convertView.findViewById(R.id.tv_iten_task_content);
            actionButton = (TextView) convertView.findViewById(R.id.tv_iten_task_status);

        }

    }
    public  interface OnTaskClickListener{
        void onClick(BenefitsTaskItem item,int position);
    }

    /**
     * Returns at once when there is no context. Otherwise it rebinds the button of a visible row
     * in place, without rebinding the whole list, and writes the item into the list at index
     * position - 1 in both branches.
     */
    public  void updataView (int position,ListView view, BenefitsTaskItem item){
        if (getContext() == null){
            return;
        }
       int firstPosition = view.getFirstVisiblePosition();
       int lastPosition = view.getLastVisiblePosition();
       // The child index is relative to the first visible row. For example, with first visible 4
       // and position 6, child 2 is updated.
       if (position >= firstPosition && position <= lastPosition){
           View v = view.getChildAt(position - firstPosition);
           TaskViewHolder mHolder = (TaskViewHolder) v.getTag();
           bindButtonState(mHolder,item);
           getDaList().set(position - 1,item);
       }else {
           getDaList().set(position - 1,item);
       }

    }
}
