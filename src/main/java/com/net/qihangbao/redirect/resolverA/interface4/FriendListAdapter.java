/*
 * ListView adapter for User rows grouped by first letter, showing a name, an avatar and a letter
 * heading above the first row of each group. Section numbers are the char code of a user's first
 * letter, or -1 when it is empty. getView compares a row's section with the first position holding
 * that section to decide whether to show the heading. getFirstPositionByChar gives an index bar
 * the row to jump to for a chosen letter.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;

import java.util.List;

public class FriendListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<User> list;

    public FriendListAdapter(Context context, List<User> city) {
        this.context = context;
        this.list = city;
    }

    /**
     * Keeps the given list reference itself and redraws the whole list.
     */
    public void updateListView(List<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (list == null) {
            return null;
        } else if (position >= list.size()) {
            return null;
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getFirstPositionByChar(String c) {
        // "↑" and "☆" both jump to the top. Any other letter is matched exactly and
        // case-sensitively by a linear search. For first letters ["A","A","B"], "B" gives 2, and
        // "C" gives -1.
        if (c.equals("↑") || c.equals("☆")) {
            return 0;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFirstLetter().equals(c)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final User mContent = list.get(position);
        // A null convertView means a fresh row. Otherwise the cached holder from the tag is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_item, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.friendname);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.mImageView = (SelectableRoundedImageView) convertView.findViewById(R.id.frienduri);
            holder.tvUserId = (TextView) convertView.findViewById(R.id.friend_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(this.list.get(position).getUserName());
        GlideImageUtils.setImageView(context,
                this.list.get(position).getPhoto(),
                holder.mImageView);

        //根据position获取首字母的char ascii值
        int mSection = getSectionForPosition(position);

        //第一次出现该字母时，TextView显示字母
        if (position == getPositionForSection(mSection)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            String mFirstLetter = mContent.getFirstLetter();
            // An empty or null letter is passed to the heading unchanged.
            if (!TextUtils.isEmpty(mFirstLetter)) {
                //判断是否是字母
                if (!isLetterDigitOrChinese(mFirstLetter)) {
                    mFirstLetter = "#";
                } else {
                    char mLetterFist = mFirstLetter.toUpperCase().charAt(0);
                    mFirstLetter = String.valueOf(mLetterFist);
                }
            }
            holder.tvLetter.setText(mFirstLetter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        return convertView;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle,tvUserId;
        SelectableRoundedImageView mImageView;
    }

    @Override
    public Object[] getSections() {
        // No section labels are given. The section numbers used by this adapter are char codes,
        // not indexes into this array.
        return new Object[0];
    }

    //根据item的ascii值来获取第一个child的position
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String mName = list.get(i).getFirstLetter();
            // An empty first letter maps to section -1, here and in
            // getSectionForPosition.
            int mFirst = TextUtils.isEmpty(mName) ? -1 : mName.charAt(0);
            if (mFirst == section) {
                return i;
            }
        }
        return -1;
    }

    //根据position获取对应item的首字母的ascii值
    @Override
    public int getSectionForPosition(int position) {
        String mName = list.get(position).getFirstLetter();
        return TextUtils.isEmpty(mName) ? -1 : mName.charAt(0);
    }

    /**
     * 判断字符串是否只由字母、数字或中文组成
     */
    private boolean isLetterDigitOrChinese(String str) {
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }
}
