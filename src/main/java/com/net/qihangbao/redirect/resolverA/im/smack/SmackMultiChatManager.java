package com.net.qihangbao.redirect.resolverA.im.smack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * The rooms the user has joined, by room JID.
 */
public class SmackMultiChatManager {

    private static final Map<String, MultiUserChat> multiChats = new ConcurrentHashMap<String, MultiUserChat>();

    public static void saveMultiChat(MultiUserChat muc) {
        multiChats.put(muc.getRoom(), muc);
    }
}
