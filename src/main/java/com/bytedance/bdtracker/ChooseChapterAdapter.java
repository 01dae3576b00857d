/*
 * Renders ChapterInfo rows for choosing chapters to download. The host's vip and belong-vip flags
 * decide whether a priced, unpurchased chapter shows a lock. Each row's icon, background and text
 * color come from the chapter's status and its isLocked selection flag. A tap flips isLocked on
 * the chapter object itself and reports it through ChooseChapterListener. Rows read the flags on
 * each bind, so they must be set before the list is drawn, and setItemListner must be set before
 * any tap.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

/***
 * 章节选择适配器
 */
public class ChooseChapterAdapter extends BaseHandlerAdapter<ChapterInfo>{

    public ChooseChapterAdapter(Context context) {
        super(context);
    }

    public ChooseChapterAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    private ChooseChapterListener itemListener;

    /**
     * When a chapter is rendered, a priced, unpurchased chapter counts as free only if both flags
     * are true.
     */
    private boolean vip=false;
    private boolean belongVip=false;

    public boolean isBelong_vip() {
        return belongVip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belongVip = belong_vip;
    }

    public boolean isIs_vip() {
        return vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.vip = is_vip;
    }

    public void setItemListner(ChooseChapterListener itemListner)
    {
        this.itemListener=itemListner;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_down_choose_chapter,null);
        final ChooseChapterHolder holder=getHolder(convertView);
        if(getDaList()==null){
            return convertView;
        }
        final ChapterInfo chapter=getDaList().get(position);


        holder.nameText.setText(chapter.getName());
        final  View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFree=chapter.getPrice()>0&&chapter.getPurchased()!=1&&isBelong_vip()&&isIs_vip()?false:true;
                // Rows with status 4 (done) or 2 (downloading) ignore taps, so only other chapters
                // can be selected. The background swap below matches the bind-time rules, so the
                // row changes without a full refresh.
                if(chapter.getStatus()==4||chapter.getStatus()==2){
                    return;
                }

                if(chapter.isLocked()){
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);
                    chapter.setLocked(false);
                }else{
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_checked_bg);
                    chapter.setLocked(true);
                }
                itemListener.Click(chapter);
            }
        };

        // A chapter is not free only when all three hold: price above zero, purchased not equal to
        // 1, and at least one vip flag false. For example, price 5, purchased 0, vip true and
        // belongVip false is not free. The same chapter with both flags true is free.
        boolean isFree=chapter.getPrice()>0&&chapter.getPurchased()!=1&&(!isBelong_vip()||!isIs_vip())?false:true;

        //设置图片状态
        if(chapter.getStatus()==4){
            //该章节下载完成
            holder.statusImage.setImageResource(R.drawable.icon_down_end);
        }else if(chapter.getStatus()==2){
            //该章节下载中
            holder.statusImage.setImageResource(R.drawable.icon_downloading);
        }else{
            //锁
            if(isFree){
                // Resource 0 clears the icon, so free chapters that can be selected show no status
                // image.
                holder.statusImage.setImageResource(0);
            }else {
                holder.statusImage.setImageResource(R.drawable.icon_show_chapter_down_locked);
            }
        }


        //设置背景
        if(chapter.getStatus()==4||chapter.getStatus()==2){
            //该章节已下载或下载中
            holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_can_checked_bg);
            holder.nameText.setTextColor(getTextColor(1));
        }else{
            //锁
            if(!chapter.isLocked()&&!isFree){
                // An unselected paid chapter and an unselected free chapter end up with the same
                // background and color 3. Only a selected chapter (isLocked true) gets the checked
                // background and color 2.
                holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);
                holder.nameText.setTextColor(getTextColor(3));
            }else{
                if(chapter.isLocked()){  //被选中
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_checked_bg);
                    holder.nameText.setTextColor(getTextColor(2));
                }else{
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);
                    holder.nameText.setTextColor(getTextColor(3));
                }
            }

        }

        holder.mainLayout.setOnClickListener(clickListener);
        return convertView;
    }


    /**
     * 获取不同的颜色
     * @param type
     * @return
     */
    private int getTextColor(int type)
    {

        // Type 1, used for done or downloading rows, keeps main_button_no_checked. Types 2 and 3
        // both map to bg_666666, so selected and unselected rows share a text color and differ
        // only in background.
        int color= R.color.main_button_no_checked;
        try{
            if(getContext()!=null&&(type==2||type==3)){
                color=R.color.bg_666666;
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }
        // Resolves the color resource id to a color value. The null check above only affects which
        // id is chosen, so this line still needs a non-null context.
        return  getContext().getResources().getColor(color);

    }


    private ChooseChapterHolder getHolder(View convertView)
    {

        ChooseChapterHolder holder=(ChooseChapterHolder)convertView.getTag();
        if(holder==null){
            holder=new ChooseChapterHolder(convertView);
            convertView.setTag(holder);
        }
        return  holder;

    }

    class  ChooseChapterHolder{

        private RelativeLayout mainLayout;
        private ImageView statusImage;
        private TextView nameText;

        public ChooseChapterHolder(View convertView)
        {
            nameText=(TextView)convertView.findViewById(R.id.iv_cartoon_choose_item_name);
            statusImage=(ImageView)convertView.findViewById(R.id.iv_cartoon_choose_item_status);
            mainLayout=(RelativeLayout)convertView.findViewById(R.id.layout_main);
        }


    }


    /**
     * 点击不同区域的事件
     */
    public interface ChooseChapterListener {
        void Click(ChapterInfo chapter);
    }

}
