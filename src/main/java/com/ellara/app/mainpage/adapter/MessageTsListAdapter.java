/*
 * Adapter for the complaint option grid: each row is one text label whose background shows whether
 * that option is chosen. It reads from the list given at construction or through setDate. On a tap
 * it passes the bound position and option to the listener set with setItemListner, which changes
 * the choose flags and asks for a redraw. The adapter keeps no selection state of its own.
 */
package com.ellara.app.mainpage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.app.R;
import com.ellara.app.mainpage.bean.ReportOptionBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;

import java.util.List;

public class MessageTsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type; getItemViewType is not overridden, so every row uses it.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private List<ReportOptionBean> dataList;
    private OnItemClickListener itemListener;
    Activity activity;
    int lastPosition = 0;
    int itemWidth;
    public MessageTsListAdapter(Activity activity, List<ReportOptionBean> list) {
        itemWidth= (ScreenUtils.getScreenWidth(activity)- DensityUtils.dip2px(activity,50F))/3;
        this.activity = activity;
        dataList = list;
    }

    /**
     * Swaps the backing list without notifying; callers follow it with notifyDataSetChanged.
     */
    public void setDate(List<ReportOptionBean> newDataList) {
        dataList = newDataList;
    }

    public List<ReportOptionBean> getDaList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_ts, parent, false);
            viewHolder = new ItemViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // An out-of-range position throws here and is caught below, which leaves the row
            // unbound.
            final ReportOptionBean any = getDaList().get(position);
            // A null entry leaves the recycled row showing whatever it held before.
            if (any==null){
                return;
            }
            if (holder instanceof MessageTsListAdapter.ItemViewHolder) {
                MessageTsListAdapter.ItemViewHolder itemViewHolder = (MessageTsListAdapter.ItemViewHolder) holder;
                itemViewHolder.titleView.setText(any.getTitle());
                // Chosen and unchosen options differ only in their background drawable.
                if (any.isChoose()) {
                    itemViewHolder.titleView.setBackgroundResource(R.drawable.btn_background_ffd611_17);
                } else {
                    itemViewHolder.titleView.setBackgroundResource(R.drawable.btn_background_eeeeee_17);
                }
                // The listener captures the position and item at bind time, and a new listener
                // replaces it on every bind.
                itemViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onClick(position, any);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return getDaList() == null ? 0 : getDaList().size();
    }

    public void setItemListner(OnItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * Receives the bound position and option; the receiver decides how the selection changes.
     */
    public interface OnItemClickListener {
        void onClick(int position, ReportOptionBean anyEntity);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            try {
                titleView=(TextView) view.findViewById(R.id.tv_title);
                view.setTag(R.id.Tag_RECOMMEND, view);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }
}
