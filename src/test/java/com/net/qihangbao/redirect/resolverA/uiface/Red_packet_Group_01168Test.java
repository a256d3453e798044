package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 65: a random group red packet from the group chat's "+" panel. */
@RunWith(RobolectricTestRunner.class)
public class Red_packet_Group_01168Test extends ChatServerTest {

    @Test
    public void sendsARandomGroupPacketAndTheServerDebitsTheSender() throws Exception {
        String me = server.addUser("13700006501", "pw", "owner");
        String member = server.addUser("13700006502", "pw", "m1");
        String group = server.createGroup(me, "money group", member);
        server.topUp(me, "30.00");
        Jobs.signIn(me, "owner", "13700006501", "pw");
        assertTrue(SmackManager.getInstance().login(me, "pw"));
        new UsersManage_01168().setPayPwd(new String[]{me, "123456"});

        Intent toChat = new Intent().putExtra("id", group).putExtra("nickname", "money group").putExtra("photo", "").putExtra("is_group", "1");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        chat.findViewById(R.id.tv_more_redpacket).performClick();
        Red_packet_Group_01168 screen = Robolectric.buildActivity(Red_packet_Group_01168.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();

        ((EditText) screen.findViewById(R.id.et_num)).setText("3");
        screen.findViewById(R.id.text2).performClick();  // 改为随机红包
        ((EditText) screen.findViewById(R.id.et_peak_amount)).setText("300.00");  // one share could take it all
        assertFalse(screen.findViewById(R.id.btn_putin_group).isEnabled());
        ((EditText) screen.findViewById(R.id.et_peak_amount)).setText("9.00");
        screen.findViewById(R.id.btn_putin_group).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edit_text_view)).setText("123456");

        Jobs.await(screen::isFinishing);
        assertEquals("21.00", server.balance(me));
        GroupMsg sent = LitePal.where("grouptype = 'redPacket' and groupId = ?", group).findFirst(GroupMsg.class);
        assertEquals("9.00", sent.getRedPackMoney());
        Jobs.await(() -> server.xmppKeeps(member));  // the group's members get it as a chat message
    }
}
