package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 77: the wallet FAQ opens from the wallet and its sections fold open and shut. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_wenti_01196Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void opensFromTheWalletAndFoldsASection() {
        Jobs.signIn(StandInServer.shared().addUser("13700007701", "pw", "reader"), "reader", "13700007701", "pw");
        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        wallet.findViewById(R.id.lingqianwenti).performClick();
        a_ActivityLingqian_wenti_01196 faq = Robolectric.buildActivity(a_ActivityLingqian_wenti_01196.class,
                Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
        View answer = faq.findViewById(R.id.tixian_v);
        int before = answer.getVisibility();
        faq.findViewById(R.id.tixian).performClick();
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, answer.getVisibility());
        assertEquals(answer.getVisibility(), faq.findViewById(R.id.tixian_shang).getVisibility());
        faq.findViewById(R.id.tixian).performClick();
        assertEquals(before, answer.getVisibility());
    }
}
