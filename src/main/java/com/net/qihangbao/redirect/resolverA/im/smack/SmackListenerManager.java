package com.net.qihangbao.redirect.resolverA.im.smack;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Registers the app's message listeners on joined rooms.
 */
public class SmackListenerManager {

    public static void addMultiChatMessageListener(MultiUserChat muc) {
        muc.addMessageListener(new MultiChatMessageListener());
    }
}
