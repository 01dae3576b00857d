/*
 * Renders a comic's chapter rows: sequence number, title, publish date, like count and a lock
 * badge. The badge depends on price, purchase state, the two VIP flags and whether the row is the
 * current chapter. The current row is the one whose id equals showId, or the first row while
 * showId is "0", and it gets a highlighted background and text colour. Item clicks go to the
 * ItemActionListener set through setItemListner.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainCartoonDeiailsHeaderAdapter extends BaseRecyclerViewAdapter<ChapterInfo> {
    int coverWidth;
    int coverHeight;
    /**
     * Id of the chapter to highlight, kept as a String. "0" means none is chosen, and position 0
     * is treated as current.
     */
    String showId="0";
    private ItemActionListener itemListener;
    /**
     * Only unlocks paid chapters together with vip: both must be true.
     */
    private boolean belongVip=false;
    private boolean vip=false;

    /**
     * Receives the chapter entry and the bind position it was captured with.
     */
    public interface ItemActionListener {
        void Click(ChapterInfo er, int position);//点击

        void Like(ChapterInfo er, int position);//点击点赞
    }

    public MainCartoonDeiailsHeaderAdapter(Context context, List<ChapterInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setItemListner(MainCartoonDeiailsHeaderAdapter.ItemActionListener itemListner) {
        itemListener = itemListner;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public boolean isBelong_vip() {
        return belongVip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belongVip = belong_vip;
    }

    public boolean isIs_vip() {
        return vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.vip = is_vip;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final ChapterInfo entry, final int position) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_item_bg);
        TextView lock = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_no_locked);
        TextView name = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_name);
        TextView number = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_name_number);
        TextView time = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_time);
        TextView praise = (TextView) holder.getView(R.id.tv_cartoon_choose_praise);
        LinearLayout item = (LinearLayout) holder.getView(R.id.ll_cartoon_choose_item);
        // The views are fetched before the null check, but a null entry returns before any of them
        // is changed.
        if (null == entry)
            return;

        // Appending "" turns the int into text. Passing an int straight to setText would be read
        // as a string resource id.
        number.setText(entry.getSequence() + "");
        name.setText(entry.getTitle());
        CommonUtils.setTextViewSize(name);
        CommonUtils.setTextViewSize(number);
        time.setText(DateTimeUtils.getDelEndDate(entry.getPublish_at()));
        // When a local praise is recorded for this id, the count shown is like_count + 1 (99 shows
        // as 100) and the filled praise icon is used.
        boolean is = PraiseUtils.isPraise(entry.getId() + "", false);
        praise.setText(NumberFormatUtils.getNumberStr(is ? entry.getLike_count() + 1 : entry.getLike_count()) + "");

        Drawable dw = getContext().getResources().getDrawable(is ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
        praise.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
        // The padding is 5 raw pixels, not dp.
        praise.setCompoundDrawablePadding(5);

        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The listener is read at click time, so setItemListner must have been called before any
        // row is tapped.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.Click(entry, position);
            }
        });

        // With showId "42" only the entry with id 42 is current; with "0" only position 0 is,
        // whatever its id.
        boolean isPlay = false;
        if (showId.equals(entry.getId() + "")) {
            isPlay = true;
        } else if ("0".equals(showId) && position == 0) {
            isPlay = true;
        }
        try {
            // m picks the "_two" variant of whichever lock badge is chosen below.
            boolean m = entry.isForce_diamond();
            lock.setVisibility(View.VISIBLE);
            // A free chapter clears the badge. A paid one shows the unlocked badge if purchased ==
            // 1, if both VIP flags are set, or if it is the current row. Otherwise it shows the
            // locked badge.
            if (entry.getPrice() == 0) {
                name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                lock.setBackgroundResource(0);
            } else if (entry.getPurchased() == 1 || (isIs_vip()&& isBelong_vip()) || isPlay) {
                name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                lock.setBackgroundResource(m ? R.drawable.icon_chapter_no_locked_two : R.drawable.icon_chapter_no_locked);
            } else {
                name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                lock.setBackgroundResource(m ? R.drawable.icon_chapter_locked_hide_two : R.drawable.icon_chapter_locked_hide);
            }
            layout.setBackgroundResource(isPlay ? R.drawable.shape_bg_fff7d1_10 : R.drawable.shape_bg_f6f6f6_10);
            number.setTextColor(isPlay ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));
            // This replaces the name colour set in the branches above, so isPlay alone decides it.
            name.setTextColor(isPlay ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));
            time.setTextColor(isPlay ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    public void updataView(int position, RecyclerView recyclerView, ChapterInfo list, boolean isDown) {
    }


}
