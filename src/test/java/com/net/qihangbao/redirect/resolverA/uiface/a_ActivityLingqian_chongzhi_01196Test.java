package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** Job 70: top up from the wallet. Payment is not rebuilt: the server answers unpaid and nothing is credited. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_chongzhi_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void aTopUpIsNeverCreditedWithoutPayment() throws Exception {
        String me = server.addUser("13700007001", "pw", "payer");
        server.topUp(me, "5.00");
        Jobs.signIn(me, "payer", "13700007001", "pw");
        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        TextView balance = wallet.findViewById(R.id.lingqian_num);
        Jobs.await(() -> "5.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.chongzhi).performClick();
        Intent next = Shadows.shadowOf(wallet).getNextStartedActivity();
        a_ActivityLingqian_chongzhi_01196 topUp = Robolectric.buildActivity(a_ActivityLingqian_chongzhi_01196.class, next).setup().get();
        assertEquals("5.00", ((TextView) topUp.findViewById(R.id.dangqian_yue)).getText().toString());

        topUp.findViewById(R.id.rb2).performClick();  // 20
        topUp.findViewById(R.id.quzhifu).performClick();

        Jobs.await(() -> ShadowLog.getLogsForTag("PAY_GET").stream().anyMatch(l -> l.msg.startsWith("返回错误")));
        assertFalse(topUp.isFinishing());
        assertEquals("5.00", server.balance(me));
    }
}
