package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.uiface.Fragment_AddressList_01168Test;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactListMatchActivity_01202Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 35: phone contacts who use the app are listed (friend or not) and a stranger can be asked. */
    @Test
    public void matchPhoneContactsAndAskOne() throws Exception {
        String me = server.addUser("13910303501", "pw", "三五");
        String qian = server.addUser("13910303502", "pw", "钱七");
        Jobs.befriend(me, server.addUser("13910303503", "pw", "孙八"));
        Jobs.phoneBook("老钱", "+86 139-1030-3502", "孙八", "13910303503", "路人", "13700000000");
        Jobs.signIn(me, "三五", "13910303501", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.publicservice).performClick();
        ContactListMatchActivity_01202 match = Jobs.open(ContactListMatchActivity_01202.class);
        ListView list = match.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View qianRow = list.getAdapter().getView(0, null, list), sunRow = list.getAdapter().getView(1, null, list);
        assertEquals("手机通讯录: 老钱", ((TextView) qianRow.findViewById(R.id.tv_layout_contactlist_item_real_name)).getText().toString());
        assertEquals("已添加", ((TextView) sunRow.findViewById(R.id.tv_layout_contactlist_item_added)).getText().toString());
        qianRow.findViewById(R.id.tv_layout_contactlist_item_add).performClick();
        Jobs.await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        String requests = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=newFriend", new String[]{qian});
        assertTrue(requests, requests.contains("\"id\":\"" + me + "\""));
    }
}
