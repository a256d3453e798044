package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.loginScreen;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Activity_YZM_Login_01165Test extends ChatServerTest {

    /** Login → 启航宝号登录 → 验证码登录, with a code requested for phone. */
    private static Activity_YZM_Login_01165 codeSentTo(String phone) throws Exception {
        a_ActivityLogin_196 login = loginScreen();
        login.findViewById(R.id.flh_login).performClick();
        a_FuliaohaoLogin_196 account = open(login, a_FuliaohaoLogin_196.class);
        account.findViewById(R.id.yzm_login).performClick();
        Activity_YZM_Login_01165 screen = open(account, Activity_YZM_Login_01165.class);
        type(screen, R.id.login_phone, phone);
        screen.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> screen.radams > 0);
        return screen;
    }

    @Test
    public void job3_unknownNumberSignsInWithItsSmsCodeAndCompletesItsProfile() throws Exception {
        Activity_YZM_Login_01165 screen = codeSentTo("13800000301");

        type(screen, R.id.yzm_password, server.smsCode("13800000301"));
        screen.findViewById(R.id.agree_login).performClick();

        Activity_UserInfo_Submit_01165 profile = open(screen, Activity_UserInfo_Submit_01165.class);
        type(profile, R.id.user_nickname, "短信新人");
        profile.findViewById(R.id.user_submit).performClick();
        open(profile, a_Fragment_xianliao_196.class);
        String id = screen.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", "");
        Jobs.await(() -> Utils.xmppConnection != null && Utils.xmppConnection.isAuthenticated()  // on the chat server as itself
                && id.equals(Utils.xmppConnection.getUser().split("@")[0]));
        String me = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", new String[]{id});
        assertEquals("短信新人", com.alibaba.fastjson.JSON.parseArray(me).getJSONObject(0).getString("nickname"));
    }

    @Test
    public void refusesAMismatchedSmsCode() throws Exception {
        Activity_YZM_Login_01165 screen = codeSentTo("13800000302");

        type(screen, R.id.yzm_password, String.valueOf(Integer.parseInt(server.smsCode("13800000302")) ^ 1));
        screen.findViewById(R.id.agree_login).performClick();

        assertEquals("验证码输入错误", ((TextView) screen.findViewById(R.id.tishi)).getText().toString());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
