/*
 * Builds and maintains the flat list of ChapterImage entries that a cartoon reading screen shows,
 * and handles that screen's tap navigation, bullet-comment overlay, menu toggling, reader settings
 * and ad bookkeeping. initParams seeds the list with one chapter, and insertHeadBook and
 * appendTailBook splice another chapter before or after it and renumber every offset.
 * rightToLeftParams, insertHeadBookTwo and insertEndBookTwo instead cut the list down to the
 * entries of one chapter, and refresh() re-marks its head and tail. The builders hand the
 * resulting list and a scroll offset to a ReadModelsListener or ChapterLoadListener. Ads are
 * pooled in the activity's mAdGetList: attachAd and getAd move one entry into mAdShowList,
 * getADList refills the pool on a background thread, and rmADList destroys and clears both lists,
 * while reader preferences live in SettingDbUtil records under fixed keys such as
 * setting_bullet_status and setting_to_page.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.manager.CartoonReadManager;
import com.ellara.app.mainpage.view.DanmakuViewTwo;
import com.ellara.app.mainpage.view.ZoomListView;
import com.ellara.app.publicviews.HackyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the activity passed to the constructor and reads and writes its public fields (isVip,
 * mAdGetList, mAdShowList, mTTAdNative, listAdapter, isShowListview, dmMapByChapter), so an
 * instance works only together with that one CartoonReadActivity.
 */
public class ReadModelHelper2 {
    public static final String TAG = "ReadModelHelper";
    public static final int SCROLL_LENGTH = 300;

    /**
     * 普通漫画书籍数据刷新监听
     */
    public interface ChapterLoadListener {
        /**
         * Called by insertHeadBookTwo and insertEndBookTwo: offset is 0 and name is the chapter
         * name when the neighbouring chapter was found in the list, and offset is -1 with an empty
         * name when it was not.
         */
        void onLoadFinish(List<ChapterImage> data, int offset, String name);
    }

    public interface ReadModelsListener {
        /**
         * The offset is 0 from initParams and rightToLeftParams, the last index of the inserted
         * chapter from insertHeadBook, and the absolute position of the new chapter's head from
         * appendTailBook.
         */
        void onLoadFinish(List<ChapterImage> data, int offset);
    }

    /**
     * The live display list. setReadModels stores whatever list it is given by reference, so after
     * a call the caller's list and this field are the same object and edits through either one are
     * seen by both.
     */
    private List<ChapterImage> readModels = new ArrayList<>();

    /**
     * HEAD entries of the loaded chapters in reading order: insertHeadBook puts its head at index
     * 0, while initParams and appendTailBook append theirs. reset() does not clear this list.
     */
    private List<ChapterImage> headNodes = new ArrayList<>();

    /**
     * Entry the reader is currently on, set from outside. Its offset_local picks the page whose
     * comments setDMContent shows and the page postComment posts to, and its read bean's prev and
     * next chapter ids decide whether pageTo warns at the end of the book.
     */
    private ChapterImage currentModel;

    /**
     * Private and reached only through its getter and setter; nothing else in this class reads it.
     */
    private ChapterImage currentModelTwo;

    private CartoonReadActivity activity;

    public ReadModelHelper2(CartoonReadActivity paramActivity) {
        // The activity is required by almost every method here; most of them return early or fall
        // back to a default when it is null.
        this.activity = paramActivity;
        reset();
    }

    public void reset() {
        // Clears the current list in place rather than replacing it, so if setReadModels installed
        // a caller's list, that caller's list is emptied too.
        readModels.clear();
    }

    public ChapterImage getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(ChapterImage currentModel) {
        this.currentModel = currentModel;
    }

    public ChapterImage getCurrentModelTwo() {
        return currentModelTwo;
    }

    public void setCurrentModelTwo(ChapterImage currentModelTwo) {
        this.currentModelTwo = currentModelTwo;
    }

    public void rightToLeftParams(ChapterDetail paramChapter, ReadModelsListener paramReadModelsListener) {
        // Keeps only the entries of paramChapter and reverses their order, leaving their types and
        // offsets untouched. Example: [H1, a1, b1, H2, a2] with chapter 1 becomes [b1, a1, H1]. It
        // returns without calling the listener when the list is empty, the chapter is null or
        // unreadable, or no entry matches.
        List<ChapterImage> arrayList = getReadModels();
        if (arrayList == null || arrayList.size() == 0)
            return;
        if (paramChapter == null)
            return;
        if (!paramChapter.isCan_read())
            return;
        List<ChapterImage> lists = new LinkedList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ChapterImage chapterImage = arrayList.get(i);
            // Entries are matched by comparing their read bean's id with the chapter id; entries
            // without a read bean are skipped.
            if (chapterImage != null && chapterImage.getReadBean() != null && paramChapter.getId() == chapterImage.getReadBean().getId()) {
                lists.add(chapterImage);
            }
        }
        if (lists != null && lists.size() > 0) {
            Collections.reverse(lists);
            for (int j = lists.size() - 1; j < lists.size() - 1; j--) {
            }
            // The filtered copy replaces the live list, so entries of every other chapter are
            // dropped from the display.
            setReadModels(lists);
            if (paramReadModelsListener != null)
                paramReadModelsListener.onLoadFinish(getReadModels(), 0);
        }
    }

    public boolean isVip() {
        // Defaults to false when no user is stored or the lookup throws; in those cases
        // activity.isVip is left as it was.
        boolean bool1 = false;
        try {
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean != null) {
                // Anything other than the exact string "false" counts as VIP, including null:
                // "true" and "0" give true, "false" gives false.
                bool1 = !"false".equals(loginUserBean.getIs_vip());
                this.activity.isVip = bool1;
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
        return bool1;
    }

    /**
     * 装载书籍显示列表数据
     *
     * @param paramChapter 书籍
     * @param paramReadModelsListener 书籍装载监听
     */
    public void initParams(ChapterDetail paramChapter, ReadModelsListener paramReadModelsListener) {
        // Appends one chapter to the current list without clearing it: a HEAD entry built from the
        // first image, BOOK_ITEM entries for the middle images and a TAIL/BOOK_TAIL entry last.
        // For non-VIP users an extra slot is added and the last entry becomes an ad slot. Example:
        // 3 images, non-VIP gives head(image 0), item(image 1), item(image 2), tail ad at index 3;
        // with VIP it gives head, item, tail(image 2). Nothing is built or reported when the
        // chapter is null, unreadable or has no images.
        ChapterImage chapterImage1;
        List<ChapterImage> arrayList = getReadModels();
        if (arrayList == null) {
            arrayList = new LinkedList<>();
        }
        if (paramChapter == null)
            return;
        if (!paramChapter.isCan_read())
            return;
        List<ChapterImage> pages = paramChapter.getImages();
        if (pages != null && pages.size() > 0) {
            // isVip() also writes the result into activity.isVip as a side effect.
            boolean bool = isVip();
            if (!bool) {
                // 添加广告图片对象
                ChapterImage LocalAdChapterImage = new ChapterImage();
                LocalAdChapterImage.setAd(true);
                // The placeholder only adds one slot to the count. Its own width, height and name
                // are never read, because the last index takes the ad branch below for non-VIP
                // users.
                pages.add(LocalAdChapterImage);
            }
            // 创建头节点对象
            ChapterImage headChapterImage = new ChapterImage();
            headChapterImage.setnType(ChapterImage.BookType.HEAD);
            headChapterImage.setReadBean(paramChapter);
            // The size counts the ad slot, so a non-VIP chapter of 3 images reports 4.
            headChapterImage.setSize(pages.size());
            headChapterImage.setOffset(0);
            headChapterImage.setOffset_local(0);
            // The head doubles as page 0, so it copies the first image's size and name.
            headChapterImage.setWidth(pages.get(0).getWidth());
            headChapterImage.setHeight(pages.get(0).getHeight());
            headChapterImage.setName(pages.get(0).getName());
            // The head is its own header node, so every entry of the chapter, head included,
            // reaches the same head through getHeaderNode.
            headChapterImage.setHeaderNode(headChapterImage);
            headNodes.add(headChapterImage);
            arrayList.add(headChapterImage);
            for (int i = 1; i < pages.size(); i++) {
                // 正文图片
                chapterImage1 = new ChapterImage();
                boolean bool1 = false;
                // Only the last index becomes the tail; with a single image the loop never runs
                // and the chapter is just its head.
                if (i == pages.size() - 1) {
                    if (!bool)
                        bool1 = true;
                    chapterImage1.setnType(ChapterImage.BookType.TAIL);
                    chapterImage1.setnBookType(ChapterImage.BookType.BOOK_TAIL);
                } else {
                    chapterImage1.setnType(ChapterImage.BookType.BOOK_ITEM);
                }
                // bool1 is true only for the last index of a non-VIP chapter, the slot reserved
                // for an ad.
                if (!bool1) {
                    // Offsets here are chapter-local indexes; they equal positions in the display
                    // list only when the list was empty before this call, since no renumbering
                    // follows.
                    chapterImage1.setOffset_local(i);
                    chapterImage1.setOffset(i);
                    chapterImage1.setWidth(pages.get(i).getWidth());
                    chapterImage1.setHeight(pages.get(i).getHeight());
                    chapterImage1.setReadBean(paramChapter);
                    chapterImage1.setName(pages.get(i).getName());
                    chapterImage1.setHeaderNode(headChapterImage);
                    chapterImage1.setAd(bool1);
                } else {
                    chapterImage1.setOffset_local(i);
                    chapterImage1.setOffset(i);
                    chapterImage1.setWidth(0);
                    chapterImage1.setHeight(0);
                    chapterImage1.setReadBean(paramChapter);
                    chapterImage1.setName("百度");
                    chapterImage1.setHeaderNode(headChapterImage);
                    chapterImage1.setAd(bool1);
                    // attachAd may find the pool empty, in which case the slot keeps no ad object.
                    attachAd(chapterImage1);
                }
                arrayList.add(chapterImage1);
            }
            try {
                if (arrayList == null || arrayList.size() == 0) {
                    ChapterImage localAdChapterImage = new ChapterImage();
                    localAdChapterImage.setnType(ChapterImage.BookType.BOOK_ITEM);
                    localAdChapterImage.setOffset_local(0);
                    localAdChapterImage.setOffset(0);
                    localAdChapterImage.setWidth(0);
                    localAdChapterImage.setHeight(0);
                    localAdChapterImage.setReadBean(paramChapter);
                    localAdChapterImage.setName("");
                    localAdChapterImage.setHeaderNode(headChapterImage);
                    localAdChapterImage.setAd(true);
                    arrayList.add(localAdChapterImage);
                }
            } catch (Exception exception) {
                CommonUtils.getException(exception);
            }
            // arrayList is the live list unless it was null, in which case a new list holding only
            // this chapter is installed.
            setReadModels(arrayList);
            if (paramReadModelsListener != null)
                paramReadModelsListener.onLoadFinish(getReadModels(), 0);
        }
    }

    /**
     * 广告装载
     *
     * @param chapterImage 章节数据对象
     */
    private void attachAd(ChapterImage chapterImage) {
        // Moves the first pooled ad from mAdGetList onto the entry and into mAdShowList, so
        // rmADList destroys it later. When fewer than 2 ads remain in the pool a background refill
        // is started; it does not help the current entry, which keeps no ad if the pool was empty.
        // Example: a pool of 2 drops to 1, which triggers getADList().
        try {
            if (this.activity != null && this.activity.mAdGetList != null && this.activity.mAdGetList.size() > 0) {
                Object adBean = this.activity.mAdGetList.get(0);
                chapterImage.setADBean(adBean);
                this.activity.mAdGetList.remove(0);
                this.activity.mAdShowList.add(adBean);
            }
            if (this.activity.mAdGetList.size() < 2)
                getADList();
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public List<ChapterImage> getReadModels() {
        // Returns the live list, not a copy; callers that edit it change what is displayed.
        return this.readModels;
    }

    public void setReadModels(List<ChapterImage> paramList) {
        this.readModels = paramList;
    }

    /**
     * 插入上一话到列表头部
     */
    public void insertHeadBook(ChapterDetail chapterDetail, ReadModelsListener modelsListener) {
        // Builds the previous chapter and inserts it before all current entries, then renumbers
        // offsets to absolute positions. Unlike initParams, the middle and last entries keep nType
        // BOOK_ITEM and only the last gets nBookType BOOK_TAIL. The list must already hold at
        // least one entry, because get(0) on an empty list throws and nothing here catches it.
        ChapterImage firstmodels;
        List<ChapterImage> lists = getReadModels();
        if (lists == null) {
            lists = new LinkedList<>();
        }
        if (chapterDetail == null)
            return;
        if (!chapterDetail.isCan_read())
            return;
        List<ChapterImage> pages1 = chapterDetail.getImages();
        if (pages1 != null && pages1.size() > 0) {
            // For non-VIP users the extra slot makes the last index an ad slot, as in initParams.
            boolean bool1 = isVip();
            if (!bool1) {
                // 创建广告图片
                ChapterImage adImages = new ChapterImage();
                adImages.setAd(true);
                pages1.add(adImages);
            }
            List<ChapterImage> newPages = new ArrayList<>(pages1.size());
            // 创建头节点漫画图片
            ChapterImage headImages = new ChapterImage();
            headImages.setnType(ChapterImage.BookType.HEAD);
            headImages.setReadBean(chapterDetail);
            headImages.setSize(pages1.size());
            headImages.setOffset(0);
            headImages.setOffset_local(0);
            headImages.setWidth(pages1.get(0).getWidth());
            headImages.setHeight(pages1.get(0).getHeight());
            headImages.setName(pages1.get(0).getName());
            headImages.setHeaderNode(headImages);
            newPages.add(headImages);
            // Inserting at index 0 keeps headNodes in reading order when chapters are added in
            // front.
            this.headNodes.add(0, headImages);
            for (int i = 1; i < pages1.size(); i++) {
                // 正文图片
                ChapterImage imageChapter = new ChapterImage();
                // The last index of a non-VIP chapter becomes a zero-sized ad slot carrying the
                // fixed name and whatever ad attachAd can supply.
                if (!bool1 && i == pages1.size() - 1) {
                    imageChapter.setnType(ChapterImage.BookType.BOOK_ITEM);
                    imageChapter.setOffset_local(i);
                    imageChapter.setOffset(i);
                    imageChapter.setWidth(0);
                    imageChapter.setHeight(0);
                    imageChapter.setName("百度");
                    imageChapter.setHeaderNode(headImages);
                    imageChapter.setReadBean(chapterDetail);
                    imageChapter.setAd(true);
                    attachAd(imageChapter);
                } else {
                    imageChapter.setnType(ChapterImage.BookType.BOOK_ITEM);
                    imageChapter.setOffset_local(i);
                    imageChapter.setOffset(i);
                    imageChapter.setWidth(pages1.get(i).getWidth());
                    imageChapter.setHeight(pages1.get(i).getHeight());
                    imageChapter.setName(pages1.get(i).getName());
                    imageChapter.setHeaderNode(headImages);
                    imageChapter.setReadBean(chapterDetail);
                    imageChapter.setAd(false);
                }
                // Both branches mark the last entry BOOK_TAIL, so the chapter boundary is known
                // even though its nType stays BOOK_ITEM.
                if (i == pages1.size() - 1) {
                    imageChapter.setnBookType(ChapterImage.BookType.BOOK_TAIL);
                }
                newPages.add(imageChapter);
            }
            // The former first entry is demoted from HEAD to BOOK_ITEM, so only the new chapter's
            // head is marked HEAD at index 0.
            firstmodels = getReadModels().get(0);
            if (firstmodels != null) {
                firstmodels.setnType(ChapterImage.BookType.BOOK_ITEM);
                getReadModels().set(0, firstmodels);
            }
            // lists is the live list unless it was null, so the insertion changes the displayed
            // list in place.
            lists.addAll(0, newPages);
            setReadModels(lists);
            // Offsets become absolute positions while offset_local keeps the chapter-local index.
            // Example: with 4 entries present and 6 inserted, the old entries' offsets go from
            // 0..3 to 6..9.
            if (getReadModels() != null && getReadModels().size() > 0) {
                for (int i = 0; i < getReadModels().size(); i++) {
                    ChapterImage imageChapter = getReadModels().get(i);
                    if (imageChapter != null)
                        imageChapter.setOffset(i);
                }
            }
            // getSize() - 1 is the index of the last inserted entry, the one just before the
            // previously first entry. Example: 5 images, non-VIP gives size 6 and offset 5.
            if (modelsListener != null)
                modelsListener.onLoadFinish(getReadModels(), headImages.getSize() - 1);
        }
    }

    /**
     * 插入下一话到列表尾部
     */
    public void appendTailBook(ChapterDetail chapterDetail, ReadModelsListener modelsListener) {
        // Builds the next chapter and appends it after all current entries, then renumbers every
        // offset. Here the head is typed BOOK_HEAD and the last entry TAIL/BOOK_TAIL: the real
        // last image for VIP users, a zero-sized ad slot otherwise. The list must already hold at
        // least one entry, because the last entry is read with get(size - 1), which throws on an
        // empty list.
        List<ChapterImage> lists = getReadModels();
        if (lists == null) {
            lists = new LinkedList<>();
        }
        if (chapterDetail == null)
            return;
        if (!chapterDetail.isCan_read())
            return;
        List<ChapterImage> pages1 = chapterDetail.getImages();
        if (pages1 != null && pages1.size() > 0) {
            boolean bool1 = isVip();
            if (!bool1) {
                // 创建广告图片
                ChapterImage imageChapter1 = new ChapterImage();
                imageChapter1.setAd(true);
                pages1.add(imageChapter1);
            }
            List<ChapterImage> newPages = new ArrayList<>(pages1.size());
            // 创建头节点漫画图片
            ChapterImage headImages = new ChapterImage();
            headImages.setnType(ChapterImage.BookType.BOOK_HEAD);
            headImages.setReadBean(chapterDetail);
            headImages.setSize(pages1.size());
            headImages.setOffset(0);
            headImages.setOffset_local(0);
            headImages.setWidth(pages1.get(0).getWidth());
            headImages.setHeight(pages1.get(0).getHeight());
            headImages.setName(pages1.get(0).getName());
            headImages.setHeaderNode(headImages);
            newPages.add(headImages);
            headNodes.add(headImages);
            for (int i = 1; i < pages1.size(); i++) {
                // 正文图片
                ChapterImage imageChapter2 = new ChapterImage();
                // VIP case: the last image is a real page but still becomes the chapter's TAIL.
                if (bool1 && i == pages1.size() - 1) {
                    imageChapter2.setnType(ChapterImage.BookType.TAIL);
                    imageChapter2.setnBookType(ChapterImage.BookType.BOOK_TAIL);
                    imageChapter2.setWidth(pages1.get(i).getWidth());
                    imageChapter2.setHeight(pages1.get(i).getHeight());
                    imageChapter2.setOffset_local(i);
                    imageChapter2.setName(pages1.get(i).getName());
                    imageChapter2.setHeaderNode(headImages);
                    imageChapter2.setReadBean(chapterDetail);
                    imageChapter2.setAd(false);
                } else if (!bool1 && i == pages1.size() - 1) {
                    imageChapter2.setnType(ChapterImage.BookType.TAIL);
                    imageChapter2.setnBookType(ChapterImage.BookType.BOOK_TAIL);
                    imageChapter2.setWidth(0);
                    imageChapter2.setHeight(0);
                    imageChapter2.setOffset_local(i);
                    imageChapter2.setName("百度");
                    imageChapter2.setHeaderNode(headImages);
                    imageChapter2.setReadBean(chapterDetail);
                    imageChapter2.setAd(true);
                    attachAd(imageChapter2);
                } else {
                    // The middle entries get no offset here; the renumbering pass below sets one
                    // for every entry.
                    imageChapter2.setnType(ChapterImage.BookType.BOOK_ITEM);
                    imageChapter2.setWidth(pages1.get(i).getWidth());
                    imageChapter2.setHeight(pages1.get(i).getHeight());
                    imageChapter2.setOffset_local(i);
                    imageChapter2.setName(pages1.get(i).getName());
                    imageChapter2.setHeaderNode(headImages);
                    imageChapter2.setReadBean(chapterDetail);
                    imageChapter2.setAd(false);
                }
                newPages.add(imageChapter2);
            }
            // The old last entry is demoted to BOOK_ITEM so that only the new chapter's end is
            // marked TAIL.
            ChapterImage localChapterImage2 = getReadModels().get(getReadModels().size() - 1);
            if (localChapterImage2 != null) {
                localChapterImage2.setnType(ChapterImage.BookType.BOOK_ITEM);
                getReadModels().set(getReadModels().size() - 1, localChapterImage2);
            }
            lists.addAll(newPages);
            setReadModels(lists);
            // Renumbering gives the new head the old list size as its offset. Example: 10 entries
            // before the call put the head at offset 10, which is what the listener receives.
            if (getReadModels() != null && getReadModels().size() > 0) {
                for (int i = 0; i < getReadModels().size(); i++) {
                    ChapterImage imageChapter2 = getReadModels().get(i);
                    if (imageChapter2 != null)
                        imageChapter2.setOffset(i);
                }
            }
            if (modelsListener != null)
                modelsListener.onLoadFinish(getReadModels(), headImages.getOffset());
        }
    }

    public int sp2px(float paramFloat) {
        // Falls back to 20 without an activity; otherwise sp times scaledDensity, rounded by
        // adding 0.5 before the int cast. Example: 16sp at scaledDensity 3.0 gives 48.5, then 48.
        if (this.activity == null)
            return 20;
        return (int) (paramFloat * this.activity.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    public void addDanmaku(DanmakuContext paramDanmakuContext, DanmakuViewTwo paramDanmakuViewTwo, CommentBean paramCommentBean, boolean paramBoolean, int paramInt) {
        // Builds one bullet comment from paramCommentBean and adds it to the view. The start time
        // is the view's current time plus paramInt * 500, so comments of one page are spaced 500
        // apart on the view's clock: index 0 now, index 3 at +1500.
        if (this.activity == null || paramCommentBean == null)
            return;
        try {
            BaseDanmaku baseDanmaku = paramDanmakuContext.mDanmakuFactory.createDanmaku(1);
            baseDanmaku.text = paramCommentBean.getContent();
            baseDanmaku.padding = 80;
            baseDanmaku.setTime(paramDanmakuViewTwo.getCurrentTime() + paramInt * 500);
            baseDanmaku.textSize = sp2px(16.0F);
            // The text colour comes from DmColorResolver's mapping of the comment's colour code to
            // a colour resource.
            baseDanmaku.textColor = this.activity.getResources().getColor(DmColorResolver.getDMColor(paramCommentBean.getColor()));
            baseDanmaku.priority = 1;
            baseDanmaku.isLive = false;
            // The shadow lookup has its own try, so a failure there still adds the comment with
            // its default shadow colour.
            try {
                if (paramCommentBean.getColor() == 0) {
                    baseDanmaku.textShadowColor = this.activity.getResources().getColor(R.color.black);
                } else if (paramCommentBean.getColor() == 8) {
                    baseDanmaku.textShadowColor = this.activity.getResources().getColor(R.color.white);
                } else {
                    baseDanmaku.textShadowColor = this.activity.getResources().getColor(R.color.item_comment_gone_text);
                }
            } catch (Exception exception) {
                CommonUtils.getException(exception);
            }
            paramDanmakuViewTwo.addDanmaku(baseDanmaku);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void setDMContent(DanmakuContext paramDanmakuContext, DanmakuViewTwo paramDanmakuViewTwo, Map<String, List<CommentBean>> paramMap, boolean paramBoolean) {
        // Does nothing when paramBoolean is true or there is no activity.
        if (this.activity == null)
            return;
        if (paramBoolean)
            return;
        try {
            int i = 0;
            if (this.currentModel != null)
                i = this.currentModel.getOffset_local();
            if (paramMap == null || paramMap.size() == 0)
                return;
            // Comments are keyed by "p" plus the current page's offset_local, for example "p3" for
            // page 3; with no current entry page 0 is used.
            List<CommentBean> list = paramMap.get("p" + i);
            if (list == null || list.size() == 0)
                return;
            // The page's comments are removed before the bullet setting is checked, so each page's
            // batch is consumed once even while bullets are switched off.
            paramMap.remove("p" + i);
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
            // Comments are added only when a setting_bullet_status record exists and is open; a
            // missing record counts as off here.
            if (readHistoryBean == null || !readHistoryBean.getIsOpen())
                return;
            // The loop index is passed as the delay slot, so the comments appear one after
            // another.
            for (i = 0; i < list.size(); i++) {
                CommentBean commentBean = list.get(i);
                if (commentBean != null)
                    addDanmaku(paramDanmakuContext, paramDanmakuViewTwo, commentBean, true, i);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    /**
     * When paramBoolean is false and bullets are on, shows the typed text at once as a local
     * bullet comment in colour paramInt, resuming a prepared, paused view first. In every path
     * that reaches the end, the editor is then emptied and the keyboard hidden, whether or not a
     * comment was shown.
     */
    public void postMineComment(DanmakuContext paramDanmakuContext, DanmakuViewTwo paramDanmakuViewTwo, EditText paramEditText, ChapterImageAdapter paramCommentManager, boolean paramBoolean, ZoomListView paramZoomListView, int paramInt) {
        try {
            if (paramEditText == null || this.activity == null)
                return;
            if (!paramBoolean) {
                String str = paramEditText.getText().toString();
                Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
                if (readHistoryBean != null && readHistoryBean.getIsOpen()) {
                    if (paramDanmakuViewTwo != null && paramDanmakuViewTwo.isPrepared() && paramDanmakuViewTwo.isPaused())
                        paramDanmakuViewTwo.resume();
                    CommentBean commentBean = new CommentBean();
                    commentBean.setContent(str);
                    commentBean.setColor(paramInt);
                    addDanmaku(paramDanmakuContext, paramDanmakuViewTwo, commentBean, true, 0);
                }
            }
            paramEditText.setText("");
            AndroidUtils.hiddenInputMethod(this.activity, paramEditText);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void horOnNext(View paramView, int paramInt1, int paramInt2, ZoomListView paramZoomListView) {
        // Scrolls the list forward by half the screen height over 300 ms. paramZoomListView must
        // not be null; otherwise the exception is caught and nothing scrolls.
        try {
            if (this.activity == null)
                return;
            int i = ScreenUtils.getScreenHeight(this.activity) / 2;
            if (paramView == null)
                return;
            paramView.getLocationInWindow(new int[2]);
            paramZoomListView.smoothScrollBy(i, 300);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void horOnPrevious(View paramView, int paramInt1, int paramInt2, ZoomListView paramZoomListView) {
        // Scrolls the list back by half the screen height over 300 ms, returning early when there
        // is no activity or view.
        if (this.activity == null)
            return;
        if (paramView == null)
            return;
        try {
            int i = ScreenUtils.getScreenHeight(this.activity) / 2;
            paramView.getLocationInWindow(new int[2]);
            i = -i;
            if (Math.abs(i) < 10) {
                paramZoomListView.smoothScrollBy(i, 300);
            } else {
                paramZoomListView.smoothScrollBy(i, 300);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public boolean isHigh() {
        // Defaults to true and returns false only when the stored setting_mobile_quality content
        // is setting_mobile_quality_centre; a missing record, any other content or an exception
        // gives true.
        boolean bool1 = true;
        try {
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_quality");
            if (readHistoryBean != null && !"setting_mobile_quality_up".equals(readHistoryBean.getContent())
                    && "setting_mobile_quality_centre".equals(readHistoryBean.getContent())) {
                bool1 = false;
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
        return bool1;
    }

    public boolean isShowListview() {
        // Defaults to true when no setting_look_cartoon_manner record exists or the lookup throws;
        // otherwise returns the record's isOpen.
        boolean bool1 = true;
        try {
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_look_cartoon_manner");
            if (readHistoryBean != null)
                bool1 = readHistoryBean.getIsOpen();
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
        return bool1;
    }

    public void setToPageStatus(boolean paramBoolean, TextView paramTextView) {
        // Sets one of four drawables as the TextView's left icon: the first pair when
        // CommonUtils.isNightOrDay(false, null) is true, the pair ending in _two otherwise, each
        // pair choosing on or off by paramBoolean. The padding is 7 pixels.
        try {
            if (this.activity == null || paramTextView == null)
                return;
            paramTextView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.isNightOrDay(false, null) ? (paramBoolean ? this.activity.getResources().getDrawable(R.drawable.switch_on_bottom) : this.activity.getResources().getDrawable(R.drawable.switch_off_bottom)) : (paramBoolean ? this.activity.getResources().getDrawable(R.drawable.switch_on_bottom_two) : this.activity.getResources().getDrawable(R.drawable.switch_off_bottom_two)), null, null, null);
            paramTextView.setCompoundDrawablePadding(7);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void setBulletStatus(boolean paramBoolean, TextView paramTextView) {
        // Same four-way choice as setToPageStatus, using the bullet icons.
        try {
            if (this.activity == null || paramTextView == null)
                return;
            paramTextView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.isNightOrDay(false, null) ? (paramBoolean ? this.activity.getResources().getDrawable(R.drawable.icon_read_img_rectangle) : this.activity.getResources().getDrawable(R.drawable.icon_read_img_no_rectangle)) : (paramBoolean ? this.activity.getResources().getDrawable(R.drawable.icon_read_img_rectangle_two) : this.activity.getResources().getDrawable(R.drawable.icon_read_img_rectangle_no_two)), null, null, null);
            paramTextView.setCompoundDrawablePadding(7);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void saveBulletStatus(TextView paramTextView1, TextView paramTextView2) {
        // Shows the stored bullet state on both toggles; on first use it shows them on and creates
        // the record with true, so later reads find it.
        try {
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
            if (readHistoryBean != null) {
                setBulletStatus(readHistoryBean.getIsOpen(), paramTextView1);
                setBulletStatus(readHistoryBean.getIsOpen(), paramTextView2);
            } else {
                setBulletStatus(true, paramTextView1);
                setBulletStatus(true, paramTextView2);
                SettingDbUtil.setSettingBean("setting_bullet_status", "", true);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void saveToPageStatus(TextView paramTextView) {
        // Only displays the tap-to-page state, defaulting to on, and creates no record. Unlike its
        // neighbours it has no try, so a failing lookup propagates to the caller.
        Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_to_page");
        if (readHistoryBean != null) {
            setToPageStatus(readHistoryBean.getIsOpen(), paramTextView);
        } else {
            setToPageStatus(true, paramTextView);
        }
    }

    public boolean isShowGuidanceActivity() {
        // Returns false on first use, creating setting_cartoon_is_show. Once that record is open,
        // the first call that finds no setting_cartoon_is_show_three record creates it and also
        // returns false; later calls return that second record's isOpen. Any exception returns
        // false.
        boolean flag;
        try {
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_cartoon_is_show");
            flag = false;
            if (readHistoryBean == null) {
                SettingDbUtil.setSettingBean("setting_cartoon_is_show", "", true);
            } else {
                flag = readHistoryBean.getIsOpen();
                if (flag) {
                    try {
                        readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_cartoon_is_show_three");
                    } catch (Exception exception) {
                        CommonUtils.getException(exception);
                        return flag;
                    }
                    if (readHistoryBean != null) {
                        flag = readHistoryBean.getIsOpen();
                    } else {
                        // first time: store the flag and don't show the guide yet
                        flag = false;
                        SettingDbUtil.setSettingBean("setting_cartoon_is_show_three", "", true);
                    }
                }
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            flag = false;
        }
        return flag;
    }

    public boolean saveToPageStatusTwo() {
        // Reads the tap-to-page flag, defaulting to true when no record exists, and writes
        // nothing. Not wrapped in a try, so lookup failures reach the caller.
        boolean bool = true;
        Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_to_page");
        if (readHistoryBean != null)
            bool = readHistoryBean.getIsOpen();
        return bool;
    }

    public void saveLight(int paramInt) {
        // Stores the value as a decimal string under setting_hight: an existing record is updated,
        // otherwise one is created with false as its flag.
        try {
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_hight");
            if (readHistoryBean != null) {
                readHistoryBean.setContent("" + paramInt);
                SettingDbUtil.updateBean(readHistoryBean);
            } else {
                SettingDbUtil.setSettingBean("setting_hight", "" + paramInt, false);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void saveToPage(TextView paramTextView) {
        // Flips the stored tap-to-page flag, updates the icon and saves the record. On first use
        // there is no record, so it shows on and creates the record with true; the first tap
        // therefore leaves the feature on, matching the default of saveToPageStatus and
        // saveToPageStatusTwo.
        try {
            if (this.activity == null)
                return;
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_to_page");
            if (readHistoryBean != null) {
                readHistoryBean.setIsOpen(!readHistoryBean.getIsOpen());
                setToPageStatus(readHistoryBean.getIsOpen(), paramTextView);
                SettingDbUtil.updateBean(readHistoryBean);
            } else {
                setToPageStatus(true, paramTextView);
                SettingDbUtil.setSettingBean("setting_to_page", "", true);
            }
            return;
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            return;
        }
    }

    public void saveBulletStatusTwo(CartoonReadActivity paramCartoonReadActivity, ChapterDetail paramChapter, TextView paramTextView1, TextView paramTextView2) {
        // Flips the stored bullet flag and updates both toggles. Turning it on, or first use with
        // no record, requests the chapter's bullet list through CartoonReadManager, so
        // paramChapter must be non-null then. Turning it off sets bool, which makes the adapter
        // refresh at the end. Example: stored open becomes closed, the icons switch off, no
        // request is made and the adapter is notified.
        try {
            if (this.activity == null)
                return;
            boolean bool = false;
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_bullet_status");
            if (readHistoryBean != null) {
                readHistoryBean.setIsOpen(!readHistoryBean.getIsOpen());
                setBulletStatus(readHistoryBean.getIsOpen(), paramTextView1);
                setBulletStatus(readHistoryBean.getIsOpen(), paramTextView2);
                if (readHistoryBean.getIsOpen()) {
                    CartoonReadManager.getInstance().doGetBulletList(this.activity, "" + paramChapter.getId(), "CartoonReadActivity");
                } else {
                    bool = true;
                }
                SettingDbUtil.updateBean(readHistoryBean);
            } else {
                setBulletStatus(true, paramTextView1);
                setBulletStatus(true, paramTextView2);
                SettingDbUtil.setSettingBean("setting_bullet_status", "", true);
                CartoonReadManager.getInstance().doGetBulletList(this.activity, "" + paramChapter.getId(), "CartoonReadActivity");
            }
            // In list mode the adapter always receives the activity's per-chapter comment map and
            // is told to refresh, whichever way the flag went.
            if (paramCartoonReadActivity.isShowListview) {
                paramCartoonReadActivity.listAdapter.setShowDmData(paramCartoonReadActivity.dmMapByChapter);
                paramCartoonReadActivity.listAdapter.setRefresh(true);
            }
            if (bool)
                paramCartoonReadActivity.listAdapter.getNotifyDataSetChanged();
            return;
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            return;
        }
    }

    public void showMsg(String paramString) {
        // Null or empty text and a missing activity are ignored.
        if (!TextUtils.isEmpty(paramString) && this.activity != null)
            CommonUtils.showToastMessage(this.activity, paramString);
    }

    public boolean isHasNet() {
        // Returns false without an activity; otherwise it starts at true, which also stands when
        // the lookup throws, and the check on the network type name is the only other path to
        // false.
        if (this.activity == null) {
            return false;
        }
        boolean bool = true;
        try {
            if (NetworkUtils.getNetworkTypeName(this.activity) == "none")
                bool = false;
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
        return bool;
    }

    public void postComment(EditText paramEditText, String paramString, int paramInt) {
        // Checks run in order and the first failure stops: no stored user opens the login screen,
        // no network, empty text or more than 50 characters each show a toast. Example: 51
        // characters are rejected, 50 are sent. The text is posted for the current page's
        // offset_local, or 0 without a current entry, and the editor is not cleared here.
        try {
            if (paramEditText == null || this.activity == null)
                return;
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            if (loginUserBean == null) {
                CommonUtils.toLoginActivity(this.activity);
                return;
            }
            if (!isHasNet()) {
                showMsg("没有网络");
                return;
            }
            String str = paramEditText.getText().toString();
            if (TextUtils.isEmpty(str)) {
                showMsg("请输入弹幕");
                return;
            }
            if (str.length() > 50) {
                showMsg("最多输入50字");
                return;
            }
            CartoonReadManager.getInstance().doPostBullet(this.activity, paramString, str, (this.currentModel != null) ? this.currentModel.getOffset_local() : 0, "CartoonReadActivity", this.currentModel, paramInt);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            return;
        }
    }

    public void onMenu(RelativeLayout paramRelativeLayout1, RelativeLayout paramRelativeLayout2, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, RelativeLayout paramRelativeLayout3, TextView paramTextView1, TextView paramTextView2, RelativeLayout paramRelativeLayout4, RelativeLayout paramRelativeLayout5, TextView paramTextView3) {
        // Only paramRelativeLayout1 is null-checked; the other views must be non-null, or the
        // exception is caught and the menu is left partly changed.
        if (paramRelativeLayout1 == null)
            return;
        try {
            // Any state other than GONE (8) takes the first branch, which collapses
            // paramLinearLayout1, shows the menu bars and hides paramLinearLayout2 as INVISIBLE.
            if (paramLinearLayout2.getVisibility() != 8) {
                paramTextView3.setVisibility(8);
                MenuAnimationUtils.moveBottomAnimation(paramLinearLayout1, this.activity);
                MenuAnimationUtils.addBottomAnimation(paramRelativeLayout5, this.activity);
                MenuAnimationUtils.addBottomAnimation(paramRelativeLayout2, this.activity);
                paramRelativeLayout3.setVisibility(0);
                paramTextView3.setVisibility(0);
                MenuAnimationUtils.addHeadAnimation(paramRelativeLayout4, this.activity);
                setLayoutVisible(false, paramLinearLayout2, null);
                paramTextView1.setVisibility(0);
                paramTextView2.setVisibility(0);
            } else {
                // paramLinearLayout2 is GONE: the menu bars are animated in and paramLinearLayout2
                // is made VISIBLE.
                MenuAnimationUtils.moveBottomAnimation(paramRelativeLayout5, this.activity);
                MenuAnimationUtils.addBottomAnimation(paramRelativeLayout2, this.activity);
                MenuAnimationUtils.addHeadAnimation(paramRelativeLayout4, this.activity);
                paramTextView1.setVisibility(0);
                paramTextView2.setVisibility(0);
                setLayoutVisible(true, paramLinearLayout2, null);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    private void setLayoutVisible(boolean paramBoolean, LinearLayout paramLinearLayout, TextView paramTextView) {
        // Uses VISIBLE (0) or INVISIBLE (4), never GONE, so a hidden layout keeps its space.
        int i;
        if (paramBoolean) {
            i = 0;
        } else {
            i = 4;
        }
        try {
            paramLinearLayout.setVisibility(i);
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void verOnImageTaped(View paramView, int paramInt1, int paramInt2, HackyViewPager paramHackyViewPager, EditText paramEditText, RelativeLayout paramRelativeLayout1, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, List<ChapterImage> paramList, ZoomListView paramZoomListView, RelativeLayout paramRelativeLayout2, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, RelativeLayout paramRelativeLayout3, RelativeLayout paramRelativeLayout4, LinearLayout paramLinearLayout3, RelativeLayout paramRelativeLayout5, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6,
                               LinearLayout paramLinearLayout4) {
        // Handles a tap at (paramInt1, paramInt2) and stops at the first matching case: close
        // paramLinearLayout3, else collapse paramLinearLayout1, else hide an open menu, else open
        // the menu when the tap hits paramTextView1's zone, else page if tap paging is enabled.
        // The keyboard is hidden and paramLinearLayout4 is set GONE before any of these.
        try {
            if (this.activity == null)
                return;
            if (paramEditText != null)
                ScreenUtils.hiddenInputMethod(this.activity, paramEditText);
            if (paramLinearLayout4 != null && paramLinearLayout4.getVisibility() == 0)
                paramLinearLayout4.setVisibility(8);
            // An open paramLinearLayout3 only closes; the top bar is animated out unless
            // paramRelativeLayout3 is visible.
            if (paramLinearLayout3.getVisibility() == 0) {
                MenuAnimationUtils.addBottomAnimation(paramRelativeLayout5, this.activity);
                paramLinearLayout3.setVisibility(8);
                if (paramRelativeLayout3.getVisibility() != 0)
                    MenuAnimationUtils.moveHeadAnimation(paramRelativeLayout4, this.activity);
                return;
            }
            if (paramLinearLayout1.getVisibility() == 0) {
                MenuAnimationUtils.moveBottomAnimation(paramLinearLayout1, this.activity);
                MenuAnimationUtils.addBottomAnimation(paramRelativeLayout2, this.activity);
                paramTextView6.setVisibility(8);
                paramRelativeLayout3.setVisibility(0);
                paramTextView6.setVisibility(0);
                paramTextView4.setVisibility(0);
                paramTextView5.setVisibility(0);
                MenuAnimationUtils.addHeadAnimation(paramRelativeLayout4, this.activity);
                return;
            }
            // An open menu is hidden and paramLinearLayout2 is shown; the tap does not page.
            if (paramRelativeLayout3.getVisibility() == 0) {
                paramTextView6.setVisibility(8);
                MenuAnimationUtils.moveHeadAnimation(paramRelativeLayout4, this.activity);
                paramRelativeLayout3.setVisibility(8);
                paramTextView4.setVisibility(8);
                paramTextView5.setVisibility(8);
                paramLinearLayout2.setVisibility(0);
                paramLinearLayout3.setVisibility(8);
                paramTextView6.setVisibility(0);
                return;
            }
            if (ViewRangeUtils.isInRange(this.activity, paramTextView1, paramInt1, paramInt2)) {
                onMenu(paramRelativeLayout1, paramRelativeLayout2, paramLinearLayout1, paramLinearLayout2, paramRelativeLayout3, paramTextView4, paramTextView5, paramRelativeLayout4, paramRelativeLayout5, paramTextView6);
                return;
            }
            boolean bool = saveToPageStatusTwo();
            // With tap paging off, taps outside the menu zone do nothing.
            if (!bool)
                return;
            // Pager mode pages only on taps inside paramTextView2's zone (previous) or
            // paramTextView3's zone (next); taps elsewhere do nothing.
            if (paramHackyViewPager.getVisibility() == 0) {
                if (ViewRangeUtils.isInRange(this.activity, paramTextView2, paramInt1, paramInt2)) {
                    verOnPrevious(paramHackyViewPager, paramList);
                } else if (ViewRangeUtils.isInRange(this.activity, paramTextView3, paramInt1, paramInt2)) {
                    verOnNext(paramHackyViewPager, paramList);
                }
            } else {
                // List mode splits by height: the top quarter scrolls back, the rest forward.
                // Example: a 2000-pixel screen sends y below 500 back. If the height reads as 0, y
                // above the fixed 1450 goes forward instead.
                int i = ScreenUtils.getScreenHeight(this.activity);
                if (i != 0) {
                    if (paramInt2 < i / 4) {
                        horOnPrevious(paramView, paramInt1, paramInt2, paramZoomListView);
                    } else {
                        horOnNext(paramView, paramInt1, paramInt2, paramZoomListView);
                    }
                } else if (paramInt2 > 1450) {
                    horOnNext(paramView, paramInt1, paramInt2, paramZoomListView);
                } else {
                    horOnPrevious(paramView, paramInt1, paramInt2, paramZoomListView);
                }
            }
            return;
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            return;
        }
    }

    public void verOnPrevious(HackyViewPager paramHackyViewPager, List<ChapterImage> paramList) {
        // Moves one page back in the pager without animation.
        pageTo(true, paramHackyViewPager, false, paramList);
    }

    public void verOnNext(HackyViewPager paramHackyViewPager, List<ChapterImage> paramList) {
        // Moves one page forward in the pager without animation.
        pageTo(false, paramHackyViewPager, false, paramList);
    }

    private void pageTo(boolean paramBoolean1, HackyViewPager paramHackyViewPager, boolean paramBoolean2, List<ChapterImage> paramList) {
        // paramBoolean1 chooses backward paging and paramBoolean2 is the pager's smooth-scroll
        // flag; both callers pass false, so pages jump.
        try {
            if (paramBoolean1) {
                // At the first page the pager cannot move: a prev chapter id of -1 shows the
                // end-of-book warning, otherwise StatRecord.pullSuccess(0) is posted. A missing
                // current entry or read bean also leads to the post.
                if (paramHackyViewPager.getCurrentItem() == 0) {
                    if (getCurrentModel() != null && getCurrentModel().getReadBean() != null && getCurrentModel().getReadBean().getPrev_chapterid() == -1) {
                        showMsg(this.activity.getString(R.string.browse_terminal_warning));
                    } else {
                        EventBusHelper.post(StatRecord.pullSuccess(0));
                    }
                } else {
                    paramHackyViewPager.setCurrentItem(paramHackyViewPager.getCurrentItem() - 1, paramBoolean2);
                }
            } else if (paramHackyViewPager.getCurrentItem() == paramList.size() - 1) {
                if (getCurrentModel() != null && getCurrentModel().getReadBean() != null && getCurrentModel().getReadBean().getNext_chapterid() == -1) {
                    showMsg(this.activity.getString(R.string.browse_terminal_warning));
                } else {
                    EventBusHelper.post(StatRecord.pullSuccess(1));
                }
            } else {
                paramHackyViewPager.setCurrentItem(paramHackyViewPager.getCurrentItem() + 1, paramBoolean2);
            }
        } catch (Exception exception) {
            CommonUtils.getException(exception);
        }
    }

    public void insertHeadBookTwo(List<ChapterImage> paramList, ChapterImage paramChapterImage, ChapterLoadListener paramChapterLoadListener) {
        // Replaces the list with the entries of the chapter before paramChapterImage's chapter,
        // found by its prev chapter id, and calls refresh(). If the current list is empty it is
        // first filled from paramList. Example: with chapters 7 and 8 loaded and paramChapterImage
        // in chapter 8 whose prev id is 7, only chapter 7's entries remain and the listener gets
        // offset 0 and that chapter's name.
        boolean bool;
        List<ChapterImage> lists = getReadModels();
        if (lists == null || lists.size() == 0)
            lists.addAll(paramList);
        List<ChapterImage> arrayList = new LinkedList<>();
        if (lists != null) {
            bool = false;
            String str = "";
            if (lists != null && lists.size() > 0) {
                int i = paramChapterImage.getReadBean().getPrev_chapterid();
                for (int j = 0; j < lists.size(); j++) {
                    // 寻找上一话
                    if (lists.get(j).getReadBean().getId() == i) {
                        // The name is taken from the first matching entry only.
                        if (TextUtils.isEmpty(str))
                            str = (lists.get(j).getReadBean() != null) ? lists.get(j).getReadBean().getName() : "";
                        arrayList.add(lists.get(j));
                        bool = true;
                    }
                }
            }
            if (bool) {
                setReadModels(arrayList);
                setReadModels(refresh());
                paramChapterLoadListener.onLoadFinish(getReadModels(), 0, str);
            } else {
                // No match leaves the entries in place but still refreshes their marks and
                // offsets, then reports -1 with an empty name.
                setReadModels(refresh());
                paramChapterLoadListener.onLoadFinish(getReadModels(), -1, str);
            }
        }
    }

    public void insertEndBookTwo(List<ChapterImage> paramList, ChapterImage paramChapterImage, ChapterLoadListener paramChapterLoadListener) {
        // Mirror of insertHeadBookTwo that looks for the chapter after paramChapterImage's chapter
        // by its next chapter id.
        boolean bool;
        List<ChapterImage> lists = getReadModels();
        if (lists == null || lists.size() == 0)
            lists.addAll(paramList);
        List<ChapterImage> arrayList = new LinkedList<>();
        if (lists != null) {
            bool = false;
            String str = "";
            if (lists != null && lists.size() > 0) {
                int i = paramChapterImage.getReadBean().getNext_chapterid();
                for (int j = 0; j < lists.size(); j++) {
                    // 寻找下一话
                    if (lists.get(j).getReadBean().getId() == i) {
                        if (TextUtils.isEmpty(str))
                            str = (lists.get(j).getReadBean() != null) ? lists.get(j).getReadBean().getName() : "";
                        arrayList.add(lists.get(j));
                        bool = true;
                    }
                }
            }
            // If a match was found the list is never empty, so the listener is called on both
            // paths.
            if (bool) {
                if (arrayList != null && arrayList.size() > 0) {
                    setReadModels(arrayList);
                    setReadModels(refresh());
                    paramChapterLoadListener.onLoadFinish(getReadModels(), 0, str);
                }
            } else {
                setReadModels(refresh());
                paramChapterLoadListener.onLoadFinish(getReadModels(), -1, str);
            }
        }
    }

    /**
     * Returns a new LinkedList holding the same ChapterImage objects, not copies. With no entries
     * it returns an empty list. Otherwise it forces entry 0 to HEAD and the last entry to
     * TAIL/BOOK_TAIL, leaves middle entries' types as they are, and sets every offset to its
     * position. If an exception occurs, the entries collected so far are returned.
     */
    public List<ChapterImage> refresh() {
        List<ChapterImage> list = new LinkedList<>();
        try {
            if (getReadModels() == null || getReadModels().size() == 0) {
                return list;
            }
            int i = 0;
            while (true) {
                if (i < getReadModels().size()) {
                    ChapterImage chapterImage = getReadModels().get(i);
                    if (i == 0) {
                        if (chapterImage.getnType() != ChapterImage.BookType.HEAD)
                            chapterImage.setnType(ChapterImage.BookType.HEAD);
                    } else if (i == getReadModels().size() - 1 && chapterImage.getnType() != ChapterImage.BookType.TAIL) {
                        chapterImage.setnType(ChapterImage.BookType.TAIL);
                        chapterImage.setnBookType(ChapterImage.BookType.BOOK_TAIL);
                    }
                    chapterImage.setOffset(i);
                    list.add(chapterImage);
                    i++;
                    continue;
                }
                return list;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return list;
        }
    }

    public void rmADList(CartoonReadActivity paramCartoonReadActivity) {
        // Calls destroy() on every NativeExpressADView and TTNativeExpressAd in both the pool and
        // the shown list; entries of other types get no destroy() call. Both lists are then
        // cleared.
        if (paramCartoonReadActivity == null)
            return;
        try {
            NativeExpressADView nativeExpressADView3;
            TTNativeExpressAd tTNativeExpressAd3;
            NativeResponse nativeResponse3;
            NativeExpressADView nativeExpressADView2;
            TTNativeExpressAd tTNativeExpressAd2;
            NativeResponse nativeResponse2;
            if (paramCartoonReadActivity.mAdGetList != null && paramCartoonReadActivity.mAdGetList.size() > 0) {
                // destroyed
                for (int i = 0; i < paramCartoonReadActivity.mAdGetList.size(); i++) {
                    if (paramCartoonReadActivity.mAdGetList.get(i) instanceof NativeExpressADView) {
                        nativeExpressADView3 = (NativeExpressADView) paramCartoonReadActivity.mAdGetList.get(i);
                        if (nativeExpressADView3 != null)
                            nativeExpressADView3.destroy();
                        continue;
                    }
                    if (paramCartoonReadActivity.mAdGetList.get(i) instanceof TTNativeExpressAd) {
                        tTNativeExpressAd3 = (TTNativeExpressAd) paramCartoonReadActivity.mAdGetList.get(i);
                        if (tTNativeExpressAd3 != null)
                            tTNativeExpressAd3.destroy();
                        continue;
                    }
                    if (paramCartoonReadActivity.mAdGetList.get(i) instanceof NativeResponse) {
                        nativeResponse3 = (NativeResponse) paramCartoonReadActivity.mAdGetList.get(i);
                    }
                }
            }
            if (paramCartoonReadActivity.mAdShowList != null && paramCartoonReadActivity.mAdShowList.size() > 0)
                for (int i = 0; i < paramCartoonReadActivity.mAdShowList.size(); i++) {
                    if (paramCartoonReadActivity.mAdShowList.get(i) instanceof NativeExpressADView) {
                        nativeExpressADView2 = (NativeExpressADView) paramCartoonReadActivity.mAdShowList.get(i);
                        if (nativeExpressADView2 != null)
                            nativeExpressADView2.destroy();
                        continue;
                    }
                    if (paramCartoonReadActivity.mAdShowList.get(i) instanceof TTNativeExpressAd) {
                        tTNativeExpressAd2 = (TTNativeExpressAd) paramCartoonReadActivity.mAdShowList.get(i);
                        if (tTNativeExpressAd2 != null)
                            tTNativeExpressAd2.destroy();
                        continue;
                    }
                    if (paramCartoonReadActivity.mAdShowList.get(i) instanceof NativeResponse)
                        nativeResponse2 = (NativeResponse) paramCartoonReadActivity.mAdShowList.get(i);
                }
            // Clearing after destroying keeps attachAd and getAd from handing out destroyed ad
            // objects.
            paramCartoonReadActivity.mAdGetList.clear();
            paramCartoonReadActivity.mAdShowList.clear();
            return;
        } catch (Exception exception) {
            CommonUtils.getException(exception);
            return;
        }
    }

    public void getADList() {
        // Requests ads for the chapter_bottomv3 slot on the application thread pool and returns at
        // once. Only the three prestrain callbacks do anything: each appends the delivered ads to
        // mAdGetList, where attachAd and getAd later pick them up; the other callbacks are
        // ignored.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity check runs on the pool thread when the task starts.
                    if (ReadModelHelper2.this.activity == null)
                        return;
                    AdLoader.loadAd("chapter_bottomv3", null, ReadModelHelper2.this.activity, new AdLoader.AdCallback() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void closed(NativeExpressADView param2NativeExpressADView) {
                        }

                        @Override
                        public void success(View param2View, String param2String, List<NativeExpressADView> param2List) {
                        }

                        @Override
                        public void failed() {
                        }

                        @Override
                        public void onmTTAdNative(TTNativeExpressAd param2TTNativeExpressAd) {
                        }

                        @Override
                        public void onPrestrainCSJFeed(List<TTNativeExpressAd> param2List) {
                            // The delivered ads are added to the end of the pool, behind any ads
                            // still waiting.
                            ReadModelHelper2.this.activity.mAdGetList.addAll(param2List);
                        }

                        @Override
                        public void onPrestrainGDTFeed(List<NativeExpressADView> param2List) {
                            ReadModelHelper2.this.activity.mAdGetList.addAll(param2List);
                        }

                        @Override
                        public void onPrestrainBDFeed(List<NativeResponse> param2List) {
                            ReadModelHelper2.this.activity.mAdGetList.addAll(param2List);
                        }

                        @Override
                        public void onTimeout() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    }, null, null, true, ReadModelHelper2.this.activity.mTTAdNative, 0, null, 3);
                } catch (Exception exception) {
                    CommonUtils.getException(exception);
                    return;
                }
            }
        });
    }

    public Object getAd() {
        // Takes the first pooled ad and moves it to mAdShowList, like attachAd, but returns it
        // instead of attaching it and never starts a refill. Returns null when the pool is missing
        // or empty, or when anything throws.
        Object object = null;
        try {
            Object object1 = object;
            if (this.activity.mAdGetList != null) {
                object1 = object;
                if (this.activity.mAdGetList.size() > 0) {
                    object1 = this.activity.mAdGetList.get(0);
                    this.activity.mAdGetList.remove(0);
                    this.activity.mAdShowList.add(object1);
                }
            }
            return object1;
        } catch (Exception exception) {
            exception.printStackTrace();
            return object;
        }
    }

    /**
     * Plain holder of a view, a start and end value and a time; -1 and null mean unbound.
     */
    public static class ViewPosition {
        public View view = null;

        public int start = -1;

        public int end = -1;

        public long time = -1L;

        /**
         * Overwrites all four fields at once, so no value from an earlier binding survives.
         */
        public void bind(View param1View, int param1Int1, int param1Int2, long param1Long) {
            this.view = param1View;
            this.start = param1Int1;
            this.end = param1Int2;
            this.time = param1Long;
        }
    }
}
