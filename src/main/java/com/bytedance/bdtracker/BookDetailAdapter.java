/*
 * Binds BookBanner items from the base adapter's list into book rows, one row per item. getView
 * inflates or reuses a row, finds its ViewHolder through the view tag, then fills in the cover,
 * name, count and lock label. A tap on the row's click area hands the banner to the
 * BookClickListener set through setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class BookDetailAdapter extends BaseListAdapter<BookBanner> {


    private BookClickListener itemListener;

    public void setItemListner(BookClickListener itemListner) {
        this.itemListener = itemListner;
    }

    public BookDetailAdapter(Context context) {
        super(context);
    }

    public BookDetailAdapter(Context context, List<BookBanner> daList) {
        super(context, daList);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_cartoon_details_book_list, null);
        }
        // The holder is looked up before the list check, so even a row returned early already has
        // its holder cached in the tag.
        ViewHolder viewHolder = getViewHolder(convertView);
        if (null == getDaList()) return convertView;
        final BookBanner banner = getDaList().get(position);
        if (null == banner) return convertView;
        // The image tag caches the cover URL so rebinding the same cover skips the reload. A null
        // cover is passed on too, which clears the recycled image.
        if (banner.getCover() == null || !banner.getCover().equals(viewHolder.coverImage.getTag(R.id.show_img))) {
            getBitmap(viewHolder.coverImage, banner.getCover(), 0, 0, 0);
            viewHolder.coverImage.setTag(R.id.show_img, banner.getCover());
        }
        viewHolder.nameText.setText(banner.getName());
        // The count is wrapped between 共 and 部, so a count of 12 reads 共12部.
        viewHolder.countText.setText("共" + banner.getCount() + "部");
        CommonUtils.setTextViewSize(viewHolder.nameText);
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Click(banner);
            }
        });
        // The lock label is hidden only when is_public equals 1; 0 or any other value shows it.
        viewHolder.lockedText.setVisibility(banner.getIs_public() == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }


    class ViewHolder {
        private TextView lockedText;
        private ImageView coverImage;  //封面
        RelativeLayout clickArea;
        private TextView countText;
        private TextView nameText;


        ViewHolder(View view) {
            lockedText = view.findViewById(R.id.tv_locked);
            countText = view.findViewById(R.id.tv_number);
            nameText = view.findViewById(R.id.tv_name);
            coverImage = view.findViewById(R.id.iv_img);
            clickArea = view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Each inflated view gets one ViewHolder, built on first use and stored as the view's tag, so
     * a recycled row reuses it without repeating findViewById.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    public interface BookClickListener {
        void Click(BookBanner item);
    }
}
