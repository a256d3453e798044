/*
 * Lists phone contacts grouped by sort letter. Each row shows a name and a phone value, and a
 * letter header appears on the first row of each letter group. The adapter implements
 * SectionIndexer, where a section is the char code of a contact's first sort letter, and getView
 * uses both lookups to decide where headers go. Tapping a row's invite control opens
 * InvitePhone_01168 with the phone and name as extras. The constructor clears the check state of
 * every contact, both in the static isChecked map and on each model.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.SortModel_01168;
import com.net.qihangbao.redirect.resolverA.uiface.InvitePhone_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录
 */
public class InviteAdapter_01168 extends BaseAdapter implements SectionIndexer {
    /**
     * Static, so it is shared by every instance; it is keyed by list position, and init only
     * resets keys 0 to size-1, so keys beyond that keep older values.
     */
    public static final Map<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
    private List<SortModel_01168> list = new ArrayList<SortModel_01168>();
    private Context mContext;
    private DisplayImageOptions options;
    private Handler handler;
    private boolean is_invite = false;

    /**
     * The list must be assigned before init runs, because init iterates it.
     */
    public InviteAdapter_01168(Context mContext, List<SortModel_01168> list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.ic_launcher)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        init();

    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel_01168> list) {
        // The list is replaced without running init again, so new models keep their own check
        // flags and isChecked is left unchanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared holder slot that each getView call sets to the current row's holder.
     */
    private ViewHolder viewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_contacts_item_01168, null);
            viewHolder.photo = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.zm = (LinearLayout) convertView.findViewById(R.id.zm);
            viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            viewHolder.tv_yaoqing = (TextView) convertView.findViewById(R.id.tv_yaoqing);
            viewHolder.tvLetter.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row is assumed to carry a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SortModel_01168 mContent = list.get(position);
        // The section is the first sort letter as a char code, e.g. 'B' gives 66.
        int section = getSectionForPosition(position);

        // A header shows only on the first position of its letter; with letters A, A, B, positions
        // 0 and 2 get headers and position 1 does not.
        if (position == getPositionForSection(section)) {
            viewHolder.zm.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.zm.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.name.setText(this.list.get(position).getUser_name());

        // The field named photo holds the contact's phone value, which is also sent as the "phone"
        // extra.
        viewHolder.photo.setText(this.list.get(position).getFriend_photo());
        viewHolder.tv_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, InvitePhone_01168.class);
                Bundle bundle = new Bundle();
                // Concatenating with "" turns a null value into the text "null" in the extra
                // instead of failing.
                bundle.putString("phone", "" + list.get(position).getFriend_photo());
                bundle.putString("name", "" + list.get(position).getUser_name());
                i.putExtras(bundle);
                mContext.startActivity(i);
            }
        });

        return convertView;
    }

    public static final class ViewHolder {
        private TextView tvLetter;
        private TextView photo;
        private TextView name;
        private LinearLayout zm;
        private RelativeLayout ll;

        public TextView tv_yaoqing;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as an int without changing its case.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Resets check state for positions 0 to size-1, both in the shared map and on each model.
     */
    private void init() {
        for (int i = 0; i < list.size(); i++) {
            isChecked.put(i, false);
            list.get(i).setIs_check(false);
        }
    }

}
