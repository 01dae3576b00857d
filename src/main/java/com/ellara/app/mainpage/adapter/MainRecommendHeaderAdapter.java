/*
 * Shows reading-history cards: the comic's name, the last chapter's name and a horizontal cover
 * sized 130x80 dp. Clicks on a card go to itemClickListener with the position the card was bound
 * at. A missing comic or chapter leaves its part of the card blank or unchanged, and no exception
 * is caught while binding.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ReadHistoryEntry;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainRecommendHeaderAdapter extends BaseRecyclerViewAdapter<ReadHistoryEntry> {
    int coverWidth;
    int coverHeight;
    public MainRecommendHeaderAdapter(Context context, List<ReadHistoryEntry> list, int layoutId) {
        super(context, list, layoutId);
        try {
            // Converted once here. If it throws, a size stays 0 and is passed to getBitmap as 0.
            coverWidth = DensityUtils.dip2px(context, 130);
            coverHeight = DensityUtils.dip2px(context, 80);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final ReadHistoryEntry entry, final int position) {

        RelativeLayout layoutShow=(RelativeLayout)holder.getView(R.id.rl_show_his);
        ImageView cover=(ImageView)holder.getView(R.id.iv_main_his);
        TextView title=(TextView)holder.getView(R.id.tv_main_his_title);
        TextView other=(TextView)holder.getView(R.id.tv_main_his_other);
        // A null entry returns before any view is touched, so a recycled card keeps its old
        // contents.
        if(null==entry)
            return;

        // Without a comic the title is not reset and keeps whatever a recycled card showed.
        if (null != entry.getComic()) {
                title.setText(entry.getComic().getName());
            CommonUtils.setTextViewSize(title);
        }

        // Unlike the title, the chapter text is cleared when there is no chapter, so stale text
        // does not remain.
        if (null != entry.getChapter()) {
                other.setText(entry.getChapter().getName());
        } else {
                other.setText("");
        }

        // The getCover_h URL is kept as a tag under R.id.show_img, so the same image is not loaded
        // again into a recycled view. A null getCover_h() is not loaded.
        if (null != entry.getComic() && null != entry.getComic().getCover_h() && !(entry.getComic().getCover_h()).equals(cover.getTag(R.id.show_img))) {
            getBitmap(cover, entry.getComic().getCover_h(),0, coverWidth, coverHeight);
            cover.setTag(R.id.show_img, entry.getComic().getCover_h());
        }

        // The position is captured at bind time, so the click reports the index the card had when
        // it was last bound.
        layoutShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListner(holder.getRootView(), position);
                }
            }
        });
    }


}
