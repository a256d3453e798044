package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActvitiyTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 42: a manager opens 我的团队 from the contacts tab and starts a chat with a member he invited. */
    @Test
    public void managerChatsWithATeamMember() throws Exception {
        String manager = "10001";  // the demo account 13800000000, a manager in standin-content.json
        String zhou = server.addUser("13910304201", "pw", "周一"), an = server.addUser("13910304202", "pw", "安二");
        server.setUserFlag(zhou, "inviter_id", manager);
        server.setUserFlag(an, "inviter_id", manager);
        Jobs.signIn(manager, "演示账号", "13800000000", "123456");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        View team = Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.tv_my_team);
        Jobs.await(() -> team.getVisibility() == View.VISIBLE);
        team.performClick();
        MyTeamActvitiy screen = Jobs.open(MyTeamActvitiy.class);
        ListView list = screen.findViewById(R.id.listview);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("周一".equals(((TextView) v.findViewById(R.id.friendname)).getText().toString())) row = i;
        }
        list.performItemClick(null, row, row);
        assertEquals(zhou, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
    }
}
