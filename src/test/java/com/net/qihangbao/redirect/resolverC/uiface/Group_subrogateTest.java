package com.net.qihangbao.redirect.resolverC.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.confirm;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168Test;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58: the owner hands the group to a member (XMPP settingadministrator type 2); only the owner can. */
@RunWith(RobolectricTestRunner.class)
public class Group_subrogateTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static String owner(String groupId) {
        String json = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=groupManagement", new String[]{groupId});
        return JSON.parseArray(json).getJSONObject(0).getString("user_id");
    }

    @Test
    public void theOwnerHandsTheGroupToAMember() throws Exception {
        String[] ids = group("13800005801", 2);
        chatLogin(ids[0], "13800005801");
        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800005801");
        manage.findViewById(R.id.group_make_over).performClick();
        Group_subrogate screen = next(manage, Group_subrogate.class);
        ListView list = screen.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (ids[2].equals(((Member_01168) list.getAdapter().getItem(i)).getUser_id())) list.performItemClick(null, i, i);
        }
        confirm();

        Jobs.await(screen::isFinishing);
        Jobs.await(() -> ids[2].equals(owner(ids[3])));
    }

    @Test
    public void anAdministratorCannotTakeTheGroup() throws Exception {
        String[] ids = group("13800005811", 1);
        new UsersManage_01168().addManagement(new String[]{ids[2], ids[1]});
        signIn(ids[1], phone("13800005811", 1));
        chatLogin(ids[1], phone("13800005811", 1));
        new MessageUtil().groupowner(ids[2], ids[1]);
        new MessageUtil().modifygroupname(ids[2], ids[1], "after");  // answered after the transfer attempt
        Jobs.await(() -> "after".equals(Group_manage_01168Test.groupRow(ids[2]).getString("name")));
        assertEquals(ids[0], owner(ids[2]));
    }
}
