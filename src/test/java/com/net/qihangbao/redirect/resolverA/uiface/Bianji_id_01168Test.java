package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 62: the owner sets the group number, once. */
@RunWith(RobolectricTestRunner.class)
public class Bianji_id_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static Bianji_id_01168 open(String[] ids) throws Exception {
        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800006201");
        manage.findViewById(R.id.group_chat).performClick();
        return next(manage, Bianji_id_01168.class);
    }

    @Test
    public void theGroupNumberIsSetOnceOnly() throws Exception {
        String[] ids = group("13800006201", 1);
        Bianji_id_01168 screen = open(ids);
        ((EditText) screen.findViewById(R.id.hx_id)).setText("qun12345");
        screen.findViewById(R.id.wancheng).performClick();
        Jobs.await(screen::isFinishing);
        assertEquals("qun12345", Group_manage_01168Test.groupRow(ids[2]).getString("group_ids"));

        Bianji_id_01168 again = open(ids);
        ((EditText) again.findViewById(R.id.hx_id)).setText("qun67890");
        again.findViewById(R.id.wancheng).performClick();
        Jobs.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertFalse(again.isFinishing());
        assertEquals("qun12345", Group_manage_01168Test.groupRow(ids[2]).getString("group_ids"));
    }
}
