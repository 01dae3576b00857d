/*
 * Shows one row per downloading chapter, with its name, a page progress bar, and a state label and
 * button icon read from the download database. The host can switch the adapter into an edit mode
 * where rows become checkable. getView binds a full row through bindDownloadState. refreshView
 * finds a chapter by id and redraws only its visible row, through one of two updataView overloads:
 * one draws page counts pushed by the caller, the other re-reads the database. Taps reach a
 * ChapterItemListener as Like, Lock or Click with the row position, and the Lock path also flips
 * the chapter's is_licked flag in place.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

/***
 * 章节下载适配器
 */
public class ChapterDownloadAdapter extends BaseListAdapter<DownloadBookBean> {

    private ChapterItemListener itemListener;


    public void setItemListner(ChapterItemListener itemListner) {
        this.itemListener = itemListner;
    }

    /**
     * Read on every bind and by showText's click handler. After enableEdit, visible rows change
     * their layout and row click target only when they are bound again.
     */
    private boolean editMode=false;

    public ChapterDownloadAdapter(Context context) {
        super(context);
    }

    public ChapterDownloadAdapter(Context context, List<DownloadBookBean> daList) {
        super(context, daList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during binding goes to CommonUtils.getException, and the row is returned
        // as far as it got. A bad item yields a partly bound row instead of an exception leaving
        // getView.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_chapter_down_list, null);
            }
            ChapterDownloadHolder chapterHolder = getHolder(convertView);
            if(getDaList()==null){
                return convertView;
            }
            final DownloadBookBean chapter = getDaList().get(position);
            if (chapter == null) {
                return convertView;
            }

            // Edit mode shows the check icon and hides the button area, and normal mode does the
            // reverse, so each row shows exactly one of them.
            if(editMode){
                chapterHolder.checkedIcon.setVisibility(View.VISIBLE);
                chapterHolder.btnLayout.setVisibility(View.GONE);
            }else{
                chapterHolder.btnLayout.setVisibility(View.VISIBLE);
                chapterHolder.checkedIcon.setVisibility(View.GONE);
            }

            if(editMode){
                // is_licked acts as the selection flag here. Its icon is only set in edit mode,
                // because the icon is hidden otherwise.
                if(chapter.getIs_licked()){
                    chapterHolder.checkedIcon.setImageResource(R.drawable.btn_discover_item_checked_bg);
                }else{
                    chapterHolder.checkedIcon.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                }
            }

            chapterHolder.nameText.setText(chapter.getChapter_name());
            // Download state is read from the database, not from the list item, so each bind shows
            // the latest stored progress.
            bindDownloadState(chapterHolder,chapter);



            // The button area always reports Like. Tapping the status text reports Like only
            // outside edit mode.
            chapterHolder.btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.Like(chapter,position);
                }
            });

            chapterHolder.showText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editMode){
                        return;
                    }
                    itemListener.Like(chapter,position);
                }
            });


            // Flips is_licked and the icon before calling Lock, so the listener sees the new
            // value. The flag is stored in the list item, so it survives rebinding.
            View.OnClickListener lockClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chapter.getIs_licked()){
                        chapterHolder.checkedIcon.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        chapter.setIs_licked(false);
                    }else{
                        chapterHolder.checkedIcon.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        chapter.setIs_licked(true);
                    }
                    itemListener.Lock(chapter,position);
                }
            };


            View.OnClickListener itemClick=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.Click(chapter,position);

                }
            };
            // The check icon always toggles the selection. The whole row toggles it only in edit
            // mode; otherwise it reports Click.
            chapterHolder.checkedIcon.setOnClickListener(lockClick);
            if(editMode)
                chapterHolder.itemLayout.setOnClickListener(lockClick);
            else
                chapterHolder.itemLayout.setOnClickListener(itemClick);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }


    private void bindDownloadState(ChapterDownloadHolder holder,DownloadBookBean chapter){
        // Cleared first because only the failed state writes text into the button; otherwise a
        // recycled row would keep an old label.
        holder.btnText.setText("");
        // Looks up the record by the chapter id as a string, which means one database query per
        // bind.
        DownloadBookBean downLoadBean =queryChapter(""+chapter.getChapter_id());
        if (downLoadBean != null) {
            int pageAll = downLoadBean.getAll_down_page();
            int pageDown = downLoadBean.getDown_page();
            // Clamps the downloaded count, so 12 of 10 pages shows as 10/10 and the bar never
            // overfills.
            if(pageDown>pageAll){
                pageDown=pageAll;
            }

            if (1 == downLoadBean.getDownloadState()) {
                //等待下载
                setProgress(holder,pageDown,pageAll);
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);
                holder.showText.setText(pageDown + "/" + pageAll + " 等待");

            } else if(2 == downLoadBean.getDownloadState()){
                //下载中
                setProgress(holder,pageDown,pageAll);
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);
                holder.showText.setText(pageDown + "/" + pageAll + " 下载中");

            }else if (4 == downLoadBean.getDownloadState()) {
                //完成
                setProgress(holder,100,100);
                // A finished chapter always fills the bar at 100 of 100 and shows pageAll/pageAll,
                // whatever the stored counts are.
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_done);
                holder.showText.setText(pageAll + "/" + pageAll + " 完成");

            } else if (3 == downLoadBean.getDownloadState()) {
                //停止
                setProgress(holder,pageDown,pageAll);
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_play);
                holder.showText.setText(pageDown + "/" + pageAll + " 暂停");

            } else if (5 == downLoadBean.getDownloadState()){
                //失败
                setProgress(holder,pageDown,pageAll);
                // A failed row removes the button icon (resource 0) and shows the failure word as
                // button text instead. The status label shows only the page counts.
                holder.btnText.setBackgroundResource(0);
                holder.showText.setText(pageDown + "/" + pageAll);
                holder.btnText.setText("失败");

            }else if(-1 == downLoadBean.getDownloadState()){
                // State -1 is drawn as a paused row with an empty bar and no page counts.
                setProgress(holder,0,100);
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_play);
                holder.showText.setText("暂停");

            }else{
                // Any state value not handled above falls back to the waiting label and the stop
                // icon.
                setProgress(holder,pageDown,pageAll);
                holder.showText.setText("等待");
                holder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);

            }
        }else{
            //没有对应的章节数据
            setProgress(holder,0,100);
            // With no database record, the row shows an empty bar and the paused label, and no
            // button icon.
            holder.showText.setText("暂停");
            holder.btnText.setBackgroundResource(0);

        }
    }


    private void setProgress(ChapterDownloadHolder  holder,int down,int all){
        // Max is set before progress, so the progress is limited to the new range. Secondary
        // progress equal to max fills the whole track as the secondary layer. For example, down 3
        // and all 10 draws a 30 percent primary bar over a full secondary track.
        holder.progressBar.setMax(all);
        holder.progressBar.setProgress(down);
        holder.progressBar.setSecondaryProgress(all);

    }

    /**
     * Keeps child views in the row's tag. The updataView overloads read the same tag to reach a
     * visible row's views without a full rebind.
     */
    private ChapterDownloadHolder getHolder(View view) {
        ChapterDownloadHolder holder = (ChapterDownloadHolder) view.getTag();
        if (holder == null) {
            holder = new ChapterDownloadHolder(view);
            view.setTag(holder);
        }
        return holder;

    }


    class ChapterDownloadHolder {
        private ImageView checkedIcon;
        private TextView btnText;
        private TextView showText;
        private TextView nameText;
        private LinearLayout btnLayout;
        private LinearLayout itemLayout;
        private ProgressBar progressBar;

        public ChapterDownloadHolder(View view) {

            btnLayout = (LinearLayout) view.findViewById(R.id.ll_cartoon_down_btn);
            checkedIcon=(ImageView)view.findViewById(R.id.iv_down_chapter_checked);
            showText = (TextView) view.findViewById(R.id.tv_cartoon_down_show);
            btnText = (TextView) view.findViewById(R.id.tv_cartoon_down_btn);
            nameText = (TextView) view.findViewById(R.id.tv_cartoon_down_name);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            itemLayout=(LinearLayout)view.findViewById(R.id.ll_cartoon_down_item);

        }


    }

    /**
     * 单独更新某个item
     *
     * @param update_position
     * @param listView
     */
    public void updataView(int update_position, ListView listView, int allPage, int down_page) {
        try {
            if (getContext() == null) {
                return;
            }
            // 可见的item项id
            int visit_first = listView.getFirstVisiblePosition();
            int visit_last = listView.getLastVisiblePosition();
            // listview正好显示的item时候才刷新
            if (update_position >= visit_first && update_position <= visit_last) {

                // ListView children are numbered from the first visible position, so list position
                // 15 with 12 first visible is child 3. Positions outside the visible window are
                // skipped because they have no child view.
                int view_positon = update_position - visit_first;
                // 获取数据项的view
                View view = listView.getChildAt(view_positon);
                ChapterDownloadHolder holder = (ChapterDownloadHolder) view.getTag();

                // The bar gets the raw counts before the clamp below, so only the label and icon
                // use the clamped value. ProgressBar itself limits progress to its max.
                setProgress(holder, down_page, allPage);
                //已下载页数不超过总页数
                if(down_page>allPage){
                    down_page=allPage;
                }
                // The row counts as done when the clamped pages equal the total. For example,
                // 10/10 shows done with the done icon, while 7/10 shows downloading.
                boolean isDownSuccess = down_page == allPage ? true : false;
                holder.showText.setText(down_page + "/" + allPage + " " + (isDownSuccess ? "完成" : "下载中"));
                holder.btnText.setBackgroundResource(isDownSuccess ? R.drawable.icon_chapter_done : R.drawable.icon_chapter_stop);

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 单独更新某个item
     *
     * @param update_position
     * @param listView
     */
    public void updataView(int update_position, ListView listView, DownloadBookBean chapter) {
        // Redraws a visible row from the stored record instead of from pushed counts. Unlike
        // bindDownloadState, it does not clamp pages and it adds page counts to the paused and
        // fallback labels. A missing record gets the play icon here.
        if (getContext() == null) {
            return;
        }
        // 可见的item项id
        int visit_first = listView.getFirstVisiblePosition();
        int visit_last = listView.getLastVisiblePosition();
        // listview正好显示的item时候才刷新
        if (update_position >= visit_first && update_position <= visit_last) {

            int view_positon = update_position - visit_first;
            // 获取数据项的view
            View view = listView.getChildAt(view_positon);
            ChapterDownloadHolder chapterHolder = (ChapterDownloadHolder) view.getTag();


            chapterHolder.btnText.setText("");
            DownloadBookBean downLoadBean =queryChapter(""+chapter.getChapter_id());
            if (downLoadBean != null) {
                int pageDown = downLoadBean.getDown_page();
                int pageAll = downLoadBean.getAll_down_page();
                if (1 == downLoadBean.getDownloadState()) {
                    //等待下载
                    setProgress(chapterHolder,pageDown,pageAll);
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 等待");

                } else if(2 == downLoadBean.getDownloadState()){
                    //下载中
                    setProgress(chapterHolder,pageDown,pageAll);
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 下载中");

                }else if (4 == downLoadBean.getDownloadState()) {
                    //完成
                    setProgress(chapterHolder,100,100);
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_done);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 完成");

                } else if (3 == downLoadBean.getDownloadState()) {
                    //停止
                    setProgress(chapterHolder,pageDown,pageAll);
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_play);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 暂停");

                } else if (5 == downLoadBean.getDownloadState()){
                    //失败
                    setProgress(chapterHolder,pageDown,pageAll);
                    chapterHolder.btnText.setBackgroundResource(0);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll);
                    chapterHolder.btnText.setText("失败");

                }else if(-1 == downLoadBean.getDownloadState()){
                    setProgress(chapterHolder,0,100);
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_play);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 暂停");

                }else{
                    setProgress(chapterHolder,pageDown,pageAll);
                    chapterHolder.showText.setText(pageDown + "/" + pageAll + " 等待");
                    chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_stop);

                }
            }else{
                //没有对应的章节数据
                setProgress(chapterHolder,0,100);
                chapterHolder.btnText.setBackgroundResource(R.drawable.icon_chapter_play);
                chapterHolder.showText.setText("暂停");

            }
        }
    }


    /**
     * 更新对应的章节数据
     * @param chapter_id
     * @param listView
     * @param pageAll
     * @param pageDown
     */
    public void refreshView(String chapter_id,ListView listView,int pageAll,int pageDown) {

        if(TextUtils.isEmpty(chapter_id)){
            return;
        }
        // update_position starts at 0 but is only used after a match sets down_chapter; an id with
        // no match returns early.
        int update_position=0;
        DownloadBookBean down_chapter=null;
        if(getDaList()!=null&&getDaList().size()>0){
            // The loop keeps going after a match, so if ids repeat, the last matching row is the
            // one updated.
            for (int i = 0; i < getDaList().size(); i++) {
                DownloadBookBean chapterEvent = getDaList().get(i);
                if (chapterEvent != null && chapter_id.equals("" + chapterEvent.getChapter_id())) {
                    update_position=i;
                    down_chapter=chapterEvent;
                }
            }
        }

        if(down_chapter==null){
            return;
        }
        // Zero for both counts means no progress was pushed, so the row is rebuilt from the
        // database. Otherwise the pushed counts are drawn directly, passed as allPage then
        // down_page to match updataView's parameter order.
        if(pageAll==0&&pageDown==0){
            updataView(update_position,listView,down_chapter);
        }else{
            updataView(update_position,listView,pageAll,pageDown);
        }

    }


    /**
     * 获取单独一章的数据
     * @param chapter
     * @return
     */
    private DownloadBookBean queryChapter(String chapter){

        // Returns the stored record for this chapter id, or null when there is none. Every caller
        // treats null as the no-data case.
        return DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean(chapter);

    }



    /**
     * 点击不同区域的事件
     */
    public interface ChapterItemListener {

        void Like(DownloadBookBean episode, int position);
        void Lock(DownloadBookBean episode, int position);
        void Click(DownloadBookBean episode, int position);

    }


    /**
     * 开启编辑模式，item中checkicon变成可选择的按钮。
     * @param enableEdit
     */
    public void enableEdit(boolean enableEdit)
    {

        // Only stores the flag; visible rows keep their old layout and click targets until the
        // list is redrawn.
        this.editMode=enableEdit;

    }


}
