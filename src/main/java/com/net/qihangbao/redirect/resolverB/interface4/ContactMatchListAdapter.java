/*
 * Lists members matched from the phone's contacts, each with contact name, nickname, avatar and a
 * first-letter header. Each row also shows one of three action states, chosen by the member's
 * grade and relation. Tapping an action button starts a UserThread_01168 on a new thread with
 * Util.userid and the tapped member's id, passing along the Handler given to the constructor. Row
 * views are recycled through a ViewHolder held in each view's tag. The first row of each letter
 * group shows the header, found with getPositionForSection.
 */
package com.net.qihangbao.redirect.resolverB.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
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
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 通讯录匹配列表适配器
 */

public class ContactMatchListAdapter extends ArrayAdapter<Member_01168> {
    private Context context;
    private List<Member_01168> objects;
    private DisplayImageOptions options;
    /**
     * Handed to every UserThread_01168 started from a row's button.
     */
    private Handler mHandler;

    private class ViewHolder {
        LinearLayout ll_catalog;
        TextView tv_catalog;
        CheckBox checkBox;
        ImageView headPic;
        TextView realName;
        TextView nickName;
        TextView added;
        TextView apply;
        TextView add;
    }

    public ContactMatchListAdapter(@NonNull Context context, int resource, @NonNull List<Member_01168> objects, Handler mHandler) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
        // Avatars are cached in memory and on disk and decoded as RGB_565, which uses two bytes
        // per pixel instead of four.
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.mHandler = mHandler;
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
            v = LayoutInflater.from(context).inflate(R.layout.layout_contactlist_match_item_01202, null);
            holder.ll_catalog = (LinearLayout) v.findViewById(R.id.ll_layout_contactlist_catalog);
            holder.tv_catalog = (TextView) v.findViewById(R.id.tv_layout_contactlist_catalog);
            holder.checkBox = (CheckBox) v.findViewById(R.id.iv_layout_contactlist_item_checkbox);
            holder.headPic = (ImageView) v.findViewById(R.id.iv_layout_contactlist_item_headpic);
            holder.realName = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_real_name);
            holder.nickName = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_nick_name);
            holder.added = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_added);
            holder.apply = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_apply);
            holder.add = (TextView) v.findViewById(R.id.tv_layout_contactlist_item_add);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        Member_01168 member = objects.get(position);
        if (member != null) {
            // The contact's real name is prefixed with a fixed label meaning phone contacts.
            holder.realName.setText("手机通讯录: " + member.getReal_name());
            holder.nickName.setText(member.getNickname());

            // Universal Image Loader loads the photo URL into this row's ImageView using the
            // shared options.
            ImageLoader.getInstance().displayImage(member.getUser_photo(), holder.headPic, options);

            String firstLetter = member.getFirstLetter();
            // Grade and relation choose the action. Grade "0" with relation "1" shows the apply
            // button. Grade "0" with any other relation shows the added label reading awaiting
            // approval. Grade "1" shows the label reading already added. Any other grade,
            // including null, shows the add button. Every branch sets the visibility of all three
            // views, because a recycled row keeps the previous member's state.
            if ("0".equals(member.getGrade())) {
                if ("1".equals(member.getRelation())) {
                    holder.added.setVisibility(View.GONE);
                    holder.apply.setVisibility(View.VISIBLE);
                    // The member id is stored in the button's tag, so the listener sends the id of
                    // whichever member this row was last bound to.
                    holder.apply.setTag(member.getUser_id());
                    holder.apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String user_id = (String)v.getTag();
                            // agreeAddFriend receives two arguments: the current user's id and the
                            // member's id.
                            String[] user = {Util.userid, user_id};
                            UserThread_01168 userThread2 = new UserThread_01168("agreeAddFriend", user, mHandler);
                            new Thread(userThread2.runnable).start();
                        }
                    });
                    holder.add.setVisibility(View.GONE);
                } else {
                    holder.added.setVisibility(View.VISIBLE);
                    holder.added.setText("待同意");
                    holder.apply.setVisibility(View.GONE);
                    holder.add.setVisibility(View.GONE);
                }
            } else if ("1".equals(member.getGrade())) {
                holder.added.setVisibility(View.VISIBLE);
                holder.added.setText("已添加");
                holder.apply.setVisibility(View.GONE);
                holder.add.setVisibility(View.GONE);
            } else {
                holder.added.setVisibility(View.GONE);
                holder.apply.setVisibility(View.GONE);
                holder.add.setVisibility(View.VISIBLE);
                holder.add.setTag(member.getUser_id());
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String user_id = (String)v.getTag();
                        // addFriend receives the fixed string "3" as a third argument after the
                        // two ids.
                        String[] user1 = {Util.userid, user_id, "3"};
                        UserThread_01168 userThread1 = new UserThread_01168("addFriend", user1, mHandler);
                        new Thread(userThread1.runnable).start();
                    }
                });
            }

            // The header test uses the first letter read before the branches. For letters a, b, b,
            // the header shows on rows 0 and 1 only.
            if (position == this.getPositionForSection(firstLetter)) {
                holder.ll_catalog.setVisibility(View.VISIBLE);
                holder.tv_catalog.setText(member.getFirstLetter().toUpperCase());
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
        // Returns the first index whose letter matches ignoring case, or -1 if none does. The
        // section argument must be non-null.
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
     * Replaces the list read by getCount, getItem and getView; the view updates on its next
     * redraw.
     */
    public void setObjects(List<Member_01168> objects) {
        this.objects = objects;
    }
}
