/*
 * Binds Session items into recycler rows that show a grid of head images, a name and a content
 * line, with the unread badge and time views hidden. Each item's head-picture string is split on
 * commas into a URL list and handed to the row's NineGridImageView together with the shared
 * mAdapter. mAdapter loads each URL through Picasso, using a loading placeholder and a no-photo
 * error image. A null or empty URL loads a fixed share logo under Util.HeadImgUrl instead.
 * onBindView only fills holders of the MyHolder type.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionForwardAdapter01218 extends BaseRecyclerAdapter<Session> {

    private Context mContext;
    /**
     * One image adapter instance is shared by every row and is attached to each grid as it is
     * bound.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            // Empty entries come from the comma split. For example, "a.png,,b.png" gives a middle
            // "" that shows the share logo.
            if(s!=null&&!"".equals(s)){
                Picasso.with(context).load(s).placeholder(R.drawable.loading).error(R.drawable.a_no_photo_01165).into(imageView);
            }else{
                Picasso.with(context).load(Util.HeadImgUrl+"ic_share_logo.png").placeholder(R.drawable.loading).error(R.drawable.a_no_photo_01165).into(imageView);
            }
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

    };

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // mContext is taken from the parent here, so it stays null until the first row view has
        // been created.
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_news_item_01160, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, Session itemData) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            // "u1,u2" gives two grid images, and a string with no comma gives one. An empty
            // head-picture string gives [""], which the image adapter turns into the share logo.
            final String[] urls = itemData.getHeadpic().split(",");
            List<String> list = new ArrayList<>();
            for (int i=0; i<urls.length;i++){
                list.add(urls[i]);
            }
            // The shared adapter is set on every bind because recycled holders reach this method
            // again with a different item.
            myHolder.userHead.setAdapter(mAdapter);
            myHolder.userHead.setImagesData(list);
            myHolder.userName.setText(itemData.getName());
            myHolder.content.setText(itemData.getContent());
            // Both views are hidden on every bind, whatever the Session holds, so a recycled row
            // never shows them.
            myHolder.tv_noread.setVisibility(View.GONE);
            myHolder.tv_time.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the view
     * tree again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private NineGridImageView userHead;
        private TextView userName;
        private TextView content;
        private TextView tv_noread;
        private TextView tv_time;

        public MyHolder(View itemView) {
            super(itemView);

            userHead = (NineGridImageView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            content = (TextView) itemView.findViewById(R.id.content);
            tv_noread = (TextView) itemView.findViewById(R.id.tv_noread);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
