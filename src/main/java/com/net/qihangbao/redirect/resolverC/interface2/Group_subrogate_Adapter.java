/*
 * Lists Member_01168 group members, each row with nickname, avatar and an alphabetical header
 * shown above the first member of each letter. It keeps its own objects list and overrides
 * getCount and getItem to read it, so once setObjects swaps the list, the ArrayAdapter's internal
 * list is not what is displayed. getView binds one member and delegates header decisions to
 * getPositionForSection; members with an empty user_id are hidden inside their row.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.net.qihangbao.classroot.util.Util;

public class Group_subrogate_Adapter extends ArrayAdapter<Member_01168> {
    private DisplayImageOptions options;

    private Context context;
    /**
     * The list actually displayed; setObjects may replace it.
     */
    private List<Member_01168> objects;


    public Group_subrogate_Adapter(@NonNull Context context, int resource, @NonNull List<Member_01168> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;

        // Built once per adapter: images are cached in memory and on disk and decoded as RGB_565,
        // which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Nullable
    @Override
    public Member_01168 getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_subrogate_item, null);
            viewHolder.rel_zong = (RelativeLayout) convertView.findViewById(R.id.rel_zong);
            viewHolder.ll_catalog = (LinearLayout) convertView.findViewById(R.id.ll_layout_contactlist_catalog);
            viewHolder.v_cover = convertView.findViewById(R.id.v_layout_contactlist_cover);
            viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_catalog);
            viewHolder.headPic = (ImageView) convertView.findViewById(R.id.iv_layout_contactlist_item_headpic);
            viewHolder.realName = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_real_name);
            viewHolder.phoneNo = (TextView) convertView.findViewById(R.id.tv_layout_contactlist_item_mobile);
            convertView.setTag(viewHolder);
        } else {
            // Assumes every recycled view came from this adapter and carries a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Member_01168 user = objects.get(position);
        // A null item skips all binding, leaving whatever a recycled row last showed.
        if (user != null) {
            // An empty user_id hides the whole content layout, yet the row itself still occupies a
            // position.
            if ("".equals(user.getUser_id())) {
                viewHolder.rel_zong.setVisibility(View.GONE);
            } else {
                viewHolder.rel_zong.setVisibility(View.VISIBLE);
                viewHolder.realName.setText(user.getNickname());
                // A null photo falls back to a fixed default avatar file under Util.HeadImgUrl; a
                // photo with a scheme is loaded directly; any other value is a path under
                // Util.HeadImgUrl.
                if (user.getPhoto() != null) {
                    if (user.getPhoto().contains("http://") || user.getPhoto().contains("https://")) {
                        ImageLoader.getInstance().displayImage(user.getPhoto(), viewHolder.headPic, options);
                    } else {
                        String url_head =
                                Util.HeadImgUrl + user.getPhoto();
                        ImageLoader.getInstance().displayImage(url_head, viewHolder.headPic, options);
                    }
                } else {
                    String url_head =
                            Util.HeadImgUrl + "nim_avatar_default.png";
                    ImageLoader.getInstance().displayImage(url_head, viewHolder.headPic, options);
                }
                int section = position;
                // The header shows only on the first position whose first letter matches ignoring
                // case. With letters "a", "A", "b", positions 0 and 2 get headers "A" and "B" and
                // position 1 gets none. A member whose letter already appeared earlier, even
                // non-adjacently, gets no header.
                if (section == getPositionForSection(user.getFirstLetter())) {
                    viewHolder.ll_catalog.setVisibility(View.VISIBLE);
                    viewHolder.tv_catalog.setText(user.getFirstLetter().toUpperCase());
                } else {
                    viewHolder.ll_catalog.setVisibility(View.GONE);
                }
                // The cover view is hidden on every bind.
                viewHolder.v_cover.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headPic;
        TextView realName;
        TextView phoneNo;
        LinearLayout ll_catalog;
        View v_cover;
        TextView tv_catalog;
        RelativeLayout rel_zong;
    }

    /**
     * Case-insensitive, whole-string match from the top; returns -1 for a null section or when
     * nothing matches.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            if (section != null && section.equalsIgnoreCase(objects.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so to redraw.
     */
    public void setObjects(List<Member_01168> objects) {
        this.objects = objects;
    }
}
