package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 78: the older wallet and income screens open and show what their code shows. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityMyqianbao_01196Test {

    @Test
    public void theOlderWalletScreensOpen() throws Exception {
        StandInServer server = StandInServer.shared();
        Jobs.signIn(server.addUser("13700007801", "pw", "old"), "old", "13700007801", "pw");
        Class<?>[] screens = {a_ActivityMyqianbao_01196.class, a_ActivityWodeqianbao_01196.class, a_ActivityAccount_info_01196.class,
                a_ActivityChongzhi_01196.class, a_ActivityTixian_01196.class, a_ActivitySetcard_01196.class, a_ActivityAddcard_01196.class,
                a_ActivitySafeSet_01196.class, a_Activitysmrz_01196.class, a_ActivityMyhongbao_01196.class, a_ActivityDealRecord_01196.class,
                a_ActivityLingqian_bill_detail_01196.class, a_Activity_my_income_01239.class, a_Activity_income_withdrawal_01239.class,
                Mod_zhifumima_01168.class, LingQianDetails_01196.class};
        for (Class<?> screen : screens) {
            Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent()).setup().get();
            assertFalse(screen.getSimpleName(), shown.isFinishing());
        }
        a_ActivityDealRecord_01196 records = Robolectric.buildActivity(a_ActivityDealRecord_01196.class).setup().get();
        records.findViewById(com.net.qihangbao.R.id.comment_lin).performClick();  // 收入
        assertEquals(1, ((android.support.v4.view.ViewPager) records.findViewById(com.net.qihangbao.R.id.say_pager)).getCurrentItem());
    }
}
