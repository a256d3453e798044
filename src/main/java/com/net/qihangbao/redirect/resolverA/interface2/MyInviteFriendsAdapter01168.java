/*
 * Shows the invited-friends list, where each row has a nickname, a time and an avatar loaded
 * through GlideImageUtils. getView caches row views in a holder stored as the tag, and it clears
 * the avatar on rows that have no photo so a recycled row does not show the previous friend's
 * image.
 */
package com.net.qihangbao.redirect.resolverA.interface2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

//邀请好友
public class MyInviteFriendsAdapter01168 extends BaseAdapter {
    Context context;
    List<Member_01168> list1;
    String gz_id = "";
    HolderView holderview;
    private DisplayImageOptions options;
    private String group_id = "";
    /**
     * The given list is stored as is, and getView reads it by position.
     */
    public MyInviteFriendsAdapter01168(List<Member_01168> list,Context context){
        this.list1 =list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int i) {
        return list1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup viewGroup) {
        // With no recycled row, a fresh row is inflated and its views are cached in a new holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myinvite_item_01168, null);
            holderview = new HolderView();
            holderview.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderview.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderview.iv_img = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_img);
            holderview.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holderview);
        } else if (convertView.getTag() instanceof HolderView) {
            holderview = (HolderView) convertView.getTag();
        } else {
            holderview = new HolderView();
            holderview.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holderview.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderview.iv_img = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_img);
            holderview.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            convertView.setTag(holderview);
        }
        holderview.tv_name.setText(list1.get(position).getNickname());
        holderview.tv_time.setText(list1.get(position).getTime());
        // The image is loaded only for a non-empty photo. A row with no photo has its image cleared.
        if (!"".equals(list1.get(position).getPhoto())&&list1.get(position).getPhoto() !=null){
            GlideImageUtils.setImageView(context ,list1.get(position).getPhoto() ,holderview.iv_img);
        } else {
            // Clearing cancels any pending Glide request on this view, so a load started for the
            // row's previous position cannot land here later.
            Glide.clear(holderview.iv_img);
            holderview.iv_img.setImageDrawable(null);
        }
        return convertView;
    }
    class HolderView {
        private TextView tv_name;//成员姓名
        private TextView tv_time;
        private SelectableRoundedImageView iv_img;//成员头像
        private LinearLayout ll_item;
    }
}
