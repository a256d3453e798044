package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverB.uiface.GroupAtPersonActivity_01202;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 53: the owner appoints an administrator from the member picker and removes one; at most 5. */
@RunWith(RobolectricTestRunner.class)
public class Group_setup_administrator_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    /** The group's owner and admins as the admin page loads them. */
    private static String admins(String groupId) {
        return new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=groupManagement", new String[]{groupId});
    }

    private static Group_setup_administrator_01168 openAdmins(String[] ids, String phone) throws Exception {
        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, phone);
        manage.findViewById(R.id.group_administrator).performClick();
        Group_setup_administrator_01168 admins = next(manage, Group_setup_administrator_01168.class);
        ListView list = admins.findViewById(R.id.listview);
        Jobs.await(() -> list.getAdapter() != null);
        return admins;
    }

    @Test
    public void theOwnerAppointsAMemberThenRemovesThem() throws Exception {
        String[] ids = group("13800005301", 2);
        Group_setup_administrator_01168 admins = openAdmins(ids, "13800005301");
        admins.findViewById(R.id.text_add).performClick();
        GroupAtPersonActivity_01202 picker = next(admins, GroupAtPersonActivity_01202.class);
        ListView members = picker.findViewById(R.id.dis_friendlistview);
        Jobs.await(() -> members.getAdapter() != null);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (ids[2].equals(((User) members.getAdapter().getItem(i)).getId())) members.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.mHeadRightText).performClick();
        Jobs.await(picker::isFinishing);
        assertTrue(admins(ids[3]).contains("\"user_id\":\"" + ids[2] + "\""));

        admins = openAdmins(ids, "13800005301");
        admins.findViewById(R.id.bianji).performClick();
        ListView list = admins.findViewById(R.id.listview);
        list.getAdapter().getView(1, null, list).findViewById(R.id.text_remove).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Jobs.await(() -> !admins(ids[3]).contains("\"user_id\":\"" + ids[2] + "\""));
        Util.stu = "0";
    }

    @Test
    public void noMoreThanFiveAdministrators() throws Exception {
        String[] ids = group("13800005311", 6);
        String group = ids[7];
        new UsersManage_01168().addManagement(new String[]{group, ids[1] + "," + ids[2] + "," + ids[3] + "," + ids[4]});
        assertEquals("{\"status\":\"0\"}", new UsersManage_01168().addManagement(new String[]{group, ids[5] + "," + ids[6]}));

        Group_setup_administrator_01168 admins = openAdmins(ids, "13800005311");
        admins.findViewById(R.id.text_add).performClick();
        GroupAtPersonActivity_01202 picker = next(admins, GroupAtPersonActivity_01202.class);
        assertEquals("1", picker.getIntent().getStringExtra("setup_num"));

        new UsersManage_01168().addManagement(new String[]{group, ids[5]});
        admins = openAdmins(ids, "13800005311");
        admins.findViewById(R.id.text_add).performClick();
        assertEquals("最多可设置5名管理员", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(admins).getNextStartedActivity());
    }
}
