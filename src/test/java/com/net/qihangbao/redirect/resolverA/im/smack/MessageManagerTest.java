package com.net.qihangbao.redirect.resolverA.im.smack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196Test;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_duihua_01196Test.arrives;
import static com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_duihua_01196Test.conversations;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    private static StandInServer server;
    /** Every notification tone the app started. */
    private final List<ShadowMediaPlayer> tones = new ArrayList<>();

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    @Before
    public void listen() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> tones.add(shadow));
    }

    private static SharedPreferences chatSet() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("chatSet", Context.MODE_PRIVATE);
    }

    private static Session session(String peer, String me) {
        return LitePal.where("is_group = '0' and from = ? and message_id = ?", peer, me).findFirst(Session.class);
    }

    /** A group message (its subject names the group) from one member to another, handled as the chat connection hands it on. */
    private static void arrivesInGroup(String from, String to, String group, String body) {
        org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(to + "@host", org.jivesoftware.smack.packet.Message.Type.chat);
        m.setFrom(from + "@host");
        m.setSubject(group);
        m.setBody(body);
        new MessageManager().processMessage(m, true);
    }

    /** What the status bar shows, after the app's broadcasts have been delivered. */
    private static List<Notification> statusBar() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static boolean vibrated() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return Shadows.shadowOf(vibrator).isVibrating();
    }

    /** Job 17: with sound and vibration on, a message that arrives while the app runs alerts and counts as unread on its row. */
    @Test
    public void anArrivingMessageAlertsAndCountsAsUnread() throws Exception {
        String me = server.addUser("13917000001", "pw", "我"), he = server.addUser("13917000002", "pw", "他");
        Jobs.signIn(me, "我", "13917000001", "pw");
        chatSet().edit().putBoolean("flag_voice_" + me, true).putBoolean("flag_shake_" + me, true).commit();
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        ListView list = conversations(main);
        arrives(he, me, "在吗卍chat_text卍2024-02-01 09:00:00卍他卍");
        arrives(he, me, "[p/1.png]卍chat_text卍2024-02-01 09:00:05卍他卍");
        Jobs.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_noread)).getText().toString());
        assertTrue(vibrated());
        assertEquals(2, tones.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, tones.get(1).getState());
        assertEquals("他", statusBar().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** Unread counts: per conversation; not while that chat is open; cleared when it is opened. */
    @Test
    public void unreadCounting() throws Exception {
        String me = server.addUser("13917000011", "pw", "我"), he = server.addUser("13917000012", "pw", "他"),
                she = server.addUser("13917000013", "pw", "她");
        Jobs.signIn(me, "我", "13917000011", "pw");
        arrives(he, me, "一卍chat_text卍2024-02-01 09:00:00卍他卍");
        arrives(he, me, "http://x/a.jpg卍msg_type_imgUrl卍2024-02-01 09:00:01卍a.jpg卍他卍");
        arrives(she, me, "三卍chat_text卍2024-02-01 09:00:02卍她卍");
        assertEquals(2, session(he, me).getUserUnread());
        assertEquals("[图片]", session(he, me).getContent());
        assertEquals(1, session(she, me).getUserUnread());

        ActivityController<ChatActivity_KF_01196> chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, ChatActivity_KF_01196Test.chatIntent(he, "他")).setup();
        assertEquals(0, session(he, me).getUserUnread());
        arrives(he, me, "四卍chat_text卍2024-02-01 09:00:03卍他卍");  // read as it arrives
        ShadowLooper.idleMainLooper();
        assertEquals(0, session(he, me).getUserUnread());
        assertEquals(3, ((ListView) chat.get().findViewById(R.id.lv_chat)).getAdapter().getCount());
        chat.pause();
        arrives(he, me, "五卍chat_text卍2024-02-01 09:00:04卍他卍");
        assertEquals(1, session(he, me).getUserUnread());
        assertEquals(1, session(she, me).getUserUnread());
    }

    /** Alerts follow the settings in chatSet: a muted conversation and the new-message switch silence them. */
    @Test
    public void alertsFollowTheChatSettings() throws Exception {
        String me = server.addUser("13917000021", "pw", "我"), he = server.addUser("13917000022", "pw", "他"),
                she = server.addUser("13917000023", "pw", "她");
        Jobs.signIn(me, "我", "13917000021", "pw");
        chatSet().edit().putBoolean("flag_voice_" + me, true).putBoolean("mute_" + me + "_" + he, true).commit();
        arrives(he, me, "静音卍chat_text卍2024-02-01 09:00:00卍他卍");
        arrives(he, me, "http://x/a.jpg卍msg_type_imgUrl卍2024-02-01 09:00:01卍a.jpg卍他卍");
        assertEquals(0, tones.size());  // muted: no tone, for a picture as for text
        assertEquals(0, statusBar().size());  // and no status-bar alert
        arrives(she, me, "有声卍chat_text卍2024-02-01 09:00:02卍她卍");
        assertEquals(1, tones.size());
        assertEquals(1, statusBar().size());
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();

        chatSet().edit().putBoolean("flag_newMessage_" + me, false).putBoolean("flag_shake_" + me, true).commit();
        arrives(she, me, "无声卍chat_text卍2024-02-01 09:00:03卍她卍");
        assertEquals(0, statusBar().size());
        assertEquals(1, tones.size());
        assertFalse(vibrated());
        assertEquals(2, session(she, me).getUserUnread());  // still counted
    }

    /** The end of a group's red packet marks that packet only, not every group message. */
    @Test
    public void theEndOfARedPacketMarksThatPacketOnly() {
        String me = server.addUser("13917000031", "pw", "我"), he = server.addUser("13917000032", "pw", "他");
        Jobs.signIn(me, "我", "13917000031", "pw");
        for (String date : new String[]{"R1", "R2"}) {
            GroupMsg packet = new GroupMsg();
            packet.setGrouptype("redPacket");
            packet.setGroupDate(date);
            packet.setRedPackIsRob("0");
            packet.save();
        }
        arrivesInGroup(he, me, "20001", "redPacketEnd卍2024-02-01 09:00:00卍他卍卍R1");
        assertEquals("1", LitePal.where("groupDate = 'R1'").findFirst(GroupMsg.class).getRedPackIsRob());
        assertEquals("0", LitePal.where("groupDate = 'R2'").findFirst(GroupMsg.class).getRedPackIsRob());
    }

    /** A transfer sent without a note (its body ends in an empty field) is kept like any other. */
    @Test
    public void aTransferWithoutANoteIsKept() {
        String me = server.addUser("13917000041", "pw", "我"), he = server.addUser("13917000042", "pw", "他");
        Jobs.signIn(me, "我", "13917000041", "pw");
        arrives(he, me, "T41卍transferMoney卍2024-02-01 09:00:00卍他卍h.png卍转账卍100卍");
        Msg kept = LitePal.where("type = 'transferMoney' and fromUser = ?", he).findFirst(Msg.class);
        assertEquals("100", kept.getBak5());
        assertEquals("", kept.getBak6());
    }

    /** A recall removes the message from its own conversation only, though another chat has one of the same second;
     *  an administrator's recall of a group message this device never stored is still filed. */
    @Test
    public void aRecallRemovesThatConversationsMessageOnly() {
        String me = server.addUser("13917000051", "pw", "我"), he = server.addUser("13917000052", "pw", "他"),
                she = server.addUser("13917000053", "pw", "她");
        Jobs.signIn(me, "我", "13917000051", "pw");
        arrives(he, me, "一卍chat_text卍2024-02-01 09:00:00卍他卍h.png");
        arrives(she, me, "二卍chat_text卍2024-02-01 09:00:00卍她卍s.png");
        arrives(he, me, "他@2024-02-01 09:00:00卍Recall卍2024-02-01 09:00:10卍他卍h.png");
        assertNull(LitePal.where("fromUser = ? and content = '一'", he).findFirst(Msg.class));
        assertNotNull(LitePal.where("fromUser = ? and content = '二'", she).findFirst(Msg.class));

        arrivesInGroup(he, me, "20051", "她@2024-02-01 08:00:00卍messagerecall卍2024-02-01 09:00:20卍他卍h.png");
        assertNotNull(LitePal.where("grouptype = 'messagerecall' and groupId = '20051'").findFirst(GroupMsg.class));
    }
}
