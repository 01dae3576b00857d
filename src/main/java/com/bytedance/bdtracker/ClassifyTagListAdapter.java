/*
 * Binds tag items for a classification list, drawing the row at selectedIndex with a background
 * and dark text and the other rows plain. Taps go to TagItemClickListener along with the adapter's
 * category string. getView fills a TagViewHolder cached in the row's tag, and when it binds the
 * selected row it also stores that tag's name as the show title. changeState moves the selection
 * and triggers a redraw, so getShowTitleStr reports the new tag only after that row has been bound
 * again.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ClassifyTagListAdapter extends BaseListAdapter<TagGroup.TagItem> {
    private TagItemClickListener itemListener;
    /**
     * Index of the highlighted row; 0 means the first row is selected until changeState is called.
     */
    int selectedIndex = 0;

    /**
     * Tag name of the selected row as of its last bind; set from getView, not from changeState.
     */
    String showTitle = "";

    public void setItemListner(TagItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Passed unchanged to each click callback; only the constructor that takes a list sets it,
     * otherwise it is null.
     */
    private String category;

    public ClassifyTagListAdapter(Context context) {
        super(context);
    }

    public ClassifyTagListAdapter(Context context, List<TagGroup.TagItem> daList, String category) {
        super(context, daList);
        this.category = category;
    }

    public ClassifyTagListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        if (null == mView) {
            mView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_classify_tag, null);
        }
        TagViewHolder holder = getHolder(mView);
        // With no data list, the row is returned unbound.
        if (null == getDaList()) {
            return mView;
        }
        final TagGroup.TagItem item = getDaList().get(position);
        holder.tagText.setText(item.getTag_name());
        // A fresh listener per bind captures this row's own item and position, and a tap does
        // nothing while no listener has been set.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null && item != null) {
                    itemListener.Click(item, position, category);
                }
            }
        });
        // Each branch sets both the background and the text colour, so a recycled row never keeps
        // another row's highlight; resource 0 removes the background.
        if (selectedIndex == position) {
            setShowTitleStr(item.getTag_name());
            holder.tagTwoLayout.setBackgroundResource(R.drawable.shape_item_classify_bg);
            holder.tagText.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
        } else {
            holder.tagTwoLayout.setBackgroundResource(0);
            holder.tagText.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
        }
        return mView;
    }



    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        // An empty array, not null, is returned for autofill options.
        return new CharSequence[0];
    }

    /**
     * Storing the holder in the view tag limits the findViewById calls to one set per inflated
     * row.
     */
    private TagViewHolder getHolder(View mView) {
        TagViewHolder holder = (TagViewHolder) mView.getTag();
        if (null == holder) {
            holder = new TagViewHolder(mView);
            mView.setTag(holder);
        }
        return holder;
    }

    class TagViewHolder {
        private TextView tagText;
        private LinearLayout tagLayout;
        private LinearLayout tagTwoLayout;

        TagViewHolder(View mView) {
            tagTwoLayout = (LinearLayout) mView.findViewById(R.id.ll_classify_tag_item_two);
            tagText = (TextView) mView.findViewById(R.id.tv_classify_tag_item);
            tagLayout = (LinearLayout) mView.findViewById(R.id.ll_classify_tag_item);
        }
    }


    public interface TagItemClickListener {
        void Click(TagGroup.TagItem dto, int poosition, String category);
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, which moves the highlight and updates
     * showTitle when the new selected row is bound.
     */
    public void changeState(int pos) {
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public String getShowTitleStr() {
        return showTitle;
    }


    /**
     * A null or empty name is stored as "", so the getter never returns null.
     */
    public void setShowTitleStr(String showTitle) {
        showTitle = TextUtils.isEmpty(showTitle) ? "" : showTitle;
        this.showTitle = showTitle;
    }


}
