package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 59: copy a group into a new one with the same members, which opens the new group's chat. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Copy_NewGroup_01165Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theCopyHasTheSameMembersAndItsChatOpens() throws Exception {
        String[] ids = group("13800005901", 2);
        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800005901");
        manage.findViewById(R.id.group_copy).performClick();
        Activity_Copy_NewGroup_01165 copy = next(manage, Activity_Copy_NewGroup_01165.class);
        copy.findViewById(R.id.group_submit).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding_copy).performClick();

        Jobs.await(copy::isFinishing);
        Intent chat = Shadows.shadowOf(copy).getNextStartedActivity();
        assertEquals(ChatActivity_KF_01196.class.getName(), chat.getComponent().getClassName());
        String newGroup = chat.getStringExtra("id");
        assertNotEquals(ids[3], newGroup);
        String members = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", newGroup});
        for (int i = 0; i < 3; i++) assertTrue(members, members.contains("\"" + ids[i] + "\""));
    }
}
