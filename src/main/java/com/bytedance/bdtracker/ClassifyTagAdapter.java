/*
 * Binds a list of tag items for a classification screen, highlighting the row at selectedIndex and
 * reporting taps together with the adapter's category string. getView fills a TagHolder cached in
 * the row's tag. When it binds the selected row, it also records that tag's name as the show
 * title. changeState moves the selection and redraws the list. getShowTitleStr therefore reflects
 * the new selection only after the selected row has been bound again.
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

public class ClassifyTagAdapter extends BaseListAdapter<TagGroup.TagItem> {
    private TagClickListener itemListener;
    /**
     * Position of the highlighted row; starts at the first row.
     */
    int selectedIndex = 0;
    /**
     * Name of the selected tag, updated as a side effect of binding the selected row.
     */
    String showTitle = "";

    public void setItemListner(TagClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Passed unchanged to every click callback; null unless the three-argument list constructor
     * sets it.
     */
    private String category;

    public ClassifyTagAdapter(Context context) {
        super(context);
    }

    public ClassifyTagAdapter(Context context, List<TagGroup.TagItem> daList, String category) {
        super(context, daList);
        this.category = category;
    }

    public ClassifyTagAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        if (null == mView) {
            mView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_classify_tag, null);
        }
        TagHolder holder = getHolder(mView);
        if (null == getDaList()) {
            return mView;
        }
        final TagGroup.TagItem item = getDaList().get(position);

        holder.tagText.setText(item.getTag_name());
        // The listener is rebuilt on each bind so a recycled view reports its current item, and
        // taps are ignored while no listener is set.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null && item != null) {
                    itemListener.Click(item, position, category);
                }
            }
        });
        // Both branches set the background and the text colour, because a recycled view may still
        // show the previous row's highlight; resource 0 clears the background.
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
        // Returns an empty array rather than null, so the adapter offers no autofill options.
        return new CharSequence[0];
    }

    /**
     * The holder lives in the view tag, so each inflated row runs its findViewById lookups only
     * once.
     */
    private TagHolder getHolder(View mView) {
        TagHolder holder = (TagHolder) mView.getTag();
        if (null == holder) {
            holder = new TagHolder(mView);
            mView.setTag(holder);
        }
        return holder;
    }

    class TagHolder {
        private TextView tagText;
        private LinearLayout tagLayout;
        private LinearLayout tagTwoLayout;

        TagHolder(View mView) {
            tagTwoLayout = (LinearLayout) mView.findViewById(R.id.ll_classify_tag_item_two);
            tagText = (TextView) mView.findViewById(R.id.tv_classify_tag_item);
            tagLayout = (LinearLayout) mView.findViewById(R.id.ll_classify_tag_item);
        }
    }


    public interface TagClickListener {
        void Click(TagGroup.TagItem dto, int poosition, String category);
    }

    /**
     * Changes the highlighted row; notifyDataSetChanged rebinds the rows, and that bind of the new
     * row updates showTitle.
     */
    public void changeState(int pos) {
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public String getShowTitleStr() {
        return showTitle;
    }


    /**
     * Null and empty names are stored as "", so getShowTitleStr never returns null.
     */
    public void setShowTitleStr(String showTitle) {
        showTitle = TextUtils.isEmpty(showTitle) ? "" : showTitle;
        this.showTitle = showTitle;
    }


}
