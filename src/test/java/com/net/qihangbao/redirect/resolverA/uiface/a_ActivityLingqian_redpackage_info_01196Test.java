package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 72: red-packet records from the wallet: received, then sent. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_redpackage_info_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void showsReceivedAndSentPacketsWithTheirTotals() throws Exception {
        String friend = server.addUser("13700007201", "pw", "friend");
        String me = server.addUser("13700007202", "pw", "me");
        server.topUp(friend, "10.00");
        server.topUp(me, "10.00");
        UsersManage_01168 app = new UsersManage_01168();
        app.setPayPwd(new String[]{friend, "123456"});
        app.setPayPwd(new String[]{me, "123456"});
        String got = new JSONObject(app.outRedBag(new String[]{friend, "123456", "3.00", "1", "1", "0", "", "", ""})).getString("id");
        Jobs.signIn(me, "me", "13700007202", "pw");
        app.inRedBag(new String[]{me, got, "0"});
        app.outRedBag(new String[]{me, "123456", "1.50", "1", "1", "0", "", "", ""});
        app.outRedBag(new String[]{me, "123456", "2.50", "1", "1", "0", "", "", ""});

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        wallet.findViewById(R.id.hongbao_detail).performClick();
        a_ActivityLingqian_redpackage_info_01196 records = Robolectric.buildActivity(a_ActivityLingqian_redpackage_info_01196.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        TextView received = records.findViewById(R.id.shoudao_qian);
        Jobs.await(() -> "3.00".equals(received.getText().toString()));
        ListView rows = records.findViewById(R.id.redpackage_lv);
        assertEquals(1, rows.getAdapter().getCount());
        Jobs.layOut(rows);
        assertEquals("￥3.00", ((TextView) rows.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("已领完", ((TextView) rows.getChildAt(0).findViewById(R.id.state)).getText().toString());  // its one share is mine

        records.findViewById(R.id.case2).performClick();
        TextView sent = records.findViewById(R.id.fachu_qian);
        Jobs.await(() -> "4.00".equals(sent.getText().toString()));
        assertEquals("2", ((TextView) records.findViewById(R.id.fachu_num)).getText().toString());
        assertEquals(2, rows.getAdapter().getCount());
        Jobs.layOut(rows);
        assertEquals("￥2.50", ((TextView) rows.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("未领完", ((TextView) rows.getChildAt(0).findViewById(R.id.state)).getText().toString());
        for (int i = 0; i < 2; i++)  // shares taken / shares in the packet
            assertEquals("已领完0/1个", ((TextView) rows.getChildAt(i).findViewById(R.id.out_time)).getText().toString());
    }
}
