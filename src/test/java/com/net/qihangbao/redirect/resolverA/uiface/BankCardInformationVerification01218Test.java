package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertNull;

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

@RunWith(RobolectricTestRunner.class)
public class BankCardInformationVerification01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void refusesCardDetailsThatAreNotTheBoundCard() throws Exception {
        String id = server.addUser("13800000902", "pass0902", "无卡者");
        Jobs.signIn(id, "无卡者", "13800000902", "pass0902");
        SettingSafeForgetPassword01218 ways = Robolectric.buildActivity(SettingSafeForgetPassword01218.class).setup().get();
        ways.findViewById(R.id.bank_card_verification).performClick();
        BankCardInformationVerification01218 screen = open(ways, BankCardInformationVerification01218.class);

        type(screen, R.id.edit_card_num, "6222020000000000001");
        type(screen, R.id.edit_card_name, "无卡者");
        type(screen, R.id.edit_card_id, "110101199001011234");
        type(screen, R.id.edit_card_phone, "13800000902");
        screen.findViewById(R.id.next_step).performClick();

        TextView error = screen.findViewById(R.id.info_error);
        Jobs.await(() -> "信息验证错误，请重新确认！".equals(error.getText().toString()));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
