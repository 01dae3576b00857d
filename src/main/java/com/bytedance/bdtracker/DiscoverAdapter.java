/*
 * Binds ReadHistoryEntry reading-history records to rows of the item_main_discover layout and
 * routes taps to a DiscoverListener. Each bind formats read_time into a group header and a time
 * line, and shows the header only where it differs from the previous entry's. It also sizes and
 * loads the cover and writes the chapter, title and author text. editMode, set through enableEdit,
 * switches rows between two behaviours. In selection mode a checkbox image toggles a Boolean kept
 * under tag key 786 on the entry and reports it via Lock. In normal mode the row opens the comic
 * via Click, and the continue area opens the stored ReadHistory.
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
import android.widget.TextView;

import com.ellara.app.R;

public class DiscoverAdapter extends BaseHandlerAdapter<ReadHistoryEntry> {
    private DiscoverListener itemListener;

    public void setItemListner(DiscoverListener itemListener) {
        this.itemListener = itemListener;
    }

    public DiscoverAdapter(Context context) {
        super(context);
    }

    public DiscoverAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    //是否编辑状态
    private boolean editMode = false;

    /**
     * Only changes the flag; rows pick it up the next time getView binds them.
     */
    public void enableEdit(boolean enable) {
        editMode = enable;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_discover, null);
        final DiscoverViewHolder mViewHolder = getViewHolder(view);
        if (getDaList() == null)
            return view;

        // Every step below sits in one try. Any exception, such as a non-numeric read_time or an
        // entry with no value under tag 786, goes to CommonUtils.getException, and the row is
        // returned partly bound.
        try {
            final ReadHistoryEntry readHistoryEntry = (ReadHistoryEntry) getDaList().get(position);
            if (readHistoryEntry == null)
                return view;
            if (editMode) {
                mViewHolder.checkedView.setVisibility(View.VISIBLE);
                mViewHolder.continueLookLayout.setVisibility(View.GONE);
            } else {
                mViewHolder.checkedView.setVisibility(View.GONE);
                mViewHolder.continueLookLayout.setVisibility(View.VISIBLE);
            }
            if (editMode) {
                // Tag 786 is read by unboxing to boolean, so each entry needs a Boolean stored
                // under that key before edit mode is shown.
                if ((boolean) readHistoryEntry.getTag(786))
                    mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_checked_bg);
                else
                    mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
            }
            // read_time is a decimal string scaled by 1000 before formatting, e.g. "1600000000"
            // becomes 1600000000000L.
            String TimeTop = DateTimeUtils.showDiscoverTop(Long.parseLong(readHistoryEntry.getRead_time()) * 1000);//阅读时间

            // The header shows on the first row and on any row whose formatted header text differs
            // from the previous entry's. Consecutive entries that produce the same header string
            // therefore form one visual group.
            if (position == 0) {
                mViewHolder.showTimeView.setVisibility(View.VISIBLE);
            } else {
                ReadHistoryEntry readHistoryEntryLast = (ReadHistoryEntry) getDaList().get(position - 1);
                if (readHistoryEntryLast != null) {
                    String TimeTopLast = DateTimeUtils.showDiscoverTop(Long.parseLong(readHistoryEntryLast.getRead_time()) * 1000);//阅读时间
                    if (TimeTop.equals(TimeTopLast))
                        mViewHolder.showTimeView.setVisibility(View.GONE);
                    else
                        mViewHolder.showTimeView.setVisibility(View.VISIBLE);
                }
            }
            mViewHolder.showTimeView.setText(TimeTop);
            mViewHolder.timeView.setText(DateTimeUtils.showDiscoverBottom(Long.parseLong(readHistoryEntry.getRead_time()) * 1000));

            try {
                // Cover width is 90dp converted to pixels, and the height comes from
                // LayoutScaleUtils.getAnoHeigh with 630, 840 and that width. A zero from either
                // skips resizing. The cast expects the cover's parent to be a LinearLayout; a
                // failure is caught and logged here without stopping the bind.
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

            // The cover URL is stored under the show_img tag, so a recycled view already showing
            // the same URL is not reloaded.
            if (readHistoryEntry.getComic() != null && !TextUtils.isEmpty(readHistoryEntry.getComic().getCover()) && !readHistoryEntry.getComic().getCover().equals(mViewHolder.coverView.getTag(R.id.show_img))) {
                getBitmap(mViewHolder.coverView, readHistoryEntry.getComic().getCover(), 0, 0, 0);
                mViewHolder.coverView.setTag(R.id.show_img, readHistoryEntry.getComic().getCover());
            }
            if (readHistoryEntry.getComic() != null && readHistoryEntry.getChapter() != null) {
                String TimeEpisodeName = readHistoryEntry.getComic().getLatest_chapter_name();
                // The latest chapter name is appended after a slash only when non-empty, e.g.
                // current chapter A and latest B give the prefix followed by "A/B".
                TimeEpisodeName = TextUtils.isEmpty(TimeEpisodeName) ? "" : ("/" + TimeEpisodeName);
                mViewHolder.chapterNameView.setText("看到" + readHistoryEntry.getChapter().getName() + TimeEpisodeName);
            }
            final ComicInfo comic = readHistoryEntry.getComic();
            // Cleared on every bind so a recycled view cannot keep the previous row's continue
            // listener.
            mViewHolder.continueLookLayout.setOnClickListener(null);
            mViewHolder.continueLookLayout.setClickable(false);
            if (comic != null) {
                mViewHolder.bookNameView.setText(comic.getName());
                CommonUtils.setTextViewSize(mViewHolder.bookNameView);
                // Without a stored history record, no continue-reading listener is set in this
                // binding, and a tap there goes to the row.
                final ReadHistory historyBean = ReadHistoryDbUtil.queryReadHistoryOneBean(comic.getId() + "");
                if (historyBean != null) {
                    mViewHolder.continueLookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback gets the ReadHistory found by comic id, together with
                            // this row's position.
                            itemListener.toReadImgActitivy(historyBean, position);
                        }
                    });
                }
            }
            Author comicAuthor = readHistoryEntry.getAuthor();
            if (comicAuthor != null)
                mViewHolder.userNameView.setText(comicAuthor.getNickname());


            final ComicInfo finalComic = comic;
            // Toggles the entry's tag 786 flag and the checkbox image together, then passes the
            // entry to Lock so the listener sees the new state.
            final View.OnClickListener checkClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((boolean) readHistoryEntry.getTag(786)) {
                        mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        readHistoryEntry.setTag(786, false);
                    } else {
                        mViewHolder.checkedView.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        readHistoryEntry.setTag(786, true);
                    }
                    itemListener.Lock(readHistoryEntry);
                }
            };

            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.Click(finalComic);
                }
            };
            mViewHolder.checkedView.setOnClickListener(checkClickListener);
            // The checkbox always toggles selection. The row body toggles in edit mode; otherwise
            // it calls Click with the comic, which is null when the entry has none.
            if (editMode)
                mViewHolder.rootLayout.setOnClickListener(checkClickListener);
            else
                mViewHolder.rootLayout.setOnClickListener(itemClickListener);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return view;
    }

    private DiscoverViewHolder getViewHolder(View view) {
        // The holder is cached in the view tag, created once per inflated row.
        DiscoverViewHolder holder = (DiscoverViewHolder) view.getTag();
        if (holder == null) {
            holder = new DiscoverViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class DiscoverViewHolder {
        public TextView chapterNameView;
        public TextView timeView;
        public TextView showTimeView;
        private LinearLayout continueLookLayout;
        private TextView userNameView;
        private TextView bookNameView;
        private ImageView coverView;
        private ImageView checkedView;
        private LinearLayout rootLayout;


        DiscoverViewHolder(View view) {
            chapterNameView = (TextView) view.findViewById(R.id.tv_discover_look_chapter_name);
            timeView = (TextView) view.findViewById(R.id.tv_discover_time_s);
            showTimeView = (TextView) view.findViewById(R.id.tv_show_time);
            continueLookLayout = (LinearLayout) view.findViewById(R.id.ll_discover_continue_look);
            userNameView = (TextView) view.findViewById(R.id.tv_discover_user_name);
            bookNameView = (TextView) view.findViewById(R.id.tv_discover_book_name);
            coverView = (ImageView) view.findViewById(R.id.iv_discover_img);
            checkedView = (ImageView) view.findViewById(R.id.iv_discover_checked);
            rootLayout = (LinearLayout) view.findViewById(R.id.layout_main);
        }
    }

    public interface DiscoverListener {
        void Click(ComicInfo Bean);

        void toReadImgActitivy(ReadHistory historyBean, int position);

        void Lock(ReadHistoryEntry readHistoryEntry);
    }
}
