package com.net.qihangbao.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.im.smack.MyIQProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server side of chat: prosody plus the stand-in's component, driven with plain Smack and the app's GroupIQ. */
public class XmppComponentTest {

    private static final String NS = "http://jabber.org/protocol/";
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        Base64.setEncoder(new Base64.Encoder() {  // the app sets an android.util.Base64 one; this is a plain JVM
            public byte[] decode(String s) {
                return java.util.Base64.getDecoder().decode(s);
            }

            public byte[] decode(byte[] b, int off, int len) {
                return java.util.Base64.getDecoder().decode(Arrays.copyOfRange(b, off, off + len));
            }

            public String encodeToString(byte[] b, int off, int len) {
                return java.util.Base64.getEncoder().encodeToString(Arrays.copyOfRange(b, off, off + len));
            }

            public byte[] encode(byte[] b, int off, int len) {
                return java.util.Base64.getEncoder().encode(Arrays.copyOfRange(b, off, off + len));
            }
        });
        ProviderManager.addIQProvider("query", NS + "chatgroup#creategroup", new MyIQProvider());
        server = StandInServer.start(0);
        assertTrue("prosody (stubs/xmpp/prosody.sh) and the component", server.awaitXmpp(15000));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void singleChatIqReachesThePeerAsAChatMessageFromTheSender() throws Exception {
        String a = server.addUser("13900000001", "pw-a", "A"), b = server.addUser("13900000002", "pw-b", "B");
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection ca = login(a, "pw-a", null);
        ca.sendStanza(iq("singleChat#sendmessage", "from", a + "@" + XmppComponent.DOMAIN, "to", b + "@" + XmppComponent.DOMAIN, "body", "hi卍chat_text"));
        XMPPTCPConnection cb = login(b, "pw-b", inbox);  // B was offline: prosody kept it

        Message m = inbox.poll(5, TimeUnit.SECONDS);
        assertEquals(a + "@" + XmppComponent.DOMAIN, m.getFrom());
        assertEquals("hi卍chat_text", m.getBody());
        assertNull(m.getSubject());
        ca.disconnect();
        cb.disconnect();
    }

    @Test
    public void creategroupAnswersResAndGroupMessagesFanOutToTheOthersUnlessMuted() throws Exception {
        String a = server.addUser("13900000011", "pw-a", "A"), b = server.addUser("13900000012", "pw-b", "B"),
                c = server.addUser("13900000013", "pw-c", "C");
        BlockingQueue<Message> bInbox = new LinkedBlockingQueue<>(), cInbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection ca = login(a, "pw-a", null), cb = login(b, "pw-b", bInbox), cc = login(c, "pw-c", cInbox);

        GroupIQ res = ca.createPacketCollectorAndSend(iq("chatgroup#creategroup", "userIds", a + "," + b + "," + c)).nextResultOrThrow();
        String group = JSON.parseArray(res.getMap().get("res")).getJSONObject(0).getString("id");
        assertEquals(group, bInbox.poll(5, TimeUnit.SECONDS).getSubject());  // the joingroup notice
        assertTrue(cInbox.poll(5, TimeUnit.SECONDS).getBody().contains("卍joingroup卍"));

        ca.sendStanza(iq("chatgroup#sendmessage", "groupId", group, "userId", a, "body", "yo卍chat_text"));
        for (BlockingQueue<Message> inbox : Arrays.asList(bInbox, cInbox)) {
            Message m = inbox.poll(5, TimeUnit.SECONDS);
            assertEquals(group, m.getSubject());
            assertEquals(a + "@" + XmppComponent.DOMAIN, m.getFrom());
        }

        ca.createPacketCollectorAndSend(iq("chatgroup#Onlyforbiddenmumber", "userId", b + ":1", "groupId", group, "type", "0")).nextResultOrThrow();
        assertTrue(bInbox.poll(5, TimeUnit.SECONDS).getBody().startsWith("1卍Onlyforbiddenmumber卍"));
        IQ refused = cb.createPacketCollectorAndSend(iq("chatgroup#sendmessage", "groupId", group, "userId", b, "body", "x")).nextResult();
        assertEquals(IQ.Type.error, refused.getType());
        assertNull(cInbox.poll(1, TimeUnit.SECONDS));
        for (XMPPTCPConnection x : Arrays.asList(ca, cb, cc)) x.disconnect();
    }

    private static XMPPTCPConnection login(String user, String password, BlockingQueue<Message> inbox) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(XmppComponent.DOMAIN).setHost(XmppComponent.DOMAIN).setPort(5222).setUsernameAndPassword(user, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        if (inbox != null) c.addAsyncStanzaListener(s -> inbox.add((Message) s), new StanzaTypeFilter(Message.class));
        c.connect();
        c.login();
        return c;
    }

    private static GroupIQ iq(String op, String... kv) {
        GroupIQ iq = new GroupIQ("query", NS + op);
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        iq.setMap(map);
        iq.setType(IQ.Type.set);
        iq.setTo("chatgroup." + XmppComponent.DOMAIN);
        return iq;
    }
}
