package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196Test;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Job 66: a friend's red packet arrives in the chat; opening it grabs the share and shows who got what. */
@RunWith(RobolectricTestRunner.class)
public class Red_packet_fromlook_01168Test extends ChatServerTest {

    /** The bubble of the message that came in (this device also holds the sender's own copy). */
    private static View incoming(ListView messages) {
        for (int i = 0; ; i++) {
            if (((Msg) messages.getAdapter().getItem(i)).getIsComing() == 0) return ChatActivity_KF_01196Test.drawn(messages, i);
        }
    }

    @Test
    public void opensAFriendsRedPacketFromTheChatAndSeesTheGrab() throws Exception {
        String friend = server.addUser("13700006601", "pw", "giver");
        String me = server.addUser("13700006602", "pw", "taker");
        server.topUp(friend, "10.00");
        Jobs.chatLogIn(friend, "giver", "", "pw");  // the friend's app sends the packet, as its red packet screen does (job 64)
        new UsersManage_01168().setPayPwd(new String[]{friend, "123456"});
        String redId = new JSONObject(new UsersManage_01168().outRedBag(
                new String[]{friend, "123456", "6.66", "1", "1", "0", "新年好", "10.00", ""})).getString("id");
        MessageUtil.redPacket(redId, "1", "6.66", "新年好", me, "taker", "", "0", friend, "giver", "");
        Jobs.await(() -> server.xmppKeeps(me));

        Jobs.chatLogIn(me, "taker", "", "pw");  // the chat server hands it to me
        Jobs.await(() -> LitePal.where("type = 'redPacket' and fromUser = ? and toUser = ?", friend, me).findFirst(Msg.class) != null);

        Intent toChat = new Intent().putExtra("id", friend).putExtra("nickname", "giver").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        View bubble = incoming(messages);
        assertEquals("查看红包", ((TextView) bubble.findViewById(R.id.from_wenzi)).getText().toString());
        assertTrue(bubble.findViewById(R.id.from_wenzi).isShown());
        assertFalse(bubble.findViewById(R.id.chatfrom_content).isShown());
        bubble.findViewById(R.id.from_redpacket).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();

        Jobs.await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        Red_packet_fromlook_01168 detail = Robolectric.buildActivity(Red_packet_fromlook_01168.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView summary = detail.findViewById(R.id.text_redpeak);
        Jobs.await(() -> "已领取1/1,共6.66/6.66元".equals(summary.getText().toString()));
        ListView grabs = detail.findViewById(R.id.lv_redpeak);
        assertEquals(1, grabs.getAdapter().getCount());
        Jobs.layOut(grabs);
        assertEquals("6.66", ((TextView) grabs.getChildAt(0).findViewById(R.id.text_money)).getText().toString());
        assertEquals("6.66", server.balance(me));
    }

    /** A group packet is grabbed once per member; random and equal shares add up to its amount. */
    @Test
    public void groupSharesAreGrabbedOncePerMemberAndAddUpToTheAmount() throws Exception {
        String giver = server.addUser("13700006611", "pw", "boss");
        String[] members = {server.addUser("13700006612", "pw", "a"), server.addUser("13700006613", "pw", "b"),
                server.addUser("13700006614", "pw", "c"), server.addUser("13700006615", "pw", "d")};
        String group = server.createGroup(giver, "g", members);
        server.topUp(giver, "20.00");
        new UsersManage_01168().setPayPwd(new String[]{giver, "123456"});
        String random = new JSONObject(new UsersManage_01168().outRedBag(
                new String[]{giver, "123456", "10.00", "3", "0", "0", "", "20.00", ""})).getString("id");
        String equal = new JSONObject(new UsersManage_01168().outRedBag(
                new String[]{giver, "123456", "5.00", "2", "1", "0", "", "10.00", ""})).getString("id");

        Jobs.chatLogIn(giver, "boss", "", "pw");
        MessageUtil.redPacketGroup(random, "3", "10.00", "大吉", group, "g", "", "0", giver, "boss", "");
        Jobs.await(() -> server.xmppKeeps(members[0]));

        // member a opens the random packet in the group chat: state "0" shows the dialog, 開 grabs
        Jobs.chatLogIn(members[0], "a", "", "pw");
        Jobs.await(() -> LitePal.where("grouptype = 'redPacket' and groupUserId = ?", members[0]).findFirst(GroupMsg.class) != null);
        Intent toGroup = new Intent().putExtra("id", group).putExtra("nickname", "g").putExtra("photo", "").putExtra("is_group", "1");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toGroup).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.from_redpacket).performClick();
        Jobs.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();
        Jobs.await(() -> Shadows.shadowOf(chat).peekNextStartedActivity() != null);
        String first = server.balance(members[0]);

        UsersManage_A01165 grab = new UsersManage_A01165();
        grab.inRedBag(new String[]{members[0], random, "1"});  // a second grab by a gets nothing
        for (int i = 1; i < 4; i++) {
            grab.inRedBag(new String[]{members[i], random, "1"});
            grab.inRedBag(new String[]{members[i], equal, "1"});
        }
        assertEquals(first, server.balance(members[0]));
        for (Member_01168 share : new UsersManage_01168().searchGotRed(new String[]{equal})) {
            assertEquals("2.50", share.getMoney());
        }
        assertEquals("0.00", server.balance(members[3]));  // both packets were gone when d came
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        for (String m : members) sum = sum.add(new java.math.BigDecimal(server.balance(m)));
        assertEquals("15.00", sum.toPlainString());  // the random 10.00 and the equal 5.00, to the cent

        Red_packet_fromlook_01168 detail = Robolectric.buildActivity(Red_packet_fromlook_01168.class,
                new Intent().putExtra("red_id", random).putExtra("bak4", "1")).setup().get();
        TextView summary = detail.findViewById(R.id.text_redpeak);
        Jobs.await(() -> "已领取3/3,共10.00/10.00元".equals(summary.getText().toString()));
    }
}
