/*
 * Backs a ListView for a cartoon detail screen whose single list mixes a post header, comments, a
 * comment title bar, a link to all comments, a similar-works row and two kinds of native express
 * ads. getItemViewType picks one of 14 view types from each element's class, and for
 * TTNativeExpressAd also from its image mode. getView either inflates a layout and stores a holder
 * under a key made for that type, or reads the holder back from a recycled view, and then binds
 * the element. Clicks are passed to the ItemActionListener given to setItemListner. Ads can take
 * themselves out of the shared list through removeADView or a dislike callback, and each TT ad's
 * download listener is tracked per holder.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CartoonDetailAdapter extends BaseListAdapter<Object> {

    /**
     * View type ids. ListView needs every id to lie in [0, getViewTypeCount()), so with
     * getViewTypeCount returning 14 the ids must stay within 0..13.
     */
    private final static int VIEW_TYPE_COMMENT_HEAD = 0;
    private final static int VIEW_TYPE_COMMENT = 1;
    private final static int VIEW_TYPE_POST_COMMENT = 2;
    private final static int VIEW_TYPE_LIKE = 3;
    private final static int VIEW_TYPE_COMMENT_TITLE = 4;
    private final static int VIEW_TYPE_CARTOON = 5;
    /**
     * 广点通模板Express
     */
    private static final int VIEW_TYPE_AD_EXPRESS = 6;
    /**
     * 穿山甲模板广告，未匹配的图片模式
     */
    private static final int VIEW_TYPE_AD_DEFAULT = 7;
    /***
     * 穿山甲 imageMode 4
     */
    private static final int VIEW_TYPE_AD_MODE_4 = 8;
    /***
     * 穿山甲 imageMode 2
     */
    private static final int VIEW_TYPE_AD_MODE_2 = 9;
    /***
     * 穿山甲 imageMode 3
     */
    private static final int VIEW_TYPE_AD_MODE_3 = 10;
    /***
     * 穿山甲 imageMode 5
     */
    private static final int VIEW_TYPE_AD_MODE_5 = 11;
    /***
     * 穿山甲 imageMode 16
     */
    private static final int VIEW_TYPE_AD_MODE_16 = 12;
    /***
     * 穿山甲 imageMode 15
     */
    private static final int VIEW_TYPE_AD_MODE_15 = 13;

    /**
     * Cell size for three items across, set only by the Activity constructor. On a 1080 px wide
     * screen at density 3, 6 dp is 18 px, so the width is (1080 - 18) / 3 = 354. The height comes
     * from LayoutScaleUtils using 119, 163 and that width.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    /**
     * Used as the context for the TT ad dislike callback and passed to the similar-works helper.
     * It stays null when the list constructor is used.
     */
    Activity activity ;
    private ItemActionListener itemListener;

    /**
     * Flags that callers set and read through the accessors below.
     */
    private boolean show = true;
    private boolean isVip = false;
    boolean refresh = false;
    /**
     * Maps each rendered NativeExpressADView to the list position where getView last bound it. The
     * setter replaces the whole map, so a caller can share its own map.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * The size maths sits in a try block. If it throws, the error goes to CommonUtils.getException
     * and both sizes stay 0.
     */
    public CartoonDetailAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity ;
        try {
            itemWidth = (ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,6.0F))/3;
            itemHeight = LayoutScaleUtils.getAnoHeigh(119,163,itemWidth);

        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Starts from a given list, but leaves activity null and itemWidth and itemHeight at 0.
     */
    public CartoonDetailAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    private boolean belongVip = false;
    private ReadHistory readHistory;

    /**
     * The accessor names are kept exactly as callers use them. Each one simply reads or writes the
     * matching flag.
     */
    public boolean isBelong_vip() {
        return belongVip;
    }

    public void setBelong_vip(boolean belongVip) {
        this.belongVip = belongVip;
    }

    public boolean isIs_vip() {
        return isVip;
    }

    public void setIs_vip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setReadHistory(ReadHistory readHistory){
        this.readHistory = readHistory;
    }

    public void setItemListner(ItemActionListener listner) {
        this.itemListener = listner;
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the ListView asks for no rows.
        return getDaList() == null ? 0 : this.getDaList().size();
    }

    @Override
    public Object getItem(int i) {
        return getDaList() == null ? null : getDaList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever items are inserted or removed ahead
        // of a row.
        return i;
    }
    /**
     * 按数据类型返回条目布局类型
     *
     * @param position
     *            当前数据的位置
     * @return int 布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // Ad checks come first, followed by the content classes. A null element fails every
        // instanceof test and falls through to the base class type.
        if (getDaList().get(position) instanceof NativeExpressADView) {
            return VIEW_TYPE_AD_EXPRESS;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            // Each image mode has its own type id, so recycled rows are only reused for ads of the
            // same mode. For example, mode 5 gives VIEW_TYPE_AD_MODE_5 (11), while a mode with no
            // match, such as 1, gives VIEW_TYPE_AD_DEFAULT (7).
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return VIEW_TYPE_AD_DEFAULT;
            }
            if (ad.getImageMode() == 2) {
                return VIEW_TYPE_AD_MODE_2;
            }
            if (ad.getImageMode() == 3) {
                return VIEW_TYPE_AD_MODE_3;
            }
            if (ad.getImageMode() == 4) {
                return VIEW_TYPE_AD_MODE_4;
            }
            if (ad.getImageMode() == 5) {
                return VIEW_TYPE_AD_MODE_5;
            }
            if (ad.getImageMode() == 16) {
                return VIEW_TYPE_AD_MODE_16;
            }
            if (ad.getImageMode() == 15) {
                return VIEW_TYPE_AD_MODE_15;
            }
            return VIEW_TYPE_AD_DEFAULT;
        } else  if (getDaList().get(position) instanceof  Post) {
            return VIEW_TYPE_COMMENT_HEAD;
        }else  if (getDaList().get(position) instanceof  CommentBean2) {
            return VIEW_TYPE_COMMENT;
        }else  if (getDaList().get(position) instanceof  TopicHeadInfo) {
            return VIEW_TYPE_POST_COMMENT;
        }else  if (getDaList().get(position) instanceof  SimilarResult) {
            return VIEW_TYPE_LIKE;
        }else  if (getDaList().get(position) instanceof  CommentCount) {
            return VIEW_TYPE_COMMENT_TITLE;
        }else  if (getDaList().get(position) instanceof  ChapterInfo) {
            return VIEW_TYPE_CARTOON;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the highest id, VIEW_TYPE_AD_MODE_15 (13), plus one. Otherwise ListView's
        // recycler gets an out-of-range type.
        return 14;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Only the holder that matches the current view type is filled in below. Every other
        // holder stays null for this call.
        ShowLikeHolder showLikeHolder  = null;
        CommentHolder commentHolder  = null;
        PostCommentHolder postCommentHolder  = null;
        CommentTitleHolder commentTitleHolder  = null;
        GdtAdHolder gdtAdHolder  = null;
        TtAdHolder ttAdHolder  = null;
        CommentHeadHolder commentHeadHolder  = null;
        // The type is worked out once and drives the holder lookup and the binding switch below.
        final int viewType = getItemViewType(position);
        // A new row is inflated against the parent with attachToRoot false, so it gets the
        // parent's layout params but is not added; the ListView adds it.
        if(convertView==null){
            switch (viewType) {
                case VIEW_TYPE_COMMENT_HEAD:
                    commentHeadHolder = new CommentHeadHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_one_comment,viewGroup,false);
                    commentHeadHolder.authorLayout = (LinearLayout) convertView.findViewById(R.id.ll_author_names);
                    commentHeadHolder.collectionNumber = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_show_collection_number);
                    commentHeadHolder.content = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    commentHeadHolder.hotNumber = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_show_hot_number);
                    commentHeadHolder.praiseNumber = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_show_praise_number);

                    // Each type stores its holder under its own tag key. ListView only hands back
                    // a recycled view of the same type, so the matching getTag below finds that
                    // holder.
                    convertView.setTag(R.id.Tag_HEAD, commentHeadHolder);
                    break;
                case VIEW_TYPE_COMMENT:
                    commentHolder = new CommentHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_two_comment,viewGroup,false);
                    commentHolder.baseLayout = (LinearLayout) convertView.findViewById(R.id.ll_cartoon_detail_base);
                    commentHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_cartoon_detail_base_two);
                    commentHolder.userName = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_name);
                    commentHolder.postTime = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_post_time);
                    commentHolder.content = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    commentHolder.chapterFrom = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_descend);
                    commentHolder.praise = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_praise);
                    commentHolder.replyNumber = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_number);
                    commentHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                    commentHolder.avatarFrame = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                    commentHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_head_is_vip);
                    commentHolder.level = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
                    commentHolder.bannerContainer = (FrameLayout) convertView.findViewById(R.id.banner_container);

                    convertView.setTag(R.id.Tag_SHOW_COMMENT, commentHolder);
                    break;
                case VIEW_TYPE_POST_COMMENT:
                    postCommentHolder = new PostCommentHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_three_comment_two,viewGroup,false);
                    postCommentHolder.title = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content_title);

                    convertView.setTag(R.id.Tag_POST_COMMENT, postCommentHolder);
                    break;
                case VIEW_TYPE_LIKE:
                    showLikeHolder = new ShowLikeHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_four_comment,viewGroup,false);
                    showLikeHolder.title = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content_title);
                    showLikeHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_img);

                    convertView.setTag(R.id.Tag_SHOW_LIKE, showLikeHolder);
                    break;
                case VIEW_TYPE_COMMENT_TITLE:
                    commentTitleHolder = new CommentTitleHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_detail_five_two_comment,viewGroup,false);
                    commentTitleHolder.hotNumber = (TextView) convertView.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
                    commentTitleHolder.postCommentButton = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_post_comment_button);
                    commentTitleHolder.titleName = (TextView) convertView.findViewById(R.id.tv_item_title_name);
                    convertView.setTag(R.id.Tag_SHOW_COMMENT_TITLE, commentTitleHolder);
                    break;
                // Both ad families inflate the same container layout. If inflation throws,
                // convertView and the holder stay null, and the binding step checks for a null
                // holder before using it.
                case VIEW_TYPE_AD_EXPRESS:
                    try {
                        convertView =
                            LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
                        gdtAdHolder = new GdtAdHolder();
                        gdtAdHolder.container = (FrameLayout) convertView.findViewById(R.id.iv_listitem_express);
                        convertView.setTag(R.id.Tag_AD, gdtAdHolder);
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                    break;
                case VIEW_TYPE_AD_MODE_2:
                case VIEW_TYPE_AD_MODE_3:
                case VIEW_TYPE_AD_MODE_4:
                case VIEW_TYPE_AD_MODE_5:
                case VIEW_TYPE_AD_MODE_15:
                case VIEW_TYPE_AD_MODE_16:
                case VIEW_TYPE_AD_DEFAULT:
                    try {
                        convertView =
                            LayoutInflater.from(getContext()).inflate(R.layout.listitem_csj_ad_native_express, viewGroup, false);
                        ttAdHolder = new TtAdHolder();
                        ttAdHolder.container = (FrameLayout) convertView.findViewById(R.id.iv_listitem_express);
                        convertView.setTag(R.id.Tag_AD2, ttAdHolder);
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                    break;
                // Any type with no layout case gets an empty View, and nothing is bound to it.
                default:
                    convertView = new View(getContext());
                    break;
            }
        }else {
            // In the recycling branch there is no default case, so a view of an unlisted type is
            // returned as it is.
            switch (viewType) {
                case VIEW_TYPE_COMMENT_HEAD:
                    commentHeadHolder = (CommentHeadHolder) convertView.getTag(R.id.Tag_HEAD);
                    break;
                case VIEW_TYPE_COMMENT:
                    commentHolder = (CommentHolder) convertView.getTag(R.id.Tag_SHOW_COMMENT);
                    break;
                case VIEW_TYPE_POST_COMMENT:
                    postCommentHolder = (PostCommentHolder) convertView.getTag(R.id.Tag_POST_COMMENT);
                    break;
                case VIEW_TYPE_LIKE:
                    showLikeHolder = (ShowLikeHolder) convertView.getTag(R.id.Tag_SHOW_LIKE);
                    break;
                case VIEW_TYPE_COMMENT_TITLE:
                    commentTitleHolder = (CommentTitleHolder) convertView.getTag(R.id.Tag_SHOW_COMMENT_TITLE);
                    break;
                case VIEW_TYPE_AD_EXPRESS:
                    gdtAdHolder = (GdtAdHolder) convertView.getTag(R.id.Tag_AD);
                    break;
                case VIEW_TYPE_AD_MODE_2:
                case VIEW_TYPE_AD_MODE_3:
                case VIEW_TYPE_AD_MODE_4:
                case VIEW_TYPE_AD_MODE_5:
                case VIEW_TYPE_AD_MODE_15:
                case VIEW_TYPE_AD_MODE_16:
                case VIEW_TYPE_AD_DEFAULT:
                    ttAdHolder = (TtAdHolder) convertView.getTag(R.id.Tag_AD2);
                    break;
            }
        }

        // A null list leaves the row unbound. This keeps the get(position) below from being called
        // on null.
        if (getDaList() == null) {
            return convertView;
        }
        // The same element is read again for binding. Binding stays consistent only while the list
        // is not changed between getItemViewType and this line.
        final Object object = getDaList().get(position);
        switch (viewType) {
            case VIEW_TYPE_COMMENT_HEAD:
                if (object != null) {
                    try {
                        final Post bean = (Post) object ;
                        if (bean != null) {

                            // The empty-string prefix turns each formatted count into the String
                            // passed to setText.
                            commentHeadHolder.collectionNumber.setText(""+ NumberFormatUtils.getNumberStr(bean.getCollection_number()));
                            commentHeadHolder.content.setText(bean.getContent());
                            commentHeadHolder.hotNumber.setText(""+NumberFormatUtils.getNumberStr(bean.getHot_number()));
                            commentHeadHolder.praiseNumber.setText(""+NumberFormatUtils.getNumberStr(bean.getMessage_number()));
                            //多个作者显示
                            //移除所有的视图
                            commentHeadHolder.authorLayout.removeAllViews();
                            // The row is refilled from the author list on every bind.
                            List<AuthorBean> authorBeans =  bean.getAuthorV2();
                            if(authorBeans != null && authorBeans.size() >0){
                                commentHeadHolder.authorLayout.setVisibility(View.VISIBLE);
                            }else{
                                commentHeadHolder.authorLayout.setVisibility(View.GONE);
                            }
                            //作者视图不够时补足
                            if (commentHeadHolder.authorViews.size() < authorBeans.size()) {
                                //需要补充的view数量
                                int zidong = authorBeans.size() - commentHeadHolder.authorViews.size();
                                // The pool of author views only grows, up to the largest author
                                // count this holder has seen. For example, with 1 pooled view and
                                // 3 authors, 2 placeholders are inflated and added.
                                for (int i = 0;i<zidong;i++) {
                                    View v = createAuthorPlaceholder();
                                    commentHeadHolder.authorViews.add(v);
                                }
                            }
                            // bindAuthors relies on the pool having at least as many views as
                            // there are authors, which the growth step above ensures. Pooled views
                            // are reused across binds, and removeAllViews earlier frees them so
                            // they can be added again.
                            bindAuthors(authorBeans, commentHeadHolder.authorLayout, commentHeadHolder.authorViews);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case VIEW_TYPE_COMMENT:
                if (object != null) {
                    try {
                        final CommentBean2 bean = (CommentBean2) object ;

                        // An id of -1 marks an entry that shows bannerContainer instead of comment
                        // content. Both visibilities are set in each branch because a recycled row
                        // may come from the other case.
                        if(bean!=null&&bean.getId()!=-1){
                            commentHolder.contentLayout.setVisibility(View.VISIBLE);
                            commentHolder.bannerContainer.setVisibility(View.GONE);

                            CommonUtils.setTextViewSize(commentHolder.userName);

                            commentHolder.content.setText(bean.getContent());
                            commentHolder.replyNumber.setText(""+ NumberFormatUtils.getReplyNumberStr(bean.getReply_count()));
                            commentHolder.praise.setText(""+ NumberFormatUtils.getNumberStr(bean.getLike_count()));

                            //评论点赞显示
                            Drawable img = this.getContext().getResources().getDrawable(bean.isLiked()?R.drawable.icon_choose_is_praise:R.drawable.icon_choose_praise);

                            commentHolder.praise.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                            // The padding is 5 pixels, not dp.
                            commentHolder.praise.setCompoundDrawablePadding(5);
                            commentHolder.userName.setText(bean.getNickname());

                            commentHolder.level.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(bean.getLvl()));
                            try{
                                // The time has its own try block, so a bad created_at value only
                                // skips this field while the rest of the row still binds.
                                commentHolder.postTime.setText( DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(bean.getCreated_at())));
                            }catch (Exception e){
                                CommonUtils.getException(e);
                            }

                            // The chapter label is cleared when there is no chapter, so a recycled
                            // row does not keep the previous comment's chapter.
                            if(bean.getChapterBean() != null){
                                commentHolder.chapterFrom.setText("出自章节：#" + bean.getChapterBean().getName()+"#");
                            }else{
                                commentHolder.chapterFrom.setText("");
                            }
                            // The avatar URL is stored on the ImageView under R.id.show_img, and
                            // an image is loaded only when the URL differs. Rebinding the same
                            // comment therefore does not fetch the image again.
                            if (!TextUtils.isEmpty(bean.getAvatar())) {

                                try {
                                    if (!bean.getAvatar().equals(commentHolder.avatar.getTag(R.id.show_img))) {
                                        getBitmap(commentHolder.avatar, bean.getAvatar(), 30, 0,0);
                                        commentHolder.avatar.setTag(R.id.show_img,bean.getAvatar());
                                    }
                                    // With a frame URL, the frame image loads only when the URL
                                    // changes and is then shown. Without one, the frame is cleared
                                    // and hidden, and its tag is reset to "", so the next
                                    // non-empty URL always differs and starts a load.
                                    if (!TextUtils.isEmpty(bean.getVip_widgeturl())) {

                                        if (bean.getVip_widgeturl()!=null&&!bean.getVip_widgeturl().equals(commentHolder.avatarFrame.getTag(R.id.show_img_two))) {
                                            getBitmap(commentHolder.avatarFrame, bean.getVip_widgeturl(), false);
                                            commentHolder.avatarFrame.setTag(R.id.show_img_two, bean.getVip_widgeturl());
                                        }
                                        commentHolder.avatarFrame.setVisibility(View.VISIBLE);
                                    }else {
                                        commentHolder.avatarFrame.setImageDrawable(null);
                                        commentHolder.avatarFrame.setVisibility(View.GONE);
                                        commentHolder.avatarFrame.setTag(R.id.show_img_two,"");
                                    }
                                }catch (Exception e){
                                    CommonUtils.getException(e);
                                }
                                catch (OutOfMemoryError eo) {

                                }
                            }

                            // Listeners are set again on every bind and capture this bean and
                            // position, so a click on a recycled row refers to the current
                            // comment. itemListener must be set before the user clicks.
                            commentHolder.praise.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemListener.toCommentPraise(bean, position);
                                }
                            });
                            commentHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemListener.toCommentDetail(bean);

                                }
                            });

                            //判断是否是vip
                            commentHolder.vipIcon.setVisibility(bean.isIs_vip()?View.VISIBLE:View.GONE);


                        }else{
                            // Hides the comment body and shows bannerContainer for entries whose
                            // id is -1.
                            commentHolder.contentLayout.setVisibility(View.GONE);
                            commentHolder.bannerContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Resources.NotFoundException e) {
                        CommonUtils.getException(e);
                    }catch (Exception err){
                    }
                }
                break;
            case VIEW_TYPE_POST_COMMENT:
                if (object != null) {
                    TopicHeadInfo head = (TopicHeadInfo)object ;
                    if(head!=null){
                        // Tapping the title opens the full comment list through the listener.
                        postCommentHolder.title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemListener.toToAllCommentList();
                            }
                        });
                    }
                }
                break;
            case VIEW_TYPE_LIKE:
                if (object != null) {
                    SimilarResult bean = (SimilarResult) object ;
                    if(bean!=null){
                        CommonUtils.setTextViewSize(showLikeHolder.title);

                        // The similar works and this row's image layout are handed to the
                        // CommonUtils helper, which fills the row with the activity and the number
                        // 0.
                        List<CartoonItemBean> result = bean.getSimilars();

                        CommonUtils.mThreeCartoonReadDetailsModelItem(showLikeHolder.imageLayout,result,this.getContext(),activity,0);
                    }
                }
                break;
            case VIEW_TYPE_COMMENT_TITLE:
                // The cast is made without first checking object. A null count skips the number
                // but still styles the title and wires the post button.
                CommentCount count = (CommentCount) object ;
                if(count!=null){
                    // The total comment count is put into the format string resource as text.
                    commentTitleHolder.hotNumber.setText(String.format(this.getContext().getResources().getString(R.string.fragment_cartoon_hot_comment_number_two),""+ count.getAll_number()));
                }
                CommonUtils.setTextViewSize(commentTitleHolder.titleName);
                CommonUtils.setTextViewSize(commentTitleHolder.postCommentButton);
                // The post-comment button always forwards to toPostComment, whether or not a count
                // is present.
                commentTitleHolder.postCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toPostComment();
                    }
                });
                break;
            case VIEW_TYPE_AD_EXPRESS:
                try {
                    // A View can only have one parent, so the ad is removed from any earlier
                    // container and the holder's container is emptied before the ad is added.
                    NativeExpressADView ad = (NativeExpressADView) object;
                    if (gdtAdHolder != null && gdtAdHolder.container != null) {
                        if (gdtAdHolder.container.getChildCount() > 0) {
                            gdtAdHolder.container.removeAllViews();
                        }

                        // 先从原父布局中移除广告View
                        if (ad.getParent() != null) {
                            ((ViewGroup) ad.getParent()).removeView(ad);
                        }

                        gdtAdHolder.container.addView(ad);

                        // render is called on every bind, and the position is recorded each time,
                        // so the map always holds the latest position for each ad view.
                        ad.render();
                        getmAdViewPositionMap().put(ad, position); // 广告在列表中展示的位置，在渲染时记录
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case VIEW_TYPE_AD_MODE_2:
            case VIEW_TYPE_AD_MODE_3:
            case VIEW_TYPE_AD_MODE_4:
            case VIEW_TYPE_AD_MODE_5:
            case VIEW_TYPE_AD_MODE_16:
            case VIEW_TYPE_AD_DEFAULT:
            case VIEW_TYPE_AD_MODE_15: //穿山甲模板广告
                try {
                    // bindTtAd runs on every bind. It sets the dislike callback again and, for
                    // download ads, replaces the holder's download listener.
                    final TTNativeExpressAd ad = (TTNativeExpressAd) object;
                    bindTtAd(convertView,ttAdHolder,ad);
                    if (ttAdHolder != null && ttAdHolder.container != null) {

                        // The express view is detached from any earlier parent before it goes into
                        // this container. Emptying the container first leaves only the current ad
                        // there.
                        final View expressAdView = ad.getExpressAdView();
                        // The express view is detached from any previous parent before it is
                        // moved into the container.
                        if (expressAdView != null) {
                            if (expressAdView.getParent() != null) {
                                ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                            }
                            ttAdHolder.container.removeAllViews();
                            ttAdHolder.container.addView(expressAdView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * The holders cache looked-up child views so that rebinding does not search the view tree
     * again. Each one lives in its row's tag for as long as the row is recycled.
     */
    class ShowLikeHolder {
        TextView title;
        LinearLayout imageLayout;
    }
    class PostCommentHolder {
        TextView title;
    }

    class CommentTitleHolder {
        TextView hotNumber;
        TextView postCommentButton;
        TextView titleName;
    }

    class CommentHolder {
        TextView userName;
        TextView postTime;
        TextView content;
        TextView chapterFrom;
        TextView praise;
        TextView replyNumber;
        TextView level;
        ImageView avatar;
        ImageView vipIcon;
        LinearLayout baseLayout;
        LinearLayout contentLayout;
        ImageView avatarFrame;
        FrameLayout bannerContainer;
    }

    class CommentHeadHolder{
        TextView content;
        TextView hotNumber;
        TextView praiseNumber;
        TextView collectionNumber;
        LinearLayout authorLayout;
        /**
         * A pool of author item views that belongs to one recycled header row and grows as needed.
         */
        public List<View> authorViews = new ArrayList<View>();
    }

    /**
     * 广点通视图节点对象
     *
     */
    static class GdtAdHolder {
        FrameLayout container;
    }

    /**
     * 穿山甲广告节点对象
     *
     */
    static class TtAdHolder {
        FrameLayout container;
    }

    /**
     * Adds the first ab.size() pooled views to the layout, each filled with one author. A null or
     * empty list adds nothing.
     */
    private void bindAuthors(List<AuthorBean> ab, LinearLayout lo, List<View> vs) {
        if (ab != null && ab.size() != 0) {
            for (int i = 0; i < ab.size(); i++) {
                lo.addView(bindAuthor(vs.get(i), ab.get(i)));
            }
        }
    }

    /**
     * Fills one pooled author view and returns it for adding. A null view gives null, and any
     * error while binding is printed while the view is still returned.
     */
    private View bindAuthor(View v,final AuthorBean ab) {
        if (null == v) {
            return null;
        }
        try {
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_author_item);
            TextView tv = (TextView) v.findViewById(R.id.tv_author_name);
            tv.setText(ab.getName());
            ImageView headImg = (ImageView) v.findViewById(R.id.iv_author_one);
            // The avatar loads only when the URL differs from the one stored under
            // R.id.show_img_two on the ImageView.
            if(!ab.getAvatar().equals(headImg.getTag(R.id.show_img_two))){
                getBitmap(headImg, ab.getAvatar(), 60, 0,0);
                headImg.setTag(R.id.show_img_two,ab.getAvatar());
            }
            // A click sends this author to toAuthorList.
            ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    itemListener.toAuthorList(ab);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    /**
     * Inflated with no parent, so the view has no layout params until LinearLayout.addView gives
     * it default ones.
     */
    private View createAuthorPlaceholder() {
        View v = View.inflate(getContext(), R.layout.item_author_work_all,null);
        return v;
    }

    /**
     * Receives the user actions from this adapter. The shown code calls five of these methods:
     * toAuthorList, toPostComment, toToAllCommentList, toCommentPraise and toCommentDetail.
     */
    public interface ItemActionListener {

        void toOtherCartoon(CartoonItemBean item);

        void toAuthorList(AuthorBean author);

        void toPostComment();

        void toAddBookList();

        void toToAllCommentList();

        void toCommentPraise(CommentBean2 ch, int position);

        void toCommentDetail(CommentBean2 ch);

        void Click(final ChapterInfo cartoon, int position);

        void Like(final ChapterInfo cartoon, int position);

    }

    /***
     * 移除自定义的广告Item
     * @param position
     * @param ad
     */
    public void removeADView(int position, final NativeExpressADView ad) {
        // Removes the element at position and refreshes the list. An empty or null list returns at
        // once, and an out-of-range position throws and is reported through
        // CommonUtils.getException.
        try {
            if (getDaList() == null || getDaList().size() <= 0) {
                return;
            }
            getDaList().remove(position);
            notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sets the dislike callback for every TT ad. The download listener is attached only when the
     * interaction type is 4.
     */
    private void bindTtAd(final View convertView, final TtAdHolder ttAdHolder,final TTNativeExpressAd ad) {
        //设置广告的不喜欢
        bindDislikeCallback(ad);
        if (ad.getInteractionType() == 4) { //下载类型广告
            bindDownloadListener(ttAdHolder,ad);
        }
    }

    /**
     * Keeps the newest download listener for each holder. Weak keys let a holder that is no longer
     * referenced drop out together with its listener.
     */
    private Map<TtAdHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * When an option is chosen, the ad is removed from the shared list by List.remove(Object) and
     * the list is refreshed. Cancelling leaves the list unchanged.
     */
    private void bindDislikeCallback(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (getDaList() == null || getDaList().size() <= 0) {
                    return;
                }
                getDaList().remove(ad);
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void bindDownloadListener(final TtAdHolder ttAdHolder,TTNativeExpressAd ad) {
        TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {

            // Set the first time a download reports progress while this listener is still bound,
            // and never reset.
            private boolean active = false;

            @Override
            public void onIdle() {
                // Every callback first checks isBound, so a listener left behind for an ad the
                // holder no longer shows does nothing.
                if (!isBound()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes,
                                         String fileName,
                                         String appName) {
                if (!isBound()) {
                    return;
                }
                if (!active) {
                    active = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                                         String fileName,
                                         String appName) {
                if (!isBound()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes,
                                         String fileName,
                                         String appName) {
                if (!isBound()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String s, String s1) {
                if (!isBound()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                if (!isBound()) {
                    return;
                }
            }

            // True only while this exact listener is the one stored for its holder. Once the
            // holder is bound again, the older listener sees false.
            private boolean isBound() {
                return downloadListeners.get(ttAdHolder) == this;
            }
        };
        // The listener is set on the ad and then stored for the holder. Storing it replaces any
        // earlier listener, which then fails isBound.
        ad.setDownloadListener(appDownloadListener); // 注册下载监听器
        downloadListeners.put(ttAdHolder, appDownloadListener);
    }

}
