/*
 * Lays out sign-in day items as a row of seven equal cells for a RecyclerView built on
 * BaseRecyclerViewAdapter. The constructor works out one cell width once, from the screen width.
 * bindItem applies that width to each cell and hides the connecting line at the row's two outer
 * ends. It then picks, by position, whether the text or one of the two images shows. Taps on any
 * of those three views go to the base class itemClickListener with the cell position.
 */
package com.ellara.app.mainpage.fragment.benefits.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.SignInDayItem;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class BenefitsSignAdapter extends BaseRecyclerViewAdapter<SignInDayItem> {
    /**
     * Pixel width given to every cell; it stays at the default 0 when the constructor's
     * computation throws.
     */
    int itemWidth;

    public BenefitsSignAdapter(Context context, List<SignInDayItem> data, int resLayoutId) {
        super(context, data, resLayoutId);
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Takes 20 dp off the screen width and splits the rest seven ways with integer
            // division, e.g. a 1080 px screen where 20 dp is 60 px gives (1080 - 60) / 7 = 145 px.
            itemWidth = (screenWidth - DensityUtils.dip2px(getContext(), 20.0F)) / 7;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final SignInDayItem benefitsSignBean, final int position) {
        if (benefitsSignBean == null) {
            return;
        }
        try {
            RelativeLayout rl_all = (RelativeLayout) holder.getView(R.id.rl_all);
            // Writes the width into the cell's existing LayoutParams on every bind, so recycled
            // holders also get it.
            rl_all.getLayoutParams().width = itemWidth;
            TextView tv_sign_cion = (TextView) holder.getView(R.id.tv_sign_cion);
            TextView tv_benefits_left_line = (TextView) holder.getView(R.id.tv_benefits_left_line);
            TextView tv_benefits_right_line = (TextView) holder.getView(R.id.tv_benefits_right_line);
            ImageView iv_benefits_sign_img_fanbei = (ImageView) holder.getView(R.id.iv_benefits_sign_img_fanbei);
            ImageView iv_benefits_sign_img_baoxiang = (ImageView) holder.getView(R.id.iv_benefits_sign_img_baoxiang);
            // Both lines are reset to visible first because holders are recycled; without this, a
            // cell reused after showing position 0 or 6 would keep a line hidden.
            tv_benefits_left_line.setVisibility(View.VISIBLE);
            tv_benefits_right_line.setVisibility(View.VISIBLE);
            if (position == 0) {
                tv_benefits_left_line.setVisibility(View.GONE);
            }
            if (position == 6) {
                tv_benefits_right_line.setVisibility(View.GONE);
            }
            // Positions other than 1 and 6 show the text and hide both images; each branch sets
            // all three views so no recycled state carries over.
            if (position == 6) {//最后一格显示宝箱
                tv_sign_cion.setVisibility(View.INVISIBLE);
                iv_benefits_sign_img_fanbei.setVisibility(View.GONE);
                iv_benefits_sign_img_baoxiang.setVisibility(View.VISIBLE);
            } else if (position == 1) {//第二格显示翻倍图标
                tv_sign_cion.setVisibility(View.INVISIBLE);
                iv_benefits_sign_img_fanbei.setVisibility(View.VISIBLE);
                iv_benefits_sign_img_baoxiang.setVisibility(View.GONE);
            } else {
                tv_sign_cion.setVisibility(View.VISIBLE);
                iv_benefits_sign_img_fanbei.setVisibility(View.GONE);
                iv_benefits_sign_img_baoxiang.setVisibility(View.GONE);
            }
            // All three listeners report the same root view and the position captured at bind
            // time, so the callback cannot tell which of the views was tapped; the listener field
            // is read when the tap happens, not when binding.
            iv_benefits_sign_img_baoxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
            tv_sign_cion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
            iv_benefits_sign_img_fanbei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
