/*
 * Binds BoughtCartoon records to rows inflated from item_mine_cancel_automatic_buy_cartoon. Each
 * row shows the name, the cover, the author's nickname and the latest chapter. getView reuses a
 * recycled row together with the CancelViewHolder stored in its tag. The cover URL is cached on
 * the ImageView so an unchanged cover is not reloaded. Row taps and taps on the cancel view are
 * passed with the row's item to the CancelClickListener set through setItemListner, as Click and
 * CancelAutomatic.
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

public class CancelAutomaticAdapter extends BaseListAdapter<BoughtCartoon> {
    public void setItemListner(CancelClickListener listner) {
        this.listener = listner;
    }

    /**
     * Stays null until setItemListner runs, and while it is null the click handlers ignore taps.
     */
    private CancelClickListener listener;

    public CancelAutomaticAdapter(Context context, List<BoughtCartoon> da) {
        super(context, da);
    }

    public CancelAutomaticAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when the list offers no recycled row; a reused row keeps its holder in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_cancel_automatic_buy_cartoon, null);
        }
        CancelViewHolder mHolder = getViewHolder(convertView);

        List<BoughtCartoon> da = getDaList();
        if (da == null) {
            return convertView;
        }
        BoughtCartoon item = da.get(position);
        if (item == null) {
            return convertView;
        }
        mHolder.nameView.setText(item.getName());
        //  set book img
        try {
            // The last loaded cover URL is stored under the show_img tag of this ImageView, so the
            // request runs only when the URL differs. Any exception raised while loading is
            // printed and the rest of the row is still bound.
            if (!item.getCover().equals(mHolder.coverView.getTag(R.id.show_img))) {
                getBitmap(mHolder.coverView, item.getCover(),0,0,0);
                mHolder.coverView.setTag(R.id.show_img, item.getCover());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Author author = item.getAuthor();
        // The author line is written only when the item carries an Author.
        if (author !=null)
            mHolder.authorView.setText(author.getNickname());
        // For example, latest_chapter_name "第8话" shows "更新至第8话".
        mHolder.updateView.setText("更新至" + item.getLatest_chapter_name());


        // The handlers are rebuilt on every bind so the captured item always matches the row's
        // current position.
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

    private CancelViewHolder getViewHolder(View convertView) {

        // Reuses the holder cached in the view tag and creates it on the first bind of a row.
        CancelViewHolder mHolder = (CancelViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new CancelViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class CancelViewHolder {
        private TextView nameView;
        private TextView authorView;
        private TextView updateView;
        private TextView cancelView;
        private ImageView coverView;
        private LinearLayout itemLayout;

        CancelViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_ranking_book_name);
            authorView = (TextView) convertView.findViewById(R.id.tv_ranking_user_name);
            updateView = (TextView) convertView.findViewById(R.id.tv_ranking_update_name);
            cancelView = (TextView) convertView.findViewById(R.id.tv_cancel_automatic);
            coverView = (ImageView) convertView.findViewById(R.id.iv_ranking_img);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_main);
        }

    }
    public interface CancelClickListener {
        void CancelAutomatic(BoughtCartoon item);

        void Click(BoughtCartoon item);
    }
}
