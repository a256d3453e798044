package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityLogin_196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** The login screen the app starts on, as LaunchActivity opens it. */
    static a_ActivityLogin_196 loginScreen() {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        assertEquals(a_ActivityLogin_196.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(a_ActivityLogin_196.class, next).setup().get();
    }

    /** Waits for the screen that from starts, checks its class and opens it with the Intent given. */
    public static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        Jobs.await(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String tishi(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tishi)).getText().toString();
    }

    @Test
    public void job2_logsInWithPhoneAndPasswordAndStoresTheLogin() throws Exception {
        String id = server.addUser("13800000201", "pass0201", "登录者");
        a_ActivityLogin_196 login = loginScreen();

        type(login, R.id.login_phone, "13800000201");
        type(login, R.id.login_password, "pass0201");
        login.findViewById(R.id.tologin).performClick();

        open(login, a_Fragment_xianliao_196.class);
        SharedPreferences share = login.getSharedPreferences("activity", Context.MODE_PRIVATE);
        assertEquals(id, share.getString("userid", ""));
        assertEquals("13800000201", share.getString("phone", ""));
        assertEquals("pass0201", share.getString("openfirepwd", ""));  // the chat login's password
    }

    @Test
    public void job5_logsInWithWeChat() throws Exception {
        a_ActivityLogin_196 login = loginScreen();

        login.findViewById(R.id.wechat).performClick();

        open(login, a_Fragment_xianliao_196.class);
        SharedPreferences share = login.getSharedPreferences("activity", Context.MODE_PRIVATE);
        assertFalse(share.getString("userid", "").isEmpty());
        assertEquals("微信用户", share.getString("nickname", ""));
    }

    @Test
    public void refusesAnEmptyFieldAWrongPasswordAndABannedAccountAndSendsAFrozenOneToUnfreeze() throws Exception {
        String id = server.addUser("13800000202", "pass0202", "被拒者");
        a_ActivityLogin_196 login = loginScreen();

        type(login, R.id.login_phone, "13800000202");
        assertFalse(login.findViewById(R.id.tologin).isEnabled());  // no password yet

        type(login, R.id.login_password, "wrong0202");
        login.findViewById(R.id.tologin).performClick();
        Jobs.await(() -> "账号或密码错误，请重新输入！".equals(tishi(login)));

        server.setUserFlag(id, "is_prohibition", "1");
        type(login, R.id.login_password, "pass0202");
        login.findViewById(R.id.tologin).performClick();
        Jobs.await(() -> "账号已被封禁！".equals(tishi(login)));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        server.setUserFlag(id, "is_prohibition", "0");
        server.setUserFlag(id, "is_freeze", "1");
        login.findViewById(R.id.tologin).performClick();
        open(login, AnquanMain_01168.class);
        ShadowLooper.idleMainLooper();
        assertEquals("您的账号已被冻结", ShadowToast.getTextOfLatestToast());
    }
}
