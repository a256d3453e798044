package com.net.qihangbao.redirect.resolverA.openfire.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.OfflineMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat between two users of one device (the app holds one connection): A sends through MessageUtil,
 * prosody keeps the message while B is offline, and B's listener stores it once B logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilChatTest extends ChatServerTest {

    private static Msg received(String from, String to) {
        return LitePal.where("fromUser = ? and toUser = ? and isComing = 0", from, to).findFirst(Msg.class);
    }

    @Test
    public void aTextFromAIsStoredByBsListenerAsMsgAndSession() throws Exception {
        String a = server.addUser("13600000301", "pw-a", "Alice"), b = server.addUser("13600000302", "pw-b", "Bob");
        Jobs.chatLogIn(a, "Alice", "13600000301", "pw-a");
        MessageUtil.sendMsgText("hello Bob", b, "Bob", "", "0", a, "Alice", "");
        Jobs.await(() -> server.xmppKeeps(b));

        Jobs.chatLogIn(b, "Bob", "13600000302", "pw-b");
        Jobs.await(() -> received(a, b) != null);
        assertEquals("hello Bob", received(a, b).getContent());
        Session s = LitePal.where("is_group = '0' and from = ? and to = ? and message_id = ?", a, b, b).findFirst(Session.class);
        assertEquals("Alice", s.getName());
        assertEquals("hello Bob", s.getContent());
    }

    @Test
    public void aMessageThatCannotBeSentIsKeptAndSentOnceLoggedInAgain() throws Exception {
        String a = server.addUser("13600000311", "pw-a", "Alice"), b = server.addUser("13600000312", "pw-b", "Bob");
        Jobs.chatLogIn(a, "Alice", "13600000311", "pw-a");
        SmackManager.getInstance().logout();
        MessageUtil.sendMsgText("while offline", b, "Bob", "", "0", a, "Alice", "");
        Jobs.await(() -> LitePal.where("userid = ?", a).findFirst(OfflineMsg.class) != null);
        assertTrue(!server.xmppKeeps(b));

        Jobs.chatLogIn(a, "Alice", "13600000311", "pw-a");
        Jobs.await(() -> server.xmppKeeps(b) && LitePal.where("userid = ?", a).findFirst(OfflineMsg.class) == null);
        Jobs.chatLogIn(b, "Bob", "13600000312", "pw-b");
        Jobs.await(() -> received(a, b) != null);
        assertEquals("while offline", received(a, b).getContent());
    }
}
