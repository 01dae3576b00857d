/*
 * Static "about us" page. initData writes the contact lines and the app version into the layout.
 * It also loads the launcher icon with rounded corners and two background images. The refresh
 * layout only acts as a container, with refresh, load-more and over-scroll drag all turned off.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AppConfig;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

public class ContactUsActivity extends StepActivity{

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_contact_us);

    }

    @Override
    protected void initView() {
        setTitle("关于我们");
    }

    @Override
    protected void initData() {
        try{
            RefreshLayout refreshLayout = (RefreshLayout) generateFindViewById(R.id.rfl_show);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            TextView wbView = (TextView) generateFindViewById(R.id.tv_wb);
            wbView.setText("官方微博    示例动漫站");
            TextView wx = (TextView) generateFindViewById(R.id.tv_wx);
            wx.setText("官方微信    示例动漫站");
            TextView yx = (TextView) generateFindViewById(R.id.tv_yx);
            yx.setText("联系邮箱    service@mangasite.example");
            TextView yxtwo = (TextView) generateFindViewById(R.id.tv_yx_two);
            yxtwo.setText("收稿邮箱    comic@mangasite.example");
            TextView banben = (TextView) generateFindViewById(R.id.tv_ban_ben);
            TextView usTitleView = (TextView) generateFindViewById(R.id.tv_us_title);
            TextView usTitleViewOne = (TextView) generateFindViewById(R.id.tv_us_title_one);
            CommonUtils.setTextViewSize(usTitleView);
            CommonUtils.setTextViewSize(usTitleViewOne);
            try {
                // Shows the version name, then the version code in parentheses. Its own try means
                // a failure reading them leaves only this field unset, and the remaining fields
                // are still filled.
                banben.setText("v " + AppConfig.APP_VERSION(this) + "    "
                        + "(" + AppConfig.APP_VERSIONCODE(this) + ")");
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            TextView qqView = (TextView) generateFindViewById(R.id.tv_qq);
            qqView.setText("Q Q             123456789");
            ImageView bottomIconView = (ImageView) generateFindViewById(R.id.iv_show_icon);
            ImageView usOneBgView = (ImageView) generateFindViewById(R.id.iv_us_one_bg);
            ImageView usTwoBgView = (ImageView) generateFindViewById(R.id.iv_us_two_bg);
            // The corner radius is given as 8 dp and converted to pixels for the current screen
            // through DensityUtils.
            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getActivity(),8));
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop();

            // Glide's RESOURCE strategy caches the decoded, rounded image on disk, so the corner
            // transform is not redone on later loads.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            ImageLoader.with(this)
                    .asDrawable()
                    .load(R.drawable.ic_launcher)
                    .apply(requestOptions)
                    .into(bottomIconView);
            ImageLoader.with(this).load(R.drawable.bg_us_one).into(usOneBgView);
            ImageLoader.with(this).load(R.drawable.bg_us_two).into(usTwoBgView);

        }catch (Exception e){
            // Any failure in the outer block stops the fields and images after it from being
            // filled.
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {

    }
}
