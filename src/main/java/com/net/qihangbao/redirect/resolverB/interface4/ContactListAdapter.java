/*
 * Shows ContactInfo rows, each with a name, the first phone number and a check box, plus a letter
 * header above the first row of each first-letter group. getView recycles row views through a
 * ViewHolder stored in each view's tag. It calls getPositionForSection to decide whether the row
 * heads its group. The adapter reads its own objects field instead of ArrayAdapter's list, so
 * setObjects changes the data that getCount, getItem and getView use.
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
import com.net.qihangbao.redirect.resolverB.getset.ContactInfo;

import java.util.List;

/**
 * 联系人列表适配器
 */

public class ContactListAdapter extends ArrayAdapter<ContactInfo> {
    private Context context;
    private List<ContactInfo> objects;

    private class ViewHolder {
        LinearLayout ll_catalog;
        TextView tv_catalog;
        CheckBox checkBox;
        ImageView headPic;
        TextView realName;
        TextView phoneNo;
    }

    public ContactListAdapter(@NonNull Context context, int resource, @NonNull List<ContactInfo> objects) {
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
        // Row ids are simply positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Nullable
    @Override
    public ContactInfo getItem(int position) {
        return objects.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A new row is inflated with a null parent, so it takes no layout params from the list. A
        // recycled row reuses the holder in its tag and skips the six findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.layout_contactlist_item_01202, null);
            holder.ll_catalog = (LinearLayout) v.findViewById(R.id.ll_layout_contactlist_catalog);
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

        ContactInfo contactInfo = objects.get(position);
        if (contactInfo != null) {
            holder.realName.setText(contactInfo.getName());
            // Only the first mobile number is shown, so getMobile must return an array with at
            // least one entry.
            holder.phoneNo.setText(contactInfo.getMobile()[0]);

            // Both branches set the box, because a recycled row may still show the previous item's
            // check state.
            if (contactInfo.isCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Only the first row with a given letter shows the catalog header. For letters a, a,
            // b, rows 0 and 2 show headers A and B, and row 1 hides its header. Each call scans
            // from the top, so the list must already be grouped by letter for headers to appear
            // once per group.
            if (position == this.getPositionForSection(contactInfo.getFirstLetter())) {
                holder.ll_catalog.setVisibility(View.VISIBLE);
                holder.tv_catalog.setText(contactInfo.getFirstLetter().toUpperCase());
            } else {
                holder.ll_catalog.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * 获取第一次出现该首字母的位置索引
     */
    public int getPositionForSection(String section) {
        // Compares letters ignoring case and returns -1 when no row has that letter. The section
        // argument must not be null.
        for (int i = 0; i < getCount(); i++) {
            ContactInfo sortModel = objects.get(i);
            String sortStr = sortModel.getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Swaps the list without refreshing the view; the new data appears on the adapter's next
     * redraw, such as after notifyDataSetChanged.
     */
    public void setObjects(List<ContactInfo> objects) {
        this.objects = objects;
    }
}
