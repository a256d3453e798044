package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.standin.server.StandInServer;

import java.util.concurrent.BlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 63: quit a group, or dissolve it as its owner, from the group's details page. The helpers here
 * open the details page as the group chat does; the tests of the group screens reached from it use them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** A group of an owner and members (all friends of the owner); ids[0] is the owner, the group id is last. */
    public static String[] group(String phone, int members) {
        StandInServer server = StandInServer.shared();
        String[] ids = new String[members + 2];
        ids[0] = server.addUser(phone, "pw" + phone, "owner");
        for (int i = 1; i <= members; i++) {
            ids[i] = server.addUser(phone(phone, i), "pw" + phone(phone, i), "member" + i);
            Jobs.befriend(ids[0], ids[i]);
        }
        String[] others = java.util.Arrays.copyOfRange(ids, 1, members + 1);
        ids[members + 1] = server.createGroup(ids[0], "", others);
        return ids;
    }

    /** The phone of member i of the group made by group(ownerPhone, ...); 0 is the owner. */
    public static String phone(String ownerPhone, int i) {
        return i == 0 ? ownerPhone : "136" + ownerPhone.substring(3, 10) + i;
    }

    /** Signs in as the user the phone belongs to (group() gives each user the password "pw" + phone). */
    public static void signIn(String userId, String phone) {
        Jobs.signIn(userId, "user" + userId, phone, "pw" + phone);
    }

    /** Logs the user in to the chat server (prosody and the stand-in's component, started once). */
    public static void chatLogin(String userId, String phone) throws Exception {
        assertTrue("prosody and the stand-in's component", StandInServer.shared().awaitXmpp(15000));
        assertTrue(SmackManager.getInstance().login(userId, "pw" + phone));
    }

    /** Another user's chat client (plain Smack), collecting what it receives in inbox. */
    public static XMPPTCPConnection otherClient(String userId, String phone, BlockingQueue<Message> inbox) throws Exception {
        assertTrue("prosody and the stand-in's component", StandInServer.shared().awaitXmpp(15000));
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(Const.XMPP_HOST).setHost(Const.XMPP_HOST).setPort(Const.XMPP_PORT).setUsernameAndPassword(userId, "pw" + phone)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.addAsyncStanzaListener(s -> inbox.add((Message) s), new StanzaTypeFilter(Message.class));
        c.connect();
        c.login();
        return c;
    }

    /** A chatgroup IQ as the app's MessageUtil sends it. */
    public static GroupIQ groupIQ(String op, String... keyValues) {
        GroupIQ iq = new GroupIQ("query", "http://jabber.org/protocol/chatgroup#" + op);
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        iq.setMap(map);
        iq.setType(IQ.Type.set);
        iq.setTo("chatgroup." + Const.XMPP_HOST);
        return iq;
    }

    /** The details page, opened from the group's chat screen, with the group loaded. */
    public static GroupDetailActivity openDetail(String groupId) throws Exception {
        Intent toChat = new Intent().putExtra("id", groupId).putExtra("nickname", "group").putExtra("photo", "").putExtra("is_group", "1");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        chat.findViewById(R.id.iv_chat_detail).performClick();
        GroupDetailActivity detail = next(chat, GroupDetailActivity.class);
        TextView title = detail.findViewById(R.id.text_title);
        Jobs.await(() -> title.getText().toString().startsWith("聊天信息("));
        return detail;
    }

    /** The screen that from started last, built as Android would, and of the expected type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Confirms the page's popup choice (BaseActivity.showPopWindowChoice). */
    public static void confirm() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_msg_sure).performClick();
    }

    private static String members(String groupId) {
        return new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", groupId});
    }

    @Test
    public void aMemberQuitsAndTheGroupGoesOnWithoutThem() throws Exception {
        String[] ids = group("13800006301", 2);
        signIn(ids[1], phone("13800006301", 1));
        chatLogin(ids[1], phone("13800006301", 1));
        GroupDetailActivity detail = openDetail(ids[3]);
        assertEquals("删除并退出", ((TextView) detail.findViewById(R.id.btn_quit)).getText().toString());
        detail.findViewById(R.id.btn_quit).performClick();
        confirm();

        Jobs.await(detail::isFinishing);
        String left = members(ids[3]);
        assertTrue(left, !left.contains("\"" + ids[1] + "\"") && left.contains("\"" + ids[2] + "\""));

        signIn(ids[2], phone("13800006301", 2));  // the others hear of it in the group's session
        chatLogin(ids[2], phone("13800006301", 2));
        Jobs.await(() -> LitePal.where("is_group = '1' and to = ?", ids[3]).findFirst(Session.class) != null);
        assertEquals("“member1”退出了聊天", LitePal.where("is_group = '1' and to = ?", ids[3]).findFirst(Session.class).getContent());
    }

    @Test
    public void theOwnersQuitDissolvesTheGroupForEveryone() throws Exception {
        String[] ids = group("13800006311", 1);
        signIn(ids[0], "13800006311");
        GroupDetailActivity detail = openDetail(ids[2]);
        GridView grid = detail.findViewById(R.id.group_members_grid);
        Jobs.layOut(grid);
        assertEquals("member1", ((TextView) grid.getChildAt(1).findViewById(R.id.member_name)).getText().toString());
        assertEquals("解散群聊", ((TextView) detail.findViewById(R.id.btn_quit)).getText().toString());
        detail.findViewById(R.id.btn_quit).performClick();
        confirm();

        Jobs.await(detail::isFinishing);
        assertEquals("[]", members(ids[2]));
    }
}
