/*
 * Binds group chat search results of the link kind into list rows. onCreateView inflates the link
 * item layout and records the parent's context, and onBindView passes that context to Glide to
 * load the sender's avatar, then fills the sender, date and nickname text. A create call must
 * therefore happen before any bind.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;

public class GroupSearchLinkAdapter01218 extends BaseRecyclerAdapter<GroupMsg> {
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int layoutId) {
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.group_search_link_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, GroupMsg data) {
        // Holders of any other type are left untouched instead of being cast, which would throw.
        if (holder instanceof MyHolder) {
            MyHolder holder1 = (MyHolder) holder;
            Glide.with(mContext).load(data.getGroupHeadpic()).asBitmap().into(holder1.user_pic);
            holder1.user_name.setText(data.getGroupfrom());
            holder1.send_date.setText(data.getGroupDate());
            // The row's link text comes from the message's group nickname field, not from its
            // content.
            holder1.search_link.setText(data.getGroupNickname());
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        RoundImageView user_pic;
        TextView user_name, send_date, search_link;

        public MyHolder(View view) {
            super(view);
            user_pic = view.findViewById(R.id.user_pic);
            user_name = view.findViewById(R.id.user_name);
            send_date = view.findViewById(R.id.send_date);
            search_link = view.findViewById(R.id.search_link);
        }
    }
}
