package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 51: a member sets their own name (and contact details) in the group; a save that fails after back shows no popup on the closed screen. */
@RunWith(RobolectricTestRunner.class)
public class Group_message_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void aMemberSetsTheirNameInTheGroup() throws Exception {
        String[] ids = group("13800005101", 1);
        signIn(ids[1], phone("13800005101", 1));
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_nickname_row).performClick();
        Group_message_01168 screen = next(detail, Group_message_01168.class);
        ((EditText) screen.findViewById(R.id.ed_name)).setText("小明");
        ((EditText) screen.findViewById(R.id.ed_phone)).setText("13812345678");
        screen.findViewById(R.id.wancheng).performClick();

        Jobs.await(screen::isFinishing);
        assertEquals(206, Shadows.shadowOf(screen).getResultCode());
        String mine = new UsersManage_01168().requestInternet("memberA01165?p0=A-user-search&p1=group_member_search", new String[]{ids[2], ids[1]});
        assertTrue(mine, mine.contains("\"group_nickname\":\"小明\"") && mine.contains("13812345678"));

        Shadows.shadowOf(detail).receiveResult(screen.getIntent(), 206, Shadows.shadowOf(screen).getResultIntent());
        assertEquals("小明", ((TextView) detail.findViewById(R.id.text_my_nickname)).getText().toString());

        Group_message_01168 again = Robolectric.buildActivity(Group_message_01168.class,  // a group the user is not in: the server refuses the save
                new Intent().putExtra("group_id", "left-" + ids[2])).setup().get();
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) again.findViewById(R.id.ed_name)).setText("小红");
        again.findViewById(R.id.wancheng).performClick();
        again.onBackPressed();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertSame(before, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
