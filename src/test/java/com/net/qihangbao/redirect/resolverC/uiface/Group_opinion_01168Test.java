package com.net.qihangbao.redirect.resolverC.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;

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

/** Job 60: the owner reads the group's feedback box and the list of members who left it. */
@RunWith(RobolectricTestRunner.class)
public class Group_opinion_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theFeedbackBoxAndTheLeaversOfThisGroup() throws Exception {
        String[] ids = group("13800006001", 2);
        String[] other = group("13800006011", 1);
        new UsersManage_01168().complaint(new String[]{ids[1], "1", ids[3], "1", "广告太多"});
        new UsersManage_01168().signOutGroup(new String[]{ids[2], ids[3]});
        new UsersManage_01168().signOutGroup(new String[]{other[1], other[2]});

        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800006001");
        manage.findViewById(R.id.group_opinion).performClick();
        Group_opinion_01168 box = next(manage, Group_opinion_01168.class);
        ListView complaints = box.findViewById(R.id.listview);
        Jobs.await(() -> complaints.getAdapter() != null);
        assertEquals(1, complaints.getAdapter().getCount());
        assertEquals("member1：广告太多", ((TextView) complaints.getAdapter().getView(0, null, complaints).findViewById(R.id.friendname)).getText().toString());

        manage.findViewById(R.id.group_retreat).performClick();
        Group_retreat_01168 leavers = next(manage, Group_retreat_01168.class);
        ListView list = leavers.findViewById(R.id.listview);
        Jobs.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("member2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.friendname)).getText().toString());
    }
}
