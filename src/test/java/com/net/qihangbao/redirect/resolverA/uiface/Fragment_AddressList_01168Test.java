package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Fragment_AddressList_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 30: the contacts tab lists my friends by pinyin under letter headers, with the service contact; a row opens a chat. */
    @Test
    public void contactsTabListsFriendsByPinyin() throws Exception {
        String me = server.addUser("13910300001", "pw", "三零");
        Jobs.befriend(me, server.addUser("13910300002", "pw", "张三"));
        String li = server.addUser("13910300003", "pw", "李四");
        Jobs.befriend(me, li);
        Jobs.signIn(me, "三零", "13910300001", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        View tab = contactsTab(main);
        ListView list = tab.findViewById(R.id.listview);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);  // header + 2 friends
        ListAdapter friends = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View first = friends.getView(0, null, list), second = friends.getView(1, null, list);
        assertEquals("李四", ((TextView) first.findViewById(R.id.friendname)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.catalog)).getText().toString());
        assertEquals("张三", ((TextView) second.findViewById(R.id.friendname)).getText().toString());
        assertEquals("Z", ((TextView) second.findViewById(R.id.catalog)).getText().toString());
        Jobs.await(() -> "客服".equals(((TextView) tab.findViewById(R.id.kf_tv)).getText().toString()));
        Jobs.await(() -> tab.findViewById(R.id.tv_my_team).getVisibility() == View.GONE);  // not a manager
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        list.performItemClick(null, 0, 0);  // the list header opens no chat
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        list.performItemClick(null, 1, 1);  // the first friend row, under the list header
        assertEquals(li, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
        tab.findViewById(R.id.kf_ll).performClick();
        assertEquals("0", Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));  // the service account
    }

    /** Opens the contacts tab of the main screen and returns its view (the list header included). */
    public static View contactsTab(a_Fragment_xianliao_196 main) {
        main.findViewById(R.id.tongxunlu).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_AddressList_01168) return f.getView();
        }
        throw new AssertionError("no contacts tab");
    }
}
