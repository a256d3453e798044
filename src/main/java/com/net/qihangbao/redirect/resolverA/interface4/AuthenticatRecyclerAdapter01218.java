/*
 * Adapts a list of string maps to rows inflated from group_certification_member_01218. Header,
 * footer, position mapping and click handling come from BaseRecyclerAdapter, and each data row
 * shows only the map's "user_id" value in its name text view.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;

import java.util.Map;

public class AuthenticatRecyclerAdapter01218 extends BaseRecyclerAdapter<Map<String, String>> {
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it to the parent; the RecyclerView attaches it itself.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.group_certification_member_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, Map<String, String> datas) {
        // Header and footer rows never reach this method, because the base returns before binding
        // them, so this check only guards against other holder types.
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;

            // The "user_id" value goes into the friendname view. position is the data index,
            // already corrected for a header.
            viewHolder.friendname.setText(datas.get("user_id"));
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private SelectableRoundedImageView frienduri;
        private TextView friendname, friendId, tvTianjia, tvJieshou;

        public MyHolder(View itemView) {
            super(itemView);
            frienduri = (SelectableRoundedImageView) itemView.findViewById(R.id.frienduri);
            friendname = (TextView) itemView.findViewById(R.id.friendname);
            friendId  = (TextView) itemView.findViewById(R.id.friend_id);
            tvTianjia = (TextView) itemView.findViewById(R.id.tv_tianjia);
            tvJieshou = (TextView) itemView.findViewById(R.id.tv_jieshou);
        }
    }
}
