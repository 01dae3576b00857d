/*
 * Binds HeadItem entries into header rows, each with a fixed-size image, and switches each row
 * between two layouts by item type. The constructor converts 330 by 186 dp to pixels once.
 * bindItem applies that size to the image and loads the image only when its URL differs from the
 * one tagged on the view. It then shows either the comic fields with inflated tag chips or the
 * author and name fields. Tag chips come from addMarkViews, which inflates one view per label with
 * createMarkView and fills it with bindMarkView, while getItemCount reports Integer.MAX_VALUE
 * rather than the list size.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.TagBean;
import com.bytedance.bdtracker.HeadItem;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainRecommendHeaderAllOtherAdapter extends BaseRecyclerViewAllOtherAdapter<HeadItem> {
    /**
     * Image size in pixels, set once by the constructor; if the conversion throws, both stay 0 and
     * bindItem skips resizing the image.
     */
    int imageWidth ;
    int imageHeight;
    public MainRecommendHeaderAllOtherAdapter(Context context, List<HeadItem> list, int layoutResId) {
        super(context, list, layoutResId);
        try{
            imageWidth = DensityUtils.dip2px(context,330);
            imageHeight =DensityUtils.dip2px(context,186);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindItem(BaseViewHolder holder, HeadItem item, int position) {
        try{
            RelativeLayout rl_show_his = (RelativeLayout) holder.getView(R.id.rl_show_his);
            ImageView iv_main_his =  (ImageView) holder.getView(R.id.iv_main_his);


            TextView tv_main_his_title = (TextView) holder.getView(R.id.tv_main_his_title);
            TextView tv_main_his_other = (TextView) holder.getView(R.id.tv_main_his_other);
            TextView tv_main_hot = (TextView) holder.getView(R.id.tv_main_hot);

            TextView tv_show_book_list_name =  (TextView) holder.getView(R.id.tv_show_book_list_name); //booklist
            TextView tv_line =  (TextView) holder.getView(R.id.tv_line);
            TextView tv_main_his_other_book_list =  (TextView) holder.getView(R.id.tv_main_his_other_book_list); //booklist
            LinearLayout ll_cartoon_add_mark = (LinearLayout) holder.getView(R.id.ll_cartoon_add_mark);

            // The views are looked up before this check, so even a null item needs every id
            // present in the row layout; the row then keeps whatever it showed last.
            if(item == null)
                return;
            try{
                // Resizing is skipped when either dimension is 0, the state a failed conversion in
                // the constructor leaves; the cast requires the image's parent to be a
                // RelativeLayout.
                if(  imageWidth !=0 && imageHeight !=0) {
                    RelativeLayout.LayoutParams LayoutParams  = (RelativeLayout.LayoutParams) iv_main_his.getLayoutParams();
                    if(LayoutParams != null)
                    {
                        LayoutParams.height=imageHeight;
                        LayoutParams.width=imageWidth;
                        iv_main_his.setLayoutParams(LayoutParams);
                    }
                }
            }catch (Exception e)
            {
                CommonUtils.getException(e);
            }


            //先去除以前的动态赋值标签
            ll_cartoon_add_mark.removeAllViews();



            tv_main_his_title.setText(item.getDescription());
            tv_main_his_other.setText(item.getName());




            // The hot count is formatted by NumberFormatUtils and given a fixed suffix.
            tv_main_hot.setText(NumberFormatUtils.getNumberStr( item.getHot())+"人气值");






            String imgUrl;

                imgUrl = item.getImg();

            // The URL stored under R.id.show_img records what the recycled view already holds, so
            // the same image is not requested again on rebind; a null URL throws here and the
            // outer catch ends binding for the row.
            if (!imgUrl.equals(iv_main_his.getTag(R.id.show_img))){
                getBitmap(iv_main_his,imgUrl,8,imageWidth,imageHeight,true);
                iv_main_his.setTag(R.id.show_img, imgUrl);
            }

            // Only the type "comic" shows the hot count, divider, name and tag chips; any other
            // type, null included, shows the author nickname and name in the book-list fields.
            if("comic".equals(item.getType())) {
                tv_show_book_list_name.setVisibility(View.GONE);
                tv_main_his_other_book_list.setVisibility(View.GONE);
                ll_cartoon_add_mark.setVisibility(View.VISIBLE);
                tv_main_hot.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
                tv_main_his_other.setVisibility(View.VISIBLE);
                if (item != null) {
                    List<TagBean> labels = item.getTag();
                    // 3 survives only when labels is null or empty, and then addMarkViews returns
                    // without adding anything, so every non-empty list gets exactly one chip per
                    // label.
                    int  MaxCount   = 3;
                    if (labels != null &&labels.size() != 0) {

                        MaxCount = labels.size();
                    }
                    addMarkViews(labels, MaxCount, ll_cartoon_add_mark);
                }

            }else {
                tv_main_his_other_book_list.setVisibility(View.VISIBLE);
                tv_show_book_list_name.setVisibility(View.VISIBLE);
                tv_main_his_other.setVisibility(View.GONE);
                ll_cartoon_add_mark.setVisibility(View.GONE);
                tv_main_hot.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);

                // With no author, the nickname field keeps the text left from the recycled row.
                if(    item.getAuthor()!=null) {
                    tv_show_book_list_name.setText(item.getAuthor().getNickname());
                }
                tv_main_his_other_book_list.setText(item.getName());
            }

            // The listener captures position and forwards it with the holder's root view to
            // itemClickListener, when one is set.
            rl_show_his.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }

    }


    /**
     * 构建标签内容
     */
    private void addMarkViews(List<TagBean> labels, int MaxCount, LinearLayout ll_cartoon_add_mark) {

        // The loop below reads labels up to index MaxCount - 1, so MaxCount must not exceed
        // labels.size().
        if (labels == null || labels.size() == 0) {
            return;
        }
        View view;
        //动态添加
        for (int i = 0; i < MaxCount; i++) {
            // A fresh view is inflated for each label on every bind, which is why bindItem clears
            // the container first.
            view = createMarkView();
            view = bindMarkView(view, labels.get(i));
            ll_cartoon_add_mark.addView(view);
        }

    }




    /**
     * 绑定标签数据
     */
    private View bindMarkView(View view, TagBean labels) {
        // A null view passes through unchanged; a null label hides the chip's inner layout instead
        // of filling it.
        View itemView = view;
        if (itemView == null)
            return itemView;
        LinearLayout ll_update_add_mark_item = (LinearLayout) itemView.findViewById(R.id.ll_update_add_mark_item);
        TextView tv_cartoon_mark = (TextView) itemView.findViewById(R.id.tv_cartoon_mark);
        if (labels == null) {
            ll_update_add_mark_item.setVisibility(View.GONE);
            return itemView;
        }


        tv_cartoon_mark.setText( labels.getName());
        // The background is chosen by CommonUtils.getBg from the tag name, so tags with equal
        // names share a background.
        tv_cartoon_mark.setBackgroundResource(CommonUtils.getBg(labels.getName()));
        return itemView;
    }




    /**
     * 创建一个新的标签视图
     */
    private View createMarkView() {
        // Inflated with a null root, so the root layout parameters from the layout file are not
        // applied when the chip is added.
        return View.inflate(getContext(), R.layout.item_main_update_add_mark, null);
    }



    /**
     * Reports Integer.MAX_VALUE no matter how many HeadItems the list holds, so positions given to
     * bindItem and to the click listener can be far larger than the list.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

}
