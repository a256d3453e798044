package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;

import java.util.Map;

/**
 * 聊天背景图: a grid of the backgrounds offered by the server (each row's "picture_url"); the chosen
 * one carries a check mark.
 */
public class SetBackGroundAdapter01218 extends BaseRecyclerAdapter<Map<String, String>> {
    private Context mContext;
    private int selected = -1;

    public SetBackGroundAdapter01218(Context context) {
        mContext = context;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.set_back_ground_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, Map<String, String> data) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            String url = data.get("picture_url");
            if (url != null && !url.contains("http")) {
                url = Util.HeadImgUploadUrl + url;
            }
            Glide.with(mContext).load(url).into(myHolder.picture);
            myHolder.check.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView picture;
        private ImageView check;

        MyHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.back_ground_pic);
            check = (ImageView) itemView.findViewById(R.id.back_ground_sel);
        }
    }
}
