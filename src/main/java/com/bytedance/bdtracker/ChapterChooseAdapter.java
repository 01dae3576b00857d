/*
 * Shows a chapter list with cover, title, publish date, like count and an unlocked label, and lets
 * callers patch single rows in place. getView binds each ChapterInfo and routes taps on the row
 * and on the like text to the ChapterActionListener, passing the item and its adapter position.
 * updataView redraws the like state of one on-screen row, and updataViewTwo marks a chapter
 * purchased and refreshes its label. Both reach the row through the ListView's child views and the
 * ViewHolder that getView stored in each view's tag.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ChapterChooseAdapter extends BaseListAdapter<ChapterInfo> {


    private ChapterActionListener itemListener;

    public void setItemListner(ChapterActionListener itemListner) {
        this.itemListener = itemListner;
    }

    public ChapterChooseAdapter(Context context) {
        super(context);
    }

    public ChapterChooseAdapter(Context context, List<ChapterInfo> daList) {
        super(context, daList);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_choose, null);
        }
        ViewHolder viewHolder = getViewHolder(convertView);
        if (null == getDaList()) return convertView;
        final ChapterInfo info = getDaList().get(position);
        if (null == info) return convertView;
        // Chapters with no cover hide the image. Otherwise the view's tag holds the last loaded
        // URL, so a recycled row showing the same cover skips reloading.
        if (TextUtils.isEmpty(info.getCover())) {
            viewHolder.coverImage.setVisibility(View.GONE);
        } else {
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            if (!info.getCover().equals(viewHolder.coverImage.getTag(R.id.show_img))) {
                getBitmap(viewHolder.coverImage, info.getCover(), 0, 0, 0);
                viewHolder.coverImage.setTag(R.id.show_img, info.getCover());
            }
        }
        // Sequence 3 with the title Start shows as 3—Start.
        viewHolder.nameText.setText(info.getSequence() + "—" + info.getTitle());
        viewHolder.timeText.setText(DateTimeUtils.getDelEndDate(info.getPublish_at()));
        String numberStr = NumberFormatUtils.getNumberStr(info.getLike_count());
        viewHolder.praiseText.setText(numberStr + "");
        //点赞
        boolean praise = PraiseUtils.isPraise(info.getId() + "", false);
        // The filled like icon is used when PraiseUtils reports the chapter id, given as a string,
        // as liked.
        Drawable drawablePraise = getContext().getResources().getDrawable(praise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
        viewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(drawablePraise, null, null, null);
        viewHolder.praiseText.setCompoundDrawablePadding(5);
        viewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Like(info, position);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Click(info, position);
            }
        });
        //是否锁定
        setLockVisibility(viewHolder, info);
        return convertView;
    }

    /**
     * Only a paid chapter whose purchased value equals 1 shows the unlocked label; free chapters
     * and unpurchased ones both hide it.
     */
    private void setLockVisibility(ViewHolder viewHolder, ChapterInfo info) {
        if (info.getPrice() == 0) {  //免费
            viewHolder.noLockedText.setVisibility(View.GONE);
        } else if (info.getPurchased() == 1) {//已购买
            viewHolder.noLockedText.setVisibility(View.VISIBLE);
        } else {//未购买
            viewHolder.noLockedText.setVisibility(View.GONE);
        }
    }


    class ViewHolder {
        private TextView praiseText;
        private TextView noLockedText;
        private LinearLayout itemLayout;
        private ImageView coverImage;  //封面
        private TextView nameText; //章节名称
        private TextView timeText;   //更新时间


        ViewHolder(View view) {
            noLockedText = view.findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
            nameText = view.findViewById(R.id.tv_cartoon_choose_chapter_name);
            timeText = view.findViewById(R.id.tv_cartoon_choose_chapter_time);
            praiseText = view.findViewById(R.id.tv_cartoon_choose_praise);
            coverImage = view.findViewById(R.id.iv_cartoon_choose_item);
            itemLayout = view.findViewById(R.id.ll_cartoon_choose_item);
        }
    }

    /**
     * Each inflated row keeps one ViewHolder in its tag, which updataView and updataViewTwo read
     * back to reach that row's views.
     */
    private ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    //点赞
    public void updataView(int position, ListView listView, ChapterInfo info, boolean isPraise) {
        // Only a row currently on screen is redrawn; its child index is position minus the first
        // visible position, so position 7 with rows 5 to 12 visible uses child 2. The count shown
        // is the stored like count plus one when isPraise is true, and info itself is not changed
        // here.
        try {
            if (null == getContext()) return;
            int fistIndex = listView.getFirstVisiblePosition();
            int lastVisibleIndex = listView.getLastVisiblePosition();
            //在可视范围内才更新
            if (position >= fistIndex && position <= lastVisibleIndex) {
                View view = listView.getChildAt(position - fistIndex);
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                Drawable drawable = getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                viewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                viewHolder.praiseText.setCompoundDrawablePadding(5);
                viewHolder.praiseText.setText((isPraise ? (info.getLike_count() + 1) : info.getLike_count()) + "");
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    //更新
    public void updataViewTwo(ListView listView, int choose_chapter_id) {
        // Finds the first chapter whose id equals choose_chapter_id, sets its purchased value to
        // 1, and refreshes its lock label if the row is on screen; nothing happens when no chapter
        // matches.
        try {
            if (null == getContext()) return;
            if (null == getDaList() || getDaList().size() == 0) return;
            ChapterInfo chapterInfo = null;  //已购买获取的章节
            int realPosition = 0;
            for (int i = 0; i < getDaList().size(); i++) {
                ChapterInfo info = getDaList().get(i);
                if (null == info) continue;
                if (info.getId() == choose_chapter_id) {
                    // realPosition is the data index plus one and is compared with ListView
                    // positions; the chapter at index 3 gives 4, and with rows 2 to 9 visible its
                    // view is child 2.
                    realPosition = i + 1;
                    info.setPurchased(1);  //标记为已购买
                    chapterInfo = info;
                    break;
                }
            }
            if (null == chapterInfo) return;
            int fistIndex = listView.getFirstVisiblePosition();
            int lastVisibleIndex = listView.getLastVisiblePosition();
            //在可视范围内才更新
            if (realPosition >= fistIndex && realPosition <= lastVisibleIndex) {
                View view = listView.getChildAt(realPosition - fistIndex);
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                setLockVisibility(viewHolder, chapterInfo);
                getDaList().set(realPosition - 1, chapterInfo);
            } else {
                getDaList().set(realPosition - 1, chapterInfo);
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    /**
     * Both callbacks receive the adapter position, which is what updataView takes to find the row
     * again.
     */
    public interface ChapterActionListener {
        //点击
        void Click(ChapterInfo item, int position);

        //点赞
        void Like(ChapterInfo info, int position);
    }
}
