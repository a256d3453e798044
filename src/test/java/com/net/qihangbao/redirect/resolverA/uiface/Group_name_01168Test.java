package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;

import android.widget.EditText;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 50: a member renames the group (XMPP modifygroupname). */
@RunWith(RobolectricTestRunner.class)
public class Group_name_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void aMemberRenamesTheGroup() throws Exception {
        String[] ids = group("13800005001", 1);
        signIn(ids[1], phone("13800005001", 1));
        chatLogin(ids[1], phone("13800005001", 1));
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_name_row).performClick();
        Group_name_01168 screen = next(detail, Group_name_01168.class);
        ((EditText) screen.findViewById(R.id.hx_id)).setText("周末爬山");
        screen.findViewById(R.id.wancheng).performClick();

        Jobs.await(() -> "周末爬山".equals(Group_manage_01168Test.groupRow(ids[2]).getString("name")));
    }
}
