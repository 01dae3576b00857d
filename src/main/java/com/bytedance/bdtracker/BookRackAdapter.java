/*
 * Shows reading-state entries as a three-column grid of comic covers, each with a name, an update
 * badge and, in edit mode, a check mark. getView inflates the rack item, recovers a BookRackHolder
 * through getHolder, then loads the cover, badge and name from the ReadState at that position. The
 * checked state lives on each ReadState as a Boolean under tag key 786. In edit mode a tap on the
 * cell or the check icon flips that Boolean and calls Lock. Outside edit mode a tap on the cell
 * calls Click and clears the item's update flag. enableEdit only stores the mode, and refreshView
 * calls notifyDataSetChanged so that rows are rebound with it.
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

public class BookRackAdapter extends BaseHandlerAdapter<ReadState> {

    private boolean editMode = false;
    private BookRackListener listener;

    public BookRackAdapter(Context context) {
        super(context);

        try {
            // The cell width is the screen width less 6 dp of gaps, split in three. If the screen
            // is 1080 px and 6 dp converts to 12 px, the width is (1080 - 12) / 3 = 356 px. The
            // height comes from LayoutScaleUtils.getAnoHeigh with 630, 840 and that width.
            itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, (2 * 3))) / 3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(630, 840, itemWidth);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * This constructor leaves itemWidth and itemHeight at 0, so getHolder keeps the layout's own
     * cell size and getBitmaps receives zero dimensions.
     */
    public BookRackAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void enableEdit(boolean editMode) {
        this.editMode = editMode;
    }

    public void setItemListner(BookRackListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied to the cell.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_rack, null);
        }

        BookRackHolder holder = getHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }

        final ReadState readState = getDaList().get(position);

        try {
            // The check icon shows only in edit mode; the block below picks its checked or
            // unchecked image from the item's Boolean.
            if (editMode) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }


            if (editMode) {
                // In edit mode every item must already hold a Boolean under tag 786, since it is
                // unboxed directly; any exception goes to the outer catch and ends the bind.
                Boolean isChecked = (Boolean) readState.getTag(786);
                if (isChecked) {
                    holder.checkedIcon.setImageResource(R.drawable.icon_main_book_rack_checked);
                } else {
                    holder.checkedIcon.setImageResource(R.drawable.icon_main_book_rack_no_checked);
                }
            }


            // The cover URL is stored on the image under show_img, so a recycled cell that already
            // shows the same cover does not call getBitmaps again.
            if (!readState.getComic().getCover().equals(holder.coverImage.getTag(R.id.show_img))) {
                getBitmaps(holder.coverImage, readState.getComic().getCover(), 0, 0, 0, itemWidth, itemHeight);
                holder.coverImage.setTag(R.id.show_img, readState.getComic().getCover());
            }

            holder.updateIcon.setVisibility(readState.isIsupdate() ? View.VISIBLE : View.GONE);

            final ComicSummary comic = readState.getComic();
            if (comic != null) {

                holder.nameText.setText(comic.getName());
                CommonUtils.setTextViewSize(holder.nameText);
            }
            // Edit-mode handler: it flips the Boolean under tag 786, swaps the check image to
            // match, then reports the item through Lock. For example, an unchecked item becomes
            // true and shows the checked image.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Boolean isChecked = (Boolean) readState.getTag(786);
                        if (isChecked) {
                            holder.checkedIcon.setImageResource(R.drawable.icon_main_book_rack_no_checked);
                            readState.setTag(786, false);
                        } else {
                            holder.checkedIcon.setImageResource(R.drawable.icon_main_book_rack_checked);
                            readState.setTag(786, true);
                        }
                        listener.Lock(readState);

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            };

            // Normal-mode handler: it reports the comic through Click, then clears the update flag
            // and writes the item back at the captured position, so the badge is hidden on the
            // next bind.
            View.OnClickListener clickListener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(comic);
                    try {
                        boolean isupdate = readState.isIsupdate();
                        if (isupdate) {
                            readState.setIsupdate(false);
                            getDaList().set(position, readState);
                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            };
            // A tap on the check icon always toggles. A tap on the cell toggles only in edit mode
            // and otherwise opens the comic. Both handlers are set on every bind, so they capture
            // this row's item.
            holder.checkedIcon.setOnClickListener(clickListener);
            if (editMode) {
                holder.mainLayout.setOnClickListener(clickListener);
            } else {
                holder.mainLayout.setOnClickListener(clickListener1);
            }


        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return convertView;
    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    public interface BookRackListener {

        void Lock(ReadState readState);

        void Click(ComicSummary comic);
    }

    /**
     * Builds the holder once per row view, keeps it as the view's plain tag, and sizes its icon
     * layout to the computed cell; the sizing is skipped when either size is 0.
     */
    private BookRackHolder getHolder(View view) {
        BookRackHolder holder = (BookRackHolder) view.getTag();
        if (holder == null) {
            holder = new BookRackHolder(view);
            try {
                if (itemWidth != 0 && itemHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = itemHeight;
                        layoutParams.width = itemWidth;
                        holder.iconLayout.setLayoutParams(layoutParams);
                    }
                }

            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            view.setTag(holder);
        }
        return holder;
    }

    class BookRackHolder {
        private RelativeLayout iconLayout;
        private ImageView coverImage;
        private ImageView checkedIcon;   //checked_tu
        private ImageView updateIcon;   //update_tu
        private TextView nameText;
        private RelativeLayout mainLayout;

        BookRackHolder(View view) {
            iconLayout = (RelativeLayout) view.findViewById(R.id.fl_main_book_rack_icon);
            nameText = (TextView) view.findViewById(R.id.tv_main_book_rack_name);
            coverImage = (ImageView) view.findViewById(R.id.iv_main_book_rack_icon);
            checkedIcon = (ImageView) view.findViewById(R.id.iv_main_book_rack_checked);
            updateIcon = (ImageView) view.findViewById(R.id.iv_main_book_rack_is_show_update);
            mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
        }
    }

    /**
     * Assigned in the first constructor. Field initializers run before the constructor body, so
     * the computed values are not reset to 0 by these declarations.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
}
