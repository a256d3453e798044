package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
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

/** Job 73: the pocket-money history from the wallet, and one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_lingqian_detail_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void listsTheLedgerNewestFirstAndOpensARecord() throws Exception {
        String me = server.addUser("13700007301", "pw", "ledger");
        server.topUp(me, "40.00");
        Jobs.signIn(me, "ledger", "13700007301", "pw");
        new UsersManage_01196().update_card(new String[]{me, "李四", "13700007301", "6222020000000000018", "123456"});
        new UsersManage_01196().tixian_money(new String[]{me, "15.00"});

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        wallet.findViewById(R.id.lingqian_detail).performClick();
        a_ActivityLingqian_lingqian_detail_01196 history = Robolectric.buildActivity(a_ActivityLingqian_lingqian_detail_01196.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        ListView rows = history.findViewById(R.id.lingqian_lv);
        Jobs.await(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());  // the withdrawal; the top-up is no 提现/发红包/发出币 record
        Jobs.layOut(rows);
        assertEquals("提现", ((TextView) rows.getChildAt(0).findViewById(R.id.lingqian_state)).getText().toString());

        rows.getAdapter().getView(0, null, rows).performClick();
        Intent next = Shadows.shadowOf(history).getNextStartedActivity();
        LingQianDetails_01196 record = Robolectric.buildActivity(LingQianDetails_01196.class, next).setup().get();
        assertEquals("提现", ((TextView) record.findViewById(R.id.tvstate)).getText().toString());
        assertEquals("-15.00", ((TextView) record.findViewById(R.id.tvmoney)).getText().toString());
        assertEquals("25.00", ((TextView) record.findViewById(R.id.tvcurrent_balance)).getText().toString());
    }
}
