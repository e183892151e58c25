/*
 * Lists coin history entries, each showing a date, a label from its type and status, a signed coin
 * amount, and a background that makes the rows look like one grouped card. getView caches a holder
 * on first inflation and refills every field on each call. The background depends on the position
 * and on the total count, so it is picked again each time a row is bound.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.CoinDetailBean;
import com.letv.android.young.client.R;

import java.util.List;

public class CoinDetailAdapter extends BaseDataAdapter<CoinDetailBean> {

    public CoinDetailAdapter(Context context, List<CoinDetailBean> history) {
        super(context);
        setDatas(history);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinDetailViewHolder holder;
        if (convertView == null) {
            holder = new CoinDetailViewHolder();
            convertView = mInflater.inflate(R.layout.gold_detail_first_item, null);
            holder.coinText = (TextView) convertView.findViewById(R.id.tv_coin_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_coin_date);
            holder.userText = (TextView) convertView.findViewById(R.id.tv_coin_user);
            holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (CoinDetailViewHolder) convertView.getTag();
        }
        CoinDetailBean detail = getItem(position);
        holder.dateText.setText(detail.op_date);
        // Type 2 takes its label from status. Codes with no label leave it empty.
        holder.userText.setText("");
        if (detail.type == 1) {
            holder.userText.setText("签到");
        } else if (detail.type == 2) {
            if (detail.status == 0) {
                holder.userText.setText("其他");
            } else if (detail.status == 1) {
                holder.userText.setText("放映厅收入");
            } else if (detail.status == 2) {
                holder.userText.setText("打赏给房主");
            }   
        } else if (detail.type == 3) {
            holder.userText.setText("连续签到");
        } else if (detail.type == 4) {
            holder.userText.setText("首次登录");
        } else if (detail.type == 5) {
            holder.userText.setText("首次创建放映厅");
        }

        // Only type 2 with status 2 counts as spending. It is shown in red with a minus sign and
        // the absolute value, so a stored coin of -30 or 30 both show "- 30发". Every other entry
        // shows "+ " followed by coin as stored.
        if (detail.type == 2 && detail.status == 2) {
            holder.coinText.setTextColor(Color.parseColor("#FA5F5F"));
            holder.coinText.setText("- " + Math.abs(detail.coin) + "发");
        } else {
            holder.coinText.setTextColor(Color.parseColor("#333333"));
            holder.coinText.setText("+ " + detail.coin + "发");
        }
        
        // One row uses the single-item shape. With two rows, the first is the top and the second
        // the bottom. With more, for example 4 rows, position 0 is the top, positions 1 and 2 are
        // middle, and position 3 is the bottom.
        if (getCount() == 1) { //假如list只有一条item
            holder.background.setBackgroundResource(R.drawable.mygold_list_one_item);
        } else if(getCount() == 2){
            if (position == 0) {
                holder.background.setBackgroundResource(R.drawable.mygold_list_two_one);
            }else {
                holder.background.setBackgroundResource(R.drawable.mygold_list_end_item_bg);
            }
        }else {
            if (position == 0) {
                holder.background.setBackgroundResource(R.drawable.mygold_list_two_one);
            } else if (position >= 1 && position < getCount() - 1){ // 除开头item和结尾item
                holder.background.setBackgroundResource(R.drawable.mygold_list_three_item_bg);
            }else {
                holder.background.setBackgroundResource(R.drawable.mygold_list_end_item_bg);
            }
        }

        return convertView;
    }

    /**
     * Stored in the row's tag so a recycled row skips the findViewById calls.
     */
    static class CoinDetailViewHolder {
        TextView dateText;
        TextView coinText;
        TextView userText;
        LinearLayout background;
    }
}
