/*
 * Binds a list of ComicInfo works into rows. onCreate inflates item_author_production_item and
 * wraps it in an AuthorProductionViewHolder, which resizes the cover view once per holder. onBind
 * fills the name, requests the cover only when its URL differs from the one tagged on the
 * ImageView, and sets each row's alignment from its position modulo 3. Exceptions while binding
 * are printed and swallowed, so a failing entry leaves its row partly filled instead of stopping
 * the list.
 */
package com.ellara.app.mainpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ComicInfo;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerAddHeadViewAdapter;

/**
 * Shows an author's works as ComicInfo entries. The cover is decoded at imgwidth x imgheigh, which come
 * from the base adapter.
 */
public class AuthorProductionListAdapter extends BaseRecyclerAddHeadViewAdapter<ComicInfo> {


    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's layout params be resolved
        // against the RecyclerView while leaving the RecyclerView to attach the view itself.
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_production_item, parent, false);
        return new AuthorProductionViewHolder(item_view);
    }

    /**
     * 将从数据源拿到的数据绑定到视图上，这里的数据源是指T,此时的T是集合中的一条数据.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ComicInfo entry) {
        try {
            // Holders of any other type are left untouched, as is a row whose entry is null.
            if (holder instanceof AuthorProductionViewHolder) {
                if (entry != null) {

                    ((AuthorProductionViewHolder) holder).name.setText(entry.getName());
                    CommonUtils.setTextViewSize(((AuthorProductionViewHolder) holder).name);
                    // A recycled holder that already shows this URL skips the reload. A null cover
                    // makes equals throw, and the outer catch ends the bind before the gravity
                    // step.
                    if (!(entry.getCover()).equals(((AuthorProductionViewHolder) holder).cover.getTag(R.id.show_img))) {
                        // The tag is written right after the request, so the next bind of this
                        // holder compares against the URL now being loaded.
                        getBitmapTwo(((AuthorProductionViewHolder) holder).cover, entry.getCover(), 0, 0, 0, imgwidth, imgheigh);
                        ((AuthorProductionViewHolder) holder).cover.setTag(R.id.show_img, entry.getCover());
                    }

                    // Alignment cycles with the position: 0, 3 and 6 go LEFT, 1 and 4 go CENTER, 2
                    // and 5 go RIGHT.
                    switch ((position)%3){
                        case 0:
                            ((AuthorProductionViewHolder) holder).mainLayout.setGravity(Gravity.LEFT);
                            break;
                        case 1:
                            ((AuthorProductionViewHolder) holder).mainLayout.setGravity(Gravity.CENTER);
                            break;
                        case 2:
                            ((AuthorProductionViewHolder) holder).mainLayout.setGravity(Gravity.RIGHT);
                            break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up its views once, at creation, so onBind only sets their contents.
     */
    class AuthorProductionViewHolder extends Holder {
        LinearLayout mainLayout;
        RelativeLayout imgLayout;
        ImageView cover;
        TextView name;

        public AuthorProductionViewHolder(View itemView) {
            super(itemView);
            mainLayout= itemView.findViewById(R.id.layout_main);
            imgLayout= itemView.findViewById(R.id.rl_img_one);
            cover =  itemView.findViewById(R.id.iv_main_book_rack_icon);
            name = itemView.findViewById(R.id.tv_main_book_rack_name);
            try {
                // With either size at 0 the cover keeps its XML size. The cast assumes the cover
                // sits in a RelativeLayout; any other parent throws, and the catch below absorbs
                // it.
                if (imgwidth != 0 && imgheigh != 0) {
                    RelativeLayout.LayoutParams paramsCover = (RelativeLayout.LayoutParams) cover.getLayoutParams();
                    if (paramsCover != null) {
                        paramsCover.height = imgheigh;
                        paramsCover.width = imgwidth;
                        cover.setLayoutParams(paramsCover);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

}
