package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;

/**
 * Receives the messages of a chat: single-chat messages and group messages.
 */
public interface MessageListener {

    void processMessage(Chat chat, Message message);

    void processMessageGroup(Chat chat, MessageGroup group);
}
