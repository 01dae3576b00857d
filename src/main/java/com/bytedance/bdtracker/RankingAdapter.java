/*
 * Builds ranked rows for a list of BoughtCartoon entries: a sized cover, name, author nickname,
 * latest chapter label, a rank badge and a row of tag chips. The ranking timestamp set through
 * setTime is shown only on the first row. Tag chip views are created lazily and kept in each row's
 * holder, growing to the largest tag count that row has shown. On every bind, bindTags reattaches
 * the first tags.size() of those views. Taps are forwarded to the listener from setItemListner
 * when one is set.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 排行列表
 */
public class RankingAdapter extends BaseListAdapter<BoughtCartoon> {

    /**
     * Ranking timestamp from setTime; scaled by 1000 before DateTimeUtils.getRankingTime formats
     * it. Defaults to 0.
     */
    private long time = 0;

    private RankingClickListener listener;

    public RankingAdapter(Context context) {
        super(context);
    }


    public RankingAdapter(Context context, List<BoughtCartoon> results) {
        super(context, results);
    }

    public void setItemListner(RankingClickListener listener){
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_ranking, null);
        }
        RankingHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }
        final BoughtCartoon item = getDaList().get(position);
        if (item == null) {
            return convertView;
        }

        try{
            // The cover gets a width of dip2px(90) and a height that LayoutScaleUtils.getAnoHeigh
            // derives from that width with the constants 630 and 840; the resize is skipped if
            // either result is 0.
            int dp90 = DensityUtils.dip2px(getContext(),90);
            int dp120 = LayoutScaleUtils.getAnoHeigh(630,840,dp90);

            if (dp90 != 0 && dp120 != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
                if (params != null) {
                    params.height = dp120;
                    params.width = dp90;
                    holder.coverView.setLayoutParams(params);
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

        holder.nameView.setText(item.getName());
        CommonUtils.setTextViewSize(holder.nameView);

        try{
            // Reloads only when the cover URL differs from the one stored in the view's show_img
            // tag, so recycled rows showing the same cover skip the request.
            if (!item.getCover().equals(holder.coverView.getTag(R.id.show_img))) {
                getBitmap(holder.coverView,item.getCover(),0,0,0);
                holder.coverView.setTag(R.id.show_img, item.getCover());
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

        holder.updateTimeLayout.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.updateTimeView.setText(DateTimeUtils.getRankingTime(time*1000));
        // Every branch sets both background and text because a recycled row may carry another
        // rank's badge: positions 0 to 2 get a drawable with empty text, later ones clear the
        // background and show position+1, so position 3 reads 4.
        if(position == 0){
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_one);
            holder.continueView.setText("");
        }else if (position == 1){
            holder.continueView.setText("");
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_two);
        }else if (position == 2){
            holder.continueView.setText("");
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_three);
        }else{
            holder.continueView.setBackgroundResource(0);
            holder.continueView.setText("" + (position+1));
        }

        Author author = item.getAuthor();
        if(author != null){
            holder.userView.setText(author.getNickname());
        }

        holder.updateNameView.setText("更新至"+item.getLatest_chapter_name());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null && item != null){
                    listener.Click(item);
                }
            }
        });

        // Chip views are detached from the layout before rebinding, since a view already attached
        // to a parent cannot be added again.
        holder.tagLayout.removeAllViews();

        if(item != null){
            List<TagBean> tags = item.getTags();
            if (tags != null && tags.size() > 0) {
                // Adds only the shortfall: a holder with 2 chip views and an item with 5 tags
                // inflates 3 more; a holder with more views than tags keeps the extras unused.
                if (holder.tagViews.size() < tags.size()) {
                    int size = tags.size() - holder.tagViews.size();
                    for (int i = 0; i < size; i++) {
                        View view = createTagView();
                        holder.tagViews.add(view);
                    }
                }
            }
            this.bindTags(tags, position, holder.tagLayout, holder.tagViews);

        }

        return convertView;
    }



    /**
     * 标签添加
     */
    private void bindTags(List<TagBean> tags, int position, LinearLayout tagLayout, List<View> tagViews) {
        // Attaches one cached chip per tag, in tag order; the caller has already grown tagViews to
        // at least tags.size() entries.
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            View view = tagViews.get(i);
            view = bindTagItem(view, tags.get(i));
            tagLayout.addView(view);

        }

    }


    /**
     * 标签赋值
     */
    private View bindTagItem(View view, TagBean tagBean) {
        // Fills one chip with the tag name and a fixed text colour; a null tag hides the chip's
        // inner layout but still returns the view for attaching.
        if (view == null) {
            return view;
        }
        LinearLayout layoutView = view.findViewById(R.id.ll_update_add_mark_item);
        TextView nameView = view.findViewById(R.id.tv_cartoon_mark);
        if (tagBean == null) {
            layoutView.setVisibility(View.GONE);
            return view;
        }
        nameView.setText(tagBean.getName());
        if (getContext() != null) {
            nameView.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
        }

        return view;
    }


    private View createTagView() {
        return View.inflate(getContext(), R.layout.item_main_update_add_mark, null);
    }

    /**
     * The holder is stored in the view's tag so view lookups and the chip cache survive recycling.
     */
    private RankingHolder getHolder(View convertView) {
        RankingHolder holder = (RankingHolder) convertView.getTag();
        if (holder == null) {
            holder = new RankingHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    public void setTime(long time) {
        this.time = time;
    }

    class RankingHolder {
        private TextView nameView,userView,updateNameView,continueView,updateTimeView;
        private ImageView coverView;
        private LinearLayout tagLayout,updateTimeLayout,rootLayout;
        /**
         * Chip views owned by this row, reused across binds and never shrunk.
         */
        public List<View> tagViews = new ArrayList<>();
        RankingHolder(View view) {
            nameView = view.findViewById(R.id.tv_ranking_book_name);
            userView = view.findViewById(R.id.tv_ranking_user_name);
            updateNameView = view.findViewById(R.id.tv_ranking_update_name);
            continueView = view.findViewById(R.id.tv_ranking_continue_look);
            updateTimeView = view.findViewById(R.id.tv_ranking_update_time);
            coverView = view.findViewById(R.id.iv_ranking_img);
            tagLayout = view.findViewById(R.id.ll_ranking_add_mark);
            updateTimeLayout = view.findViewById(R.id.ll_ranking_update_time);
            rootLayout = view.findViewById(R.id.layout_main);
        }
    }


    public interface RankingClickListener{
        void Click(BoughtCartoon item);
    }
}
