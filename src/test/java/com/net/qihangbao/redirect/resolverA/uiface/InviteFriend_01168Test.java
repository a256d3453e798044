package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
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
public class InviteFriend_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 37: 邀请 → 手机联系人 → a contact's 邀请 opens an SMS with the operator's invitation text. */
    @Test
    public void inviteAPhoneContactBySms() throws Exception {
        Jobs.signIn(server.addUser("13910303701", "pw", "三七"), "三七", "13910303701", "pw");
        Jobs.phoneBook("吴一", "13910303702");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(  // the rest MyContacts asks for
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.yaoqing).performClick();
        InviteFriend_01168 invite = Jobs.open(InviteFriend_01168.class);
        invite.findViewById(R.id.ll_wechat).performClick();  // WeChat is not on the device
        Jobs.await(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        invite.findViewById(R.id.ll_phone).performClick();
        MyContacts_01168 contacts = Jobs.open(MyContacts_01168.class);
        ListView list = contacts.findViewById(R.id.fwc);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_yaoqing).performClick();
        InvitePhone_01168 phone = Jobs.open(InvitePhone_01168.class);
        assertEquals("吴一", ((TextView) phone.findViewById(R.id.tv_name)).getText().toString());
        phone.findViewById(R.id.tv_yaoqing).performClick();
        Intent[] sms = new Intent[1];
        Jobs.await(() -> (sms[0] = Shadows.shadowOf(phone).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(sms[0].getAction()));
        assertEquals("smsto:13910303702", sms[0].getDataString());
        assertEquals("我在用启航宝，下载地址：https://app.example/download", sms[0].getStringExtra("sms_body"));
    }
}
