/*
 * Fills list rows from CartoonBean items, showing author nickname, cover, name, description,
 * latest chapter and a row of tag chips, with colors and corner images taken from an optional
 * CellConfigBean. getView inflates or reuses a row and caches its ViewHolder in the row's tag. It
 * then applies the config style, binds the item's data and rebuilds the tag chips from views kept
 * per holder. A tap on a row hands that row's CartoonBean to the ItemClickListener given to
 * setItemListner. Bad config color strings are caught, so styling can stop partway without failing
 * the row.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

/**
 * List adapter whose cells are styled from a {@link CellConfigBean}.
 */
public class NewYearListAdapter extends BaseListAdapter<CartoonBean> {


    /**
     * Style source read on every bind; when null, applyConfigStyle and bindMarkItem change nothing
     * and the layout's own look stays.
     */
    CellConfigBean configBean;

    public CellConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(CellConfigBean configBean) {
        this.configBean = configBean;
    }

    int type =1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NewYearListAdapter(Context context) {
        super(context);
    }

    public NewYearListAdapter(Context context, List<CartoonBean> daList) {
        super(context, daList);
    }

    /**
     * Rows are recycled: each inflated view keeps its ViewHolder in its tag. Any exception while
     * binding goes to CommonUtils.getException, and the row is still returned, possibly only partly
     * bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.new_year_item, null);
            }

            ViewHolder viewHolder = getViewHolder(convertView);

            if (getDaList() == null) {
                return convertView;
            }

            CartoonBean cartoon = getDaList().get(position);
            if (cartoon == null) {
                return convertView;
            }

            //配置文件实现
            applyConfigStyle(viewHolder);


            if (cartoon.getAuthor() != null) {
                viewHolder.authorName.setText(cartoon.getAuthor().getNickname());
            }

            // The tag holds the cover URL last loaded into this ImageView. The image is fetched
            // only when that URL changes, so a recycled row showing the same book does not reload
            // it. A missing cover is passed on too, which clears the previous book's image.
            if (cartoon.getCover() == null || !cartoon.getCover().equals(viewHolder.coverImage.getTag(R.id.show_img))) {
                getBitmap(viewHolder.coverImage, cartoon.getCover(), 0, 0, 0);

                viewHolder.coverImage.setTag(R.id.show_img, cartoon.getCover());
            }

            viewHolder.bookName.setText(cartoon.getName());
            viewHolder.contentText.setText(cartoon.getDescription());
            // The chapter name is shown after a fixed prefix; a null name is concatenated as the
            // text "null".
            viewHolder.updateName.setText("更新至" + cartoon.getLatest_chapter_name());

            // Chip views stay in the holder's markViews and are reused, so they must be detached
            // here before addMarkViews adds them again; a view that still has a parent cannot be
            // added to another. This also drops chips left from the item the row showed before.
            viewHolder.markLayout.removeAllViews();
            List<TagBean> tagBeans = cartoon.getTag();
            if (tagBeans != null && tagBeans.size() > 0) {
                // Only the shortfall is inflated: a holder with 2 chips binding an item with 5
                // tags creates 3 more, giving 5. A later item with 1 tag reuses only the first,
                // and the list never shrinks.
                if (viewHolder.markViews.size() < tagBeans.size()) {
                    int addCount = tagBeans.size() - viewHolder.markViews.size();
                    for (int i = 0; i < addCount; i++) {
                        View markView = createMarkView();
                        viewHolder.markViews.add(markView);
                    }
                }
            }
            // Called even when there are no tags; it returns at once and the layout stays empty.
            addMarkViews(tagBeans, position, viewHolder.markLayout, viewHolder.markViews);

            //添加点击监听
            viewHolder.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onClick(cartoon);
                }
            });


        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

        return convertView;
    }

    /**
     * Adds the first tagBeans.size() views from markViews to markLayout in tag order, each bound
     * to the tag at the same index. It relies on getView having grown markViews to at least the
     * tag count.
     */
    private void addMarkViews(List<TagBean> tagBeans, int position, LinearLayout markLayout,
                              List<View> markViews) {

        if (tagBeans == null || tagBeans.size() == 0) {
            return;
        }

        for (int i = 0; i < tagBeans.size(); i++) {

            View currentView = markViews.get(i);
            markLayout.addView(bindMarkItem(currentView, tagBeans.get(i)));

        }

    }

    /**
     * Returns the same view it was given, so the caller can add it directly. A null tag hides the
     * chip's container (GONE) instead of setting text. With a config, the chip gets a rounded
     * background and a text color when those fields are non-empty. Any exception, such as an
     * unparsable color, is swallowed, and the chip is left with whatever styling was applied
     * before it.
     */
    private View bindMarkItem(View markView, TagBean tagBean) {
        if (markView == null) return markView;
        try {
            LinearLayout  textView = markView.findViewById(R.id.ll_update_add_mark_item);
            TextView text = markView.findViewById(R.id.tv_cartoon_mark);
            if (tagBean == null) {
                textView.setVisibility(View.GONE);
                return markView;
            }
            text.setText(tagBean.getName());
            if (getConfigBean() != null && !TextUtils.isEmpty(getConfigBean().getTagBgColor())) {
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(Color.parseColor(configBean.getTagBgColor()));
                // Radius is in pixels.
                bgDrawable.setCornerRadius(33);
                text.setBackground(bgDrawable);
            }
            if (getConfigBean() != null && !TextUtils.isEmpty(getConfigBean().getTagTitleColor())) {
                text.setTextColor(Color.parseColor(configBean.getTagTitleColor()));
            }
        } catch (Exception ex) {
        }

        return markView;
    }

    /**
     * Each config field is applied only when non-empty, in a fixed order: cell background, title,
     * author and description colors, bold title, then the four corner images. An exception from
     * Color.parseColor stops the remaining steps. For example, an invalid title color means the
     * author and description colors and all corner images are skipped for that bind; the error is
     * passed to CommonUtils.getException.
     */
    private void applyConfigStyle(ViewHolder viewHolder) {
        try {
            if (getConfigBean() != null) {
                if (!TextUtils.isEmpty(getConfigBean().getCellBgColor())) {
                    viewHolder.layoutMain.setBackgroundColor(Color.parseColor(configBean.getCellBgColor()));
                }
                if (!TextUtils.isEmpty(getConfigBean().getTitleColor())) {
                    viewHolder.bookName.setTextColor(Color.parseColor(configBean.getTitleColor()));
                }
                if (!TextUtils.isEmpty(getConfigBean().getAuthorTitleColor())) {
                    viewHolder.authorName.setTextColor(Color.parseColor(configBean.getAuthorTitleColor()));
                }
                if (!TextUtils.isEmpty(getConfigBean().getDescColor())) {
                    viewHolder.contentText.setTextColor(Color.parseColor(configBean.getDescColor()));
                }
                // Only the exact string "1" triggers this.
                if("1".equals(getConfigBean().getTitleIsBlod())){
                    CommonUtils.setTextViewSize(viewHolder.bookName);
                }
                if (!TextUtils.isEmpty(getConfigBean().getT1())) {
                    // Mapping of config images to corners: T1 top left, T2 bottom left, T3 top
                    // right, T4 bottom right.
                    getBitmap(viewHolder.topLeftImage, getConfigBean().getT1(), true);
                }
                if (!TextUtils.isEmpty(getConfigBean().getT2())) {
                    getBitmap(viewHolder.bottomLeftImage, getConfigBean().getT2(), true);
                }
                if (!TextUtils.isEmpty(getConfigBean().getT3())) {
                    getBitmap(viewHolder.topRightImage, getConfigBean().getT3(), true);
                }
                if (!TextUtils.isEmpty(getConfigBean().getT4())) {
                    getBitmap(viewHolder.bottomRightImage, getConfigBean().getT4(), true);
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    /**
     * Inflates one unattached tag chip; getView keeps it in the holder for reuse on later binds.
     */
    private View createMarkView() {
        View view = View.inflate(getContext(), R.layout.item_main_new_year_add_mark, null);
        return view;
    }


    /**
     * Holds a row's child views, looked up once when the row is first inflated, plus that row's
     * reusable chip views.
     */
    class ViewHolder {
        private RelativeLayout layoutMain;
        private ImageView coverImage;
        private TextView updateName;
        private TextView bookName;
        private TextView authorName;
        private TextView contentText;
        private LinearLayout markLayout;
        private ImageView topLeftImage;
        private ImageView topRightImage;
        private ImageView bottomLeftImage;
        private ImageView bottomRightImage;

        // Reusable tag views, grown as needed
        public List<View> markViews = new ArrayList<>();

        ViewHolder(View view) {
            layoutMain = (RelativeLayout) view.findViewById(R.id.layout_main);
            coverImage = (ImageView) view.findViewById(R.id.iv_discover_img);
            updateName = (TextView) view.findViewById(R.id.tv_update_name);
            bookName = (TextView) view.findViewById(R.id.tv_discover_book_name);
            authorName = (TextView) view.findViewById(R.id.tv_user_name);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            markLayout = (LinearLayout) view.findViewById(R.id.ll_discover_add_mark);

            topLeftImage = (ImageView) view.findViewById(R.id.iv_top_left);
            topRightImage = (ImageView) view.findViewById(R.id.iv_top_right);
            bottomLeftImage = (ImageView) view.findViewById(R.id.iv_bottom_left);
            bottomRightImage = (ImageView) view.findViewById(R.id.iv_bottom_right);
        }

    }


    /**
     * Reused rows already carry their holder in the plain view tag. A new row gets one created and
     * stored there. The cover URL uses a keyed tag on the ImageView, so the two tags do not
     * collide.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private ItemClickListener itemListener;

    /**
     * Listener is stored for every row; replacing it affects taps on rows already bound, because
     * rows read the field when tapped.
     */
    public void setItemListner(ItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface ItemClickListener {
        void onClick(CartoonBean data);
    }


}
