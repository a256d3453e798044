package com.net.qihangbao.redirect.resolverB.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.groupIQ;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.otherClient;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.standin.server.StandInServer;

import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 47: join a group from an invitation link a friend sent; an approval group queues a request instead. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ChatInvite_01165Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static boolean member(String userId, String groupId) {
        return new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", groupId}).contains("\"" + userId + "\"");
    }

    @Test
    public void tapsTheInvitationInTheChatAndJoins() throws Exception {
        String[] ids = group("13800004701", 1);
        String friend = StandInServer.shared().addUser("13800004709", "pw13800004709", "friend");
        Jobs.befriend(ids[0], friend);
        signIn(ids[0], "13800004701");
        chatLogin(ids[0], "13800004701");
        MessageUtil.sendLinkMsgText("邀请你加入群聊", friend, "friend", "", "0", ids[0], "owner", "owner.png", ids[2], "group", "group.png");

        signIn(friend, "13800004709");
        chatLogin(friend, "13800004709");  // the invitation waited on the server
        Jobs.await(() -> LitePal.where("type = 'invite_join_group'").findFirst(Msg.class) != null);
        Intent toChat = new Intent().putExtra("id", ids[0]).putExtra("nickname", "owner").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        Jobs.await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).findViewById(R.id.ll_from_link).performClick();
        Jobs.await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Activity_ChatInvite_01165 invite = next(chat, Activity_ChatInvite_01165.class);
        invite.findViewById(R.id.group_submit).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding_copy).performClick();

        Jobs.await(() -> member(friend, ids[2]));
    }

    @Test
    public void anApprovalGroupQueuesTheRequest() throws Exception {
        String[] ids = group("13800004711", 1);
        new UsersManage_A01165().groupRenZheng(new String[]{ids[2], "1"});
        String stranger = StandInServer.shared().addUser("13800004719", "pw13800004719", "stranger");
        signIn(stranger, "13800004719");
        Intent asTheChatOpensIt = new Intent().putExtra("group_id", ids[2]).putExtra("group_name", "group")
                .putExtra("group_num", ids[2]).putExtra("group_photo", "").putExtra("renzheng", "1").putExtra("is_group", "0");
        Activity_ChatInvite_01165 invite = Robolectric.buildActivity(Activity_ChatInvite_01165.class, asTheChatOpensIt).setup().get();
        invite.findViewById(R.id.group_submit).performClick();

        Jobs.await(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!member(stranger, ids[2]));
        String requests = new UsersManage_01168().requestInternet("memberC01165?mode=A-user-search&mode2=groupRzList", new String[]{ids[0], ids[2]});
        assertTrue(requests, requests.contains("\"" + stranger + "\""));

        XMPPTCPConnection client = otherClient(stranger, "13800004719", new LinkedBlockingQueue<>());  // joining directly is refused
        IQ answer = client.createPacketCollectorAndSend(groupIQ("managegroupmember", "groupId", ids[2], "userId", stranger, "manage", "1", "mainUserId", stranger)).nextResult();
        assertEquals(IQ.Type.error, answer.getType());
        assertTrue(!member(stranger, ids[2]));
        client.disconnect();
    }
}
