/*
 * Lists system messages, each showing a name, a digest and a creation time formatted by
 * DateTimeUtils.prettySystemTime. The divider is hidden above the first row. Both the whole row
 * and its look button report the bound SystemMessageBean to the listener set through
 * setItemListner. Holders are cached as view tags by getHolder. The one-argument constructor also
 * derives screenWidth and imageHeight from the screen, while the list constructor leaves both at
 * zero.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageBean> {



    private SystemMessageListener listener;
    public void setItemListner(SystemMessageListener listener){
        this.listener =listener;
    }

    public interface SystemMessageListener {
        public  void onClick(SystemMessageBean systemMessageBean);
    }
    /**
     * These stay 0 unless the one-argument constructor fills them. If getScreenWidth throws, both
     * stay 0. If getAnoHeigh throws, screenWidth is set and imageHeight stays 0.
     */
    private int screenWidth = 0;
    private int imageHeight = 0;
    public SystemMessageAdapter(Context context) {
        super(context);
        try {
            screenWidth = ScreenUtils.getScreenWidth(context);
            // Derived from the 1500 and 880 pair and the screen width. Any exception is reported
            // through CommonUtils, and construction still completes.
            imageHeight =LayoutScaleUtils.getAnoHeigh(1500,880,screenWidth);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    public SystemMessageAdapter(Context context, List<SystemMessageBean> daLists) {
        super(context, daLists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_system_message, null);
        }
        SystemMessageHolder holder = getHolder(convertView);
        if(getDaList() == null)    {
            return convertView;
        }
        final SystemMessageBean bean = getDaList().get(position);
        if(bean ==null){
            return convertView;
        }
        // The divider is hidden only at position 0 and shown for every later row. This is set on
        // every bind, so a recycled first row doesn't keep a stale state.
        holder.lineView.setVisibility(position==0?View.GONE:View.VISIBLE);
        // Listeners are reattached on every bind, so they capture the bean this recycled row now
        // shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(bean);
            }
        });
        holder.lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(bean);
            }
        });
        // created_at is turned into milliseconds before it is formatted for display.
        holder.timeView.setText(DateTimeUtils.prettySystemTime(DateTimeUtils.getNowMillisecondNumber(bean.getCreated_at())));
        holder.digestView.setText(bean.getDigest());
        holder.nameView.setText(bean.getName());

        return convertView;
    }

    class SystemMessageHolder {
        LinearLayout root;
        TextView lineView;
        TextView nameView;
        TextView digestView;
        TextView lookView;
        TextView timeView;
        SystemMessageHolder (View view){
            root = (LinearLayout) view.findViewById(R.id.ll_main);
            lineView = (TextView) view.findViewById(R.id.tv_show_line);
            nameView = (TextView)view.findViewById(R.id.tv_system_message_name);
            digestView = (TextView)view.findViewById(R.id.tv_system_content);
            lookView = (TextView)view.findViewById(R.id.tv_system_message_look);
            timeView = (TextView)view.findViewById(R.id.tv_system_message_time);
        }
    }

    /**
     * Creates the holder on first use and stores it as the view's tag, so later binds of the same
     * view skip the lookups.
     */
    private SystemMessageHolder getHolder(View convertView) {
        SystemMessageHolder holder = (SystemMessageHolder) convertView.getTag();
        if (holder == null) {
            holder = new SystemMessageHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
