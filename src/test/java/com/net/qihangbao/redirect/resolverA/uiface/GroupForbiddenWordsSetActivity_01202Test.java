package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.groupIQ;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.otherClient;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Switch;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.redirect.resolverC.uiface.Group_jinyan_01168;
import com.net.qihangbao.standin.server.StandInServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 56: the owner mutes one member, or everyone; a muted member's group messages are refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupForbiddenWordsSetActivity_01202Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static GroupForbiddenWordsSetActivity_01202 openMuting(String[] ids, String phone) throws Exception {
        signIn(ids[0], phone);
        chatLogin(ids[0], phone);
        GroupDetailActivity detail = openDetail(ids[ids.length - 1]);
        detail.findViewById(R.id.group_forbidden_row).performClick();
        return next(detail, GroupForbiddenWordsSetActivity_01202.class);
    }

    /** Whether the member's group message (sent as the app sends it) was accepted by the server. */
    private static boolean sends(XMPPTCPConnection client, String userId, String groupId) throws Exception {
        IQ answer = client.createPacketCollectorAndSend(groupIQ("sendmessage", "groupId", groupId, "userId", userId, "body", "hi卍chat_text卍2026-01-01 08:00:00卍member卍member.png")).nextResult();
        return answer.getType() == IQ.Type.result;
    }

    @Test
    public void theOwnerMutesOneMemberWhoThenCannotSend() throws Exception {
        String[] ids = group("13800005601", 2);
        String b = ids[1], c = ids[2], group = ids[3];
        BlockingQueue<Message> bInbox = new LinkedBlockingQueue<>(), cInbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection bClient = otherClient(b, phone("13800005601", 1), bInbox);
        XMPPTCPConnection cClient = otherClient(c, phone("13800005601", 2), cInbox);

        GroupForbiddenWordsSetActivity_01202 muting = openMuting(ids, "13800005601");
        muting.findViewById(R.id.groupone_attestation).performClick();
        Group_jinyan_01168 members = next(muting, Group_jinyan_01168.class);
        ListView list = members.findViewById(R.id.listview);
        Jobs.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (b.equals(((Member_01168) list.getAdapter().getItem(i)).getUser_id())) {
                ((Switch) list.getAdapter().getView(i, null, list).findViewById(R.id.sw_stick)).setChecked(true);
            }
        }
        Jobs.await(() -> true);
        members.findViewById(R.id.wancheng).performClick();

        assertTrue(bInbox.poll(5, TimeUnit.SECONDS).getBody().startsWith("1卍Onlyforbiddenmumber卍"));
        assertTrue(!sends(bClient, b, group));
        assertNull(cInbox.poll(1, TimeUnit.SECONDS));
        assertTrue(sends(cClient, c, group));
        assertEquals(group, bInbox.poll(5, TimeUnit.SECONDS).getSubject());
        bClient.disconnect();
        cClient.disconnect();
    }

    @Test
    public void muteAllSilencesMembersButNotTheOwner() throws Exception {
        String[] ids = group("13800005611", 1);
        String b = ids[1], group = ids[2];
        BlockingQueue<Message> bInbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection bClient = otherClient(b, phone("13800005611", 1), bInbox);

        GroupForbiddenWordsSetActivity_01202 muting = openMuting(ids, "13800005611");
        ((Switch) muting.findViewById(R.id.sw_stick)).setChecked(true);
        assertTrue(bInbox.poll(5, TimeUnit.SECONDS).getBody().startsWith("开卍bannedNotice卍"));
        assertTrue(!sends(bClient, b, group));

        muting.findViewById(R.id.groupone_attestation).performClick();  // one-by-one muting waits for mute-all to end
        assertEquals("请先解除全体禁言,才能设置单个成员禁言", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((Switch) muting.findViewById(R.id.sw_stick)).setChecked(false);
        assertTrue(bInbox.poll(5, TimeUnit.SECONDS).getBody().startsWith("关卍bannedNotice卍"));
        assertTrue(sends(bClient, b, group));
        bClient.disconnect();
    }
}
