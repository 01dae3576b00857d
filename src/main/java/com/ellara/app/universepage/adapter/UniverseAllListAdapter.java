/*
 * Adapts one mixed list of Objects to a RecyclerView: feed posts (UniverseListBean) get a
 * FeedViewHolder, NativeExpressADView items get a NativeAdViewHolder, and TTNativeExpressAd items
 * get a TTAdViewHolder, with the holder chosen in getItemViewType by the runtime class of each
 * element. Feed rows are filled from the post plus lookup maps keyed by id (users, albums, comics,
 * chapters), which the owner supplies through the setters; a missing map entry leaves that part of
 * a row blank or unchanged. A full bind runs the content, follow, like, avatar and comment helpers
 * in turn. The two updataView methods change data and post an Integer payload (0 to 3) that the
 * payload overload of onBindViewHolder routes to a single helper. Every image goes through the
 * getBitmap overloads, which build Glide RequestOptions and load into the ImageView.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.ellara.app.universepage.bean.CommentBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.Vote;
import com.bytedance.bdtracker.VoteOption;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.TagBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.NameHolder;

public class UniverseAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and read by onCreateViewHolder. The seven TT ad
     * types all inflate the same layout and holder; they differ only in the id, so RecyclerView
     * recycles holders separately per image mode.
     */
    private static final int TYPE_NATIVE_AD = 1;
    private static final int TYPE_FEED = 0;

    private static final int TYPE_TT_AD_PLAIN = 2;
    private static final int TYPE_TT_AD_LARGE_IMAGE = 3;
    private static final int TYPE_TT_AD_SMALL_IMAGE = 4;
    private static final int TYPE_TT_AD_GROUP_IMAGE = 5;
    private static final int TYPE_TT_AD_VERTICAL_VIDEO = 6;
    private static final int TYPE_TT_AD_IMAGE_16 = 7;
    private static final int TYPE_TT_AD_IMAGE_15 = 8;

    /**
     * Host screen, used for inflating views, reading resources, loading images and starting the
     * detail screens from click handlers.
     */
    Activity activity;
    /**
     * Null until refreshLogUserBean is called; while it is null, updateFollowState skips hiding
     * the follow button on the viewer's own posts.
     */
    LoginUserBean currentUser;
    /**
     * Backing list shared with the owner by reference: set, remove and indexOf calls here change
     * the caller's list, and the caller's changes are visible here.
     */
    private List<Object> dataList;

    private UniverseItemListener itemListener;
    /**
     * Kept only for the getmData/setmData accessors; the binding code reads TT ads from dataList,
     * not from this list.
     */
    private List<TTNativeExpressAd> adList = new LinkedList<>();
    /**
     * Filled during binding with the last adapter position at which each native express view was
     * rendered.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Re-reads the stored login user from UserDao; call it after login or logout so the own-post
     * check in updateFollowState uses the current id.
     */
    public void refreshLogUserBean(){
        currentUser= UserDao.queryUserOne();
    }

    /**
     * Computes the pixel sizes used in binding. A failure inside the try is logged and leaves the
     * size fields at 0, and each user of those fields skips its resize when the value is 0.
     */
    public UniverseAllListAdapter(Context context,Activity activity, List<Object> dataList) {
        try {
            this.activity = activity;
            this.dataList = dataList;
            // Text width for the expandable content: screen width minus 30dp, for example 1080 px
            // at 3x density gives 1080 - 90 = 990 px.
            contentWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30);
            coverWidth = DensityUtils.dip2px(activity, 73);
            // Cover height is derived from coverWidth by LayoutScaleUtils; both values size the
            // comic and book-list covers in the FeedViewHolder constructor.
            coverHeight =LayoutScaleUtils.getAnoHeigh(630, 840, coverWidth);

            // Avatar edge lengths: the large size is used when the user has no VIP frame, and the
            // small one when the frame image is drawn around the avatar.
            avatarSizeLarge = CommonUtils.getSmallSize(this.activity, 41, true);
            avatarSizeSmall = CommonUtils.getSmallSize(this.activity, 25, false);


        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    public List<TTNativeExpressAd> getmData() {
        return adList;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.adList = mData;
    }


    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    /**
     * Poster and commenter profiles keyed by user id. Follow state, names, VIP look and comment
     * author names all come from here, so rows bound before this map is filled show no user data.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    /**
     * Book lists keyed by album id, read only for posts whose getType is 3.
     */
    public Map<Integer, AlbumBean> albums = new HashMap<>();

    public Map<Integer, AlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(Map<Integer, AlbumBean> albums) {
        this.albums = albums;
    }

    /**
     * Comics keyed by comic id, read by getComicsBean for posts whose getType is 2.
     */
    private Map<Integer, ComicBean> comics = new HashMap<>();

    public Map<Integer, ComicBean> getComics() {
        return comics;
    }

    public void setComics(Map<Integer, ComicBean> comics) {
        this.comics = comics;
    }


    /**
     * Chapter info keyed by chapter id, giving the "出自章节#...#" line under a comic post.
     */
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    /**
     * Replaces the backing list reference without notifying RecyclerView; the caller must call a
     * notify method afterwards.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    public List<Object> getDaList() {
        return dataList;
    }

    public void setItemListner(UniverseItemListener itemListner) {
        this.itemListener = itemListner;
    }

    //内容宽度
    int contentWidth = 0;
    /**
     * Pixel size of comic and book-list covers, applied once per holder in the FeedViewHolder
     * constructor; 0 means no resize.
     */
    int coverWidth = 0;
    int coverHeight = 0;
    /**
     * Inflates the feed layout for TYPE_FEED and the shared express-ad layout for both ad kinds. A
     * viewType outside the declared constants returns null, which RecyclerView does not accept.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FEED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_list, parent, false);
            holder = new FeedViewHolder(view);
        } else if (viewType == TYPE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new NativeAdViewHolder(view);
        } else if (viewType == TYPE_TT_AD_PLAIN
                || viewType == TYPE_TT_AD_LARGE_IMAGE
                || viewType == TYPE_TT_AD_SMALL_IMAGE
                || viewType == TYPE_TT_AD_GROUP_IMAGE
                || viewType == TYPE_TT_AD_VERTICAL_VIDEO
                || viewType == TYPE_TT_AD_IMAGE_16
                || viewType == TYPE_TT_AD_IMAGE_15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            holder = new TTAdViewHolder(view);
        }
        return holder;
    }



    /**
     * Partial bind. A non-empty payload list on a feed row is routed by its first element, an
     * Integer posted by updataView: 0 refreshes the like icon and count, 1 and 2 redraw follow
     * state as followed or unfollowed, 3 rebuilds the media or vote block. Any other case falls
     * back to a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means RecyclerView wants a complete rebind, as in a plain
        // notifyItemChanged(position).
        if (payloads.size() == 0 && payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof FeedViewHolder) {
            final FeedViewHolder feedHolder = (FeedViewHolder) holder;
            // The row at this position may have been replaced by an ad since the payload was
            // posted, so the element type is checked again before casting.
            if(getDaList().get(position) instanceof UniverseListBean){
                final UniverseListBean item = (UniverseListBean) getDaList().get(position);
                if (item == null) {
                    onBindViewHolder(holder, position);
                    return;
                }
                if((int) payloads.get(0)==0){
                    // The count was already moved in updataView, so only the view is refreshed.
                    updateLikeState(item, feedHolder, true);
                }
                else if((int) payloads.get(0)==1){
                    // isAdd true writes is_focus "true" into the cached user before redrawing;
                    // payload 2 below writes "false".
                    updateFollowState(item, feedHolder, true,true,position);
                }
                else if((int) payloads.get(0)==2){
                    updateFollowState(item, feedHolder, true,false,position);
                }
                else if((int) payloads.get(0)==3){
                    // Only the content block is redrawn, so the vote state changed by the vote
                    // updataView shows without reloading the avatar, text or comments.
                    bindItemContent(feedHolder,item,position);
                }
                else{
                    onBindViewHolder(holder, position);
                }
            }else{
                onBindViewHolder(holder, position);
            }

        }else{
            onBindViewHolder(holder, position);
        }
    }
    /**
     * Full bind. Each branch casts the list element to the type that getItemViewType reported for
     * it, so the list must not change between the type lookup and this bind without a notify call.
     * Exceptions are logged per section, so a failing section leaves the rest of the row bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // The same element is read again by getItemViewType; an index past the list end throws
            // and is logged by the outer catch.
            final Object data = getDaList().get(position);
            if (holder instanceof FeedViewHolder) {
                try {
                    final FeedViewHolder feedHolder = (FeedViewHolder) holder;
                    final UniverseListBean item = (UniverseListBean) data;
                    if (item == null) {
                        return;
                    }

                    try {
                        //是否展示置顶
                        feedHolder.topIcon.setVisibility(item.isIstop() ? View.VISIBLE : View.GONE);

                        //是否有展开收起功能
                        feedHolder.contentText.initWidth(contentWidth);
                        // Content collapses to 4 lines. The open listener records the expanded
                        // state on the item and writes it back to the list, so a recycled holder
                        // can restore it on the next bind.
                        feedHolder.contentText.setMaxLines(4);
                        feedHolder.contentText.setHasAnimation(false);
                        feedHolder.contentText.setCloseInNewLine(false);
                        feedHolder.contentText.setItemListner(
                                new ExpandableTextView.OnOpenListener() {
                                    @Override
                                    public void onOpen(boolean isOpen) {
                                        try {
                                            // Runs inside the listener, so the position it uses is
                                            // the one captured at bind time; that is why inserts
                                            // and removals also notify a range change and force
                                            // rows to rebind.
                                            item.setOpen(isOpen);
                                            getDaList().set(position, item);
                                        }catch (Exception e){
                                            CommonUtils.getException(e);
                                        }

                                    }
                                }
                        );


                        //设置内容
                        feedHolder.contentText.setOriginalText(item.getContent());
                        // setOriginalText resets the view to its collapsed state, so an open post
                        // is re-expanded here, after the text is set.
                        if (item.isOpen()) {
                            feedHolder.contentText.switchOpenClose();
                        }
                        feedHolder.contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.toUniverseDetilesActivity(activity, "" + item.getId());
                            }
                        });
                        // Empty content hides the whole text view rather than showing a blank box.
                        feedHolder.contentText.setVisibility(TextUtils.isEmpty(item.getContent())? View.GONE:View.VISIBLE);
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                    try {
                        // Holders are reused, so the image containers filled by a previous post
                        // are emptied before bindItemContent adds this post's images.
                        feedHolder.addImgLayout.removeAllViews();
                        feedHolder.feedImgLayout.removeAllViews();

                        //设置图片、漫画、书单或投票内容
                        bindItemContent(feedHolder,item,position);
                        //设置关注信息
                        updateFollowState( item,feedHolder,false,false,position);
                        //设置点赞信息
                        updateLikeState(item,feedHolder,false);
                        //设置用户头像信息
                        setUserBG(position,item, feedHolder);

                        // The comment count is formatted by NumberFormatUtils, the same formatter
                        // used for like counts in updateLikeState.
                        feedHolder.messageCountText.setText("" +
                                NumberFormatUtils.getNumberStr(item.getComment_cnt()));

                        // created_at is turned into milliseconds and then into the relative time
                        // text.
                        feedHolder.timeText.setText(DateTimeUtils.prettyUniverseBiderTime(DateTimeUtils.getNowMillisecondNumber(item.getCreated_at())));
                        // The source label is shown as "来自" plus the mapped name, and the view is
                        // hidden when CommonUtils.getFromStr maps the source to an empty string.
                        String fromStr = CommonUtils.getFromStr(item.getFrom());
                        if (TextUtils.isEmpty(fromStr)) {
                            feedHolder.fromText.setVisibility(View.GONE);
                        } else {
                            feedHolder.fromText.setText("来自" + fromStr);
                            feedHolder.fromText.setVisibility(View.VISIBLE);
                        }

                        CommonUtils.setTextViewSize(feedHolder.concernText);
                        feedHolder.concernText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the poster's cached profile, which is null if the users
                                // map lacks the uid.
                                itemListener.onConcern(view, position, item,getUser(item.getUid()));
                            }
                        });

                        feedHolder.priceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemListener.onPraise(view,position,item);
                            }
                        });
                        //设置评论状态信息
                        feedHolder.backContentLayout.removeAllViews();
                        // Comment rows come from a per-holder pool: the pool grows until it holds
                        // at least as many views as there are preview comments, for example 2
                        // pooled views and 3 comments adds 1. It never shrinks, and bindComments
                        // indexes it from 0.
                        if (item.getComment() != null && item.getComment().size() > 0) {
                            if (feedHolder.commentViews.size() < item.getComment().size()) {
                                int subCount = item.getComment().size() - feedHolder.commentViews.size();
                                for (int i = 0; i < subCount; i++) {
                                    feedHolder.commentViews.add(createCommentView());
                                }
                            }
                            // The pooled views were children of this layout from the previous
                            // bind; removeAllViews above detaches them first, because addView
                            // would throw if a view still had a parent.
                            feedHolder.backContentLayout.setVisibility(View.VISIBLE);
                            bindComments(item.getComment(),feedHolder. backContentLayout,feedHolder. commentViews, item);
                        } else {
                            feedHolder.backContentLayout.setVisibility(View.GONE);
                        }


                        feedHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.toUniverseDetilesActivity(activity, "" + item.getId());
                            }
                        });


                        // The notice block is shown only when the post status equals 4 and hidden
                        // for every other value.
                        feedHolder.mineLookLayout.setVisibility(item.getStatus()==4?View.VISIBLE:View.GONE);

                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
            else if (holder instanceof NativeAdViewHolder) {
                try {
                    final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                    final NativeExpressADView adView = (NativeExpressADView) data;
                    // The same NativeExpressADView can be bound again after scrolling while it is
                    // still attached to an older container. It is removed from that parent first,
                    // because a View can have only one parent.
                    if (nativeAdViewHolder != null && nativeAdViewHolder.adContainer != null) {
                        if (nativeAdViewHolder.adContainer.getChildCount() > 0) {
                            nativeAdViewHolder.adContainer.removeAllViews();
                        }
                        //防止重复添加mExpressADView
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        nativeAdViewHolder.adContainer.addView(adView);
                        // render is called on each bind, after the view is attached to this
                        // holder's container.
                        adView.render();
                        //保存广告view与position的对应关系
                        getmAdViewPositionMap().put(adView, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ((holder instanceof TTAdViewHolder)) {
                try {
                    // The dislike callback and, for interaction type 4, a download listener are
                    // set again on each bind, so they always point at the holder now showing this
                    // ad.
                    final TTAdViewHolder ttAdViewHolder = (TTAdViewHolder) holder;
                    final TTNativeExpressAd ad = (TTNativeExpressAd) data;
                    bindTTAd(ttAdViewHolder, ad);
                    if (ttAdViewHolder != null && ttAdViewHolder.adContainer != null) {
                        View adView = ad.getExpressAdView();

                        // The express view is added only if it has no parent; if it is still
                        // attached elsewhere, this container keeps whatever it held before.
                        if (adView != null && adView.getParent() == null) {
                            //防止重复添加view到同一个container
                            ttAdViewHolder.adContainer.removeAllViews();
                            ttAdViewHolder.adContainer.addView(adView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The holder kind follows the runtime class of the element: UniverseListBean is a feed
        // row, NativeExpressADView a native ad, and TTNativeExpressAd a TT ad split further by
        // image mode. Any other element, including null, is treated as a feed row.
        if (getDaList().get(position) instanceof UniverseListBean) {
            return TYPE_FEED;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_AD;
        }else if(getDaList().get(position) instanceof TTNativeExpressAd){
            final TTNativeExpressAd ad=(TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return TYPE_TT_AD_PLAIN;
            }
            // Image mode mapping: 2 gives small image, 3 group image, 4 large image, 5 vertical
            // video, 16 and 15 their own types, and any other mode the plain type.
            if (ad.getImageMode() == 2) {
                return TYPE_TT_AD_SMALL_IMAGE;
            } else if (ad.getImageMode() == 3) {
                return TYPE_TT_AD_GROUP_IMAGE;
            }else if(ad.getImageMode() == 4){

                return TYPE_TT_AD_LARGE_IMAGE;

            }else if(ad.getImageMode() == 5){

                return TYPE_TT_AD_VERTICAL_VIDEO;

            }if(ad.getImageMode() == 16){

                return TYPE_TT_AD_IMAGE_16;

            }else if(ad.getImageMode() == 15){

                return TYPE_TT_AD_IMAGE_15;

            }else {
                return TYPE_TT_AD_PLAIN;
            }
        }
        return TYPE_FEED;
    }

    @Override
    public int getItemCount() {
        // A null backing list reports 0 items, so no bind runs before setDate supplies a list.
        return getDaList() == null ? 0 : getDaList().size();
    }



    /**
     * Picks the content kind by priority: a vote wins over a comic, a comic over an album, and
     * with none of them it is 1 (plain images). For example, a post with both comicid 7 and
     * albumid 9 returns 2.
     */
    public int getType(UniverseListBean item) {
        if (item.getVote() != null) {
            return 4;
        } else if (item.getComicid() != 0){
            return 2;
        } else if (item.getAlbumid() != 0) {
            return 3;
        }else{
            return 1;
        }
    }

    /**
     * Returns null when the comic map is empty or has no entry for the post's comicid; type-2
     * binding then leaves the book block empty.
     */
    public ComicBean getComicsBean(UniverseListBean item) {
        ComicBean comicBean=null;
        try {
            if(getComics()!=null&&getComics().size()>0){
                comicBean=getComics().get(item.getComicid());
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        return comicBean;
    }


    /**
     * Same lookup as getComicsBean, keyed by chapterid in the chapters map.
     */
    public ChapterInfo getChaptersBean(UniverseListBean item) {

        ChapterInfo chapterBean=null;
        try {
            if(getChapters()!=null&&getChapters().size()>0){
                chapterBean=getChapters().get(item.getChapterid());
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        return chapterBean;
    }

    /**
     * Shows exactly one content block (images, comic card, book-list card or vote) for the getType
     * result and hides the others. It is also the payload-3 handler, so it must redraw a vote
     * completely from item state.
     */
    private void bindItemContent(FeedViewHolder holder,final UniverseListBean item,int position){
        try {
            int type = getType(item);
            if(type==5){
                holder.addImgLayout.setVisibility(View.GONE);
                holder. feedImgLayout.setVisibility(View.VISIBLE);
                holder. bookLayout.setVisibility(View.GONE);
                holder. bookListLayout.setVisibility(View.GONE);
                holder. oneImage.setVisibility(View.GONE);
                holder. tpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseFeedModelItem(holder. feedImgLayout, item, activity);

            }
            else if (type == 1) {
                holder. addImgLayout.setVisibility(View.VISIBLE);
                holder. feedImgLayout.setVisibility(View.GONE);
                holder. bookLayout.setVisibility(View.GONE);
                holder. bookListLayout.setVisibility(View.GONE);
                holder. tpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(holder.  oneImage, holder.  addImgLayout, item, activity);
            }
            else if (type == 2) {

                holder.feedImgLayout.setVisibility(View.GONE);
                holder. addImgLayout.setVisibility(View.GONE);
                holder. oneImage.setVisibility(View.GONE);
                holder. bookListLayout.setVisibility(View.GONE);
                holder. tpLayout.setVisibility(View.GONE);

                holder.oneImage.setVisibility(View.GONE);
                holder.   bookLayout.setVisibility(View.VISIBLE);
                // Comic card: name, tags, source chapter and cover, all filled only when the comic
                // is found in the comics map.
                final ComicBean comicBean=getComicsBean(item);
                if(comicBean!=null){
                    holder.bookNameText.setText(comicBean.getName());
                    CommonUtils.setTextViewSize( holder.bookNameText);
                    // Tag names are joined with two spaces after each, for example tags "A" and
                    // "B" give "A  B  ". Null tags are skipped.
                    StringBuilder tag = new StringBuilder();
                    if (comicBean.getTags() != null && comicBean.getTags().size() > 0) {
                        for (int i = 0; i < comicBean.getTags().size(); i++) {
                            if (comicBean.getTags().get(i) != null) {
                                tag.append(((TagBean) comicBean.getTags().get(i)).getName()).append("  ");
                            }
                        }
                    }

                    holder.bookTypeText.setText(tag.toString());
                    CommonUtils.setTextViewSize( holder.bookTypeText);
                    // The chapter line is set only when a chapter entry exists.
                    ChapterInfo chapterBean=getChaptersBean(item);
                    if(chapterBean!=null){
                        holder. bookFromText.setText("出自章节#"+chapterBean.getName()+"#");
                    }
                    holder.bookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(comicBean!=null){
                                CommonUtils.toCartoonDetailActivity(activity,comicBean.getId()+"",false);
                            }

                        }
                    });
                    // The cover URL is stored as a view tag after each load request, so rebinding
                    // the same post does not start a new load for an unchanged cover.
                    if (!comicBean.getCover().equals(holder. bookImage.getTag(R.id.show_img_two))) {
                        getBitmap(holder. bookImage, comicBean.getCover(), 0);
                        holder.bookImage.setTag(R.id.show_img_two, comicBean.getCover());
                    }
                }

            }
            else if (type == 3) {
                holder. feedImgLayout.setVisibility(View.GONE);
                holder.  addImgLayout.setVisibility(View.GONE);
                holder. oneImage.setVisibility(View.GONE);
                holder.   bookLayout.setVisibility(View.GONE);
                holder. oneImage.setVisibility(View.GONE);
                holder. bookListLayout.setVisibility(View.VISIBLE);
                holder.  tpLayout.setVisibility(View.GONE);
                // Book-list card: a click handler and cover are set only when the album is found;
                // name and creator fall back to empty strings.
                if(getAlbums()!=null&& getAlbums().size()>0){
                    final AlbumBean album=getAlbums().get(item.getAlbumid());
                    if(album!=null){
                        holder.bookListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.toBookListDetailsActivity(activity,album.getId(),album.getName());
                            }
                        });
                        if (!album.getCover().equals(holder.  bookListImage.getTag(R.id.show_img))) {
                            getBitmap(holder.  bookListImage, album.getCover(), 0);
                            holder. bookListImage.setTag(R.id.show_img, album.getCover());
                        }
                    }
                    CommonUtils.setTextViewSize( holder. bookListNameText);
                    CommonUtils.setTextViewSize( holder.  bookListTypeText);
                    holder.bookListNameText.setText(album!=null?album.getName():"");
                    // The creator name comes from the users map via the album's uid.
                    LoginUserBean loginUserBean=album!=null?getUser(album.getUid()):null;
                    if(loginUserBean!=null){
                        holder.bookListTypeText.setText("创建者："+CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()));
                    }else{
                        holder.bookListTypeText.setText("");
                    }
                }

            } else if (type==4){
                try {
                    holder. feedImgLayout.setVisibility(View.GONE);
                    holder. addImgLayout.setVisibility(View.GONE);
                    holder. bookLayout.setVisibility(View.GONE);
                    holder. bookListLayout.setVisibility(View.GONE);
                    holder. oneImage.setVisibility(View.GONE);
                    holder. tpLayout.setVisibility(View.VISIBLE);
                    // Vote block. Type 0 is a multi-option choice list drawn from pooled option
                    // views; any other type is a two-sided layout with one image, text and button
                    // per side. total accumulates the counts of all options shown, and the status
                    // line uses it.
                    final Vote vote=item.getVote();
                    int total =0;
                    int mine=0;

                    if(vote!=null){
                        holder.tpContentText.setText(item.getVote().getTitle());
                        List<VoteOption> options=vote.getOptions();
                        // Choice mode first sums every option's count, so each option's bar uses
                        // the same maximum; for example counts 3, 5 and 2 give total 10.
                        if(item.getVote().getType()==0){
                            holder.pkView.setVisibility(View.GONE);
                            holder.chooseView.setVisibility(View.VISIBLE);
                            if(options!=null&&options.size()>0){
                                for (int j = 0; j < options.size(); j++) {
                                    total+=options.get(j).getCount();
                                }
                            }
                            if(options!=null&&options.size()>0){
                                holder. chooseListLayout.removeAllViews();
                                if(options!=null&&options.size()>0){
                                    // The option view pool grows the same way as the comment pool,
                                    // so bindVoteOptions can index up to options.size() - 1.
                                    if (holder.voteOptionViews.size() < options.size()) {
                                        int subCount = options.size() - holder.voteOptionViews.size();
                                        for (int i = 0; i < subCount; i++) {
                                            holder.voteOptionViews.add(createVoteOptionView());
                                        }
                                    }
                                    holder.  chooseListLayout.setVisibility(View.VISIBLE);
                                    bindVoteOptions(options,holder.chooseListLayout, holder.voteOptionViews, vote,total,item,position);
                                }else{
                                    holder. chooseListLayout.setVisibility(View.GONE);
                                }

                            }
                        }else{
                            // Two-sided mode: the vote buttons (tpListLayout) show only while the
                            // vote is open and the viewer has not voted (voteid 0); otherwise the
                            // results row (jdLayout) shows.
                            holder.pkView.setVisibility(View.VISIBLE);
                            holder.chooseView.setVisibility(View.GONE);
                            holder.tpListLayout.setVisibility(vote.isIs_end()?View.GONE: vote.getVoteid()==0?View.VISIBLE:View.GONE);
                            holder.jdLayout.setVisibility(vote.isIs_end()?View.VISIBLE: vote.getVoteid()==0?View.GONE:View.VISIBLE);
                            CommonUtils.setTextViewSize(holder.vsText);
                            if(options!=null&&options.size()>0){


                                // Index 0 fills side one and records its count in mine; every
                                // later index writes side two, so when there are more than two
                                // options the last non-null one is what side two shows.
                                for (int j = 0; j < options.size(); j++) {
                                    VoteOption option= options.get(j);

                                    if(option!=null){
                                        int count = option.getCount();
                                        if(j==0){
                                            mine=count;
                                            // The viewer's chosen option gets a "✓ " prefix on its
                                            // count, matched by comparing the vote's voteid with
                                            // the option id.
                                            if(vote.getVoteid()==option.getId()){
                                                holder.jdTextOne.setText("✓ "+count+"票");
                                            }else{
                                                holder.jdTextOne.setText(count+"票");
                                            }

                                            holder. pkTextOne.setText(option.getContent());
                                            total+=count;
                                            getBitmap(holder. pkImageOne, option.getImg(), 0);
                                            holder.  pkNameOne.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(itemListener!=null){
                                                        itemListener.onTP(position,item,option);
                                                    }
                                                }
                                            });
                                        }
                                        else {

                                            if(vote.getVoteid()==option.getId()){
                                                holder.jdTextTwo.setText("✓ "+count+"票");
                                            }else{
                                                holder.jdTextTwo.setText(count+"票");
                                            }
                                            holder. pkTextTwo.setText(option.getContent());
                                            total+=count;
                                            getBitmap(holder. pkImageTwo, option.getImg(), 0);
                                            holder.  pkNameTwo.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(itemListener!=null){
                                                        if(itemListener!=null){
                                                            itemListener.onTP(position,item,option);
                                                        }
                                                    }

                                                }
                                            });

                                        }
                                    }

                                }
                                // The results bar is set only when results are visible (ended, or
                                // voteid non-zero): max is the sum of both sides and progress is
                                // side one, for example 30 and 10 give a bar 30/40 full.
                                if( vote.isIs_end()?true: vote.getVoteid()==0?false:true){
                                    holder.jdProgressBar.setMax(total);
                                    holder.jdProgressBar.setProgress (mine);
                                }
                            }
                        }

                        // Status line: "共N人参与，投票已经结束" once ended; otherwise the participant count
                        // and the time left until expired_at.
                        String status="";
                        if( vote.isIs_end()){
                            status="共"+total+"人参与，投票已经结束";
                        }else{
                           status="已有"+total+"人参与  "
                                   +"投票将于"+ DateTimeUtils.universeTPTime(DateTimeUtils.getNowMillisecondNumber(vote.getExpired_at()))+"后截止";
                        }
                        holder.tpStatusText.setText(status);
                        // Text colour and bottom background both switch on the ended flag, grey
                        // for ended and amber-toned for open.
                        holder.tpStatusText.setTextColor(activity.getResources().getColor(vote.isIs_end()?R.color.bg_999999:R.color.bg_e89b00));


                        holder.tpStatusText.setBackgroundResource(vote.isIs_end()?R.drawable.background_e9e9e9_10_bottom:R.drawable.background_f5ecc1_10_bottom);



                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else {

                holder.addImgLayout.setVisibility(View.VISIBLE);
                holder. feedImgLayout.setVisibility(View.GONE);
                holder. bookLayout.setVisibility(View.GONE);
                holder. oneImage.setVisibility(View.GONE);
                holder. bookListLayout.setVisibility(View.GONE);
                holder. tpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(holder.  oneImage, holder.  addImgLayout, item, activity);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Inflated without a parent, so the view can be added to and removed from backContentLayout
     * across binds.
     */
    private View createCommentView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_list, null);
    }

    private View createVoteOptionView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * Adds one pooled view per option to the layout, in option order; views must hold at least
     * options.size() entries.
     */
    private void bindVoteOptions(final List<VoteOption> options, LinearLayout layout, List<View> views, final Vote vote, final int total, final UniverseListBean item, final int position){
        if (options == null || options.size() == 0) return;
        for (int i = 0; i < options.size(); i++) {
            layout.addView(bindVoteOption(views.get(i), options.get(i),vote,total,item, position));
        }
    }

    /**
     * Fills one option row: while the vote is open and the viewer has not voted, it shows a
     * tappable option name that calls onTP; otherwise it shows results, with the viewer's choice
     * marked "✓" and coloured blue. A null view or option returns the view unchanged.
     */
    private View bindVoteOption(View rootView, final VoteOption option, final Vote vote, final int total, final UniverseListBean item,final int position){
        if (rootView == null || option == null) return rootView;
        try {
            TextView tvName = rootView.findViewById(R.id.tv_name);
            RelativeLayout rlJd = rootView.findViewById(R.id.rl_jd);
            ProgressBar pro = rootView.findViewById(R.id.progress_show_bar);
            TextView tvOne = rootView.findViewById(R.id.tv_jd_one);
            TextView tvTwo = rootView.findViewById(R.id.tv_jd_two);


            // An ended vote always shows results, whatever the voteid.
            if(vote.isIs_end()?false: vote.getVoteid()==0){
                tvName.setText(option.getContent());
                tvName.setVisibility(View.VISIBLE);
                rlJd.setVisibility(View.GONE);
                tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {
                                if(itemListener!=null){
                                    itemListener.onTP(position,item,option);
                                }
                            }
                        });
            }else{
                tvName.setVisibility(View.GONE);
                rlJd.setVisibility(View.VISIBLE);
                if(vote.getVoteid()==option.getId()){
                    tvOne.setText(option.getContent()+"✓");
                    tvTwo.setText(option.getCount()+"票");
                    tvOne.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
                    pro. setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));
                }else{
                    tvOne.setText(option.getContent());
                    tvTwo.setText(option.getCount()+"票");
                    tvOne.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    pro. setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
                }
                // The bar scale is the sum of all options passed in, for example count 5 of total
                // 10 fills half the bar.
                pro.setMax(total);
                pro.setProgress(option.getCount());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
}


    /**
     * 绑定评论
     *
     */
    private void bindComments(List<CommentBean> comments, LinearLayout layout, List<View> views, UniverseListBean item) {
        // Only the last preview comment gets isLast true, so at most one "查看N条评论>" link appears
        // per post.
        if (comments == null || comments.size() == 0) return;
        for (int i = 0; i < comments.size(); i++) {
            View view = views.get(i);
            CommentBean bean = comments.get(i);
            layout.addView(bindComment(view, bean, i == comments.size() - 1, item));
        }
    }
    /**
     * Fills one preview comment: author and reply-target names from the users map, the content
     * prefixed with "：", a "view all" link on the last row, and clicks that open the post detail.
     * A null view returns null.
     */
    private View bindComment(View parent, final CommentBean bean, boolean isLast, final UniverseListBean item) {
        if (parent == null) return parent;
        try {
            TextView tvContent = (TextView) parent.findViewById(R.id.tv_content);
            TextView tvMore = (TextView) parent.findViewById(R.id.tv_more);
            TextView tvLine = (TextView) parent.findViewById(R.id.tv_line);

            String nameLeft = "";
            String nameRight = "";

            // Names stay empty when the users map is empty or lacks an id;
            // CommonUtils.setSpannable receives them as they are.
            if (getUsers() != null && getUsers().size() > 0) {
                LoginUserBean leftUser = getUsers().get(bean.getUid());
                if (leftUser != null) {
                    nameLeft = CommonUtils.getName(leftUser.getId(),leftUser.getNickname());
                }
                LoginUserBean rightUser = getUsers().get(bean.getTouid());
                if (rightUser != null) {
                    nameRight = CommonUtils.getName(rightUser.getId(),rightUser.getNickname());
                }
                // A reply aimed at the post's own author shows no target name.
                if(bean.getTouid()==item.getUid()){
                    nameRight="";
                }
            }

            // The link shows on the last row only when the post has more comments than the preview
            // holds, for example comment_cnt 12 with 3 previewed.
            tvMore.setVisibility(isLast && item.getComment_cnt() > item.getComment().size()
                    ? View.VISIBLE : View.GONE);
            // CommonUtils.setSpannable gets both names, their colour, a click handler for each
            // name and the "回复" word; each handler calls onPhoto with position 0 and the matching
            // cached user.
            CommonUtils.setSpannable(activity, tvContent, "：" +
                    bean.getContent(), nameLeft,
                    R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onPhoto(0, item,  getUsers().get(bean.getUid()));
                            }
                        }
                    }, nameRight, R.color.bg_e89b00, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onPhoto(0, item,  getUsers().get(bean.getTouid()));
                            }
                        }
                    }, "回复");

            tvMore.setText("查看" + item.getComment_cnt() + "条评论>");
            CommonUtils.setTextViewSize(tvMore);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toUniverseDetilesActivity(activity, item.getId() + "");
                }
            });
            tvContent.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toUniverseDetilesActivity(activity, item.getId() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * Inner (non-static) holder, so its constructor can read the adapter's size fields set in the
     * adapter constructor. The two view lists are per-holder pools of comment and vote-option rows
     * that survive recycling.
     */
    private class FeedViewHolder extends RecyclerView.ViewHolder {
        public List<View> commentViews = new ArrayList<>();
        public List<View> voteOptionViews = new ArrayList<>();
        LinearLayout vipBgLayout;
        LinearLayout mineLookLayout;
        TextView mineLookText;
        LinearLayout feedImgLayout;
        LinearLayout tpLayout;

        LinearLayout chooseListLayout;
        View pkView;
        TextView vsText;
        TextView tpContentText;
        ImageView pkImageOne;
        ImageView pkImageTwo;
        TextView pkTextOne;
        TextView pkTextTwo;
        LinearLayout tpListLayout;
        TextView pkNameOne;
        TextView pkNameTwo;
        RelativeLayout jdLayout;
        ProgressBar jdProgressBar;
        TextView jdTextOne;
        TextView jdTextTwo;
        TextView tpStatusText;

        View chooseView;
        TextView nameText;
        LinearLayout priceLayout;
        LinearLayout allLayout;

        TextView timeText;
        TextView fromText;
        TextView concernText;
        ExpandableTextView contentText;
        LinearLayout addImgLayout;
        LinearLayout backContentLayout;
        TextView messageCountText;
        ImageView priceIcon;
        TextView priceText;
        ImageView photoBgImage;
        ImageView photoImage;
        ImageView vipIcon;
        ImageView oneImage;
        ImageView topIcon;
        ImageView officialIcon;
        LinearLayout  bookLayout;
        ImageView bookImage;
        LinearLayout bookListLayout;
        TextView bookFromText;
        TextView bookTypeText;
        TextView bookNameText;
        RelativeLayout photoContainer;
        ImageView bookListImage;
        TextView bookListNameText;
        TextView bookListTypeText;
        TextView bookListFromText;
        /**
         * 外部调用的时候传入整个根布局作为参数
         *
         * @param view
         */
        public FeedViewHolder(View view) {
            super(view);
            try {
                vipBgLayout = (LinearLayout) view.findViewById(R.id.ll_vip_bg);
                mineLookLayout = (LinearLayout) view.findViewById(R.id.ll_mine_look);
                mineLookText = (TextView) view.findViewById(R.id.tv_mine_look);
                feedImgLayout= (LinearLayout) view.findViewById(R.id.ll_feed_img);
                tpLayout = (LinearLayout) view.findViewById(R.id.ll_universe_tp);
                chooseListLayout = (LinearLayout) view.findViewById(R.id.ll_choose_list);
                pkView = view.findViewById(R.id.il_universe_pk);
                vsText = (TextView) view.findViewById(R.id.tv_vs);
                tpContentText = (TextView) view.findViewById(R.id.tv_tp_content);
                pkImageOne = (ImageView) view.findViewById(R.id.iv_one);
                pkImageTwo = (ImageView) view.findViewById(R.id.iv_two);
                pkTextOne = (TextView) view.findViewById(R.id.tv_one);
                pkTextTwo = (TextView) view.findViewById(R.id.tv_two);
                tpListLayout = (LinearLayout) view.findViewById(R.id.ll_tp);
                pkNameOne = (TextView) view.findViewById(R.id.tv_pk_one);
                pkNameTwo = (TextView) view.findViewById(R.id.tv_pk_two);
                jdLayout = (RelativeLayout) view.findViewById(R.id.rl_jd);
                jdProgressBar = (ProgressBar) view.findViewById(R.id.progress_show_bar);
                jdTextOne = (TextView) view.findViewById(R.id.tv_jd_one);
                jdTextTwo = (TextView) view.findViewById(R.id.tv_jd_two);
                tpStatusText = (TextView) view.findViewById(R.id.tv_tp_status);

                chooseView = view.findViewById(R.id.il_universe_choose);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
                allLayout = (LinearLayout) view.findViewById(R.id.ll_all);
                timeText = (TextView) view.findViewById(R.id.tv_time);
                fromText = (TextView) view.findViewById(R.id.tv_from);
                concernText = (TextView) view.findViewById(R.id.tv_concern);
                contentText = (ExpandableTextView) view.findViewById(R.id.tv_content);
                addImgLayout = (LinearLayout) view.findViewById(R.id.ll_add_img);
                backContentLayout = (LinearLayout) view.findViewById(R.id.ll_back_content);
                messageCountText = (TextView) view.findViewById(R.id.tv_message_number);
                priceIcon = (ImageView) view.findViewById(R.id.tv_price_img);
                priceText = (TextView) view.findViewById(R.id.tv_price_number);
                photoBgImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                photoImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
                vipIcon = (ImageView) view.findViewById(R.id.iv_head_is_vip);
                oneImage = (ImageView) view.findViewById(R.id.iv_one_img);
                topIcon = (ImageView) view.findViewById(R.id.iv_top);
                officialIcon = (ImageView) view.findViewById(R.id.iv_gf);
                bookListLayout = (LinearLayout) view.findViewById(R.id.ll_book_list);
                bookListImage = (ImageView) view.findViewById(R.id.iv_book_list_img);
                bookListNameText = (TextView) view.findViewById(R.id.tv_book_list_name);
                bookListTypeText = (TextView) view.findViewById(R.id.tv_book_list_type);
                bookListFromText = (TextView) view.findViewById(R.id.tv_book_list_from);
                bookLayout = (LinearLayout) view.findViewById(R.id.ll_book);
                bookImage = (ImageView) view.findViewById(R.id.iv_book_img);
                bookNameText = (TextView) view.findViewById(R.id.tv_book_name);
                bookTypeText = (TextView) view.findViewById(R.id.tv_book_type);
                bookFromText = (TextView) view.findViewById(R.id.tv_book_from);
                photoContainer = (RelativeLayout) view.findViewById(R.id.rl_cartoon_detail_comment_photo);

                try {
                    // Book and book-list covers are resized to the computed cover size only when
                    // both dimensions are non-zero, which happens only if the adapter constructor
                    // succeeded.
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = coverHeight;
                            layoutParams.width = coverWidth;
                            bookImage.setLayoutParams(layoutParams);
                        }
                    }
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookListImage.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = coverHeight;
                            layoutParams.width = coverWidth;
                            bookListImage.setLayoutParams(layoutParams);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

                // The root view is tagged with itself under Tag_RECOMMEND; feed rows use this key
                // and ad rows use Tag_AD.
                view.setTag(R.id.Tag_RECOMMEND, view);
            }catch (Exception e){
                CommonUtils.getException(e);
            }

        }
    }


    /**
     * Returns null when the users map is empty or has no entry for uid.
     */
    private LoginUserBean getUser(int uid) {
        if (getUsers() != null && getUsers().size() > 0) {
            return getUsers().get(uid);
        } else {
            return null;
        }

    }

    /**
     * Redraws the follow button from the cached user's is_focus string. With isRef true it first
     * writes the new state ("true" when isAdd) and stores the user back under the post's uid.
     * Nothing is drawn when the poster is not in the users map.
     */
    private void updateFollowState(UniverseListBean item,  FeedViewHolder holder,boolean isRef,boolean isAdd,int position) {
        try {
            if (item == null || holder == null) return;
            LoginUserBean user = getUser(item.getUid());
            if (user != null) {
                if(isRef){
                    user.setIs_focus(isAdd?"true":"false");
                    getUsers().remove(item.getUid());
                    getUsers().put(item.getUid(),user);
                }
                // A followed poster hides the button, so the "已关注" text and dark background are
                // set but not visible.
                holder.concernText.setVisibility("true".equals(user.getIs_focus()) ? View.GONE : View.VISIBLE);
                holder.concernText.setText("true".equals(user.getIs_focus()) ? "已关注" : "关注");
                holder.concernText.setBackgroundResource("true".equals(user.getIs_focus()) ?
                        R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);

                //自己发的条目不显示关注按钮
                if(currentUser!=null&&currentUser.getId().equals(user.getId()+"")){
                    // The viewer's own post hides the button; the check compares currentUser's id
                    // with the poster's id converted to a string.
                    holder.concernText.setVisibility( View.GONE);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    /**
     * 获取指定position上下各4个position的集合
     *
     * @param firstPosition
     * @param lastPosition
     * @param position
     * @return
     */
    private List<Integer> getNearbyPositions(int firstPosition, int lastPosition, int position) {
        // Returns eight positions in this order: the four after position, then the four before it,
        // with no bounds check. For example, position 1 gives 2, 3, 4, 5, 0, -1, -2, -3.
        List<Integer> positionList = new LinkedList<>();
        positionList.add(position + 1);
        positionList.add(position + 2);
        positionList.add(position + 3);
        positionList.add(position + 4);
        positionList.add(position - 1);
        positionList.add(position - 2);
        positionList.add(position - 3);
        positionList.add(position - 4);
        return positionList;
    }

    /**
     * Sets the like count text and icon. With isAni true and the post now liked, a one-shot praise
     * GIF plays first and the static icon is set when it completes; otherwise the static icon is
     * set at once.
     */
    private void updateLikeState(UniverseListBean item,  FeedViewHolder holder,boolean isAni ) {
        if (item == null || holder == null) return;
        holder.priceText.setText(""+ NumberFormatUtils.getNumberStr(item.getLike_cnt()));
        int priceImageDraw=R.drawable.ico_unicerse_price;
        if(isAni){
            if (item.isIs_price()) {
                CommonUtils.loadOneTimeGif(activity,  R.drawable.gif_praise_dialog, holder.priceIcon, new CommonUtils.GifPlayCallback() {
                    @Override
                    public void gifPlayComplete() {

                        // The callback reads is_price again when the GIF ends, so an unlike during
                        // playback ends on the not-liked icon.
                        CommonUtils.showImg(activity, !item.isIs_price() ? R.drawable.ico_unicerse_no_price :  priceImageDraw, holder.priceIcon);
                    }
                }, 1);
            } else {
                CommonUtils.showImg(activity, !item.isIs_price() ? R.drawable.ico_unicerse_no_price :  priceImageDraw, holder.priceIcon);
            }
        }else{
            CommonUtils.showImg(activity, !item.isIs_price() ? R.drawable.ico_unicerse_no_price :  priceImageDraw, holder.priceIcon);
        }

    }

    /**
     * Records a like or follow change and asks for a partial rebind. The payload is 0 for a like;
     * otherwise it is 1 for a follow and 2 for an unfollow. Example: isLike false and isConcern
     * true post 1, which updates the cached user to followed.
     */
    public void updataView(final int postion,  RecyclerView recyclerView, UniverseListBean item, boolean isLike, boolean isConcern) {
        try {
            if(activity==null){
                return ;
            }
            // notifyItemChanged only schedules the rebind for the next layout pass, so the list
            // write and count change below are already in place when the payload bind runs.
            notifyItemChanged(postion,Integer.valueOf(isLike?0:isConcern?1:2));
            getDaList().set(postion,item);
            // is_price must already hold the new state: a post whose like count is 10 goes to 11
            // when now liked and to 9 when now unliked.
            if(isLike){
                item.setLike_cnt(item.isIs_price() ? item.getLike_cnt() + 1 : item.getLike_cnt() - 1);
            }
        }catch (Exception e){
            try {
                CommonUtils.getException(e);
            }catch (Exception e1){
                CommonUtils.getException(e1);
            }
        }
    }

    /**
     * Applies the viewer's vote locally: it finds the first list post with the same id, sets its
     * voteid, and adds 1 to the chosen option's count. It then posts payload 3 so only the content
     * block is redrawn, and puts the passed item into that slot.
     */
    public void updataView(final   UniverseListBean item ,VoteOption option) {
        try {
            if(activity==null){
                return ;
            }
            int sublime=-1;

            if(getDaList()!=null&&getDaList().size()>0){
                for (int i = 0; i < getDaList().size(); i++) {
                    if(getDaList().get(i) instanceof UniverseListBean){
                        UniverseListBean  listBean=(UniverseListBean) getDaList().get(i);
                        // Posts are matched by id, not by reference, so the list entry is updated
                        // even when the caller holds a different copy.
                        if(listBean.getId()==(item.getId())){
                            listBean.getVote().setVoteid(option.getId());
                            List<VoteOption> optionList=listBean.getVote().getOptions();
                            for (int j = 0; j < optionList.size(); j++) {
                                if(optionList.get(j).getId()==option.getId()){
                                    //更新投票
                                    optionList.get(j).setCount(optionList.get(j).getCount()+1);
                                }

                            }
                            sublime=i;
                            break;
                        }
                    }
                }
            }

            // When no post matches, sublime stays -1 and nothing is notified.
            if(sublime>=0){
                notifyItemChanged(sublime,Integer.valueOf(3));
                getDaList().set(sublime,item);
            }
        }catch (Exception e){
            try {
                CommonUtils.getException(e);
            }catch (Exception e1){
                CommonUtils.getException(e1);
            }
        }
    }


    /**
     * 插入条目并刷新
     * @param position
     */
    public void addData(final int position) {
        try {
            // The caller must have inserted the element into the list already. The range change
            // makes every later row rebind, because click handlers capture their position at bind
            // time.
            notifyItemInserted(position);
            notifyItemRangeChanged(position, getDaList().size() - (position));
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 移除广点通 view
     *
     * @param position
     * @param view
     */
    public void removeADView(int position, NativeExpressADView view) {
        try {
            // Removes the element at position from the list without any notify call.
            if(getDaList()!=null&& getDaList().size()>0){
                getDaList().remove(position);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }



    /**
     * Holder for native express ad views, which are added to adContainer during binding.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;
        /**
         * 外部调用的时候传入整个根布局作为参数
         *
         * @param view
         */
        public NativeAdViewHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }

    /**
     * Holder for TT express ads; it uses the same layout and container id as NativeAdViewHolder.
     * Each holder is also a key in downloadListeners.
     */
    private class TTAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public TTAdViewHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            view.setTag(R.id.Tag_AD, view);
        }
    }


    /**
     * The download listener is attached only when the ad's interaction type is 4.
     */
    private void bindTTAd(final TTAdViewHolder viewHolder, final TTNativeExpressAd ad) {
        bindDislike(ad);
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(viewHolder, ad);
        }
    }

    private void bindDislike( final TTNativeExpressAd ad) {
        // Choosing a dislike reason removes this ad from the list by indexOf and rebinds the rows
        // after it; if the ad is no longer in the list, nothing changes.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if(getDaList()!=null&& getDaList().size()>0){
                    // Removes the ad object itself from the list and notifies the adapter.
                    int adPosition=getDaList().indexOf(ad);
                    if(adPosition>=0){
                        getDaList().remove(adPosition);
                        notifyItemRemoved(adPosition);
                        notifyItemRangeChanged(adPosition, getDaList().size() - adPosition);
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
    }



    /**
     * bind download listener
     * @param viewHolder
     */

    private void bindDownloadListener(final TTAdViewHolder viewHolder, final TTNativeExpressAd ad){
        // One listener is created per bind and registered as the holder's current listener. Each
        // callback first checks isCurrentAd, so callbacks from an ad whose holder has since been
        // rebound to another ad return early.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Makes the active-download branch run its body once per listener, not on every
            // progress callback.
            private boolean mHasShowDownloadActive = false;
            @Override
            public void onIdle() {
                if (!isCurrentAd()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentAd()) {
                    return;
                }
                if (!mHasShowDownloadActive) {//防止重复进度
                    mHasShowDownloadActive = true;


                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentAd()) {
                    return;
                }

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentAd()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentAd()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentAd()) {
                    return;
                }
            }

            /**
             * 注意：viewHolder是列表复用的，一定要判断是否是当前广告
             * @return
             */
            private boolean isCurrentAd(){
                // Looks up the listener now registered for this holder and compares by identity; a
                // later bind replaces the entry, which turns earlier listeners inert.
                TTAppDownloadListener tag = (TTAppDownloadListener) downloadListeners.get(viewHolder);
                return  tag == this;
            }
        };

        //给Holder设置监听器，也给ad设置监听器，这里要注意ad不能重复设置
        //多个listener会重复回调
        ad.setDownloadListener(downloadListener);

        // The registration must follow setDownloadListener, because isCurrentAd reads this map
        // entry.
        downloadListeners.put(viewHolder, downloadListener);
    }

    /**
     * Weak keys: an entry is dropped once its holder is no longer otherwise referenced, so
     * discarded holders do not accumulate.
     */
    private Map<TTAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<TTAdViewHolder, TTAppDownloadListener>();

    /**
     * Returns false, so each Glide request built here keeps memory caching on.
     */
    private boolean isSkipMemoryCache(){
        return false;
    }
    /**
     * Avatar sizes computed in the constructor; 0 skips the resize in setUserBG.
     */
    int avatarSizeLarge = 0;
    int avatarSizeSmall = 0;
    /**
     * Draws the poster block from the users map: an optional VIP frame with the avatar sized to
     * fit, the avatar image, VIP icon and background, name, and official badge. It returns without
     * touching the views when the users map is empty.
     */
    public void setUserBG(final int  position ,final UniverseListBean item,final  FeedViewHolder feedHolder){
        try {
            if(feedHolder==null||getUsers()==null||getUsers().size()==0){
                return;
            }

            LoginUserBean user=getUsers().get(item.getUid());

            if(user!=null){
                // A non-empty VIP frame URL shows the frame and shrinks the avatar to the small
                // size; no URL hides the frame and uses the large size.
                if(!TextUtils.isEmpty(user.getVip_widgeturl())){
                    // The frame URL is kept as a tag so that an unchanged frame is not reloaded on
                    // rebind.
                    if (user.getVip_widgeturl() != null && !user.getVip_widgeturl().equals(feedHolder.photoBgImage.getTag(R.id.show_img_two))) {
                        getBitmap(feedHolder.photoBgImage,user.getVip_widgeturl(),false);
                        feedHolder.photoBgImage.setTag(R.id.show_img_two, user.getVip_widgeturl());
                    }
                    feedHolder.photoBgImage.setVisibility(View.VISIBLE);
                    try {
                        if(avatarSizeSmall!=0){
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedHolder.photoImage.getLayoutParams();
                            if(layoutParams!=null){
                                layoutParams.height = avatarSizeSmall;
                                layoutParams.width = avatarSizeSmall;
                                feedHolder.photoImage.setLayoutParams(layoutParams);
                            }
                        }
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }

                }else{
                    feedHolder.photoBgImage.setImageDrawable(null);
                    feedHolder.photoBgImage.setVisibility(View.GONE);
                    // Resetting the tag to "" means a later VIP user's frame does not match it and
                    // is loaded afresh.
                    feedHolder.photoBgImage.setTag(R.id.show_img_two, "");
                    try {
                        if(avatarSizeLarge!=0){
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedHolder.photoImage.getLayoutParams();
                            if(layoutParams!=null){
                                layoutParams.height = avatarSizeLarge;
                                layoutParams.width = avatarSizeLarge;
                                feedHolder.photoImage.setLayoutParams(layoutParams);
                            }
                        }
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }

                }

                // The avatar reloads only when its URL differs from the tag; radius 30 takes the
                // rounded branch of getBitmap with no placeholder override.
                if (!user.getAvatar().equals(feedHolder.photoImage.getTag(R.id.show_img))) {
                    getBitmap(feedHolder.photoImage, user.getAvatar(), 30, 0, 0);
                    feedHolder.photoImage.setTag(R.id.show_img, user.getAvatar());
                }
                // Only the exact string "false" counts as non-VIP; any other value, including
                // null, shows the VIP icon and background.
                feedHolder.vipIcon.setVisibility("false".equals(user.getIs_vip())?View.GONE: View.VISIBLE);
                feedHolder.nameText.setText(CommonUtils.getName(user.getId(), user.getNickname()));
                CommonUtils.setTextViewSize(feedHolder.nameText);
                if(!"false".equals(user.getIs_vip())){
                    feedHolder.vipBgLayout.setBackgroundResource(R.drawable.bg_user_vip);
                    feedHolder.nameText.setTextColor(activity.getResources().getColor(R.color.his_text));
                }else{
                    feedHolder.vipBgLayout.setBackgroundResource(R.color.white);
                    feedHolder.nameText. setTextColor(activity.getResources().getColor(R.color.bg_333333));
                }

                // The official badge shows only for the exact string "true".
                feedHolder.officialIcon.setVisibility("true".equals(user.getIs_guanfang())?View.VISIBLE: View.GONE);

            }
            // The avatar click is set even when the poster is missing from the map, and then
            // passes a null user to onPhoto.
            feedHolder.photoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onPhoto(position, item, user);
                    }
                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }


    /**
     * 删除帖子更新条目
     * @param universeListBean
     */
    public void removeData(UniverseListBean universeListBean) {
        if(universeListBean==null){
            return ;
        }
        // Finds the first post with the same id; ad elements are skipped. If none matches,
        // removePosi stays -1 and nothing changes.
        int removePosi=-1;
        try {
            if(getDaList()!=null&& getDaList().size()>0){
                for (int i = 0; i < getDaList().size(); i++) {
                    if(getDaList().get(i) instanceof UniverseListBean){
                        UniverseListBean temp=   (UniverseListBean) getDaList().get(i);
                        if(temp!=null&&temp.getId()==universeListBean.getId()){
                            removePosi=i;
                            break;
                        }
                    }
                }

            }
            // Removal is followed by a range change so that later rows rebind with their new
            // positions.
            if(removePosi>=0){
                getDaList().remove(removePosi);
                notifyItemRemoved(removePosi);
                // 刷新之后的item数据
                notifyItemRangeChanged(removePosi, getDaList().size() - removePosi);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     * @param radius
     */
    public void getBitmap(ImageView imageView, String url, int radius) {
        // Uses bg_loading as the default image and type 0 for the full overload.
        getBitmap(imageView, url, radius, R.drawable.bg_loading, 0);
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     * @param radius       大于0小于30圆形裁剪，大于等于30圆角
     * @param defaultImage -1时不显示占位图
     * @param type
     */
    public void getBitmap(ImageView imageView, String url, int radius, int defaultImage, int type) {
        // Builds options by radius: 1 to 29 gives a circle crop with the default head placeholder;
        // 30 or more adds a rounded-corner transform of 60dp to the circle crop; 0 or below uses
        // fitCenter. For example, radius 0 with defaultImage -1 gives fitCenter with only an error
        // drawable.
        RequestOptions requestOptions = null;
        try {
            if (radius > 0 && radius < 30) {
                requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(isSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, requestOptions);
            } else if (radius >= 30) {
                // RoundedCorners takes pixels, so 60dp is converted with the activity's density
                // first.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 60f));
                requestOptions = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop();
                // The transform is applied after circleCrop on the same options object, and disk
                // caching keeps decoded resources.
                requestOptions = requestOptions.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, requestOptions);

            } else {
                // defaultImage -1 drops the placeholder, so the old image stays visible until the
                // new one arrives.
                if (defaultImage == -1) {
                    requestOptions = new RequestOptions()
                            .error(R.drawable.bg_loading)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    getBitmap(imageView, url, requestOptions);
                } else {
                    requestOptions = new RequestOptions()
                            .placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()
                            .skipMemoryCache(isSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    getBitmap(imageView, url, requestOptions);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }

    }


    /**
     * Runs the actual load: it uses the GlideUrl built by AndroidUtils when it is not null, or the
     * raw URL string otherwise, applies the given options, reports failures, and fades the image
     * in.
     */
    public void getBitmap(ImageView imageView, String url, RequestOptions requestOptions){
        try{
            Object currentUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(activity)
                    .asDrawable()
                    .load(currentUrl == null ? url : currentUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Failures are reported through setFabricEvent with the URL and
                            // exception; returning false lets Glide still show the error drawable.
                            CommonUtils.setFabricEvent(url,e, activity);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the resource and run the transition
                            // itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        }catch (OutOfMemoryError e){
            // Running out of memory while starting the request clears the ImageView's pending
            // load.
            clearIV(imageView);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Cancels any Glide request for the view. Running out of memory here posts an EventBus event
     * made by NameHolder.pullSuccess("OutOfMemoryError") instead of logging.
     */
    public void clearIV(ImageView imageView) {
        try {
            ImageLoader.with(this.activity)
                    .clear(imageView);
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));


        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }




    /**
     * Loads with fitCenter, RGB_565 and disk caching, and with no placeholder or error drawable,
     * so a failed VIP frame leaves the view empty.
     */
    public void getBitmap(ImageView imageView, String url, boolean isShow) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkipMemoryCache())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageView, url, requestOptions);

        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Callbacks to the owning screen for row actions; position is the adapter position captured at
     * bind time.
     */
    public interface UniverseItemListener {

        /**
         * Avatar or name tap; user may be null when the profile is not in the users map, and
         * comment-name taps pass position 0.
         */
        void onPhoto(final int position, final UniverseListBean universeListBean, LoginUserBean user);

        /**
         * Follow button tap, with the poster's cached profile.
         */
        void onConcern(View view, final int position, final UniverseListBean universeListBean, LoginUserBean user);

        /**
         * Like area tap; the owner then updates is_price and calls updataView with isLike true.
         */
        void onPraise(View view, final int position, final UniverseListBean universeListBean);

        /**
         * Vote option tap from either vote layout; the owner can apply the result locally with
         * updataView(item, option).
         */
        void onTP(final int position, final UniverseListBean universeListBean, VoteOption option);
    }




}
