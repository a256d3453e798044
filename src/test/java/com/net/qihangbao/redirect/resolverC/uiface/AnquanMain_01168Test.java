package com.net.qihangbao.redirect.resolverC.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnquanMain_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job13_aFrozenAccountUnfreezesItselfAndThenLogsIn() throws Exception {
        String id = server.addUser("13800001301", "pass1301", "冻结者");
        server.setUserFlag(id, "is_freeze", "1");
        a_ActivityLogin_196 login = open(Robolectric.buildActivity(LaunchActivity.class).setup().get(), a_ActivityLogin_196.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800001301");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass1301");
        login.findViewById(R.id.tologin).performClick();

        AnquanMain_01168 security = open(login, AnquanMain_01168.class);
        security.findViewById(R.id.jiedong).performClick();
        AnquanDongjie1_01168 step1 = open(security, AnquanDongjie1_01168.class);
        step1.findViewById(R.id.agree_login).performClick();
        AnquanDongjie2_01168 step2 = open(step1, AnquanDongjie2_01168.class);
        ((EditText) step2.findViewById(R.id.login_phone)).setText("13800001301");
        step2.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> step2.radams > 0);
        ((EditText) step2.findViewById(R.id.yzm_password)).setText(server.smsCode("13800001301"));
        step2.findViewById(R.id.agree_login).performClick();
        AnquanDongjie3_01168 step3 = open(step2, AnquanDongjie3_01168.class);
        step3.findViewById(R.id.agree_login).performClick();
        AnquanDongjie4_01168 done = open(step3, AnquanDongjie4_01168.class);
        assertEquals("已解冻", ((TextView) done.findViewById(R.id.tv1)).getText().toString());

        done.findViewById(R.id.agree_login).performClick();  // back to the login screen, which now lets it in
        login.findViewById(R.id.tologin).performClick();
        open(login, a_Fragment_xianliao_196.class);
    }
}
