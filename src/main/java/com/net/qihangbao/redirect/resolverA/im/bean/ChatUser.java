package com.net.qihangbao.redirect.resolverA.im.bean;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for a chat the user takes part in: its JID, its name (for a room, the room id) and
 * whether it is a multi-user room.
 */
public class ChatUser extends LitePalSupport {

    private String chatJid;
    private String chatName;
    private boolean isMulti;

    public ChatUser(String chatJid, String chatName, boolean isMulti) {
        this.chatJid = chatJid;
        this.chatName = chatName;
        this.isMulti = isMulti;
    }
}
