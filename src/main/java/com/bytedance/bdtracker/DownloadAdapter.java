/*
 * Binds DownloadBookBean entries to rows of the item_main_down layout, showing the cover, title
 * and a download status line, and forwards taps to a DownloadListener2. In edit mode, selection is
 * kept on each bean's is_licked flag, toggled by the checkbox or the whole row and reported
 * through Lock. Progress updates arrive through refreshView, which finds the list position by
 * bookid and hands it to updataView. That method rebinds only the status line of a visible row and
 * stores the new bean in the list, so the next full getView shows it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.app.R;

public class DownloadAdapter extends BaseHandlerAdapter<DownloadBookBean> {
    private DownloadListener2 itemListener;

    public void setItemListner(DownloadListener2 itemListener) {
        this.itemListener = itemListener;
    }

    public DownloadAdapter(Context context) {
        super(context);
    }

    public DownloadAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    //是否编辑状态
    private boolean editMode = false;

    /**
     * Stored only; each row reads it in getView.
     */
    public void enableEdit(boolean enable) {
        editMode = enable;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_down, null);
        final DownloadViewHolder mViewHolder = getViewHolder(view);
        if (getDaList() == null)
            return view;

        try {
            final DownloadBookBean book = (DownloadBookBean) getDaList().get(position);

            if (editMode) {
                mViewHolder.checkedView.setVisibility(View.VISIBLE);
                mViewHolder.continueLookView.setVisibility(View.GONE);
            } else {
                mViewHolder.checkedView.setVisibility(View.GONE);
                mViewHolder.continueLookView.setVisibility(View.VISIBLE);
            }
            if (editMode) {
                // In edit mode the checkbox image mirrors getIs_licked and is set again on every
                // bind, since rows are recycled.
                if (book.getIs_licked())
                    mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_checked_bg);
                else
                    mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
            }

            try {
                // Width is 90dp in pixels and height comes from LayoutScaleUtils.getAnoHeigh(630,
                // 840, width), recomputed on each bind. A zero from either skips resizing, and a
                // parent that is not a LinearLayout is caught here.
                int ScreenWidth = DensityUtils.dip2px(getContext(), 90);
                int ScreenHeight = LayoutScaleUtils.getAnoHeigh(630, 840, ScreenWidth);
                if (ScreenWidth != 0 && ScreenHeight != 0) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHolder.coverView.getLayoutParams();//通过控件的父容器类型的布局参数
                    if (linearParams != null) {
                        linearParams.height = ScreenHeight;
                        linearParams.width = ScreenWidth;
                        mViewHolder.coverView.setLayoutParams(linearParams);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            try {
                // The show_img tag remembers the last URL requested for this ImageView, so
                // rebinding a recycled row with the same book_img skips a second load.
                if (!TextUtils.isEmpty(book.getBook_img()) && !book.getBook_img().equals(mViewHolder.coverView.getTag(R.id.show_img))) {
                    getBitmap(mViewHolder.coverView, book.getBook_img(), 0, 0, 0);
                    mViewHolder.coverView.setTag(R.id.show_img, book.getBook_img());
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            mViewHolder.bookNameView.setText(book.getBook_name());
            CommonUtils.setTextViewSize(mViewHolder.bookNameView);
            // Status text and the play/stop icon come from bindDownloadState, the same method
            // updataView uses for in-place progress updates.
            bindDownloadState(mViewHolder, book);

            // Set on every bind so the continue area always reports the current row's bean and
            // position.
            mViewHolder.continueLookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.toDownStatusActitivy(book, position);
                }
            });


            // Flips is_licked on the bean and swaps the checkbox image in step, then passes the
            // bean to Lock.
            final View.OnClickListener checkClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (book.getIs_licked()) {
                        mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        book.setIs_licked(false);
                    } else {
                        mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        book.setIs_licked(true);
                    }
                    itemListener.Lock(book);
                }
            };

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.Click(book);
                }
            };
            mViewHolder.checkedView.setOnClickListener(checkClickListener);
            // Edit mode makes the whole row a selection toggle; otherwise the row calls Click with
            // the bean.
            if (editMode)
                mViewHolder.layoutMain.setOnClickListener(checkClickListener);
            else
                mViewHolder.layoutMain.setOnClickListener(itemClickListener);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return view;
    }

    // 4: 下载完成, 3: 已暂停, 2: 正在下载
    private void bindDownloadState(DownloadViewHolder mViewHolder, DownloadBookBean bookBean) {
        if (bookBean.getDownloadBookState() == 4) {
            mViewHolder.continueLookView.setBackgroundResource(0);
            mViewHolder.statusView.setText("下载完成" + bookBean.getAll_book_down_number() + "话，共" + FileSizeUtils.FormetFileSize(bookBean.getBook_size()));
        } else if (bookBean.getDownloadBookState() == 3) {
            mViewHolder.statusView.setText("已暂停" + bookBean.getBook_down_number() + "/" + bookBean.getAll_book_down_number());
            mViewHolder.continueLookView.setBackgroundResource(R.drawable.icon_book_play);
        } else if (bookBean.getDownloadBookState() == 2) {
            mViewHolder.statusView.setText("正在下载" + bookBean.getBook_down_number() + "/" + bookBean.getAll_book_down_number());
            mViewHolder.continueLookView.setBackgroundResource(R.drawable.icon_book_stop);
        }
    }

    private DownloadViewHolder getViewHolder(View view) {
        DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
        if (holder == null) {
            holder = new DownloadViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class DownloadViewHolder {
        private TextView statusView;
        private TextView continueLookView;
        private TextView bookNameView;
        private ImageView coverView;
        private ImageView checkedView;
        private LinearLayout layoutMain;
        private LinearLayout continueLookLayout;


        DownloadViewHolder(View view) {
            statusView = (TextView) view.findViewById(R.id.tv_discover_book_status);
            continueLookView = (TextView) view.findViewById(R.id.tv_discover_continue_look);
            bookNameView = (TextView) view.findViewById(R.id.tv_discover_book_name);
            coverView = (ImageView) view.findViewById(R.id.iv_discover_img);
            checkedView = (ImageView) view.findViewById(R.id.iv_discover_checked);
            layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);
            continueLookLayout = (LinearLayout) view.findViewById(R.id.ll_discover_continue_look);

        }
    }

    public interface DownloadListener2 {
        void Click(DownloadBookBean bookBean);

        void Lock(DownloadBookBean bookBean);

        void toDownStatusActitivy(DownloadBookBean book, int position);
    }

    /**
     * A null bean is ignored. The scan covers the whole list comparing bookid with ==, so when
     * several entries share an id the last index wins.
     */
    public void refreshView(DownloadBookBean bleDataBean, ListView mListMain) {
        if (bleDataBean == null)
            return;
        if (getDaList() != null && getDaList().size() > 0) {
            int position = -1;
            for (int i = 0; i < getDaList().size(); i++) {
                DownloadBookBean dataBean = (DownloadBookBean) getDaList().get(i);
                if (dataBean != null) {
                    if (bleDataBean.getBookid() == dataBean.getBookid()) {
                        position = i;
                    }
                }
            }
            if (position >= 0)
                updataView(position, mListMain, bleDataBean);
        }
    }

    public void updataView(int position, ListView listView, DownloadBookBean bookBean) {
        // Without a context the method returns before touching the list, so the bean is not stored
        // either.
        if (getContext() == null) {
            return;
        }
        // ListView children cover only the visible rows, so the child index is position minus the
        // first visible position, e.g. first visible 10 and position 12 give child 2.
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= lastPosition) {
            View view = listView.getChildAt(position - visiblePosition);
            DownloadViewHolder mViewHolder = (DownloadViewHolder) view.getTag();
            // Only the status line and icon are rebound; cover, title and listeners keep their
            // current values.
            bindDownloadState(mViewHolder, bookBean);
            getDaList().set(position, bookBean);
        } else {
            // Off-screen rows just get the new bean, which getView binds when the row scrolls into
            // view.
            getDaList().set(position, bookBean);
        }
    }
}
