/*
 * Joins every multi-user chat the user is invited to, using the logged-in nickname and the
 * invitation password. It then registers the room and its message listener, and stores the room as
 * a ChatUser row. Any exception is logged, and the remaining steps are skipped.
 */
package com.net.qihangbao.redirect.resolverA.im.smack;

import com.net.qihangbao.redirect.resolverA.im.bean.ChatUser;
import com.net.qihangbao.redirect.resolverA.im.util.DBHelper;
import com.net.qihangbao.redirect.resolverA.im.util.LoginHelper;
import com.orhanobut.logger.Logger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class MultiChatInvitationListener implements InvitationListener {

    @Override
    public void invitationReceived(XMPPConnection conn, MultiUserChat muc, String inviter, String reason, String password, Message message) {
        try {
            muc.join(LoginHelper.getUser().getNickname(), password);
            SmackMultiChatManager.saveMultiChat(muc);
            SmackListenerManager.addMultiChatMessageListener(muc);
            String jid = muc.getRoom();
            String roomId = jid.substring(0, jid.indexOf("@conference."));
            ChatUser user = new ChatUser(jid, roomId, true);
            DBHelper.getInstance().getSQLiteDB().save(user);
        } catch (Exception e) {
            Logger.e(e, "join multiChat failure on invitationReceived");
        }
    }

}
