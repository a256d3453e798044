/*
 * Listens for a video play-info lookup. It ignores success. On failure it posts a toast with the
 * reason to the UI thread of the adapter's context, which must be an Activity.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.app.Activity;

import com.net.qihangbao.redirect.resolverA.openfire.util.GetPlayInfoResponse;
import com.net.qihangbao.redirect.resolverA.openfire.util.VideoPlayInfoManager;

class ChatAdapterFailListener implements VideoPlayInfoManager.VideoPlayInfoListener {
    final ChatAdapter chatAdapter;

    ChatAdapterFailListener(ChatAdapter adapter) {
        chatAdapter = adapter;
    }

    @Override
    public void onSuccess(GetPlayInfoResponse response) {
    }

    /**
     * runOnUiThread lets onFail be called from any thread. The cast throws ClassCastException when
     * mContext is not an Activity.
     */
    @Override
    public void onFail(int code, String reason) {
        ((Activity) chatAdapter.mContext).runOnUiThread(new ChatAdapterFailToastRunnable(this, reason));
    }
}
