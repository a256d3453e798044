package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.uiface.Add_Friend_01168;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivity_01202Test {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    /** Job 36: 添加朋友 → 手机联系人 lists the address book by pinyin; a picked contact gets the invitation SMS. */
    @Test
    public void browsePhoneContactsAndTextOne() throws Exception {
        StandInServer server = StandInServer.shared();
        Jobs.signIn(server.addUser("13910303601", "pw", "三六"), "三六", "13910303601", "pw");
        Jobs.phoneBook("周九", "13910303602", "陈十", "13910303603");
        Util.smsbody = "";  // no single-contact invitation sent first
        Add_Friend_01168 add = Robolectric.buildActivity(Add_Friend_01168.class).setup().get();
        add.findViewById(R.id.ll_mobile).performClick();
        ContactListActivity_01202 contacts = Jobs.open(ContactListActivity_01202.class);
        ListView list = contacts.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View chen = list.getAdapter().getView(0, null, list);
        assertEquals("陈十", ((TextView) chen.findViewById(R.id.tv_layout_contactlist_item_real_name)).getText().toString());
        list.getOnItemClickListener().onItemClick(list, chen, 0, 0);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.rl_contact_list_selected).getVisibility());
        Jobs.await(() -> !Util.smsbody.isEmpty());  // the screen's own fetch of the share text
        contacts.findViewById(R.id.rl_contact_list_selected).performClick();
        Intent[] sms = new Intent[1];
        Jobs.await(() -> (sms[0] = Shadows.shadowOf(contacts).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(sms[0].getAction()));
        assertEquals("smsto:13910303603", sms[0].getDataString());
        assertEquals("我在用启航宝，下载地址：https://app.example/download", sms[0].getStringExtra("sms_body"));
    }
}
