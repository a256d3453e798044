package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;

import java.util.HashMap;

import org.jivesoftware.smack.SmackException;

/**
 * A chat with one peer on the live connection; hands on to Smack's Chat.
 */
public class Chat {

    private final org.jivesoftware.smack.chat.Chat chat;

    Chat(org.jivesoftware.smack.chat.Chat chat) {
        this.chat = chat;
    }

    /**
     * Sends body to the peer. The server stamps the sender, so from is not written; the last
     * argument is not used (callers pass "").
     */
    public void sendMessage(String body, String from, String groupto) throws SmackException.NotConnectedException {
        chat.sendMessage(body);
    }

    /**
     * Sends body to the group to from the user from, as the group message IQ that MessageUtil
     * sends (chatgroup#sendmessage with groupId, userId and body).
     */
    public void sendMessageGroup(String body, String from, String to) throws SmackException.NotConnectedException {
        GroupIQ groupIQ = new GroupIQ("query", "http://jabber.org/protocol/chatgroup#sendmessage");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("groupId", to.split("@")[0]);
        map.put("userId", from.split("@")[0]);
        map.put("body", body);
        groupIQ.setMap(map);
        SmackManager.getInstance().sendIQ(groupIQ);
    }
}
