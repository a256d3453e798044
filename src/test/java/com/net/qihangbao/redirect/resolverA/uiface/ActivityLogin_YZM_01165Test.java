package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogin_YZM_01165Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** The re-login screen (ActivityLogin_New, as the set-password screen opens it) → 验证码登录 → code. */
    @Test
    public void logsInAgainWithAnSmsCodeInsteadOfThePassword() throws Exception {
        String id = server.addUser("13800000303", "pass0303", "验证码用户");
        ActivityLogin_New_01165 relogin = Robolectric.buildActivity(ActivityLogin_New_01165.class, new Intent()
                .putExtra("nickname", "验证码用户").putExtra("headpic", "nim_avatar_default.png")
                .putExtra("phone", "13800000303")).setup().get();
        relogin.findViewById(R.id.yzm_login).performClick();
        ActivityLogin_YZM_01165 screen = open(relogin, ActivityLogin_YZM_01165.class);

        screen.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> screen.radams > 0);
        type(screen, R.id.yzm_password, "13800000303");  // the phone number typed as the code: refused
        screen.findViewById(R.id.tologin).performClick();
        assertEquals("验证码输入错误", ((TextView) screen.findViewById(R.id.tishi)).getText().toString());
        type(screen, R.id.yzm_password, server.smsCode("13800000303"));
        screen.findViewById(R.id.tologin).performClick();

        open(screen, a_Fragment_xianliao_196.class);
        assertEquals(id, screen.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", ""));
    }
}
