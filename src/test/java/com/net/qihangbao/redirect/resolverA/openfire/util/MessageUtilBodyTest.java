package com.net.qihangbao.redirect.resolverA.openfire.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.redirect.resolverA.im.smack.MessageManager;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.OfflineMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.standin.server.StandInServer;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The 卍-joined message bodies: what MessageUtil composes for each kind of message is what
 * MessageManager parses on the other phone (sent without a connection, the body is read from the
 * kept stanza and handed to the listener).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilBodyTest {

    private static StandInServer server;
    private String a, b;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    @Before
    public void offline() {
        SmackManager.getInstance().logout();
        a = server.addUser("1392" + System.nanoTime() % 10000000, "pw", "甲");
        b = server.addUser("1393" + System.nanoTime() % 10000000, "pw", "乙");
    }

    /** The body of the next message A's phone kept for sending. */
    private String composed() throws Exception {
        Jobs.await(() -> LitePal.where("userid = ?", a).findFirst(OfflineMsg.class) != null);
        OfflineMsg kept = LitePal.where("userid = ?", a).order("id").findFirst(OfflineMsg.class);
        kept.delete();
        Matcher m = Pattern.compile("<body>(.*?)</body>", Pattern.DOTALL).matcher(kept.getStanza());
        assertTrue(m.find());
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** Hands the body to B's listener as the server delivers it (subject = the group for group messages). */
    private void deliver(String body, String group) {
        Jobs.signIn(b, "乙", "", "pw");
        Message m = new Message(b + "@host", Message.Type.chat);
        m.setFrom(a + "@host/Smack");
        if (group != null) m.setSubject(group);
        m.setBody(body);
        new MessageManager().processMessage(m, true);
    }

    private Msg received(String type) {
        return LitePal.where("fromUser = ? and toUser = ? and type = ?", a, b, type).findFirst(Msg.class);
    }

    private String preview() {
        return LitePal.where("is_group = '0' and from = ? and message_id = ?", a, b).findFirst(Session.class).getContent();
    }

    private void asA() {
        Jobs.signIn(a, "甲", "", "pw");
    }

    @Test
    public void eachKindOfMessageIsReadAsItWasWritten() throws Exception {
        asA();
        MessageUtil.sendMsgText("你好@!@@" + b, b, "乙", "", "0", a, "甲", "");
        String text = composed();
        assertEquals("你好@!@@" + b + "卍chat_text卍", text.substring(0, text.indexOf("卍chat_text卍") + 11));
        assertTrue(text.endsWith("卍甲卍"));  // nickname, then an empty avatar
        deliver(text, null);
        assertEquals("甲", received("chat_text").getBak1());
        assertEquals("你好", preview());  // the @ marker is not shown

        asA();
        MessageUtil.sendMsgImg(new String[]{"http://h/img/p.jpg"}, b, "乙", "", "0", a, "甲", "");
        deliver(composed(), null);
        assertEquals("http://h/img/p.jpg", received("msg_type_imgUrl").getContent());
        assertEquals("[图片]", preview());

        asA();
        File voice = new File(Environment.getExternalStorageDirectory(), "v" + a + ".amr");
        Files.write(voice.toPath(), new byte[]{7, 8, 9});
        MessageUtil.sendMsgVoice(voice.getPath() + ":3200", b, "乙", "", "0", a, "甲", "");
        String body = composed();
        voice.delete();
        deliver(body, null);
        assertEquals(voice.getPath() + ":3200", received("msg_type_voice").getContent());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(voice.toPath()));  // the audio travels in the body
        assertEquals("[语音]", preview());

        asA();
        MessageUtil.sendMsgVideo("v1$$http://h/c.png$$12", b, "乙", "", "0", a, "甲", "");
        deliver(composed(), null);
        assertEquals("v1", received("msg_type_video").getContent());
        assertEquals("http://h/c.png", received("msg_type_video").getBak3());

        asA();
        MessageUtil.sendMingPian("10001", "丙", "http://h/b.png", b, "乙", "", "0", a, "甲", "");
        deliver(composed(), null);
        Msg card = received("ming_Pian");
        assertEquals("10001", card.getContent());
        assertEquals("丙", card.getBak3());
        assertEquals("http://h/b.png", card.getBak4());
        assertEquals("[名片]", preview());

        asA();
        MessageUtil.sendMsgGif(new String[]{"dongtu/1.gif"}, b, "乙", "", "0", a, "甲", "");
        deliver(composed(), null);
        assertEquals("dongtu/1.gif", received("msg_type_doutu").getContent());
        assertEquals("[动态图片]", preview());

        asA();
        MessageUtil.chuoYiChuo("出来", b, "乙", "", "0", a, "甲", "");
        deliver(composed(), null);
        assertEquals("出来", received("chuo_Yi_Chuo").getContent());
        assertEquals("[戳一戳]", preview());
    }

    /** In a group, "ids卍卍text" @-mentions the ids: the text is shown without them and the mentioned member is told. */
    @Test
    public void aGroupTextMentionsByIdsBeforeTheDoubleMark() throws Exception {
        asA();
        MessageUtil.sendMsgTextGroup(b + "卍卍@乙 开会", "20009", "群", "", "0", a, "甲", "");
        assertEquals("@乙 开会", LitePal.where("groupId = '20009' and groupfrom = ?", a).findFirst(GroupMsg.class).getGroupContent());
        deliver(composed(), "20009");
        GroupMsg got = LitePal.where("groupId = '20009' and groupUserId = ?", b).findFirst(GroupMsg.class);
        assertEquals("@乙 开会", got.getGroupContent());
        assertEquals("甲", got.getGroupNickname());
        assertEquals("1", LitePal.where("is_group = '1' and to = '20009' and message_id = ?", b).findFirst(Session.class).getIsAit());
    }
}
