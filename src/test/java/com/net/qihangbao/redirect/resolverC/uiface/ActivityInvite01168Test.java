package com.net.qihangbao.redirect.resolverC.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Group_manage_01168Test;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 48: the owner approves a pending request to join the group. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInvite01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theOwnerApprovesARequestAndTheApplicantJoins() throws Exception {
        String[] ids = group("13800004801", 1);
        String applicant = StandInServer.shared().addUser("13800004809", "pw", "applicant");
        new UsersManage_01168().addGrouptemp(new String[]{ids[2], applicant, ids[1]});  // member1 invited them

        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800004801");
        manage.findViewById(R.id.group_invite).performClick();
        ActivityInvite01168 screen = next(manage, ActivityInvite01168.class);
        ListView list = screen.findViewById(R.id.invite_list);
        Jobs.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("applicant", ((TextView) row.findViewById(R.id.friendname)).getText().toString());
        assertEquals("member1", ((TextView) row.findViewById(R.id.tv_invite)).getText().toString());
        row.findViewById(R.id.tv_tongyi).performClick();

        Jobs.await(() -> "已同意".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_yitongyi)).getText().toString()));
        String members = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", ids[2]});
        assertTrue(members, members.contains("\"" + applicant + "\""));
    }
}
