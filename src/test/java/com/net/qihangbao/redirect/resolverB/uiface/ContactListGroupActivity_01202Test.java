package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 45: a new group from picked friends (XMPP creategroup), and adding to a group that needs approval. */
@RunWith(RobolectricTestRunner.class)
public class ContactListGroupActivity_01202Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = StandInServer.shared();
        assertTrue("prosody and the stand-in's component", server.awaitXmpp(15000));
    }

    /** A signed-in user with friends, logged in to the chat server; returns their ids, the user first. */
    private static String[] signedInWithFriends(String phone, int friends) {
        String[] ids = new String[friends + 1];
        ids[0] = server.addUser(phone, "pw" + phone, "owner");
        for (int i = 1; i <= friends; i++) {
            ids[i] = server.addUser(GroupDetailActivityTest.phone(phone, i), "pw", "friend" + i);
            Jobs.befriend(ids[0], ids[i]);
        }
        Jobs.signIn(ids[0], "owner", phone, "pw" + phone);
        assertTrue(SmackManager.getInstance().login(ids[0], "pw" + phone));
        return ids;
    }

    /** The picker as the chats tab's "发起群聊" opens it, or as a group page opens it for an existing group. */
    private static ContactListGroupActivity_01202 openPicker(Intent intent) throws Exception {
        ContactListGroupActivity_01202 screen = Robolectric.buildActivity(ContactListGroupActivity_01202.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> list.getAdapter() != null);
        return screen;
    }

    private static void pick(ContactListGroupActivity_01202 screen, int position) {
        ListView list = screen.findViewById(R.id.lv_contact_list_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void picksTwoFriendsAndTheGroupIsCreatedWithASession() throws Exception {
        String[] ids = signedInWithFriends("13800004501", 2);
        ContactListGroupActivity_01202 screen = openPicker(new Intent().putExtra("groupid", "0").putExtra("maxselectsize", 20).putExtra("is_renzheng", ""));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_contact_list_selected).getVisibility());  // no confirming an empty pick
        ListView list = screen.findViewById(R.id.lv_contact_list_list);
        View first = list.getAdapter().getView(0, null, list);  // friends without a remark go by their nickname
        assertEquals("friend1", ((TextView) first.findViewById(R.id.tv_layout_contactlist_item_real_name)).getText().toString());
        assertEquals("F", ((TextView) first.findViewById(R.id.tv_layout_contactlist_catalog)).getText().toString());
        pick(screen, 0);
        pick(screen, 1);
        screen.findViewById(R.id.rl_contact_list_selected).performClick();

        Jobs.await(() -> LitePal.where("is_group = '1' and message_id = ?", ids[0]).findFirst(Session.class) != null);
        Session session = LitePal.where("is_group = '1' and message_id = ?", ids[0]).findFirst(Session.class);
        assertEquals("创建群聊", session.getContent());
        assertEquals("owner、friend1、friend2", session.getName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMemberInvitingIntoAnApprovalGroupQueuesARequestInsteadOfAdding() throws Exception {
        String[] ids = signedInWithFriends("13800004511", 1);
        String owner = server.addUser("13800004519", "pw", "boss");
        String group = server.createGroup(owner, "approval", ids[0]);
        new com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165().groupRenZheng(new String[]{group, "1"});

        ContactListGroupActivity_01202 screen = openPicker(new Intent().putExtra("groupid", group)
                .putExtra("my_type", "0").putExtra("is_renzheng", "1"));
        pick(screen, 0);
        screen.findViewById(R.id.rl_contact_list_selected).performClick();

        Jobs.await(screen::isFinishing);
        assertEquals("已添加到群邀请中，需要管理员审核添加", ShadowToast.getTextOfLatestToast());
        String members = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{owner, group});
        assertTrue(members, !members.contains("\"" + ids[1] + "\""));
        String requests = new UsersManage_01168().requestInternet("memberC01165?mode=A-user-search&mode2=groupRzList", new String[]{owner, group});
        assertTrue(requests, requests.contains("\"" + ids[1] + "\""));
    }
}
