package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.loginScreen;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class a_Forgot_password_01239Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job7_resetsAForgottenPasswordFromTheLoginScreen() throws Exception {
        server.addUser("13800000701", "old0701", "忘记者");
        a_ActivityLogin_196 login = loginScreen();
        login.findViewById(R.id.yzm_login).performClick();
        a_Forgot_password_01239 forgot = open(login, a_Forgot_password_01239.class);

        type(forgot, R.id.find_phone, "13800000701");
        type(forgot, R.id.yzm_password, "0");  // before any code was sent
        type(forgot, R.id.register_find_passWord, "new0701");
        forgot.findViewById(R.id.agree_register).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        forgot.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> forgot.radams > 0);
        type(forgot, R.id.yzm_password, server.smsCode("13800000701"));
        type(forgot, R.id.register_find_passWord, "new0701");
        forgot.findViewById(R.id.agree_register).performClick();

        a_ActivityLogin_196 again = open(forgot, a_ActivityLogin_196.class);
        assertEquals("重置密码成功，跳转到登录", ShadowToast.getTextOfLatestToast());
        type(again, R.id.login_phone, "13800000701");
        type(again, R.id.login_password, "new0701");
        again.findViewById(R.id.tologin).performClick();
        open(again, a_Fragment_xianliao_196.class);
    }
}
