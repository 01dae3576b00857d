/*
 * Builds three-per-row grid cells for BoughtCartoon entries, each with a cover, a name and a
 * status line. The Context constructor computes the cell width and cover height once. getHolder
 * applies those sizes to the cover only when a holder is first created, since a recycled view
 * keeps its sizing. The status line shows the author nickname for items of type album and the
 * joined tag names otherwise. Taps go to the listener from setItemListner if one is set.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

/**
 * 三列样式
 */
public class ThreeColumnAdapter extends BaseListAdapter<BoughtCartoon> {

    /**
     * Cell width: screen width minus dip2px(18), divided by 3 with integer truncation; a 1080
     * screen with dip2px returning 54 gives 342.
     */
    int itemWidth = 0;
    /**
     * Cover height derived by LayoutScaleUtils.getAnoHeigh from itemWidth with the constants 630
     * and 840.
     */
    int itemHeight = 0;
    private ThreeColumnClickListener listener;


    public ThreeColumnAdapter(Context context) {
        super(context);
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int dp12 = DensityUtils.dip2px(context, 18);
            itemWidth = (screenWidth - dp12) / 3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(630,840,itemWidth);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }


    /**
     * Skips the size computation, so both sizes stay 0 and getHolder leaves the cover's layout
     * params untouched.
     */
    public ThreeColumnAdapter(Context context, List<BoughtCartoon> results) {
        super(context, results);
    }

    public void setItemListner(ThreeColumnClickListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_more_three_list, null);
        }
        ThreeColumnHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }
        final BoughtCartoon item = getDaList().get(position);
        if (item == null) {
            return convertView;
        }
        holder.nameView.setText(item.getName());
        CommonUtils.setTextViewSize(holder.nameView);

        // A recycled cell reloads only when the cover URL differs from the one stored in its
        // show_img tag; a null cover always reloads.
        if (item.getCover() == null || !item.getCover().equals(holder.coverView.getTag(R.id.show_img))) {
            getBitmap(holder.coverView, item.getCover(), 0, 0,itemWidth,itemHeight);
            holder.coverView.setTag(R.id.show_img, item.getCover());
        }
        String author = "";
        // album items show the author nickname (empty without an author); other types join every
        // tag name followed by three spaces, so tags A and B give "A   B   ".
        if("album".equals(item.getType())){
            if(item.getAuthor() != null){
                author = item.getAuthor().getNickname();
            }
        }else{
            if (item.getTags() != null && item.getTags().size() > 0){
                for (int i=0;i<item.getTags().size();i++){
                    author = author + item.getTags().get(i).getName() + "   ";
                }
            }
        }

        holder.statusView.setText(author);
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null && item != null){
                    listener.Click(item);
                }
            }
        });


        return convertView;
    }

    private ThreeColumnHolder getHolder(View convertView) {
        ThreeColumnHolder holder = (ThreeColumnHolder) convertView.getTag();
        if (holder == null) {
            holder = new ThreeColumnHolder(convertView);
            try {
                // Zero sizes, from a failed or skipped computation, leave the layout's own cover
                // size in place.
                if (itemWidth != 0 && itemHeight != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
                    if (params != null) {
                        params.height = itemHeight;
                        params.width = itemWidth;
                        holder.coverView.setLayoutParams(params);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            convertView.setTag(holder);
        }
        return holder;
    }

    class ThreeColumnHolder {
        private TextView statusView,nameView;
        private ImageView coverView;
        private LinearLayout layoutView;

        ThreeColumnHolder(View view) {
            statusView = view.findViewById(R.id.tv_show_status);
            nameView = view.findViewById(R.id.tv_ranking_book_name);
            coverView = view.findViewById(R.id.iv_ranking_img);
            layoutView = view.findViewById(R.id.layout_main);

        }
    }

    public interface ThreeColumnClickListener{
        void Click(BoughtCartoon item);
    }

}
