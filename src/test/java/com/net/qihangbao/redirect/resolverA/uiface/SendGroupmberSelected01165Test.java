package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverC.uiface.InactiveGroupActivity_01165;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 57: the owner clears inactive members out through the activity bands of the management page. */
@RunWith(RobolectricTestRunner.class)
public class SendGroupmberSelected01165Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void theOwnerRemovesAnInactiveMember() throws Exception {
        String[] ids = group("13800005701", 2);
        Group_manage_01168 manage = Group_manage_01168Test.openManage(ids, "13800005701");
        manage.findViewById(R.id.group_active).performClick();
        InactiveGroupActivity_01165 bands = next(manage, InactiveGroupActivity_01165.class);
        bands.findViewById(R.id.rela).performClick();
        SendGroupmberSelected01165 screen = next(bands, SendGroupmberSelected01165.class);
        ListView list = screen.findViewById(R.id.dis_friendlistview);
        Jobs.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            if (ids[1].equals(((User) list.getAdapter().getItem(i)).getId())) list.performItemClick(null, i, i);
        }
        screen.findViewById(R.id.mHeadRightText).performClick();

        Jobs.await(screen::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        String left = new UsersManage_01168().requestInternet("xl?p0=A-user-search&p1=adminList", new String[]{"", ids[3]});
        assertTrue(left, !left.contains("\"" + ids[1] + "\"") && left.contains("\"" + ids[2] + "\""));
    }

    @Test
    public void onlyTheOwnerOrAnAdminRemovesAndNeverAnAdmin() {
        String[] ids = group("13800005711", 2);
        String group = ids[3];
        assertEquals("{\"status\":\"2\"}", new UsersManage_A01165().delete_Inactive_group_members(new String[]{group, ids[2], ids[1]}));
        new UsersManage_01168().addManagement(new String[]{group, ids[1]});
        assertEquals("{\"status\":\"3\"}", new UsersManage_A01165().delete_Inactive_group_members(new String[]{group, ids[1], ids[0]}));
    }
}
