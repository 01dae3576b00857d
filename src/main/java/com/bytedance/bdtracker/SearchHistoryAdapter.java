/*
 * Shows search-history keywords as clickable rows. Each row's text comes from
 * SearchKeywordBean.getKeyword() and is then sized through CommonUtils. getView inflates a row
 * when none is recycled, gets or creates its holder through getHolder, and wires the row layout's
 * click to the listener given to setItemListner. That listener has to be set before any row is
 * tapped, because the click handler calls it directly.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

public class SearchHistoryAdapter extends BaseHandlerAdapter<SearchKeywordBean> {

    private SearchHistoryListener listener;

    public void setItemListner(SearchHistoryListener listener) {
        this.listener = listener;
    }

    public SearchHistoryAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_searchinfo_his_list_item, null);
        }
        // The holder is resolved before the null checks, so even a row returned unbound carries
        // its holder tag.
        SearchHistoryHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final SearchKeywordBean item = getDaList().get(position);
        if (item == null) {
            return convertView;
        }
        holder.nameView.setText(item.getKeyword());
        CommonUtils.setTextViewSize( holder.nameView);
        // A new click listener is attached on every bind and replaces the one from the row's
        // previous item, so a recycled row reports the keyword it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Click(item);
            }
        });

        return convertView;
    }
    public interface SearchHistoryListener {
        public void Click(SearchKeywordBean searchBean );
        public void toReadImgActitivy(SearchKeywordBean searchBean);
    }

    /**
     * Creates the holder on first use and stores it as the view's tag. Later calls with the same
     * view return the cached holder.
     */
    private SearchHistoryHolder getHolder(View convertView) {
        SearchHistoryHolder holder = (SearchHistoryHolder) convertView.getTag();
        if (holder == null) {
            holder = new SearchHistoryHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    class SearchHistoryHolder {
        private TextView nameView;
        private LinearLayout layout;
        SearchHistoryHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.layout_main);
            nameView = (TextView) convertView.findViewById(R.id.tv_discover_book_name);
        }
    }

}
