/*
 * Shows group members as rows with a remark name, an avatar loaded through GlideImageUtils, a
 * check box and a first-letter header. Row views are recycled through a ViewHolder held in each
 * view's tag. A member whose state is "1" is drawn with a cover view over the row and a checked
 * box, whatever its own check flag says. getPositionForSection finds the first row for each letter
 * so that only that row shows the header. setObjects replaces the list that getCount, getItem and
 * getView read.
 */
package com.net.qihangbao.redirect.resolverB.interface4;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;

import java.util.List;

/**
 * 联系人列表适配器
 */

public class ContactListGroupAdapter extends ArrayAdapter<Member_01168> {
    private Context context;
    private List<Member_01168> objects;

    private class ViewHolder {
        LinearLayout ll_catalog;
        View v_cover;
        TextView tv_catalog;
        CheckBox checkBox;
        ImageView headPic;
        TextView realName;
        TextView phoneNo;
    }

    public ContactListGroupAdapter(@NonNull Context context, int resource, @NonNull List<Member_01168> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Nullable
    @Override
    public Member_01168 getItem(int position) {
        return objects.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated with a null parent, and its seven subviews are cached in the
            // holder stored in its tag.
            v = LayoutInflater.from(context).inflate(R.layout.layout_contactlist_group_item_01202, null);
            holder.ll_catalog = (LinearLayout) v.findViewById(R.id.ll_layout_contactlist_catalog);
            holder.v_cover = v.findViewById(R.id.v_layout_contactlist_cover);
            holder.tv_catalog = (TextView) v.findViewById(R.id.tv_layout_contactlist_catalog);
            holder.checkBox = (CheckBox) v.findViewById(R.id.iv_layout_contactlist_item_checkbox);
            holder.headPic = (ImageView) v.findViewById(R.id.iv_layout_contactlist_item_headpic);
            holder.realName = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_real_name);
            holder.phoneNo = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_mobile);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        Member_01168 member = objects.get(position);
        if (member != null) {
            holder.realName.setText(member.getRemark_name());

            if (member.isCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Loads this member's photo into the row's ImageView on every bind, including when the
            // row is recycled.
            GlideImageUtils.setImageView(context, member.getUser_photo(), holder.headPic);

            // Only the first row with a given letter shows the header. For letters b, c, c, row 1
            // shows C and row 2 hides its header.
            if (position == this.getPositionForSection(member.getFirstLetter())) {
                holder.ll_catalog.setVisibility(View.VISIBLE);
                holder.tv_catalog.setText(member.getFirstLetter().toUpperCase());
            } else {
                holder.ll_catalog.setVisibility(View.GONE);
            }

            // State "1" takes priority over isCheck: the cover is shown and the box is forced
            // checked, overriding the setting made above. Otherwise the cover is hidden again,
            // because a recycled row may have shown it for an earlier member.
            if ("1".equals(member.getState())) {
                holder.v_cover.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            } else {
                holder.v_cover.setVisibility(View.GONE);

                if (member.isCheck()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        }

        return v;
    }

    /**
     * 获取第一次出现该首字母的位置索引
     */
    public int getPositionForSection(String section) {
        // Scans linearly from the start and returns -1 when no member has the letter. The section
        // argument must be non-null.
        for (int i = 0; i < getCount(); i++) {
            Member_01168 sortModel = objects.get(i);
            String sortStr = sortModel.getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Swaps the backing list without notifying the list view; the change shows on the next redraw.
     */
    public void setObjects(List<Member_01168> objects) {
        this.objects = objects;
    }
}
