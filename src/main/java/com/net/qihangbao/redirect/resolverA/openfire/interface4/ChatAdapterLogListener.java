/*
 * Video play-info listener tied to one chat Msg. On success it only logs that message's content at
 * error level. On failure it posts ChatAdapterLogFailRunnable to the UI thread of the adapter's
 * context, which must be an Activity.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.app.Activity;

import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.util.GetPlayInfoResponse;
import com.net.qihangbao.redirect.resolverA.openfire.util.VideoPlayInfoManager;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

class ChatAdapterLogListener implements VideoPlayInfoManager.VideoPlayInfoListener {
    final ChatAdapter chatAdapter;
    final Msg msg;

    ChatAdapterLogListener(ChatAdapter adapter, Msg msg) {
        chatAdapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onSuccess(GetPlayInfoResponse response) {
        // The response itself is not read, only the bound message's content.
        LogUtils.e("shipin333 " + msg.getContent());
    }

    /**
     * Needs mContext to be an Activity, or the cast throws.
     */
    @Override
    public void onFail(int code, String reason) {
        ((Activity) chatAdapter.mContext).runOnUiThread(new ChatAdapterLogFailRunnable(this, reason));
    }
}
