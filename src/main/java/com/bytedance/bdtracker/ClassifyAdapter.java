/*
 * Shows category entries as grid cells with a cover, a name and a latest-chapter line, and reports
 * taps on a cell to a ClassifyListener. getView inflates the item layout, gets the cached
 * ClassifyHolder through getHolder, and fills it from the ClassifyListBean at that position. The
 * cell size is worked out in the one-argument constructor and applied to the cover image when each
 * holder is built.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

public class ClassifyAdapter extends BaseHandlerAdapter<ClassifyListBean> {

    private ClassifyListener listener;

    public ClassifyAdapter(Context context) {
        super(context);
        try {
            // Screen width minus 6 dp is split into three columns, and the height comes from
            // getAnoHeigh(630, 840, width); the two-argument constructor skips this and leaves
            // both sizes at 0.
            itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, (2 * 3))) / 3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(630, 840, itemWidth);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public ClassifyAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setItemListner(ClassifyListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_classify, null);
        }

        ClassifyHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }

        final ClassifyListBean bean = getDaList().get(position);


        // A null cover always goes through the load; a non-null cover loads only when it differs
        // from the URL last stored on the image under show_img.
        if (bean.getCover() == null || !bean.getCover().equals(holder.coverImage.getTag(R.id.show_img))) {
            getBitmapTwo(holder.coverImage, bean.getCover(), 0, 0, 0, itemWidth, itemHeight);
            holder.coverImage.setTag(R.id.show_img, bean.getCover());
        }


        holder.nameText.setText(bean.getName());
        CommonUtils.setTextViewSize(holder.nameText);
        // The latest chapter name is prefixed with 更新至 ("updated to"); a null name is printed as
        // the text null by string concatenation.
        holder.latestChapterText.setText("更新至" + bean.getLatest_chapter_name());

        // Rebuilt on each bind so that a recycled cell reports its current bean; the listener must
        // be set before the first tap.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Click(bean);
            }
        };

        holder.mainLayout.setOnClickListener(clickListener);

        return convertView;
    }

    public interface ClassifyListener {
        void Click(ClassifyListBean comic);
    }

    /**
     * Creates the holder the first time a row view is seen and sizes the cover image itself to
     * itemWidth by itemHeight when both are non-zero.
     */
    private ClassifyHolder getHolder(View view) {
        ClassifyHolder holder = (ClassifyHolder) view.getTag();
        if (holder == null) {
            holder = new ClassifyHolder(view);
            try {
                if (itemWidth != 0 && itemHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.height = itemHeight;
                        layoutParams1.width = itemWidth;
                        holder.coverImage.setLayoutParams(layoutParams1);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the cell's child views; getHolder stores it as the view's plain tag.
     */
    class ClassifyHolder {
        private ImageView coverImage;
        private ImageView updateIcon;   //update_tu
        private TextView nameText;
        private TextView latestChapterText;
        private RelativeLayout mainLayout;

        ClassifyHolder(View view) {
            latestChapterText = (TextView) view.findViewById(R.id.tv_main_book_rack_latest_chapter_name);
            nameText = (TextView) view.findViewById(R.id.tv_main_book_rack_name);
            coverImage = (ImageView) view.findViewById(R.id.iv_main_book_rack_icon);
            updateIcon = (ImageView) view.findViewById(R.id.iv_main_book_rack_is_show_update);
            mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
        }

    }

    private int itemWidth = 0;
    private int itemHeight = 0;
}
