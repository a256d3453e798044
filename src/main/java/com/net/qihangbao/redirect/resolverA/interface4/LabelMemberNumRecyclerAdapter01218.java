package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.User;

/**
 * 标签成员列表: one row per member of the label (avatar and name).
 */
public class LabelMemberNumRecyclerAdapter01218 extends BaseRecyclerAdapter<User> {
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.label_member_num_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, User data) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.name.setText(data.getUserName());
            Glide.with(mContext).load(data.getPhoto()).into(myHolder.photo);
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private TextView name;

        MyHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.label_member_photo);
            name = (TextView) itemView.findViewById(R.id.label_member_name);
        }
    }
}
