package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class New_Friend_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 32: 新的朋友 lists the requests sent to me; I accept one and delete the other. */
    @Test
    public void acceptOneRequestAndDeleteAnother() throws Exception {
        String me = server.addUser("13910303201", "pw", "三二");
        String wang = server.addUser("13910303202", "pw", "王五"), zhao = server.addUser("13910303203", "pw", "赵六");
        OkHttp http = new OkHttp();
        http.requestPostBySyn("xl?p0=A-user-add&p1=addFriend", new String[]{wang, me, "0"});
        http.requestPostBySyn("xl?p0=A-user-add&p1=addFriend", new String[]{zhao, me, "0"});
        Jobs.signIn(me, "三二", "13910303201", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.re_newfriends).performClick();
        New_Friend_01168 screen = Jobs.open(New_Friend_01168.class);
        ListView list = screen.findViewById(R.id.lv);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View wangRow = row(list, "王五");
        assertEquals(View.VISIBLE, wangRow.findViewById(R.id.tv_jieshou).getVisibility());
        wangRow.findViewById(R.id.tv_jieshou).performClick();
        Jobs.await(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        String friends = http.requestPostBySyn("xl?p0=A-user-search&p1=friendList", new String[]{me});
        assertTrue(friends, friends.contains("王五"));

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "赵六"), index(list, "赵六"), 0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Jobs.await(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        String left = http.requestPostBySyn("xl?p0=A-user-search&p1=newFriend", new String[]{me});
        assertTrue(left, !left.contains("赵六"));
    }

    private static int index(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.friendname)).getText().toString())) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    private static View row(ListView list, String name) {
        return list.getAdapter().getView(index(list, name), null, list);
    }
}
