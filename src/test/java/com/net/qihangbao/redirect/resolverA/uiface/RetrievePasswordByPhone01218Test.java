package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityShezhi_01196Test.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordByPhone01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job9_recoversTheLoginPasswordBySmsFromSecuritySettings() throws Exception {
        String id = server.addUser("13800000901", "old0901", "找回者");
        a_ActivityShezhi_01196 settings = settings(id, "13800000901", "old0901");
        settings.findViewById(R.id.anquan).performClick();
        a_ActivityAnquan_01196 security = open(settings, a_ActivityAnquan_01196.class);
        security.findViewById(R.id.forget_password).performClick();
        SettingSafeForgetPassword01218 ways = open(security, SettingSafeForgetPassword01218.class);
        ways.findViewById(R.id.sms_verification_code).performClick();
        RetrievePasswordByPhone01218 bySms = open(ways, RetrievePasswordByPhone01218.class);  // sends the code itself

        Jobs.await(() -> server.smsCode("13800000901") != null);
        type(bySms, R.id.inputCode, server.smsCode("13800000901"));
        Jobs.await(() -> {  // until the code the app fetched has come back
            bySms.findViewById(R.id.retrieve_next).performClick();
            return Shadows.shadowOf(bySms).peekNextStartedActivity() != null;
        });
        SetANewPassword01218 newPwd = open(bySms, SetANewPassword01218.class);
        type(newPwd, R.id.yzm_password, "new0901");
        type(newPwd, R.id.goon_password, "new0901");
        newPwd.findViewById(R.id.tologin).performClick();

        Jobs.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent restart = Shadows.shadowOf(newPwd).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("new0901", newPwd.getSharedPreferences("activity", 0).getString("openfirepwd", ""));  // the next start's chat login
        String login = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=userLogin", new String[]{"1", "13800000901", "new0901"});
        assertTrue(login, login.contains("\"id\":\"" + id + "\""));
    }
}
