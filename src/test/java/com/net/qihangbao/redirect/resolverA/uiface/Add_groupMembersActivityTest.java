package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 54: the owner adds a friend to the group from the details page. */
@RunWith(RobolectricTestRunner.class)
public class Add_groupMembersActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theOwnerAddsAFriendWhoIsNotYetAMember() throws Exception {
        String[] ids = group("13800005401", 1);
        String friend = StandInServer.shared().addUser("13800005409", "pw", "newcomer");
        Jobs.befriend(ids[0], friend);
        signIn(ids[0], "13800005401");
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_add_member).performClick();
        Add_groupMembersActivity screen = next(detail, Add_groupMembersActivity.class);
        ListView list = screen.findViewById(R.id.dis_friendlistview);
        Jobs.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());  // both friends; the member is marked as in the group
        Jobs.layOut(list);                               // the rows are drawn, the member's row disabled
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) names += ((TextView) list.getChildAt(i).findViewById(R.id.dis_friendname)).getText();
        assertTrue(names, names.contains("newcomer"));
        for (int i = 0; i < 2; i++) {
            User u = (User) list.getAdapter().getItem(i);
            assertEquals(u.getId().equals(ids[1]) ? "1" : "0", u.getState());
            if (u.getId().equals(friend)) list.performItemClick(null, i, i);
        }
        screen.findViewById(R.id.mHeadRightText).performClick();

        Jobs.await(screen::isFinishing);
        String members = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", ids[2]});
        assertTrue(members, members.contains("\"" + friend + "\""));
    }
}
