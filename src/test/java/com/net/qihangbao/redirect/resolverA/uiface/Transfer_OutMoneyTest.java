package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 67: transfer money to a friend from the chat's "+" panel. */
@RunWith(RobolectricTestRunner.class)
public class Transfer_OutMoneyTest extends ChatServerTest {

    @Test
    public void transfersToAFriendAndTheServerHoldsTheMoneyUntilConfirmed() throws Exception {
        String me = server.addUser("13700006701", "pw", "payer");
        String friend = server.addUser("13700006702", "pw", "payee");
        server.topUp(me, "100.00");
        Jobs.signIn(me, "payer", "13700006701", "pw");
        assertTrue(SmackManager.getInstance().login(me, "pw"));
        new UsersManage_01168().setPayPwd(new String[]{me, "123456"});

        Intent toChat = new Intent().putExtra("id", friend).putExtra("nickname", "payee").putExtra("photo", "");
        ChatActivity_KF_01196 chat = Robolectric.buildActivity(ChatActivity_KF_01196.class, toChat).setup().get();
        chat.findViewById(R.id.tv_more_transfer).performClick();
        Transfer_OutMoney screen = Robolectric.buildActivity(Transfer_OutMoney.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        java.lang.reflect.Field yue = Transfer_OutMoney.class.getDeclaredField("yue");
        yue.setAccessible(true);
        Jobs.await(() -> "100.00".equals(yue.get(screen)));  // the balance request has answered

        ((EditText) screen.findViewById(R.id.et_peak_amount)).setText("35.50");
        screen.findViewById(R.id.btn_putin).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText password = popup.getContentView().findViewById(R.id.edit_text_view);
        password.setText("123456");
        password.setText("12345");  // the last digit deleted and typed again: still one transfer
        password.setText("123456");

        Jobs.await(screen::isFinishing);
        Thread.sleep(1000);  // time for a second transfer, were one sent
        assertEquals("64.50", server.balance(me));
        assertEquals("0.00", server.balance(friend));  // credited only when the friend confirms (job 68)
        Msg sent = LitePal.where("type = 'transferMoney' and fromUser = ? and toUser = ?", friend, me).findFirst(Msg.class);
        assertEquals("¥35.50", sent.getBak6());
        Jobs.await(() -> server.xmppKeeps(friend));  // its chat message waits for the friend on the chat server
    }
}
