/*
 * Shows group invitations as rows with invitee nickname, inviter, avatar and a state area that
 * either offers an agree button or shows a fixed status label. Each row's agree button first sends
 * the Handler message 211 with the row position. It then starts a UserThread_C01165 "agreeToGroup"
 * request on a new thread with the invitation id and the group id, passing it the same Handler.
 * The group id is fixed at construction, so one adapter serves a single group.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverC.getset.MemberC_01168;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_C01165;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InviteAdapter01168
        extends BaseAdapter {
    Context context;
    List<MemberC_01168> list1;
    /**
     * A shared field reassigned on every getView call; it always refers to the holder of the row
     * being bound.
     */
    HolderView holderview;
    private Handler handler;
    private DisplayImageOptions options;
    String gz_id = "";
    private String group_id = "";


    /**
     * The argument order differs from the other adapters: list first, then context, Handler and
     * group id. The Handler is used both for the click message and by the request.
     */
    public InviteAdapter01168(List<MemberC_01168> list1, Context context,
                              Handler handler, String group_id) {
        super();
        this.list1 = list1;
        this.context = context;
        this.handler = handler;
        this.group_id = group_id;
    }

    @Override
    public int getCount() {
        return list1.size();
    }

    @Override
    public Object getItem(int position) {
        return list1.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.inviteitem_01168, null);

            holderview = new HolderView();
            holderview.friendname = (TextView) convertView
                    .findViewById(R.id.friendname);
            holderview.tv_invite = (TextView) convertView
                    .findViewById(R.id.tv_invite);
            holderview.tv_yitongyi = (TextView) convertView
                    .findViewById(R.id.tv_yitongyi);
            holderview.tv_tongyi = (TextView) convertView
                    .findViewById(R.id.tv_tongyi);
            holderview.frienduri = (SelectableRoundedImageView) convertView
                    .findViewById(R.id.frienduri);
            holderview.frienditem = (LinearLayout) convertView
                    .findViewById(R.id.frienditem);
            convertView.setTag(holderview);
        } else {// 取缓存
            // When the tag is of another type, the recycled view is kept rather than replaced and
            // its children are looked up again, so that view must still contain these ids.
            if (convertView.getTag() instanceof HolderView)
                holderview = (HolderView) convertView.getTag();
            else {
                holderview = new HolderView();
                holderview.friendname = (TextView) convertView
                        .findViewById(R.id.friendname);
                holderview.tv_invite = (TextView) convertView
                        .findViewById(R.id.tv_invite);
                holderview.tv_yitongyi = (TextView) convertView
                        .findViewById(R.id.tv_yitongyi);
                holderview.tv_tongyi = (TextView) convertView
                        .findViewById(R.id.tv_tongyi);

                holderview.frienduri = (SelectableRoundedImageView) convertView
                        .findViewById(R.id.frienduri);
                holderview.frienditem = (LinearLayout) convertView
                        .findViewById(R.id.frienditem);
                convertView.setTag(holderview);
            }
        }
        holderview.friendname.setText(list1.get(position).getNickname());
        holderview.tv_invite.setText(list1.get(position).getInviter());
        // The empty check comes first and tolerates null; a null or empty photo falls back to
        // Util.HeadImgUrl_img.
        if (!"".equals(list1.get(position).getPhoto()) && list1.get(position).getPhoto() != null) {
            // 本地还是网络图片
            if ((list1.get(position).getPhoto()).contains("http:")
                    || (list1.get(position).getPhoto()).contains("https:")) {
                // Matches "http:" or "https:" without slashes, so a value holding either anywhere
                // is used as a full URL; other values are appended to Util.HeadImgUrl.
                ImageLoader.getInstance().displayImage(
                        "" + list1.get(position).getPhoto(),
                        holderview.frienduri, options);
            } else {
                ImageLoader.getInstance().displayImage(
                        Util.HeadImgUrl + list1.get(position).getPhoto(),
                        holderview.frienduri, options);
            }
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl_img,
                    holderview.frienduri, options);
        }

        // State "0" shows the agree button and hides the label; "1" shows one fixed label; any
        // other value, including null, shows a second fixed label.
        if ("0".equals(list1.get(position).getState())) {
            holderview.tv_tongyi.setVisibility(View.VISIBLE);
            holderview.tv_yitongyi.setVisibility(View.GONE);
        } else if ("1".equals(list1.get(position).getState())) {
            holderview.tv_tongyi.setVisibility(View.GONE);
            holderview.tv_yitongyi.setVisibility(View.VISIBLE);
            holderview.tv_yitongyi.setText("已同意");
        } else {
            holderview.tv_tongyi.setVisibility(View.GONE);
            holderview.tv_yitongyi.setVisibility(View.VISIBLE);
            holderview.tv_yitongyi.setText("已过期");
        }
        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row acts on the item it currently shows. The click does not change the row itself; any
        // redraw depends on the Handler.
        holderview.tv_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 211 carries the row position as obj and is sent before the request
                // starts.
                handler.sendMessage(handler.obtainMessage(211, position));
                // Request parameters in order: invitation id, then the group id given at
                // construction.
                String[] strary = {list1.get(position).getId(), group_id};
                LogDetect.send(LogDetect.DataType.specialType, "Aiba_tixianAdapter_01168",
                        "删除过程======");
                UserThread_C01165 u1165 = new UserThread_C01165("agreeToGroup", strary, handler);
                // The request runs on its own thread; the click handler does not wait for it.
                new Thread(u1165.runnable).start();
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views so findViewById runs only when the tag is missing or of another type.
     */
    class HolderView {
        private TextView friendname;
        private TextView tv_invite;
        private TextView tv_yitongyi;
        private TextView tv_tongyi;
        private SelectableRoundedImageView frienduri;
        private LinearLayout frienditem;

    }
}
