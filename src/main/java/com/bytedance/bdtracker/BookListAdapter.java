/*
 * Fills a three-per-row book grid from BookBanner items and sizes every cover from the screen
 * width. The one-argument constructor works out itemWidth and itemHeight once. getViewHolder
 * applies them to each newly inflated row, and getView binds the name, cover, badges and a click
 * handler that forwards the banner to the BookClickListener. With the list constructor both sizes
 * stay 0, and rows keep their layout sizes.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class BookListAdapter extends BaseListAdapter<BookBanner> {


    private BookClickListener itemListener;

    public void setItemListner(BookClickListener itemListner) {
        this.itemListener = itemListner;
    }

    public BookListAdapter(Context context) {
        super(context);
        try {
            // The width left after subtracting DensityUtils.dip2px(context, 44.0F) from the screen
            // width is split three ways; if 948px remain, each cover is 316px wide.
            itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 44.0F)) / 3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(138, 190, itemWidth);
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    public BookListAdapter(Context context, List<BookBanner> daList) {
        super(context, daList);
    }


    /**
     * Field initialisers run before the constructor body, so these zeros do not overwrite the
     * sizes the constructor computes.
     */
    int itemWidth = 0;
    int itemHeight = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_book_list_more_three_list, null);
            }
            ViewHolder viewHolder = getViewHolder(convertView);
            if (null == getDaList()) return convertView;
            final BookBanner banner = getDaList().get(position);
            if (null == banner) return convertView;
            viewHolder.nameText.setText(banner.getName());

            // The image tag holds the last loaded URL, so a recycled row with the same cover skips
            // reloading. A null cover is passed on too, which clears the recycled image.
            if (banner.getCover() == null || !banner.getCover().equals(viewHolder.coverImage.getTag(R.id.show_img))) {
                getBitmap(viewHolder.coverImage, banner.getCover(), 0, 0, itemWidth, itemHeight);
                viewHolder.coverImage.setTag(R.id.show_img, banner.getCover());
            }
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may not be set yet, so a tap before setItemListner does
                    // nothing.
                    if (null != itemListener && null != banner)
                        itemListener.Click(banner);
                }
            });
            // publicBadge is hidden only when is_public equals 1.
            viewHolder.publicBadge.setVisibility(banner.getIs_public() == 1 ? View.GONE : View.VISIBLE);
            // The status badge shows only for a non-empty status_txt; a null or empty value hides
            // it, so a recycled row drops the previous item's badge.
            if (!TextUtils.isEmpty(banner.getStatus_txt())) {
                viewHolder.statusBadge.setVisibility(View.VISIBLE);
                viewHolder.statusBadge.setText(banner.getStatus_txt());
            } else {
                viewHolder.statusBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    class ViewHolder {
        TextView statusBadge;  // 状态标签
        private LinearLayout itemLayout;
        private RelativeLayout coverContainer;
        private ImageView coverImage;
        private TextView nameText;
        TextView publicBadge;
        private TextView statusText;


        ViewHolder(View view) {
            statusBadge = view.findViewById(R.id.iv_other_status);
            publicBadge = view.findViewById(R.id.iv_stat);
            coverContainer = view.findViewById(R.id.rl_show_img); //封面容器
            statusText = view.findViewById(R.id.tv_show_status);
            nameText = view.findViewById(R.id.tv_ranking_book_name);
            coverImage = view.findViewById(R.id.iv_ranking_img);
            itemLayout = view.findViewById(R.id.layout_main);
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            try {
                // Resizing runs once per inflated view, when its holder is first made, and
                // recycled rows keep the sizes already set; the container and the image get the
                // same width and height.
                if (itemWidth != 0 && itemHeight != 0) {
                    // The casts assume both views sit in a RelativeLayout; a failed cast is caught
                    // below and passed to CommonUtils.
                    RelativeLayout.LayoutParams lpImg = (RelativeLayout.LayoutParams) viewHolder.coverContainer.getLayoutParams();
                    if (null != lpImg) {
                        lpImg.height = itemHeight;
                        lpImg.width = itemWidth;
                        viewHolder.coverContainer.setLayoutParams(lpImg);
                    }
                    RelativeLayout.LayoutParams lpTvImg = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
                    if (null != lpTvImg) {
                        lpTvImg.height = itemHeight;
                        lpTvImg.width = itemWidth;
                        viewHolder.coverImage.setLayoutParams(lpTvImg);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }


    public interface BookClickListener {
        void Click(BookBanner item);
    }
}
