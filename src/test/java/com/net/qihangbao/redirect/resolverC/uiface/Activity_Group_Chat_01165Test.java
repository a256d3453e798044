package com.net.qihangbao.redirect.resolverC.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.uiface.Fragment_AddressList_01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 46: the contacts tab's 群聊 row lists my groups, and a row opens the group's chat. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Group_Chat_01165Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void listsMyGroupsAndOpensOnesChat() throws Exception {
        String[] ids = group("13800004601", 2);
        StandInServer.shared().createGroup(ids[1], "others", ids[2]);  // not mine
        signIn(ids[0], "13800004601");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.tongxunlu).performClick();
        ShadowLooper.idleMainLooper();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_AddressList_01168) tab = f.getView();
        }
        ListView contacts = tab.findViewById(R.id.listview);
        Jobs.await(() -> contacts.getAdapter() instanceof HeaderViewListAdapter);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.contact_me_item).performClick();
        Activity_Group_Chat_01165 groups = next(main, Activity_Group_Chat_01165.class);

        ListView list = groups.findViewById(R.id.group_chat_list);
        Jobs.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("owner、member1、member2", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        row.findViewById(R.id.group_chat_lin).performClick();
        Intent chat = Shadows.shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity_KF_01196.class.getName(), chat.getComponent().getClassName());
        assertEquals(ids[3], chat.getStringExtra("id"));
        assertEquals("1", chat.getStringExtra("is_group"));
    }
}
