/*
 * Adapter that shows a list of Member_01168 entries as friend rows with nickname and avatar.
 * Depending on each entry's relation value, a row shows either an accept label or an add label.
 * Tapping accept sends message 2110 with the row position as arg1 to the Handler passed in, and
 * that handler's owner does the follow-up. Count and items are read from the caller's list on
 * every call.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.net.qihangbao.classroot.util.Util;

public class New_Friend_Adapter_01168 extends BaseAdapter {

    private Context context;

    private List<Member_01168> list;
    private List<String> list1;

    /**
     * Shared by all getView calls; each call reassigns it before use, so it holds only the most
     * recent row's views.
     */
    private HolderView holderView = null;

    private Handler handler;
    private DisplayImageOptions options;

    private String s_photo;
    private ListView listview;
    private Intent intent;

    /**
     * Keeps the caller's list reference, so getCount and getView always see that same list.
     */
    public New_Friend_Adapter_01168(Context context, List<Member_01168> list, Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {

        return list.size();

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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // No recycled view: inflate a new row and tag it with its holder.
        if (view == null) {
            holderView = new HolderView();
            // With a null parent the root's layout attributes from the item layout are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.new_friend_item_01168, null);
            holderView.friendname = (TextView) view.findViewById(R.id.friendname);
            holderView.tv_tianjia = (TextView) view.findViewById(R.id.tv_tianjia);
            holderView.tv_jieshou = (TextView) view.findViewById(R.id.tv_jieshou);
            holderView.frienduri = (SelectableRoundedImageView) view.findViewById(R.id.frienduri);
            holderView.frienditem = (LinearLayout) view.findViewById(R.id.frienditem);
            view.setTag(holderView);
        } else if (view.getTag() instanceof HolderView) {
            holderView = (HolderView) view.getTag();
        } else {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.new_friend_item_01168, null);
            holderView.friendname = (TextView) view.findViewById(R.id.friendname);
            holderView.tv_tianjia = (TextView) view.findViewById(R.id.tv_tianjia);
            holderView.tv_jieshou = (TextView) view.findViewById(R.id.tv_jieshou);
            holderView.frienduri = (SelectableRoundedImageView) view.findViewById(R.id.frienduri);
            holderView.frienditem = (LinearLayout) view.findViewById(R.id.frienditem);
            view.setTag(holderView);
        }

        // Relation "0" shows accept and hides add; any other value, including null, shows add.
        if ("0".equals(list.get(position).getRelation())) {
            holderView.tv_tianjia.setVisibility(View.GONE);
            holderView.tv_jieshou.setVisibility(View.VISIBLE);
        } else {
            holderView.tv_tianjia.setVisibility(View.VISIBLE);
            holderView.tv_jieshou.setVisibility(View.GONE);
        }

        // Nickname and photo must be non-null here, since both are dereferenced directly.
        holderView.friendname.setText(list.get(position).getNickname().toString());
        if (list.get(position).getPhoto().contains("http://") || list.get(position).getPhoto().contains("https://")) {
            ImageLoader.getInstance().displayImage(list.get(position).getPhoto(), holderView.frienduri, options);
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUploadUrl + list.get(position).getPhoto(), holderView.frienduri, options);
        }


        // Set again on every bind, so a recycled row posts the position it now shows.
        holderView.tv_jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arg1 carries the row position and arg2 is always 0.
                handler.obtainMessage(2110, position, 0).sendToTarget();
            }
        });


        return view;
    }


    /**
     * Splits on commas and trims each remaining tail, so a piece loses leading spaces but keeps
     * trailing ones: "a, b ,c" gives "a", "b " and "c". An empty string gives one empty piece, and
     * "a," gives "a" and "".
     */
    private List<String> subStringList(String str) {
        List<String> list = new ArrayList<String>();
        int i = 0;

        i = str.indexOf(",");
        while (i != -1) {
            list.add(str.substring(0, i));

            str = str.substring(i + 1).toString().trim();
            i = str.indexOf(",");

        }
        list.add(str.toString().trim());
        return list;
    }

    class HolderView {
        private TextView friendname;
        private TextView tv_tianjia;
        private TextView tv_jieshou;
        private SelectableRoundedImageView frienduri;
        private LinearLayout frienditem;

    }


}
