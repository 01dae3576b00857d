/*
 * Shows chapter ranges as "first-last" sequence labels and colours the range at showPosition as
 * selected. sortMark swaps the two ends so the label follows the list's sort direction. Both
 * fields are plain state: setting them does not notify the adapter, so rows show the new values
 * only once they are bound again.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ChapterRange;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class CartoonShowChapterListHeaderAdapter extends BaseRecyclerViewAdapter<ChapterRange> {
    /**
     * Index of the highlighted range; the default 0 highlights the first one.
     */
    int showPosition=0;
    /**
     * False prints the first sequence before the end one; true reverses them.
     */
    boolean sortMark=false;

    public CartoonShowChapterListHeaderAdapter(Context context, List<ChapterRange> list, int layoutId) {
        super(context, list, layoutId);
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setSortMark(boolean sortMark){
        this.sortMark=sortMark;
    }


    public boolean isSortMark() {
        return sortMark;
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final ChapterRange entry, final int position) {

        try {
         RelativeLayout layoutShow=(RelativeLayout)holder.getView(R.id.rl_show_his);
            TextView chapter=(TextView)holder.getView(R.id.tv_main_his_title);
            // The views are fetched first, but a null entry returns before any is changed, so a
            // recycled row keeps its old text, colour and listener.
            if(null==entry)
                return;
            StringBuilder builder=new StringBuilder();
            // A range from sequence 1 to 20 reads "1-20"; with sortMark set it reads "20-1".
            if(!sortMark){
                builder.append(entry.getFirstBean().getSequence());
                builder.append("-");
                builder.append(entry.getEndBean().getSequence());
            }else{
                builder.append(entry.getEndBean().getSequence());
                builder.append("-");
                builder.append(entry.getFirstBean().getSequence());
            }
            chapter.setText(builder.toString());

            // Only the row whose bind position equals showPosition gets the highlight colour;
            // every other row is reset to grey, which clears recycled highlights.
            if(showPosition==position){
                chapter.setTextColor(getContext().getResources().getColor(R.color.bg_e89b00));
            }else{
                chapter.setTextColor(getContext().getResources().getColor(R.color.bg_999999));
            }

            // The position is captured at bind time, so a click reports the index the row had when
            // it was last bound.
            layoutShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
