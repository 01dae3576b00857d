/*
 * Renders a mixed search-result list. SearchHeadBean entries become section header rows, and
 * SearchBean entries become result rows with a cover, counts, title, author and tag chips.
 * getItemViewType picks the row kind for each element and getViewTypeCount reports two kinds, so
 * the ListView hands getView only recycled views of the matching kind. Each kind keeps its holder
 * under its own view-tag key, TAG_SEARCH_HEAD or TAG_SEARCH_LIST. Taps on result rows go to the
 * listener set through setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.mainpage.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseHandlerAdapter<Object> {

    private SearchResultListener listener;

    public void setItemListner(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Row kinds returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1 for
     * the ListView's recycling.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    public SearchResultAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * itemType指的是 View的表现形式，即 convertView 只要保证类型一致，就可以复用
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first. An element that is neither class falls back to whatever
        // the base adapter returns.
        if (getDaList().get(position) instanceof SearchHeadBean) {
            return TYPE_HEAD;
        }
        if (getDaList().get(position) instanceof SearchBean) {
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds, matching TYPE_HEAD and TYPE_ITEM.
        return 2;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    /**
     * 添加标签
     */
    private void addMarks(List<TagBean> tags, int position, LinearLayout markLayout, List<View> markViews) {
        // A null or empty tag list adds nothing.
        if (tags == null || tags.size() == 0) {
            return;
        }
        // Pairs tag i with markViews.get(i). getView grows markViews to at least tags.size()
        // before calling here, so every index is in range.
        for (int i = 0; i < tags.size(); i++) {
            markLayout.addView(bindMark(markViews.get(i), tags.get(i)));
        }
    }

    /**
     * 更新标签
     */
    private View bindMark(View mark, TagBean data) {
        // A null chip is returned as is, without binding.
        if (mark == null) {
            return mark;
        }
        LinearLayout markItem = mark.findViewById(R.id.ll_discover_add_mark_item);
        TextView markView = mark.findViewById(R.id.tv_main_discover_add_mark);
        // A null tag hides the chip's inner item layout instead of filling it.
        if (data == null) {
            markItem.setVisibility(View.GONE);
            return mark;
        }
        markView.setText(data.getName());
        try {
            if (getContext() != null) {
                // The chip's text colour comes from R.color.main_button_no_checked. A missing
                // resource is reported through CommonUtils instead of failing the bind.
                markView.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
        return mark;
    }

    /**
     * 添加自定义标签
     */
    private View createMarkView() {
        // Inflates a new chip with no parent. addMarks attaches it to the row's markLayout later.
        return View.inflate(getContext(), R.layout.item_main_discover_add_mark, null);
    }

    /**
     * 获取视图
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The kind decides which layout is inflated and which tag key a recycled view's holder is
        // read from.
        int type = getItemViewType(i);
        int position = i;
        SearchItemHolder holder = null;
        SearchHeadHolder headHolder = null;
        if (view == null) {
            switch (type) {
                case TYPE_HEAD:
                    headHolder = new SearchHeadHolder();
                    // Inflated against viewGroup without attaching, so the layout keeps its own
                    // params and the ListView adds the view itself.
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_searchinfo_list_item_two, viewGroup, false);
                    headHolder.nameView =  view.findViewById(R.id.tv_show_search_name);
                    view.setTag(R.id.TAG_SEARCH_HEAD, headHolder);
                    break;
                case TYPE_ITEM:
                    holder = new SearchItemHolder();
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_searchinfo_list_item, viewGroup, false);
                    holder.lookView = (TextView) view.findViewById(R.id.tv_discover_continue_look);
                    holder.praiseView = (TextView) view.findViewById(R.id.tv_discover_praise);
                    holder.showNumberView = (TextView) view.findViewById(R.id.tv_discover_show_number);
                    holder.userNameView = (TextView) view.findViewById(R.id.tv_discover_user_name);
                    holder.bookNameView = (TextView) view.findViewById(R.id.tv_discover_book_name);
                    holder.coverView = (ImageView) view.findViewById(R.id.iv_discover_img);
                    holder.checkedView = (ImageView) view.findViewById(R.id.iv_discover_checked);
                    holder.layout = (LinearLayout) view.findViewById(R.id.layout_main);
                    holder.markLayout = (LinearLayout) view.findViewById(R.id.ll_discover_add_mark);
                    view.setTag(R.id.TAG_SEARCH_LIST, holder);
                    break;
                default:
                    break;
            }

        } else {
            switch (type) {
                case TYPE_ITEM:
                    // A recycled view of this kind still carries the holder stored under this key
                    // when it was first inflated.
                    holder = (SearchItemHolder) view.getTag(R.id.TAG_SEARCH_LIST);
                    break;
                case TYPE_HEAD:
                    headHolder = (SearchHeadHolder) view.getTag(R.id.TAG_SEARCH_HEAD);
                    break;
                default:
                    break;
            }
        }

        if (getDaList() == null) {
            return view;
        }
        // This cast is guided by the same type, so a header element is only ever cast to
        // SearchHeadBean and a result to SearchBean.
        final Object data = getDaList().get(i);
        switch (type) {
            case TYPE_HEAD:
                SearchHeadBean searchHeadBean = (SearchHeadBean) data;
                if (searchHeadBean != null) {
                    headHolder.nameView.setText(searchHeadBean.getName());
                }
                break;
            case TYPE_ITEM:
                final SearchBean bean = (SearchBean) data;
                if (bean != null) {
                    try {
                        if (bean.getCover() != null) {
                            // The cover URL last loaded into this ImageView is kept under
                            // R.id.show_img. A recycled row that already shows this cover skips
                            // getBitmap.
                            if (!bean.getCover().equals(holder.coverView.getTag(R.id.show_img))) {
                                getBitmap(holder.coverView, bean.getCover(), 0, 0, 0);
                                holder.coverView.setTag(R.id.show_img, bean.getCover());
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    holder.showNumberView.setText(bean.getHot());
                    holder.praiseView.setText(bean.getLike_count());
                    holder.bookNameView.setText(bean.getName());
                    holder.lookView.setText("开始阅读");
                    Author author = bean.getAuthor();
                    if (author != null) {
                        holder.userNameView.setText(author.getNickname());
                    }
                    // Built on every bind, so a tap reports the bean this recycled row now shows.
                    final View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.Click(bean);
                        }
                    };
                    holder.layout.setOnClickListener(clickListener);
                    // Chips from the row's previous item are detached first, so they don't pile up
                    // across binds.
                    holder.markLayout.removeAllViews();
                    List<TagBean> tags = bean.getTags();
                    if (tags != null && tags.size() > 0) {
                        // The holder's chip pool only grows. With 3 chips cached and 5 tags, 2 new
                        // chips are inflated. A later item with 2 tags reuses the first 2 of the
                        // 5.
                        if (holder.markViews.size() < tags.size()) {
                            int addNumber = tags.size() - holder.markViews.size();
                            for (int t = 0; t < addNumber; t++) {
                                holder.markViews.add(createMarkView());
                            }
                        }
                        addMarks(tags, position, holder.markLayout, holder.markViews);
                    } else {
                        // getTags() takes priority. getTag() is used only when getTags() is null
                        // or empty, with the same pooling.
                        tags = bean.getTag();
                        if (tags != null && tags.size() > 0) {
                            if (holder.markViews.size() < tags.size()) {
                                int addNumber = tags.size() - holder.markViews.size();
                                for (int t = 0; t < addNumber; t++) {
                                    holder.markViews.add(createMarkView());
                                }
                            }
                            addMarks(tags, position, holder.markLayout, holder.markViews);
                        }
                    }
                }

                break;
            default:
                break;
        }
        return view;
    }

    class SearchItemHolder {
        private TextView lookView;
        private TextView praiseView;
        private TextView showNumberView;
        private TextView userNameView;
        private TextView bookNameView;

        private ImageView coverView;
        private ImageView checkedView;

        private LinearLayout layout;
        /**
         * Chip views kept across binds of this row and never shrunk, so rebinding reuses inflated
         * chips.
         */
        public List<View> markViews = new ArrayList<>();
        private LinearLayout markLayout;

        private SearchItemHolder() {}
    }

    class SearchHeadHolder {
        TextView nameView;

        private SearchHeadHolder() {}
    }


    /**
     * Receives taps on result rows; getView calls only Click.
     */
    public interface SearchResultListener {
        public void Click(SearchBean searchBean);

        public void toReadImgActitivy(SearchBean searchBean);
    }


}
