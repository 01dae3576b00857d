/*
 * Binds each DownloadBookBean to a reused item_cartoon_down row, showing its cover and name, and
 * forwards taps to a CartoonItemListener. Taps on the whole row, the start text and the pause text
 * each have their own callback. getView inflates a row only when none is passed in. getHolder
 * keeps the found child views in the row's tag, so recycled rows skip the lookups. setItemListner
 * has to be called before any tap, because the click handlers call the listener directly.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

/***
 * 下载适配器
 */
public class CartoonDownloadAdapter extends BaseListAdapter<DownloadBookBean>{


    /**
     * Receives the three tap callbacks. It is read when a tap happens, not when the row is bound,
     * so replacing it also affects rows that are already bound.
     */
    private CartoonItemListener itemListener;
    public void setItemListner(CartoonItemListener itemListner)
    {
        this.itemListener=itemListner;
    }


    public CartoonDownloadAdapter(Context context) {
        super(context);
    }

    public CartoonDownloadAdapter(Context context, List<DownloadBookBean> daList) {
        super(context, daList);


    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so only a row shown for the first time pays
        // for inflation.
        if(convertView==null)
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_down,null);

        CartoonDownloadHolder cartoonDownloadHolder=getHolder(convertView);
        // When the list or the item is null, the row is returned unchanged and keeps whatever a
        // previous binding put there.
        if(getDaList()==null){
            return convertView;
        }
        final DownloadBookBean bookModel=getDaList().get(position);

        if(bookModel==null){
            return convertView;
        }

        cartoonDownloadHolder.coverImage.setVisibility(View.VISIBLE);

        //判断cartoonDownloadHolder.coverImage中是否保存的是不同图片或者为空
        if (!bookModel.getBook_img().equals(cartoonDownloadHolder.coverImage.getTag(R.id.show_img))) {
            // The image URL is stored under R.id.show_img after loading. Rebinding a recycled row
            // to the same book therefore skips the reload. getBook_img must not return null here,
            // because equals is called on it.
            getBitmap(cartoonDownloadHolder.coverImage, bookModel.getBook_img(), 0,0,0);
            cartoonDownloadHolder.coverImage.setTag(R.id.show_img, bookModel.getBook_img());
        }

        cartoonDownloadHolder.nameText.setText(bookModel.getBook_name());
        // Every bind replaces all three listeners, so a recycled row always reports the book at
        // its current position. The whole row sends Click, the start text sends Click1 and the
        // pause text sends Click2.
        cartoonDownloadHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Click(bookModel);

            }
        });

        cartoonDownloadHolder.startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Click1(bookModel);

            }
        });

        cartoonDownloadHolder.pauseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.Click2(bookModel);

            }
        });


        return convertView;
    }

    private CartoonDownloadHolder getHolder(View convertView)
    {

        // Relies on the row's plain tag holding only this holder type, because the cast assumes
        // it.
        CartoonDownloadHolder holder=(CartoonDownloadHolder)convertView.getTag();
        if(holder==null){
            holder=new CartoonDownloadHolder(convertView);
            convertView.setTag(holder);
        }
        return  holder;

    }


    /**
     * Holds the child views found once for each inflated row; getView reuses them through
     * getHolder.
     */
    class  CartoonDownloadHolder{



        private ImageView coverImage;
        private TextView nameText;
        private TextView statusText;
        private TextView pauseText;
        private TextView startText;
        private LinearLayout itemLayout;

        public CartoonDownloadHolder(View view)
        {
            pauseText=(TextView)view.findViewById(R.id.tv_pause);
            startText=(TextView)view.findViewById(R.id.tv_start);
            nameText=(TextView)view.findViewById(R.id.tv_cartoon_down_name);
            statusText=(TextView)view.findViewById(R.id.tv_cartoon_down_status);
            coverImage=(ImageView)view.findViewById(R.id.iv_cartoon_down_item);
            itemLayout=(LinearLayout)view.findViewById(R.id.ll_cartoon_down_item);
        }


    }


    /**
     * 点击不同区域的事件
     */
    public interface CartoonItemListener {
        void Click(DownloadBookBean model);
        void Click1(DownloadBookBean model);
        void Click2(DownloadBookBean model);
    }

}
