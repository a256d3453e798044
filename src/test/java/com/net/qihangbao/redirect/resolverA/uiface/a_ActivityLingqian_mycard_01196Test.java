package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Job 74: bind a bank card from the wallet (我的银行卡 → add → pay password), then see it. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityLingqian_mycard_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    private static a_ActivityLingqian_mycard_01196 openCards(String balanceShown) throws Exception {
        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        TextView balance = wallet.findViewById(R.id.lingqian_num);
        Jobs.await(() -> balanceShown.equals(balance.getText().toString()));
        wallet.findViewById(R.id.mycard).performClick();
        return Robolectric.buildActivity(a_ActivityLingqian_mycard_01196.class, Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    /** Taps the key showing label on the pay-password keypad. */
    private static boolean tap(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    @Test
    public void bindsACardWithThePayPasswordAndShowsIt() throws Exception {
        String me = server.addUser("13700007401", "pw", "carder");
        server.topUp(me, "1.00");
        Jobs.signIn(me, "carder", "13700007401", "pw");

        a_ActivityLingqian_mycard_01196 cards = openCards("1.00");
        cards.findViewById(R.id.updatecard).performClick();
        a_ActivityLingqian_mycard_add_01196 add = Robolectric.buildActivity(a_ActivityLingqian_mycard_add_01196.class,
                Shadows.shadowOf(cards).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("王五");
        ((EditText) add.findViewById(R.id.login_phone)).setText("13700007401");
        ((EditText) add.findViewById(R.id.input_card)).setText("6222 0200 0000 0000 018");
        add.findViewById(R.id.queren).performClick();
        SetMainZF_pwd_01196 password = Robolectric.buildActivity(SetMainZF_pwd_01196.class,
                Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        for (String key : "258025".split("")) tap(password.findViewById(R.id.pwd_view), key);

        Jobs.await(password::isFinishing);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        cards = openCards("1.00");
        assertEquals("6222020000000000018", ((TextView) cards.findViewById(R.id.pay_card)).getText().toString());
        assertEquals("修改绑定银行卡", ((TextView) cards.findViewById(R.id.card_type)).getText().toString());
    }
}
