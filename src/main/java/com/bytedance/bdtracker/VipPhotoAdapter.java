/*
 * Shows VIP photo widgets as rows, each with an image, a title and a status view that is visible
 * only for a chosen item. refresh(tag) marks each item whose id, written as text, equals tag as
 * chosen and unmarks the rest. It then passes the list to reLoads and calls notifyDataSetChanged.
 * Tapping an image reports its WidgetItem to the listener set through setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.app.R;

public class VipPhotoAdapter extends BaseHandlerAdapter<WidgetItem> {
    public void setItemListner(VipPhotoListener listener){
        this.listener =listener;
    }
    private VipPhotoListener listener;
    public interface VipPhotoListener {
        public  void Click(WidgetItem widgetItem);
    }
    public VipPhotoAdapter(Context context, Handler handler) {
        super(context, handler);
    }
    public VipPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_vip_photo, null);
        }
        VipPhotoHolder holder = getHolder(convertView);
        if(getDaList() == null)    {
            return convertView;
        }
        final WidgetItem item = getDaList().get(position);
        if(item ==null){
            return convertView;
        }
        try {
            // Reloads only when the image URL differs from the one stored on this view. A null URL
            // is passed on too, which clears the recycled image.
            if (item.getImg() == null || !item.getImg().equals(holder.coverView.getTag(R.id.show_img))) {
                getBitmap(holder.coverView, item.getImg(), 0);
                holder.coverView.setTag(R.id.show_img, item.getImg());
            }
            // The chosen state is applied on every bind, so a recycled row shows the status of its
            // current item.
            holder.statusView.setVisibility(item.isChoose()?View.VISIBLE:View.GONE);
            holder.titleView.setText(item.getTitle());

            // A new listener on every bind captures the item this recycled row now shows.
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(item);
                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        return convertView;
    }



    /**
     * Creates the holder on first use and stores it as the view's tag. Later binds of the same
     * view reuse it.
     */
    private VipPhotoHolder getHolder(View convertView) {
        VipPhotoHolder holder = (VipPhotoHolder) convertView.getTag();
        if (holder == null) {
            holder = new VipPhotoHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    class VipPhotoHolder {
        private ImageView coverView;
        private TextView statusView;
        private TextView titleView;
        VipPhotoHolder (View view){
            coverView = (ImageView)view.findViewById(R.id.iv_mine_vip_photo_img);
            statusView = (TextView)view.findViewById(R.id.tv_mine_vip_photo_img_status);
            titleView = (TextView)view.findViewById(R.id.tv_mine_vip_photo_img_title);
        }
    }
    //刷新
    public void refresh(String tag){
        // The id is compared as a string. With tag "12", the item with id 12 becomes chosen and
        // every other item is unchosen. A tag that matches no id leaves none chosen. A null or
        // empty list skips the loop.
        if(getDaList() != null && getDaList().size()>0){
            for (int i = 0; i < getDaList().size(); i++) {
               WidgetItem item =getDaList().get(i);
               if(tag.equals(""+item.getId())){
                   item.setChoose(true);
               }else {
                   item.setChoose(false);
               }
            }
        }
        // reLoads still runs after the loop, and notifyDataSetChanged then redraws rows with the
        // updated choose flags.
        reLoads(getDaList());
        notifyDataSetChanged();
    }
}
