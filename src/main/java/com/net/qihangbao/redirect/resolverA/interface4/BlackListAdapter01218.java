/*
 * Shows blacklisted users as rows of black_list_item_01218. Each map supplies a "photo" URL, which
 * Glide loads into a rounded image, and a "nickname" shown as text. Header, footer, positions and
 * clicks come from BaseRecyclerAdapter.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.net.qihangbao.R;

import java.util.Map;

public class BlackListAdapter01218 extends BaseRecyclerAdapter<Map<String, String>> {
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // Stores the context that onBindView passes to Glide and GlideRoundTransform. It is set
        // before any bind, because a holder must be created first.
        mContext = parent.getContext();
        return new MyH(LayoutInflater.from(parent.getContext()).inflate(R.layout.black_list_item_01218, parent, false));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position, Map<String, String> datas) {
        if (holder instanceof MyH) {
            MyH vh = (MyH) holder;
            // asBitmap makes this a bitmap request, which a BitmapTransformation such as
            // GlideRoundTransform needs. Glide.with(mContext) ties the load to that context.
            Glide.with(mContext).load(datas.get("photo")).asBitmap()
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 4)}).into(vh.blackPic);
            vh.blackUsrname.setText(datas.get("nickname"));
        }
    }

    /**
     * Extends the base's inner Holder, so it is itself an inner class bound to an adapter
     * instance.
     */
    class MyH extends Holder {
        private ImageView blackPic;
        private TextView blackUsrname;

        public MyH(View itemView) {
            super(itemView);
            blackPic = itemView.findViewById(R.id.black_pic);
            blackUsrname = itemView.findViewById(R.id.black_usrname);
        }
    }
}
