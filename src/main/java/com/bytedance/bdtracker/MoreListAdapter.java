/*
 * Binds BoughtCartoon entries to rows of the item_main_more_one_list layout, each showing a cover,
 * a name and a line of tag names, and reports row taps to a MoreListListener. The one-argument
 * constructor computes the cover size once from the screen width. That size is applied when a
 * row's holder is first created and passed to getBitmap on each cover load.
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

public class MoreListAdapter extends BaseListAdapter<BoughtCartoon> {

    private MoreListListener itemListener;

    public void setItemListner(MoreListListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Both stay 0 unless the one-argument constructor computes them. With zeros, getViewHolder
     * skips resizing and getBitmap receives 0 for both.
     */
    int ScreenWidth = 0;
    int ScreenHeight = 0;

    public MoreListAdapter(Context context) {
        super(context);
        try {
            ScreenWidth = ScreenUtils.getScreenWidth(context);
            // Height comes from LayoutScaleUtils.getAnoHeigh with 720, 404 and the full screen
            // width. A failure is logged, leaving both fields at 0, or only the width set if the
            // height call threw.
            ScreenHeight = LayoutScaleUtils.getAnoHeigh(720, 404, ScreenWidth);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    public MoreListAdapter(Context context, List<BoughtCartoon> daList) {
        super(context, daList);

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_more_one_list, null);
        MoreListViewHolder mViewHolder = getViewHolder(view);

        if (getDaList() == null)
            return view;
        final BoughtCartoon Bean = (BoughtCartoon) getDaList().get(i);
        if (Bean == null)
            return view;

        mViewHolder.nameView.setText(Bean.getName());
        CommonUtils.setTextViewSize(mViewHolder.nameView);

        // The cover is reloaded only when it differs from the URL stored under show_img, so a
        // recycled view showing the same cover is not reloaded.
        if (!Bean.getCover().equals(mViewHolder.coverView.getTag(R.id.show_img))) {
            getBitmap(mViewHolder.coverView, Bean.getCover(), 0, 0, ScreenWidth, ScreenHeight);
            mViewHolder.coverView.setTag(R.id.show_img, Bean.getCover());
        }

        // Each tag name is followed by three spaces, e.g. tags A and B give "A   B   ". With no
        // tags the text is set to empty, clearing any recycled value.
        String TagS = "";
        if (Bean.getTags() != null && Bean.getTags().size() > 0) {
            for (int j = 0; j < Bean.getTags().size(); j++) {
                TagS += ((TagBean) Bean.getTags().get(j)).getName() + "   ";
            }
        }
        mViewHolder.statusView.setText(TagS);

        mViewHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at tap time, so setItemListner may be called after rows
                // are bound.
                if (itemListener != null && Bean != null)
                    itemListener.Click(Bean);
            }
        });
        return view;
    }

    private MoreListViewHolder getViewHolder(View view) {
        MoreListViewHolder holder = (MoreListViewHolder) view.getTag();
        if (holder == null) {
            holder = new MoreListViewHolder(view);
            try {
                // Runs only when a holder is created, so the sizing is applied once per inflated
                // row view rather than on every bind.
                if (ScreenWidth != 0 && ScreenHeight != 0) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();//通过控件的父容器类型的布局参数
                    if (linearParams != null) {
                        linearParams.height = ScreenHeight;
                        linearParams.width = ScreenWidth;
                        holder.coverView.setLayoutParams(linearParams);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            view.setTag(holder);
        }
        return holder;
    }

    class MoreListViewHolder {
        private TextView statusView;
        private TextView nameView;
        private ImageView coverView;
        private LinearLayout layoutMain;


        MoreListViewHolder(View view) {
            statusView = (TextView) view.findViewById(R.id.tv_show_status);
            nameView = (TextView) view.findViewById(R.id.tv_ranking_book_name);
            coverView = (ImageView) view.findViewById(R.id.iv_ranking_img);
            layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
        }
    }

    public interface MoreListListener {
        void Click(BoughtCartoon Bean);
    }
}
