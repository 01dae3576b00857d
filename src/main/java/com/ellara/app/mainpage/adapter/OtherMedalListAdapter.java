/*
 * Binds each medal group row, made of a top image and the group's medals. The image is reloaded
 * only when the item's URL differs from the one stored in the view's tag. The medal container is
 * emptied and rebuilt in groups of four by a shared helper that receives the optional activity.
 */
package com.ellara.app.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;
import com.ellara.app.mainpage.bean.MedalGroup;
import com.bytedance.bdtracker.CommonUtils;

import java.util.List;

/**
 * Package: com.ellara.app.mainpage.adapter
 * FileName: OtherMedalListAdapter
 * Description: 其他人勋章列表适配器
 */

public class OtherMedalListAdapter extends BaseRecyclerViewAdapter<MedalGroup> {
    /**
     * Set only by the four-argument constructor and stays null with the three-argument one; it is
     * passed as-is to the medal helper.
     */
    Activity activity;
    public OtherMedalListAdapter(Context context, List<MedalGroup> list, int singleLayoutResId) {
        super(context, list, singleLayoutResId);
    }
    public OtherMedalListAdapter(Context context, List<MedalGroup> list, int singleLayoutResId,Activity activity) {
        super(context, list, singleLayoutResId);
        this.activity = activity;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MedalGroup item, int position) {
        try {
            ImageView ivTopImg = holder.getView(R.id.iv_top_img);
            LinearLayout llAddList = holder.getView(R.id.ll_add_list);
            if (item == null) return;
            // The URL cached under R.id.show_img lets a recycled holder skip reloading the same
            // image; any exception in binding, including from a null URL, is swallowed by the
            // catch.
            if(!item.getUrl().equals(ivTopImg.getTag(R.id.show_img))){
                // 加载顶部图片
                getBitmap(ivTopImg, item.getUrl(), 0);
                ivTopImg.setTag(R.id.show_img,item.getUrl());
            }

            // 加载勋章列表，四个一组
            llAddList.removeAllViews();
            // The container was just cleared, so rebinding a recycled holder does not stack the
            // previous group's medals on top of the new ones.
            CommonUtils.mFourMedalModelItem(llAddList, item.getList(),activity);
        }catch (Exception e){

        }
    }
}
