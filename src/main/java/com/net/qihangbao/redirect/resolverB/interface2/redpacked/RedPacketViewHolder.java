package com.net.qihangbao.redirect.resolverB.interface2.redpacked;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.ButterKnife;

/**
 * The open-red-packet dialog (layout dialog_red_packet): sender avatar and name, greeting, a close
 * button and the 開 button; the views and clicks are bound by RedPacketViewHolder_ViewBinding.
 */
public class RedPacketViewHolder {

    ImageView mIvClose;
    ImageView mIvAvatar;
    TextView mTvName;
    TextView mTvMsg;
    ImageView mIvOpen;

    private OnRedPacketDialogClickListener mListener;

    public RedPacketViewHolder(Context context, View view) {
        ButterKnife.bind(this, view);
    }

    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view.getId() == R.id.iv_close) {
            mListener.onCloseClick();
        } else if (view.getId() == R.id.iv_open) {
            mListener.onOpenClick();
        }
    }

    public void setData(RedPacketEntity entity) {
        String avatar = entity.avatar;
        if (avatar != null && !avatar.isEmpty()) {
            ImageLoader.getInstance().displayImage(avatar.contains("http") ? avatar : Util.HeadImgUrl + avatar, mIvAvatar);
        }
        mTvName.setText(entity.name);
        mTvMsg.setText(entity.remark);
    }

    public void setOnRedPacketDialogClickListener(OnRedPacketDialogClickListener listener) {
        mListener = listener;
    }
}
