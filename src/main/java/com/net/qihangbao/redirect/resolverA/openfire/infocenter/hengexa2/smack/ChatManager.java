package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

/**
 * Creates chats on the live connection; hands on to Smack's ChatManager.
 */
public class ChatManager {

    private final org.jivesoftware.smack.chat.ChatManager chatManager;

    public ChatManager(org.jivesoftware.smack.chat.ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    /**
     * A chat with userJID. Incoming messages reach the listeners SmackManager registered, so the
     * listener argument is not used (callers pass null).
     */
    public Chat createChat(String userJID, MessageListener listener) {
        return new Chat(chatManager.createChat(userJID));
    }
}
