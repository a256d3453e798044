package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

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

/** Job 69: Me tab → 钱包 shows the balance the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void meTabOpensTheWalletWithTheBalance() throws Exception {
        String me = server.addUser("13700006901", "pw6901", "wallet");
        server.topUp(me, "12.50");
        Jobs.signIn(me, "wallet", "13700006901", "pw6901");

        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lingqian).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(a_ActivityLingqian_01196.class.getName(), next.getComponent().getClassName());

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class, next).setup().get();
        TextView balance = wallet.findViewById(R.id.lingqian_num);
        Jobs.await(() -> "12.50".equals(balance.getText().toString()));
    }
}
