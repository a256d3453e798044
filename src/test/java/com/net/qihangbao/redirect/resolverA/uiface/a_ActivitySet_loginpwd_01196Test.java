package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityShezhi_01196Test.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class a_ActivitySet_loginpwd_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job8_changesTheLoginPasswordFromSecuritySettings() throws Exception {
        String id = server.addUser("13800000801", "old0801", "改密者");
        a_ActivityShezhi_01196 settings = settings(id, "13800000801", "old0801");
        settings.findViewById(R.id.anquan).performClick();
        a_ActivityAnquan_01196 security = open(settings, a_ActivityAnquan_01196.class);
        security.findViewById(R.id.set_pwd).performClick();
        a_ActivitySet_loginpwd_01196 screen = open(security, a_ActivitySet_loginpwd_01196.class);

        Jobs.await(() -> screen.findViewById(R.id.yuan_mima_lin).getVisibility() == View.VISIBLE);  // has one: asks for it
        type(screen, R.id.oldpwd, "old0801");
        type(screen, R.id.newpwd1, "new0801");
        type(screen, R.id.newpwd2, "new0801");
        screen.findViewById(R.id.to_set).performClick();

        Jobs.await(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new0801", screen.getSharedPreferences("activity", 0).getString("openfirepwd", ""));  // the next start's chat login
        String login = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=userLogin", new String[]{"1", "13800000801", "new0801"});
        assertTrue(login, login.contains("\"id\":\"" + id + "\""));
    }
}
