package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.im.smack.MessageManager;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 68: a friend's transfer arrives in the chat and is confirmed; and unopened money goes back when it expires. */
@RunWith(RobolectricTestRunner.class)
public class Transfer_OutInfoTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** The friend's app transfers amount to me; returns the transfer id. */
    private static String transfer(String from, String to, String amount) throws Exception {
        Jobs.signIn(from, "payer", "", "pw");
        new UsersManage_01168().setPayPwd(new String[]{from, "123456"});
        return new JSONObject(new UsersManage_01168().outTransferMoney(new String[]{from, "123456", to, amount})).getString("state");
    }

    @Test
    public void confirmsAFriendsTransferFromTheChat() throws Exception {
        String friend = server.addUser("13700006801", "pw", "payer");
        String me = server.addUser("13700006802", "pw", "payee");
        server.topUp(friend, "50.00");
        String id = transfer(friend, me, "12.00");

        Jobs.signIn(me, "payee", "13700006802", "pw");
        Message received = new Message(me + "@127.0.0.1", Message.Type.chat);
        received.setFrom(friend + "@127.0.0.1/Smack");
        received.setBody(id + "卍transferMoney卍2024-01-01 10:00:00卍payer卍卍1卍12.00卍¥12.00");
        new MessageManager().processMessage(received, false);

        Intent toChat = new Intent().putExtra("id", friend).putExtra("nickname", "payer").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.ll_from).performClick();
        Transfer_OutInfo info = Robolectric.buildActivity(Transfer_OutInfo.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView title = info.findViewById(R.id.tiptitle);
        Jobs.await(() -> "待确认收款".equals(title.getText().toString()));
        assertEquals("¥12.00", ((TextView) info.findViewById(R.id.zzmoney)).getText().toString());

        info.findViewById(R.id.querenshoukuan).performClick();
        Jobs.await(() -> "已收款".equals(title.getText().toString()));
        assertEquals("12.00", server.balance(me));
        assertEquals("38.00", server.balance(friend));
    }

    @Test
    public void anUnopenedTransferOrRedPacketIsRefundedWhenItExpires() throws Exception {
        String payer = server.addUser("13700006811", "pw", "payer");
        String payee = server.addUser("13700006812", "pw", "payee");
        server.topUp(payer, "30.00");
        String id = transfer(payer, payee, "10.00");
        new UsersManage_01168().outRedBag(new String[]{payer, "123456", "5.00", "1", "1", "0", "", "20.00", ""});
        assertEquals("15.00", server.balance(payer));

        server.backdateMoney(25L * 3600 * 1000);  // a day has passed, nobody opened them
        Transfer_OutInfo info = Robolectric.buildActivity(Transfer_OutInfo.class,
                new Intent().putExtra("red_id", id).putExtra("toid", payee)).setup().get();
        TextView title = info.findViewById(R.id.tiptitle);
        Jobs.await(() -> "已退回零钱".equals(title.getText().toString()));
        assertEquals("30.00", server.balance(payer));

        Jobs.signIn(payee, "payee", "", "pw");  // too late to confirm
        assertEquals("0", new JSONObject(new UsersManage_01168().inTransferMoney(new String[]{payee, id})).getString("state"));
        assertEquals("0.00", server.balance(payee));
    }
}
