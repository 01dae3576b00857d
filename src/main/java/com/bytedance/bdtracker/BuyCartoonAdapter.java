/*
 * Binds a list of BoughtCartoon records to rows inflated from item_mine__buy_cartoon_list. Each
 * row shows the name, the cover, the bought-chapter count and the latest chapter. Rows are
 * recycled: getView reuses a convertView and its cached CartoonViewHolder, and stores the cover
 * URL on the ImageView so the same image is not requested again. A tap on the row goes to the
 * CartoonClickListener given to setItemListner as Click, and a tap on the cancel view goes to it
 * as CancelAutomatic. Until that listener is set, taps do nothing.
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

public class BuyCartoonAdapter extends BaseListAdapter<BoughtCartoon> {
    public void setItemListner(CartoonClickListener listner) {
        this.listener = listner;
    }

    /**
     * Null until setItemListner is called; both click handlers test for null, so taps before that
     * are dropped.
     */
    private CartoonClickListener listener;

    public BuyCartoonAdapter(Context context, List<BoughtCartoon> da) {
        super(context, da);
    }

    public BuyCartoonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row to reuse, so a new one is inflated;
        // otherwise the old row is rebound with this position's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine__buy_cartoon_list, null);
        }
        CartoonViewHolder mHolder = getViewHolder(convertView);

        List<BoughtCartoon> da = getDaList();
        if (da == null) {
            return convertView;
        }
        BoughtCartoon item = da.get(position);
        if (item == null) {
            return convertView;
        }
        mHolder.nameView.setText(item.getName());
        //set book img
        try {
            // The cover URL last loaded into this ImageView is kept under the show_img tag; when
            // the new URL equals it, the load is skipped, so a recycled row showing the same item
            // again does not fetch the image a second time.
            if (!item.getCover().equals(mHolder.coverView.getTag(R.id.show_img))) {
                getBitmap(mHolder.coverView, item.getCover(),0,0,0);
                mHolder.coverView.setTag(R.id.show_img, item.getCover());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, chap_cnt 12 shows "已购买12话".
        mHolder.chapterCountView.setText("已购买" + item.getChap_cnt() + "话");
        // 更新至
        mHolder.latestChapterView.setText("更新至" + item.getLatest_chapter_name());


        // Listeners are replaced on every bind so each one captures the item now shown, not the
        // one the recycled row held before.
        mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null) {
                    listener.Click(item);
                }
            }
        });
        mHolder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null) {
                    listener.CancelAutomatic(item);
                }
            }
        });
        return convertView;
    }

    private CartoonViewHolder getViewHolder(View convertView) {

        // The first bind of a row finds no tag, builds the holder and stores it on the view; later
        // binds reuse it and skip the findViewById lookups.
        CartoonViewHolder mHolder = (CartoonViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new CartoonViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class CartoonViewHolder {
        private TextView nameView;
        private TextView chapterCountView;
        private TextView latestChapterView;
        private TextView cancelView;
        private ImageView coverView;
        private LinearLayout itemLayout;

        CartoonViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_ranking_book_name);
            chapterCountView = (TextView) convertView.findViewById(R.id.tv_ranking_user_name);
            latestChapterView = (TextView) convertView.findViewById(R.id.tv_ranking_update_name);
            cancelView = (TextView) convertView.findViewById(R.id.tv_cancel_automatic);
            coverView = (ImageView) convertView.findViewById(R.id.iv_ranking_img);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_main);
        }

    }

    public interface CartoonClickListener {
        void CancelAutomatic(BoughtCartoon item);

        void Click(BoughtCartoon item);
    }
}
