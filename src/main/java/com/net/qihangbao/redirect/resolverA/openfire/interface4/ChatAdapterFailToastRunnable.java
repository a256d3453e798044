/*
 * Runnable that ChatAdapterFailListener.onFail posts. It shows a short toast made of a fixed
 * playback-failure message plus the reported reason, using the listener's adapter context.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.widget.Toast;

class ChatAdapterFailToastRunnable implements Runnable {
    final ChatAdapterFailListener listener;
    final String reason;

    ChatAdapterFailToastRunnable(ChatAdapterFailListener listener, String reason) {
        this.listener = listener;
        this.reason = reason;
    }

    @Override
    public void run() {
        // Runs on the UI thread because it arrives through runOnUiThread. String concatenation
        // turns a null reason into the text "null".
        Toast.makeText(listener.chatAdapter.mContext, "播放视频失败: " + reason, Toast.LENGTH_SHORT).show();
    }
}
