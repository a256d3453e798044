package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 64: a red packet to a friend, from the chat's "+" panel (sent on as a chat message); and the amount and pay-password rules. */
@RunWith(RobolectricTestRunner.class)
public class Red_packet_01168Test extends ChatServerTest {

    /** A signed-in sender with a balance and pay password 123456, chatting with a new friend; returns the red packet screen. */
    private Red_packet_01168 openFromChat(String phone, String balance, String[] ids) throws Exception {
        String me = server.addUser(phone, "pw", "sender");
        String friend = server.addUser("1" + phone.substring(1, 10) + "9", "pw", "friend");
        server.topUp(me, balance);
        Jobs.signIn(me, "sender", phone, "pw");
        assertTrue(SmackManager.getInstance().login(me, "pw"));
        new UsersManage_01168().setPayPwd(new String[]{me, "123456"});
        ids[0] = me;
        ids[1] = friend;

        Intent toChat = new Intent().putExtra("id", friend).putExtra("nickname", "friend").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        chat.findViewById(R.id.tv_more_redpacket).performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        Red_packet_01168 screen = Robolectric.buildActivity(Red_packet_01168.class, next).setup().get();
        java.lang.reflect.Field yue = Red_packet_01168.class.getDeclaredField("yue");
        yue.setAccessible(true);
        Jobs.await(() -> balance.equals(yue.get(screen)));  // the balance request has answered
        return screen;
    }

    private static void typePayPassword(String password) {
        PopupWindow popup = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edit_text_view)).setText(password);
    }

    @Test
    public void sendsARedPacketAndTheServerDebitsTheSender() throws Exception {
        String[] ids = new String[2];
        Red_packet_01168 screen = openFromChat("13700006401", "50.00", ids);
        ((EditText) screen.findViewById(R.id.et_peak_amount)).setText("8.80");
        screen.findViewById(R.id.btn_putin).performClick();
        typePayPassword("123456");

        Jobs.await(screen::isFinishing);
        assertEquals("41.20", server.balance(ids[0]));
        Msg sent = LitePal.where("type = 'redPacket' and fromUser = ? and toUser = ?", ids[1], ids[0]).findFirst(Msg.class);
        assertEquals("8.80", sent.getBak5());
        assertEquals("恭喜发财，大吉大利", sent.getBak6());
        Jobs.await(() -> server.xmppKeeps(ids[1]));  // its chat message waits for the friend on the chat server
    }

    @Test
    public void refusesAnAmountOverTheLimitOrTheBalanceOrEmptyAndAWrongPayPassword() throws Exception {
        String[] ids = new String[2];
        Red_packet_01168 screen = openFromChat("13700006402", "20.00", ids);
        EditText amount = screen.findViewById(R.id.et_peak_amount);
        TextView send = screen.findViewById(R.id.btn_putin);

        amount.setText("200.01");
        assertEquals("单个红包金额不可超过200.00元", ((TextView) screen.findViewById(R.id.tv_peak_type)).getText().toString());
        assertFalse(send.isEnabled());
        amount.setText("");
        assertFalse(send.isEnabled());
        amount.setText("0.00");
        assertFalse(send.isEnabled());
        amount.setText("1..");  // not an amount: refused, not a crash
        assertEquals("", amount.getText().toString());

        amount.setText("20.01");
        send.performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        amount.setText("20");
        send.performClick();
        typePayPassword("654321");
        Jobs.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("20.00", server.balance(ids[0]));
    }
}
