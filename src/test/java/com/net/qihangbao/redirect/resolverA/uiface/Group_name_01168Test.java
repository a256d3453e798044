package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.otherClient;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.im.smack.MessageManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 50: a member renames the group (XMPP modifygroupname); the other members are told. */
@RunWith(RobolectricTestRunner.class)
public class Group_name_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void aMemberRenamesTheGroup() throws Exception {
        String[] ids = group("13800005001", 1);
        BlockingQueue<Message> ownerInbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection owner = otherClient(ids[0], "13800005001", ownerInbox);
        signIn(ids[1], phone("13800005001", 1));
        chatLogin(ids[1], phone("13800005001", 1));
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_name_row).performClick();
        Group_name_01168 screen = next(detail, Group_name_01168.class);
        ((EditText) screen.findViewById(R.id.hx_id)).setText("周末爬山");
        screen.findViewById(R.id.wancheng).performClick();

        Jobs.await(() -> "周末爬山".equals(Group_manage_01168Test.groupRow(ids[2]).getString("name")));
        Message told;  // the other members hear of it
        do told = ownerInbox.poll(15, TimeUnit.SECONDS); while (told != null && !told.getBody().contains("modifygroupname"));
        owner.disconnect();
        assertEquals("周末爬山卍modifygroupname卍member1", told.getBody());
        signIn(ids[0], "13800005001");  // the owner's app files it in the group's conversation
        new MessageManager().processMessage(told, false);
        Session session = LitePal.where("is_group = '1' and to = ? and message_id = ?", ids[2], ids[0]).findFirst(Session.class);
        assertEquals("member1修改群名为周末爬山", session.getContent());
    }
}
