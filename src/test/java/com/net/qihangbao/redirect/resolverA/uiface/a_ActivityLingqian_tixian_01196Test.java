package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 71: withdraw to the bound bank card from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_tixian_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void withdrawsToTheBoundCardAndRefusesMoreThanTheBalance() throws Exception {
        String me = server.addUser("13700007101", "pw", "saver");
        server.topUp(me, "60.00");
        Jobs.signIn(me, "saver", "13700007101", "pw");
        new UsersManage_01196().update_card(new String[]{me, "张三", "13700007101", "6222020000000000018", "123456"});

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        TextView balance = wallet.findViewById(R.id.lingqian_num);
        Jobs.await(() -> "60.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.tixian).performClick();
        Intent next = Shadows.shadowOf(wallet).getNextStartedActivity();
        a_ActivityLingqian_tixian_01196 withdraw = Robolectric.buildActivity(a_ActivityLingqian_tixian_01196.class, next).setup().get();
        EditText amount = withdraw.findViewById(R.id.tixian_money);

        amount.setText("60.01");
        withdraw.findViewById(R.id.queren).performClick();
        assertEquals("余额不足60.01", ShadowToast.getTextOfLatestToast());

        amount.setText(".");  // not a number yet: nothing happens
        withdraw.findViewById(R.id.queren).performClick();
        assertEquals("余额不足60.01", ShadowToast.getTextOfLatestToast());

        amount.setText("25");
        withdraw.findViewById(R.id.queren).performClick();
        assertFalse(withdraw.findViewById(R.id.queren).isEnabled());  // a second tap sends nothing more
        Jobs.await(withdraw::isFinishing);
        assertEquals("申请成功,请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("35.00", server.balance(me));
    }
}
