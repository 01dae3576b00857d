/*
 * Lists collected reading-history entries as rows with a cover, a name, the serial state, like and
 * subscribe counts, and a row of tag labels. getView recovers the CollectHolder from the view's
 * tag, sizes and loads the cover, and fills the texts from the entry's ComicInfo. It also sets
 * handlers that pass taps on the row, the save button and the delete area to a CollectListener.
 * Tag labels come from a per-holder pool of inflated views that grows to the largest tag count
 * seen on that row and is added again on each bind through bindMarks and bindMarkItem. The delete
 * area shows only while edit mode, set by enableEdit, is on.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseHandlerAdapter<ReadHistory2> {

    private boolean editMode = false;
    private CollectListener listener;

    public CollectAdapter(Context context) {
        super(context);
    }

    public CollectAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void enableEdit(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemListner(CollectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_list_details, null);
        }

        CollectHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }

        try {
            final ReadHistory2 readHistory = getDaList().get(position);

            try {
                // The cover size is recomputed on each bind from fixed values. mHeigh is 90 dp in
                // pixels and becomes the width. mWidth, from getAnoHeigh(138, 190, mHeigh),
                // becomes the height.
                int standardImgWidth = 90;
                int standardImgHeigh = 190;
                int standardWidth = 138;

                int mHeigh = DensityUtils.dip2px(getContext(), standardImgWidth);
                int mWidth = LayoutScaleUtils.getAnoHeigh(standardWidth, standardImgHeigh, mHeigh);

                if (mWidth != 0 && mHeigh != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = mWidth;
                        layoutParams.width = mHeigh;
                        holder.coverImage.setLayoutParams(layoutParams);
                    }
                }

            } catch (Exception e) {
                CommonUtils.getException(e);
            }


            // Loads only when there is a comic and its cover is non-empty and differs from the URL
            // already stored under show_img; an empty or missing cover leaves the image as it was.
            if (readHistory.getComic() != null
                    && !TextUtils.isEmpty(readHistory.getComic().getCover())
                    && !readHistory
                    .getComic()
                    .getCover()
                    .equals(holder.coverImage.getTag(R.id.show_img))) {
                getBitmap(holder.coverImage, readHistory.getComic().getCover(), 0, 0, 0);
                holder.coverImage.setTag(R.id.show_img, readHistory.getComic().getCover());
            }

            final ComicInfo product = readHistory.getComic();
            if (product != null) {
                // The counts are formatted by NumberFormatUtils.getNumberStr; the popularity and
                // praise lines are both built from getLike_count.
                holder.personText.setText("人气 " + NumberFormatUtils.getNumberStr(product.getLike_count()));
                holder.praiseText.setText("赞 " + NumberFormatUtils.getNumberStr(product.getLike_count()));
                holder.showNumberText.setText("收藏 " + NumberFormatUtils.getNumberStr(product.getSubscribe_count()));
                holder.bookNameText.setText(product.getName());
                CommonUtils.setTextViewSize(holder.bookNameText);

                // An is_serial of 0 shows 完结 (finished), and any other value shows 连载中 (ongoing).
                holder.userNameText.setText(product.getIs_serial() == 0 ? "完结" : "连载中");
            }
            // The row and save handlers are rebuilt on each bind, so they carry this row's product
            // and entry; a null product reaches Click as null.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(product);
                }
            };

            View.OnClickListener clickListenerSave = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toCollect(readHistory);
                }
            };


            holder.mainLayout.setOnClickListener(clickListener);
            holder.saveButton.setOnClickListener(clickListenerSave);

            // The delete area shows only in edit mode, but its handler is set on every bind.
            holder.delLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.delLayout.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    listener.toDel(readHistory);
                }
            });
            // Pooled tag views must be detached before they are added again, because a view cannot
            // be added while it still has a parent.
            holder.markLayout.removeAllViews();

            List<TagBean> tag = readHistory.getTag();
            if (tag != null && tag.size() > 0) {
                // The pool only grows. With 2 pooled views and 5 tags, space is 3, so three views
                // are inflated and all five are added. A later bind with 1 tag adds just the first
                // pooled view.
                if (holder.marks.size() < tag.size()) {
                    int space = tag.size() - holder.marks.size();
                    for (int i = 0; i < space; i++) {
                        View view = createMarkView();
                        holder.marks.add(view);
                    }
                }

                bindMarks(tag, position, holder.markLayout, holder.marks);
            }

        } catch (Exception e1) {
            CommonUtils.getException(e1);
        }

        return convertView;
    }

    /**
     * Pairs each tag with the pooled view at the same index, so markViews must hold at least
     * marks.size() views; getView grows the pool to that size before the call.
     */
    private void bindMarks(List<TagBean> marks, int position, LinearLayout markLayout, List<View> markViews) {
        if (marks == null || marks.size() == 0) {
            return;
        }

        for (int i = 0; i < marks.size(); i++) {
            TagBean bean = marks.get(i);

            View view = markViews.get(i);

            view = bindMarkItem(view, bean);
            markLayout.addView(view);
        }
    }

    /**
     * Fills one pooled tag view. A null tag hides its inner layout. Otherwise the label gets the
     * main_button_no_checked color and the tag name.
     */
    private View bindMarkItem(View convertView, final TagBean bean) {
        if (convertView == null) {
            return convertView;
        }

        LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_discover_add_mark_item);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_main_discover_add_mark);

        if (bean == null) {
            mainLayout.setVisibility(View.GONE);
            return convertView;
        }
        if (getContext() != null) {
            textView.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
        }

        textView.setText(bean.getName());
        return convertView;
    }

    /**
     * Inflated without a parent, so that whichever mark layout adds it later becomes its parent.
     */
    private View createMarkView() {
        return View.inflate(getContext(), R.layout.item_main_discover_add_mark, null);
    }

    /**
     * Creates the holder once per row view and keeps it as the plain view tag, so the mark pool
     * stays with that row view.
     */
    private CollectHolder getHolder(View view) {
        CollectHolder holder = (CollectHolder) view.getTag();
        if (holder == null) {
            holder = new CollectHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public interface CollectListener {

        void toDel(ReadHistory2 readHistory);

        void toCollect(ReadHistory2 readHistory);

        void Click(ComicInfo product);
    }

    /**
     * marks is this row's pool of tag views; because the holder owns it, pooled views are reused
     * only within the same row view.
     */
    class CollectHolder {
        private ImageView coverImage;
        private TextView praiseText;
        private TextView showNumberText;
        private TextView userNameText;
        private TextView bookNameText;
        private TextView personText;
        TextView saveButton;
        private RelativeLayout mainLayout;
        private LinearLayout markLayout;
        LinearLayout delLayout;
        public List<View> marks = new ArrayList<>();

        CollectHolder(View view) {
            delLayout = (LinearLayout) view.findViewById(R.id.ll_del);

            saveButton = (TextView) view.findViewById(R.id.btn_save);
            personText = (TextView) view.findViewById(R.id.tv_discover_person);
            praiseText = (TextView) view.findViewById(R.id.tv_discover_praise);
            showNumberText = (TextView) view.findViewById(R.id.tv_discover_show_number);
            userNameText = (TextView) view.findViewById(R.id.tv_discover_user_name);
            bookNameText = (TextView) view.findViewById(R.id.tv_discover_book_name);
            coverImage = (ImageView) view.findViewById(R.id.iv_discover_img);
            mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
            markLayout = (LinearLayout) view.findViewById(R.id.ll_discover_add_mark);
        }
    }

}
