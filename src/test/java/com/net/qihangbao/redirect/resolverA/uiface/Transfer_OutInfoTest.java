package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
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

/** Job 68: a friend's transfer arrives in the chat and is confirmed; and unopened money goes back when it expires. */
@RunWith(RobolectricTestRunner.class)
public class Transfer_OutInfoTest extends ChatServerTest {

    private static Msg received(String type, String from, String to) {
        return LitePal.where("type = ? and fromUser = ? and toUser = ? and isComing = 0", type, from, to).findFirst(Msg.class);
    }

    /** The payer's app transfers amount to the payee as the transfer screen does; returns the transfer id. */
    private static String transfer(String from, String to, String amount) throws Exception {
        new UsersManage_01168().setPayPwd(new String[]{from, "123456"});
        return new JSONObject(new UsersManage_01168().outTransferMoney(new String[]{from, "123456", to, amount})).getString("state");
    }

    /** The bubble of the message that came in (this device also holds the sender's own copy). */
    private static View incoming(ListView messages) {
        for (int i = 0; ; i++) {
            if (((Msg) messages.getAdapter().getItem(i)).getIsComing() == 0) return ChatActivity_KF_01196Test.drawn(messages, i);
        }
    }

    @Test
    public void confirmsAFriendsTransferFromTheChat() throws Exception {
        String friend = server.addUser("13700006801", "pw", "payer");
        String me = server.addUser("13700006802", "pw", "payee");
        server.topUp(friend, "50.00");
        Jobs.chatLogIn(friend, "payer", "", "pw");  // the friend's app transfers, as its transfer screen does (job 67)
        String id = transfer(friend, me, "12.00");
        MessageUtil.outTransferMoney(id, "1", "12.00", "¥12.00", me, "payee", "", "0", friend, "payer", "");
        Jobs.await(() -> server.xmppKeeps(me));

        Jobs.chatLogIn(me, "payee", "", "pw");  // the chat server hands it to me
        Jobs.await(() -> received("transferMoney", friend, me) != null);

        Intent toChat = new Intent().putExtra("id", friend).putExtra("nickname", "payer").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat);
        View bubble = incoming(messages);
        assertEquals("查看转账", ((TextView) bubble.findViewById(R.id.from_wenzi)).getText().toString());
        assertTrue(bubble.findViewById(R.id.from_wenzi).isShown());
        bubble.findViewById(R.id.ll_from).performClick();
        Transfer_OutInfo info = Robolectric.buildActivity(Transfer_OutInfo.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView title = info.findViewById(R.id.tiptitle);
        Jobs.await(() -> "待确认收款".equals(title.getText().toString()));
        assertEquals("¥12.00", ((TextView) info.findViewById(R.id.zzmoney)).getText().toString());

        info.findViewById(R.id.querenshoukuan).performClick();
        Jobs.await(() -> "已收款".equals(title.getText().toString()));
        assertEquals("12.00", server.balance(me));
        assertEquals("38.00", server.balance(friend));

        Jobs.chatLogIn(friend, "payer", "", "pw");  // the friend's chat shows the transfer as received
        Jobs.await(() -> received("intransfered", me, friend) != null);
        assertEquals("1", LitePal.where("type = 'transferMoney' and content = ?", id).findFirst(Msg.class).getBak4());
    }

    @Test
    public void anUnopenedTransferOrRedPacketIsRefundedWhenItExpires() throws Exception {
        String payer = server.addUser("13700006811", "pw", "payer");
        String payee = server.addUser("13700006812", "pw", "payee");
        server.topUp(payer, "30.00");
        Jobs.signIn(payer, "payer", "", "pw");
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
