/*
 * Shows buyable chapter entries as single text cells and tracks which one is chosen. A tap calls
 * setChosenPosition, which sets choose on the tapped item and clears it on the rest. It then
 * notifies the ChapterClickListener with the tapped item and calls notifyDataSetChanged, so every
 * cell redraws its background from its choose flag.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ChapterSelectAdapter extends BaseListAdapter<ChapterItem> {


    private ChapterClickListener itemListener;

    public void setItemListner(ChapterClickListener itemListner) {
        this.itemListener = itemListner;
    }

    public ChapterSelectAdapter(Context context) {
        super(context);
    }

    public ChapterSelectAdapter(Context context, List<ChapterItem> daList) {
        super(context, daList);
    }

    public ChapterSelectAdapter(Context context, Handler handler) {
        super(context, handler);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_number_buy_chapter, null);
        }
        ViewHolder viewHolder = getViewHolder(convertView);
        if (null == getDaList()) return convertView;
        final ChapterItem item = getDaList().get(position);
        if (null == item) return convertView;
        // The cell text is the title, a line break, then the price.
        viewHolder.contentText.setText(item.getTitle()+"\n"+ item.getPrice());
        viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose flags are updated before the listener runs, so the listener already
                // sees the new selection in the list.
                setChosenPosition(position);
                itemListener.onClick(item);
                notifyDataSetChanged();
            }
        });
        // The background depends only on the item's choose flag, which setChosenPosition keeps in
        // step with the last tap.
        if(item.isChoose()){  //已选择
            viewHolder.contentText.setBackgroundResource(R.drawable.shape_bg_fffceb_8);
        }else{
            viewHolder.contentText.setBackgroundResource(R.drawable.shape_bg_f5f5f5_8);
        }
        return convertView;
    }

    /**
     * Null items are skipped and keep their flag; a position outside the list clears choose on
     * every item.
     */
    private void setChosenPosition(int position) {
        if (null == getDaList() || getDaList().size()<=0) return;
        for (int i = 0; i < getDaList().size(); i++) {
            ChapterItem item = getDaList().get(i);
            if (null == item) continue;
            if(i == position){
                item.setChoose(true);
            }else{
                item.setChoose(false);
            }
        }
    }


    class ViewHolder {
        private TextView contentText;

        ViewHolder(View view) {
            contentText = view.findViewById(R.id.tv_show_content);
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    public interface ChapterClickListener {
        void onClick(ChapterItem item);
    }
}
