package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityShezhi_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** The main screen of a signed-in user as the app starts it, showing the 我的 tab. */
    static a_Fragment_xianliao_196 meTab(String userId, String phone, String password) {
        Jobs.signIn(userId, "用户" + userId, phone, password);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = Shadows.shadowOf(launch).getNextStartedActivity();
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class, next).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** 我的 → 设置. */
    static a_ActivityShezhi_01196 settings(String userId, String phone, String password) throws Exception {
        a_Fragment_xianliao_196 main = meTab(userId, phone, password);
        main.findViewById(R.id.shezhi).performClick();
        return open(main, a_ActivityShezhi_01196.class);
    }

    /** Clicks the view and runs the app until it ends its process (System.exit, stopped here). */
    static void clickUntilTheAppEnds(android.view.View view) throws Exception {
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit");
            }
        });
        try {
            view.performClick();
            Jobs.await(() -> exited[0]);
        } catch (SecurityException stopped) {
            // System.exit(0)
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(exited[0]);
    }

    @Test
    public void job11_logsOutFromSettings() throws Exception {
        String id = server.addUser("13800001101", "pass1101", "退出者");
        a_ActivityShezhi_01196 settings = settings(id, "13800001101", "pass1101");

        settings.findViewById(R.id.tuichu).performClick();
        clickUntilTheAppEnds(ShadowDialog.getLatestDialog().findViewById(R.id.bt_log_out));

        assertEquals("", settings.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", null));
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("", Util.userid);
    }

    @Test
    public void loggingOutWithoutALoginPasswordFirstSetsOneThenLogsInWithIt() throws Exception {
        String id = server.addUser("13800001102", "", "短信用户");  // signed up by SMS code: no password
        a_ActivityShezhi_01196 settings = settings(id, "13800001102", "");
        settings.findViewById(R.id.tuichu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_log_out).performClick();

        a_ActivitySet_huxinpwd_01196 setPwd = open(settings, a_ActivitySet_huxinpwd_01196.class);
        type(setPwd, R.id.pwd1, "pass1102");
        type(setPwd, R.id.pwd2, "pass1102");
        clickUntilTheAppEnds(setPwd.findViewById(R.id.wancheng));  // Android then starts the login screen asked for

        ActivityLogin_New_01165 relogin = open(setPwd, ActivityLogin_New_01165.class);
        type(relogin, R.id.login_password, "pass1102");
        relogin.findViewById(R.id.tologin).performClick();
        open(relogin, a_Fragment_xianliao_196.class);
        assertEquals(id, relogin.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", ""));
    }
}
