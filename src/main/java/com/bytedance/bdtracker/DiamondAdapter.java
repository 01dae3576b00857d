/*
 * Renders CoinItem records as diamond rows in the item_mine_show_money layout. getView gets the
 * row's holder from the view's tag, building it on the first bind. Position 0 is drawn as a header
 * block showing the item's count as the balance. Later rows show the ledger block. Every row then
 * gets the signed amount, its note and its formatted time. Taps on the header link go to the
 * DiamondClickListener set through setItemListner, which has to be set before any tap arrives.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class DiamondAdapter extends BaseListAdapter<CoinItem> {
    /**
     * Receives header-link taps. It is set through setItemListner and read only when the click
     * handler built in getView runs.
     */
    private DiamondClickListener listener;

    public void setItemListner(DiamondClickListener listener) {
        this.listener = listener;
    }

    public DiamondAdapter(Context context) {
        super(context);
    }

    public DiamondAdapter(Context context, List<CoinItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout params declared on the XML root are not applied.
            // After this the view comes back through convertView and is reused.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_money, null);
        }
        final DiamondViewHolder holder = getHolder(convertView);
        if (getDaList() == null) return convertView;
        final CoinItem item = getDaList().get(position);
        if (item == null) return convertView;
        // The link starts hidden on every row, including the header. Nothing in this method makes
        // it visible again.
        holder.contentView.setVisibility(View.INVISIBLE);
        // The header hides the separator and the ledger block, and later rows show them again.
        // Both branches must set all three visibilities, because a recycled view can arrive in
        // either state.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.coinLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.contentView.setText("查看钻石规则");
            holder.titleView.setText("剩余钻石");
            holder.numberView.setText("" + item.getCount());
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);

        }

        // A new listener is attached on every bind, replacing the one left from the view's
        // previous position.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Click();
            }
        });

        holder.expiredView.setVisibility(View.GONE);

        holder.coinThreeView.setBackgroundResource(R.drawable.icon_zuan_shi);
        // Positive counts get an explicit plus sign and the others keep their own sign. For
        // example, 5 gives "+5", -3 gives "-3" and 0 gives "0".
        holder.coinOneView.setText(item.getCount()>0?"+"+item.getCount():""+item.getCount());

        try {
            // Counts of zero or less use bg_666666 and positive counts use
            // login_verification_code_text. A missing color resource is passed to
            // CommonUtils.getException, and the text keeps its previous color.
            holder.coinOneView.setTextColor(item.getCount()<=0 ? getContext().getResources().getColor(R.color.bg_666666) : getContext().getResources().getColor(R.color.login_verification_code_text));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
        // Diamond rows show no total, so the second amount field is emptied on every bind.
        holder.coinTwoView.setText("");
        holder.noteView.setText(item.getNote());
        CommonUtils.setTextViewSize(holder.noteView);
        holder.timeView.setText(DateTimeUtils.getShowTimes(item.getCreated_at()));

        return convertView;
    }

    private DiamondViewHolder getHolder(View v) {
        // The holder is stored in the view's untagged slot, so findViewById runs only once per
        // inflated view.
        DiamondViewHolder MoneyViewHolder = (DiamondViewHolder) v.getTag();

        if (MoneyViewHolder == null) {
            MoneyViewHolder = new DiamondViewHolder(v);
            v.setTag(MoneyViewHolder);
        }
        return MoneyViewHolder;
    }

    public interface DiamondClickListener {
        void Click();
    }

    /**
     * Caches the subviews of item_mine_show_money. MoneyShowAdapter's holder looks up the same
     * ids.
     */
    class DiamondViewHolder {
        TextView contentView;
        TextView numberView;
        TextView titleView;
        private TextView coinThreeView;
        private TextView coinOneView;
        private TextView coinTwoView;
        private TextView noteView;
        private TextView timeView;
        private TextView expiredView;
        TextView lineView;
        RelativeLayout headLayout;
        LinearLayout coinLayout;

        DiamondViewHolder(View v) {
            contentView = (TextView) v.findViewById(R.id.tv_has_number_content);
            numberView = (TextView) v.findViewById(R.id.tv_has_number);
            titleView = (TextView) v.findViewById(R.id.tv_has_number_title);
            coinThreeView = (TextView) v.findViewById(R.id.tv_mine_coin_three);
            coinOneView = (TextView) v.findViewById(R.id.tv_mine_coin_one);
            coinTwoView = (TextView) v.findViewById(R.id.tv_mine_coin_two);
            noteView = (TextView) v.findViewById(R.id.tv_mine_coin_note);
            timeView = (TextView) v.findViewById(R.id.tv_mine_coin_time);
            expiredView = (TextView) v.findViewById(R.id.tv_mine_coin_expired);
            lineView = (TextView) v.findViewById(R.id.tv_mine_coin_line);
            headLayout = (RelativeLayout) v.findViewById(R.id.rl_cartoon_detail_head);
            coinLayout = (LinearLayout) v.findViewById(R.id.ll_mine_coin);
        }
    }
}
