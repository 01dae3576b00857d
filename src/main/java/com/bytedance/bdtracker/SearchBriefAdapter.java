/*
 * Binds each SearchBean in the list to a one-line row showing its name. Recycled rows are reused
 * through a holder stored as the view's tag.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.mainpage.bean.SearchBean;

public class SearchBriefAdapter extends BaseListAdapter<SearchBean> {
    public static final String TAG = "SearchBean4BriefAdapter";
    private String briefFormat = "<font color='#666666'>%s</font>"
            +"<font color= '#579cf4'>%s</font>";
    public SearchBriefAdapter(Activity activity) {
        super(activity);
    }

    public SearchBriefAdapter(Activity activity, Handler handler) {
        super(activity, handler);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The element at this position is read before the view is prepared, so its bean is ready
        // for binding.
        SearchBean searchBean = getDaList().get(position);
        SearchBriefHolder holder;
        // A recycled view is reused only if it already carries a holder tag. Otherwise a fresh row
        // is inflated, and its TextView is looked up once and cached on the new holder.
        if (convertView != null && convertView.getTag() != null) {
            holder = (SearchBriefHolder) convertView.getTag();
        } else {
            convertView = View.inflate(getContext(), R.layout.item_keywordsearch_brief, null);
            holder = new SearchBriefHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.txt_brief);
            convertView.setTag(holder);
        }
        // A failure while setting the text is reported through CommonUtils, and the row is still
        // returned.
        try {
            holder.textView.setText(searchBean.getName());
        }catch (Exception e){
            CommonUtils.getException(e);
        }

        return convertView;
    }
    /**
     * Caches the row's text view, so binding a recycled row skips findViewById.
     */
    static class SearchBriefHolder {
        TextView textView;
    }
}
