package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.phone;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 49: the owner's group settings (join approval, member protection, the group number shown). */
@RunWith(RobolectricTestRunner.class)
public class Group_manage_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    /** The group's row as the group_chat_search request gives it. */
    public static JSONObject groupRow(String groupId) {
        String json = new UsersManage_01168().requestInternet("memberC01165?mode=A-user-search&mode2=group_chat_search", new String[]{"", groupId});
        return JSON.parseArray(json).getJSONObject(0);
    }

    /** The management page, opened from the details page by the owner (ids from group(), phone the owner's). */
    public static Group_manage_01168 openManage(String[] ids, String phone) throws Exception {
        signIn(ids[0], phone);
        GroupDetailActivity detail = openDetail(ids[ids.length - 1]);
        detail.findViewById(R.id.group_manage_row).performClick();
        return next(detail, Group_manage_01168.class);
    }

    @Test
    public void theOwnerTurnsOnApprovalAndMemberProtection() throws Exception {
        String[] ids = group("13800004901", 1);
        Group_manage_01168 manage = openManage(ids, "13800004901");
        String group = ids[2];
        TextView number = manage.findViewById(R.id.text_group_id);
        Jobs.await(() -> group.equals(number.getText().toString()));

        manage.findViewById(R.id.sw_stick).performClick();
        Jobs.await(() -> "1".equals(groupRow(group).getString("is_renzheng")));
        manage.findViewById(R.id.switch2).performClick();
        Jobs.await(() -> "1".equals(groupRow(group).getString("is_protect")));

        manage.findViewById(R.id.back_new).performClick();
        assertEquals(207, Shadows.shadowOf(manage).getResultCode());
        assertEquals("1", Shadows.shadowOf(manage).getResultIntent().getStringExtra("is_renzheng"));
    }

    @Test
    public void onlyTheOwnerMayOpenTheTransferPage() throws Exception {
        String[] ids = group("13800004911", 1);
        new UsersManage_01168().addManagement(new String[]{ids[2], ids[1]});
        signIn(ids[1], phone("13800004911", 1));
        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_manage_row).performClick();
        Group_manage_01168 manage = next(detail, Group_manage_01168.class);

        manage.findViewById(R.id.group_make_over).performClick();
        assertNull(Shadows.shadowOf(manage).getNextStartedActivity());
    }
}
