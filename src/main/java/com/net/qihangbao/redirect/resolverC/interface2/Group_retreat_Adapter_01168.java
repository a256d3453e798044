/*
 * Shows members who left a group, each row with nickname, avatar and the formatted leave time plus
 * a fixed suffix. getView reuses rows through the HolderView tag, inflating a new row when the tag
 * is of another type, then reads all fields from the Member_01168 at that position. Avatars come
 * through the shared ImageLoader, with the code choosing between an absolute URL and a path under
 * Util.HeadImgUploadUrl. subStringList is a self-contained comma splitter.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLingqian_redpackage_info_01196;
import com.net.qihangbao.redirect.resolverC.util.TimeUtil;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.net.qihangbao.classroot.util.Util;

public class Group_retreat_Adapter_01168 extends BaseAdapter {
    private Context context;
    /**
     * Reassigned in each getView call before any use, so it always belongs to the row currently
     * being bound.
     */
    private HolderView holderView = null;
    private List<Member_01168> list;
    private List<String> list1;
    private DisplayImageOptions options;
    private String s_photo;
    private Intent intent;
    private ListView listview;

    /**
     * Only this constructor stores the context and list that getCount and getView read.
     */
    public Group_retreat_Adapter_01168(Context context, List<Member_01168> list) {
        this.context = context;
        this.list = list;
    }


    public Group_retreat_Adapter_01168(a_ActivityLingqian_redpackage_info_01196 a_activityLingqian_redpackage_info_01196, ArrayList<Bean_01196> r_list) {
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_retreat_item_01168, null);
            holderView.friendname = (TextView)
                    convertView.findViewById(R.id.friendname);
            holderView.time = (TextView)
                    convertView.findViewById(R.id.time);
            holderView.frienduri = (SelectableRoundedImageView)
                    convertView.findViewById(R.id.frienduri);

            holderView.frienditem = (LinearLayout)
                    convertView.findViewById(R.id.frienditem);
            convertView.setTag(holderView);
        } else {// 取缓存
            // A tag of another type means the view did not come from this adapter, so a new row is
            // inflated instead of casting.
            if (convertView.getTag() instanceof HolderView)
                holderView = (HolderView) convertView.getTag();
            else {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.group_retreat_item_01168,
                        null);
                holderView.friendname = (TextView)
                        convertView.findViewById(R.id.friendname);
                holderView.time = (TextView)
                        convertView.findViewById(R.id.time);
                holderView.frienduri = (SelectableRoundedImageView)
                        convertView.findViewById(R.id.frienduri);

                holderView.frienditem = (LinearLayout)
                        convertView.findViewById(R.id.frienditem);
                convertView.setTag(holderView);
            }
        }
        // The nickname must not be null, since toString is called on it directly.
        holderView.friendname.setText(list.get(position).getNickname().toString());
        if (list.get(position).getPhoto().contains("http://") || list.get(position).getPhoto().contains("https://")) {
            ImageLoader.getInstance().displayImage(list.get(position).getPhoto(), holderView.frienduri, options);
        } else {
            String url_head = Util.HeadImgUploadUrl + list.get(position).getPhoto();
            ImageLoader.getInstance().displayImage(url_head, holderView.frienduri, options);
        }
        // TimeUtil turns the stored time into display text, and a fixed suffix is appended after a
        // space.
        holderView.time.setText(TimeUtil.getCustomStrYesOrOther(list.get(position).getTime())
                + " 退群");
        holderView.frienditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Splits on commas; each remainder is trimmed before the next split, so "x , y" gives ["x ",
     * "y"]. Input with no comma returns just the trimmed input, and a trailing comma ends the list
     * with an empty piece.
     */
    private List<String> subStringList(String string) {
        List<String> list = new ArrayList<>();
        String str = string;
        while (true) {
            int split = str.indexOf(",");
            if (split == -1) {
                list.add(str.toString().trim());
                break;
            }
            list.add(str.substring(0, split));
            str = str.substring(split + 1).toString().trim();
        }
        return list;
    }

    /**
     * Holds the row's views so lookups happen only when a row is inflated.
     */
    class HolderView {
        private TextView friendname;
        private TextView time;
        private SelectableRoundedImageView frienduri;
        private LinearLayout frienditem;

    }


}
