/*
 * Binds chapter rows for a chapter-choice list: each row shows the chapter title, a lock icon and
 * a background that marks the row whose chapter id equals chapterId. getView reuses or inflates a
 * row, gets its ChapterHolder from the view tag, then fills it, and updateBackground picks the
 * lock icon from the chapter's price and purchase flag together with the two VIP flags. The VIP
 * flags and the listener are read at bind or tap time, so set them before the list is shown; the
 * tap handler calls itemListener directly.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ChapterChooseAdapter2 extends BaseListAdapter<ChapterInfo> {

    /**
     * Id of the current chapter; only the three-argument constructor sets it, so with the other
     * constructors it stays 0.
     */
    int chapterId = 0;

    /**
     * Paid chapters count as unlocked only when this flag and vip are both true, or when the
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

    public ChapterChooseAdapter2(Context context) {
        super(context);
    }

    /**
     * Chooses between the light and the dark colour and drawable set; false unless the
     * three-argument constructor sets it.
     */
    boolean   lightStyle;//是否浅色样式
    public ChapterChooseAdapter2(Context context, int chapterId, boolean lightStyle) {
        super(context);
        this.chapterId = chapterId;
        this.lightStyle=lightStyle;
    }

    public ChapterChooseAdapter2(Context context, List<ChapterInfo> daList) {
        super(context, daList);
    }

    private ChapterClickListener itemListener;

    public void setItemListner(ChapterClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that still carries the previous item's title,
        // colours and icons, so every property below is set again.
        View mView = convertView;
        try {
            if (null == mView) {
                mView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_cartoon_list_choose, null);
            }
            final ChapterHolder holder = getHolder(mView);
            // With no data list the row is returned unbound.
            if (null == getDaList()) {
                return mView;
            }
            final ChapterInfo dto = getDaList().get(position);
            if (null == dto) {
                return mView;
            }
            holder.nameText.setText(dto.getTitle());
            updateBackground(holder, dto);
            // A new listener is made on each bind so that it captures this row's own dto and
            // position rather than those of the item the recycled view showed before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.Click(dto, position);
                }
            });
            holder.nameText.setTextColor(lightStyle?getContext().getResources().getColor(R.color.bg_333333):getContext().getResources().getColor(R.color.comm_gray_lower));
            // The current chapter gets the highlighted background and every other row the plain
            // one, in the variant that matches lightStyle.
            if (chapterId == dto.getId()) {
                if(lightStyle){
                    holder.nameText.setBackgroundResource(R.drawable.shape_red_e89b00_bg);
                }else {
                    holder.nameText.setBackgroundResource(R.drawable.shape_red_e89b00_two_bg);
                }
            } else {
                if(lightStyle){
                    holder.nameText.setBackgroundResource(R.drawable.shape_choose_chapter_item_bg);
                }else {
                    holder.nameText.setBackgroundResource(R.drawable.shape_choose_chapter_item_two_bg);
                }
            }
        } catch (Exception e) {
            // Any exception while binding goes to CommonUtils.getException, and the row is still
            // returned, possibly only partly filled.
            CommonUtils.getException(e);
        }
        return mView;
    }

    /**
     * Free chapters (price 0) get no lock icon, since resource 0 clears the background. Example:
     * price 5, purchased 0, belongVip true and vip false gives the locked icon, while purchased 1
     * gives the unlocked icon, and the variant ending in "two" is used when the chapter is the
     * current one.
     */
    private void updateBackground(ChapterHolder holder, ChapterInfo data) {
        try {
            if (data.getPrice() == 0) {
                holder.lockText.setBackgroundResource(0);
            } else if ((isBelong_vip() && isIs_vip()) || data.getPurchased() == 1) {
                if (chapterId == data.getId()) {
                    holder.lockText.setBackgroundResource(R.drawable.icon_chapter_no_locked_two);
                } else {
                    holder.lockText.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                }
            } else {
                holder.lockText.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The holder is cached in the view tag, so the findViewById lookups run only once per inflated
     * row.
     */
    private ChapterHolder getHolder(View mView) {
        ChapterHolder holder = (ChapterHolder) mView.getTag();
        if (null == holder) {
            holder = new ChapterHolder(mView);
            mView.setTag(holder);
        }
        return holder;
    }

    class ChapterHolder {
        private RelativeLayout itemLayout;
        private TextView nameText,lockText;

        ChapterHolder(View mView) {
            itemLayout = (RelativeLayout) mView
                    .findViewById(R.id.ll_cartoon_choose_item);
            nameText = (TextView) mView
                    .findViewById(R.id.tv_show_chapter_name);
            lockText =(TextView) mView
                    .findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
        }
    }

    public interface ChapterClickListener {
        void Click(ChapterInfo info, int poosition);
    }

}
