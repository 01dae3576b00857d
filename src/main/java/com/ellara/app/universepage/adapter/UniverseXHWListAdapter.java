/*
 * Binds a mixed list whose dataList holds BlackHouseItemBean records, Tencent NativeExpressADView
 * ads and TT (openadsdk) TTNativeExpressAd ads. getItemViewType picks a holder kind from each
 * element's runtime class, and onCreateViewHolder inflates it. For a record, onBindViewHolder
 * looks up related data in id-keyed maps (users, notes, comics, chapters, albums) that callers
 * fill through the setters. bindNoteItem then lays out the linked note as images, a comic card, a
 * book-list card or a vote, and vote taps go out through OnItemActionListener.onTP. Ads are moved
 * into the holder's FrameLayout, with dislike removal and per-holder download listeners, and every
 * image load goes through the getBitmap overloads into one ImageLoader request.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.BlackHouseItemBean;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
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
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.ExpandableTextView;

import com.bytedance.bdtracker.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.bdtracker.NameHolder;

/**
 * The lookup maps are replaced wholesale by the setters, so binds read whatever map instance was
 * set last. The getters hand out the live instances, so callers can fill them in place before a
 * refresh.
 */
public class UniverseXHWListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to inflate vote option views, to load images, to read colours and drawables, as the
     * host for the dislike callback, and as the starting point for every detail screen opened from
     * a click.
     */
    Activity activity;
    /**
     * 列表item和腾讯广告item的类型
     */
    private static final int ITEM_NOTE = 0;
    /**
     * getItemViewType returns only these constants. onCreateViewHolder gives ITEM_NOTE and
     * ITEM_GDT_AD holder classes of their own.
     */
    private static final int ITEM_GDT_AD = 1;

    /**
     * 穿山甲item的类型
     */
    private static final int ITEM_TT_AD_DEFAULT = 2;//默认类型
    /**
     * The six image-mode constants are separate view types even though onCreateViewHolder builds
     * the same TtAdViewHolder for all of them. Because of this, RecyclerView keeps one recycled
     * pool per image mode and only reuses a holder for an ad of the same mode.
     */
    private static final int ITEM_TT_AD_IMAGE_MODE_4 = 3;//IMAGE_MODE = 4
    private static final int ITEM_TT_AD_IMAGE_MODE_2 = 4;//IMAGE_MODE = 2
    private static final int ITEM_TT_AD_IMAGE_MODE_3 = 5;//IMAGE_MODE = 3
    private static final int ITEM_TT_AD_IMAGE_MODE_5 = 6;//IMAGE_MODE = 5
    private static final int ITEM_TT_AD_IMAGE_MODE_16 = 7;//IMAGE_MODE = 16
    private static final int ITEM_TT_AD_IMAGE_MODE_15 = 8;//IMAGE_MODE = 15


    /**
     * 穿山甲的数据源
     */
    private List<TTNativeExpressAd> adList = new LinkedList<>();
    /**
     * 腾讯广告View与位置的映射
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<>();
    /**
     * Users keyed by uid. setUserBG reads this map with the record's uid, and getUserBean reads it
     * with an album's uid. Both treat a null or empty map as no match.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    /**
     * Albums keyed by album id, read in the book-list branch of bindNoteItem with the note's
     * albumid.
     */
    public Map<Integer, AlbumBean> albums = new HashMap<>();

    /**
     * Comics keyed by comic id. getComicsBean reads this map with the note's comicid.
     */
    private Map<Integer, ComicBean> comics = new HashMap<>();

    /**
     * Chapter details keyed by chapter id. getChaptersBean reads this map with the note's
     * chapterid to fill the source line of the comic card.
     */
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();


    /**
     * Notes keyed by note id, selected by a record's noteid. These beans also carry the expanded
     * state of the content text, so the state outlives holder recycling as long as the same bean
     * stays in the map.
     */
    private Map<Integer, UniverseListBean> notes = new HashMap<>();
    public void refreshLogUserBean() {
        loginUser = UserDao.queryUserOne();

    }

    LoginUserBean loginUser;
    public List<TTNativeExpressAd> getmData() {
        return adList;
    }

    public void setmData(List<TTNativeExpressAd> mData) {
        this.adList = mData;
    }

    /**
     * Returns the live map that onBindViewHolder fills with each Tencent ad view and the adapter
     * position it was last bound at. A rebind of the same view at another position overwrites its
     * entry.
     */
    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.adViewPositionMap = mAdViewPositionMap;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    public Map<Integer, UniverseListBean> getNotes() {
        return notes;
    }

    public void setNotes(Map<Integer, UniverseListBean> notes) {
        this.notes = notes;
    }

    public Map<Integer, AlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(Map<Integer, AlbumBean> albums) {
        this.albums = albums;
    }

    public Map<Integer, ComicBean> getComics() {
        return comics;
    }

    public void setComics(Map<Integer, ComicBean> comics) {
        this.comics = comics;
    }

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    /**
     * Swaps the backing list reference and calls no notify method. getItemCount, getItemViewType
     * and onBindViewHolder all read through getDaList, so they see the new list on their next
     * call.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }
    public List<Object> getDaList() {
        return dataList;
    }


    /**
     * Mixed list of records and ad objects. removeADView and the dislike callback remove elements
     * from it in place, so the list the caller passed in shrinks with it.
     */
    private List<Object> dataList;

    /*设置item监听事件*/
    public void setItemListner(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * May stay null. Every vote click handler checks it before calling onTP.
     */
    private OnItemActionListener itemListener;

    /**
     * Pixel sizes are computed once here so that every bind and every holder creation can reuse
     * them. If a size helper throws, the exception goes to CommonUtils.getException and the
     * remaining sizes stay 0. NoteViewHolder and setUserBG then keep the layout's own cover and
     * avatar sizes.
     */
    public UniverseXHWListAdapter(Context context, Activity activity, List<Object> dataList) {
        try {
            this.activity = activity;
            this.dataList = dataList;


            // The content width is the screen width minus 30dp, and it is passed to
            // ExpandableTextView.initWidth on each bind. For example, a 1080px screen at density 3
            // gives 1080 - 90 = 990px.
            contentWidth = ScreenUtils.getScreenWidth(context) -
                    DensityUtils.dip2px(context, 30);
            coverWidth = DensityUtils.dip2px(activity, 73) ;
            // The cover height is derived from the 73dp cover width by
            // LayoutScaleUtils.getAnoHeigh with 630 and 840. NoteViewHolder applies this width and
            // height pair to both the comic cover and the book-list cover.
            coverHeight = LayoutScaleUtils.getAnoHeigh(630, 840, coverWidth);
            // avatarLargeSize is used when the user has no frame widget, and avatarSmallSize when
            // a frame is shown, so the avatar shrinks to fit inside the frame.
            avatarLargeSize = CommonUtils.getSmallSize(activity, 25, true);
            avatarSmallSize = CommonUtils.getSmallSize(activity, 15, false);

        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }

    }

    /**
     * Tencent and TT ads share one layout whose FrameLayout is filled at bind time. A viewType
     * outside the nine constants would leave viewHolder null, but getItemViewType returns only
     * those constants.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
         if (viewType == ITEM_NOTE) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_universe_xhw_list, parent, false);
            viewHolder = new NoteViewHolder(view);

        } else if (viewType == ITEM_GDT_AD) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new GdtAdViewHolder(view);

        } else if (viewType == ITEM_TT_AD_DEFAULT ||
                viewType == ITEM_TT_AD_IMAGE_MODE_4 ||
                viewType == ITEM_TT_AD_IMAGE_MODE_2 ||
                viewType == ITEM_TT_AD_IMAGE_MODE_3 ||
                viewType == ITEM_TT_AD_IMAGE_MODE_5 ||
                viewType == ITEM_TT_AD_IMAGE_MODE_16 ||
                viewType == ITEM_TT_AD_IMAGE_MODE_15) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new TtAdViewHolder(view);

        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder class, which getItemViewType chose from the element at the same
     * position. Each branch has its own catch, and the outer catch absorbs anything else, so an
     * exception in one bind does not propagate to RecyclerView.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int holderPosition) {
        final int position = holderPosition;
        try {
             final Object mData = getDaList().get(position);
            if (holder instanceof NoteViewHolder) {
                try {
                    final NoteViewHolder viewHolder = (NoteViewHolder) holder;

                    final BlackHouseItemBean bean = (BlackHouseItemBean) mData;

                    if(bean!=null)
                    {


                        // The record's reason becomes the title. Its beizhu follows the fixed
                        // label as the penalty-result line.
                        viewHolder.nameText.setText(bean.getReason());

                        viewHolder.endContentText.setText("处罚结果："+bean.getBeizhu());

                        // Draws the user's avatar, optional frame and fixed label from the
                        // record's uid before the note content is bound.
                        setUserBG(position, bean, viewHolder);
                        // The note is found by the record's noteid. A null result means no note is
                        // loaded for this record, and the item then switches to the addLineText
                        // placeholder in the else branch.
                        final UniverseListBean notesBean =  getNotesBean(bean.getNoteid());

                        if (notesBean != null) {
                            try {
                                viewHolder.addLineText.setVisibility(View.GONE);
                                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                                viewHolder.contentText.setVisibility(View.VISIBLE);
                                // The content view is reconfigured on every bind because the
                                // holder may last have shown another note. The settings are: the
                                // computed width, a 100-line limit, no animation, and the collapse
                                // control kept on the same line.
                                viewHolder.contentText.initWidth(contentWidth);
                                viewHolder.contentText.setMaxLines(100);
                                viewHolder.contentText.setHasAnimation(false);
                                viewHolder.contentText.setCloseInNewLine(false);
                                // A new listener is set on each bind, so the expanded state is
                                // always written to the note now shown and never to one from an
                                // earlier use of this holder.
                                viewHolder.contentText.setItemListner(new ExpandableTextView.OnOpenListener() {
                                    @Override
                                    public void onOpen(boolean isOpen) {
                                        try {
                                            // 展开状态保存在notes里的bean上，列表项本身保持不变
                                            notesBean.setOpen(isOpen);
                                        } catch (Exception e) {
                                            CommonUtils.getException(e);
                                        }
                                    }

                                });
                                // The saved state is reapplied only after the new text is set, by
                                // toggling once when the note bean is marked open.
                                viewHolder.contentText.setOriginalText(notesBean.getContent());
                                if (notesBean.isOpen()) {
                                    viewHolder.contentText.switchOpenClose();
                                }
                                viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the text opens the note detail screen, passing
                                        // the note id converted to a string.
                                        CommonUtils.toUniverseDetilesActivity(activity,notesBean.getId()+"");
                                    }
                                });
                                // An empty content string hides the text view, which overrides the
                                // VISIBLE set at the start of this block.
                                viewHolder.contentText.setVisibility(!TextUtils.isEmpty(notesBean.getContent()) ? View.VISIBLE : View.GONE);
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                            // Both image containers are emptied before bindNoteItem refills one of
                            // them. Without this, image views added for the note previously bound
                            // to this holder would pile up.
                            viewHolder.addImgLayout.removeAllViews();
                            viewHolder.feedImgLayout.removeAllViews();

                            bindNoteItem(viewHolder, notesBean, position);
                            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            // Without a note, the bottom block is hidden and the add-line text is
                            // shown in its place.
                            viewHolder.bottomLayout.setVisibility(View.GONE);

                            viewHolder.addLineText.setVisibility(View.VISIBLE);
                        }



                        
                    }
                    
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } else if (holder instanceof GdtAdViewHolder) {
                try {
                    GdtAdViewHolder viewHolder = (GdtAdViewHolder) holder;
                    // The ad view itself is the list element, so the same View object moves
                    // between holders as the list scrolls.
                    NativeExpressADView ad = (NativeExpressADView) getDaList().get(position);
                    if (viewHolder != null && viewHolder.adContainer != null) {
                        if (viewHolder.adContainer.getChildCount() > 0) {
                            viewHolder.adContainer.removeAllViews();
                        }
                        // A View can have only one parent, so the ad is detached from any earlier
                        // container before addView. Otherwise addView throws IllegalStateException
                        // when the ad was last shown in another holder.
                        if (ad.getParent() != null) {
                            ((ViewGroup) ad.getParent()).removeView(ad);
                        }

                        viewHolder.adContainer.addView(ad);
                        //先将adView add到容器中，再调用render函数
                        ad.render();
                        // Records the position at which this ad view is shown, for callers that
                        // read the map through getmAdViewPositionMap.
                        getmAdViewPositionMap().put(ad, position);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof TtAdViewHolder) {
                try {
                    TtAdViewHolder viewHolder = (TtAdViewHolder) holder;
                    // The dislike callback and the download listener are registered again on every
                    // bind. As a result, the listener for the newest holder is the one that
                    // isCurrentListener accepts.
                    TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
                    bindTtAd(viewHolder, ad);
                    if (viewHolder != null && viewHolder.adContainer != null) {

                        //获取穿山甲信息流广告View
                        View adView = ad.getExpressAdView();
                        if (adView != null) {
                            // The view is detached from another container it may still be in
                            // before it is attached to this holder's cleared container.
                            viewHolder.adContainer.removeAllViews();
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            viewHolder.adContainer.addView(adView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }




        }catch (Exception e)
        {

        }

   }


    /**
     * Chooses the type by the element's runtime class. BlackHouseItemBean and any unrecognised
     * class give ITEM_NOTE, and Tencent ad views give ITEM_GDT_AD. TT ads are split by
     * getImageMode: mode 15 returns ITEM_TT_AD_IMAGE_MODE_15 (value 8), while an unlisted mode
     * such as 7 returns ITEM_TT_AD_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof BlackHouseItemBean) {
            return ITEM_NOTE;
        } else if (getDaList().get(position) instanceof NativeExpressADView) {
            return ITEM_GDT_AD;
        } else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            TTNativeExpressAd mData = (TTNativeExpressAd) getDaList().get(position);
            if (mData == null) {
                return ITEM_TT_AD_DEFAULT;
            }
            if (mData.getImageMode() == 2) {
                return ITEM_TT_AD_IMAGE_MODE_2;
            } else if (mData.getImageMode() == 3) {
                return ITEM_TT_AD_IMAGE_MODE_3;
            } else if (mData.getImageMode() == 4) {
                return ITEM_TT_AD_IMAGE_MODE_4;
            } else if (mData.getImageMode() == 5) {
                return ITEM_TT_AD_IMAGE_MODE_5;
            } else if (mData.getImageMode() == 16) {
                return ITEM_TT_AD_IMAGE_MODE_16;
            } else if (mData.getImageMode() == 15) {
                return ITEM_TT_AD_IMAGE_MODE_15;
            } else {
                return ITEM_TT_AD_DEFAULT;
            }
        } else {
            return ITEM_NOTE;
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can be attached before any data is supplied.
        return getDaList() == null ? 0 : getDaList().size();

    }
    /* item的类型*/


    public int getType(UniverseListBean bean) {

        // Picks the note layout in priority order: a vote wins over a comic, and a comic over an
        // album. For example, a note with comicid 5 and albumid 7 but no vote returns 2. A note
        // with none of them returns 1, the layout that bindNoteItem fills through
        // mShowUnicerseXHWModelItem.
        if (bean.getVote() != null) {
            return 4;
        }else if(bean.getComicid()!=0)
        {
            return 2;
        }else if(bean.getAlbumid()!=0)
        {
            return 3;
        }else {
            return 1;
        }



    }


    /**
     * Returns null when the notes map is null or empty or has no entry for id. An exception is
     * reported through getException and also yields null.
     */
    public UniverseListBean getNotesBean(int id) {
        UniverseListBean item = null;
        try {
            if (getNotes() != null) {
                if (getNotes().size() > 0) {
                    item = getNotes().get(id);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return item;

    }


    /**
     * Same lookup rules as getNotesBean, keyed by the note's comicid: a null, empty or
     * non-matching map gives null.
     */
    public ComicBean getComicsBean(UniverseListBean bean) {
        ComicBean item = null;
        try {
            if (getComics() != null) {
                if (getComics().size() > 0) {
                    item = getComics().get(bean.getComicid());
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return item;

    }


    /**
     * Same lookup rules as getNotesBean, keyed by the note's chapterid. A null result leaves the
     * comic card's source line untouched.
     */
    public ChapterInfo getChaptersBean(UniverseListBean bean) {
        ChapterInfo item = null;
        try {
            if (getChapters() != null) {
                if (getChapters().size() > 0) {
                    item = getChapters().get(bean.getChapterid());
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return item;

    }

    /**
     * These fields are assigned in the constructor even though they are declared below it. Java
     * runs field initialisers before the constructor body, so these zeros are overwritten. A zero
     * left behind by a failed computation makes the holder and avatar code keep the layout's own
     * size.
     */
    int contentWidth = 0;
    int coverWidth = 0;
    int coverHeight = 0;
    int avatarLargeSize = 0;
    int avatarSmallSize = 0;

    /*item的数据重置*/
    private void bindNoteItem(final NoteViewHolder viewHolder, final UniverseListBean bean, final int position) {
        // Shows the content block for the note's type and hides the others, because a recycled
        // holder may still show the block of a different note type. Values without a branch of
        // their own fall to the final else, which shows the image container through
        // mShowUnicerseModelItem.
        try {
            int type = getType(bean);
            if (type == 5) {
                viewHolder.addImgLayout.setVisibility(View.GONE);
                viewHolder.feedImgLayout.setVisibility(View.VISIBLE);

                viewHolder.bookLayout.setVisibility(View.GONE);
                viewHolder.bookListLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.universeTpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseFeedModelItem(viewHolder.feedImgLayout, bean, activity);

            } else if (type == 1) {

                viewHolder.addImgLayout.setVisibility(View.VISIBLE);
                viewHolder.feedImgLayout.setVisibility(View.GONE);
                viewHolder.bookLayout.setVisibility(View.GONE);
                viewHolder.bookListLayout.setVisibility(View.GONE);
                viewHolder.universeTpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseXHWModelItem(viewHolder.singleImage, viewHolder.addImgLayout, bean, activity);
            }else if(type==2)  //漫画的结构
            {
                viewHolder.feedImgLayout.setVisibility(View.GONE);
                viewHolder.addImgLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.bookListLayout.setVisibility(View.GONE);
                viewHolder.universeTpLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.bookLayout.setVisibility(View.VISIBLE);

                // The comic card's fields and click target are filled only when the comic is found
                // in comics under the note's comicid.
                final ComicBean comicsBean =  getComicsBean(bean);
                if(comicsBean!=null) {

                    viewHolder.bookNameText.setText(comicsBean.getName());
                    CommonUtils.setTextViewSize(viewHolder.bookNameText);
                    // Each tag name gets two trailing spaces, so tags A and B give "A  B  ". Null
                    // tags are skipped, and an empty tag list gives an empty line.
                    String type3 = "";
                    if (comicsBean.getTags() != null && comicsBean.getTags().size() > 0) {
                        for (int j = 0; j < comicsBean.getTags().size(); j++) {
                            if (comicsBean.getTags().get(j) != null) {
                                type3 += comicsBean.getTags().get(j).getName() + "  ";
                            }
                        }
                    }

                    viewHolder.bookTypeText.setText(type3);
                    CommonUtils.setTextViewSize(viewHolder.bookTypeText);
                    final ChapterInfo chapterBean = getChaptersBean(bean);
                    if(chapterBean!=null)
                    {
                        // The chapter name is wrapped in # marks after the fixed prefix.
                        viewHolder.bookFromText.setText("出自章节#"+chapterBean.getName()+"#");

                    }

                    viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(comicsBean!=null)
                            {
                                CommonUtils.toCartoonDetailActivity(activity, comicsBean.getId() + "", false);
                            }
                        }
                    });

                    // The cover URL last requested for this image view is kept as a view tag. A
                    // rebind with the same cover skips the reload, while a new URL loads and
                    // replaces the tag. Type 0 takes the last branch of the five-argument
                    // getBitmap: fitCenter with the loading drawable.
                    if (!comicsBean.getCover().equals(viewHolder.bookImage.getTag(R.id.show_img_two))) {
                        getBitmap(viewHolder.bookImage, comicsBean.getCover(),
                                0);
                        viewHolder.bookImage.setTag(R.id.show_img_two, comicsBean.getCover());
                    }
                }
            }else if(type==3)  //书单的结构
            {
                viewHolder.feedImgLayout.setVisibility(View.GONE);
                viewHolder.addImgLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.bookLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.bookListLayout.setVisibility(View.VISIBLE);
                viewHolder.universeTpLayout.setVisibility(View.GONE);
                if (getAlbums() != null) {
                    if (getAlbums().size() > 0) {
                        // The book-list card reads the album by the note's albumid. The creator is
                        // then found in users by the album's uid.
                        final AlbumBean item = getAlbums().get(bean.getAlbumid());
                        if (item != null) {
                            viewHolder.bookListLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonUtils.toBookListDetailsActivity(activity, item.getId(), item.getName());
                                }
                            });
                            if (!item.getCover().equals(viewHolder.bookListImage.getTag(R.id.show_img)))
                            {
                                getBitmap(viewHolder.bookListImage, item.getCover(),
                                        0);
                                viewHolder.bookListImage.setTag(R.id.show_img, item.getCover());
                            }
                        }
                    CommonUtils.setTextViewSize(viewHolder.bookListNameText);
                    CommonUtils.setTextViewSize(viewHolder.bookListTypeText);
                    viewHolder.bookListNameText.setText(item != null ? item.getName() : "");
                    LoginUserBean loginUserBean = item != null ? getUserBean(item.getUid()) : null;
                    if (loginUserBean != null) {
                        // The creator name comes from CommonUtils.getName with the user's id and
                        // nickname. Without a user the line is cleared, so a recycled holder does
                        // not keep the previous creator.
                        viewHolder.bookListTypeText.setText("创建者："+CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()));
                    } else {
                        viewHolder.bookListTypeText.setText("");
                    }

                    }
                }

            }else if(type==4) //投票
            {
                try {
                    viewHolder.feedImgLayout.setVisibility(View.GONE);
                    viewHolder.addImgLayout.setVisibility(View.GONE);
                    viewHolder.bookLayout.setVisibility(View.GONE);
                    viewHolder.bookListLayout.setVisibility(View.GONE);
                    viewHolder.singleImage.setVisibility(View.GONE);
                    viewHolder.universeTpLayout.setVisibility(View.VISIBLE);

                    // Vote type 0 is a multiple-choice list, and any other type is a two-sided PK
                    // view. Both end with the same status line built from total.
                    Vote vote = bean.getVote();
                    if(vote!=null)
                    {
                        viewHolder.tpContentText.setText(bean.getVote().getTitle());
                        List<VoteOption> voteOptions = vote.getOptions();
                        // total sums option counts. For choice votes it is summed before the list
                        // is built, and for PK votes inside the option loop. In both cases it
                        // becomes the participant figure in the status line.
                        int total = 0;
                        //先判断是选择的还是pk的
                        if(bean.getVote().getType()==0) //选择
                        {
                            viewHolder.universePkView.setVisibility(View.GONE);
                            viewHolder.chooseView.setVisibility(View.VISIBLE);
                            if(voteOptions!=null && voteOptions.size()>0) {

                                // For example, counts 3, 5 and 2 give total 10, which each
                                // option's bar later uses as its maximum.
                                for (int j = 0; j < voteOptions.size(); j++) {
                                    total += voteOptions.get(j).getCount();
                                }
                            }
                            if(voteOptions!=null && voteOptions.size()>0) {
                                viewHolder.chooseListLayout.removeAllViews();
                                if (voteOptions != null && voteOptions.size() > 0) {
                                    // voteOptionViews is a grow-only pool kept on the holder. With
                                    // 2 cached views and 3 options, one view is inflated and kept.
                                    // With 4 cached views and 3 options, nothing is added and the
                                    // fourth view is simply not attached. chooseListLayout was
                                    // emptied just above, so pooled views have no parent when they
                                    // are added again.
                                    if (viewHolder.voteOptionViews.size() < voteOptions.size()) {
                                        int addSize = voteOptions.size() - viewHolder.voteOptionViews.size();
                                        for (int i = 0; i < addSize; i++) {
                                            View commentTPView = createCommentOptionView();
                                            viewHolder.voteOptionViews.add(commentTPView);
                                        }
                                    }

                                    viewHolder.chooseListLayout.setVisibility(View.VISIBLE);
                                    fillVoteOptions(voteOptions, viewHolder.chooseListLayout, viewHolder.voteOptionViews, vote, total, bean,position);
                                }else
                                {
                                    viewHolder.chooseListLayout.setVisibility(View.GONE);
                                }
                            }
                        }else
                        {
                            viewHolder.universePkView.setVisibility(View.VISIBLE);
                            viewHolder.chooseView.setVisibility(View.GONE);
                            // The vote buttons show only while the vote is open and the user has
                            // not voted, where voteid 0 means no choice. The progress block uses
                            // the opposite test, so exactly one of the two is visible.
                            if(!vote.isIs_end()&&vote.getVoteid()==0)
                            {
                                viewHolder.tpLayout.setVisibility(View.VISIBLE);

                            }else
                            {
                                viewHolder.tpLayout.setVisibility(View.GONE);

                            }
                            if(vote.isIs_end()||vote.getVoteid()!=0)
                            {
                                viewHolder.progressLayout.setVisibility(View.VISIBLE);

                            }else
                            {
                                viewHolder.progressLayout.setVisibility(View.GONE);

                            }
                            CommonUtils.setTextViewSize(viewHolder.vsText);

                             // one keeps the first option's count for the progress bar. The first
                             // option fills the left side, and every later option writes to the
                             // same right-side views, so with more than two options the last one
                             // is what shows.
                             int one = 0;
                            if(voteOptions!=null && voteOptions.size()>0) {

                                for (int j = 0; j < voteOptions.size(); j++) {
                                    VoteOption item = voteOptions.get(j);
                                    if (item != null) {
                                        if (j == 0) {
                                            int temp = item.getCount();
                                            one = temp;
                                            // A check mark goes on the option whose id equals the
                                            // user's voteid.
                                            if (vote.getVoteid() == item.getId()) {
                                                viewHolder.progressOneText.setText("✓ " + temp + "票");
                                            } else {
                                                viewHolder.progressOneText.setText(temp + "票");
                                            }
                                            viewHolder.oneText.setText(item.getContent());
                                            total += temp;
                                            getBitmap(viewHolder.oneImage, item.getImg(), 0);
                                            viewHolder.pkOneText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if (itemListener != null) {
                                                        // The click listener captures this bind's position,
                                                        // note and option, so a tap reports the data bound
                                                        // at that moment.
                                                        itemListener.onTP(position, bean, item);
                                                    }
                                                }
                                            });

                                        } else {

                                            int temp = item.getCount();
                                            if (vote.getVoteid() == item.getId()) {
                                                viewHolder.progressTwoText.setText("✓ " + temp + "票");
                                            } else {
                                                viewHolder.progressTwoText.setText(temp + "票");
                                            }
                                            viewHolder.twoText.setText(item.getContent());
                                            total += temp;
                                            getBitmap(viewHolder.twoImage, item.getImg(), 0);
                                            viewHolder.pkTwoText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    if (itemListener != null) {
                                                        if (itemListener != null) {
                                                            itemListener.onTP(position, bean, item);
                                                        }
                                                    }
                                                }
                                            });


                                        }
                                    }
                                }


                            // The bar is set only when results are visible. With counts 30 and 10
                            // the bar gets max 40 and progress 30, so the left share fills three
                            // quarters.
                            if(vote.isIs_end()||vote.getVoteid()!=0)
                            {
                                viewHolder.progressBar.setMax(total);
                                viewHolder.progressBar.setProgress(one);
                            }

                        }



                        }

                        String state;
                        // An ended vote shows the total and an ended notice. An open vote shows
                        // the total followed by the remaining time that DateTimeUtils derives from
                        // expired_at.
                        if(vote.isIs_end())  //结束
                        {
                           state = "共"+total+"人参与，投票已经结束";
                        }else
                        {
                           String  state1 = "已有"+total+"人参与  ";
                           String  state2 = "投票将于"+ DateTimeUtils.universeTPTime(DateTimeUtils.getNowMillisecondNumber( vote.getExpired_at()))+"后截止";
                          state = state1+state2;
                        }

                        viewHolder.tpStatusText.setText(state);
                        // The text colour and background also switch on the ended flag, so a
                        // recycled holder never keeps the style of the previous vote.
                        viewHolder.tpStatusText.setTextColor(activity.getResources().getColor(vote.isIs_end()?R.color.bg_999999:R.color.bg_e89b00));
                        viewHolder.tpStatusText.setBackgroundResource(vote.isIs_end()?R.drawable.background_e9e9e9_10_bottom:R.drawable.background_f5ecc1_10_bottom);

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }else
            {
                viewHolder.addImgLayout.setVisibility(View.VISIBLE);
                viewHolder.feedImgLayout.setVisibility(View.GONE);
                viewHolder.bookLayout.setVisibility(View.GONE);
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.bookListLayout.setVisibility(View.GONE);
                viewHolder.universeTpLayout.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(viewHolder.singleImage, viewHolder.addImgLayout, bean, activity);


            }
        }catch (Exception e)
        {CommonUtils.getException(e);}
    }


    /**
     * The view is inflated without a parent so that fillVoteOptions can attach it to
     * chooseListLayout later.
     */
    private  View createCommentOptionView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * Binds option i into pooled view i and appends them in option order. The caller must first
     * grow voteOptionViews to at least the option count, or get(i) throws.
     */
    private  void fillVoteOptions(List<VoteOption> voteOptions, LinearLayout layout, List<View> voteOptionViews, Vote vote, int total, UniverseListBean universeListBean, int position) {
        if (voteOptions == null || voteOptions.size() == 0) {
            return;
        }
        for(int i =0;i<voteOptions.size();i++)
        {
            View view = bindVoteOption(voteOptionViews.get(i),voteOptions.get(i),vote, total, universeListBean, position);
            layout.addView(view);
        }

    }

    /**
     * Before the user votes, while the vote is open, the option shows as a tappable name that
     * reports onTP. After voting or after the end, the name hides and a row shows the content, the
     * count and a bar out of total. The user's own option gets a check mark, blue text and the
     * mine drawable. A null view or option returns the view unchanged.
     */
    private  View bindVoteOption(View choiceItemView, VoteOption voteOption, Vote vote, int total, UniverseListBean universeListBean, int position) {
        if (choiceItemView == null) {
            return choiceItemView;
        }
        if (voteOption == null) {
            return choiceItemView;
        }

        try {
            TextView name = (TextView) choiceItemView.findViewById(R.id.tv_name);
            RelativeLayout progressLayout = (RelativeLayout) choiceItemView.findViewById(R.id.rl_jd);
            ProgressBar progress = (ProgressBar) choiceItemView.findViewById(R.id.progress_show_bar);
            TextView progressOneText = (TextView) choiceItemView.findViewById(R.id.tv_jd_one);
            TextView progressTwoText = (TextView) choiceItemView.findViewById(R.id.tv_jd_two);
            if (!vote.isIs_end()&&vote.getVoteid()==0) {
                name.setText(voteOption.getContent());
                name.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
           name.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
                 if (itemListener != null) {
                     itemListener.onTP(position, universeListBean, voteOption);
                 }
           }
           });
            } else {
        name.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        if (vote.getVoteid() == voteOption.getId()) {//自己投票

            progressOneText.setText(voteOption.getContent() + "✓");
            progressTwoText.setText(voteOption.getCount() + "票");
            progressOneText.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
            progress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));

        } else {
            progressOneText.setText(voteOption.getContent());
            progressTwoText.setText(voteOption.getCount() + "票");
            progressOneText.setTextColor(activity.getResources().getColor(R.color.bg_333333));
            progress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
        }
        // For example, total 10 and this option's count 5 draw a half-full bar.
        progress.setMax(total);
        progress.setProgress(voteOption.getCount());

    }

                } catch (Exception e) {
                     e.printStackTrace();
                }

        return choiceItemView;
    }

    /**
     * Returns null for a null or empty map as well as for a uid with no entry.
     */
    private LoginUserBean getUserBean(int uid) {
        return getUsers() != null && getUsers().size() > 0 ? getUsers().get(uid) : null;
    }

    /**
     * Removes the element at position from dataList and calls no notify method itself. A null or
     * empty list is left alone, and an out-of-range position is caught and reported.
     */
    public void removeADView(int position, NativeExpressADView adView) {
        /*腾讯广告的处理*/
        try {
            if (getDaList() != null) {
                if (getDaList().size() > 0) {
                    getDaList().remove(position);

                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * A dislike callback is set for every TT ad. A download listener is added only for ads whose
     * interaction type is download.
     */
    private void bindTtAd(TtAdViewHolder adHolder, TTNativeExpressAd ad) {
        //设置不喜欢的回调
        setDislikeListener(ad);
        //判断是否是下载类广告，再注册下载的监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownloadListener(adHolder, ad);
        }
    }

    private void setDislikeListener(final TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {

                //用户选择不喜欢原因后，移除广告展示
                if (getDaList() != null) {
                    if (getDaList().size() > 0) {
                        // The ad is removed by identity from dataList and the adapter is notified.
                        int adPosition = getDaList().indexOf(ad);
                        if (adPosition >= 0) {
                            getDaList().remove(adPosition);
                            notifyItemRemoved(adPosition);
                            // Items after the removed one shift down by one, so their bound
                            // positions are refreshed. For example, with 10 items and the ad at 3,
                            // nine remain and positions 3 to 8 (six items) are rebound.
                            notifyItemRangeChanged(adPosition, getDaList().size() - adPosition);
                        }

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

    /*注册下载监听器*/
    private void bindDownloadListener(TtAdViewHolder adHolder, TTNativeExpressAd ad) {
        // Each bind creates a new listener and stores it against the holder. isCurrentListener
        // compares the listener with the stored one, so callbacks from an ad that was earlier
        // bound to this recycled holder return early.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isCurrentListener()) {
                    return;
                }
            }

            private boolean isCurrentListener() {
                return downloadListeners.get(adHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);

        downloadListeners.put(adHolder, downloadListener);
    }

    /**
     * Maps each holder to its latest download listener. Weak keys let a discarded holder, and with
     * it its entry, be garbage collected.
     */
    private Map<TtAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    /**
     * Finds every view of the note layout once, so binds only toggle visibility and set content.
     * The vote option pool lives here so that pooled views are reused together with the holder.
     */
    private class NoteViewHolder extends RecyclerView.ViewHolder {

        public List<View> photoViews = new ArrayList<>();
        public List<View> voteOptionViews = new ArrayList<>();

        TextView nameText;
        TextView endContentText;
        TextView timeText;

        LinearLayout vipBgLayout;
        LinearLayout feedImgLayout;
        View universePkView;
        LinearLayout chooseListLayout;

        LinearLayout bookLayout;
        ImageView bookImage;
        TextView bookNameText;
        TextView bookTypeText;
        TextView bookFromText;


        TextView tpContentText;


        TextView vsText;
        ImageView oneImage;
        ImageView twoImage;
        TextView oneText;
        TextView twoText;
        LinearLayout tpLayout;
        TextView pkOneText;
        TextView pkTwoText;
        RelativeLayout progressLayout;
        ProgressBar progressBar;

        TextView progressOneText;
        TextView progressTwoText;
        TextView tpStatusText;

        LinearLayout universeTpLayout;
        View chooseView;
        LinearLayout addImgLayout;
        LinearLayout bottomLayout;
        LinearLayout bookListLayout;
        TextView addLineText;
        ImageView bookListImage;
        TextView bookListNameText;
        TextView bookListTypeText;
        TextView bookListFromText;
        ImageView photoBgImage;
        ImageView photoImage;
        ImageView headVipImage;
        TextView userNameText;
        LinearLayout rootLayout;
        RelativeLayout photoLayout;
        ExpandableTextView contentText;
        ImageView singleImage;




        public NoteViewHolder(View rootView) {
            super(rootView);

            try {

                addLineText = (TextView) rootView.findViewById(R.id.tv_add_line);


                bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
                nameText = rootView.findViewById(R.id.tv_xhw_name);
                endContentText = rootView.findViewById(R.id.tv_xhw_end_content);
                timeText = rootView.findViewById(R.id.tv_xhw_time);
                vipBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_vip_bg);
                feedImgLayout = (LinearLayout) rootView.findViewById(R.id.ll_feed_img);
                universeTpLayout = (LinearLayout) rootView.findViewById(R.id.ll_universe_tp);
                chooseListLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose_list);
                universePkView = rootView.findViewById(R.id.il_universe_pk);
                vsText = (TextView) rootView.findViewById(R.id.tv_vs);
                tpContentText = (TextView) rootView.findViewById(R.id.tv_tp_content);
                oneImage = (ImageView) rootView.findViewById(R.id.iv_one);
                twoImage = (ImageView) rootView.findViewById(R.id.iv_two);
                oneText = (TextView) rootView.findViewById(R.id.tv_one);
                twoText = (TextView) rootView.findViewById(R.id.tv_two);
                tpLayout = (LinearLayout) rootView.findViewById(R.id.ll_tp);
                pkOneText = (TextView) rootView.findViewById(R.id.tv_pk_one);
                pkTwoText = (TextView) rootView.findViewById(R.id.tv_pk_two);
                progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jd);
                progressBar = (ProgressBar) rootView.findViewById(R.id.progress_show_bar);
                progressOneText = (TextView) rootView.findViewById(R.id.tv_jd_one);
                progressTwoText = (TextView) rootView.findViewById(R.id.tv_jd_two);
                tpStatusText = (TextView) rootView.findViewById(R.id.tv_tp_status);
                chooseView = rootView.findViewById(R.id.il_universe_choose);
                userNameText = (TextView) rootView.findViewById(R.id.tv_name);
                rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
                contentText = rootView.findViewById(R.id.tv_content);
                addImgLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_img);
                photoBgImage = (ImageView) rootView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                photoImage = (ImageView) rootView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                headVipImage = (ImageView) rootView.findViewById(R.id.iv_head_is_vip);
                singleImage = (ImageView) rootView.findViewById(R.id.iv_one_img);
                bookListLayout = (LinearLayout) rootView.findViewById(R.id.ll_book_list);
                bookListImage = (ImageView) rootView.findViewById(R.id.iv_book_list_img);
                bookListNameText = (TextView) rootView.findViewById(R.id.tv_book_list_name);
                bookListTypeText = (TextView) rootView.findViewById(R.id.tv_book_list_type);
                bookListFromText = (TextView) rootView.findViewById(R.id.tv_book_list_from);
                bookLayout = (LinearLayout) rootView.findViewById(R.id.ll_book);
                bookImage = (ImageView) rootView.findViewById(R.id.iv_book_img);
                bookNameText = (TextView) rootView.findViewById(R.id.tv_book_name);
                bookTypeText = (TextView) rootView.findViewById(R.id.tv_book_type);
                bookFromText = (TextView) rootView.findViewById(R.id.tv_book_from);
                photoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cartoon_detail_comment_photo);

                // Both cover images are forced to the precomputed size when it is non-zero. The
                // cast requires their layout params to be LinearLayout params, and any failure
                // keeps the sizes from the layout.
                try {
                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                        if (params != null) {
                            params.height = coverHeight;
                            params.width = coverWidth;
                            bookImage.setLayoutParams(params);
                        }
                    }

                    if (coverWidth != 0 && coverHeight != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bookListImage.getLayoutParams();
                        if (params != null) {
                            params.height = coverHeight;
                            params.width = coverWidth;
                            bookListImage.setLayoutParams(params);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

                rootView.setTag(R.id.Tag_RECOMMEND, rootView);
            }catch (Exception e)
            {
                CommonUtils.getException(e);
            }


        }
    }

    /**
     * Holds only the FrameLayout container. The ad view is added to it at bind time.
     */
    private class GdtAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public GdtAdViewHolder(View rootView) {
            super(rootView);
            adContainer = (FrameLayout) rootView.findViewById(R.id.iv_listitem_express);
            rootView.setTag(R.id.Tag_AD, rootView);
        }
    }

    private class TtAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public TtAdViewHolder(View rootView) {
            super(rootView);
            adContainer = (FrameLayout) rootView.findViewById(R.id.iv_listitem_express);
            rootView.setTag(R.id.Tag_AD, rootView);
        }
    }

    /**
     * 设置用户的框
     */
    public void setUserBG(final int position, final BlackHouseItemBean bean, final NoteViewHolder viewHolder) {
        // Shows the user's avatar with an optional frame widget, and always shows the fixed label
        // 违规用户 rather than a nickname. Nothing is drawn when the uid has no entry in users.
        try {
            if (viewHolder != null) {

                //设置用户的名字和头框
                LoginUserBean item = null;
                if (getUsers() != null) {
                    if (getUsers().size() > 0) {
                        item = getUsers().get(bean.getUid());

                    }
                }

                if (item != null) {
                    item.setIs_vip("false");
                    item.setVip_widgeturl("");
                    // With a widget URL, the frame image is loaded and the avatar shrinks to
                    // avatarSmallSize. Otherwise the frame is cleared and hidden, its tag is reset
                    // to empty so a later URL loads again, and the avatar uses avatarLargeSize.
                    if (!TextUtils.isEmpty(item.getVip_widgeturl())) {
                        if (item.getVip_widgeturl() != null) {
                            if (!item.getVip_widgeturl().equals(viewHolder.photoBgImage.getTag(R.id.show_img_two))) {
                                getBitmap(viewHolder.photoBgImage, item.getVip_widgeturl(), false);
                                viewHolder.photoBgImage.setTag(R.id.show_img_two, item.getVip_widgeturl());
                            }
                        }


                        viewHolder.photoBgImage.setVisibility(View.VISIBLE);

                        try {
                            if (avatarSmallSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.photoImage.getLayoutParams();
                                if (params != null) {
                                    params.height = avatarSmallSize;
                                    params.width = avatarSmallSize;
                                    viewHolder.photoImage.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    } else {
                        viewHolder.photoBgImage.setImageDrawable(null);
                        viewHolder.photoBgImage.setVisibility(View.GONE);
                        viewHolder.photoBgImage.setTag(R.id.show_img_two, "");

                        try {
                            if (avatarLargeSize != 0) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.photoImage.getLayoutParams();
                                if (params != null) {
                                    params.height = avatarLargeSize;
                                    params.width = avatarLargeSize;
                                    viewHolder.photoImage.setLayoutParams(params);
                                }
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }

                    }


                    // The avatar loads through the type 30 path of getBitmap: a circle crop with
                    // 60dp rounded corners and the default head placeholder. The load is skipped
                    // when the same URL is already tagged.
                    if (!item.getAvatar().equals(viewHolder.photoImage.getTag(R.id.show_img))) {
                        getBitmap(viewHolder.photoImage, item.getAvatar(), 30, 0, 0);
                        viewHolder.photoImage.setTag(R.id.show_img, item.getAvatar());

                    }

                    // A vip flag other than "false" shows the vip badge and the highlight colour.
                    // "false" hides the badge and uses dark text.
                    viewHolder.headVipImage.setVisibility("false".equals(item.getIs_vip()) ? View.GONE : View.VISIBLE);
                    viewHolder.userNameText.setText("违规用户");
                    if (!"false".equals(item.getIs_vip())) {
                        viewHolder.userNameText.setTextColor(activity.getResources().getColor(R.color.his_text));
                    } else {
                        viewHolder.userNameText.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    }
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Item action callbacks. Vote taps in this adapter call onTP with the bound position, the note
     * and the chosen option.
     */
    public interface OnItemActionListener {

        void onConcern(View v, int position, UniverseListBean listBean, LoginUserBean bean);

        void onPraise(View v, int position, UniverseListBean listBean);

        void onPhoto(int position, UniverseListBean listBean, LoginUserBean bean);

        void onTP(int position, UniverseListBean universeListBean, VoteOption voteOption);


    }


    /**
     * Default load: type 0 with the loading drawable as defId. This reaches the last branch of the
     * five-argument overload, with the bg_loading placeholder and error drawable, fitCenter and
     * RGB_565.
     */
    public void getBitmap(ImageView imageView, String url, int type) {
        getBitmap(imageView, url, type, R.drawable.bg_loading, 0);
    }

    /**
     * Options are chosen by type first. Types 1 to 29 give a circle-cropped head image, and 30 or
     * more give a circle crop plus 60dp rounded corners. Only types 0 and below look at defId,
     * where -1 drops the placeholder. For example, setUserBG's type 30 takes the second branch
     * whatever defId it passes.
     */
    public void getBitmap(ImageView imageView, String url, int type, int defId, int width) {
        try {
            if (type > 0 && type < 30) {
                getBitmap(imageView, url,
                        new RequestOptions()
                                .placeholder(R.drawable.img_def_head)
                                .error(R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .centerCrop().circleCrop()
                                .skipMemoryCache(shouldSkipMemoryCache())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (type >= 30) {

                RoundedCorners roundedCorners= new RoundedCorners(DensityUtils.dip2px(activity,60));

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565).circleCrop();

                           getBitmap(imageView, url, options.transform(roundedCorners)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));



            } else if (defId == -1) {

                getBitmap(imageView, url,
                        new RequestOptions()

                                .error(R.drawable.bg_loading)
                                .fitCenter()
                                .skipMemoryCache(shouldSkipMemoryCache())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {


                getBitmap(imageView, url,
                        new RequestOptions()
                                .placeholder(R.drawable.bg_loading)
                                .error(R.drawable.bg_loading)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .fitCenter()
                                .skipMemoryCache(shouldSkipMemoryCache())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            }

        } catch (Exception e) {
            // An OutOfMemoryError is caught and ignored, so a failed image load does not crash the
            // bind.
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {

        }

    }

    /**
     * 是否跳过内存缓存
     */
    private boolean shouldSkipMemoryCache() {
        // Always returns false, so every request built here keeps the memory cache on.
        return false;
    }


    /**
     * Common end point of all the overloads: loads url as a Drawable with the given options and a
     * fade-in animation. AndroidUtils.buildGlideUrl may wrap the url, and when it returns null the
     * plain string is loaded instead.
     */
    public void getBitmap(final ImageView imageView, final String url, RequestOptions requestOptions) {
        try {
            Object mimgUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader
                    .with(activity)
                    .asDrawable()
                    .load(mimgUrl != null ? mimgUrl : url)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            /*上报加载失败信息*/
                            CommonUtils.setFabricEvent(url, e, activity);
                            // Returning false lets Glide go on to show the error drawable. The
                            // listener only reports the failed url.
                            return false;
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable on the view itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            // On an out-of-memory error, the pending request for this view is cleared.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Cancels any image request on the view. If that also runs out of memory, an EventBus event
     * built by NameHolder.pullSuccess is posted instead.
     */
    public void clearIV(ImageView v) {
        try {
            ImageLoader
                    .with(activity)
                    .clear(v);
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Loads the frame widget with fitCenter and RGB_565, and with no placeholder or error
     * drawable.
     */
    public void getBitmap(ImageView view, String imgPath, boolean b) {
        try {

            getBitmap(view, imgPath,
                    new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()

                            .skipMemoryCache(shouldSkipMemoryCache())

                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError error) {

        }

    }


}
