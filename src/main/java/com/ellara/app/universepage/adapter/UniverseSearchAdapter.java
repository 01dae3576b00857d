/*
 * Binds LoginUserBean search results to user rows that show a name, an avatar, an optional frame
 * image and a VIP badge. A bean whose nickname is 更多-9999 turns the row into a fixed "more" entry
 * instead. Loaded image URLs are stored as view tags, so a rebind with the same URL skips the
 * reload. The avatar is resized to one of two sizes, computed once in the constructor, depending
 * on whether a frame URL is present. Row taps go to the inherited itemClickListener with the bound
 * position.
 */
package com.ellara.app.universepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;

import java.util.List;

//宇宙 用户搜索
public class UniverseSearchAdapter   extends BaseRecyclerViewAdapter<LoginUserBean> {
    Activity  activity;
    /**
     * Both sizes stay 0 if the constructor's computation throws, and bindItem then leaves the
     * avatar's layout size unchanged.
     */
    int avatarSize = 0;
    int vipAvatarSize = 0;
    public UniverseSearchAdapter(Context mContext, Activity activity, List<LoginUserBean> mDatas, int appointedLayoutId) {
        super(mContext, mDatas, appointedLayoutId);
        try {
            this.activity = activity;
            avatarSize  = CommonUtils.getSmallSize(activity,45,true);

            vipAvatarSize  = CommonUtils.getSmallSize(activity,28,false);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final LoginUserBean bean, final int position) {

      try {
          RelativeLayout rl_show_user =  holder.getView(R.id.rl_show_user);
          RelativeLayout llRoot =  holder.getView(R.id.ll_item_topic_list);
          final ImageView ivHeadMore =   holder.getView(R.id.iv_cartoon_detail_comment_photo_bg);

          final ImageView iv_cartoon_detail_comment_photo =  holder.getView(R.id.iv_cartoon_detail_comment_photo);
          final  ImageView iv_head_is_vip =  holder.getView(R.id.iv_head_is_vip);
          // The text size is adjusted before the null check, so it also applies to rows that bind
          // nothing else.
          TextView tvViewName    = (TextView)  holder.getView(R.id.tv_name);
          CommonUtils.setTextViewSize(tvViewName);


          if  (bean == null){
              return;
          }
          tvViewName.setText(CommonUtils.getName(bean.getId(),bean.getNickname()));
          // "更多" (more) entry shown in place of a user
          if ("更多-9999".equals(bean.getNickname())) {

              iv_head_is_vip.setVisibility(View.GONE);

              tvViewName.setText("更多");
              tvViewName.setTextColor(activity.getResources().getColor(R.color.bg_333333));


              ivHeadMore.setVisibility(View.VISIBLE);
              iv_cartoon_detail_comment_photo.setVisibility(View.GONE);
              ImageLoader.with(activity).load(R.drawable.btn_universe_search_user_more).into(ivHeadMore);
              // Resetting the tag makes the URL comparison fail for the next real user bound to
              // this view, so that user's frame is loaded over the more icon.
              ivHeadMore.setTag(R.id.show_img_two, "");


          } else {
              // The frame view is shown here and hidden again below when the user has no frame
              // URL.
              ivHeadMore.setVisibility(View.VISIBLE);

              iv_cartoon_detail_comment_photo.setVisibility(View.VISIBLE);

              // When the user has a frame, it is loaded only if the URL differs from the one
              // tagged on the view, and the avatar is set to vipAvatarSize.
              if (!TextUtils.isEmpty(bean.getVip_widgeturl())) {
                  if ( bean.getVip_widgeturl() != null){
                      if (  !bean.getVip_widgeturl().equals(ivHeadMore.getTag(R.id.show_img_two))) {
                          getBitmap(ivHeadMore, bean.getVip_widgeturl(), false);

                          ivHeadMore.setTag(R.id.show_img_two, bean.getVip_widgeturl());
                      }
                  }

                  ivHeadMore.setVisibility(View.VISIBLE);
                  try {
                      if  (vipAvatarSize != 0){
                          RelativeLayout.LayoutParams  lp      = (RelativeLayout.LayoutParams) iv_cartoon_detail_comment_photo.getLayoutParams();
                          if  (lp != null){
                              lp.height = vipAvatarSize;
                              lp.width = vipAvatarSize;
                              iv_cartoon_detail_comment_photo.setLayoutParams(lp);
                          }
                      }
                  }catch (Exception e){
                      CommonUtils.getException(e);
                  }
              } else {
                  // Without a frame, the old frame drawable is cleared and the view hidden. The
                  // tag is reset so that a later frame URL always loads, and the avatar returns to
                  // avatarSize.
                  ivHeadMore.setImageDrawable(null);
                  ivHeadMore.setVisibility(View.GONE);
                  ivHeadMore.setTag(R.id.show_img_two, "");
                  try {
                      if  (avatarSize != 0){
                          RelativeLayout.LayoutParams  lp      = (RelativeLayout.LayoutParams) iv_cartoon_detail_comment_photo.getLayoutParams();
                          if  (lp != null){
                              lp.height = avatarSize;
                              lp.width = avatarSize;
                              iv_cartoon_detail_comment_photo.setLayoutParams(lp);
                          }
                      }
                  }catch (Exception e){
                      CommonUtils.getException(e);
                  }
              }

              // The avatar uses the same tag check, keyed on R.id.show_img, so an unchanged avatar
              // URL does not reload.
              if (!bean.getAvatar().equals(iv_cartoon_detail_comment_photo.getTag(R.id.show_img))) {
                  getBitmap(iv_cartoon_detail_comment_photo, bean.getAvatar(), 30, 0, 0);
                  iv_cartoon_detail_comment_photo.setTag(R.id.show_img, bean.getAvatar());
              }

              // The badge is hidden only for the exact string "false", while the name is
              // highlighted only for the exact string "true". For example, a null is_vip shows the
              // badge with the neutral name colour.
              iv_head_is_vip.setVisibility( !"false".equals(bean.getIs_vip()) ? View.VISIBLE : View.GONE);
              tvViewName.setTextColor(  activity.getResources().getColor(  "true".equals(bean.getIs_vip()) ?  R.color.bg_e89b00 :    R.color.bg_333333));
          }


          // The whole user block is clickable, including the more entry, and reports the position
          // captured at bind time.
          rl_show_user.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  if  (itemClickListener != null){
                      itemClickListener.onItemClickListner(holder.getRootView(),position);
                  }
              }
          });




      }catch (Exception e){

      }

    }
    /**
     * Builds fitCenter, RGB_565 options with the memory cache enabled and disk caching of the
     * decoded resource, then delegates to the inherited three-argument getBitmap. An
     * OutOfMemoryError is swallowed and the view is left unchanged.
     */
    public  void getBitmap(ImageView iv_show_img, String url, boolean isSelect){

        try {
            getBitmap(iv_show_img,url  ,new RequestOptions().format(DecodeFormat.PREFER_RGB_565).fitCenter().skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        }catch (Exception e){
            CommonUtils.getException(e);
        }catch (OutOfMemoryError e){

        }
    }


}
