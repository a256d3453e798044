package com.net.qihangbao.redirect.resolverC.interface4;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.uiface.LingQianDetails_01196;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLingqian_lingqian_detail_01196;

import java.util.ArrayList;

/**
 * 零钱明细列表: one row per ledger record (kind, time, amount, balance after it); tapping a row opens
 * LingQianDetails_01196 with that record.
 */
public class Lingqian_detail_Adapter_01196 extends BaseAdapter {
    private ArrayList<Bean_01196> list;
    private a_ActivityLingqian_lingqian_detail_01196 context;

    public Lingqian_detail_Adapter_01196(ArrayList<Bean_01196> list, a_ActivityLingqian_lingqian_detail_01196 context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lingqian_detail_list_item_01196, parent, false);
            holder = new HolderView();
            holder.state = (TextView) convertView.findViewById(R.id.lingqian_state);
            holder.time = (TextView) convertView.findViewById(R.id.lingqian_time);
            holder.money = (TextView) convertView.findViewById(R.id.lingqian_money);
            holder.balance = (TextView) convertView.findViewById(R.id.lingqian_balance);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final Bean_01196 bean = list.get(position);
        final String state = stateText(bean.getState());
        holder.state.setText(state);
        holder.time.setText(bean.getApply_time());
        holder.money.setText("￥" + bean.getMoney());
        holder.balance.setText("余额 ￥" + bean.getCurrent_balance());
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, LingQianDetails_01196.class);
            intent.putExtra("money", bean.getMoney());
            intent.putExtra("state", state);
            intent.putExtra("time", bean.getApply_time());
            intent.putExtra("number", bean.getNumber());
            intent.putExtra("current_balance", bean.getCurrent_balance());
            context.startActivity(intent);
        });
        return convertView;
    }

    /** 记录状态 0:提现 1:发红包 2:发出币 (Bean_01196); any other value is shown as it is. */
    private static String stateText(String state) {
        if ("0".equals(state)) {
            return "提现";
        } else if ("1".equals(state)) {
            return "发红包";
        } else if ("2".equals(state)) {
            return "发出币";
        }
        return state;
    }

    class HolderView {
        private TextView state;
        private TextView time;
        private TextView money;
        private TextView balance;
    }
}
