/*
 * Binds a list of mixed objects into list rows and draws each BookListBean as a card with an icon,
 * a title, a strip of book entries, empty-state text and more/refresh controls. getView builds or
 * recovers a BookListHolder from the row's tag, then fills it from the bean at that position.
 * Clicks on the more link, the more button and the refresh button go to a BookListListener set
 * through setItemListner. A bean whose id is 1 is drawn with the create icon and create-empty
 * text, and any other id with the collect icon and save-empty text. The activity given to the
 * four-argument constructor is passed on when the entry strip is drawn.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class BookListAdapter2 extends BaseListAdapter<Object> {

    /**
     * Returned by getItemViewType for BookListBean items; getView compares against it to decide
     * whether a row is inflated and bound at all.
     */
    private static final int ITEM_TYPE_BOOK_LIST = 1;



    /**
     * Receives the more and refresh clicks; the click handlers call it directly, so it has to be
     * set before a row is tapped.
     */
    private BookListListener listener;

    public void setItemListner(BookListListener listener) {
        this.listener = listener;
    }

    public BookListAdapter2(Context context) {
        super(context);
    }

    public BookListAdapter2(Context context, List<Object> daList) {
        super(context, daList);
    }
    int  mode=0;
    Activity activity;
    /**
     * Only this constructor fills activity, which getView hands to
     * CommonUtils.mShowBookListModelItem; the other two constructors leave it null and mode at 0.
     */
    public BookListAdapter2(Context context, List<Object> daList,Activity activity1,int mode1) {
        super(context, daList);
        activity=activity1;
        mode=mode1;
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the list view asks for no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int i) {
        return getDaList() == null ? null : getDaList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return i;
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows holding a BookListBean get ITEM_TYPE_BOOK_LIST; other items get whatever the base
        // adapter returns.
        if (getDaList().get(position) instanceof BookListBean) {
            return ITEM_TYPE_BOOK_LIST;
        }
        return super.getItemViewType(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);

        BookListHolder bookListHolder = null;

        // A fresh row inflates the card layout and caches its child views in a holder stored under
        // the Tag_RECOMMEND key; a recycled row reads that holder back, so the findViewById
        // lookups run once per row view.
        if (convertView == null) {
            if (itemType == ITEM_TYPE_BOOK_LIST) {
                try {
                    bookListHolder = new BookListHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_list_fragment, parent, false);
                    bookListHolder.icon = (ImageView) convertView.findViewById(R.id.iv_main_recommend_title);
                    bookListHolder.titleText = (TextView) convertView.findViewById(R.id.tv_main_recommend_title);
                    bookListHolder.moreText = (TextView) convertView.findViewById(R.id.tv_main_recommend_more);
                    bookListHolder.createEmptyText = (TextView) convertView.findViewById(R.id.tv_show_create_empty);
                    bookListHolder.saveEmptyText = (TextView) convertView.findViewById(R.id.tv_show_save_empty);
                    bookListHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_main_recommend_more);
                    bookListHolder.recentLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_img_recent);
                    bookListHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_btn);

                    bookListHolder.moreButton = (LinearLayout) convertView.findViewById(R.id.ll_btn_more);
                    bookListHolder.refreshButton = (LinearLayout) convertView.findViewById(R.id.ll_btn_refresh);
                    convertView.setTag(R.id.Tag_RECOMMEND, bookListHolder);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        } else {
            if (itemType == ITEM_TYPE_BOOK_LIST) {
                bookListHolder = (BookListHolder) convertView.getTag(R.id.Tag_RECOMMEND);
            }
        }

        // With no list there is nothing to bind, so the row is returned as inflated.
        if (getDaList() == null) {
            return convertView;
        }

        Object temp = getDaList().get(position);
        if (itemType == ITEM_TYPE_BOOK_LIST) {
            try {
                final BookListBean bean = (BookListBean) temp;
                if (bean != null) {
                    // Id 1 selects the create icon and every other id the collect icon; the
                    // resource id is boxed to an Integer before it is handed to load.
                    ImageLoader
                            .with(getContext())
                            .
                            load(Integer.valueOf(bean.getId() == 1 ? R.drawable.ico_book_list_create : R.drawable.ico_book_list_collect))
                            .into(bookListHolder.icon);
                    bookListHolder.titleText.setText(bean.getTitle());
                    CommonUtils.setTextViewSize(bookListHolder.titleText);
                    // A recycled row still holds the previous bean's entry views, so the strip is
                    // emptied before it is redrawn.
                    bookListHolder.recentLayout.removeAllViews();

                    // The more link appears only for three or more items: 5 items shows it, 2
                    // hides it. The empty-list branches below hide it again.
                    if (bean.getItems() != null && bean.getItems().size() >= 3) {
                        bookListHolder.moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        bookListHolder.moreLayout.setVisibility(View.GONE);
                    }
                    // Set only when a bean whose id is not 1 has no items of its own, so that its
                    // other items are drawn in their place.
                    boolean showOtherItems = false;
                    //判断如果创建的熟为空
                    if (bean.getId() == 1) {
                        // A create card with no items shows the create-empty text and hides the
                        // more link; for example, id 1 with an empty list shows only the title and
                        // that text.
                        if (bean.getItems() == null || bean.getItems().size() == 0) {
                            bookListHolder.createEmptyText.setVisibility(View.VISIBLE);
                            bookListHolder.saveEmptyText.setVisibility(View.GONE);
                            bookListHolder.moreLayout.setVisibility(View.GONE);
                        } else {
                            bookListHolder.createEmptyText.setVisibility(View.GONE);
                            bookListHolder.saveEmptyText.setVisibility(View.GONE);
                        }
                    } else {
                        // Trace: id 2 with no items and four other items hides the more link,
                        // shows the save-empty text and draws the four other items in the strip.
                        if (bean.getItems() == null || bean.getItems().size() == 0) {
                            bookListHolder.createEmptyText.setVisibility(View.GONE);
                            bookListHolder.moreLayout.setVisibility(View.GONE);
                            bookListHolder.saveEmptyText.setVisibility(View.VISIBLE);
                            // The other items are shown for this bind only, and the bean keeps its
                            // own items. The more link stays hidden even if otherItems has three
                            // or more.
                            showOtherItems = true;
                        } else {
                            bookListHolder.createEmptyText.setVisibility(View.GONE);
                            bookListHolder.saveEmptyText.setVisibility(View.GONE);
                        }
                    }


                    // The bean's own list is kept so that the swap below can be undone once the
                    // strip is drawn.
                    List ownItems = bean.getItems();
                    if (showOtherItems) {
                        bean.setItems(bean.getOtherItems());
                    }
                    // The finally block puts the bean's own items back even when drawing throws,
                    // so the swap never reaches later binds or the listener callbacks.
                    try {
                        CommonUtils.mShowBookListModelItem(bookListHolder.recentLayout, bean, getContext(),bean.getCol_count(),activity);
                    } finally {
                        bean.setItems(ownItems);
                    }
                }
                // The click handlers are replaced on every bind, so a recycled row reports the
                // bean it now shows and not the one it first showed. Both more controls call
                // toMore with the bean's column count.
                bookListHolder.moreLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        listener.toMore(bean,bean.getCol_count());
                    }
                });
                bookListHolder.moreButton.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        listener.toMore(bean,bean.getCol_count());
                    }
                });
                bookListHolder.refreshButton.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        listener.toRefresh(bean);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding, including a cast of a non-BookListBean item, is
                // passed to CommonUtils.getException, and the row is returned filled only as far
                // as binding got.
                CommonUtils.getException(e);
            }
        }

        return convertView;
    }

    /**
     * Callback for the card controls: toMore receives the bean and its column count, and toRefresh
     * receives the bean alone.
     */
    public interface BookListListener {

        void toMore(BookListBean bean,int col_count);
        void toRefresh(BookListBean bean);
    }

    /**
     * Holds the card's child views so that recycled rows skip the lookups; getView stores it on
     * the row under Tag_RECOMMEND and not as the plain tag.
     */
    class BookListHolder {
        ImageView icon;
        TextView titleText;
        TextView moreText;
        TextView createEmptyText;
        TextView saveEmptyText;


        RelativeLayout moreLayout;
        LinearLayout recentLayout;
        LinearLayout buttonLayout;

        LinearLayout moreButton;
        LinearLayout refreshButton;

        private BookListHolder() {
        }
    }
}
