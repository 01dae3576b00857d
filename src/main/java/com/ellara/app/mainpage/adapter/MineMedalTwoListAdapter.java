/*
 * Binds medal groups: each row shows a header picture and a container that
 * CommonUtils.mFourOtherMedalModelItem fills with the group's medals. A picture loads only when
 * its URL differs from the one tagged on the view. Any exception during a bind is swallowed, which
 * can leave the row partly filled.
 */
package com.ellara.app.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;
import com.ellara.app.mainpage.bean.MedalGroup;
import com.bytedance.bdtracker.CommonUtils;

import java.util.List;

public class MineMedalTwoListAdapter extends BaseRecyclerViewAdapter<MedalGroup> {
    /**
     * Stays null when the adapter is built with the three-argument constructor, and is then passed
     * as null to the medal filler.
     */
    Activity activity;
    public MineMedalTwoListAdapter(Context context, List<MedalGroup> list, int itemViewResource) {
        super(context, list, itemViewResource);
    }

    public MineMedalTwoListAdapter(Context context, List<MedalGroup> list, int itemViewResource, Activity activity) {
        super(context, list, itemViewResource);
        this.activity=activity;
    }
    @Override
    protected void bindItem(BaseViewHolder viewHolder, MedalGroup item, final int position) {
        try {
            ImageView iv_top_img = (ImageView) viewHolder.getView(R.id.iv_top_img);
            LinearLayout ll_add_list = (LinearLayout) viewHolder.getView(R.id.ll_add_list);
            TextView tv_top_content = (TextView) viewHolder.getView(R.id.tv_top_content);
            if (item == null) {
                return;
            }
            CommonUtils.setTextViewSize(tv_top_content);
            if (!item.getUrl().equals(iv_top_img.getTag(R.id.show_img))) {
                getBitmap(iv_top_img, item.getUrl(), 0);
                iv_top_img.setTag(R.id.show_img, item.getUrl());
            }
            // Rows are recycled, so the children of a previous group must be cleared before the
            // new group's medals are added.
            ll_add_list.removeAllViews();
            CommonUtils.mFourOtherMedalModelItem(ll_add_list, item.getList(),activity);
        } catch (Exception e) {

        }
    }
}
