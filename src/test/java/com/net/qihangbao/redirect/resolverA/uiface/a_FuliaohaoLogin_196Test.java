package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.loginScreen;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class a_FuliaohaoLogin_196Test extends ChatServerTest {

    private static a_FuliaohaoLogin_196 accountLogin() throws Exception {
        a_ActivityLogin_196 login = loginScreen();
        login.findViewById(R.id.flh_login).performClick();
        return open(login, a_FuliaohaoLogin_196.class);
    }

    @Test
    public void job4_logsInWithAccountNumberAndPassword() throws Exception {
        String id = server.addUser("13800000401", "pass0401", "号码登录");
        a_FuliaohaoLogin_196 screen = accountLogin();

        type(screen, R.id.login_phone, "qhb" + id);
        type(screen, R.id.login_password, "pass0401");
        screen.findViewById(R.id.tologin).performClick();

        open(screen, a_Fragment_xianliao_196.class);
        assertEquals(id, screen.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", ""));
        Jobs.await(() -> Utils.xmppConnection != null && Utils.xmppConnection.isAuthenticated()  // on the chat server as itself
                && id.equals(Utils.xmppConnection.getUser().split("@")[0]));
    }

    @Test
    public void refusesEmptyFields() throws Exception {
        a_FuliaohaoLogin_196 screen = accountLogin();

        screen.findViewById(R.id.tologin).performClick();
        assertEquals("启航宝号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_phone, "qhb10001");
        screen.findViewById(R.id.tologin).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
