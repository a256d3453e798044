package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Search_friend_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 31: 添加朋友 → search by phone → the user's profile → 添加到通讯录 stores a request for them. */
    @Test
    public void findAUserByPhoneAndAskThemToBeFriends() throws Exception {
        String me = server.addUser("13910303101", "pw", "三一");
        String target = server.addUser("13910303102", "pw", "目标");
        Jobs.signIn(me, "三一", "13910303101", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.rl_add).performClick();
        Add_Friend_01168 add = Jobs.open(Add_Friend_01168.class);
        add.findViewById(R.id.rl1).performClick();
        Search_friend_01168 search = Jobs.open(Search_friend_01168.class);
        ((EditText) search.findViewById(R.id.hx_id)).setText("13910303102");
        search.findViewById(R.id.lin_phone).performClick();
        His_Details_01165 details = Jobs.open(His_Details_01165.class);
        Button send = details.findViewById(R.id.click_send);
        Jobs.await(() -> "添加到通讯录".equals(send.getText().toString()));
        send.performClick();
        Jobs.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        String requests = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=newFriend", new String[]{target});
        assertTrue(requests, requests.contains("\"id\":\"" + me + "\""));
    }

    /** A search for a number nobody has says so. */
    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        Jobs.signIn(server.addUser("13910303103", "pw", "三三"), "三三", "13910303103", "pw");
        Search_friend_01168 search = Robolectric.buildActivity(Search_friend_01168.class).setup().get();
        ((EditText) search.findViewById(R.id.hx_id)).setText("13910309999");
        search.findViewById(R.id.lin_phone).performClick();
        Jobs.await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Shadows.shadowOf(search).getNextStartedActivity());
    }
}
