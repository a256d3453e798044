package com.net.qihangbao.redirect.resolverA.im.smack;

import android.util.Log;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.OfflineMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;

import java.util.List;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.litepal.LitePal;

/**
 * Owns the one XMPP connection: connects to Const.XMPP_HOST:Const.XMPP_PORT (the XMPP domain is
 * XMPP_HOST too), logs in as the app's user id and registers the app's listeners on it. Sends the
 * custom IQs; a chat message IQ that cannot be sent is kept as OfflineMsg and sent once the
 * connection is logged in again.
 */
public class SmackManager {

    private static final String TAG = "SmackManager";
    private static final String NS_CREATE_GROUP = "http://jabber.org/protocol/chatgroup#creategroup";
    /**
     * Namespaces ending so carry a chat message (singleChat#sendmessage, chatgroup#sendmessage).
     */
    private static final String SEND_MESSAGE = "#sendmessage";

    private static final SmackManager instance = new SmackManager();

    static {
        // Smack's SCRAM-SHA-1 login encodes with Base64, which needs an encoder set.
        Base64.setEncoder(new Base64.Encoder() {
            @Override
            public byte[] decode(String string) {
                return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            }

            @Override
            public byte[] decode(byte[] input, int offset, int length) {
                return android.util.Base64.decode(input, offset, length, android.util.Base64.DEFAULT);
            }

            @Override
            public String encodeToString(byte[] input, int offset, int length) {
                return android.util.Base64.encodeToString(input, offset, length, android.util.Base64.NO_WRAP);
            }

            @Override
            public byte[] encode(byte[] input, int offset, int length) {
                return android.util.Base64.encode(input, offset, length, android.util.Base64.NO_WRAP);
            }
        });
    }

    private volatile XMPPTCPConnection connection;
    private SmackConnectionListener connectionListener;
    /**
     * Guards the kept messages apart from this object's lock, which login holds while the
     * connection's own lock is wanted.
     */
    private final Object offlineLock = new Object();

    /**
     * Sends the kept chat messages whenever the connection is logged in (first login and every
     * reconnection).
     */
    private final AbstractConnectionListener offlineSender = new AbstractConnectionListener() {
        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            try {
                sendOfflineMsgs();
            } catch (SmackException.NotConnectedException e) {
                Log.e(TAG, "kept messages stay until the next login", e);
            }
        }
    };

    private SmackManager() {
    }

    public static SmackManager getInstance() {
        return instance;
    }

    /**
     * Connects and logs in as username (the app's user id) with password, replacing any earlier
     * connection. Blocks on the network: call it off the UI thread.
     *
     * @return whether the user is logged in
     */
    public synchronized boolean login(String username, String password) {
        logout();
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setHost(Const.XMPP_HOST)
                .setPort(Const.XMPP_PORT)
                .setServiceName(Const.XMPP_HOST)
                .setUsernameAndPassword(username, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build();
        XMPPTCPConnection conn = new XMPPTCPConnection(config);
        connectionListener = new SmackConnectionListener(conn);
        conn.addConnectionListener(connectionListener);
        conn.addConnectionListener(offlineSender);
        ChatManager.getInstanceFor(conn).addChatListener(new SmackChatManagerListener());
        ProviderManager.addIQProvider("query", NS_CREATE_GROUP, new MyIQProvider());
        conn.addAsyncStanzaListener(new MyIQListener(), new StanzaTypeFilter(GroupIQ.class));
        MultiUserChatManager.getInstanceFor(conn).addInvitationListener(new MultiChatInvitationListener());
        ReconnectionManager.getInstanceFor(conn).enableAutomaticReconnection();
        connection = conn;
        Utils.xmppConnection = conn;
        Utils.xmppchatmanager = new com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.ChatManager(ChatManager.getInstanceFor(conn));
        try {
            conn.connect();
            conn.login();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "login " + username + " at " + Const.XMPP_HOST + ":" + Const.XMPP_PORT, e);
            return false;
        }
    }

    /**
     * Closes the connection without reconnecting.
     */
    public synchronized void logout() {
        if (connection == null) {
            return;
        }
        connection.removeConnectionListener(connectionListener);
        ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
        connection.disconnect();
        connection = null;
        Utils.xmppConnection = null;
        Utils.xmppchatmanager = null;
    }

    public Chat createChat(String jid) throws SmackException.NotConnectedException {
        XMPPTCPConnection conn = connection;
        if (conn == null) {
            throw new SmackException.NotConnectedException();
        }
        return ChatManager.getInstanceFor(conn).createChat(jid);
    }

    /**
     * Sends iq as a set to the chat group service. A chat message IQ that cannot go out now is
     * kept and sent after the next login; any other IQ then throws.
     */
    public void sendIQ(GroupIQ iq) throws SmackException.NotConnectedException {
        iq.setType(IQ.Type.set);
        iq.setTo("chatgroup." + Const.XMPP_HOST);
        boolean keep = iq.getChildElementNamespace().endsWith(SEND_MESSAGE);
        XMPPTCPConnection conn = connection;
        try {
            if (conn == null || !conn.isAuthenticated()) {
                throw new SmackException.NotConnectedException();
            }
            conn.sendStanza(iq);
        } catch (SmackException.NotConnectedException e) {
            if (!keep) {
                throw e;
            }
            OfflineMsg offlineMsg = new OfflineMsg();
            offlineMsg.setMessageID(iq.getStanzaId());
            offlineMsg.setCreateDate(System.currentTimeMillis() + "");
            offlineMsg.setUserid(Util.userid);
            offlineMsg.setStanza(iq.toXML().toString());
            offlineMsg.save();
        }
    }

    /**
     * Sends the kept messages in the order they were kept, deleting each one sent.
     */
    public void sendOfflineMsgs() throws SmackException.NotConnectedException {
        XMPPTCPConnection conn = connection;
        if (conn == null || !conn.isAuthenticated()) {
            throw new SmackException.NotConnectedException();
        }
        synchronized (offlineLock) {
            List<OfflineMsg> offlineMsgs = LitePal.order("id").find(OfflineMsg.class);
            for (OfflineMsg offlineMsg : offlineMsgs) {
                conn.sendStanza(new StoredStanza(offlineMsg.getStanza()));
                offlineMsg.delete();
            }
        }
    }

    /**
     * Fetches the messages the server kept while the user was offline (XEP-0013) and handles
     * them without sound or vibration. Servers without that feature deliver them by themselves
     * after login.
     */
    public void offlinemes() {
        XMPPTCPConnection conn = connection;
        if (conn == null) {
            return;
        }
        try {
            OfflineMessageManager offlineManager = new OfflineMessageManager(conn);
            if (!offlineManager.supportsFlexibleRetrieval()) {
                return;
            }
            List<Message> messages = offlineManager.getMessages();
            MessageManager messageManager = new MessageManager();
            for (Message message : messages) {
                messageManager.processMessage(message, true);
            }
            offlineManager.deleteMessages();
        } catch (Exception e) {
            Log.e(TAG, "offline messages", e);
        }
    }

    /**
     * A stanza written as the XML it was kept with.
     */
    private static class StoredStanza extends Stanza {
        private final String xml;

        StoredStanza(String xml) {
            this.xml = xml;
        }

        @Override
        public CharSequence toXML() {
            return xml;
        }
    }
}
