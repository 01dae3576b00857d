/*
 * Shows a looping carousel of medal images in FragmentCycleView and opens a share action when an
 * image is tapped. initData reads a MedalItem from the intent and fills medalList with ten
 * generated entries that all use one image URL. It then passes the list, a listener and the start
 * index to the carousel and starts the cycle. The listener loads each image with Glide options
 * through getBitmap, and it tags each view with its URL so the same image is not loaded twice.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.mainpage.bean.MedalItem;
import com.ellara.app.mainpage.bean.MedalItem2;
import com.ellara.app.publicviews.FragmentCycleView;

import com.bytedance.bdtracker.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享勋章
 */
public class ShareMedalActivity extends StepNoSetBarBgActivity {
    /**
     * Intent extra key for the serialized MedalItem.
     */
    public static final String BEAN = "bean";
    FragmentCycleView cycleView;
    MedalItem medalBean;

    /**
     * Carousel start index; nothing here changes it, so cycling begins at the first entry.
     */
    int startPosition = 0;
    private List<MedalItem2> medalList = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share_medal);
    }

    @Override
    protected void initViews() {
        cycleView = (FragmentCycleView) generateFindViewById(R.id.fc);
    }

    @Override
    protected void initData() {
        medalBean = (MedalItem) getIntent().getSerializableExtra(BEAN);
        // The list must be filled before setImageResources, because the carousel is given this
        // list instance at that call.
        loadMedals();
        FragmentCycleView.ImageCycleListener  imageCycleListener = new FragmentCycleView.ImageCycleListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // position indexes medalList directly; loadMedals adds only non-null entries.
                MedalItem2 medalItem = medalList.get(position);
                if(medalItem==null){
                    return;
                }
                // The share arguments are fixed and do not depend on which medal was tapped.
                ShareUtils.share(getActivity(),"功勋","","https://m.comicsite.example/vip","");
            }

            @Override
            public void displayImage(final String imageURL, final ImageView imageView) {
                // The tag stores the URL last requested for this view, so rebinding the same URL
                // starts no new load; equals is called on imageURL, so imageURL must not be null.
                if (!imageURL.equals(imageView.getTag(R.id.show_img))) {
                    // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk
                    // rather than the original data.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    getBitmap(imageView,imageURL,options);
                    imageView.setTag(R.id.show_img, imageURL);
                }
            }
        };
        cycleView.setImageResources(medalList, imageCycleListener,startPosition);
        cycleView.startImageCycle();
    }

    private void loadMedals() {
        // Builds ten entries with ids 0 to 9, with content and time both set to the index as text;
        // for example id 3 gets "3" for both.
        for(int i=0;i<10;i++){
            MedalItem2 bean = new MedalItem2();
            bean.setUrl("https://avatar.comicimages.example/default.png-s60");
            bean.setId(i);
            bean.setContent(i+"");
            bean.setTime(i+"");
            medalList.add(bean);
        }
    }


    @Override
    protected void initListeners() {
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
