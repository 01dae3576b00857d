/*
 * Binds chapter rows that show "sequence-title", a lock icon, a like count with its icon and a
 * publish-time text, and reports row taps and like taps through ChapterActionListener. getView
 * fills a ChapterPraiseHolder cached in the row's tag, and updateBackground chooses the lock icon
 * from the price, the purchase and VIP flags and the chapter's force-diamond flag. After a like
 * changes, updataView redraws only the like part of a row if it is on screen and always stores the
 * new ChapterInfo in the data list. The listener must be set before any tap, because both handlers
 * call it directly.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ChapterPraiseAdapter extends BaseListAdapter<ChapterInfo> {

    /**
     * Id of the current chapter, drawn in the his_text colour; only the three-argument constructor
     * sets it, so otherwise it stays 0.
     */
    int chapterId = 0;

    /**
     * Paid chapters show as unlocked only when this flag and vip are both true, or when the
     * chapter itself is purchased.
     */
    private boolean belongVip = false;

    private boolean vip;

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

    public ChapterPraiseAdapter(Context context) {
        super(context);
    }
    /**
     * Selects the light or dark text colour and divider colour; false unless the three-argument
     * constructor sets it.
     */
    boolean   lightStyle;//是否浅色样式
    public ChapterPraiseAdapter(Context context, int chapterId, boolean lightStyle) {
        super(context);
        this.chapterId = chapterId;
        this.lightStyle=lightStyle;
    }

    public ChapterPraiseAdapter(Context context, List<ChapterInfo> daList) {
        super(context, daList);
    }

    private ChapterActionListener itemListener;

    public void setItemListner(ChapterActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView still holds the old item's text, colours, icons and listeners, so
        // every one of them is reset below.
        View mView = convertView;
        try {
            if (null == mView) {
                mView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_cartoon_list_choose, null);
            }
            final ChapterPraiseHolder holder = getHolder(mView);
            // With no data list, or a null item at this position, the row is returned without
            // binding.
            if (null == getDaList()) {
                return mView;
            }
            final ChapterInfo dto = getDaList().get(position);
            if (null == dto) {
                return mView;
            }
            // The label joins the sequence and the title with a hyphen, e.g. sequence 12 and title
            // "Rain" give "12-Rain".
            holder.nameText.setText(dto.getSequence() + "-" + dto.getTitle());
            updateBackground(holder, dto);
            CommonUtils.setTextViewSize(holder.nameText);
            // Fresh listeners are made on each bind so they report this row's dto and position,
            // not those of the item the recycled view showed before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.Click(dto, position);
                }
            });
            // The base colour is set first; the branch below then sets the final colour, his_text
            // for the current chapter and the style's normal grey otherwise.
            holder.nameText.setTextColor(lightStyle?getContext().getResources().getColor(R.color.bg_333333):getContext().getResources().getColor(R.color.comm_gray_lower));
            if (chapterId == dto.getId()) {
                if(lightStyle){
                    holder.nameText.setTextColor(getContext().getResources().getColor(R.color.his_text));
                }else {
                    holder.nameText.setTextColor(getContext().getResources().getColor(R.color.his_text));
                }
            } else {
                if(lightStyle){
                    holder.nameText.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                }else {
                    holder.nameText.setTextColor(getContext().getResources().getColor(R.color.comm_gray_lower));
                }
            }
            holder.lineText.setBackgroundResource(lightStyle?R.color.bg_f5f5f5:R.color.bg_444444);

            // A chapter that PraiseUtils marks as liked shows one more than its stored count, e.g.
            // like_count 41 is shown through NumberFormatUtils as 42, with the filled icon.
            boolean isPraise = PraiseUtils.isPraise(dto.getId() + "", false);
            holder.praiseText.setText(NumberFormatUtils.getNumberStr((isPraise ? dto.getLike_count() + 1 : dto.getLike_count())) + "");
            Drawable praiseDrawable = getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
            holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
            holder.praiseText.setCompoundDrawablePadding(5);
            holder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.Like(dto, position);
                }
            });
            // The publish time goes through DateTimeUtils.getDelEndDate before it is shown.
            holder.timeText.setText(DateTimeUtils.getDelEndDate(dto.getPublish_at()));
        } catch (Exception e) {
            // Any exception while binding goes to CommonUtils.getException, and the row is still
            // returned, possibly only partly filled.
            CommonUtils.getException(e);
        }
        return mView;
    }

    /**
     * With a price of 0 the lock icon is cleared. Paid chapters that are unlocked by VIP or by
     * purchase get the unlocked icon, and other paid chapters get the locked one. When
     * isForce_diamond is true, the "two" variant of each icon is used. Example: price 3, purchased
     * 0, VIP flags false and force_diamond true gives icon_chapter_locked_hide_two.
     */
    private void updateBackground(ChapterPraiseHolder holder, ChapterInfo data) {
        try {
            boolean isForce_diamond = data.isForce_diamond();
            if (data.getPrice() == 0) {
                holder.lockText.setBackgroundResource(0);
            } else if ((isBelong_vip() && isIs_vip()) || data.getPurchased() == 1) {

                if (chapterId == data.getId()) {
                    holder.lockText.setBackgroundResource(isForce_diamond ? R.drawable.icon_chapter_no_locked_two_two : R.drawable.icon_chapter_no_locked);

                } else {
                    if(lightStyle){
                        holder.lockText.setBackgroundResource(isForce_diamond ? R.drawable.icon_chapter_no_locked_two_two : R.drawable.icon_chapter_no_locked);
                    }else {
                        holder.lockText.setBackgroundResource(isForce_diamond ? R.drawable.icon_chapter_no_locked_two_two : R.drawable.icon_chapter_no_locked);
                    }
                }
            } else {
                if(lightStyle){
                    holder.lockText.setBackgroundResource(isForce_diamond ? R.drawable.icon_chapter_locked_hide_two : R.drawable.icon_chapter_locked_hide);
                }else {
                    holder.lockText.setBackgroundResource(isForce_diamond ? R.drawable.icon_chapter_locked_hide_two : R.drawable.icon_chapter_locked_hide);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Caching the holder in the view tag keeps the findViewById lookups to one set per inflated
     * row.
     */
    private ChapterPraiseHolder getHolder(View mView) {
        ChapterPraiseHolder holder = (ChapterPraiseHolder) mView.getTag();
        if (null == holder) {
            holder = new ChapterPraiseHolder(mView);
            mView.setTag(holder);
        }
        return holder;
    }

    class ChapterPraiseHolder {
        private TextView lineText;
        private TextView praiseText;
        private TextView timeText;
        private RelativeLayout itemLayout;
        private TextView nameText,lockText;

        ChapterPraiseHolder(View mView) {
            lineText = (TextView) mView.findViewById(R.id.tv_line);
            praiseText = (TextView) mView.findViewById(R.id.tv_cartoon_choose_praise);
            timeText = (TextView) mView.findViewById(R.id.tv_cartoon_choose_chapter_time);
            itemLayout = (RelativeLayout) mView
                    .findViewById(R.id.ll_cartoon_choose_item);
            nameText = (TextView) mView
                    .findViewById(R.id.tv_show_chapter_name);
            lockText =(TextView) mView
                    .findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
        }
    }

    /**
     * Click reports a tap on the whole row, and Like reports a tap on the like count.
     */
    public interface ChapterActionListener {
        void Click(ChapterInfo info, int poosition);

        void Like(ChapterInfo info, int poosition);
    }

    /**
     * Redraws the like icon and count for one row after a like changes, and stores dto in the data
     * list at index position - 1, so position is one above the data index. If the row is scrolled
     * off screen, only the list entry is replaced, and getView draws the new value when the row
     * comes back into view.
     */
    public void updataView(int position, ListView listView, ChapterInfo dto, boolean isPraise) {
        try {
            if(getContext()==null){
                return;
            }
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            if (position < visiblePosition || position > lastPosition) {
                getDaList().set(position - 1, dto);
                return;
            }
            //得到要更新的item的view
            View view = listView.getChildAt(position - visiblePosition);
            ChapterPraiseHolder holder = (ChapterPraiseHolder) view.getTag();
            Drawable praiseDrawable = getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
            holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(praiseDrawable, null, null, null);
            holder.praiseText.setCompoundDrawablePadding(5);
            // Unlike getView, the count here is written as a plain number without
            // NumberFormatUtils, again adding one when isPraise is true.
            holder.praiseText.setText((isPraise ? dto.getLike_count() + 1 : dto.getLike_count()) + "");
            getDaList().set(position - 1, dto);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {

        }
    }
}
