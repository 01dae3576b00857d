/*
 * Renders CoinItem records as balance rows in the item_mine_show_money layout. Position 0 is a
 * header whose label pair depends on whether getLeft() equals 1. Every other row shows a
 * remaining-over-total amount, an expired marker, an icon and a color chosen from the expiry state
 * and the remaining amount. The holder is kept in the row view's tag. Header-link taps reach the
 * MoneyClickListener set through setItemListner, as a 1 or 0 code.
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

public class MoneyShowAdapter extends BaseListAdapter<CoinItem> {
    /**
     * Receives header-link taps; it has to be set before a tap, because the click handler calls it
     * directly.
     */
    private MoneyClickListener listener;

    public void setItemListner(MoneyClickListener listener) {
        this.listener = listener;
    }

    public MoneyShowAdapter(Context context) {
        super(context);
    }

    public MoneyShowAdapter(Context context, List<CoinItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated once without a parent and recycled afterwards through
            // convertView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_money, null);
        }
        final MoneyViewHolder holder = getHolder(convertView);
        if (getDaList() == null) return convertView;
        final CoinItem item = getDaList().get(position);
        if (item == null) return convertView;
        // The link starts hidden on every row, and nothing in this method shows it again.
        holder.contentView.setVisibility(View.INVISIBLE);
        // The header uses one label pair when getLeft() is 1 and the other pair otherwise. It
        // shows getCount() as the balance and hides the separator, the ledger block and the
        // expired marker. Later rows restore all of them for recycled views.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.coinLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.expiredView.setVisibility(View.GONE);
            if (item.getLeft() == 1) {
                holder.contentView.setText("查看金币规则");
            } else {
                holder.contentView.setText("查看阅读卷规则");
            }
            holder.titleView.setText(item.getLeft() == 1 ? "剩余金币" : "剩余阅读卷");
            holder.numberView.setText("" + item.getCount());
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.expiredView.setVisibility(View.VISIBLE);

        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLeft() of 1 sends 1, and every other value sends 0. For example, a left of 7
                // sends 0.
                listener.Click(item.getLeft()==1?1:0);
            }
        });

        // Non-expired rows pass 0, which removes any icon a recycled view still carries.
        holder.expiredView.setBackgroundResource(item.isExpired() ? R.drawable.icon_expired : 0);

        // The active icon appears only when the item is not expired and getLeft() is nonzero. A
        // non-expired row with left 0 still gets icon_no_has_jin_bi.
        holder.coinThreeView.setBackgroundResource(!item.isExpired() && item.getLeft() != 0 ? R.drawable.icon_jin_bi : R.drawable.icon_no_has_jin_bi);
        // Together with coinTwoView this reads as remaining over total. For example, left 30 and
        // total 100 shows "30" followed by "/100".
        holder.coinOneView.setText("" + item.getLeft());
        try {
            // Uses the same condition as the icon. A missing color resource is logged, and the
            // previous color stays.
            holder.coinOneView.setTextColor(!item.isExpired() && item.getLeft() != 0 ? getContext().getResources().getColor(R.color.login_verification_code_text) : getContext().getResources().getColor(R.color.main_button_no_checked));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
        holder.coinTwoView.setText("/" + item.getTotal());
        holder.noteView.setText(item.getNote());
        CommonUtils.setTextViewSize(holder.noteView);
        // Uses DateTimeUtils.getShowTime, whereas DiamondAdapter formats with getShowTimes.
        holder.timeView.setText(DateTimeUtils.getShowTime(item.getCreated_at()));

        return convertView;
    }

    private MoneyViewHolder getHolder(View v) {
        // The holder is stored in the untagged slot, so findViewById runs once per inflated view.
        MoneyViewHolder MoneyViewHolder = (MoneyViewHolder) v.getTag();

        if (MoneyViewHolder == null) {
            MoneyViewHolder = new MoneyViewHolder(v);
            v.setTag(MoneyViewHolder);
        }
        return MoneyViewHolder;
    }

    public interface MoneyClickListener {
        void Click(int type);
    }

    /**
     * Caches the same item_mine_show_money subviews that DiamondAdapter's holder looks up.
     */
    class MoneyViewHolder {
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

        MoneyViewHolder(View v) {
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
