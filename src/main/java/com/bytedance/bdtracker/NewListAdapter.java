/*
 * Builds rows for a list of NewListBean entries, where an entry with id -1 is a marker: its own
 * row is hidden, and the row before it shows its express container. The Context and Activity
 * constructor measures the screen once to get itemWidth. getView passes that width, with the item,
 * to CommonUtils.mShowNewListItem to fill the row's image area. Each inflated view keeps a
 * NewListHolder in its tag, so recycled rows skip view lookups. Row taps go to the listener from
 * setItemListner, which must be set before any row is tapped.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 最新列表
 */
public class NewListAdapter extends BaseListAdapter<NewListBean>{

    private NewListClickListener listener;
    /**
     * Ad list exposed through getmData and setmData; setmData replaces the list object rather than
     * copying into it, and the constructor empties it.
     */
    private List<TTNativeExpressAd> adList = new LinkedList<>();
    /**
     * Row content width: screen width minus dip2px(context,20); for example a 1080 screen with
     * dip2px returning 60 gives 1020. Stays 0 if setup fails or the list constructor is used.
     */
    int itemWidth = 0;
    int screenWidth = 0;
    private TTAdNative adNative;
    Activity activity;


    public List<TTNativeExpressAd> getmData() {
        return adList;
    }


    public void setmData(List<TTNativeExpressAd> mData) {
        this.adList = mData;
    }

    /**
     * Any exception during setup is caught silently, so fields assigned after the failing step
     * keep their defaults.
     */
    public NewListAdapter(Context context , Activity activity) {
        super(context);
        try {
            this.activity = activity;
            screenWidth = ScreenUtils.getScreenWidth(context);
            int padding = DensityUtils.dip2px(context,20);
            itemWidth = screenWidth - padding;
            adNative = AdSdkHelper.get().createAdNative(getContext());
            adList.clear();

        }catch (Exception e){}
    }

    /**
     * Skips screen measurement, so itemWidth stays 0 and activity stays null for adapters built
     * this way.
     */
    public NewListAdapter(Context context, List<NewListBean> results) {
        super(context, results);
    }

    public void setItemListner(NewListClickListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_new_list, null);
        }
        final NewListHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }

        try {
            final NewListBean item = getDaList().get(position);
            // An id of -1 marks an entry whose own row is hidden; a visible row shows its express
            // container only when the next entry has id -1. With ids [5, -1, 7], row 0 shows both
            // its layout and the container, row 1 shows nothing, and row 2 shows only its layout.
            if (item != null && item.getId() != -1){
                holder.expressContainer.setVisibility(View.GONE);
                holder.layoutView.setVisibility(View.VISIBLE);
                // True only when position+1 is a valid index: with size 3 and position 2, 2 >= 3
                // fails and no lookahead happens.
                if(getDaList() != null && getDaList().size()-1 >= position +1){
                    NewListBean nextBean = getDaList().get(position+1);
                     if( nextBean.getId() == -1){
                        holder.expressContainer.setVisibility(View.VISIBLE);
                     }
                }
            }else{
                // Hiding both parts leaves an empty row, and the early return skips text, images
                // and the click listener for marker entries.
                holder.expressContainer.setVisibility(View.GONE);
                holder.layoutView.setVisibility(View.GONE);
                return convertView;
            }
            holder.addImgLayout.setVisibility(View.VISIBLE);
            holder.oneShowView.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.nameView.setText(item.getTitle());
            CommonUtils.setTextViewSize(holder.nameView);
            // A bad publish time is reported on its own so the rest of the row still binds.
            try{
                holder.timeView.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(item.getPublish_at())));
            }catch (Exception e){
                CommonUtils.getException(e);
            }

            // Recycled rows still hold the previous item's image views, so they are cleared before
            // CommonUtils.mShowNewListItem adds this item's.
            holder.addImgLayout.removeAllViews();
            CommonUtils.mShowNewListItem(holder.addImgLayout,getContext(),item,itemWidth,item.getId());




            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(item);
                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }


        return convertView;
    }

    private NewListHolder getHolder(View convertView) {
        NewListHolder holder = (NewListHolder) convertView.getTag();
        if (holder == null) {
            holder = new NewListHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    class NewListHolder {
        FrameLayout expressContainer;
        private TextView oneShowView,timeView,nameView;
        private LinearLayout layoutView,addImgLayout;

        NewListHolder(View view) {
            expressContainer = view.findViewById(R.id.express_container);
            oneShowView = view.findViewById(R.id.tv_one_show);
            addImgLayout = view.findViewById(R.id.ll_add_img);

            layoutView = view.findViewById(R.id.layout_main);
            timeView = view.findViewById(R.id.tv_show_time);
            nameView = view.findViewById(R.id.tv_show_name);

        }
    }


    public interface NewListClickListener{
        void Click(NewListBean item);
    }
}
