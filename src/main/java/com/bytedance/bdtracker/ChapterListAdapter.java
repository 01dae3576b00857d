/*
 * Lists chapters in a chooser, highlighting the chapter whose id equals selectedId and showing a
 * lock icon for each chapter. getView sets the title, a text colour and a background chosen by
 * isLightTheme and the selection, plus a click handler that passes the chapter and position to the
 * ChapterClickListener. setLockIcon picks the icon from the price, the purchase state and the two
 * VIP flags set through setBelong_vip and setIs_vip.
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

public class ChapterListAdapter extends BaseListAdapter<ChapterInfo> {


    private ChapterClickListener itemListener;

    public void setItemListner(ChapterClickListener itemListner) {
        this.itemListener = itemListner;
    }

    /**
     * This stays 0 unless the three-argument constructor sets it, so otherwise no row is
     * highlighted unless a chapter has id 0.
     */
    int selectedId = 0;

    public ChapterListAdapter(Context context) {
        super(context);
    }

    public ChapterListAdapter(Context context, int selectedId, boolean isLightTheme) {
        super(context);
        this.selectedId = selectedId;
        this.isLightTheme = isLightTheme;
    }

    public ChapterListAdapter(Context context, List<ChapterInfo> daList) {
        super(context, daList);
    }

    /**
     * Read through isIs_vip; when both this and belong_vip are true, every paid chapter counts as
     * unlocked.
     */
    private boolean vip;

    public boolean isBelong_vip() {
        return belong_vip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belong_vip = belong_vip;
    }

    /**
     * Both VIP flags default to false, so until both are set a paid chapter shows as unlocked only
     * when its purchased value is 1.
     */
    private boolean belong_vip = false;

    public boolean isIs_vip() {
        return vip;
    }

    public void setIs_vip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Chooses between the two sets of colours and backgrounds; it is false with every constructor
     * except the three-argument one.
     */
    boolean isLightTheme;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binding errors are passed to CommonUtils, and the row is returned partly bound.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_list_choose, null);
            }
            ViewHolder viewHolder = getViewHolder(convertView);
            if (null == getDaList()) return convertView;
            final ChapterInfo info = getDaList().get(position);
            if (null == info) return convertView;
            viewHolder.nameText.setText(info.getTitle());
            setLockIcon(viewHolder, info);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.Click(info, position);
                }
            });
            viewHolder.nameText.setTextColor(isLightTheme ? getContext().getResources().getColor(R.color.bg_333333) : getContext().getResources().getColor(R.color.comm_gray_lower));
            // A background is set on every bind, in each branch, so a recycled row never keeps the
            // previous chapter's highlight.
            if (selectedId == info.getId()) {
                if (isLightTheme) {
                    viewHolder.nameText.setBackgroundResource(R.drawable.shape_red_e89b00_bg);
                } else {
                    viewHolder.nameText.setBackgroundResource(R.drawable.shape_red_e89b00_two_bg);
                }
            } else {
                if (isLightTheme) {
                    viewHolder.nameText.setBackgroundResource(R.drawable.shape_choose_chapter_item_bg);
                } else {
                    viewHolder.nameText.setBackgroundResource(R.drawable.shape_choose_chapter_item_two_bg);
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return convertView;
    }

    /**
     * Free chapters clear the icon with resource 0. A paid chapter counts as unlocked when both
     * belong_vip and vip are true, or when its purchased value is 1, and the selected chapter then
     * gets its own unlocked icon. Any other paid chapter shows the locked icon.
     */
    private void setLockIcon(ViewHolder viewHolder, ChapterInfo info) {
        try {
            if (info.getPrice() == 0) {  //免费
                viewHolder.lockIcon.setBackgroundResource(0);
            } else if ((isBelong_vip() && isIs_vip()) || info.getPurchased() == 1) {  //VIP或已购买
                if (selectedId == info.getId()) {
                    viewHolder.lockIcon.setBackgroundResource(R.drawable.icon_chapter_no_locked_two);
                } else {
                    viewHolder.lockIcon.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                }
            } else {//未购买
                viewHolder.lockIcon.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }


    class ViewHolder {
        private TextView lockIcon;
        private RelativeLayout container;
        private TextView nameText;

        ViewHolder(View view) {
            container = view.findViewById(R.id.ll_cartoon_choose_item);
            nameText = view.findViewById(R.id.tv_show_chapter_name);
            lockIcon = view.findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
        }
    }

    /**
     * Each inflated row stores its ViewHolder as the tag, so recycled rows skip findViewById.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }


    public interface ChapterClickListener {
        //点击
        void Click(ChapterInfo item, int position);


    }
}
