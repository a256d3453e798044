package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 52: the owner publishes the announcement (XMPP modifynoticepic); members read it. */
@RunWith(RobolectricTestRunner.class)
public class Group_gonggao1_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theOwnerPublishesAndAMemberReadsIt() throws Exception {
        String[] ids = group("13800005201", 1);
        signIn(ids[0], "13800005201");
        chatLogin(ids[0], "13800005201");
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_notice_row).performClick();
        Group_gonggao1_01168 notice = next(detail, Group_gonggao1_01168.class);
        notice.findViewById(R.id.wancheng).performClick();
        Group_gonggao2_01168 publish = next(notice, Group_gonggao2_01168.class);
        ((EditText) publish.findViewById(R.id.ed_gonggao)).setText("周六九点集合");
        publish.findViewById(R.id.wancheng).performClick();
        Jobs.await(() -> "周六九点集合".equals(Group_manage_01168Test.groupRow(ids[2]).getString("notice")));

        signIn(ids[1], phone("13800005201", 1));
        detail = openDetail(ids[2]);
        assertEquals("周六九点集合", ((TextView) detail.findViewById(R.id.text_group_notice)).getText().toString());
        detail.findViewById(R.id.group_notice_row).performClick();
        Group_gonggao1_01168 read = next(detail, Group_gonggao1_01168.class);
        Jobs.await(() -> read.findViewById(R.id.lin3).getVisibility() == View.VISIBLE);
        assertEquals("周六九点集合", ((TextView) read.findViewById(R.id.text_notice)).getText().toString());
        assertEquals("owner", ((TextView) read.findViewById(R.id.text_name)).getText().toString());
        assertEquals(View.GONE, read.findViewById(R.id.wancheng).getVisibility());  // members don't edit
    }
}
